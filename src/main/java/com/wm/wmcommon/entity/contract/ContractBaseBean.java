/*
 * Shared integer type codes inherited by contract beans such as ContractBean; the values are not
 * consecutive.
 */
package com.wm.wmcommon.entity.contract;

public class ContractBaseBean {

    public static final int XIEYI_TITLE = 0; //标题
    public static final int XIEYI_CENTER = 1; //竖列协议标题
    public static final int MAOBU_BUTTOM = 10; //最底部毛补协议基本信息
    public static final int RICHANG_BOTTOM = 20; //最底部日常协议基本信息
}
