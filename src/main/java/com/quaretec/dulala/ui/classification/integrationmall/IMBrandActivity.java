/*
 * Shows the points mall's recommended brands as a four-column grid that can be pulled down to
 * refresh. onCreate wires a PullToRefreshRecyclerView2 to the inner Adapter and calls
 * getRecommendedBrand, which posts the stored session id as JSON. On result 1 it replaces the
 * adapter's rows, and on result 0 it goes to LoginActivity. Each pull sends the same request and
 * ends the refresh spinner after a fixed one second, whatever the response. Tapping a cell opens
 * TypeListActivity with that brand's id.
 */
package com.quaretec.dulala.ui.classification.integrationmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.RecommendedBrandBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.home.TypeListActivity;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshRecyclerView2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 积分商城推荐品牌
 */

public class IMBrandActivity extends BaseActivity {

    List<RecommendedBrandBean.DataBeanX.DataBean>mlist=new ArrayList<>();

    private PullToRefreshRecyclerView2 plistv;
    private RecyclerView listv;
    private Adapter adapter;
    private GridLayoutManager gridLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imbrand);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("积分商城品牌");
        plistv = (PullToRefreshRecyclerView2) findViewById(R.id.plistv);
        listv = plistv.getRefreshableView();
        // A span count of 4 lays the brands out in rows of four cells.
        gridLayoutManager = new GridLayoutManager(this,4);
        listv.setLayoutManager(gridLayoutManager);
        adapter = new Adapter(mContext);
        listv.setAdapter(adapter);

        // Only pull-down is enabled; the brand request sends no page number, so there is nothing
        // to load on pull-up.
        plistv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        plistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getRecommendedBrand();
                // The spinner is closed by a 1000 ms timer, not by the response, so a slow
                // response can arrive after the spinner is already gone.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                    plistv.onRefreshComplete();
                    }

                }, 1000);

            }
        });
        // Initial load; after this, rows change only through pull-down refreshes.
        getRecommendedBrand();

    }

    public void getRecommendedBrand(){
        Map<String, Object> map = new LinkedHashMap<>();
        // The session id held by the application singleton is the only field in the request body,
        // giving {"session_id":"..."}.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String content = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        HttpAdapter.getService().getIMRecommendedBrand(body).enqueue(
                new OnResponseListener<RecommendedBrandBean>(this) {
                    @Override
                    protected void onSuccess(RecommendedBrandBean result) {
                        // Result 1 fills the grid, 0 sends the user to login, and any other value
                        // leaves the grid unchanged with no message.
                        if (result.getResult()==1){
                            onDone();
                            mlist.clear();
                            // setData copies the received rows into the adapter's own list rather
                            // than keeping the response's list.
                            adapter.setData(result.getData().getData());
                        }else if (result.getResult()==0){
                            popToActivity(LoginActivity.class);
                        }

                    }
                }
        );
    }


    /**
     * Holds its own row list; setData is the only place that list changes.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private Context mContext;
        private final LayoutInflater mLayoutInflater;
        private List<RecommendedBrandBean.DataBeanX.DataBean>list=new ArrayList<>();

        public Adapter(Context context) {
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Replaces rather than appends: clear, then addAll, then a full redraw. A null argument
         * would throw in addAll before anything is redrawn.
         */
        public void setData(List<RecommendedBrandBean.DataBeanX.DataBean>data){
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            // Inflated with a null parent, so the item layout's root layout parameters are not
            // resolved against the grid.
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_goods, null));

        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {

                // Picasso rejects an empty path, so null or empty logos are not loaded; the row's
                // image is cleared instead, so a recycled row shows no other brand's logo.
                if (list.get(position).getLogo()!=null&&!"".equals(list.get(position).getLogo())) {
                    Picasso.with(mContext).load(list.get(position).getLogo()).into(viewHolder.img);
                } else {
                    Picasso.with(mContext).cancelRequest(viewHolder.img);
                    viewHolder.img.setImageDrawable(null);
                }
            viewHolder.name.setText(list.get(position).getName());

            // A new listener is set on every bind, so a recycled cell opens the brand it now
            // shows, captured through the final position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(IMBrandActivity.this, TypeListActivity.class);
                    // The brand id travels under the "id" extra.
                    intent.putExtra("id",list.get(position).getId());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            private TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img_goods);
                name= (TextView) itemView.findViewById(R.id.tv_name);
            }

        }

        class HotViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            public HotViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
            }

        }
    }
}
