/*
 * Backs a ListView with a list of category entries and one selected index. setData swaps in a new
 * list and changeSelected moves the highlight, and each then calls notifyDataSetChanged so the
 * list redraws. getView paints every row from the list and the index. setData does not touch the
 * index, so it carries over to new data.
 */
package com.quaretec.dulala.ui.classification;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.model.ClassificationListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Left column of the category screens: one name per row, the selected row highlighted. Row 0
 * starts selected.
 */
public class TypeLeftAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list starts empty so getCount is 0 before setData. setData keeps the caller's list
     * itself, and a null list would make getCount throw.
     */
    private List<ClassificationListBean.DataBeanX.DataBean> mData = new ArrayList<>();
    private int mSelectedPosition;

    public TypeLeftAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ClassificationListBean.DataBeanX.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<ClassificationListBean.DataBeanX.DataBean> getData() {
        return mData;
    }

    /**
     * Skips the redraw when the position is already selected. There is no range check, so an
     * out-of-range position just leaves every row unhighlighted.
     */
    public void changeSelected(int position) {
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.type_left_adapter_item, parent, false);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.type_left_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvName.setText(mData.get(position).getName());
        // Both branches set the background and text color because a recycled row keeps whatever
        // colors its previous position had.
        if (position == mSelectedPosition) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.mm_red));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView mTvName;
    }
}
