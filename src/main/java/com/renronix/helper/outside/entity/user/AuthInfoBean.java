/*
 * Credentials of the signed-in user: user number, uuid, area number and token. Only areaNo has a
 * setter, so the area can be switched while the other values stay as received.
 */
package com.renronix.helper.outside.entity.user;

/**
 * 登录用户凭证
 */
public class AuthInfoBean {
    private String userNo;
    private String uuid;
    private String areaNo;
    private String token;

    public String getUserNo() {
        return userNo;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getToken() {
        return token;
    }
}
