/*
 * PCD fee row holding codes paired with display names, an amount, schedule dates as longs and as
 * strings, and status fields. Most getters return fields as set. The schedule number and type name
 * turn null into "", and the schedule start and end strings also swap each "-" for ".". getMessage
 * builds a one-line summary from these normalized values.
 */
package com.renronix.helper.outside.entity.fee;

public class FeePcdList {
    private int    id;
    /**
     * Grouped declarations; all start null and are returned unchanged by their getters.
     */
    private String invoiceNo, contractNo, sapBillNo, sapOrderNo, businessArea, businessAreaName; //发票号、合同号
    /**
     * Stored raw; the schedule getters below normalize them, while the month is returned as is.
     */
    private String feeMonth, feeScheduleNo, feeScheduleTypeName, feeScheduleStartStr, feeScheduleEndStr;//月份、档期号、档期名称、开始档期、结束档期
    private int feeDeduction;//是否扣款  费用扣款 1. 扣款 0.不扣款
    private String feeDeductionName;
    private double amount; //金额
    private String supplierCode, supplierName, deptNode, deptNodeName; //供商编号、供商名称
    /**
     * Like the other int codes, these sit beside name strings that are set separately; nothing
     * here keeps code and name consistent.
     */
    private int    pcdType, subType;//促销类型
    private String pcdTypeName, subTypeName;
    private String createFromName, createTimeStr, creator, mandt, mandtName,
            mc, payModeName, ucode, ucodeName, remark;
    /**
     * Default to 0 until set; nothing in this class interprets these values.
     */
    private int businessStatus, createFrom, payMode, todoItem; //业务状态、创建来源、支付方式代码、任务项
    private String businessStatusName; //业务状态名称
    private String workflowStatus, workflowStatusName;//流程状态
    private String settlementTimeStr;
    /**
     * Independent of the matching Str fields: setting a long does not change the string that
     * getMessage uses, and vice versa.
     */
    private long feeScheduleStart, feeScheduleEnd;//开始档期、结束档期

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getSapBillNo() {
        return sapBillNo;
    }

    public void setSapBillNo(String sapBillNo) {
        this.sapBillNo = sapBillNo;
    }

    public String getSapOrderNo() {
        return sapOrderNo;
    }

