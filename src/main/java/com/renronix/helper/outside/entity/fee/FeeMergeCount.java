/*
 * Holds investment, daily and PCD counts; getCount returns their sum.
 */
package com.renronix.helper.outside.entity.fee;

public class FeeMergeCount {
    private int investment, daily; //投资、日常生意
    private int pcdCount;

    public int getInvestment() {
        return investment;
    }

    public void setInvestment(int investment) {
        this.investment = investment;
    }

    public int getDaily() {
        return daily;
    }

    public void setDaily(int daily) {
        this.daily = daily;
    }

    public int getPcdCount() {
        return pcdCount;
    }

    public void setPcdCount(int pcdCount) {
        this.pcdCount = pcdCount;
    }

    /**
     * Computed on every call, e.g. 2 + 3 + 4 gives 9; int addition wraps on overflow.
     */
    public int getCount() {
        return investment + daily + pcdCount;
    }
}
