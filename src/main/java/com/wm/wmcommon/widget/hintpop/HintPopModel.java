/*
 * Immutable pair of a row's text and its icon resource, which HintPopupWindow shows as a left
 * drawable.
 */
package com.wm.wmcommon.widget.hintpop;

/**
 * 弹出菜单的一行：文字与图标
 */
public class HintPopModel {
    private String message;
    private int icon;

    public HintPopModel(String message, int icon) {
        this.message = message;
        this.icon = icon;
    }

    public String getMessage() {
        return message;
    }

    public int getIcon() {
        return icon;
    }
}
