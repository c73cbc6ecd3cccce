package com.renronix.helper.outside.entity.fee;

/**
 * 费单详情的分组标题
 */
public class FeeType {
    private String code;
    private String name;

    public FeeType(String name) {
        this.name = name;
    }

    public FeeType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The group's code, shown beside its name; empty for a plain title.
     */
    public String getStatus() {
        return code == null ? "" : code;
    }
}
