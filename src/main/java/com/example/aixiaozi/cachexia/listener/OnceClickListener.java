/*
 * Click listener that drops rapid repeat taps: a click reaches onNoDoubleClick only when more than
 * 800 ms have passed since the last accepted click.
 */
package com.example.aixiaozi.cachexia.listener;

import android.view.View;

import java.util.Calendar;

public abstract class OnceClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strict greater-than, so a second tap exactly 800 ms later is still ignored;
        // lastClickTime starts at 0, so the first tap always passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
    public abstract void onNoDoubleClick(View v);
}
