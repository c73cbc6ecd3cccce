/*
 * Holds the current page number, which starts at 1, and a fixed page size of 20. It writes both
 * into request parameters and tells whether a result was the last page.
 */
package com.wm.wmcommon.helper;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * 分页操作代理
 */
public class PageDelegate {
    private int mPageNo = 1;
    private int mPageSize = 20;
    
    public void resetPageNo() {
        mPageNo = 1;
    }

    public boolean loadEnd(int size) {
        // A short page means the end: 19 items gives true, and exactly 20 gives false.
        return size < mPageSize;
    }
    
    public void pageNoIncrement() {
        mPageNo++;
    }
    
    public Map<String, Object> getPageMap(Map<String, Object> params) {
        if (params == null) {
            // With null params a new map is created and returned, so callers must use the return
            // value.
            params = new ArrayMap<>();
        }
        params.put("pageNo", mPageNo);
        params.put("pageSize", mPageSize);
        return params;
    }
    
    public boolean isFirstPage() {
        return mPageNo == 1;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }
}
