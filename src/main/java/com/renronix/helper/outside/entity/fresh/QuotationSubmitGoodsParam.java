/*
 * One goods quotation to submit: the id and name identify the goods, and the price and quantity
 * carry the supplier's figures, which can be set and read.
 */
package com.renronix.helper.outside.entity.fresh;

/**
 * 提交的一个商品报价
 */
public class QuotationSubmitGoodsParam {
    private Integer id;
    private String name;
    private double quotationPrice;
    private double quotationQuantity;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getQuotationPrice() {
        return quotationPrice;
    }

    public void setQuotationPrice(double quotationPrice) {
        this.quotationPrice = quotationPrice;
    }

    public double getQuotationQuantity() {
        return quotationQuantity;
    }

    public void setQuotationQuantity(double quotationQuantity) {
        this.quotationQuantity = quotationQuantity;
    }

    /**
     * The goods' identity, the same form as GoodsRecord's.
     */
    @Override
    public String toString() {
        // Any change to this format must also be made in GoodsRecord.toString, or the two stop
        // producing equal strings for the same goods.
        return id + ":" + name;
    }
}
