/*
 * Runtime-retained screen settings read through mSpread; BaseRecyclerFragment treats contentLayout
 * 0 as its default layout and enables load-more only when loadMore is true.
 */
package com.wm.wmcommon.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Spread {

    int rootLayout() default 0;

    int contentLayout() default 0;

    String title() default "";

    boolean hiddeToolbar() default false;

    boolean loadMore() default false;
}
