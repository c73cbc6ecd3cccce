/*
 * A picker that hosts a WheelTime inside the pickerview_time layout and starts at the current
 * time. setDate loads a date into the wheels. On submit, onClick parses WheelTime's text with the
 * pattern yyyy-M-d H:m into a Calendar and hands it to the listener, then dismisses. Cancel, or
 * submit with no listener set, only dismisses.
 */
package com.renronix.helper.outside.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.renronix.helper.outside.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 从底部弹出的日期时间选择；确定时回报所选时间
 */
public class TimePickerPopupView extends BasePickerView implements View.OnClickListener {
    private final WheelTime mWheelTime;
    private final TextView mTitle;
    private OnTimeSelectListener mTimeSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(Calendar date);
    }

    public TimePickerPopupView(Context context, TimePickerView.Type type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        mTitle = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        mWheelTime = new WheelTime(findViewById(R.id.timepicker), type);
        // Gives the wheels a starting value for when no setDate call follows.
        setDate(new Date());
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based (January is 0) and is passed unchanged, so WheelTime
        // receives it in that form; seconds are not passed.
        mWheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        mWheelTime.setCyclic(cyclic);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.mTimeSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && mTimeSelectListener != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                // The unpadded pattern letters accept both one- and two-digit month, day, hour and
                // minute, such as 3 or 03; the resulting Calendar has seconds set to zero.
                calendar.setTime(new SimpleDateFormat("yyyy-M-d H:m", Locale.getDefault()).parse(mWheelTime.getTime()));
                mTimeSelectListener.onTimeSelect(calendar);
            } catch (ParseException e) {
                // On a parse failure the method returns before dismiss, so the popup stays open
                // and the listener is not called.
                return;
            }
        }
        dismiss();
    }
}
