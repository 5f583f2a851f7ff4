/*
 * A RecyclerView holder that caches child-view lookups by id and offers chainable setters that
 * write text and images into the row. The adapter-aware constructor can also wire row clicks to
 * the adapter's item-click listener.
 */
package com.quaretec.dulala.view;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class WanViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews;

    protected WanViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * The listener is checked only once, here, so a holder created while the adapter has no
     * item-click listener never reports clicks.
     */
    public <T> WanViewHolder(View itemView, final WanAdapter<T> adapter) {
        super(itemView);
        mViews = new SparseArray<>();
        if (adapter.getItemClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported index subtracts the header count from the adapter position;
                    // e.g. with one header, the row at adapter position 3 reports 2.
                    adapter.getItemClickListener().onItemClickListener(getAdapterPosition() - adapter.getHeaderViewsCount(), adapter.getItem(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * The first call per id runs findViewById and caches the result, and later calls reuse it. A
     * null result is cached too, but it is looked up again next time. The cast is unchecked, so a
     * wrong target type throws ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public WanViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public WanViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    // Image loading is not implemented; the holder is returned unchanged.
    public WanViewHolder setImageUrl(@IdRes int viewId, @Nullable String url, @DrawableRes int placeholderResId) {
        return this;
    }
}
