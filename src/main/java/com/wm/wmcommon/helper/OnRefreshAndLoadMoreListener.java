package com.wm.wmcommon.helper;

import android.support.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * 下拉刷新/加载更多封装
 */
public abstract class OnRefreshAndLoadMoreListener implements OnRefreshLoadMoreListener {
    
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // refreshLayout.h(false) is only called when refreshLayout.i() is true. After that,
        // loadData(true) always runs.
        if (refreshLayout.i()) {
            refreshLayout.h(false);
        }
        loadData(true);
    }
    
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }
    
    /**
     * A null layout is ignored. In state None, f(0) runs at once. Any other state first calls i(0)
     * and h(0), then defers f(0).
     */
    public void startRefresh(final RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            if (refreshLayout.getState() == RefreshState.None) {
                refreshLayout.f(0);
            } else {
                refreshLayout.i(0);
                refreshLayout.h(0);
                
                // 等当前刷新结束回到初始状态后再重新触发刷新
                refreshLayout.b(new OnStateChangedListener() {
                    @Override
                    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                        // The listener matches only the RefreshFinish to None step. It removes
                        // itself through b(null) before i(250) and f(0), so it fires once.
                        if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
                            refreshLayout.b(null);
                            refreshLayout.i(250);
                            refreshLayout.f(0);
                        }
                    }
                });
            }
        }
    }
    
    /**
     * checkLoadEnd is called once, and only when refreshLayout.i() is true. Otherwise only
     * j(isSuccess) runs.
     */
    public void finishRefresh(@Nullable final RefreshLayout refreshLayout, boolean isSuccess, boolean needDelayed) {
        if (refreshLayout != null) {
            if (refreshLayout.i()) {
                boolean isEnd = checkLoadEnd(isSuccess);
                if (needDelayed) {
                    // With needDelayed set, c(0, isSuccess) always runs, and h(true) is added only
                    // when checkLoadEnd returned true.
                    refreshLayout.c(0, isSuccess);
                    if (isEnd) {
                        refreshLayout.h(true);
                    }
                } else if (isEnd) {
                    refreshLayout.j();
                } else {
                    refreshLayout.i(isSuccess);
                }
            } else {
                refreshLayout.j(isSuccess);
            }
        }
    }
    
    // 加载数据
    public abstract void loadData(boolean isRefresh);
    
    // 判断加在是否结束
    public abstract boolean checkLoadEnd(boolean isSuccess);
}
