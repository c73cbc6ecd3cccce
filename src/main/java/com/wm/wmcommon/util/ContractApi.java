/*
 * Declares the contract HTTP endpoints for Retrofit; ContractClient turns the interface into an
 * implementation. Each call returns an RxJava Flowable. Most requests send a Map as the request
 * body, which the configured converter serialises. Endpoints that return Void succeed with no
 * payload, which suits subscribers such as ConLoadingSubscriber that handle a null success.
 */
package com.wm.wmcommon.util;

import com.wm.wmcommon.entity.common.AreaList;
import com.wm.wmcommon.entity.contract.ContractBean;
import com.wm.wmcommon.entity.contract.ContractCost;
import com.wm.wmcommon.entity.contract.ContractCount;
import com.wm.wmcommon.entity.contract.ContractDetailBean;
import com.wm.wmcommon.entity.contract.ContractLog;
import com.wm.wmcommon.entity.contract.ContractPending;
import com.wm.wmcommon.entity.contract.DeptBean;
import com.wm.wmcommon.entity.message.ContractMessage;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ContractApi {

    /**
     * 年度合同列表
     */
    @POST
    Flowable<List<ContractBean>> findContractList(@Url String path, @Body Map<String, Object> map);

    /**
     * 年度合同我的审批列表
     */
    @POST
    Flowable<List<ContractPending>> findAnnualContractList(@Url String path, @Body Map<String, Object> map);

    /**
     * 年度合同我关注的审批列表
     */
    @POST
    Flowable<List<ContractMessage>> findAttentionAnnualContractList(@Url String path, @Body Map<String, Object> map);

    /**
     * 促销合同详情
     */
    @POST(value = "vcContract/findPromotionContractDetail")
    Flowable<ContractDetailBean> findPromotionContractDetail(@Body Map<String, Object> map);

    /**
     * 驳回合同
     */
    @POST
    Flowable<Void> rejectedPromotionContract(@Url String path, @Body Map<String, Object> map);

    /**
     * 合同详情
     */
    @POST(value = "vcContract/findAnnualContractDetail")
    Flowable<Map<String, String>> findAnnualContractDetail(@Body Map<String, Object> map);

    /**
     * 合同记录
     */
    @POST(value = "vcContract/findAnnualContractLogList")
    Flowable<List<ContractLog>> findAnnualContractLogList(@Body Map<String, Object> map);

    /**
     * 合同扣项单
     */
    @POST(value = "vcContract/findAnnualContractBillList")
    Flowable<List<ContractCost>> findAnnualContractBillList(@Body Map<String, Object> map);


    /**
     * 年度合同审批
     */
    @POST(value = "vcContract/approveAnnualContract")
    Flowable<Void> approveAnnualContract(@Body Map<String, Object> map);

    /**
     * 采购部门树
     */
    @POST
    Flowable<List<DeptBean>> findPurchaseDeptUnitTree(@Url String path);

    /**
     * 角色根据权限获取相应的合同数量
     */
    @POST(value = "vcContract/findAnnualContractCount")
    Flowable<ContractCount> findAnnualContractCount(@Body Map<String, Object> map);

    /**
     * 角色根据权限获取相应的合同数量和角色信息
     */
    @POST(value = "vcContract/getContractAuthAndCount")
    Flowable<ContractCount> getContractAuthAndCount();


    /**
     * 区域列表
     */
    @POST
    Flowable<List<AreaList>> getAreaList(@Url String path);


    /**
     * 查询登陆人所属区域
     */
    @POST
    Flowable<List<AreaList>> getLoginAreaList(@Url String path);
}
