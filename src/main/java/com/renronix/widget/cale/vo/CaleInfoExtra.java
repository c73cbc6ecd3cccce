/*
 * Holds extra per-day cell data for the calendar: a fill flag, 0/1 markers for promotion, new
 * items and next-day expiry, three order counts and two date strings. It has only getters and
 * setters with no checks, so any int or null string can be stored.
 */
package com.renronix.widget.cale.vo;

/**
 * 附加信息对象
 */
public class CaleInfoExtra {
    /**
     * 1是首行填充2是其它行填充
     * flag_fill=0代表是在日期范围之内、否则是范围之外
     */
    private int flag_fill = 0;
    /**
     * 进行中促销:0no 1yes
     */
    private int containPromotion;
    /**
     * No format is enforced on this string; keyDate's own comment names yyyy-MM-dd, but nothing
     * here parses or checks either date value.
     */
    private String date;
    /**
     * 新品录入:0no 1yes
     */
    private int containUpdated;
    /**
     * 次日到期0no 1yes
     */
    private int containUrgent;
    /**
     * 未处理订单数量
     */
    private int untreatedOrderCount;
    /**
     * 已处理订单数量
     */
    private int treatedOrderCount;
    /**
     * 退货单数量
     */
    private int returnOrderCount;
    /**
     * 智能锁定前一日期yyyy-MM-dd
     */
    private String keyDate;

    /**
     * A new instance reads 0 here, meaning in range with no fill, until setFlag_fill runs;
     * MonthWeekData sets 1 for a first-row fill and 2 for other filled cells.
     */
    public int getFlag_fill() {
        return flag_fill;
    }

    public void setFlag_fill(int flag_fill) {
        this.flag_fill = flag_fill;
    }

    public int getContainPromotion() {
        return containPromotion;
    }

    public void setContainPromotion(int containPromotion) {
        this.containPromotion = containPromotion;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getContainUpdated() {
        return containUpdated;
    }

    public void setContainUpdated(int containUpdated) {
        this.containUpdated = containUpdated;
    }

    public int getContainUrgent() {
        return containUrgent;
    }

    public void setContainUrgent(int containUrgent) {
        this.containUrgent = containUrgent;
    }

    public int getUntreatedOrderCount() {
        return untreatedOrderCount;
    }

    public void setUntreatedOrderCount(int untreatedOrderCount) {
        this.untreatedOrderCount = untreatedOrderCount;
    }

    public int getTreatedOrderCount() {
        return treatedOrderCount;
    }

    public void setTreatedOrderCount(int treatedOrderCount) {
        this.treatedOrderCount = treatedOrderCount;
    }

    public int getReturnOrderCount() {
        return returnOrderCount;
    }

    public void setReturnOrderCount(int returnOrderCount) {
        this.returnOrderCount = returnOrderCount;
    }

    public String getKeyDate() {
        return keyDate;
    }

    public void setKeyDate(String keyDate) {
        this.keyDate = keyDate;
    }
}
