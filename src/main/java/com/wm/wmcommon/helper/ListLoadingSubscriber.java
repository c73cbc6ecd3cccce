/*
 * Subscribes to a list response and forwards it to the bound widget when that widget also
 * implements StopRefreshInterface: items go to addItems, and the finish flag goes to stopRefresh.
 * The widget is read through the inherited weak reference, so a widget that has been collected or
 * does not match is skipped quietly.
 */
package com.wm.wmcommon.helper;

import com.wm.wmcommon.base.StopRefreshInterface;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.net.listener.WidgetInterface;

import java.util.List;

public class ListLoadingSubscriber<M> extends LoadingSubscriber<List<M>> {
    public ListLoadingSubscriber(WidgetInterface widgetInterface) {
        super(widgetInterface, false);
    }
    
    @Override
    protected void onSuccessWithNull(List<M> data) {
        StopRefreshInterface stopRefreshInterface = getStopInterface();
        if (stopRefreshInterface != null) {
            stopRefreshInterface.addItems(data);
        }
    }
    
    @Override
    protected void onFinish(boolean isSuccess) {
        StopRefreshInterface stopRefreshInterface = getStopInterface();
        if (stopRefreshInterface != null) {
            stopRefreshInterface.stopRefresh(isSuccess);
        }
    }
    
    private StopRefreshInterface getStopInterface() {
        // This returns null when the parent reports a null reference or the referent is not a
        // StopRefreshInterface.
        return !isNull() && mWeakReference.get() instanceof StopRefreshInterface
                ? (StopRefreshInterface) mWeakReference.get() : null;
    }
}
