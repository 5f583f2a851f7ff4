// Stand-in for com.youth.banner.loader.ImageLoader, written for this project from the app's
// subclasses (HomeFragment, GoodsDetailsActivity): Banner asks it to put each path into a page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
