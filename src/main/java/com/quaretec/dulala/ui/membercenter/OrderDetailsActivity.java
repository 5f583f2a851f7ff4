/*
 * Shows one order's details. On create it finds the views, then requests the order using the
 * intent's "id" and "type2" extras and the stored session id. setData fills in the address, the
 * totals, and the goods and discount lists. It then shows only the action buttons named in the
 * reply's button_models and wires each button to that loaded order. The delete, one-key dispatch
 * and self-pickup actions each post a JSON body and, on result 1, close the page or call getData
 * again. Result 0 from the load or from any of these three actions opens the login screen.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.CommissionOrderBean;
import com.quaretec.dulala.model.OrderDetailsBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.shoppingcart.OrderPayActivity;
import com.quaretec.dulala.view.NoScrollListView;
import com.quaretec.dulala.view.OnDialogClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {

    private LinearLayout mLl;
    private LinearLayout mLinearAddress;
    private TextView mUserName;
    private TextView mAddress;
    private NoScrollListView mListv;
    private NoScrollListView mListv2;
    private TextView mTvDdbh;
    private TextView mTvJyzt;
    private TextView mAddrinfo;
    private TextView mTvYf;
    private TextView mTvSpxj;
    private TextView mTvSff;
    private GoodsAdapter goodsAdapter;
    /**
     * Goods rows for mListv. goodsAdapter holds this same list object, so setData refreshes the
     * rows by clearing and refilling it in place; assigning a new list here would leave the
     * adapter showing the old one.
     */
    List<OrderDetailsBean.DataBean.HasManyOrderGoodsBean> mlist = new ArrayList<>();
    /**
     * Discount rows for mListv2, shared with indexAdapter in the same way as mlist.
     */
    List<OrderDetailsBean.DataBean.OrderDiscountBean> discountList = new ArrayList<>();
    private TextView mDeleteteorder;
    private TextView mOnesubmit;
    private TextView mWuliu;
    private TextView mToorder;
    private TextView mCancelorder;
    private TextView mTopay;
    private TextView mInvitefriend;
    private TextView mDetails;
    private IndexAdapter indexAdapter;
    private String type2 = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
