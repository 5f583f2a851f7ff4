/*
 * Manages the list of super members. The list is fetched on every resume and on pull-down refresh.
 * Each row shows name, phone, gold coins and review status, plus three actions. Unbind asks for
 * confirmation, posts the member id, then reloads the list. Modify gold coins and view consumption
 * detail open other screens with the member's ids as extras. The activity owns mlist, and the
 * adapter reads the same list object, so getData refills it in place and notifies the adapter.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.AdminManagerBean;
import com.quaretec.dulala.model.DelAdminManagerBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.OnDialogClickListener;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 超级会员管理
 */
public class AdministartorMangerActivity extends BaseActivity {
    private ListView mlistView;
    private PullToRefreshListView mPlistv;
    private TextView mAddadmin;
    private AdministartorMangerAdapter adminMangerAdapter;
    /**
     * Shared by reference with the adapter; it must be cleared and refilled, not reassigned, or
     * the adapter keeps showing the old list.
     */
    private List<AdminManagerBean.DataBean> mlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_administartor_manger);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("超级会员管理");
        assignViews();
        // The adapter is given mlist itself, so getCount and getView always read its current
        // contents.
        adminMangerAdapter=new AdministartorMangerAdapter(this,mlist);
        mlistView.setAdapter(adminMangerAdapter);
        // This first progress indicator is closed by getData's success branch when the result is
        // 1.
        showDoing("",false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume also refreshes the list after returning from the add, gold-coin
        // or consumption screens.
        getData();
    }

    private void assignViews() {
        mPlistv=(PullToRefreshListView)findViewById(R.id.plistv);
        mAddadmin=(TextView)findViewById(R.id.addadmin);
        // The adapter goes on the inner ListView that the pull-to-refresh wrapper contains, not on
        // the wrapper.
        mlistView=mPlistv.getRefreshableView();
        // Only pulling down from the top triggers a refresh; there is no pull-up loading.
        mPlistv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPlistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                showDoing("",false);
                getData();
                // The pull indicator is closed after a fixed 1000 ms, independent of when the
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPlistv.onRefreshComplete();
                    }
                },1000);
            }
        });
        mAddadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdministartorMangerActivity.this,AddAdminActivity.class));
            }
        });
    }

    /**
     * 超级会员管理列表
     */
    public void getData() {
        // The body carries only the session id, e.g. {"session_id":"…"}.
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(paramMap);
        String jsonString = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        HttpAdapter.getService().getAdminManager(requestBody).enqueue(new OnResponseListener<AdminManagerBean>(this) {
            @Override
            protected void onSuccess(AdminManagerBean data) {
                // Result 1 replaces the whole list with the returned data and redraws; result 0
                // pops back to LoginActivity.
                if(data.getResult()==1){
                    onDone();
                    mlist.clear();
                    mlist.addAll(data.getData());
                    adminMangerAdapter.notifyDataSetChanged();
                }else if(data.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }
    /*超级会员管理适配器*/
    class AdministartorMangerAdapter extends BaseAdapter{
        /**
         * Context used as the owner of the unbind confirmation dialog.
         */
        private Context context;
        private List<AdminManagerBean.DataBean> list;
        public AdministartorMangerAdapter(Context context, List<AdminManagerBean.DataBean> list) {
            this.context = context;
            this.list = list;
        }
        @Override
        public int getCount() {
            // The row count follows the shared list, so it changes after getData refills it.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read their data from list by position inside getView, not through this method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int postion, View convertView, ViewGroup parent) {
            // Views are inflated once and their children cached in a ViewHolder stored as the tag;
            // a recycled convertView reuses that holder instead of calling findViewById again.
            ViewHolder mHolder=null;
            if (convertView==null){
                convertView=View.inflate(mContext,R.layout.item_admin_manager,null);
                mHolder=new ViewHolder();
                mHolder.mName=(TextView)convertView.findViewById(R.id.name);
                mHolder.mPhone=(TextView)convertView.findViewById(R.id.phone);
                mHolder.mJinbi=(TextView)convertView.findViewById(R.id.jinbi);
                mHolder.mStatus=(TextView)convertView.findViewById(R.id.status);
                mHolder.mJiebang=(TextView)convertView.findViewById(R.id.jiebang);
                mHolder.mTgsh=(TextView)convertView.findViewById(R.id.tgsh);
                mHolder.mCkxfmx=(TextView)convertView.findViewById(R.id.ckxfmx);
                mHolder.mXgjb=(TextView)convertView.findViewById(R.id.xgjb);
                convertView.setTag(mHolder);
            }else {
                mHolder=(ViewHolder)convertView.getTag();
            }
            // Listeners are set on every bind, not only at inflation, so the captured postion
            // always matches the row a recycled view currently shows.
            mHolder.mJiebang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming calls getDelAdminManager with this row's member id; cancelling
                    // does nothing.
                    InfoDialog(context, "确定解绑此超级会员？", new OnDialogClickListener() {
                        @Override
                        public void onOk(String data) {
                            getDelAdminManager(list.get(postion).getMember_id());
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                }
            });
            mHolder.mXgjb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The modify screen receives both the member id as "id" and the nested members
                    // uid as "uid".
                    Intent goldCoinsIntent=new Intent(AdministartorMangerActivity.this,ModifyUserGoldCoinsActivity.class);
                    goldCoinsIntent.putExtra("id",list.get(postion).getMember_id());
                    goldCoinsIntent.putExtra("uid",list.get(postion).getMembers().getUid());
                    startActivity(goldCoinsIntent);
                }
            });
            mHolder.mCkxfmx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent consumptionIntent=new Intent(AdministartorMangerActivity.this,AdminManagerConsumptionDetailActivity.class);
                    consumptionIntent.putExtra("id",list.get(postion).getMember_id());
                    startActivity(consumptionIntent);
                }
            });
            // Concatenating with "" turns non-String values, such as the gold coin amount, into
            // text for setText.
            mHolder.mName.setText(""+list.get(postion).getMembers().getRealname());
            mHolder.mPhone.setText(""+list.get(postion).getMembers().getMobile());
            mHolder.mJinbi.setText(""+list.get(postion).getGoldcoin());
            // A store_check of 1 shows the approved text in green, and 2 shows the in-review text
            // in red; any other value sets nothing here.
            if (list.get(postion).getStore_check()==1){
                mHolder.mStatus.setText("已审核");
                mHolder.mStatus.setTextColor(getResources().getColor(R.color.green_color));
            }else if (list.get(postion).getStore_check()==2){
                mHolder.mStatus.setText("审核中");
                mHolder.mStatus.setTextColor(getResources().getColor(R.color.mm_red));
            }
            return convertView;
        }

        class ViewHolder{
            private TextView mName,mPhone,mJinbi,mStatus,mJiebang,mTgsh,mCkxfmx,mXgjb;
        }
    }

    /*解绑超级会员*/
    public void getDelAdminManager(int id) {
        // The body is e.g. {"session_id":"…","id":42}, where 42 is the member_id of the tapped
        // row.
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        paramMap.put("id", id);
        JSONObject jsonObject = new JSONObject(paramMap);
        String jsonString = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        HttpAdapter.getService().getUntie(requestBody).enqueue(new OnResponseListener<DelAdminManagerBean>(this) {
            @Override
            protected void onSuccess(DelAdminManagerBean data) {
                // Result 1 reloads the list through getData; result 0 pops back to LoginActivity.
                // The server message is toasted for every result, including other values.
                onDone();
                if(data.getResult()==1){
                    getData();
                }else if(data.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
                Toast.makeText(AdministartorMangerActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
