/*
 * Read-only record of a contract item's name, number and price, all kept as strings.
 */
package com.wm.wmcommon.entity.contract;

/**
 * 合同商品
 */
public class GoodsBean {
    private String name;
    private String no;
    private String price;

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getPrice() {
        return price;
    }
}