setContentView(R.layout.activity_order_details);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("订单详情");
        assignViews();
        // getData must follow assignViews, because the reply handler writes to the views and
        // adapters created there.
        getData();

    }
    private void assignViews() {
          mLl = (LinearLayout) findViewById(R.id.ll);
          mLinearAddress = (LinearLayout) findViewById(R.id.linear_address);
          mUserName = (TextView) findViewById(R.id.user_name);
          mAddress = (TextView) findViewById(R.id.address);
          mListv = (NoScrollListView) findViewById(R.id.listv);
          mListv2 = (NoScrollListView) findViewById(R.id.listv2);
          mTvDdbh = (TextView) findViewById(R.id.tv_ddbh);
          mTvJyzt = (TextView) findViewById(R.id.tv_jyzt);
          mAddrinfo = (TextView) findViewById(R.id.addrinfo);
          mTvYf = (TextView) findViewById(R.id.tv_yf);
          mTvSpxj = (TextView) findViewById(R.id.tv_spxj);
          mTvSff = (TextView) findViewById(R.id.tv_sff);
          mDeleteteorder = (TextView) findViewById(R.id.deleteteorder);
          mOnesubmit = (TextView) findViewById(R.id.onesubmit);
          mWuliu = (TextView) findViewById(R.id.wuliu);
          mToorder = (TextView) findViewById(R.id.toorder);
          mCancelorder = (TextView) findViewById(R.id.cancelorder);
          mTopay = (TextView) findViewById(R.id.topay);
          mInvitefriend = (TextView) findViewById(R.id.invitefriend);
          mDetails = (TextView) findViewById(R.id.details);
          // Both adapters wrap the activity's own lists, which is what lets setData update rows
          // through notifyDataSetChanged alone.
          goodsAdapter = new GoodsAdapter(this,mlist);
          indexAdapter = new IndexAdapter(this,discountList);
          mListv.setAdapter(goodsAdapter);
          mListv2.setAdapter(indexAdapter);
    }

    public void getData(){
        // Without a "type2" extra no request is sent, and the page keeps its empty layout.
        if(getIntent().getStringExtra("type2")==null){
            return;
        }
        // The id is read with a default of 0 and sent as text, so id 42 goes out as "42". The
        // type2 extra is passed through unchanged.
        HttpAdapter.getService().getOrderDetails(DllApplication.getInstance().getSpUtil().getString("sessionId"),""+getIntent().getIntExtra("id",0),getIntent().getStringExtra("type2")
        ).enqueue(new OnResponseListener<OrderDetailsBean>(this) {
            @Override
            protected void onSuccess(final OrderDetailsBean orderDetailsBean) {
                // onDone runs before the result check, so the progress state clears for every
                // result. Results other than 1 and 0 change nothing on screen.
                onDone();
                if(orderDetailsBean.getResult()==1){
                    setData(orderDetailsBean);
                }else if(orderDetailsBean.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Writes one reply into the page. The text fields are set only inside the non-null data block,
     * while the click listeners below are attached on every call. Each listener reads the order id
     * from the orderDetailsBean captured here, so after a reload the buttons act on the latest
     * order.
     */
    private void setData(final OrderDetailsBean orderDetailsBean) {
        if(orderDetailsBean.getData()!=null){
            // The address views are written only when address_info is present. Otherwise they keep
            // whatever an earlier load put there.
            if(orderDetailsBean.getData()!=null&&orderDetailsBean.getData().getAddress_info()!=null){
                // Builds the recipient line as the label, then the real name, then the mobile
                // number in parentheses, followed by a trailing space.
                mUserName.setText("收件人："+orderDetailsBean.getData().getAddress_info().getRealname()+" ("+orderDetailsBean.getData().getAddress_info().getMobile()+") ");
                mAddress.setText(orderDetailsBean.getData().getAddress_info().getAddress());
            }
            // Prefixing "" turns each value into a String, so setText receives text rather than a
            // number.
            mTvDdbh.setText(""+orderDetailsBean.getData().getOrder_sn());
            mTvJyzt.setText(""+orderDetailsBean.getData().getStatus_name());
            if(orderDetailsBean.getData().getAddress_info()!=null){
                // Holds the same three address parts as above, joined by commas as
                // "name,mobile,address".
                mAddrinfo.setText(orderDetailsBean.getData().getAddress_info().getRealname()+","+orderDetailsBean.getData().getAddress_info().getMobile()+","+orderDetailsBean.getData().getAddress_info().getAddress());
            }
            mTvYf.setText(""+orderDetailsBean.getData().getDispatch_price());
            mTvSpxj.setText(""+orderDetailsBean.getData().getGoods_price());
            mTvSff.setText(""+orderDetailsBean.getData().getPrice());
            // Each list is replaced only when the reply carries it. A missing list leaves the
            // previous rows on screen.
            if(orderDetailsBean.getData()!=null&&orderDetailsBean.getData().getHas_many_order_goods()!=null){
                mlist.clear();
                mlist.addAll(orderDetailsBean.getData().getHas_many_order_goods());
                goodsAdapter.notifyDataSetChanged();
            }
            if(orderDetailsBean.getData()!=null&&orderDetailsBean.getData().getOrder_discount()!=null){
                discountList.clear();
                discountList.addAll(orderDetailsBean.getData().getOrder_discount());
                indexAdapter.notifyDataSetChanged();
            }
            // Each response first hides every button, so a reload after an action shows only the
            // buttons of the order's new state.
            mDeleteteorder.setVisibility(View.GONE);
            mOnesubmit.setVisibility(View.GONE);
            mWuliu.setVisibility(View.GONE);
            mToorder.setVisibility(View.GONE);
            mTopay.setVisibility(View.GONE);
            mCancelorder.setVisibility(View.GONE);
            if(orderDetailsBean.getData()!=null&&orderDetailsBean.getData().getButton_models()!=null){
                // Each button_models entry turns on at most one of the six buttons by exact name
                // match. Names that are not listed, including the empty name, show nothing.
                // Several entries can show several buttons at once.
                for (int i = 0; i < orderDetailsBean.getData().getButton_models().size(); i++) {
                    switch (orderDetailsBean.getData().getButton_models().get(i).getName()) {
                        case "删除订单":
                            mDeleteteorder.setVisibility(View.VISIBLE);
                            break;
                        case "一键代发":
                            mOnesubmit.setVisibility(View.VISIBLE);
                            break;
                        case "查看物流":
                            mWuliu.setVisibility(View.VISIBLE);
                            break;
                        case "再来一单":
                            mToorder.setVisibility(View.VISIBLE);
                            break;
                        case "确认支付":
                            mTopay.setVisibility(View.VISIBLE);
                            break;
                        case "取消订单":
                            mCancelorder.setVisibility(View.VISIBLE);
                            break;
                        case "":

                            break;

                    }
                }
            }


        }


        // These listeners are set again on every setData call, and each new listener replaces the
        // previous one.
        mDeleteteorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a confirmation dialog. Only onOk sends the delete request; cancelling does
                // nothing.
                InfoDialog(OrderDetailsActivity.this, "确定删除此订单" , new OnDialogClickListener() {
                    @Override
                    public void onOk(String desc) {
                        getDeleteOrder(orderDetailsBean.getData().getId());
                    }

                    @Override
                    public void onCancel() {


                    }
                });
            }
        });

        mOnesubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation, getOneSubimt posts the request and reloads the order on
                // success.
                InfoDialog(OrderDetailsActivity.this, "确定此订单启用一键代发" , new OnDialogClickListener() {
                    @Override
                    public void onOk(String desc) {
                        getOneSubimt(orderDetailsBean.getData().getId());
                    }

                    @Override
                    public void onCancel() {


                    }
                });
            }
        });
        // Opens the logistics screen with the order id as an int "order_id" extra. No request is
        // made from this page.
        mWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity.this,LogisticsActivity.class);
                intent.putExtra("order_id",orderDetailsBean.getData().getId());
                startActivity(intent);
            }
        });
        mToorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation, getDoorSelfLifting runs, which reloads the order on result
                // 1.
                InfoDialog(OrderDetailsActivity.this, "确定启用上门自提" , new OnDialogClickListener() {
                    @Override
                    public void onOk(String desc) {
                        getDoorSelfLifting(orderDetailsBean.getData().getId());
                    }

                    @Override
                    public void onCancel() {


                    }
                });
            }
        });
        mTopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both values as strings: "order_ids" holds this single order's id, and
                // "total_price" holds the order's price.
                Intent intent = new Intent(OrderDetailsActivity.this,OrderPayActivity.class);
                intent.putExtra("order_ids",""+orderDetailsBean.getData().getId());
                intent.putExtra("total_price",""+orderDetailsBean.getData().getPrice());
                startActivity(intent);
            }
        });
        mCancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    public void getDeleteOrder(int orderId){
        // Every reply clears the progress state shown here. Result 1 closes the page instead of
        // reloading it, since a deleted order's load returns 0, which goes to the login screen.
        // Results 0 and 2 show the reply's msg, and 0 also goes to the login screen.
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("order_id",orderId+"");
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // The map becomes a JSON object with string values. For order 42 the body carries
        // "order_id":"42" next to "session_id".
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getDeleteOrder(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean orderBean) {
                onDone();
                if(orderBean.getResult()==1){
                    finish();
                }else if(orderBean.getResult()==0){
                    Toast.makeText(OrderDetailsActivity.this, orderBean.getMsg(), Toast.LENGTH_SHORT).show();
                    popToActivity(LoginActivity.class);
                }else if(orderBean.getResult()==2){
                    Toast.makeText(OrderDetailsActivity.this, orderBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Posts order_id and session_id as JSON. On result 1 it calls getData so the buttons reflect
     * the order's new state. Result 0 shows the reply's msg and opens the login screen, and result
     * 2 only shows msg. onDone runs for every reply.
     */
    public void getOneSubimt(int orderId){
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("order_id",orderId+"");
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getOneSubimt(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean orderBean) {
                onDone();
                if(orderBean.getResult()==1){
                    getData();
                }else if(orderBean.getResult()==0){
                    Toast.makeText(OrderDetailsActivity.this, orderBean.getMsg(), Toast.LENGTH_SHORT).show();
                    popToActivity(LoginActivity.class);
                }else if(orderBean.getResult()==2){
                    Toast.makeText(OrderDetailsActivity.this, orderBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Posts order_id, refund_id, a fixed type2 of "3" and session_id to the logistics endpoint.
     * onDone is called only when the result is 1.
     */
    public void getViewLogistics(int orderId){
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("order_id",orderId+"");
        params.put("refund_id","");
        params.put("type2","3");
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getViewLogistics(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean orderBean) {
                if(orderBean.getResult()==1){
                    onDone();
                }else if(orderBean.getResult()==0){

                }else if(orderBean.getResult()==2){

                }
            }
        });

    }
    /**
     * Builds the same body as getOneSubimt plus a fixed type2 of "3", and handles replies the same
     * way, reloading the order on result 1.
     */
    public void getDoorSelfLifting(int orderId){
        showDoing("", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("order_id",orderId+"");
        params.put("type2","3");
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getDoorSelfLifting(requestBody).enqueue(new OnResponseListener<CommissionOrderBean>(this) {
            @Override
            protected void onSuccess(CommissionOrderBean orderBean) {
                onDone();
                if(orderBean.getResult()==1){
                    getData();
                }else if(orderBean.getResult()==0){
                    Toast.makeText(OrderDetailsActivity.this, orderBean.getMsg(), Toast.LENGTH_SHORT).show();
                    popToActivity(LoginActivity.class);
                }else if(orderBean.getResult()==2){
                    Toast.makeText(OrderDetailsActivity.this, orderBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Shows one row per ordered item, with its thumbnail, title, unit price and quantity, read by
     * position from mlist.
     */
    class GoodsAdapter extends BaseAdapter {
        private Context context;
        private List<OrderDetailsBean.DataBean.HasManyOrderGoodsBean> list;



        public GoodsAdapter(Context context, List<OrderDetailsBean.DataBean.HasManyOrderGoodsBean> list) {

            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId are not used to build rows; getView reads list.get(i)
            // directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row view is inflated only when there is none to recycle. Its child views are
            // cached in a ViewHolder tag, so recycled rows skip findViewById.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_goods_list, null);
                holder = new ViewHolder();
                holder.mImg = (ImageView) view.findViewById(R.id.img);
                holder.mNum = (TextView) view.findViewById(R.id.num);
                holder.mPrice = (TextView) view.findViewById(R.id.price);
                holder.mName = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Picasso is called only for a non-null, non-empty thumb URL.
            if(list.get(i).getThumb()!=null&&!("").equals(list.get(i).getThumb()) ){
                Picasso.with(context).load(list.get(i).getThumb()).into(holder.mImg);
            }
            holder.mName.setText(""+list.get(i).getTitle());
            // The price is rendered through toString and parseDouble, so "12.50" shows as "¥12.5"
            // and "12" shows as "¥12.0".
            holder.mPrice.setText("¥"+Double.parseDouble(list.get(i).getPrice().toString()));
            // The quantity is prefixed with "X", so a total of 3 shows "X3".
            holder.mNum.setText("X"+list.get(i).getTotal());


            return view;
        }
        class ViewHolder {
            private ImageView mImg;
            private TextView mName;
            private TextView mNum;
            private TextView mPrice;
        }
    }
    /**
     * Lists the order's discounts as name and amount, reading the activity's discountList directly.
     */
    class IndexAdapter extends BaseAdapter {
        private Context context;
        private List<OrderDetailsBean.DataBean.OrderDiscountBean> list;



        public IndexAdapter(Context context, List<OrderDetailsBean.DataBean.OrderDiscountBean> list) {

            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_index, null);
                holder = new ViewHolder();
                holder.mName = (TextView) view.findViewById(R.id.name);
                holder.mValue = (TextView) view.findViewById(R.id.value);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.mName.setText(""+list.get(i).getName());
            // The amount is appended after "¥" as is, without the double parsing used for goods
            // prices.
            holder.mValue.setText("¥"+list.get(i).getAmount());


            return view;
        }
        class ViewHolder {
            private TextView mName;
            private TextView mValue;
        }
    }
}
