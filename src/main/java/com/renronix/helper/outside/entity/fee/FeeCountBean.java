/*
 * Holds one tab's count plus three per-tab totals; setTabCount folds other beans' counts into
 * tab1, tab2 or tab3 by their tab key.
 */
package com.renronix.helper.outside.entity.fee;

public class FeeCountBean {
    private int    count;
    private String tab;
    private int    tab1, tab2, tab3;

    public int getTab1() {
        return tab1;
    }

    public void setTab1(int tab1) {
        this.tab1 = tab1;
    }

    public int getTab2() {
        return tab2;
    }

    public void setTab2(int tab2) {
        this.tab2 = tab2;
    }

    public int getTab3() {
        return tab3;
    }

    public void setTab3(int tab3) {
        this.tab3 = tab3;
    }

    public int getCount() {
        return count;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * For example, a bean with tab "tab_approved" and count 5 sets tab2 to 5. An unknown or null
     * tab changes nothing, and a null bean throws NullPointerException.
     */
    public void setTabCount(FeeCountBean bean) {
        if ("tab_wait_approve".equals(bean.getTab())) {
            tab1 = bean.getCount();
        } else if ("tab_approved".equals(bean.getTab())) {
            tab2 = bean.getCount();
        } else if ("tab_reject".equals(bean.getTab())) {
            tab3 = bean.getCount();
        }
    }
}
