/*
 * One fresh-produce quotation sheet with its goods list and three times: the server's current time
 * and the start and end of the quotation window. getDateHit and getDateQuotationHit format these
 * times as yyyy-MM-dd HH:mm through time() and build the lines that are shown. The second method
 * compares the start time against currentTime rather than against the device clock.
 */
package com.renronix.helper.outside.entity.fresh;

import android.text.format.DateFormat;

import java.util.List;

/**
 * 生鲜报价单
 */
public class FreshItem {
    private String serialNumber;
    private String name;
    private String classifyName;
    private int status;
    private String stage;
    private boolean selected;
    private long currentTime;
    private long startQuotationTime;
    private long endQuotationTime;
    private List<GoodsRecord> goodsRecords;

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getName() {
        return name;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public int getStatus() {
        return status;
    }

    public String getStage() {
        return stage;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getStartQuotationTime() {
        return startQuotationTime;
    }

    public long getEndQuotationTime() {
        return endQuotationTime;
    }

    public List<GoodsRecord> getGoodsRecords() {
        return goodsRecords;
    }

    public void setGoodsRecords(List<GoodsRecord> goodsRecords) {
        this.goodsRecords = goodsRecords;
    }

    private static CharSequence time(long millis) {
        // Android's DateFormat.format uses the device's default time zone, so the same millis can
        // show different clock times on devices in different zones.
        return DateFormat.format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * "报价时间：start 至 end".
     */
    public String getDateHit() {
        return "报价时间：" + time(startQuotationTime) + " 至 " + time(endQuotationTime);
    }

    /**
     * The start time while the quotation has not started, then its end time.
     */
    public String getDateQuotationHit() {
        // Example: start 1000 and current 2000 give the 截止时间 line with the end time; a start equal
        // to current still counts as not started and gives the 开始时间 line.
        return startQuotationTime < currentTime ? "截止时间：" + time(endQuotationTime) : "开始时间：" + time(startQuotationTime);
    }
}