    public void setSapOrderNo(String sapOrderNo) {
        this.sapOrderNo = sapOrderNo;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public void setBusinessArea(String businessArea) {
        this.businessArea = businessArea;
    }

    public String getBusinessAreaName() {
        return businessAreaName;
    }

    public void setBusinessAreaName(String businessAreaName) {
        this.businessAreaName = businessAreaName;
    }

    public String getFeeMonth() {
        return feeMonth;
    }

    public void setFeeMonth(String feeMonth) {
        this.feeMonth = feeMonth;
    }

    public String getFeeScheduleNo() {
        // Null becomes "" so getMessage prints "[]" rather than "[null]", which lets its "[][]-"
        // removal match when schedule data is absent.
        return feeScheduleNo == null ? "" : feeScheduleNo;
    }

    public void setFeeScheduleNo(String feeScheduleNo) {
        this.feeScheduleNo = feeScheduleNo;
    }

    public String getFeeScheduleTypeName() {
        // Same null-to-"" rule as getFeeScheduleNo, applied to the second bracket of getMessage.
        return feeScheduleTypeName == null ? "" : feeScheduleTypeName;
    }

    public void setFeeScheduleTypeName(String feeScheduleTypeName) {
        this.feeScheduleTypeName = feeScheduleTypeName;
    }

    /**
     * Returns 0 when never set; getMessage does not use this value.
     */
    public long getFeeScheduleStart() {
        return feeScheduleStart;
    }

    public void setFeeScheduleStart(long feeScheduleStart) {
        this.feeScheduleStart = feeScheduleStart;
    }

    public String getFeeScheduleStartStr() {
        // replaceAll treats "-" as a regex, which outside a character class matches a literal
        // hyphen, so "1-2-3" becomes "1.2.3"; null gives "".
        return feeScheduleStartStr != null ? feeScheduleStartStr.replaceAll("-", ".") : "";
    }

    public void setFeeScheduleStartStr(String feeScheduleStartStr) {
        this.feeScheduleStartStr = feeScheduleStartStr;
    }

    public long getFeeScheduleEnd() {
        return feeScheduleEnd;
    }

    public void setFeeScheduleEnd(long feeScheduleEnd) {
        this.feeScheduleEnd = feeScheduleEnd;
    }

    public String getFeeScheduleEndStr() {
        // Same conversion as the start string, e.g. "4-5" becomes "4.5".
        return feeScheduleEndStr != null ? feeScheduleEndStr.replaceAll("-", ".") : "";
    }

    public void setFeeScheduleEndStr(String feeScheduleEndStr) {
        this.feeScheduleEndStr = feeScheduleEndStr;
    }

    /**
     * Only the value 1 makes getMessage show schedule data; 0, and any other value, shows the
     * month.
     */
    public int getFeeDeduction() {
        return feeDeduction;
    }

    public void setFeeDeduction(int feeDeduction) {
        this.feeDeduction = feeDeduction;
    }

    public String getFeeDeductionName() {
        return feeDeductionName;
    }

    public void setFeeDeductionName(String feeDeductionName) {
        this.feeDeductionName = feeDeductionName;
    }

    /**
     * Stored and returned as the given double; no rounding or scaling happens here.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getDeptNode() {
        return deptNode;
    }

    public void setDeptNode(String deptNode) {
        this.deptNode = deptNode;
    }

    public String getDeptNodeName() {
        return deptNodeName;
    }

    public void setDeptNodeName(String deptNodeName) {
        this.deptNodeName = deptNodeName;
    }

    public int getPcdType() {
        return pcdType;
    }

    public void setPcdType(int pcdType) {
        this.pcdType = pcdType;
    }

    public String getPcdTypeName() {
        return pcdTypeName;
    }

    public void setPcdTypeName(String pcdTypeName) {
        this.pcdTypeName = pcdTypeName;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    /**
     * Raw int status; its display text lives in businessStatusName, which is set separately.
     */
    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getBusinessStatusName() {
        return businessStatusName;
    }

    public void setBusinessStatusName(String businessStatusName) {
        this.businessStatusName = businessStatusName;
    }

    public String getWorkflowStatus() {
        return workflowStatus;
    }

    public void setWorkflowStatus(String workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    public String getWorkflowStatusName() {
        return workflowStatusName;
    }

    public void setWorkflowStatusName(String workflowStatusName) {
        this.workflowStatusName = workflowStatusName;
    }

    /**
     * Returned as set, without the null or hyphen handling that the schedule strings get.
     */
    public String getSettlementTimeStr() {
        return settlementTimeStr;
    }

    public void setSettlementTimeStr(String settlementTimeStr) {
        this.settlementTimeStr = settlementTimeStr;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getMandt() {
        return mandt;
    }

    public void setMandt(String mandt) {
        this.mandt = mandt;
    }

    public String getMandtName() {
        return mandtName;
    }

    public void setMandtName(String mandtName) {
        this.mandtName = mandtName;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public String getPayModeName() {
        return payModeName;
    }

    public void setPayModeName(String payModeName) {
        this.payModeName = payModeName;
    }

    public int getTodoItem() {
        return todoItem;
    }

    public void setTodoItem(int todoItem) {
        this.todoItem = todoItem;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCreateFrom() {
        return createFrom;
    }

    public void setCreateFrom(int createFrom) {
        this.createFrom = createFrom;
    }

    public String getCreateFromName() {
        return createFromName;
    }

    public void setCreateFromName(String createFromName) {
        this.createFromName = createFromName;
    }

    /**
     * Like settlementTimeStr, returned as set and may be null.
     */
    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUcodeName() {
        return ucodeName;
    }

    public void setUcodeName(String ucodeName) {
        this.ucodeName = ucodeName;
    }

    /**
     * Code half of the ucode/ucodeName pair; neither is derived from the other.
     */
    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    /**
     * 消息：扣款时显示档期信息，否则显示月份
     */
    public CharSequence getMessage() {
        // Formats "[no][type]start-end"; e.g. no "A1", type "T", start "1.2" and end "3.4" give
        // "[A1][T]1.2-3.4". When all four parts are empty the result is "[][]-", which replace (a
        // literal, not regex, match) turns into "". If only the end is set, "[][]-3.4" loses that
        // prefix and yields "3.4". Other partial data is kept, e.g. "[][]1.2-" or "[A1][T]-". When
        // feeDeduction is not 1, the raw feeMonth is returned, null included.
        return (feeDeduction == 1 ?
                String.format("[%s][%s]%s-%s", getFeeScheduleNo(), getFeeScheduleTypeName(),
                        getFeeScheduleStartStr(), getFeeScheduleEndStr()).replace("[][]-", "")
                : feeMonth);
    }
}
