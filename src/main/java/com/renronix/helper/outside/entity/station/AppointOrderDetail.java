/*
 * Appointment detail that also serves as a section header: its children are a flat list built from
 * vendorList, with each Vendor followed by its own orders. rows() rebuilds that list on every
 * call, so getSectionChildCount and getSectionChildItem always agree with the current vendorList,
 * but each call costs time in proportion to the total number of rows.
 */
package com.renronix.helper.outside.entity.station;

import com.sylaza.adapter.section.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约单详情；作为分组头，其下依次是每个供应商和它的订单
 */
public class AppointOrderDetail implements Section {
    private String formNo;
    private String goodsCount;
    private String appointDate;
    private String appointTime;
    private String position;
    private String cancelReason;
    private String contactPhone;
    private List<Vendor> vendorList;

    public String getFormNo() {
        return formNo;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public String getPosition() {
        return position;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * Example: vendor A with orders o1 and o2, then vendor B with no order list, give [A, o1, o2,
     * B] and a count of 4; the items are of mixed types, so callers must check each item's type.
     */
    private List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        if (vendorList != null) {
            for (Vendor vendor : vendorList) {
                rows.add(vendor);
                if (vendor.getOrderList() != null) {
                    rows.addAll(vendor.getOrderList());
                }
            }
        }
        return rows;
    }

    @Override
    public int getSectionChildCount() {
        return rows().size();
    }

    @Override
    public Object getSectionChildItem(int childPosition) {
        // Positions index the same flattened list, so position 1 in that example is o1; a position
        // outside 0 to count-1 throws IndexOutOfBoundsException.
        return rows().get(childPosition);
    }
}
