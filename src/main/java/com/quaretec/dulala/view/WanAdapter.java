/*
 * Binds a list to a RecyclerView with a single row layout. onCreateViewHolder inflates that layout
 * for each holder, and onBindViewHolder passes the holder, the item and its position to the
 * subclass's convert. The adapter keeps the caller's list and reads it on every count and item
 * call, so changes to the list appear after a notify call.
 */
package com.quaretec.dulala.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over one row layout; it has no header rows.
 */
public abstract class WanAdapter<T> extends RecyclerView.Adapter<WanViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClickListener(int position, T item);
    }

    protected Context mContext;
    private int mLayoutId;
    private List<T> mDatas;
    private OnItemClickListener<T> mItemClickListener;

    public WanAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    protected abstract void convert(WanViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public OnItemClickListener<T> getItemClickListener() {
        return mItemClickListener;
    }

    /**
     * Always 0, so an adapter position is the same as the list index.
     */
    public int getHeaderViewsCount() {
        return 0;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public WanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row gets proper layout params.
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new WanViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(WanViewHolder holder, int position) {
        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
