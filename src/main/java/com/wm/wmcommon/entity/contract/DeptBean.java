/*
 * Holds a department's code and name plus its list of shelf groups. The name is the text a
 * single-wheel chooser shows for this item.
 */
package com.wm.wmcommon.entity.contract;

import com.wm.wmcommon.widget.datepicker.WheelChooseDialog;

import java.util.List;

/**
 * 部类（选项的代码与名称）
 */
public class DeptBean implements WheelChooseDialog.SingleWheelChooseItem {
    private String deptCode;
    private String deptName;
    /**
     * The constructor does not set this list, so it is null unless it is filled some other way.
     */
    private List<UkBean> unitList;

    public DeptBean(String deptCode, String deptName) {
        this.deptCode = deptCode;
        this.deptName = deptName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public List<UkBean> getUnitList() {
        return unitList;
    }

    @Override
    public String obtainItemStr() {
        return deptName;
    }
}
