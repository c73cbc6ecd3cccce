/*
 * Lists the three PCD types, each with a code and a display name. getEnum finds one by code, and
 * enum2Bean turns all of them, in declaration order, into UkBean pairs.
 */
package com.renronix.helper.outside.entity.fee;

import com.wm.wmcommon.entity.contract.UkBean;

import java.util.ArrayList;
import java.util.List;

public enum PCDTypeEnum {
    PROMOTION("1", "促销位"),
    SPECIAL_DISPLAY("2", "特陈"),
    AD("3", "营销"),
    ;

    private String code;
    private String name;

    PCDTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static PCDTypeEnum getEnum(String code) {
        for (PCDTypeEnum pcdte : PCDTypeEnum.values()) {
            // Calls equals on the stored code, so a null argument matches nothing and the method
            // returns null.
            if (pcdte.getCode().equals(code)) {
                return pcdte;
            }
        }
        return null;
    }

    public static List<UkBean> enum2Bean() {
        List<UkBean> list = new ArrayList<>();
        for (PCDTypeEnum pcdte : PCDTypeEnum.values()) {
            list.add(new UkBean(pcdte.code, pcdte.name));
        }
        return list;
    }
}
