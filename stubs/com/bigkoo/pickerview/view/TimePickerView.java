// Stand-in for Android-PickerView's TimePickerView: show() opens an AlertDialog built in code with
// Android's DatePicker and 24-hour TimePicker; the positive button (the submit text) hands the picked
// date and time (seconds 0) to the OnTimeSelectListener, the negative button (the cancel text) closes it.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final Calendar mDate;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private final String mTitleText;
    private final String mSubmitText;
    private final String mCancelText;
    private final int mGravity;
    private final boolean mOutSideCancelable;
    private AlertDialog mDialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar startDate, Calendar endDate, String titleText, String submitText,
                          String cancelText, int gravity, boolean outSideCancelable) {
        mContext = context;
        mListener = listener;
        mType = type;
        mDate = date;
        mStartDate = startDate;
        mEndDate = endDate;
        mTitleText = titleText;
        mSubmitText = submitText;
        mCancelText = cancelText;
        mGravity = gravity;
        mOutSideCancelable = outSideCancelable;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        Calendar initial = mDate != null ? (Calendar) mDate.clone() : Calendar.getInstance();

        final LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);

        final DatePicker datePicker = new DatePicker(mContext);
        if (mStartDate != null) {
            datePicker.setMinDate(mStartDate.getTimeInMillis());
        }
        if (mEndDate != null) {
            datePicker.setMaxDate(mEndDate.getTimeInMillis());
        }
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH));
        // Any one of year, month or day shows the whole DatePicker, and hour or minute the whole
        // TimePicker, while the library shows only the wheels whose flag is set.
        boolean showDate = shown(0) || shown(1) || shown(2);
        datePicker.setVisibility(showDate ? View.VISIBLE : View.GONE);
        content.addView(datePicker);

        final TimePicker timePicker = new TimePicker(mContext);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
        // Index 5 is never read, so no seconds column ever appears, whereas the library shows a
        // seconds wheel when type[5] is true.
        boolean showTime = shown(3) || shown(4);
        timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
        content.addView(timePicker);

        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(content);

        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitleText)
                .setView(scrollView)
                .setPositiveButton(mSubmitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        if (mListener != null) {
                            mListener.onTimeSelect(picked.getTime(), content);
                        }
                    }
                })
                .setNegativeButton(mCancelText, null)
                .create();
        mDialog.setCanceledOnTouchOutside(mOutSideCancelable);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setGravity(mGravity);
        }
        mDialog.show();
    }

    private boolean shown(int index) {
        return mType == null || (index < mType.length && mType[index]);
    }
}
