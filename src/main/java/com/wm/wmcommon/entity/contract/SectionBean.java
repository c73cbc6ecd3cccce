/*
 * Read-only range from start to end with its rate, all kept as unparsed strings.
 */
package com.wm.wmcommon.entity.contract;

/**
 * 销售补偿区间
 */
public class SectionBean {
    private String start;
    private String end;
    private String rate;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getRate() {
        return rate;
    }
}
