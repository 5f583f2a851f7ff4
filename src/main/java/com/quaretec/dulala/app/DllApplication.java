/*
 * Sets up process-wide state once, when the app process starts. onCreate stores this object in a
 * static field, builds the shared SpUtil and registers the app id from string resources with the
 * IWXAPI handle. The static getters then hand these out to the rest of the app, and they return
 * null until onCreate has run.
 */
package com.quaretec.dulala.app;

import android.app.Application;

import com.quaretec.dulala.R;
import com.quaretec.dulala.utils.SpUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class DllApplication extends Application {
    private static DllApplication instance;
    private static IWXAPI mWxApi;
    private SpUtil spUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        spUtil = new SpUtil(this);
        registToWX();
    }

    private void registToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false);
        mWxApi.registerApp(getString(R.string.wx_app_id));
    }

    public static DllApplication getInstance() {
        return instance;
    }

    public SpUtil getSpUtil() {
        return spUtil;
    }

    public static IWXAPI getmWxApi() {
        return mWxApi;
    }
}
