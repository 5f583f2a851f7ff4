// Stand-in for me.zhouzhuo.zzimagebox.ZzImageBox, written for this project from the app's calls
// (AddGoodsActivity, EditGoodsActivity): a scrolling row of online images, each with a delete mark,
// followed by an add cell. Images are drawn by the OnlineImageLoader; taps go to the
// OnImageClickListener, which decides whether to call removeImage.
package me.zhouzhuo.zzimagebox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ZzImageBox extends HorizontalScrollView {
    private static final int TYPE_ONLINE = 1;

    private final LinearLayout mRow;
    private final List<String> mUrls = new ArrayList<>();
    private OnlineImageLoader mOnlineImageLoader;
    private OnImageClickListener mOnImageClickListener;

    public interface OnlineImageLoader {
        void onLoadImage(ImageView imageView, String url);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, String url, String tag, int type, ImageView imageView);

        void onDeleteClick(int position, String url, String tag, int type);

        void onAddClick();
    }

    public ZzImageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rebuild();
    }

    public void setOnlineImageLoader(OnlineImageLoader onlineImageLoader) {
        mOnlineImageLoader = onlineImageLoader;
        rebuild();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    public void addImageOnline(String url) {
        mUrls.add(url);
        rebuild();
    }

    public void removeImage(int position) {
        if (position >= 0 && position < mUrls.size()) {
            mUrls.remove(position);
            rebuild();
        }
    }

    public List<String> getAllImages() {
        return new ArrayList<>(mUrls);
    }

    public int getCount() {
        return mUrls.size();
    }

    private void rebuild() {
        mRow.removeAllViews();
        int size = dp(80);
        int margin = dp(4);
        for (int i = 0; i < mUrls.size(); i++) {
            final int position = i;
            final String url = mUrls.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            cell.addView(imageView, new FrameLayout.LayoutParams(size, size));
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(0xFFFFFFFF);
            delete.setBackgroundColor(0xFFE53935);
            delete.setGravity(Gravity.CENTER);
            cell.addView(delete, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.RIGHT));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onImageClick(position, url, null, TYPE_ONLINE, imageView);
                    }
                }
            });
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onDeleteClick(position, url, null, TYPE_ONLINE);
                    }
                }
            });
            if (mOnlineImageLoader != null) {
                mOnlineImageLoader.onLoadImage(imageView, url);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            mRow.addView(cell, lp);
        }
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setTextSize(32);
        add.setTextColor(0xFF666666);
        add.setBackgroundColor(0xFFDDDDDD);
        add.setGravity(Gravity.CENTER);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onAddClick();
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        mRow.addView(add, lp);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
