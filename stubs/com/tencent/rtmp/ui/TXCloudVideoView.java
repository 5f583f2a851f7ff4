// Plain stand-in for the Tencent live player (com.tencent.rtmp), written for this project: no stream is
// fetched or decoded here; the player takes the URL and the view and reports its play events only.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The player's render view: a plain black frame (nothing is decoded, so nothing is drawn). */
public class TXCloudVideoView extends FrameLayout {
    private boolean showLog;

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    public void setLogMargin(float left, float right, float top, float bottom) {
        setPadding((int) left, (int) top, (int) right, (int) bottom);
    }

    public void showLog(boolean show) {
        showLog = show;
    }

    public void onDestroy() {
        removeAllViews();
    }
}
