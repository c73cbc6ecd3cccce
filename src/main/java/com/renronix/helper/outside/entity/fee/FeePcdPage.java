/*
 * Wraps one page of PCD fee rows together with per-tab counts. getList reaches through the nested
 * FeePcd holder and returns null when pagedList is null, so callers see null both when the holder
 * is missing and when its list is.
 */
package com.renronix.helper.outside.entity.fee;

import java.util.List;

public class FeePcdPage {
    private FeePcd pagedList;
    private List<FeeCountBean>        tabInfos;

    public List<FeeCountBean> getTabInfos() {
        return tabInfos;
    }

    public void setTabInfos(List<FeeCountBean> tabInfos) {
        this.tabInfos = tabInfos;
    }

    public FeePcd getPagedList() {
        return pagedList;
    }

    public void setPagedList(FeePcd pagedList) {
        this.pagedList = pagedList;
    }

    public List<FeePcdList> getList() {
        return pagedList == null ? null : pagedList.getList();
    }

    public static class FeePcd {
        private List<FeePcdList> list;

        public List<FeePcdList> getList() {
            return list;
        }

        public void setList(List<FeePcdList> list) {
            this.list = list;
        }
    }
}
