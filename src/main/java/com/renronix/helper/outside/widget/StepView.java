/*
 * A horizontal row of equal-width steps with one TextView per title, rebuilt from scratch whenever
 * the titles or the completed count change. The first mCompleteStep steps get a filled dot, blue
 * text and the selected state; the rest get an empty dot and gray text.
 */
package com.renronix.helper.outside.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renronix.helper.outside.R;

import java.util.List;

/**
 * 订单流程：每个步骤一个标题，前 completeStep 个已完成
 */
public class StepView extends LinearLayout {
    private List<String> mTitles;
    private int mCompleteStep;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStepTitles(List<String> titles) {
        this.mTitles = titles;
        build();
    }

    public void setCompleteStep(int completeStep) {
        this.mCompleteStep = completeStep;
        build();
    }

    private void build() {
        // Clearing first makes repeated calls replace the row instead of adding to it; with null
        // titles the row stays empty.
        removeAllViews();
        if (mTitles == null) {
            return;
        }
        for (int i = 0; i < mTitles.size(); i++) {
            // Example: 4 titles and completeStep 2 mark steps 0 and 1 as done; a count above 4
            // marks all of them, and 0 or a negative count marks none.
            boolean done = i < mCompleteStep;
            TextView step = new TextView(getContext());
            step.setGravity(Gravity.CENTER);
            step.setText((done ? "●\n" : "○\n") + mTitles.get(i));
            step.setSelected(done);
            step.setTextColor(getResources().getColor(done ? R.color.blue : R.color.gray));
            // A width of 0 with weight 1 splits the row's width equally among the steps.
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
