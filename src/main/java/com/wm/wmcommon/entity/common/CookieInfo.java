/*
 * Read-only holder of one cookie's key, value and domain, with no constructor or setters of its
 * own.
 */
package com.wm.wmcommon.entity.common;

/**
 * 登录后下发的 cookie
 */
public class CookieInfo {
    private String key;
    private String value;
    private String domain;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }
}
