/*
 * Read-only once constructed: the four-argument constructor is the only way to set values, and the
 * no-argument one leaves title and target null and num and resId zero.
 */
package com.renronix.helper.outside.entity.notice;

/**
 * 消息页顶部的入口：标题、数量、图标和打开的页面
 */
public class NoticeTile {
    private String title;
    private int num;
    private int resId;
    /**
     * Class<?> accepts any class, and nothing here checks that it is a screen that can be opened.
     */
    private Class<?> target;

    public NoticeTile() {
    }

    public NoticeTile(String title, int num, int resId, Class<?> target) {
        this.title = title;
        this.num = num;
        this.resId = resId;
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public int getResId() {
        return resId;
    }

    public Class<?> getTarget() {
        return target;
    }
}
