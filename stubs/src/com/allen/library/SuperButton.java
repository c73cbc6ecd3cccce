/*
 * Stand-in for SuperTextView's SuperButton (not served by any registry): a plain button whose look
 * comes from the layout's background.
 */
package com.allen.library;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SuperButton extends AppCompatButton {

    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
