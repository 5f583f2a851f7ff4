/*
 * Shows a store's guides in a list with their sales amounts, and lets the user open an add screen
 * or delete a guide. onResume calls getData(0), which posts the session id as JSON. On result 1 it
 * refills mlist in place and notifies GuideAdapter, which holds the same list object. A row's
 * delete button asks for confirmation, then getDelData posts that row's id, and a result of 1
 * calls getData(0) again. A result of 0 from either request goes back to the login screen.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.GuideBean;
import com.quaretec.dulala.model.GuideManagerBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.OnDialogClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class GuideManagementActivity extends BaseActivity {


    private ListView mListv;
    private TextView mAddguide;
    private GuideAdapter guideAdapter;
    /**
     * GuideAdapter keeps a reference to this same list, so it must be cleared and refilled rather
     * than reassigned, or the adapter would keep drawing the old rows.
     */
    private List<GuideManagerBean.DataBean> mlist=new ArrayList<>();
    /**
     * Read only in getData's type 2 branch.
     */
    private int id= 655535;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_management);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("导购管理");
        assignViews();
        guideAdapter = new GuideAdapter(this,mlist);
        mListv.setAdapter(guideAdapter);
    }
    /**
     * Fetching here rather than in onCreate means that coming back from AddGuideActivity reloads
     * the list and shows a guide that was just added.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData(0);
    }
    private void assignViews() {
        mListv = (ListView) findViewById(R.id.listv);
        mAddguide = (TextView) findViewById(R.id.addguide);
        mAddguide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideManagementActivity.this,AddGuideActivity.class));
            }
        });
    }
    /**
     * type picks the route: 0 fetches the list, 1 adds, and 2 deletes, also sending the id field.
     * Any other value sends only session_id with no route. Every type expects a GuideManagerBean
     * reply and replaces the list on result 1.
     */
    public void  getData(int type){
        Map<String, Object> map = new LinkedHashMap<>();
        if (type==0) {
            map.put("route", "store.guide.get-guide");
        }else if (type==1){
            map.put("route","store.guide.add-guide");
        }else if(type==2){
            map.put("route","store.guide.del-guide");
            map.put("id",""+id);

        }
        // The LinkedHashMap keeps insertion order, so for type 2 the JSON keys come out as route,
        // id, session_id.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<GuideManagerBean> guideManager = HttpAdapter.getService().getGuideManager(requestBody);
        guideManager.enqueue(new OnResponseListener<GuideManagerBean>(this){
            @Override
            protected void onSuccess(GuideManagerBean bean) {
                // Only 1 and 0 are handled; any other result leaves the list and the screen as
                // they are.
                if (bean.getResult()==1){
                    onDone();
                    // Clearing before addAll replaces the rows rather than appending, so repeated
                    // refreshes never duplicate guides.
                    mlist.clear();
                    mlist.addAll(bean.getData());
                    guideAdapter.notifyDataSetChanged();

                }else if (bean.getResult()==0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * The parameter shadows the id field, so the row's own id is what gets deleted. Every reply's
     * server message is toasted; on success the list is refetched so the row disappears.
     */
    public void getDelData(final int id){
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", ""+id);


        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<GuideBean> delGuide = HttpAdapter.getService().getDelGuide(requestBody);
        delGuide.enqueue(new OnResponseListener<GuideBean>(this){
            @Override
            protected void onSuccess(GuideBean bean) {
                onDone();
                Toast.makeText(GuideManagementActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                if (bean.getResult()==1){
                    getData(0);
                }else if(bean.getResult()==0){
                    popToActivity(LoginActivity.class);
                }
            }
        });

    }

    /**
     * Rows are read by position straight from the list passed in, which is mlist, so a change to
     * mlist shows up after notifyDataSetChanged.
     */
    class GuideAdapter extends BaseAdapter{
        private Context context;
        private List<GuideManagerBean.DataBean> list;

        public GuideAdapter(Context context, List<GuideManagerBean.DataBean> list) {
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

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int postion, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // Holder pattern: the row layout is inflated and its child views are looked up only
            // when no recycled view is given. After that they come back from the tag.
            if (convertView==null){
                convertView = View.inflate(GuideManagementActivity.this.mContext, R.layout.item_guide_manager, null);
                holder = new ViewHolder();
                holder.mName = (TextView) convertView.findViewById(R.id.name);
                holder.mPhone = (TextView) convertView.findViewById(R.id.phone);
                holder.mJrxs = (TextView) convertView.findViewById(R.id.jrxs);
                holder.mZrxs = (TextView) convertView.findViewById(R.id.zrxs);
                holder.mBylj = (TextView) convertView.findViewById(R.id.bylj);
                holder.mSylj = (TextView) convertView.findViewById(R.id.sylj);
                holder.mDel = (LinearLayout) convertView.findViewById(R.id.del);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mName.setText(list.get(postion).getRealname());
            holder.mPhone.setText(list.get(postion).getMobile());
            // The four amount fields each get a "¥ " prefix, for example a today value of 12.5
            // shows as "¥ 12.5".
            holder.mJrxs.setText("¥ "+list.get(postion).getToday());
            holder.mZrxs.setText("¥ "+list.get(postion).getYesterday());

            holder.mBylj.setText("¥ "+list.get(postion).getMonth());

            holder.mSylj.setText("¥ "+list.get(postion).getLastmonth());
            // The listener is set again on every bind, so a recycled row's delete button always
            // acts on the position the row is showing now and not the one it first showed.
            holder.mDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InfoDialog(GuideManagementActivity.this, "确定删除此导购？", new OnDialogClickListener() {
                        @Override
                        public void onOk(String s) {
                            // The progress indicator started here is closed by onDone in
                            // getDelData's success callback.
                            showDoing("",false);
                            // Passes the row's own id, so the server deletes the guide that was
                            // tapped.
                            getDelData(list.get(postion).getId());
                        }
                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });

            return convertView;
        }
        class ViewHolder{
            private TextView mName;
            private TextView mPhone;
            private TextView mJrxs;
            private TextView mZrxs;
            private TextView mBylj;
            private TextView mSylj;
            private LinearLayout mDel;
        }
    }
}
