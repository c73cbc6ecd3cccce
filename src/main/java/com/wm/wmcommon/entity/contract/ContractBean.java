/*
 * Contract record whose getters turn raw fields into display text. The protocol type comes in as
 * the string protoType, and getProto parses it once into proto, which getTitle, getSlefProtoType,
 * getDate and getGoodsCountMsg all branch on. Since the parsed value is cached, calling
 * setProtoType after the first getProto, or after setProto, leaves proto unchanged.
 */
package com.wm.wmcommon.entity.contract;

import android.text.TextUtils;

import com.renronix.lib.common.StrUtils;

public class ContractBean extends ContractBaseBean {

    private String contractId;
    private String contractNo;
    private String scheduleNo;
    private String purchaseNo;
    private String purchaseGroup;
    private String startTime;
    private String endTime;
    /**
     * -1 until set; getAuditStatus returns it as is.
     */
    private int auditStatus = -1; //协议状态
    private String auditStatusName;
    private int pidName;
    private String operateStatus;  //操作状态 0-无，1-有
    private String compensateWay; //协议补偿方式
    /**
     * -1 marks "not parsed yet" for getProto.
     */
    protected int proto = -1; // 协议类型（1、3 = 库存毛补，2、4 = 促销协议，5 = 日常管理）
    protected String protoType;
    private int goodsCount; // 商品数
    private String areaName;

    public void setProto(int proto) {
        this.proto = proto;
    }

    public boolean isOperateStatus() {
        // Only the exact string "1" counts as true; null, "0" or anything else is false.
        return TextUtils.equals("1", operateStatus);
    }

    public String getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(String operateStatus) {
        this.operateStatus = operateStatus;
    }

    public int getPidName() {
        return pidName;
    }

    public String getPidNameString() {
        // 0 gives an empty string, 1 gives 新增, and any other value gives 修改.
        return pidName == 0 ? "" : 1 == pidName ? "新增" : "修改";
    }

    public void setPidName(int pidName) {
        this.pidName = pidName;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getProtoType() {
        return protoType;
    }

    public String getCompensateWay() {
        return compensateWay;
    }

    public void setCompensateWay(String compensateWay) {
        this.compensateWay = compensateWay;
    }

    public String getTitle() {
        String title = "";
        if(getProto() == 1 || getProto() == 3) {
            title = "库存毛补协议";
        } else if(getProto() == 2 || getProto() == 4) {
            title = "促销销补协议";
        } else if(getProto() == 5) {
            title = "日常管理协议";
        }
        return title;
    }

    public int getSlefProtoType() {
        // Maps proto to 0, 1 or 2 in the same groups as getTitle; unknown values, including 0 from
        // an empty protoType, fall back to 0.
        return getProto() == 1 || getProto() == 3 ? 0
                : getProto() == 2 || getProto() == 4 ? 1
                : getProto() == 5 ? 2 : 0; //默认显示毛补
    }

    public String getDate() {
        // Type 5 contracts have no date line. Otherwise compensateWay "0" shows a fixed text, and
        // any other value, including null, shows a start-end range such as "a-b" built from the
        // two time fields.
        if(getProto() == 5) {
            return "";
        } else {
            if(TextUtils.equals("0", compensateWay)) {
                return "一次性即时毛补";
            } else {
                return StrUtils.strDefFormat("%s-%s", getStartTime(), getEndTime());
            }
        }
    }

    public String getGoodsCountMsg() {
        // For example, 3 goods with proto 5 gives "3 条目", otherwise "3 商品".
        return getProto() == 5 ? goodsCount + " 条目" : goodsCount + " 商品";
    }

    public int getProto() {
        // Parsed lazily: an empty or null protoType becomes 0, and "4" becomes 4; a non-numeric
        // string throws NumberFormatException from Integer.valueOf.
        if(proto == -1) {
            if(StrUtils.isEmpty(protoType)) {
                proto = 0;
            } else {
                proto = Integer.valueOf(protoType);
            }
        }
        return proto;
    }

    public void setProtoType(String protoType) {
        this.protoType = protoType;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getScheduleNo() {
        return scheduleNo;
    }

    public void setScheduleNo(String scheduleNo) {
        this.scheduleNo = scheduleNo;
    }

    public String getPurchaseGroup() {
        return purchaseGroup;
    }

    public void setPurchaseGroup(String purchaseGroup) {
        this.purchaseGroup = purchaseGroup;
    }

    public String getPurchaseNo() {
        return purchaseNo;
    }

    public void setPurchaseNo(String purchaseNo) {
        this.purchaseNo = purchaseNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getAuditStatusName() {
        // Null and empty both return "".
        return StrUtils.isEmpty(auditStatusName) ? "" : auditStatusName;
    }

    public void setAuditStatusName(String auditStatusName) {
        this.auditStatusName = auditStatusName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
