/*
 * Holds a name, an expanded value and a type code; the type picks which pair of labels getTtile1
 * and getTtile2 return.
 */
package com.renronix.helper.outside.entity.fee;

public class FeeMessage {
    private String name;
    private String expand;
    private int    type;

    public FeeMessage(String name, String expand, int type) {
        this.name = name;
        this.expand = expand;
        this.type = type;
    }

    /**
     * Type 0 gives the first label and any other value gives the second, as in getTtile2.
     */
    public String getTtile1() {
        return type == 0 ? "甲方名称：" : "供商全称：";
    }

    public String getTtile2() {
        return type == 0 ? "采销经理：" : "供商卡号：";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }
}
