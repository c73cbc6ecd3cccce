/*
 * Holds a contract's full detail on top of ContractBean and turns its coded fields and lists into
 * display text. The discount label depends on both discountWay and the inherited getProto(). Shop
 * number lists are flattened into comma-separated text, and the section list feeds three parallel
 * newline-separated columns: ranges, units and rates. saleMaoCompensateWayUnit() reads the label
 * that saleMaoCompensateWayStr() stores, so the label method must run first for the unit to match
 * the current code.
 */
package com.wm.wmcommon.entity.contract;

import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class ContractDetailBean extends ContractBean {

    private int auditPrivilege;
    private String supplierName;
    /**
     * 供应商编号
     */
    private String supplierCardNo;
    private int discountWay;
    private List<String> groupShopNoList;
    /**
     * 适用门店
     */
    private List<String> shopNoList;
    /**
     * 不适用门店
     */
    private List<String> outShopNoList;
    private int saleMaoCompensateWay;
    /**
     * Written only by saleMaoCompensateWayStr() and read by saleMaoCompensateWayUnit(); stays null
     * until a code from 1 to 6 has been labelled.
     */
    private String saleMaoCompensateWayStr;
    /**
     * 合同商品
     */
    private List<GoodsBean> goodsList;
    private String modifyDate;

    /**
     * 分段扣率
     */
    private List<SectionBean> sectionList;
    /**
     * 日常促销详情
     */
    private List<DailyBean> dailyList;

    private String vcOperateMsg;
    private String cxOperateMsg;

    public String getSupplierName() {
        return supplierName;
    }

    public int getAuditPrivilege() {
        return auditPrivilege;
    }

    public void setAuditPrivilege(int auditPrivilege) {
        this.auditPrivilege = auditPrivilege;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public String getVcOperateMsg() {
        return vcOperateMsg;
    }

    public void setVcOperateMsg(String vcOperateMsg) {
        this.vcOperateMsg = vcOperateMsg;
    }

    public String getCxOperateMsg() {
        return cxOperateMsg;
    }

    public void setCxOperateMsg(String cxOperateMsg) {
        this.cxOperateMsg = cxOperateMsg;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    /**
     * Card number first, then name, separated by a space and formatted through StrUtils.strFormat.
     */
    public String getCustSupplierName() {
        return StrUtils.strFormat("%s %s", "", supplierCardNo, supplierName);
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierCardNo() {
        return supplierCardNo;
    }

    public void setSupplierCardNo(String supplierCardNo) {
        this.supplierCardNo = supplierCardNo;
    }

    public int getDiscountWay() {
        return discountWay;
    }

    /**
     * For proto 5, codes 0 to 3 pick one of four payment labels and any other code gives the
     * unknown label; for every other proto, code 1 gives one label and any other code gives the
     * opposite label.
     */
    public String getDiscountWayStr() {
        String discountWayStr = "";
        if (getProto() == 5) {
            discountWayStr = discountWay == 0 ? "现金" : discountWay == 1 ? "支票" : discountWay == 2 ? "帐扣" : discountWay == 3 ? "电汇" : "未知";
        } else {
            discountWayStr = discountWay == 1 ? "票扣" : "非票扣";
        }
        return discountWayStr;
    }

    public void setDiscountWay(int discountWay) {
        this.discountWay = discountWay;
    }

    public List<String> getShopNoList() {
        return shopNoList;
    }

    public void setShopNoList(List<String> shopNoList) {
        this.shopNoList = shopNoList;
    }

    public List<String> getOutShopNoList() {
        return outShopNoList;
    }

    public void setOutShopNoList(List<String> outShopNoList) {
        this.outShopNoList = outShopNoList;
    }

    public List<String> getGroupShopNoList() {
        return groupShopNoList;
    }

    public void setGroupShopNoList(List<String> groupShopNoList) {
        this.groupShopNoList = groupShopNoList;
    }

    public int getSaleMaoCompensateWay() {
        return saleMaoCompensateWay;
    }

    public void setSaleMaoCompensateWay(int saleMaoCompensateWay) {
        this.saleMaoCompensateWay = saleMaoCompensateWay;
    }

    /**
     * Stores the label in the field as well as returning it. For a code outside 1 to 6 the switch
     * leaves the field alone, so the previous label is returned, or null if none was ever stored.
     * For example, calling it with code 2 and then with code 9 returns the code-2 label both
     * times.
     */
    public String saleMaoCompensateWayStr() {
        switch (saleMaoCompensateWay) {
            case 1:
                saleMaoCompensateWayStr = "按率补偿";
                break;
            case 2:
                saleMaoCompensateWayStr = "按EA补偿";
                break;
            case 3:
                saleMaoCompensateWayStr = "按额补偿至";
                break;
            case 4:
                saleMaoCompensateWayStr = "按EA补偿(BC档)";
                break;
            case 5:
                saleMaoCompensateWayStr = "按率补偿至(BC档)";
                break;
            case 6:
                saleMaoCompensateWayStr = "按额补偿至(特殊)";
                break;
            default:
                break;
        }
        return saleMaoCompensateWayStr;
    }

    public boolean showMaoCompensateWay() {
        return saleMaoCompensateWay == 8 || saleMaoCompensateWay == 9;
    }

    /**
     * Returns the percent sign when the stored label contains the rate character, which codes 1
     * and 5 produce once labelled. Otherwise it returns the yuan label, including when no label
     * has been stored yet.
     */
    public String saleMaoCompensateWayUnit() {
        String danwei;
        if (saleMaoCompensateWayStr == null) {
            danwei = "元";
        } else if (saleMaoCompensateWayStr.contains("率")) {
            danwei = "%";
        } else {
            danwei = "元";
        }
        return danwei;
    }

    /**
     * Creates and keeps an empty list when none is set, so this never returns null and items added
     * to the result stay in this bean; getSectionList() has no such default.
     */
    public List<GoodsBean> getGoodsList() {
        if (goodsList == null) {
            goodsList = new ArrayList<>(0);
        }
        return goodsList;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<SectionBean> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<SectionBean> sectionList) {
        this.sectionList = sectionList;
    }

    public List<DailyBean> getDailyList() {
        if (dailyList == null) {
            dailyList = new ArrayList<>(0);
        }
        return dailyList;
    }

    public void setDailyList(List<DailyBean> dailyList) {
        this.dailyList = dailyList;
    }

    public String groupShopStr() {
        return getInfo(groupShopNoList);
    }

    /**
     * Uses the list's toString form with the square brackets removed, e.g. [S01, S02] becomes
     * "S01, S02". Brackets inside an element are removed too, and a list that ArrayUtils.isEmpty
     * accepts gives an empty string.
     */
    private String getInfo(List<?> list) {
        return ArrayUtils.isEmpty(list) ? "" : list.toString().replace("[", "").replace("]", "");
    }

    public String shopStr() {
        return getInfo(shopNoList);
    }

    /**
     * Builds one start-end line per section. A section with an empty end gets no newline, so the
     * next start follows directly: a start of 100 with no end, then 200 to 300, gives
     * "100200-300".
     */
    public String sectionStr() {
        String sectionStr = "";
        if (sectionList != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (final SectionBean sectionBean : sectionList) {
                stringBuilder.append(sectionBean.getStart());
                if (StrUtils.isNotEmpty(sectionBean.getEnd())) {
                    stringBuilder.append("-").append(sectionBean.getEnd()).append("\n");
                }
            }
            if (stringBuilder.toString().endsWith("\n")) {
                stringBuilder.setLength(stringBuilder.length() - 1);
            }
            // Removes every literal "null" text, so a null start with end 50 prints "-50".
            sectionStr = stringBuilder.toString().replaceAll("null", "");
        }
        return sectionStr;
    }

    /**
     * Gives one percent sign per section, newline-separated, to line up with sectionRateStr().
     * Three sections give "%\n%\n%", and an empty list gives an empty string.
     */
    public String unitStr() {
        String unitStr = "";
        if (sectionList != null) {
            StringBuilder unitbuild = new StringBuilder();
            for (int i = 0; i < sectionList.size(); i++) {
                unitbuild.append("%").append("\n");
            }
            if (unitbuild.length() > 0) {
                unitbuild.setLength(unitbuild.length() - 1);
            }
            unitStr = unitbuild.toString();
        }
        return unitStr;
    }

    /**
     * Gives one rate per line with the last newline trimmed; a rate that prints as "null" becomes
     * an empty line.
     */
    public String sectionRateStr() {
        String sectionRateStr = "";
        if (sectionList != null) {
            StringBuilder ratebuild = new StringBuilder();
            for (final SectionBean sectionBean : sectionList) {
                ratebuild.append(sectionBean.getRate()).append("\n");
            }
            if (ratebuild.length() > 0) {
                ratebuild.setLength(ratebuild.length() - 1);
            }
            sectionRateStr = ratebuild.toString().replaceAll("null", "");
        }
        return sectionRateStr;
    }

    //不适用门店
    public String outShop() {
        return getInfo(outShopNoList);
    }
}
