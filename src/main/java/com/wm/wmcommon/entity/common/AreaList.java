/*
 * Holds one area's number and name, and supplies the name as the text a single-wheel chooser shows
 * for it, through obtainItemStr.
 */
package com.wm.wmcommon.entity.common;

import com.wm.wmcommon.widget.datepicker.WheelChooseDialog;

/**
 * 大区
 */
public class AreaList implements WheelChooseDialog.SingleWheelChooseItem {
    private String areaNo;
    private String areaName;

    public AreaList(String areaNo, String areaName) {
        this.areaNo = areaNo;
        this.areaName = areaName;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String obtainItemStr() {
        return areaName;
    }
}
