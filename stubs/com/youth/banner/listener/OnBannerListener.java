// Stand-in for com.youth.banner.listener.OnBannerListener, written for this project from the app's
// callers: Banner reports the tapped page's position.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
