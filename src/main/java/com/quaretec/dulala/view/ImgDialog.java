/*
 * Shows an image in an interactiveDialog-styled dialog and loads it through Picasso. Taps on the
 * root view go to an outside click listener and then close the dialog. Taps on the image close it
 * only when a dialog listener is set. Setting either listener also stops outside touches from
 * closing it.
 */
package com.quaretec.dulala.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.squareup.picasso.Picasso;

 public class ImgDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener listener;
    private OnDialogClickListener dialogClickListener;
    private TextView confirm,cancel;
    private TextView tv_msg;
    private ImageView mImg;
    public ImgDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_img);
    }

    @Override
    public void setContentView(int layoutResID) {
        // A zero resource id skips inflation and leaves every view unbound.
        if (layoutResID == 0){
            return;
        }
        super.setContentView(layoutResID);
        findViewById(R.id.root_view).setOnClickListener(this);
        mImg = findViewById(R.id.img);
        mImg.setOnClickListener(this);
    }
     public void setImg(String img) {
         // An empty string skips the load and keeps the current image, while null still reaches
         // Picasso.
         if (!("").equals(img)){
             Picasso.with(getContext()).load(img).into(mImg);
         }
     }
    public void setOnClickListener(View.OnClickListener l) {
        listener = l;

        if (l != null){
            setCanceledOnTouchOutside(false);
        }else{
            setCanceledOnTouchOutside(true);
        }

    }

    public void setOnDialogClickListener(OnDialogClickListener l){
        dialogClickListener = l;

        if (l != null){
            setCanceledOnTouchOutside(false);
        }else{
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.root_view:
                if (listener != null){
                    listener.onClick(v);
                    // The dialog closes only after the callback runs, and only when a listener is
                    // set; with none, a root tap does nothing.
                    dismiss();
                }
                break;
            case R.id.img:
                if (dialogClickListener != null){
                    dismiss();
                }
                break;
        }
    }



}
