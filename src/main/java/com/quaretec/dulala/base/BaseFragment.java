/*
 * Fragment base that keeps the host context from onAttach and owns one reusable progress dialog.
 * showDoing shows the dialog; onDone dismisses it, and so does the fragment when its view is
 * destroyed.
 */
package com.quaretec.dulala.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.quaretec.dulala.view.DoingDialog;

public class BaseFragment extends Fragment {
    protected Context mContext;
    private DoingDialog mDoingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Must run while the fragment is attached, because the dialog is built from mContext, which is
     * null until onAttach.
     */
    public void showDoing(String tag, boolean cancelOnTouchOutside) {
        if (mDoingDialog == null) {
            mDoingDialog = new DoingDialog(mContext);
        }
        mDoingDialog.setTag(tag);
        mDoingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (!mDoingDialog.isShowing()) {
            mDoingDialog.show();
        }
    }

    public void onDone() {
        if (mDoingDialog != null && mDoingDialog.isShowing()) {
            mDoingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        onDone();
        super.onDestroyView();
    }
}
