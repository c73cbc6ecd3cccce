/*
 * Holds one login area: a code and a display name from the server, plus a hasChoose flag that the
 * app sets to mark the picked area in a list.
 */
package com.renronix.helper.outside.entity.common;

/**
 * 登录区域
 */
public class AreaBean {
    private String areaNo;
    private String areaName;
    private boolean hasChoose;

    public String getAreaNo() {
        return areaNo;
    }

    public String getAreaName() {
        return areaName;
    }

    public boolean isHasChoose() {
        return hasChoose;
    }

    public void setHasChoose(boolean hasChoose) {
        this.hasChoose = hasChoose;
    }
}
