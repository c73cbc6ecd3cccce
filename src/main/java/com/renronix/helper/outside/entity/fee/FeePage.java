/*
 * One page of fee bills: a FeeCountBean summary alongside the ListBean rows of that page.
 */
package com.renronix.helper.outside.entity.fee;

import java.util.List;

/**
 * 费单分页结果
 */
public class FeePage {
    private FeeCountBean feeCount;
    private List<ListBean> list;

    public FeeCountBean getFeeCount() {
        return feeCount;
    }

    public List<ListBean> getList() {
        return list;
    }
}
