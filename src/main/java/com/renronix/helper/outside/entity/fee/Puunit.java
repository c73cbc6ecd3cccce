/*
 * A purchasing group, held as a read-only pair of a code and a name.
 */
package com.renronix.helper.outside.entity.fee;

/**
 * 采销组
 */
public class Puunit {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
