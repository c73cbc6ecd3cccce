/*
 * Plain data holder for one annex entry: a display name, a tag id, a drawable resource id for its
 * icon and a tag URL. The empty constructor leaves every field null or zero, so callers fill it
 * through setters. The @DrawableRes marks let lint check that icon values are drawable ids.
 */
package com.wm.wmcommon.entity.contract;

import android.support.annotation.DrawableRes;

public class ContractAnnex {
    private String itemName;
    private String tagId;
    @DrawableRes
    private int icon;
    private String tagUrl;

    public ContractAnnex() {

    }

    public ContractAnnex(String itemName, String tagId, @DrawableRes int icon, String tagUrl) {
        this.itemName = itemName;
        this.tagId = tagId;
        this.icon = icon;
        this.tagUrl = tagUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }
}
