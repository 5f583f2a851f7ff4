/*
 * Accepts a click only when more than MIN_CLICK_DELAY_TIME milliseconds, 500 by default, have
 * passed since the last accepted click.
 */
package com.quaretec.dulala.view;

import android.view.View;

import java.util.Calendar;

/**
 * 自定义有效触发单击事件监听器
 */

public abstract class NoDoubleClickListener implements View.OnClickListener{

    public int MIN_CLICK_DELAY_TIME = 500;
    private long last_time = 0;

    public NoDoubleClickListener(){

    }

    public NoDoubleClickListener(int delayTime){
        this.MIN_CLICK_DELAY_TIME = delayTime;
    }

    public abstract void noDoubleClick(View v);

    /**
     * 单击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        long current_time = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks leave last_time unchanged: with clicks at 1000, 1400 and 1600 ms, the
        // second is dropped and the third passes.
        if (current_time - last_time > MIN_CLICK_DELAY_TIME){
            last_time = current_time;
            //有效点击
            noDoubleClick(v);
        }
    }
}
