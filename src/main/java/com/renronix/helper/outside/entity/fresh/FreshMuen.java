/*
 * Holds one option's code and display name, exposed read-only through two getters.
 */
package com.renronix.helper.outside.entity.fresh;

/**
 * 生鲜状态或分类选项
 */
public class FreshMuen {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
