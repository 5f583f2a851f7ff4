/*
 * Untitled dialog that shows a phone number with cancel and call buttons, and acts as its own
 * click listener. Cancel just closes it, while call hands the number to the system dialer and then
 * closes it. setPhoneNumber can replace the number later, keeping the shown text and the dialled
 * number the same.
 */
package com.quaretec.dulala.view.logistics_nifo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quaretec.dulala.R;

/**
 * Asks before calling a number from the parcel trace; 呼叫 opens the dialer with it.
 */
public class CallPhoneDialog extends Dialog implements View.OnClickListener {

    private TextView mTvPhone;
    private String mPhoneNumber;

    public CallPhoneDialog(Context context, String phoneNumber) {
        super(context);
        // The window feature must be requested before setContentView, or Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_phone_dialog);
        mTvPhone = (TextView) findViewById(R.id.call_phone_number);
        findViewById(R.id.call_phone_cancel).setOnClickListener(this);
        findViewById(R.id.call_phone_call).setOnClickListener(this);
        // Runs only after mTvPhone is found, since setPhoneNumber writes into it.
        setPhoneNumber(phoneNumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
        mTvPhone.setText(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone_cancel:
                dismiss();
                break;
            case R.id.call_phone_call:
                // ACTION_DIAL only fills in the dialer from the tel: URI and the user still places
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNumber));
                getContext().startActivity(intent);
                dismiss();
                break;
        }
    }
}
