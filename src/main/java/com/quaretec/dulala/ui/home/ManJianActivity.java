/*
 * Lists the goods of the first 满减 activity the server returns, with that activity's banner and one
 * shared discount label on every row. onCreate attaches AlistAdapter to mlist and requests
 * activity type "1". The callback loads the banner, decodes the first activity's rule JSON into
 * ruleBeanList, refills mlist and notifies the adapter. Tapping a row opens GoodsDetailsActivity
 * with that goods id and type 1. Only the first activity in the response is used, and an empty
 * response leaves the screen as it was.
 */
package com.quaretec.dulala.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.ActiviteListBean;
import com.quaretec.dulala.model.RuleBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ManJianActivity extends BaseActivity {

    private ImageView banner;
    private ListView listview;
    /**
     * Shared by alistAdapter and the item click listener; it is refilled in place, so a row's
     * position indexes the same entry in both.
     */
    List<ActiviteListBean.DataBean.ActivityGoodsBean> mlist = new ArrayList<ActiviteListBean.DataBean.ActivityGoodsBean>();
    private AlistAdapter alistAdapter;
    /**
     * Decoded from the first activity's rule string: null for an empty string, empty for "[]". Rows
     * read its first entry when it has one, so it is assigned before notifyDataSetChanged is called.
     */
    List<RuleBean> ruleBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_jian);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("满减专区");

        banner = (ImageView) findViewById(R.id.banner);

        listview = (ListView) findViewById(R.id.listv);
        alistAdapter = new AlistAdapter(this, mlist);
        listview.setAdapter(alistAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ManJianActivity.this,GoodsDetailsActivity.class);
                // The goods id is read from mlist directly, because getItem and getItemId return
                // no real data.
                intent.putExtra("id",mlist.get(position).getId());
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        getActiveList("1");
    }

    public void getActiveList(String activityType) {
        Map<String, String> params = new LinkedHashMap<>();
        // The body is a JSON object with session_id then activity_type, kept in that order by the
        // LinkedHashMap.
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        params.put("activity_type", activityType);
        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonStr);
        HttpAdapter.getService().getActiveList(requestBody).enqueue(new OnResponseListener<ActiviteListBean>(this) {
            @Override
            protected void onSuccess(ActiviteListBean result) {
                if (result.getResult() == 1) {
                    // An empty data array returns early, so the banner, rules and rows keep their
                    // earlier state.
                    if (result.getData().size()==0){
                        return;
                    }else {
                        Picasso.with(ManJianActivity.this).load(result.getData().get(0).getBannerUrl()).into(banner);
                        // Gson throws on a rule string that is not a JSON array, and this happens
                        // before mlist is refilled.
                        ruleBeanList = new Gson().fromJson(result.getData().get(0).getRule(),new TypeToken<List<RuleBean>>(){}.getType());
                        mlist.clear();
                        // Only the first activity's goods are shown; any later activities in data
                        // are ignored.
                        mlist.addAll(result.getData().get(0).getActivity_goods());
                        alistAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any result code other than 1 leaves the screen unchanged.
                    result.getResult();
                }
            }
        });
    }

    class AlistAdapter extends BaseAdapter{
        private Context context;
        /**
         * The empty list set here is replaced right away by the list the constructor receives.
         */
        private List<ActiviteListBean.DataBean.ActivityGoodsBean> list = new ArrayList<>();

        public AlistAdapter(Context context, List<ActiviteListBean.DataBean.ActivityGoodsBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every position, so callers must
            // read mlist instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are looked up once per inflated row and stored in its tag; a recycled
            // convertView reuses that holder.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_manjian_activite, null);
                holder = new ViewHolder();
                holder.mImg = (ImageView) convertView.findViewById(R.id.img);
                holder.mGoodsname = (TextView) convertView.findViewById(R.id.goodsname);
                holder.mGoodsinfo = (TextView) convertView.findViewById(R.id.goodsinfo);
                holder.mPrice = (TextView) convertView.findViewById(R.id.price);
                holder.mManjian = (TextView) convertView.findViewById(R.id.man_jian);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (list.get(position).getThumb()!=null&&!"".equals(list.get(position).getThumb())){
                Picasso.with(context).load(list.get(position).getThumb()).into(holder.mImg);
            }
            holder.mGoodsname.setText(list.get(position).getTitle());
            // For example, a market price of 59 shows as "建议量售价 ：¥59".
            holder.mGoodsinfo.setText("建议量售价 ："
                    + "¥" + list.get(position).getMarket_price());
            holder.mPrice.setText(list.get(position).getPrice());
            // For example, a first rule with enouth 100 and reduce 20 shows as "满100减20". Every
            // row shows the same rule; with no rule the label is hidden.
            if (ruleBeanList == null || ruleBeanList.isEmpty()) {
                holder.mManjian.setVisibility(View.GONE);
            } else {
                holder.mManjian.setVisibility(View.VISIBLE);
                holder.mManjian.setText("满"+ruleBeanList.get(0).getEnouth()+"减"+ruleBeanList.get(0).getReduce());
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView mImg;
            private TextView mGoodsname;
            private TextView mGoodsinfo;
            private TextView mPrice;
            private TextView mManjian;
        }
    }
}
