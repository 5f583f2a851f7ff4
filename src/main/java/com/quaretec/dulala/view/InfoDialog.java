/*
 * Builds a confirm-or-cancel dialog from the group-delete layout, with a message line set through
 * setMsg. Button taps go to an OnDialogClickListener and then close the dialog. Taps on the root
 * view go to a plain click listener and leave the dialog open. Assigning either listener stops
 * outside touches from closing the dialog, and clearing one lets them close it again.
 */
package com.quaretec.dulala.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaretec.dulala.R;

 public class InfoDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener listener;
    private OnDialogClickListener dialogClickListener;
    private TextView confirm,cancel;
    private TextView tv_msg;


    public InfoDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog_group_delete);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID == 0){
            return;
        }
        super.setContentView(layoutResID);
        findViewById(R.id.root_view).setOnClickListener(this);
        confirm = (TextView)findViewById(R.id.bt_confirm);
        cancel = (TextView)findViewById(R.id.bt_cancle);
        tv_msg = (TextView)findViewById(R.id.tv_msg);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    /**
     * Works only after the layout is set, because tv_msg is bound in setContentView.
     */
    public void setMsg(String msg) {
        tv_msg.setText(msg);
    }
    public void setOnClickListener(View.OnClickListener l) {
        listener = l;

        if (l != null){
            setCanceledOnTouchOutside(false);
        }else{
            setCanceledOnTouchOutside(true);
        }

    }

    /**
     * Both setters write the same outside-touch flag, so whichever runs last decides it.
     */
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
                }
                break;
            case R.id.bt_cancle:
                if (dialogClickListener != null){
                    dialogClickListener.onCancel();
                    dismiss();
                }
                break;
            case R.id.bt_confirm:
                if (dialogClickListener != null){
                    // The confirm path always reports an empty description string to onOk.
                    dialogClickListener.onOk("");
                    dismiss();
                }
                break;
        }
    }



}
