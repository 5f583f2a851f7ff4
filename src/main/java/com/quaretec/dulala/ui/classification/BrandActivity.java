/*
 * Shows the recommended brands in a four-column grid fetched from the server, with pull-down
 * refresh. onCreate connects the pull-to-refresh wrapper's inner RecyclerView to the inner Adapter
 * and makes the first request. Each pull repeats that request through getRecommendedBrand. That
 * method posts the stored session id as JSON; a result of 1 replaces the grid's contents, and a
 * result of 0 sends the user to the login screen. Tapping a brand opens TypeListActivity with that
 * brand's id.
 */
package com.quaretec.dulala.ui.classification;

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

public class BrandActivity extends BaseActivity {

    private PullToRefreshRecyclerView2 plistv;
    private RecyclerView listv;
    private Adapter adapter;
    private GridLayoutManager gridLayoutManager;
    List<RecommendedBrandBean.DataBeanX.DataBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("品牌");
        plistv = (PullToRefreshRecyclerView2) findViewById(R.id.plistv);
        // getRefreshableView returns the RecyclerView inside the pull wrapper, and the layout
        // manager and adapter must be set on that inner view.
        listv = plistv.getRefreshableView();
        // A span count of 4 with one span per item gives four brands per row, so 10 brands fill
        // rows of 4, 4 and 2.
        gridLayoutManager = new GridLayoutManager(this, 4);
        listv.setLayoutManager(gridLayoutManager);
        adapter = new Adapter(mContext);
        listv.setAdapter(adapter);
        // Add Pull-to-Refresh Listener
        plistv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        plistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getRecommendedBrand();
                // The refresh indicator is closed after a fixed 1000 ms, whether or not the
                // request has finished, so a slow response can update the grid after the spinner
                // has gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plistv.onRefreshComplete();
                    }
                }, 1000L);
            }
        });

        getRecommendedBrand();

    }

    public void getRecommendedBrand() {
        Map<String, String> params = new LinkedHashMap<>();
        // The session id comes from the app's stored value under the key "sessionId" and is the
        // only field in the JSON body.
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String content = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        HttpAdapter.getService().getRecommendedBrand(body).enqueue(new OnResponseListener<RecommendedBrandBean>(BrandActivity.this) {
            @Override
            protected void onSuccess(RecommendedBrandBean data) {
                // Only results 1 and 0 are handled; any other result changes nothing, so the grid
                // keeps its previous brands.
                if (data.getResult() == 1) {
                    BrandActivity.this.onDone();
                    mlist.clear();
                    // The adapter copies the returned list into its own list, so the grid does not
                    // depend on this response object after the call.
                    adapter.setData(data.getData().getData());
                } else if (data.getResult() == 0) {
                    BrandActivity.this.popToActivity(LoginActivity.class);
                }
            }
        });
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private Context mContext;
        private final LayoutInflater mLayoutInflater;

        private List<RecommendedBrandBean.DataBeanX.DataBean> list = new ArrayList<>();

        public Adapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Clearing before adding makes each refresh replace the rows instead of appending to them,
         * so repeated pulls never duplicate brands.
         */
        public void setData(List<RecommendedBrandBean.DataBeanX.DataBean> data) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the layout_ attributes on the item's root view are not applied,
            // so the grid's layout manager sizes each cell.
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_goods, null));

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Skips the load for a null or empty logo, because Picasso rejects an empty path with
            // IllegalArgumentException, and clears the image, so a recycled row shows no other
            // brand's logo.
            if (list.get(position).getLogo() != null && !"".equals(list.get(position).getLogo())) {
                Picasso.with(mContext).load(list.get(position).getLogo()).into(holder.img);
            } else {
                Picasso.with(mContext).cancelRequest(holder.img);
                holder.img.setImageDrawable(null);
            }

            holder.name.setText(list.get(position).getName());

            // A new listener is attached on every bind, so a recycled row opens the brand it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BrandActivity.this, TypeListActivity.class);
                    intent.putExtra("id", list.get(position).getId());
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
                name = (TextView) itemView.findViewById(R.id.tv_name);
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
