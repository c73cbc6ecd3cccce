/*
 * One entry of a fee bill's operation log: who acted, when, at which node and with what opinion,
 * all kept as strings exactly as received.
 */
package com.renronix.helper.outside.entity.fee;

/**
 * 费单操作日志
 */
public class FeeLog {
    private String optName;
    private String optDate;
    private String nodeName;
    private String opinion;

    public String getOptName() {
        return optName;
    }

    public String getOptDate() {
        return optDate;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getOpinion() {
        return opinion;
    }
}
