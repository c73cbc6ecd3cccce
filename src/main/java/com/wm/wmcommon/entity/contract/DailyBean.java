/*
 * Read-only pair of a shop number and a price, both kept as strings.
 */
package com.wm.wmcommon.entity.contract;

/**
 * 日常合同条目
 */
public class DailyBean {
    private String shopNo;
    private String price;

    public String getShopNo() {
        return shopNo;
    }

    public String getPrice() {
        return price;
    }
}
