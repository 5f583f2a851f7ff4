/*
 * Binds cart rows to a RecyclerView and keeps a total-price label and a checkout-button label in
 * step with each row's selection flag. The row list, the header select-all icon and both labels
 * come from the caller and are changed in place, so the caller sees every selection and quantity
 * change made by tapping a row. A row's plus and minus buttons send a quantity change to the
 * server through getChangeNum. Only after the server answers with result 1 is the local count
 * updated and CountPrice rerun; result 0 sends the user to the login screen. Selection taps update
 * the row icon, then the header icon, then the totals.
 */
package com.quaretec.dulala.ui.shoppingcart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.ChangeNumBean;
import com.quaretec.dulala.model.ShoppingCartBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ShopingCatAdapter extends RecyclerView.Adapter<ShopingCatAdapter.ViewHolder> {
    /**
     * Shared with the caller by reference, so rows are read and changed in the caller's own list.
     */
    private List<ShoppingCartBean.DataBean> list;
    private final Context context;
    /**
     * Holds only the row view inflated most recently; each onCreateViewHolder call overwrites it.
     */
    private View view;
    /**
     * Starts from the constructor's value and is then changed by row taps here. A boolean is
     * passed by value, so this is a separate copy from any flag the caller keeps.
     */
    private boolean isAllChoose;
    /**
     * Header select-all icon: set to wchoose when a row is unchecked, and to choose when a tap
     * leaves every row checked.
     */
    private ImageView imageView;
    private TextView mTvZjg, mBtnJiesuan;
    /**
     * Results of the last CountPrice run. Both are reset at the start of each run.
     */
    private double zjg = 0.00;
    private int num = 0;
    private int mType = 0;//默认自购


    /**
     * Stores references only and computes nothing, so the labels keep their text until AllStatus
     * or CountPrice runs.
     */
    public ShopingCatAdapter(Context context, List<ShoppingCartBean.DataBean> list, ImageView imageView, boolean isAllChoose, TextView mTvZjg, TextView mBtnJiesuan) {
        this.context = context;
        this.list = list;
        this.imageView = imageView;
        this.isAllChoose = isAllChoose;
        this.mTvZjg = mTvZjg;
        this.mBtnJiesuan = mBtnJiesuan;
    }

    /**
     * Sets every row to the same selection, redraws all rows and recomputes the totals. On an
     * empty list the total shows 0.00 and the button shows "结算(0)".
     */
    public void AllStatus(boolean isTrue) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTrue(isTrue);
        }
        notifyDataSetChanged();
        CountPrice();
    }

    /**
     * Adds cost_price × total over the selected rows; a row without goods adds nothing. num counts
     * rows, not units. For example, rows "12.5"×2 and "3"×1 give 28.00 and "结算(2)". The total is
     * printed with two decimals, so a sum such as 0.1 + 0.2 shows as "0.30".
     */
    public void CountPrice() {
        // Reset first so each call recounts from scratch instead of adding onto the previous
        // total.
        zjg = 0.00;
        num = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isTrue()) {
                // cost_price is a string parsed on every pass. A value that is not a number throws
                // NumberFormatException out of CountPrice.
                zjg = zjg + (list.get(i).getGoods() == null ? 0 : Double.parseDouble(list.get(i).getGoods().getCost_price()) * list.get(i).getTotal());
                num++;
            }
        }
        mTvZjg.setText(String.format("%.2f", zjg));
        mBtnJiesuan.setText("结算(" + num + ")");

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The false flag inflates the row without attaching it, which leaves RecyclerView to add
        // it.
        view = LayoutInflater.from(context).inflate(R.layout.shopping_cat_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Rows without goods get no text, image or click listeners.
        if (list.get(position).getGoods()!=null) {
            // No image load is started when the thumb is null or empty.
            if (list.get(position).getGoods() != null && list.get(position).getGoods().getThumb() != null && !"".equals(list.get(position).getGoods().getThumb())) {
                Picasso.with(context).load(list.get(position).getGoods().getThumb()).into(viewHolder.mItemGoodsPic);
            }

            viewHolder.mGoodsName.setText(list.get(position).getGoods().getTitle());
            viewHolder.mGoodsPrice.setText("¥ " + list.get(position).getGoods().getCost_price());
            viewHolder.mGoodsNum.setText(list.get(position).getTotal() + "");


            // The icon follows the row's flag, so the redraw that AllStatus triggers shows the new
            // selection.
            if (list.get(position).isTrue()) {
                viewHolder.mItemChoose.setImageResource(R.mipmap.choose);
            } else {
                viewHolder.mItemChoose.setImageResource(R.mipmap.wchoose);
            }

            viewHolder.mJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The decrement is allowed only while total is above base_num. The server gets
                    // step "-1", while the local count drops by base_num. For example, total 6 and
                    // base_num 3 allow one tap, which leaves 3; after that the button does
                    // nothing.
                    if (list.get(position).getTotal() > list.get(position).getGoods().getBase_num()) {
                        getChangeNum(viewHolder, position, "-1", 1);
                    }
                }
            });
            viewHolder.mJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding has no upper limit here. Type 0 makes getChangeNum add base_num once
                    // the server accepts.
                    getChangeNum(viewHolder, position, "1", 0);
                }
            });
            viewHolder.mItemChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking any row means not every row is chosen, so the header icon goes
                    // back to wchoose.
                    if (list.get(position).isTrue()) {
                        list.get(position).setTrue(false);
                        viewHolder.mItemChoose.setImageResource(R.mipmap.wchoose);
                        isAllChoose = false;
                        imageView.setImageResource(R.mipmap.wchoose);

                    } else {
                        list.get(position).setTrue(true);
                        viewHolder.mItemChoose.setImageResource(R.mipmap.choose);
                        // Shadows the field num and counts only selected rows. For example, 3 rows
                        // with all 3 selected set the header to choose; if fewer are selected, the
                        // header is left as it was.
                        int num = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isTrue()) {
                                num++;
                            }
                        }
                        if (list.size() == num) {
                            isAllChoose = true;
                            imageView.setImageResource(R.mipmap.choose);
                        }

                    }
                    // Runs after either branch, so the total and the checkout count follow every
                    // tap.
                    CountPrice();
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Rows without goods still take a slot, shown as an unbound row.
        return list.size();
    }

    /**
     * Looks up each row's child views once per inflated row, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mItemChoose;
        private ImageView mItemGoodsPic;
        private LinearLayout mInfo;
        private TextView mGoodsName;
        private TextView mGoodsInfo;
        private TextView mGoodsStatus;
        private TextView mGoodsPrice;
        private TextView mJian;
        private TextView mGoodsNum;
        private TextView mJia;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemChoose = (ImageView) itemView.findViewById(R.id.item_choose);
            mItemGoodsPic = (ImageView) itemView.findViewById(R.id.item_goods_pic);
            mInfo = (LinearLayout) itemView.findViewById(R.id.info);
            mGoodsName = (TextView) itemView.findViewById(R.id.goods_name);
            mGoodsInfo = (TextView) itemView.findViewById(R.id.goods_info);
            mGoodsStatus = (TextView) itemView.findViewById(R.id.goods_status);
            mGoodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
            mJian = (TextView) itemView.findViewById(R.id.jian);
            mGoodsNum = (TextView) itemView.findViewById(R.id.goods_num);
            mJia = (TextView) itemView.findViewById(R.id.jia);
        }
    }

    /**
     * Sends one quantity change for the row's cart id and applies it locally only after the server
     * replies. step is sent as num. type picks the local update: 0 adds base_num, 1 subtracts it,
     * and any other value changes nothing but still recounts. For example, total 3 with base_num 3
     * and type 0 becomes 6.
     */
    public void getChangeNum(final ShopingCatAdapter.ViewHolder viewHolder, final int position, String step, final int type) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", list.get(position).getId() + "");
        params.put("num", step);
        // The session id is read again on every call from the stored value under the key
        // sessionId.
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(params).toString();
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json);
        // The call runs asynchronously. The callback uses the position and holder captured when
        // the request was made.
        HttpAdapter.getService().getChangeNum(body).enqueue(new OnResponseListener<ChangeNumBean>(context) {
            @Override
            protected void onSuccess(ChangeNumBean bean) {
                // Result 1 applies the change. Result 0 casts context to MainActivity, so this
                // adapter must be built with a MainActivity context. Any other result changes
                // nothing.
                if (bean.getResult() == 1) {
                    if (type==0) {
                        int cnum = list.get(position).getTotal() + list.get(position).getGoods().getBase_num();
                        list.get(position).setTotal(cnum);
                        viewHolder.mGoodsNum.setText(cnum + "");
                    }else if (1==type){
                        int cnum = list.get(position).getTotal() - list.get(position).getGoods().getBase_num();
                        list.get(position).setTotal(cnum);
                        viewHolder.mGoodsNum.setText(cnum + "");
                    }
                    CountPrice();
                 } else if(bean.getResult() == 0) {
                    ((MainActivity) context).popToActivity(LoginActivity.class);
                  }
            }
        });
    }

    /**
     * Only records the mode. It triggers no reload or redraw.
     */
    public void ChangeType(int mType) {
        this.mType=mType;
    }
}
