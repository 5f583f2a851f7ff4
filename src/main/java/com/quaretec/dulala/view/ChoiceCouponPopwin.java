/*
 * Shows a full-width popup listing the coupons carried in an order-info bean and lets the user
 * pick one. The constructor pulls the coupon list out of the bean and binds CouponAdapter. A row
 * tap records the position in the adapter and the coupon in couponBean, then redraws. The OK
 * button wired by setOnFinishInput passes the remembered coupon to OnPass and closes the popup,
 * while cancel just closes it.
 */
package com.quaretec.dulala.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.model.JsOrderInfoBean;

import java.util.List;

public class ChoiceCouponPopwin extends PopupWindow {
    private View view;
    private Context mContext;
    private ListView listv;
    private TextView mOk;
    private List<JsOrderInfoBean.DataBean.DiscountBean.CouponBean> coupons;
    private JsOrderInfoBean.DataBean.DiscountBean.CouponBean couponBean;
    private TextView mCancel;
    private final CouponAdapter couponAdapter;

    public ChoiceCouponPopwin(Activity context, JsOrderInfoBean bean) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        //获取popwin对应的布局view
        view = inflater.inflate(R.layout.layout_choice_coupe, null);
        mContext = context;
        // Throws if the bean lacks its data or discount section; the list is shared with the
        // adapter, which changes each drawn coupon's selected flag.
        coupons = bean.getData().getDiscount().getCoupon();

        listv = (ListView) view.findViewById(R.id.listv);
        mOk = (TextView) view.findViewById(R.id.ok);
        mCancel = (TextView) view.findViewById(R.id.cancel);

        couponAdapter = new CouponAdapter(context, coupons);
        listv.setAdapter(couponAdapter);
        listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter draws the mark from pos, while couponBean keeps the chosen object
                // for the OK button; both are set before the redraw.
                couponAdapter.setPos(position);
                couponBean = coupons.get(position);
                getData(coupons.get(position));
                couponAdapter.notifyDataSetChanged();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置弹出窗口的宽高
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);

        this.setTouchable(true);
        this.setFocusable(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //设置popwin弹进弹出动画
        this.setAnimationStyle(R.style.take_popwin_anim);
    }

    public void setOnFinishInput(final OnPass pass) {
        // OK does nothing until this is called, and also while no row has been tapped, since
        // couponBean starts null.
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponBean!=null){
                    pass.pass(couponBean);
                    dismiss();
                }
            }
        });
    }


    public interface OnPass {
        void pass(JsOrderInfoBean.DataBean.DiscountBean.CouponBean bean);
    }

    public String getBean() {

        return "";
    }

    public void getData(JsOrderInfoBean.DataBean.DiscountBean.CouponBean bean) {

    }

    public final class ViewHolder {
        public TextView name, enough, deduct, time;
        public ImageView status;
        public int pos;
    }


    public class CouponAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JsOrderInfoBean.DataBean.DiscountBean.CouponBean> list;
        /**
         * Marks that nothing is selected: it matches no row while the list has fewer than 65535
         * coupons.
         */
        private int pos = 0XFFFF;


        public CouponAdapter(Context context, List<JsOrderInfoBean.DataBean.DiscountBean.CouponBean> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.item_choice_coupon, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.deduct = (TextView) convertView.findViewById(R.id.deduct);
                holder.enough = (TextView) convertView.findViewById(R.id.enough);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.status = (ImageView) convertView.findViewById(R.id.status);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Besides the icon, each drawn row writes its selected flag back into the coupon bean;
            // only rows that get drawn are updated, so off-screen items keep their last value.
            if (pos == position) {
                holder.status.setImageResource(R.mipmap.choose2);
                list.get(position).setTrue(true);
            } else {
                holder.status.setImageResource(R.mipmap.wchoose2);
                list.get(position).setTrue(false);
            }

            // Amount, threshold and name come from the nested coupon definition, while the
            // validity period comes from the entry itself, joined as start-end.
            holder.deduct.setText("¥" + list.get(position).getBelongs_to_coupon().getDeduct());
            holder.enough.setText("满" + list.get(position).getBelongs_to_coupon().getEnough() + "立减");
            holder.name.setText("" + list.get(position).getBelongs_to_coupon().getName());
            holder.time.setText(list.get(position).getTime_start() + "-" + list.get(position).getTime_end());


            return convertView;
        }

    }
}
