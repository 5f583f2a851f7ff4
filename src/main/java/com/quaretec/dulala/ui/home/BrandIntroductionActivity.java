/*
 * Shows one brand's logo, name and description above a two-column grid of its goods, both fetched
 * from the server for the id passed in the launching Intent. onCreate binds the views, attaches
 * the adapter to the shared mlist, then sends the introduction and goods requests. A pull to
 * refresh in either direction repeats only the goods request. The goods callback replaces mlist's
 * contents in place and notifies the adapter, so the adapter must keep holding that same list
 * instance. A result code of 0 from either request sends the user to the login screen.
 */
package com.quaretec.dulala.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.BrandGoodsBean;
import com.quaretec.dulala.model.BrandIntroductionBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshRecyclerView;
import com.quaretec.dulala.view.library.ScrollerRecycleView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BrandIntroductionActivity extends BaseActivity {

    private ImageView mImg;
    private TextView mName;
    private TextView mInfo;
    private PullToRefreshRecyclerView mPrlv;
    private RecyclerView mRlv;
    private RlvAdapter rlvAdapter;
    private String id;

    /**
     * Backing list handed to rlvAdapter; getBrandGoods refills it in place so the adapter sees new
     * items without being recreated.
     */
    private List<BrandGoodsBean.DataBeanX.GoodsBean.DataBean> mlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_introduction);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("品牌详情");

        // A missing "id" extra becomes an empty string, so both requests still send an id value
        // rather than null.
        id = getIntent().getStringExtra("id")==null?"":getIntent().getStringExtra("id");
        assignViews();
        // The adapter is set before the requests go out because the goods callback calls
        // rlvAdapter.notifyDataSetChanged, which needs rlvAdapter to exist.
        setRlv(mlist);

        getBrandIntroduction(id);
        getBrandGoods(id);
    }

    public void setRlv(List<BrandGoodsBean.DataBeanX.GoodsBean.DataBean> list){
        // Two items per row; the layout manager refuses vertical scrolling, so the grid itself
        // never scrolls.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRlv.setLayoutManager(layoutManager);
        rlvAdapter = new RlvAdapter(this, list);
        mRlv.setAdapter(rlvAdapter);
    }

    private void assignViews() {
        mImg = (ImageView) findViewById(R.id.img);
        mName = (TextView) findViewById(R.id.name);
        mInfo = (TextView) findViewById(R.id.info);
        mPrlv = (PullToRefreshRecyclerView) findViewById(R.id.prlv);

        mRlv = mPrlv.getRefreshableView();
        // BOTH lets a pull down and a pull up each fire onRefresh, and both just reload the same
        // goods.
        mPrlv.setMode(PullToRefreshBase.Mode.BOTH);
        mPrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollerRecycleView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollerRecycleView> refreshView) {
                getBrandGoods(id);
                // The refresh indicator is closed after a fixed 1000 ms, whether or not the goods
                // request has answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrlv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    public void getBrandIntroduction(String id){
        Map<String, String> params = new LinkedHashMap<>();
        // The JSON body is built from a LinkedHashMap, so its keys keep insertion order:
        // session_id, then id.
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        params.put("id", id);
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonStr);

        HttpAdapter.getService().getBrandIntroduction(requestBody).enqueue(new OnResponseListener<BrandIntroductionBean>(this) {

            @Override
            protected void onSuccess(BrandIntroductionBean result) {
                if (result.getResult() == 1) {
                    // The logo is loaded only when it is non-null and non-empty; otherwise mImg
                    // keeps what it already showed.
                    if (result.getData()!=null&&result.getData().getLogo()!=null&&!"".equals(result.getData().getLogo())){
                        Picasso.with(mContext).load(result.getData().getLogo()).into(mImg);
                    }
                    // Appending "" turns a null name or description into the text "null" instead
                    // of passing null to setText.
                    mName.setText(result.getData().getName() + "");
                    mInfo.setText(result.getData().getDesc() + "");
                } else if (result.getResult() == 0) {
                    // Result 0 sends the user to the login screen; codes other than 1 and 0 are
                    // ignored.
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    public void getBrandGoods(String id){
        // Unlike the introduction call, the goods call passes the session id and brand id as two
        // separate arguments instead of a JSON body.
        HttpAdapter.getService().getBrandGoods(DllApplication.getInstance().getSpUtil().getString("sessionId"),id)
                .enqueue(new OnResponseListener<BrandGoodsBean>(this) {
            @Override
            protected void onSuccess(BrandGoodsBean result) {
                if (result.getResult() == 1) {
                    // Clear then addAll: each reload replaces the whole list, so a pull up shows
                    // the same goods again rather than the next page.
                    mlist.clear();
                    mlist.addAll(result.getData().getGoods().getData());
                    rlvAdapter.notifyDataSetChanged();
                } else if (result.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                    // The server's message is shown as a toast after navigation to the login
                    // screen starts.
                    Toast.makeText(BrandIntroductionActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    class RlvAdapter extends RecyclerView.Adapter<RlvAdapter.ViewHolder> {

        private Context context;
        private List<BrandGoodsBean.DataBeanX.GoodsBean.DataBean> list;

        public RlvAdapter(Context context, List<BrandGoodsBean.DataBeanX.GoodsBean.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public RlvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each item layout is inflated with a null parent.
            return new RlvAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_3, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RlvAdapter.ViewHolder holder, final int position) {
            // A thumbnail is loaded only when its URL is non-null and non-empty.
            if (list.get(position).getThumb()!=null&&!"".equals(list.get(position).getThumb())){
                Picasso.with(context).load(list.get(position).getThumb()).into(holder.mImg);
            }

            holder.mName.setText(list.get(position).getTitle()+"");
            holder.mPrice.setText(list.get(position).getCost_price()+"");
            // For example, a market price of 59 shows as "建议零售价59元".
            holder.mInfo.setText("建议零售价"+list.get(position).getMarket_price()+"元");

            // Tapping a cell opens GoodsDetailsActivity with that item's id and type 2; position
            // is the final value captured when the row was bound.
            holder.mLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the item views, looked up once when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView mImg;
            private TextView mName;
            private TextView mPrice;
            private TextView mInfo;
            private ImageView mShoppingcart;
            private LinearLayout mLinear;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mLinear = (LinearLayout) itemView.findViewById(R.id.linear);
                mImg = (ImageView) itemView.findViewById(R.id.img);
                mName = (TextView) itemView.findViewById(R.id.name);
                mPrice = (TextView) itemView.findViewById(R.id.price);
                mInfo = (TextView) itemView.findViewById(R.id.info);
                mShoppingcart = (ImageView) itemView.findViewById(R.id.shoppingcart);
            }
        }
    }
}
