/*
 * A click handler for a state layout that returns the weakly held widget to its content view and
 * reruns its loading logic.
 */
package com.wm.wmcommon.helper;

import android.view.View;

import com.renronix.lib.net.listener.WidgetInterface;

import java.lang.ref.WeakReference;

public class StateLayoutDelegate implements View.OnClickListener {
    private WeakReference<WidgetInterface> mWeakReference;
    
    public StateLayoutDelegate(WidgetInterface widgetInterface) {
        mWeakReference = new WeakReference<>(widgetInterface);
    }
    
    @Override
    public void onClick(View view) {
        // The reference may already be cleared once the widget is collected; in that case the
        // click does nothing.
        if (mWeakReference != null && mWeakReference.get() != null) {
            mWeakReference.get().showContentView();
            mWeakReference.get().onProcessLogic();
        }
    }
}
