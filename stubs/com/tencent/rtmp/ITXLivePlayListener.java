// Plain stand-in for the Tencent live player (com.tencent.rtmp), written for this project: no stream is
// fetched or decoded here; the player takes the URL and the view and reports its play events only.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
