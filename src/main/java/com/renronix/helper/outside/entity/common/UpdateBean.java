/*
 * Carries new-version information with only getters: an integer version number, release notes, a
 * download url and a flag telling whether the update is forced.
 */
package com.renronix.helper.outside.entity.common;

/**
 * 新版本信息
 */
public class UpdateBean {
    private int new_version;
    private String content;
    private String url;
    private boolean is_force_update;

    public int getNew_version() {
        return new_version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIs_force_update() {
        return is_force_update;
    }
}
