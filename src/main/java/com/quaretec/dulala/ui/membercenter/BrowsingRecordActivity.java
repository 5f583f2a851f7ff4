/*
 * Fetches the signed-in user's browsing history and shows it in a list with a no-data label.
 * onCreate wires the list to the shared mlist, then getFootPrint posts the stored session id. Its
 * reply handler refills mlist and refreshes the adapter, or sends the user to LoginActivity on
 * result 0.
 */
package com.quaretec.dulala.ui.membercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.FootPrintBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 功能：足迹
 */
public class BrowsingRecordActivity extends BaseActivity {

    /**
     * The adapter and the activity hold the same mlist, so clearing and refilling it, then calling
     * notifyDataSetChanged, is all a reload needs.
     */
    private MyCollectionActivity.MyCollectionAdapter browsingRecordAdapter;
    private List<FootPrintBean.DataBean> mlist = new ArrayList<>();
    private TextView mNodata;

    /**
     * Lists the goods the user has seen, as MyCollectionActivity lists favourites and with its
     * adapter. Tapping a row opens the goods detail with the goods id and type 2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing_record);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("我的足迹");
        mNodata = (TextView) findViewById(R.id.nodata);
        browsingRecordAdapter = new MyCollectionActivity.MyCollectionAdapter(this, mlist);
        ListView listV = (ListView) findViewById(R.id.listv);
        listV.setAdapter(browsingRecordAdapter);
        listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BrowsingRecordActivity.this, GoodsDetailsActivity.class);
                // position indexes mlist directly; this matches the adapter's rows because both
                // use the same list.
                intent.putExtra("id", mlist.get(position).getGoods_id());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        getFootPrint();
    }

    public void getFootPrint() {
        Map<String, String> map = new LinkedHashMap<>();
        // The only body field is the session id from shared settings, key "sessionId".
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String jsonObj = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj);
        HttpAdapter.getService().getFootPrint(body).enqueue(new OnResponseListener<FootPrintBean>(this) {
            @Override
            protected void onSuccess(FootPrintBean mBean) {
                // Result 1 replaces the whole list; "暂无浏览记录" shows only for an empty one.
                if (mBean.getResult() == 1) {
                    onDone();
                    mlist.clear();
                    mlist.addAll(mBean.getData());
                    browsingRecordAdapter.notifyDataSetChanged();
                    mNodata.setVisibility(mlist.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (mBean.getResult() == 0) {
                    // Result 0 leaves the list as it was and returns to the login screen; any
                    // other result changes nothing.
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }
}
