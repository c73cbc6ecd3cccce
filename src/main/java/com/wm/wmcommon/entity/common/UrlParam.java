/*
 * Read-only key and value pair for one parameter of a menu address.
 */
package com.wm.wmcommon.entity.common;

/**
 * 菜单网址的参数
 */
public class UrlParam {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
