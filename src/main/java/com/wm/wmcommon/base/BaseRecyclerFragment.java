/*
 * Base for a fragment that shows a paged list in a RecyclerView inside a pull-to-refresh layout.
 * initViews finds the two views, initData builds the page counter, the subclass adapter and a
 * refresh/load-more listener, and onProcessLogic starts the first refresh. The listener resets the
 * page on refresh, records the mode in mIsRefresh and calls loadAdapterData. The subclass then
 * reports back through addItems with the page's items and through stopRefresh with the outcome,
 * which also chooses between the empty view and the content. mLastDataSize and mIsRefresh are
 * shared between these callbacks, so addItems belongs after loadData for the same request.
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

public abstract class BaseRecyclerFragment extends BaseFragment implements StopRefreshInterface {

    protected RecyclerView mRecyclerView;
    protected SimplicityAdapter mSimplicityAdapter;
    protected PageDelegate mPageDelegate;
    protected OnRefreshAndLoadMoreListener mRefreshAndLoadMoreListener;
    protected RefreshLayout mRefreshLayout;
    /**
     * -1 means no page has been received yet; addItems sets it to the last page's item count, 0
     * for an empty or null page, and checkLoadEnd passes it to the page delegate.
     */
    protected int mLastDataSize = -1;
    protected boolean mIsRefresh;

    @Override
    public int getContentLayoutId() {
        // A Spread annotation with a non-zero contentLayout replaces the default layout; the
        // default holds the refresh layout and recycler view ids that initViews looks up.
        return (mSpread != null && mSpread.contentLayout() != 0) ? mSpread.contentLayout() : R.layout.widget_refresh_layout;
    }

    @Override
    public void initViews() {
        mRefreshLayout = $(R.id.smart_refresh_layout);
        mRecyclerView = $(R.id.refresh_recycler_view);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        if (mRefreshLayout != null) {
            // The shared listener is handed over as a refresh callback, so it must implement
            // OnRefreshListener or the cast throws.
            mRefreshLayout.setOnRefreshListener((OnRefreshListener) mRefreshAndLoadMoreListener);
        }
    }

    @Override
    public void onProcessLogic() {
        if(mRefreshAndLoadMoreListener != null) {
            mRefreshAndLoadMoreListener.startRefresh(mRefreshLayout);
        }
    }

    @Override
    public void initData() {
        mPageDelegate = new PageDelegate();
        mSimplicityAdapter = getSimplicityAdapter();
        mRecyclerView.setAdapter(mSimplicityAdapter);

        if(mRefreshLayout != null) {
            // Load-more stays off unless the Spread annotation asks for it at the end of this
            // method.
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setEnableAutoLoadMore(false);
        }
        mRefreshAndLoadMoreListener = new OnRefreshAndLoadMoreListener() {
            @Override
            public void loadData(boolean isRefresh) {
                if(isRefresh) {
                    mPageDelegate.resetPageNo();//恢复起始页
                }
                mIsRefresh = isRefresh;
                loadAdapterData();
            }

            @Override
            public boolean checkLoadEnd(boolean isLoadMore) {
                // A pull-to-refresh never ends paging; only a load-more can, when the delegate
                // judges the last page size. Whenever paging continues the page number advances,
                // so the next request asks for the following page.
                boolean isLoadEnd = isLoadMore && mPageDelegate.loadEnd(mLastDataSize);
                if(!isLoadEnd) {
                    mPageDelegate.pageNoIncrement();
                }
                return isLoadEnd;
            }
        };

        if(mSpread != null && mSpread.loadMore()) {
            enableLoadMore();
        }
    }

    protected abstract SimplicityAdapter getSimplicityAdapter();

    protected abstract void loadAdapterData();

    @Override
    public void addItems(List<?> data) {
        // Null and empty lists both count as size 0.
        if(ArrayUtils.isNotEmpty(data)) {
            mLastDataSize = data.size();
        } else {
            mLastDataSize = 0;
        }
        if(mSimplicityAdapter != null) {
            // mIsRefresh, set by the last loadData, tells the adapter whether this batch follows a
            // refresh.
            mSimplicityAdapter.setItems(data, mIsRefresh);
        }
    }

    @Override
    public void stopRefresh(boolean success) {
        // Called by the subclass once a request ends; the empty view is judged only on success.
        mRefreshAndLoadMoreListener.finishRefresh(mRefreshLayout, success, mIsRefresh);
        showEmptyView(success);
    }

    protected void showEmptyView(boolean success) {
        // A failed load leaves the current view as it is; the error paths below handle it.
        if(mStateLayout == null || mSimplicityAdapter == null || !success) {
            return;
        }
        if(adapterDataIsEmpty()) {
            mContentView.setVisibility(View.GONE);
            mStateLayout.showEmpty("暂时没有数据喔");
        } else {
            mStateLayout.showContent();
        }
    }

    @Override
    public void showErrorView(String message) {
        // The error view replaces the list only when there is nothing to show, so a failed
        // load-more keeps loaded items visible.
        if(adapterDataIsEmpty()) {
            super.showErrorView(message);
        }
    }

    @Override
    public void toastFail(String message) {
        // With no items, a failure shows the error view; otherwise only a toast appears over the
        // list.
        if(adapterDataIsEmpty()) {
            showErrorView(message);
        } else {
            super.toastFail(message);
        }
    }

    protected boolean adapterDataIsEmpty() {
        // A null adapter counts as not empty, so the empty and error views stay hidden before
        // initData.
        return mSimplicityAdapter != null && mSimplicityAdapter.getItemCount() == 0;
    }

    @Override
    public void onDestroy() {
        // Views are dropped before the base teardown runs.
        mRecyclerView = null;
        mSimplicityAdapter = null;
        super.onDestroy();
    }

    /**
     * Turns on load-more and attaches the same listener as the load-more callback; the cast
     * requires it to implement OnLoadMoreListener.
     */
    protected void enableLoadMore() { //启动加载更多
        if(mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) mRefreshAndLoadMoreListener);
        }
    }

    protected Map<String, Object> getPageMap() {
        // Page parameters on a fresh map; the overload below adds them to a caller's map through
        // the page delegate.
        return getPageMap(new ArrayMap<String, Object>());
    }

    protected Map<String, Object> getPageMap(Map<String, Object> params) {
        return mPageDelegate.getPageMap(params);
    }
}
