// Plain stand-in for the Tencent live player (com.tencent.rtmp), written for this project: no stream is
// fetched or decoded here; the player takes the URL and the view and reports its play events only.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * startPlay checks the URL against the play type (0, live RTMP, takes an rtmp:// URL; 1 to 4 take
 * http(s) URLs) and then reports, on the main thread, the begin event (2004) and one net status;
 * stopPlay stops and drops any event not yet delivered.
 */
public class TXLivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private boolean hardwareDecode;
    private int renderRotation;
    private int renderMode;
    private String playUrl;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public int startPlay(String url, int type) {
        if (url == null || type < 0 || type > 4) {
            return -1;
        }
        String lower = url.toLowerCase();
        boolean fits = type == 0 ? lower.startsWith("rtmp://")
                : lower.startsWith("http://") || lower.startsWith("https://");
        if (!fits) {
            return -2;
        }
        handler.removeCallbacksAndMessages(null);
        playUrl = url;
        playing = true;
        event(2004, "视频播放开始");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    listener.onNetStatus(new Bundle());
                }
            }
        });
        return 0;
    }

    public int stopRecord() {
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        playUrl = null;
        return 0;
    }

    private void event(final int event, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", message);
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}
