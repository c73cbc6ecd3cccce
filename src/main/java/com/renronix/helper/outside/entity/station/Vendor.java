/*
 * Plain data holder for a supplier. It keeps the vendor name, the vendor card number and a list of
 * Order objects, each with a getter and a setter that store the value as given, without checks.
 */
package com.renronix.helper.outside.entity.station;

import java.util.List;

/**
 * @describe：供应商
 */

public class Vendor {
    private List<Order> orderList;
    private String vendorName;
    private String vendorCardNo;

    public List<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorCardNo() {
        return vendorCardNo;
    }

    public void setVendorCardNo(String vendorCardNo) {
        this.vendorCardNo = vendorCardNo;
    }
}
