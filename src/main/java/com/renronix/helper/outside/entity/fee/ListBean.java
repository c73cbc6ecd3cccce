/*
 * Read-only row of a fee bill list. It pairs codes with their display descriptions, such as mandt
 * with mandtDesc, and carries the supplier and creator identities, the amount and the invoice and
 * promotion descriptions.
 */
package com.renronix.helper.outside.entity.fee;

import java.math.BigDecimal;

/**
 * 费单列表项
 */
public class ListBean {
    private int id;
    private String serviceFeeNo;
    private String feeTypeDesc;
    private String mandt;
    private String mandtDesc;
    private String supplierName;
    private String supplierCode;
    /**
     * Kept as a long number rather than as formatted text, unlike the string dates in other
     * entities here, so callers have to format it themselves.
     */
    private long collectDate;
    private String createName;
    private String createAccount;
    /**
     * BigDecimal keeps the money amount exact; as a reference field it can be null when no value
     * was set, so callers should check it before doing arithmetic.
     */
    private BigDecimal amount;
    private String invProNo;
    private String promoTypeDesc;

    public int getId() {
        return id;
    }

    public String getServiceFeeNo() {
        return serviceFeeNo;
    }

    public String getFeeTypeDesc() {
        return feeTypeDesc;
    }

    public String getMandt() {
        return mandt;
    }

    public String getMandtDesc() {
        return mandtDesc;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public long getCollectDate() {
        return collectDate;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateAccount() {
        return createAccount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getInvProNo() {
        return invProNo;
    }

    public String getPromoTypeDesc() {
        return promoTypeDesc;
    }
}
