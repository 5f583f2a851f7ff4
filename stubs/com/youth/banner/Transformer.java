// Stand-in for com.youth.banner.Transformer, written for this project from the app's calls
// (Transformer.Default given to Banner.setBannerAnimation): a page transformer for the banner's pager.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class Transformer implements ViewPager.PageTransformer {

    /** The plain slide: pages keep their place, alpha and scale. */
    public static final Transformer Default = new Transformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    };
}
