/*
 * Callbacks a data source uses to hand over a page of items and to report whether loading
 * succeeded.
 */
package com.wm.wmcommon.base;

import java.util.List;

public interface StopRefreshInterface {

    void stopRefresh(boolean success);

    void addItems(List<?> data);
}
