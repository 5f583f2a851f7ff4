/*
 * Computes the height of the bottom on-screen bar as the gap between the display's full pixel
 * height and the height the default display reports for app content. The full height is read by
 * calling Display.getRealMetrics through reflection. The content height comes from getMetrics.
 * getBottomStatusHeight calls the other two helpers, and each helper fetches its own WindowManager
 * from the given Context, so they share no state.
 */
package com.quaretec.dulala.ui.classification;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class VirtualkeyboardHeight {


    /**
     * 获取屏幕真实高度（含底部虚拟按键）
     */
    public static int getRealScreenHeight(Context context){
        // Stays 0 if the reflective lookup or call throws, and that 0 is what the caller receives.
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            // The method is looked up by name; where Display has no such public method, getMethod
            // throws NoSuchMethodException, which the catch below absorbs.
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * 获取底部虚拟键盘高度
     */

    public static int getBottomStatusHeight(Context context){
        int totalHeight = getRealScreenHeight(context);
        int contentHeight = getScreenHeight(context);
        // Example: 1920 real minus 1794 content gives 126. When getRealScreenHeight returns 0 the
        // result is minus the content height.
        return totalHeight -contentHeight;
    }

    /**
     * 获取内容区域高度
     */

    public static int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // This height can be smaller than the real height, and getBottomStatusHeight depends on
        // that gap.
        return outMetrics.heightPixels;
    }

}
