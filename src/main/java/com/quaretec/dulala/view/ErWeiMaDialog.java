/*
 * Builds the dialog from a layout with a root view and two image views. It starts a Picasso load
 * into each image for every URL that is neither null nor empty, and closes on a click on the root.
 * A missing URL leaves that image view as the layout sets it.
 */
package com.quaretec.dulala.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quaretec.dulala.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the member's share poster above the QR image; a tap anywhere closes it.
 */
public class ErWeiMaDialog extends Dialog implements View.OnClickListener {

    private ImageView mImgPoster;
    private ImageView mImgQr;

    public ErWeiMaDialog(Context context, String poster, String qr) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.er_wei_ma_dialog);
        mImgPoster = (ImageView) findViewById(R.id.er_wei_ma_poster);
        mImgQr = (ImageView) findViewById(R.id.er_wei_ma_qr);
        findViewById(R.id.er_wei_ma_root).setOnClickListener(this);
        if (poster != null && !"".equals(poster)) {
            Picasso.with(context).load(poster).into(mImgPoster);
        }
        if (qr != null && !"".equals(qr)) {
            Picasso.with(context).load(qr).into(mImgQr);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the root id is handled; a click with any other id does nothing.
        switch (v.getId()) {
            case R.id.er_wei_ma_root:
                dismiss();
                break;
        }
    }
}
