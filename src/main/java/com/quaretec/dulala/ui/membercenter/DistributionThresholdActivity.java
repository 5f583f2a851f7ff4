/*
 * Lets the member view and change a commission threshold: a switch turns the setting on or off,
 * and a list offers four fixed amounts, one of which is marked as chosen. On creation the list is
 * filled and getData fetches the saved amount and on/off status, marks the matching row and sets
 * the switch. Tapping a row calls the adapter's setPostion, which moves the mark and writes
 * mAmount. Tapping submit passes mAmount to setData, which sends it with an on/off status read
 * from the option block's visibility. mAmount is the state that the adapter and the activity
 * share.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.DistributionThresholdBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.utils.ToastUtils;
import com.quaretec.dulala.view.DrawableSwitch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class DistributionThresholdActivity extends BaseActivity {

    private DrawableSwitch mDrawableSwitch;
    private TextView mInfo;
    private ListView mListv;
    private TextView mSubmit;
    /**
     * Backing rows for the list, in display order. The adapter holds this same list object, so
     * flags changed through the adapter show here too.
     */
    List<Info> mlist = new ArrayList<>();
    private DistributionThresholdAdapter distributionThresholdAdapter;
    private LinearLayout linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_threshold);

        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("佣金门槛设置");

        assignViews();
        // These four labels are what the rows show, what is sent as amount, and what the server's
        // amount is compared against.
        mlist.add(new Info("1",false));
        mlist.add(new Info("5000",false));
        mlist.add(new Info("10000",false));
        mlist.add(new Info("20000",false));

        distributionThresholdAdapter = new DistributionThresholdAdapter(this,mlist);
        mListv.setAdapter(distributionThresholdAdapter);


        // onDone clears this indicator when getData's reply arrives, whatever its result.
        showDoing("",false);
        getData();
    }


    private void assignViews() {
        mDrawableSwitch = (DrawableSwitch)findViewById( R.id.drawableSwitch );
        // The switch starts on, so the option block is visible until the load sets both from status.
        mDrawableSwitch.setSwitchOn(true);
        mInfo = (TextView) findViewById( R.id.info );
        mListv = (ListView) findViewById( R.id.listv );
        mSubmit = (TextView) findViewById( R.id.submit );
        linear = (LinearLayout)findViewById( R.id.linear );
        mDrawableSwitch.setListener(new DrawableSwitch.MySwitchStateChangeListener() {
            @Override
            public void mySwitchStateChanged(boolean status) {
                // Only the block's visibility changes here. Nothing is sent until submit, which
                // reads that visibility as the status.
                if (status){
                    linear.setVisibility(View.VISIBLE);
                }else{
                    linear.setVisibility(View.GONE);
                }
            }
        });

        mListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection goes through the adapter so that exactly one row is flagged and mAmount
                // follows the tapped row.
                distributionThresholdAdapter.setPostion(position);
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDoing("",false);
                // mAmount is null until getData succeeds or a row is tapped. setData rejects null.
                setData(mAmount);
            }
        });

    }


    /**
     * One list row: the label that is shown and sent, and whether the row carries the selected
     * mark.
     */
    class Info{
        private String amount;
        private boolean  status;


        public Info(String amount, boolean status) {
            this.amount = amount;
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

    }

    /**
     * Chosen amount as a string. getData writes the server's value, setPostion writes a tapped
     * label, and submit reads it. It can hold a value with no matching row: a saved amount of
     * "3000" leaves all four rows unmarked, yet it is sent again on submit.
     */
    private String mAmount =null;

    /**
     * Draws the rows from the shared Info list and keeps their selection flags. It writes the
     * outer mAmount when a row is tapped.
     */
    class DistributionThresholdAdapter extends BaseAdapter{
        private Context context;
        private List<Info> list;
        private String amount;
        public DistributionThresholdAdapter(Context context, List<Info> list ) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size() ;
        }


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Flags only the row at position and clears every other row. If the position is out of
         * range, no row stays flagged and mAmount is left unchanged.
         */
        public void setPostion(int position){

            // Example: tapping position 2 flags "10000", clears the other three rows and sets
            // mAmount to "10000".
            for(int i=0;i<list.size();i++){
                if(position == i){
                    list.get(i).setStatus(true);
                    mAmount =list.get(i).getAmount();
                }else{
                    list.get(i).setStatus(false);
                }
            }
            // Redraws the rows so that getView shows the moved mark.
            notifyDataSetChanged();
        }

        /**
         * Only sets flags, so rows already selected stay selected. Every row with an equal label
         * is marked. amount must not be null, because it is the receiver of equals.
         */
        public void setAmount(String amount) {
            this.amount = amount;
            for(int i=0;i<list.size();i++){
                // Example: a saved amount of 5000 becomes "5000" in getData and marks the second
                // row. A value written differently from the label, such as "05000", marks nothing.
                if(amount.equals(list.get(i).getAmount())){
                    list.get(i).setStatus(true);
                    notifyDataSetChanged();
                }
            }


        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A new view is inflated, and its three children cached in a
            // ViewHolder tag, only when no old view is passed in.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_distribution_threshold, null);
                viewHolder = new ViewHolder();

                viewHolder.mStr = (TextView) convertView.findViewById(R.id.str);
                viewHolder.mXz = (TextView) convertView.findViewById(R.id.xz);
                viewHolder.mGou = (ImageView) convertView.findViewById(R.id.gou);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.mStr.setText(list.get(position).getAmount());
            // Both branches set every property that changes, because a recycled view may still
            // carry the other state. Selected rows show mGou, hide mXz and turn the label red;
            // other rows do the reverse.
            if(list.get(position).isStatus()){
                viewHolder.mGou.setVisibility(View.VISIBLE);
                viewHolder.mXz.setVisibility(View.GONE);
                viewHolder.mStr.setTextColor(getResources().getColor(R.color.mm_red));

            }else{
                viewHolder.mGou.setVisibility(View.GONE);
                viewHolder.mXz.setVisibility(View.VISIBLE);
                viewHolder.mStr.setTextColor(getResources().getColor(R.color.color_333333));
            }

            return convertView;
        }

        class ViewHolder {
            private TextView mStr;
            private TextView mXz;
            private ImageView mGou;
        }


    }



    public void getData(){


        // The request body is a JSON object that holds only the session id stored under
        // "sessionId".
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getDistributionThreshold(body).enqueue(new OnResponseListener<DistributionThresholdBean>(this) {
            @Override
            protected void onSuccess(DistributionThresholdBean entity) {
                onDone();
                // Result 1 is success. Result 0 sends the user to LoginActivity, and any other
                // result only shows the server's message.
                if (entity.getResult() == 1) {

                    // Written before any row is marked, so submit sends the saved amount even if
                    // no row label matches it.
                    mAmount = entity.getData().getAmount()+"";
                    distributionThresholdAdapter.setAmount(entity.getData().getAmount()+"");
                    mDrawableSwitch.setSwitchOn(!"0".equals(entity.getData().getStatus()));
                    // The block is set here as well as the switch, so it matches the status even
                    // if setSwitchOn does not call the listener. Status "0" means off and any
                    // other value means on.
                    linear.setVisibility("0".equals(entity.getData().getStatus()) ? View.GONE : View.VISIBLE);

                } else if (entity.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                    ToastUtils.show(entity.getMsg());
                } else {
                    ToastUtils.show(entity.getMsg());
                }
            }
        });
    }


    /**
     * The amount is sent as the selected label string, with status "1" while the option block
     * shows (switch on) and "0" otherwise. A null selection shows a toast and sends nothing.
     */
    public void setData(String amount){
        if(amount==null){
            onDone();
            ToastUtils.show("数据错误");
            return;
        }

        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("amount", amount);
        // Example: with the switch off the block is GONE, so the body holds amount, status "0" and
        // session_id.
        map.put("status", linear.getVisibility() == View.VISIBLE ? "1" : "0");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().setDistributionThreshold(body).enqueue(new OnResponseListener<DistributionThresholdBean>(this) {
            @Override
            protected void onSuccess(DistributionThresholdBean entity) {
                onDone();
                if (entity.getResult() == 1) {

                    // Only the toast confirms success. The list and switch already show the state
                    // that was sent.
                    ToastUtils.show("设置成功");

                } else if (entity.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                    ToastUtils.show(entity.getMsg());
                } else {
                    ToastUtils.show(entity.getMsg());
                }
            }
        });
    }
}
