/*
 * Mutable code and name pair for a shelf group; the name is what a single-wheel chooser shows for
 * it. It can be built empty and filled through its setters, or built with both values at once.
 */
package com.wm.wmcommon.entity.contract;

import com.wm.wmcommon.widget.datepicker.WheelChooseDialog;

/**
 * 货架组（选项的代码与名称）
 */
public class UkBean implements WheelChooseDialog.SingleWheelChooseItem {
    private String unitCode;
    private String unitName;

    public UkBean() {
    }

    public UkBean(String unitCode, String unitName) {
        this.unitCode = unitCode;
        this.unitName = unitName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public String obtainItemStr() {
        return unitName;
    }
}
