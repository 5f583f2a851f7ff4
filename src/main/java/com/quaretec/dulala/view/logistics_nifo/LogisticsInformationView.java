/*
 * Vertical trace rebuilt on each setLogisticsDataList call, with one inflated row per record
 * showing its time and text, and the first row in red. Each phone-pattern match in a record's text
 * becomes a clickable span that passes the matched number to the listener set on the view.
 */
package com.quaretec.dulala.view.logistics_nifo;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parcel trace, newest record first as given. Phone numbers in a record are links that
 * report the number to the phone click listener.
 */
public class LogisticsInformationView extends LinearLayout {

    public interface OnPhoneClickListener {
        void onPhoneClick(String phone);
    }

    /**
     * Matches a mobile number (1, then 3–9, then nine digits) or a landline (0, two or three
     * digits, an optional hyphen, then seven or eight digits), e.g. 13812345678 or 0755-12345678;
     * the lookarounds reject matches inside longer digit runs.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("(?<!\\d)(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})(?!\\d)");

    private OnPhoneClickListener mOnPhoneClickListener;

    public LogisticsInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnPhoneClickListener(OnPhoneClickListener listener) {
        mOnPhoneClickListener = listener;
    }

    public void setLogisticsDataList(List<LogisticsData> logisticsDataList) {
        // Clears the old rows, so each call replaces the trace instead of appending to it.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < logisticsDataList.size(); i++) {
            // Passes this for layout params but does not attach; addView below attaches the row.
            View item = inflater.inflate(R.layout.logistics_information_view_item, this, false);
            TextView tvContext = (TextView) item.findViewById(R.id.logistics_item_context);
            TextView tvTime = (TextView) item.findViewById(R.id.logistics_item_time);
            View dot = item.findViewById(R.id.logistics_item_dot);
            tvTime.setText(logisticsDataList.get(i).getTime());
            tvContext.setText(linkPhones(logisticsDataList.get(i).getContext()));
            // Without LinkMovementMethod the clickable spans receive no taps.
            tvContext.setMovementMethod(LinkMovementMethod.getInstance());
            if (i == 0) {
                tvContext.setTextColor(getResources().getColor(R.color.mm_red));
                dot.setBackgroundResource(R.color.mm_red);
            }
            addView(item);
        }
    }

    private SpannableString linkPhones(String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = PHONE_PATTERN.matcher(text);
        while (matcher.find()) {
            // Each span keeps its own final copy of the match, so a tap reports that span's
            // number.
            final String phone = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read at tap time, so it may be set after the data; with none
                    // set, taps do nothing.
                    if (mOnPhoneClickListener != null) {
                        mOnPhoneClickListener.onPhoneClick(phone);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
