/*
 * Loads a set of gold-coin rules from the server and lets the user edit, add or delete them. One
 * recharge rule is shown above a list of other rules. onCreate binds the views and attaches the
 * adapter to the shared mlist before the first load. Each load (on create, on every resume and on
 * pull-to-refresh) refills mlist in place and notifies the adapter. Taps open
 * AddGoldCoinRuleActivity with an int "type" extra: 1 for a list row, 2 for the recharge rule, 3
 * for a new rule. A delete posts the row's fields and then reloads.
 */
package com.quaretec.dulala.ui.membercenter;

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
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.DeleteGoldCoinRuleBean;
import com.quaretec.dulala.model.GoldCoinRuleBean;
import com.quaretec.dulala.view.OnDialogClickListener;
import com.quaretec.dulala.view.library.ObservableScrollView;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class GoldCoinRuleActivity extends BaseActivity {

    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ObservableScrollView refreshableView;
    private TextView mTvBuygoods;
    private TextView mTvBuygoodstext;
    private TextView mTvBuygoodstextRechange;
    private TextView mTvRechargeablegoldcoin;
    private RecyclerView mRecyclerView;
    private TextView mTvAdd;
    /**
     * Holds the last response from getGoldCoinRule, stored even when its result is not 1; the
     * recharge-edit tap reads the recharge rule from it.
     */
    private GoldCoinRuleBean goldCoinRule;
    /**
     * The adapter holds this same list, so loads must change its contents in place; giving the
     * field a new list would leave the adapter showing the old one.
     */
    private List<GoldCoinRuleBean.DataBean.GoldcoinManageModel1Bean>mlist =new ArrayList<>();
    /**
     * Created in setRlv; the load callback calls notifyDataSetChanged on it, so it must exist
     * before any load answers.
     */
    private RlvAdapter rlvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_coin_rule);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("金币规则管理");
        assignViews();
        // Runs before getGoldCoinRule so that rlvAdapter is set before the response arrives.
        setRlv(mlist);
        getGoldCoinRule();
    }

    private void assignViews() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.PullToRefreshScrollView);
        // Only a pull from the top starts a refresh.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshableView = mPullToRefreshScrollView.getRefreshableView();
        mTvBuygoods = (TextView)findViewById( R.id.tv_buygoods );
        mTvBuygoodstext = (TextView)findViewById( R.id.tv_buygoodstext );
        mTvBuygoodstextRechange = (TextView)findViewById( R.id.tv_buygoodstext_rechange );
        mTvRechargeablegoldcoin = (TextView)findViewById( R.id.tv_rechargeablegoldcoin );
        mRecyclerView = (RecyclerView)findViewById( R.id.recyclerView );
        mTvAdd = (TextView)findViewById( R.id.tv_add);
        mTvBuygoodstextRechange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a load has brought the rule (result 1), the tap does nothing.
                if (goldCoinRule == null || goldCoinRule.getData() == null) {
                    return;
                }
                Intent intent = new Intent(GoldCoinRuleActivity.this, AddGoldCoinRuleActivity.class);
                // The id, enough and give values are sent as strings built by concatenation, while
                // "type" is sent as an int; for example, enough 100 arrives as "100".
                intent.putExtra("id",""+ goldCoinRule .getData().getGoldcoinManageModel2().getId() );
                intent.putExtra("enough",""+ goldCoinRule .getData().getGoldcoinManageModel2().getEnough() );
                intent.putExtra("give",""+ goldCoinRule .getData().getGoldcoinManageModel2().getGive() );
                intent.putExtra("type",2 );

                startActivity(intent);
            }
        });
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldCoinRuleActivity.this, AddGoldCoinRuleActivity.class);
                // Type 3 sends no id, enough or give, so the opened screen starts without an
                // existing rule.
                intent.putExtra("type",3 );
                startActivity(intent);
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                getGoldCoinRule();
                // The pull spinner is closed after a fixed 1000 ms and is not tied to when the
                // reload answers.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshScrollView.onRefreshComplete();
                    }
                }, 1000);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this also runs on return from AddGoldCoinRuleActivity, changes made there appear
        // here. On first start it runs right after onCreate's own load, so two requests are made.
        getGoldCoinRule();
    }

    public void getGoldCoinRule() {
        showDoing("", false);
        Map<String, Object> postMap = new LinkedHashMap<>();
        postMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

        // The LinkedHashMap keeps insertion order, so the body is written in the order the keys
        // were put, here just {"session_id":...}.
        JSONObject json = new JSONObject(postMap);
        String jsonString = json.toString();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        HttpAdapter.getService()
                .getGoldCoinRule(requestBody)
                .enqueue(new OnResponseListener<GoldCoinRuleBean>(mContext) {
                    @Override
                    protected void onSuccess(GoldCoinRuleBean result) {
                        // The loading dialog opened by showDoing is closed first, before the
                        // result code is checked.
                        onDone();
                        goldCoinRule = result;
                        if (result.getResult() == 1) {
                            // This builds the recharge rule text; for example, enough 100 and give
                            // 10 give "满100送10".
                            mTvBuygoodstext.setText("满"+result .getData().getGoldcoinManageModel2().getEnough()+"送"+result .getData().getGoldcoinManageModel2().getGive());
                            // clear and addAll run on the same list the adapter reads, so
                            // notifyDataSetChanged shows the new rows. When the result is not 1,
                            // the old rows stay.
                            mlist.clear();
                            mlist.addAll( result.getData().getGoldcoinManageModel1() );
                            rlvAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Posts the whole row (enough, give, gtype and id) together with the session id, not the id
     * alone.
     */
    public void getDelete(GoldCoinRuleBean.DataBean.GoldcoinManageModel1Bean goldcoinManageModelBean) {
        showDoing("", false);
        Map<String, Object> postMap = new LinkedHashMap<>();
        postMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        postMap.put("enough", goldcoinManageModelBean.getEnough() );
        postMap.put("give", goldcoinManageModelBean.getGive() );
        postMap.put("gtype", goldcoinManageModelBean.getGtype());
        postMap.put("id", goldcoinManageModelBean.getId() );

        JSONObject json = new JSONObject(postMap);
        String jsonString = json.toString();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        HttpAdapter.getService()
                .getDelGoldCoinRule(requestBody)
                .enqueue(new OnResponseListener<DeleteGoldCoinRuleBean>(mContext) {
                    @Override
                    protected void onSuccess(DeleteGoldCoinRuleBean result) {
                        onDone();
                        // The server message is shown and the list reloaded whatever the result
                        Toast.makeText( GoldCoinRuleActivity.this,result.getMsg(),Toast.LENGTH_SHORT ).show();
                        getGoldCoinRule();
                    }
                });
    }


    /**
     * The parameter shadows the field; onCreate passes the field, so the adapter reads the
     * activity's shared list.
     */
    public void setRlv(  List<GoldCoinRuleBean.DataBean.GoldcoinManageModel1Bean> mlist) {

        // A grid with one column lays the rules out as a single vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(manager);
        // Rebuilds the adapter each time it is called; the load callback notifies whichever
        // adapter is stored last.
        rlvAdapter = new RlvAdapter(this,  mlist);
        mRecyclerView.setAdapter(rlvAdapter);

    }

   /**
    * Inner class, so its click handlers can start activities and call getDelete and InfoDialog on
    * the enclosing activity.
    */
   class RlvAdapter extends RecyclerView.Adapter<RlvAdapter.ViewHolder>{

       private Context context;
       private List<GoldCoinRuleBean.DataBean.GoldcoinManageModel1Bean> list;


       public RlvAdapter(Context context, List<GoldCoinRuleBean.DataBean.GoldcoinManageModel1Bean> list) {
           this.context=context;
           this.list=list;
       }


       @NonNull
       @Override
       public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
           return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goldcoinrule,null));
       }

       @Override
       public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
           // Each row shows its rule as "满" + enough + "送" + give. The click handlers below read
           // list.get(position) when tapped, so they act on the item that is at that index at that
           // time.
           holder.mRule.setText("满"+ list.get(position).getEnough()+"送"+ list.get(position).getGive());

           holder.mTvModification.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   Intent intent = new Intent(GoldCoinRuleActivity.this, AddGoldCoinRuleActivity.class);
                   intent.putExtra("id",""+ list.get(position).getId());
                   intent.putExtra("enough",""+ list.get(position).getEnough());
                   intent.putExtra("give",""+ list.get(position).getGive());
                   // Type 1 tells the opened screen to edit an existing list rule, and it passes
                   // the id, enough and give of that row.
                   intent.putExtra("type",1 );

                   startActivity(intent);

               }
           });
           holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Deletion happens only when the dialog is confirmed; cancel does nothing.
                   InfoDialog(context, "确定删除此规则？", new OnDialogClickListener() {
                       @Override
                       public void onOk(String result) {
                           getDelete( list.get(position));
                       }
                       @Override
                       public void onCancel() {

                       }
                   });
               }
           });

       }

       @Override
       public int getItemCount() {
           // Follows the shared list, so it is zero until the first successful load fills it.
           return list.size();
       }

       /**
        * Finds and keeps the three row views once per holder, so binding does not look them up
        * again.
        */
       public  class ViewHolder extends RecyclerView.ViewHolder{


           private TextView mTvModification;
           private TextView mTvDelete;
           private TextView mRule;

           public ViewHolder(@NonNull View itemView) {
               super(itemView);

               mRule = (TextView) itemView.findViewById(R.id.rule);
               mTvModification = (TextView)itemView.findViewById( R.id.tv_modification );
               mTvDelete = (TextView)itemView.findViewById( R.id.tv_delete );


           }
       }

   }

}
