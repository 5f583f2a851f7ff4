package com.quaretec.dulala.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over one row layout with optional header rows above the data rows. Positions passed
 * to getItem are adapter positions, header rows included.
 */
public abstract class WanAdapter<T> extends RecyclerView.Adapter<WanViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClickListener(int position, T item);
    }

    private static final int TYPE_HEADER = 100000;

    protected Context mContext;
    private int mLayoutId;
    private List<T> mDatas;
    private List<View> mHeaderViews = new ArrayList<>();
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

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public T getItem(int position) {
        return mDatas.get(position - mHeaderViews.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER + position;
        }
        return 0;
    }

    @Override
    public WanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER) {
            return new WanViewHolder(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new WanViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(WanViewHolder holder, int position) {
        if (position < mHeaderViews.size()) {
            return;
        }
        convert(holder, getItem(position), position - mHeaderViews.size());
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mDatas.size();
    }
}
