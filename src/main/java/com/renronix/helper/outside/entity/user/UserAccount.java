/*
 * Holds the login response: cookie list, auth info, a list of login card strings, menu info, user
 * info and user name, each behind a plain getter and setter. MainAct's menu request stores the
 * card list and user name in Hawk. It also saves the cookies through CookieUtil and builds its
 * menu grid from getMenuInfo().getCid().
 */
package com.renronix.helper.outside.entity.user;

import com.wm.wmcommon.entity.common.CookieInfo;

import java.util.List;

/**
 * @describe：登录返回信息
 */
public class UserAccount {

    private List<CookieInfo> cookieInfo;
    private AuthInfoBean authInfo;
    private List<String> loginMandtCards;
    private MenuInfoBean menuInfo;
    private UserInfoBean userInfo;
    private String username;

    public List<String> getLoginMandtCards() {
        return loginMandtCards;
    }

    public void setLoginMandtCards(List<String> loginMandtCards) {
        this.loginMandtCards = loginMandtCards;
    }

    public MenuInfoBean getMenuInfo() {
        return menuInfo;
    }

    public void setMenuInfo(MenuInfoBean menuInfo) {
        this.menuInfo = menuInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public AuthInfoBean getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(AuthInfoBean authInfo) {
        this.authInfo = authInfo;
    }

    public List<CookieInfo> getCookieInfo() {
        return cookieInfo;
    }

    public void setCookieInfo(List<CookieInfo> cookieInfo) {
        this.cookieInfo = cookieInfo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
