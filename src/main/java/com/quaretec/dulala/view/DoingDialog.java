/*
 * Loading dialog that plays a frame animation while visible and reports cancellation with a
 * caller-chosen tag. The constructor registers the dialog as its own cancel listener, so a
 * back-key cancel reaches onCancel, which forwards the tag to the optional OnDoingCancelListener.
 * show starts the animation and dismiss stops it.
 */
package com.quaretec.dulala.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.quaretec.dulala.R;

public class DoingDialog extends Dialog implements DialogInterface.OnCancelListener {

    private AnimationDrawable aniDraw;
    private String tag;
    private OnDoingCancelListener mListener;

    public DoingDialog(Context context) {
        super(context, R.style.dialog);
        setOnCancelListener(this);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.loading_dialog);
        // The image view's background must be an AnimationDrawable, otherwise this cast throws.
        aniDraw = (AnimationDrawable) ((ImageView) findViewById(R.id.loadingImageView)).getBackground();
        // The back key cancels the dialog while outside touches do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Starts the animation before the dialog appears so its first frame is already running.
        if (aniDraw != null) {
            aniDraw.start();
        }
        super.show();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is optional; the tag is null unless setTag was called.
        if (mListener != null) {
            mListener.onDoingCancel(tag);
        }
    }

    @Override
    public void dismiss() {
        if (aniDraw != null) {
            aniDraw.stop();
        }
        super.dismiss();
    }

    public void setOnDoingCancelListener(OnDoingCancelListener listener) {
        this.mListener = listener;
    }

    public interface OnDoingCancelListener {
        void onDoingCancel(String tag);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
