/*
 * List screen built on BaseActivity: the content layout holds a refresh layout and a RecyclerView,
 * the subclass supplies the adapter, loads a page in loadAdapterData, and reports back through
 * addItems and stopRefresh. initData creates the page delegate, the adapter and a combined refresh
 * and load-more listener; bindListener, which onCreate runs after it, hooks that listener to the
 * refresh layout, and onProcessLogic starts the first refresh. Load more stays off unless the
 * Spread annotation asks for it or enableLoadMore is called. The empty and error pages appear on
 * the StateLayout only while the adapter holds no items.
 */
package com.wm.wmcommon.base;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylaza.adapter.SimplicityAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wm.wmcommon.R;
import com.wm.wmcommon.helper.OnRefreshAndLoadMoreListener;
import com.wm.wmcommon.helper.PageDelegate;
import com.renronix.lib.common.ArrayUtils;

import java.util.List;
import java.util.Map;

/**
 * 基本RecyclerViewActivity，包含一个SmartRefreshLayout和一个RecyclerView布局，
 * 只是自动完成了刷新加载更多
 */
public abstract class BaseRecyclerActivity extends BaseActivity implements StopRefreshInterface {
    protected RefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected SimplicityAdapter mSimplicityAdapter;
    protected boolean mIsRefresh;
    protected OnRefreshAndLoadMoreListener mRefreshAndLoadMoreListener;
    /**
     * -1 until the first addItems; then the size of the last page, 0 for a null or empty list.
     */
    protected int mLastDataSize = -1;
    protected PageDelegate mPageDelegate;

    @Override
    public int getContentLayoutId() {
        if (null != mSpread && mSpread.contentLayout() != 0) {
            return mSpread.contentLayout();
        }
        return R.layout.widget_refresh_layout;
    }

    @Override
    public void initViews() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.refresh_recycler_view);
    }

    /**
     * 绑定监听器
     */
    @Override
    public void bindListener() {
        super.bindListener();
        if (null != mRefreshLayout) {
            // Set in initData, which onCreate runs before bindListener, so the listener exists
            // here; the cast needs it to also be an OnRefreshListener.
            mRefreshLayout.setOnRefreshListener((OnRefreshListener) mRefreshAndLoadMoreListener);
        }
    }

    @Override
    public void onProcessLogic() {
        if (null != mRefreshAndLoadMoreListener) {
            mRefreshAndLoadMoreListener.startRefresh(mRefreshLayout);
        }
    }

    @Override
    public void initData() {
        mPageDelegate = new PageDelegate();
        mSimplicityAdapter = getSimplicityAdapter();
        mRecyclerView.setAdapter(mSimplicityAdapter);
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setEnableAutoLoadMore(false);
        }
        mRefreshAndLoadMoreListener = new OnRefreshAndLoadMoreListener() {
            @Override
            public void loadData(boolean isRefresh) {
                if (isRefresh) {
                    // A refresh restarts paging in the delegate before the subclass loads.
                    mPageDelegate.resetPageNo();
                }
                // Kept so addItems can pass it to setItems and stopRefresh to finishRefresh.
                mIsRefresh = isRefresh;
                loadAdapterData();
            }

            @Override
            public boolean checkLoadEnd(boolean isRefresh) {
                // For load more, loadEnd is always false and the page number advances; for a
                // refresh, the delegate judges mLastDataSize, and the page advances only when it
                // reports that loading has not ended.
                boolean loadEnd = isRefresh && mPageDelegate.loadEnd(mLastDataSize);
                if (!loadEnd) {
                    mPageDelegate.pageNoIncrement();
                }
                return loadEnd;
            }
        };
        // enableLoadMore registers mRefreshAndLoadMoreListener, so it must come after the listener
        // is built.
        if (mSpread != null && mSpread.loadMore()) {
            enableLoadMore();
        }
    }

    @Override
    public void stopRefresh(boolean success) {
        mRefreshAndLoadMoreListener.finishRefresh(mRefreshLayout, success, mIsRefresh);
        // On failure showEmptyView does nothing, leaving the error to showErrorView or toastFail.
        showEmptyView(success);
    }

    @Override
    public void addItems(List<?> list) {
        mLastDataSize = ArrayUtils.isNotEmpty(list) ? list.size() : 0;
        if (null != mSimplicityAdapter) {
            mSimplicityAdapter.setItems(list, mIsRefresh);
        }
    }

    protected void showEmptyView(boolean success) {
        if (null != mStateLayout && null != mSimplicityAdapter && success) {
            if (adapterDataIsEmpty()) {
                // The content is hidden while the empty page is shown.
                mContentView.setVisibility(View.GONE);
                mStateLayout.showEmpty("暂时还没有数据喔！");
            } else {
                mStateLayout.showContent();
            }
        }
    }

    /**
     * 仅当适配器中没有数据时界面展示StateLayout的error状态界面
     *
     * @param errorMsg String
     */
    @Override
    public void showErrorView(String errorMsg) {
        // When items are already listed, a failed load keeps them and shows no error page.
        if (adapterDataIsEmpty()) {
            super.showErrorView(errorMsg);
        }
    }

    @Override
    public void toastFail(String msg) {
        // Example: a first page that fails with no items shows the error page; a load more that
        // fails with 20 items listed shows a toast.
        if (adapterDataIsEmpty()) {
            showErrorView(msg);
        } else {
            super.toastFail(msg);
        }
    }

    protected boolean adapterDataIsEmpty() {
        // A null adapter counts as not empty.
        return null != mSimplicityAdapter && mSimplicityAdapter.getItemCount() == 0;
    }

    @Override
    protected void onDestroy() {
        mRecyclerView = null;
        mSimplicityAdapter = null;
        super.onDestroy();
    }

    protected void enableLoadMore() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) mRefreshAndLoadMoreListener);
        }
    }

    protected Map<String, Object> getPageMap() {
        return getPageMap(new ArrayMap());
    }

    protected Map<String, Object> getPageMap(Map<String, Object> map) {
        // mPageDelegate exists only after initData.
        return mPageDelegate.getPageMap(map);
    }

    /**
     * 提供列表使用的适配器
     *
     * @return SimplicityAdapter
     */
    protected abstract SimplicityAdapter getSimplicityAdapter();

    /**
     * 适配器加载数据
     */
    protected abstract void loadAdapterData();
}
