package com.sylaza.layout;

import android.view.View;

/**
 * Fades a view in when StateLayout switches to it; the view it leaves is hidden at once.
 */
public class FadeViewAnimProvider {
    private static final long DURATION = 200;

    public void showView(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION);
    }

    public void hideView(View view) {
        view.animate().cancel();
        view.setVisibility(View.GONE);
    }
}
