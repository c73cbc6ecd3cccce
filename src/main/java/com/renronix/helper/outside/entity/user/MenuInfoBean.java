/*
 * A menu node that nests: cid holds child MenuInfoBean items of the same shape, so it can
 * represent a tree of any depth. Each node has a name, an icon, a url and the UrlParam list for
 * that url.
 */
package com.renronix.helper.outside.entity.user;

import com.wm.wmcommon.entity.common.UrlParam;

import java.util.List;

/**
 * 菜单项；根节点的 cid 是首页菜单
 */
public class MenuInfoBean {
    private int id;
    private String menuName;
    private String menuIcon;
    private String menuUrl;
    private List<UrlParam> menuUrlParams;
    /**
     * May be null, so code that walks the tree must check it before iterating.
     */
    private List<MenuInfoBean> cid;

    public int getId() {
        return id;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public List<UrlParam> getMenuUrlParams() {
        return menuUrlParams;
    }

    public List<MenuInfoBean> getCid() {
        return cid;
    }
}
