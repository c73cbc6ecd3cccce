/*
 * One goods line of a quotation sheet: descriptive text, a min and max price, and the supplier's
 * quoted price and quantity plus a status. toString produces the same id:name text as a
 * QuotationSubmitGoodsParam holding equal values, so the two can be paired.
 */
package com.renronix.helper.outside.entity.fresh;

/**
 * 报价单里的一个商品及本供应商的报价
 */
public class GoodsRecord {
    /**
     * Integer rather than int, so an absent id stays null and toString prints it as null, for
     * example null:Apple.
     */
    private Integer id;
    private String name;
    private String qualityDesc;
    private String standard;
    private String pkgNum;
    private double minPrice;
    private double maxPrice;
    private double quotationPrice;
    private double quotationQuantity;
    private String status;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQualityDesc() {
        return qualityDesc;
    }

    public String getStandard() {
        return standard;
    }

    public String getPkgNum() {
        return pkgNum;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getQuotationPrice() {
        return quotationPrice;
    }

    public double getQuotationQuantity() {
        return quotationQuantity;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The goods' identity, matched against a QuotationSubmitGoodsParam built for it.
     */
    @Override
    public String toString() {
        // Example: id 12 and name Apple give 12:Apple; two goods sharing both the id and the name
        // would give the same string.
        return id + ":" + name;
    }
}
