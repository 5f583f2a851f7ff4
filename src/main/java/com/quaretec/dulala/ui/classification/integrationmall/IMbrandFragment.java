/*
 * Lists points-mall brand goods in a paged, searchable list with pull-down refresh and pull-up
 * paging. The page and search fields are shared state. The search button, pull-down and re-showing
 * the fragment reset page to 1, while pull-up increments it. Each of these then calls getData,
 * which posts the search text, page and session id as JSON. On success, page 1 replaces mlist and
 * later pages append to it; the adapter reads mlist directly, so a notifyDataSetChanged is enough.
 * Each row's buttons either request a one-click sync for that item through getOneClickSyc or open
 * IMInfoActivity.
 */
package com.quaretec.dulala.ui.classification.integrationmall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseFragment;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.IMBrandGoodsBean;
import com.quaretec.dulala.model.OneClickSycBean;
import com.quaretec.dulala.ui.home.IMInfoActivity;
import com.quaretec.dulala.utils.ToastUtils;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 积分商城品牌Frag
 */

public class IMbrandFragment extends BaseFragment implements View.OnClickListener{


    private EditText mEdSearch;
    private ImageView mImgSearch;
    private PullToRefreshListView mPrlv;
    private ListView mRlv;
    private IMbrandAdapter iMbrandAdapter;
    /**
     * Current search text, empty until the search button is pressed; every later request,
     * including pull refreshes, sends it.
     */
    private String search = "";
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;
    /**
     * Passed to IMbrandAdapter by reference, so rows added or cleared here appear once
     * notifyDataSetChanged runs.
     */
    private List<IMBrandGoodsBean.DataBeanX.DataBean> mlist = new ArrayList<>();
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_imbrand,container,false);
        assignViews();
        // First load: empty search text, page 1.
        getData(search,page);

        return view;
    }

    private void assignViews() {
        mEdSearch = (EditText) view.findViewById(R.id.ed_search);
        mImgSearch = (ImageView)view.findViewById(R.id.img_search);
        mImgSearch.setOnClickListener(this);


        mPrlv = (PullToRefreshListView)view.findViewById(R.id.plistv);
        // BOTH enables pull-down for refresh and pull-up for the next page.
        mPrlv.setMode(PullToRefreshBase.Mode.BOTH);

        mRlv = mPrlv.getRefreshableView();

        iMbrandAdapter = new IMbrandAdapter(getActivity(),mlist);

        mRlv.setAdapter(iMbrandAdapter);
        mRlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }});


        mPrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes onSuccess clear mlist before adding rows, so the list
                // restarts from the first page.
                page=1;
                getData(search,page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                mPrlv.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pages 1 and 2 shown, pull-up sets page to 3 and that page's rows
                // are appended after the existing ones.
                page++;
                getData(search,page);
                // As with pull-down, the spinner closes after one second regardless of the
                // request's progress.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                mPrlv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    public void getData(String search,int page){
        // Paired with onDone in the success callback.
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        Map<String, Object> searchMap = new LinkedHashMap<>();
        // The text is nested under search.from, so the body carries "search":{"from":"..."} next
        // to "page" and "session_id".
        searchMap.put("from",search);
        map.put("search",searchMap);
        map.put("page",page);
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String content = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);

        HttpAdapter.getService().getIMBrandGoods(body).enqueue(
                new OnResponseListener<IMBrandGoodsBean>(getActivity()) {
                    @Override
                    protected void onSuccess(IMBrandGoodsBean response) {
                        onDone();
                        if (response.getResult() == 1){
                            // This page is getData's parameter, not the field, so it reflects the
                            // page this request asked for even if the field has changed since.
                            if (page == 1) {
                                mlist.clear();
                            }
                            // Rows from later pages are appended in the order their responses
                            // arrive.
                            mlist.addAll(response.getData().getData());
                            iMbrandAdapter.notifyDataSetChanged();
                        } else {
                            response.getResult();
                        }
                    }
                }
        );
    }

    /**
     * Asks the server to run a one-click sync for the item with this id and shows the server's
     * message, whatever the result.
     */
    public void getOneClickSyc(int id){
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        // The id is sent as a string; for example, 42 becomes "42".
        map.put("id",id+"");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String content = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);

        HttpAdapter.getService().getIMOneClickSynchronization(body).enqueue(
                new OnResponseListener<OneClickSycBean>(getActivity()) {
                    @Override
                    protected void onSuccess(OneClickSycBean response) {
                        onDone();
                        ToastUtils.show(response.getMsg());
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // img_search is the only view that registers this listener.
        switch (v.getId()){
            case R.id.img_search:
                page = 1;
                // The trimmed text is kept in search, so later pull refreshes send it too.
                search = mEdSearch.getText().toString().trim();
                getData(search,page);
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads page 1 with the current search text, replacing the rows
        // already loaded.
        if (!hidden){
            page=1;
            getData(search,page);
        }

    }

    /**
     * Reads the fragment's mlist directly rather than a copy, so its count always matches that
     * list's size.
     */
    class IMbrandAdapter extends BaseAdapter{

        private Context context;
        private List<IMBrandGoodsBean.DataBeanX.DataBean> list ;

        public IMbrandAdapter(Context context, List<IMBrandGoodsBean.DataBeanX.DataBean> mList) {
            this.context = context;
            this.list = mList;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // A new row is inflated once and its views are cached in a tagged ViewHolder; recycled
            // rows reuse that holder instead of looking the views up again.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_imbrand_goods, null);
                holder = new ViewHolder();
                holder.mImg = (ImageView) convertView.findViewById(R.id.img);
                holder.mTvName = (TextView)convertView.findViewById(R.id.tv_name);
                holder.mTvJifen = (TextView)convertView.findViewById(R.id.tv_jifen_);
                holder.mLl = (TextView)convertView.findViewById(R.id.ll);
                holder.mTvYxl = (TextView)convertView.findViewById(R.id.tv_yxl);
                holder.mTvInfo = (TextView)convertView.findViewById(R.id.tv_info);
                holder.mTvYjdr = (TextView)convertView.findViewById(R.id.tv_yjdr);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null or empty thumbnail path leaves the ImageView untouched, so a recycled row
            // keeps the image it showed before.
            if (list.get(position).getThumb()!=null&&!"".equals(list.get(position).getThumb())) {
                Picasso.with(context).load(list.get(position).getThumb())
                        .into(holder.mImg);
            }
            // Concatenating "" turns a null title into the text "null" instead of throwing.
            holder.mTvName.setText(list.get(position).getTitle()+"");
            // Click listeners are set again on every getView call, so a recycled row acts on the
            // item it currently shows.
            holder.mTvYjdr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOneClickSyc(list.get(position).getId());
                }
            });
            holder.mTvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No item data goes with the intent, so IMInfoActivity opens the same way from
                    // every row.
                    startActivity(new Intent(getActivity(), IMInfoActivity.class));
                }
            });
            return convertView;
        }
        class ViewHolder{
            private ImageView mImg;
            private TextView mTvName;
            private TextView mTvJifen;
            private TextView mLl;
            private TextView mTvYxl;
            private TextView mTvInfo;
            private TextView mTvYjdr;

        }
    }

}
