/*
 * Central table of server endpoint strings and storage key names; each endpoint is a base address
 * joined to a fixed path, and two kinds of endpoint first strip a marker from that base.
 */
package com.wm.wmcommon.util;

import com.orhanobut.hawk.Hawk;

public interface URL {

    String COOKIE_KEY = "COOKIE_KEY";

    String URL_KEY = "URL_KEY";

    String MESSAGE_KEY = "MESSAGE_KEY";

    /**
     * Read from Hawk once, when the interface is first initialised, so every constant below is
     * fixed from then on and later writes under URL_KEY do not change them.
     */
    String BASE_URL = Hawk.get(URL_KEY, "");


    String CHOOSE_CONTRACT_TYPE = "choose_contract_type";

    //查看促销合同
    String VC_CONTRACT_LIST = BASE_URL + "Contract/findContractList";

    //查看促销审批合同
    String VC_PROMOTION_CONTRACT_LIST = BASE_URL + "Contract/findPromotionContractList";

    //确认促销合同
    String VC_CONFIRM_CONTRACT = BASE_URL + "Contract/approvePromotionContract";

    //驳回促销合同
    String VC_REJECTED_CONTRACT = BASE_URL + "Contract/rejectedPromotionContract";

    //部门列表 公共部门列表
    String VC_DEPT_LIST = BASE_URL.replace("cx", "") + "baseBusiness/findPurchaseDeptUnitTree";

    //未确认年度合同
     String VC_YEAER_UNCONFIRM_CONLIST = BASE_URL + "Contract/findAnnualUnconfirmContractList";

    //确认年度合同
     String VC_YEAER_CONTRACT_LIST = BASE_URL + "Contract/findAnnualContractList";

    //驳回年度合同
    String VC_YEAER_REJECTED_CON = BASE_URL + "Contract/rejectedAnnualContract";

    //关注审批促销合同
    String VC_ATTENTION_CONTRACT = BASE_URL + "Contract/findAttentionPromotionContractList";

    //关注审批年度合同
    String VC_ATTENTION_YEAR_CONTRACT = BASE_URL + "Contract/findAttentionAnnualContractList";

    //查看驳回年度合同列表
     String VC_REJECTED_ANNUAL_YEAR_CONTRACT = BASE_URL + "Contract/findRejectedAnnualContractList";

    //查看驳回促销合同列表
    String VC_REJECTED_ANNUAL_CONTRACT = BASE_URL + "Contract/findRejectedPromotionContractList";

    /**
     * Unlike the department and area lists, this strips every "vc" from the base address rather
     * than "cx".
     */
    String LOGIN_AREA_LIST = BASE_URL.replace("vc", "") + "baseBusiness/getLoginAreaList";

    String GET_AREA_LIST = BASE_URL.replace("cx", "") + "baseBusiness/getAreaList";

}
