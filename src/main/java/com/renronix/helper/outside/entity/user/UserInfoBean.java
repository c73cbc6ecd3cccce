/*
 * Two private strings for the signed-in user's name and supplier name.
 */
package com.renronix.helper.outside.entity.user;

/**
 * 登录用户资料
 */
public class UserInfoBean {
    private String userName;
    private String supplierName;
}
