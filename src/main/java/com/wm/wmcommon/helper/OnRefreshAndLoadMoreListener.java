package com.wm.wmcommon.helper;

import android.support.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.lang.reflect.Field;

/**
 * 下拉刷新/加载更多封装
 */
public abstract class OnRefreshAndLoadMoreListener implements OnRefreshLoadMoreListener {
    
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // setNoMoreData(false) is only called while load more is enabled. After that,
        // loadData(true) always runs.
        if (isEnableLoadMore(refreshLayout)) {
            refreshLayout.setNoMoreData(false);
        }
        loadData(true);
    }
    
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }
    
    /**
     * A null layout is ignored. In state None, autoRefresh(0) runs at once. Any other state first
     * drops the rebound time and finishes the refresh, then defers autoRefresh(0) until None.
     */
    public void startRefresh(final RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            if (refreshLayout.getState() == RefreshState.None) {
                refreshLayout.autoRefresh(0);
            } else {
                // 等当前刷新结束回到初始状态后再重新触发刷新
                refreshLayout.setOnMultiListener(new SimpleMultiListener() {
                    @Override
                    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                        // 2.x returns a refresh that is still opening, or a load, to None without
                        // RefreshFinish, so any step to None counts. The listener removes itself
                        // before restoring the rebound time and refreshing, so it fires once.
                        if (newState == RefreshState.None) {
                            refreshLayout.setOnMultiListener(null);
                            refreshLayout.setReboundDuration(250);
                            refreshLayout.autoRefresh(0);
                        }
                    }
                });
                // 2.x takes a rebound of 0 ms for a cancelled animation, so 1 ms is the instant one.
                // The listener is set first: a cancelled opening can reach None at once.
                refreshLayout.setReboundDuration(1);
                refreshLayout.finishRefresh(0);
            }
        }
    }
    
    /**
     * checkLoadEnd is called once, and only while load more is enabled. Otherwise only
     * finishRefresh(isSuccess) runs.
     */
    public void finishRefresh(@Nullable final RefreshLayout refreshLayout, boolean isSuccess, boolean needDelayed) {
        if (refreshLayout != null) {
            if (isEnableLoadMore(refreshLayout)) {
                boolean isEnd = checkLoadEnd(isSuccess);
                if (needDelayed) {
                    // With needDelayed set, finishRefresh(0, isSuccess) always runs, and no-more-data
                    // is set only when checkLoadEnd returned true.
                    refreshLayout.finishRefresh(0, isSuccess, null);
                    if (isEnd) {
                        refreshLayout.setNoMoreData(true);
                    }
                } else if (isEnd) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(isSuccess);
                }
            } else {
                refreshLayout.finishRefresh(isSuccess);
            }
        }
    }
    
    /**
     * 2.x keeps the load-more switch without a getter.
     */
    private static boolean isEnableLoadMore(RefreshLayout refreshLayout) {
        try {
            Field field = SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
            field.setAccessible(true);
            return field.getBoolean(refreshLayout);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return false;
        }
    }

    // 加载数据
    public abstract void loadData(boolean isRefresh);
    
    // 判断加在是否结束
    public abstract boolean checkLoadEnd(boolean isSuccess);
}
