/*
 * Base screen that every subclass builds on. onCreate registers the screen with ActivityManager
 * and installs a frame holding a title bar and a content area, and the overridden setContentView
 * inflates the subclass layout into that area. The screen also owns one reusable progress dialog,
 * shown by showDoing and hidden by onDone. It can unwind the stack to a given screen class and
 * optionally hand that screen an object through reInit.
 */
package com.quaretec.dulala.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quaretec.dulala.R;
import com.quaretec.dulala.view.DoingDialog;
import com.quaretec.dulala.view.InfoDialog;
import com.quaretec.dulala.view.OnDialogClickListener;
import com.quaretec.dulala.view.TitleView;

/**
 * The screen's layout goes below a TitleView, which stays hidden until the screen shows it.
 */
public class BaseActivity extends AppCompatActivity {
    protected TitleView mTitleView;
    protected Context mContext;
    private FrameLayout mContent;
    private DoingDialog mDoingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getInstance().addActivity(this);
        // Calls the super version because the override below inflates into mContent, which has not
        // been looked up yet at this point.
        super.setContentView(R.layout.activity_base);
        mTitleView = (TitleView) findViewById(R.id.base_title_view);
        mContent = (FrameLayout) findViewById(R.id.base_content);
        mTitleView.setVisibility(View.GONE);
    }

    /**
     * Subclasses must call this after super.onCreate, because mContent is null before then. Each
     * call replaces the previously inflated layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        mContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    public void showDoing(String tag, boolean cancelOnTouchOutside) {
        if (mDoingDialog == null) {
            mDoingDialog = new DoingDialog(this);
        }
        mDoingDialog.setTag(tag);
        mDoingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // The tag and the touch-outside setting update even when the dialog is already showing;
        // show is skipped while the activity is finishing.
        if (!isFinishing() && !mDoingDialog.isShowing()) {
            mDoingDialog.show();
        }
    }

    public void onDone() {
        if (mDoingDialog != null && mDoingDialog.isShowing()) {
            mDoingDialog.dismiss();
        }
    }

    public void InfoDialog(Context context, String msg, OnDialogClickListener listener) {
        InfoDialog infoDialog = new InfoDialog(context);
        infoDialog.setMsg(msg);
        infoDialog.setOnDialogClickListener(listener);
        infoDialog.show();
    }

    /**
     * Finishes the screens above cls; when no cls screen is open, opens cls on a cleared stack.
     */
    public void popToActivity(Class<?> cls) {
        if (!ActivityManager.getInstance().popToActivity(cls)) {
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            ActivityManager.getInstance().finishAllActivity();
        }
    }

    public void popToActivityAndReInit(Class<?> cls, Object obj) {
        // When cls was not open, the new screen registers only in its own later onCreate. The
        // lookup below then finds nothing, and reInit is not called.
        popToActivity(cls);
        BaseActivity activity = (BaseActivity) ActivityManager.getInstance().getActivity(cls);
        if (activity != null) {
            activity.reInit(obj);
        }
    }

    protected void reInit(Object obj) {
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog before the window goes away, then drops this screen from
        // the stack.
        onDone();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
