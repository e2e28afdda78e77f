/*
 * A countdown widget that shows the time left until a target moment given in epoch seconds, as a
 * day label and two-digit hour, minute and second fields. setTime splits the remaining seconds
 * into days, hours, minutes and seconds, draws them, and schedules tickRunnable on a main-thread
 * handler. Each tick decrements those four fields with borrowing and reposts itself one second
 * later. When days would drop below zero the chain stops, and the listener's fail() is called
 * unless setTime saw exactly zero seconds left.
 */
package com.tormeren.duobao.ui.main.widget.time;

import app.countdown.CountDownLifecycleObserver;
import app.countdown.StubTask;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.lifecycle.LifecycleOwner;

import com.tormeren.duobao.utils.LifecycleHelper;
import com.gewi.zcdzt.R;

public class CountDownViewNoDay extends LinearLayout {

    /**
     * Remaining time split into units. setTime fills them and tickRunnable decrements them in
     * place; after borrowing, hours stay in 0–23 and minutes and seconds in 0–59.
     */
    public long days;
    public long hours;
    public long minutes;
    public long seconds;
    public View rootView;
    public TextView dayText;
    public TextView symbolHourText;
    public TextView symbolMinuteText;
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;
    /**
     * Bound to the main looper, so tickRunnable runs on the UI thread, where it may update the
     * TextViews.
     */
    public Handler handler;
    public StubTask timeListener;
    /**
     * True only when setTime found exactly zero seconds left; while true, the end of the countdown
     * does not call fail().
     */
    public boolean finished = false;

    public CountDownViewNoDay(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // With attachToRoot true, the layout is added as children of this LinearLayout and the
        // returned view is this widget itself, so the lookups below search the inflated children.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_time_countdown_noday, this, true);
        this.dayText = rootView.findViewById(R.id.day);
        this.symbolHourText = rootView.findViewById(R.id.clwelfare_countdown_hour_text);
        this.symbolMinuteText = rootView.findViewById(R.id.clwelfare_countdown_minute_text);
        this.hourText = rootView.findViewById(R.id.clwelfare_countdown_hour);
        this.minuteText = rootView.findViewById(R.id.clwelfare_countdown_minute);
        this.secondText = rootView.findViewById(R.id.clwelfare_countdown_second);
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The target is in epoch seconds, because the current time is divided by 1000 before
     * subtracting. Example: 90061 seconds left gives days 1 (86400), hours 1 (3600), minutes 1
     * (60) and seconds 1. Removing any pending tick before posting keeps repeated calls from
     * running two tick chains, which would count down twice per second.
     */
    public void setTime(long time) {
        long totalSeconds = time - System.currentTimeMillis() / 1000;
        finished = totalSeconds == 0;
        days = totalSeconds / (DateUtils.DAY_IN_MILLIS / 1000);
        hours = ((totalSeconds - (days * (DateUtils.DAY_IN_MILLIS / 1000)))) / (DateUtils.HOUR_IN_MILLIS / 1000);
        minutes = ((totalSeconds - (days * (DateUtils.DAY_IN_MILLIS / 1000)) - (hours * (DateUtils.HOUR_IN_MILLIS / 1000)))) / (DateUtils.MINUTE_IN_MILLIS / 1000);
        seconds = ((totalSeconds - (days * (DateUtils.DAY_IN_MILLIS / 1000)) - (hours * (DateUtils.HOUR_IN_MILLIS / 1000)) - (minutes * (DateUtils.MINUTE_IN_MILLIS / 1000))));
        updateDisplay();
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * The day count appears in red inside the label only when days is positive, and the hour field
     * and its symbol are hidden when hours is zero. Tens and units are printed separately, so 7
     * shows as "07".
     */
    public final void updateDisplay() {
        if (days > 0) {
            String timeString = "即将领取<font color='#F65348'>" + days + "</font>天";
            dayText.setText(HtmlCompat.fromHtml(timeString, Html.FROM_HTML_MODE_LEGACY));
        } else {
            dayText.setText("即将领取");
        }
        if (hours > 0) {
            symbolHourText.setVisibility(VISIBLE);
            hourText.setVisibility(VISIBLE);
            hourText.setText(hours / 10 + "" + hours % 10);
        } else {
            symbolHourText.setVisibility(GONE);
            hourText.setVisibility(GONE);
        }
        minuteText.setText(minutes / 10 + "" + minutes % 10);
        secondText.setText(seconds / 10 + "" + seconds % 10);
    }

    public void setTextColor(int textColor) {
        hourText.setTextColor(textColor);
        minuteText.setTextColor(textColor);
        secondText.setTextColor(textColor);
    }

    public void setSymbolTipColor(int resource) {
        symbolHourText.setTextColor(resource);
        symbolMinuteText.setTextColor(resource);
    }

    public void setTextSize(float textSize) {
        symbolHourText.setTextSize(textSize);
        symbolMinuteText.setTextSize(textSize);
        hourText.setTextSize(textSize);
        minuteText.setTextSize(textSize);
        secondText.setTextSize(textSize);
    }

    /**
     * Color.parseColor accepts strings such as "#RRGGBB". An unparsable string throws, and the
     * exception is caught and printed, leaving the backgrounds unchanged.
     */
    public void setBackgroundColor(String bgColor) {
        try {
            int bgcolor = Color.parseColor(bgColor);
            hourText.setBackgroundColor(bgcolor);
            minuteText.setBackgroundColor(bgcolor);
            secondText.setBackgroundColor(bgcolor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextPadding(int padding) {
        hourText.setPadding(padding, padding, padding, padding);
        minuteText.setPadding(padding, padding, padding, padding);
        secondText.setPadding(padding, padding, padding, padding);
    }

    /**
     * The override sends the resource to the three number fields instead of this layout's own
     * background.
     */
    @Override
    public void setBackgroundResource(int bgResource) {
        hourText.setBackgroundResource(bgResource);
        minuteText.setBackgroundResource(bgResource);
        secondText.setBackgroundResource(bgResource);
    }

    public void setDayTextVisible(int visible) {
        dayText.setVisibility(visible);
    }

    /**
     * The helper is created only on the first call; later calls are ignored, even with another
     * owner.
     */
    public void bindLifecycle(LifecycleOwner owner) {
        if (lifecycleHelper == null) {
            lifecycleHelper = new LifecycleHelper(owner);
            lifecycleHelper.destroyListener = new CountDownLifecycleObserver(this);
        }
    }

    public LifecycleHelper lifecycleHelper;

    /**
     * Borrowing example: at 1 day 0:00:00 a tick gives 0 days 23:59:59 and keeps running; at 0
     * days 0:00:00 days becomes -1, and the chain stops without redrawing.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // 逐级借位：秒 -> 分 -> 时 -> 天，天数小于 0 时结束
            boolean shouldContinue = true;
            if (--seconds < 0) {
                seconds = 59;
                if (--minutes < 0) {
                    minutes = 59;
                    if (--hours < 0) {
                        hours = 23;
                        shouldContinue = --days >= 0;
                    }
                }
            }
            if (shouldContinue) {
                updateDisplay();
                // Reposting from inside the runnable keeps the one-second loop going until
                // shouldContinue is false.
                handler.postDelayed(tickRunnable, DateUtils.SECOND_IN_MILLIS);
            } else {
                if (handler != null) {
                    handler.removeCallbacks(tickRunnable);
                }
                // fail() is the only callback fired at the end of the countdown.
                if (!finished && timeListener != null) {
                    timeListener.fail();
                }
            }
        }
    };

    public void setOnTimeListener(StubTask listener) {
        this.timeListener = listener;
    }
}
