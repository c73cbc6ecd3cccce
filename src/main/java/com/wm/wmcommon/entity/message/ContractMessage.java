/*
 * Describes one contract-related message item, keeping the message's raw fields plus a cached
 * integer form of protoType. getProto() parses protoType on first use, and getSlefProtoType()
 * groups the resulting value into three categories. setProto() can replace the cached value
 * directly, including resetting it so that it is parsed again.
 */
package com.wm.wmcommon.entity.message;

import com.renronix.lib.common.StrUtils;

public class ContractMessage {
    private String contractStatus;
    /**
     * 合同id
     */
    private String contractId;
    /**
     * 合同编号
     */
    private String contractNo;
    private long contractTime;
    private String contractMark;
    //合同驳回时间
    private String rejectedTime;
    //合同驳回描述
    private String rejectDesc;
    private int type;
    private String contractType;
    private String protoType;
    private String auditPrivilege;

    // Lazily parsed from protoType; -1 means not parsed yet
    protected int proto = -1;


    public String getRejectDesc() {
        return rejectDesc;
    }

    public String getAuditPrivilege() {
        return auditPrivilege;
    }

    public void setAuditPrivilege(String auditPrivilege) {
        this.auditPrivilege = auditPrivilege;
    }

    public void setRejectDesc(String rejectDesc) {
        this.rejectDesc = rejectDesc;
    }

    public String getRejectedTime() {
        return rejectedTime;
    }

    public void setRejectedTime(String rejectedTime) {
        this.rejectedTime = rejectedTime;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public long getContractTime() {
        return contractTime;
    }

    public void setContractTime(long contractTime) {
        this.contractTime = contractTime;
    }

    public String getContractMark() {
        return contractMark;
    }

    /**
     * Maps proto 1 or 3 to 0, proto 2 or 4 to 1, and proto 5 to 2. Any other value, including the
     * 0 that an empty protoType yields, also gives 0.
     */
    public int getSlefProtoType() {
        int addprotoType = 0;
        if (getProto() == 1 || getProto() == 3) {
            addprotoType = 0;
        } else if (getProto() == 2 || getProto() == 4) {
            addprotoType = 1;
        } else if (getProto() == 5) {
            addprotoType = 2;
        }
        return addprotoType;
    }


    /**
     * Parses only while the cache holds -1, so changing protoType after the first call has no
     * effect until setProto(-1) resets it. Empty text becomes 0, and text such as "4" becomes 4.
     * Non-numeric text makes Integer.valueOf throw NumberFormatException before the assignment,
     * which leaves the cache at -1.
     */
    public int getProto() {
        if (proto == -1) {
            if (StrUtils.isEmpty(protoType)) {
                proto = 0;
            } else {
                proto = Integer.valueOf(protoType);
            }
        }
        return proto;
    }

    public void setContractMark(String contractMark) {
        this.contractMark = contractMark;
    }

    public String getProtoType() {
        return protoType;
    }

    public void setProtoType(String protoType) {
        this.protoType = protoType;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    /**
     * Overrides the cached value, so getProto() returns it without reading protoType unless it is
     * -1.
     */
    public void setProto(int proto) {
        this.proto = proto;
    }

    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }


}
