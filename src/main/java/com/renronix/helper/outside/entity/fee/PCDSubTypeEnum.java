/*
 * Lists PCD subtypes, each tied to a parent PCDTypeEnum with a code and two display names.
 * enum2Bean resolves a parent type code through PCDTypeEnum.getEnum and turns the matching
 * subtypes into UkBean code and name pairs. It picks the name variant through getName(String).
 */
package com.renronix.helper.outside.entity.fee;

import com.wm.wmcommon.entity.contract.UkBean;

import java.util.ArrayList;
import java.util.List;

public enum PCDSubTypeEnum {
    FULL_YEAR_AGREEMENT(PCDTypeEnum.PROMOTION, "1", "全年协议", "全年固定"),
    FULL_YEAR_INTENTION(PCDTypeEnum.PROMOTION, "2", "全年意向", "季度意向"),
    SCHEDULE_INTENTION(PCDTypeEnum.PROMOTION, "3", "档期意向", "单店厂商周"),
    SELECT_SHOP(PCDTypeEnum.PROMOTION, "4", "选店", "年货一条街"),
    SPECIAL_DISPLAY(PCDTypeEnum.SPECIAL_DISPLAY, "5", "全年协议", "全年协议"),
    AD(PCDTypeEnum.AD, "6", "全年协议", "全年协议"),
    WEEKEND(PCDTypeEnum.PROMOTION, "7", "周末促", "周末促"),
    ;

    private PCDTypeEnum parentEnum;
    private String      code;
    private String      name;
    private String      xbName;

    PCDSubTypeEnum(PCDTypeEnum parentEnum, String code, String name, String xbName) {
        this.parentEnum = parentEnum;
        this.code = code;
        this.name = name;
        this.xbName = xbName;
    }

    public PCDTypeEnum getParentEnum() {
        return parentEnum;
    }

    /**
     * Enum constants are single shared instances, so a setter here changes the value for every
     * user of that constant in the process.
     */
    public void setParentEnum(PCDTypeEnum parentEnum) {
        this.parentEnum = parentEnum;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    // "307" 使用 xbName，其余使用 name
    public String getName(String code) {
        // Only exactly "307" selects xbName; e.g. SELECT_SHOP gives "年货一条街" for "307" and "选店" for
        // anything else, null included.
        return "307".equals(code) ? xbName : name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An unknown or null typeCode yields an empty list, never null. Matches come in declaration
     * order, so typeCode "1" gives codes 1, 2, 3, 4 and 7. The code argument only chooses the name
     * variant.
     */
    public static List<UkBean> enum2Bean(String typeCode, String code) {
        List<UkBean> list = new ArrayList<>();
        PCDTypeEnum pcdte = PCDTypeEnum.getEnum(typeCode);
        if (pcdte != null) {
            for (PCDSubTypeEnum pcdste : PCDSubTypeEnum.values()) {
                if (pcdste.parentEnum.equals(pcdte))
                    list.add(new UkBean(pcdste.code, pcdste.getName(code)));
            }
        }
        return list;
    }
}
