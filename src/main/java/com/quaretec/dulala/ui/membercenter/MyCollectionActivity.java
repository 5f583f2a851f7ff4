/*
 * Lists the user's saved goods and opens a goods detail screen when a row is tapped. The activity
 * creates one list and hands it to the adapter at creation. The server response replaces that
 * list's contents and notifies the adapter, so the adapter draws the same list object that the
 * click handler indexes into. A tap passes the row's goods id and a type of 2 to
 * GoodsDetailsActivity. A result of 0 from the request sends the user to the login screen.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.MyCollectionBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity {

    private MyCollectionAdapter myCollectionAdapter;
    /**
     * This list is created once and never reassigned, because the adapter holds a reference to it.
     * Updates must go through clear, addAll and notifyDataSetChanged rather than assigning a new
     * list.
     */
    private List<MyCollectionBean.DataBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("我的收藏");
        myCollectionAdapter = new MyCollectionAdapter(this,mlist);
        ListView listV = (ListView) findViewById(R.id.listv);
        listV.setAdapter(myCollectionAdapter);
        listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectionActivity.this, GoodsDetailsActivity.class);
                // The position indexes mlist directly. No header view is added to this list view,
                // and the adapter's count equals mlist.size().
                intent.putExtra("id", mlist.get(position).getGoods_id());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        // The list starts empty, so no rows show until the response arrives.
        getMyCollection();
    }


    public void getMyCollection() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String jsonObj = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj);
        HttpAdapter.getService().getMyCollection(body).enqueue(new OnResponseListener<MyCollectionBean>(this) {
            @Override
            protected void onSuccess(MyCollectionBean mBean) {
                // onDone runs only on a result of 1. A result of 0 opens the login screen, and any
                // other result leaves the list as it was.
                if (mBean.getResult() == 1) {
                    onDone();
                    // Clearing before addAll replaces the contents rather than appending to them,
                    // so repeated loads don't duplicate rows.
                    mlist.clear();
                    mlist.addAll(mBean.getData());
                    myCollectionAdapter.notifyDataSetChanged();
                } else if (mBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }


    /**
     * Adapter over the shared list. Rows reuse convertView through a ViewHolder stored as the
     * view's tag. BrowsingRecordActivity draws the footprints with it too.
     */
    static class MyCollectionAdapter extends BaseAdapter {
        private Context context;
        private List<MyCollectionBean.DataBean> list;

        /**
         * The list is kept by reference, so the caller's later changes appear after
         * notifyDataSetChanged.
         */
        public MyCollectionAdapter(Context context, List<MyCollectionBean.DataBean> list) {

            this.context = context;
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            // The adapter exposes no items. Callers read the backing list by position instead, as
            // the activity's click handler does.
            return null;
        }
        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to item click listeners carries no row
            // information.
            return 0;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_collection, null);
                holder = new ViewHolder();
                holder.mImg = (ImageView) convertView.findViewById(R.id.img);
                holder.mName = (TextView) convertView.findViewById(R.id.name);
                holder.mPrice = (TextView) convertView.findViewById(R.id.price);
                holder.linear = (RelativeLayout) convertView.findViewById(R.id.linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding happens only when the entry has a goods object. Otherwise the view is
            // returned with whatever contents it already held.
            if(list.get(position).getGoods() != null){
                // Picasso loads only a non-empty thumbnail. Otherwise the recycled image view is
                // cleared, and any load still pending for it is cancelled.
                if (list.get(position).getGoods().getThumb() != null && !"".equals(list.get(position).getGoods().getThumb())) {
                    Picasso.with(context).load(list.get(position).getGoods().getThumb()).into(holder.mImg);
                } else {
                    Picasso.with(context).cancelRequest(holder.mImg);
                    holder.mImg.setImageDrawable(null);
                }
                holder.mName.setText(list.get(position).getGoods().getTitle());
                // The price is prefixed with the yuan sign and a space, so a price of 19.9 shows
                // as "¥ 19.9".
                holder.mPrice.setText("¥ " + list.get(position).getGoods().getPrice());
            }
            return convertView;
        }

        /**
         * Caches a row's child views, so a recycled row is bound without calling findViewById
         * again.
         */
        class ViewHolder {
            private ImageView mImg;
            private TextView mName;
            private TextView mPrice;
            RelativeLayout linear;
            TextView tv_open;
            TextView tv_del;
        }
    }
}
