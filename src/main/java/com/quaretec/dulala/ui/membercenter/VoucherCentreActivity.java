/*
 * Coupon centre that pages through available coupons and lets the user claim one by tapping its
 * row. getData fetches one page for the session: page 1 replaces mlist and later pages append to
 * it, and VcAdapter draws that shared list. Pulling down resets to page 1, and pulling up asks for
 * the next page. A tap sends getCoupon with the row's coupon id and stores the row index in pos.
 * The success callback then uses pos to mark that coupon with api_availability 2, which makes its
 * status image visible.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.GetCouponBean;
import com.quaretec.dulala.model.VoucherCentreBean;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class VoucherCentreActivity extends BaseActivity {

    private ImageView mHeadImg;
    private PullToRefreshListView mPullistv;
    private ListView mListview;
    /**
     * Last requested page number. Pull-down sets it to 1, and pull-up increments it before
     * requesting.
     */
    private int page=1;
    private List<VoucherCentreBean.DataBeanX.DataBean> mlist = new ArrayList<>();
    private VcAdapter vcAdapter;
    /**
     * Index into mlist of the most recently tapped coupon, read by getCoupon's success callback.
     * The first tap overwrites the initial value.
     */
    private int pos=65535;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_centre);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("领券中心");
        assignViews();
        getData(page);
    }

    private void assignViews() {
        mHeadImg = (ImageView) findViewById(R.id.head_img);
        mPullistv = (PullToRefreshListView) findViewById(R.id.pullistv);
        mListview = mPullistv.getRefreshableView();
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        mPullistv.setMode(PullToRefreshBase.Mode.BOTH);

        vcAdapter = new VcAdapter(this, mlist);
        mListview.setAdapter(vcAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header occupies position 0
                getCoupon(mlist.get(position-1).getId());
                // Assigned right after the request is queued. The response is handled later, when
                // this index is already in place.
                pos=position-1;
            }
        });

        mPullistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes getData clear the list before adding, so the list restarts
                // instead of growing.
                page=1;
                getData(page);
                // Like pull-up, this hides the indicator after a fixed 1000 ms rather than when
                // the response arrives.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullistv.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after the first load and two pull-ups, page is 3 and the third page
                // is appended to the first two.
                page++;
                getData(page);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullistv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * The parameter shadows the field, so the callback sees the page that was requested, not any
     * later value of the field.
     */
    public void getData(int page) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        params.put("page",page);
        String content = new JSONObject(params).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        HttpAdapter.getService().getVoucherCentre(requestBody).enqueue(new OnResponseListener<VoucherCentreBean>(this) {
            @Override
            protected void onSuccess(VoucherCentreBean bean) {
                if (bean.getResult() == 1) {
                    // Page 1 replaces the rows, while any higher page keeps the existing ones and
                    // appends the new coupons after them.
                    if (page==1){
                        mlist.clear();
                    }
                    mlist.addAll(bean.getData().getData());
                    vcAdapter.notifyDataSetChanged();
                } else {
                    bean.getResult();
                }
            }

        });
    }

    public void getCoupon(int id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        params.put("coupon_id", id);
        String content = new JSONObject(params).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        HttpAdapter.getService().getCollectCoupons(requestBody).enqueue(new OnResponseListener<GetCouponBean>(this) {
            @Override
            protected void onSuccess(GetCouponBean bean) {
                if (bean.getResult() == 1) {
                    // Setting availability to 2, anything other than 1, makes the adapter show the
                    // status image on that row after the redraw.
                    mlist.get(pos).setApi_availability(2);
                    vcAdapter.notifyDataSetChanged();
                } else {
                    bean.getResult();
                }
                // The server message is shown for success and failure alike.
                Toast.makeText(VoucherCentreActivity.this, ""+bean.getMsg(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    class VcAdapter extends BaseAdapter {
        private Context context;
        private List<VoucherCentreBean.DataBeanX.DataBean> list;

        public VcAdapter(Context context, List<VoucherCentreBean.DataBeanX.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_voucher_center, null);
                viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
                viewHolder.mDeduct = (TextView) convertView.findViewById(R.id.deduct);
                viewHolder.mEnough = (TextView) convertView.findViewById(R.id.enough);
                viewHolder.mNum1 = (TextView) convertView.findViewById(R.id.num1);
                viewHolder.mNum2 = (TextView) convertView.findViewById(R.id.num2);
                viewHolder.mImgStatus = (ImageView) convertView.findViewById(R.id.img_status);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The amount, the threshold and the claim count are formatted into fixed label text
            // around the values from the coupon record.
            viewHolder.mDeduct.setText("¥" + list.get(position).getDeduct());
            viewHolder.mEnough.setText("满" + list.get(position).getEnough() + "立减");
            viewHolder.mName.setText(list.get(position).getName() + "");
            viewHolder.mNum1.setText("已领人数：" + list.get(position).getHas_many_member_coupon_count() + "人");
            // A remaining count of -1 is shown as a fixed word instead of a number. Any other
            // value is printed with its unit.
            if (list.get(position).getApi_remaining() == -1) {
                viewHolder.mNum2.setText("可领张数：" + "多张");
            } else {
                viewHolder.mNum2.setText("可领张数：" + list.get(position).getApi_remaining() + "张");
            }
            // Only availability 1 hides the status image. Any other value, including 2 set after a
            // successful claim, shows it.
            if (list.get(position).getApi_availability() == 1) {
                viewHolder.mImgStatus.setVisibility(View.GONE);
            } else {
                viewHolder.mImgStatus.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView mDeduct;
            private ImageView mImgStatus;
            private TextView mEnough;
            private TextView mName;
            private TextView mNum1;
            private TextView mNum2;
        }


    }
}
