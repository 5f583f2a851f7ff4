/*
 * Shows the shopping cart for one of two channels, loads it from the server, and drives selection,
 * editing, deletion and checkout over one row list. mlist is shared with ShopingCatAdapter, which
 * flips each row's selection flag and writes the total and checkout labels. This fragment reads
 * those flags to build comma-separated id lists for delete and checkout. getData runs on creation,
 * on pull-down, on a channel tab tap and whenever the fragment is shown again, and each successful
 * load replaces the contents of mlist. Server result 1 means success; result 0 sends the user to
 * LoginActivity through the hosting MainActivity.
 */
package com.quaretec.dulala.ui.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.ActivityManager;
import com.quaretec.dulala.base.BaseFragment;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.GoodsDeleteBean;
import com.quaretec.dulala.model.GoodsJieSuanBean;
import com.quaretec.dulala.model.ShoppingCartBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.membercenter.MyProcurementOrderActivity;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshRecyclerView2;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private LinearLayout mNoData, mLinearData;
    private TextView mTocenter, mToHome;
    private View mLineZg, mLineTg;
    private TextView mTvZg;
    private LinearLayout mLinearZg;
    private TextView mTvTg;
    private LinearLayout mLinearTg;
    private TextView mEdit;
    private RelativeLayout mLinearEd;
    private TextView mBtnDell;
    private RelativeLayout mLayoutJiesuan;
    private ImageView mImgChoose;
    private TextView mTvZjg, mBtnJiesuan, mHj, mBhyf;
    private RecyclerView mRlv;
    private PullToRefreshRecyclerView2 prlv;
    /**
     * Header select-all state. The img_choose branch recomputes it from the rows before using it,
     * so it need not match the adapter's own copy.
     */
    private boolean isAllChoose;
    /**
     * Created once and handed to the adapter. It must be changed in place with clear, addAll and
     * remove, not reassigned, or the adapter would keep drawing the old list.
     */
    private List<ShoppingCartBean.DataBean> mlist = new ArrayList<>();
    private ShopingCatAdapter recycleAdapter;

    /**
     * 0 or 1. Value 1 makes getData add channel=1 to the request.
     */
    private int mType = 0;//默认自购

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before the lines below. It finds the underline views they color and
        // creates the adapter that getData fills.
        view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        initView();
        // Marks the channel 0 tab as active, matching the default mType.
        mLineZg.setBackgroundResource(R.color.mm_red);
        mLineTg.setBackgroundResource(R.color.list_divider);
        getData(mType);
        return view;
    }

    /**
     * Finds the views, routes their clicks to this fragment's onClick, and attaches an adapter
     * given the shared mlist, the header icon and both total labels.
     */
    private void initView() {
        mLinearData = (LinearLayout) view.findViewById(R.id.linear_data);
        mNoData = (LinearLayout) view.findViewById(R.id.no_data);
        mTocenter = (TextView) view.findViewById(R.id.tocenter);
        mToHome = (TextView) view.findViewById(R.id.tohome);
        mTocenter.setOnClickListener(this);
        mToHome.setOnClickListener(this);
        mLinearZg = (LinearLayout) view.findViewById(R.id.linear_zg);
        mLinearZg.setOnClickListener(this);
        mTvZg = (TextView) view.findViewById(R.id.tv_zg);
        mLineZg = view.findViewById(R.id.line_zg);
        mLinearTg = (LinearLayout) view.findViewById(R.id.linear_tg);
        mLinearTg.setOnClickListener(this);
        mTvTg = (TextView) view.findViewById(R.id.tv_tg);
        mLinearEd = (RelativeLayout) view.findViewById(R.id.linear_edit);
        mEdit = (TextView) view.findViewById(R.id.edit);
        mLinearEd.setOnClickListener(this);
        mLineTg = view.findViewById(R.id.line_tg);
        mBtnDell = (TextView) view.findViewById(R.id.btn_dell);
        mBtnDell.setOnClickListener(this);
        prlv = (PullToRefreshRecyclerView2) view.findViewById(R.id.prlv);
        mLayoutJiesuan = (RelativeLayout) view.findViewById(R.id.layout_jiesuan);
        mImgChoose = (ImageView) view.findViewById(R.id.img_choose);
        mImgChoose.setOnClickListener(this);
        mBtnJiesuan = (TextView) view.findViewById(R.id.btn_jiesuan);
        mBtnJiesuan.setOnClickListener(this);
        mTvZjg = (TextView) view.findViewById(R.id.tv_zjg);
        mHj = (TextView) view.findViewById(R.id.hj);
        mBhyf = (TextView) view.findViewById(R.id.bhyf);
        // Only pulling down from the start of the list is enabled.
        prlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRlv = prlv.getRefreshableView();
        // isAllChoose still holds its default false here.
        recycleAdapter = new ShopingCatAdapter(getActivity(), mlist, mImgChoose, isAllChoose, mTvZjg, mBtnJiesuan);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRlv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRlv.setAdapter(recycleAdapter);
        // 添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mRlv.addItemDecoration(decoration);


        // 设置动画，默认是透明动画
        mRlv.setItemAnimator(new DefaultItemAnimator());

        prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Do work to refresh the list here.
                getData(mType);
                // Closes the refresh indicator on a fixed one-second timer, not when getData's
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlv.onRefreshComplete();
                    }
                }, 1000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulling up has nothing to load, so the indicator is closed at once.
                prlv.onRefreshComplete();
            }
        });


    }

    /**
     * Requests the cart for the given channel. Type 1 adds channel=1; any other type sends only
     * session_id. showDoing is called before the request, and onDone only in the result-1 branch.
     */
    public void getData(int type) {
        showDoing("", false);
        Map<String, Object> params = new LinkedHashMap<>();
        if (type==1) {
            // channel is sent as the number 1, not as a string.
            params.put("channel",1);
        }
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(params).toString();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);


        HttpAdapter.getService().getShoppingCartList(body).enqueue(new OnResponseListener<ShoppingCartBean>(getActivity()) {
            @Override
            protected void onSuccess(ShoppingCartBean bean) {
                if (bean.getResult()==1) {
                    onDone();
                    // Clearing and refilling in place keeps the adapter's reference valid. A null
                    // data list from the server would make addAll throw.
                    mlist.clear();
                    mlist.addAll(bean.getData());
                    recycleAdapter.notifyDataSetChanged();
                    // The reloaded rows come unselected, so the header and the total start over.
                    mImgChoose.setImageResource(R.mipmap.wchoose);
                    recycleAdapter.CountPrice();
                    // The no-data panel is shown when the server returns an empty list, hidden otherwise.
                    mNoData.setVisibility(bean.getData().size() == 0 ? View.VISIBLE : View.GONE);
                }else if (bean.getResult()==0){
                    ((MainActivity) getActivity()).popToActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Rows are cleared and redrawn before the request, so the old channel's items do not
            // show while the new list loads.
            case R.id.linear_zg:
                mType = 0;
                mLineZg.setBackgroundResource(R.color.mm_red);
                mLineTg.setBackgroundResource(R.color.list_divider);
                mlist.clear();
                recycleAdapter.notifyDataSetChanged();
                // Kept in step with the fragment's mType.
                recycleAdapter.ChangeType(mType);
                getData(mType);
                break;
            // Same steps as the channel 0 branch with mType 1, which makes getData add channel=1.
            case R.id.linear_tg:
                mType = 1;
                mLineTg.setBackgroundResource(R.color.mm_red);
                mLineZg.setBackgroundResource(R.color.list_divider);
                mlist.clear();
                recycleAdapter.notifyDataSetChanged();
                recycleAdapter.ChangeType(mType);
                getData(mType);
                break;
            case R.id.linear_edit:
                // The mode is read from the label text itself. The label "完成" switches back to "编辑"
                // and shows the checkout bar; any other label switches to "完成" and shows the delete
                // button. Both branches clear every selection, so rows chosen in one mode do not
                // carry into the other.
                if ("完成".equals(mEdit.getText().toString())) {
                    mEdit.setText("编辑");
                    mBhyf.setVisibility(View.VISIBLE);
                    mHj.setVisibility(View.VISIBLE);
                    mTvZjg.setVisibility(View.VISIBLE);
                    mBtnJiesuan.setVisibility(View.VISIBLE);
                    mBtnDell.setVisibility(View.GONE);
                } else {
                    mEdit.setText("完成");
                    mBhyf.setVisibility(View.GONE);
                    mHj.setVisibility(View.GONE);
                    mTvZjg.setVisibility(View.GONE);
                    mBtnJiesuan.setVisibility(View.GONE);
                    mBtnDell.setVisibility(View.VISIBLE);
                }
                isAllChoose = false;
                mImgChoose.setImageResource(R.mipmap.wchoose);
                recycleAdapter.AllStatus(false);
                break;
            case R.id.img_choose:
                // All chosen is read from the rows, so rows picked one by one in the adapter count.
                isAllChoose = !mlist.isEmpty();
                for (int i = 0; i < mlist.size(); i++) {
                    isAllChoose &= mlist.get(i).isTrue();
                }
                // If every row is chosen, the tap clears them all; otherwise it selects all. For
                // example, 2 of 3 chosen become 3 of 3. An empty list counts as not all chosen, so
                // it sets the choose icon and the total shows 0.00.
                if (isAllChoose) {
                    mImgChoose.setImageResource(R.mipmap.wchoose);
                    isAllChoose = false;
                    recycleAdapter.AllStatus(false);
                } else {
                    mImgChoose.setImageResource(R.mipmap.choose);
                    isAllChoose = true;
                    recycleAdapter.AllStatus(true);
                }
                break;
            case R.id.btn_dell:
                getGoodsDelete();
                break;
            case R.id.btn_jiesuan:
                getGoodsJiSuan();
                break;
            case R.id.tocenter:
                ((MainActivity) ActivityManager.getInstance().getCurrentActivity()).setSelect(3);
                break;
            case R.id.tohome:
                ((MainActivity) ActivityManager.getInstance().getCurrentActivity()).setSelect(0);
                break;
        }
    }

    /**
     * Joins the selected row ids with commas; for example, ids 5 and 9 give "5,9". With nothing
     * selected it shows only a toast and sends no request. On result 1 the selected rows are
     * removed locally instead of reloading the list.
     */
    public void getGoodsDelete() {
        String ids = "";

        int num = 0;
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isTrue()) {
                if (num == 0) {
                    // The first id goes in without a comma, so the string has no leading
                    // separator.
                    ids = ids + mlist.get(i).getId();
                } else {
                    ids = ids + "," + mlist.get(i).getId();
                }
                num++;
            }
        }
        if (num==0){
            Toast.makeText(mContext,"请选择删除商品", Toast.LENGTH_SHORT).show();
        }else{
            showDoing("", false);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("ids", ids);
            params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
            String json = new JSONObject(params).toString();
            // Logs the id string being sent.
            Logger.d(ids);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            HttpAdapter.getService().getGoodsDelete(body).enqueue(new OnResponseListener<GoodsDeleteBean>(getActivity()) {
                @Override
                protected void onSuccess(GoodsDeleteBean bean) {
                    if (bean.getResult()==1) {
                        onDone();
                        // walk backwards so removals don't skip the next item
                        for (int i = mlist.size() - 1; i >= 0; i--) {
                            if (mlist.get(i).isTrue()) {
                                // Removes the rows that are still flagged when the response
                                // arrives.
                                mlist.remove(i);
                            }
                        }
                        recycleAdapter.notifyDataSetChanged();
                    }else if (bean.getResult()==0){
                        ((MainActivity) getActivity()).popToActivity(LoginActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Builds the same comma-joined id list as getGoodsDelete but sends it as cart_ids. Response
     * type 1 opens MyProcurementOrderActivity with flag 0; type 2 opens the order-info screen with
     * the same ids; other types do nothing.
     */
    public void getGoodsJiSuan() {
        String ids = "";
        int num = 0;
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isTrue()) {
                if (num == 0) {
                    ids = ids + mlist.get(i).getId();
                } else {
                    ids = ids + "," + mlist.get(i).getId();
                }
                num++;
            }
        }
        if (num==0){
            Toast.makeText(mContext,"请选择结算商品", Toast.LENGTH_SHORT).show();
        }else{
            showDoing("", false);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("cart_ids", ids);
            params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
            String json = new JSONObject(params).toString();
            Logger.d(ids);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // ids is reassigned in the loop, so Java will not let the anonymous callback capture
            // it. This final copy carries the same value.
            final String finalIds = ids;
            HttpAdapter.getService().getGoodsJieSuan(body).enqueue(new OnResponseListener<GoodsJieSuanBean>(getActivity()) {
                @Override
                protected void onSuccess(GoodsJieSuanBean bean) {
                    // Here onDone runs for every result, unlike in getData and getGoodsDelete.
                    onDone();
                    if (bean.getResult()==1) {

                        if (bean.getData().getType() == 1) {//进货订单
                            Intent intent = new Intent(getActivity(), MyProcurementOrderActivity.class);
                            intent.putExtra("flag", 0);
                            startActivity(intent);
                        } else if (bean.getData().getType() == 2) {
                            getJsOrderInfo(finalIds);
                        }
                    }else if (bean.getResult()==0){
                        ((MainActivity) getActivity()).popToActivity(LoginActivity.class);
                    }

                }
            });
        }
    }

    /**
     * Starts JsOrderInfoActivity with the id string as cart_ids and type 2, the value the checkout
     * response gave.
     */
    public void getJsOrderInfo(String ids) {
        Intent intent = new Intent(mContext, JsOrderInfoActivity.class);
        intent.putExtra("cart_ids", ids);
        intent.putExtra("type", 2);

        mContext.startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment goes from hidden to shown, so changes made elsewhere
        // appear; the current channel in mType is kept.
        if (!hidden) {
            getData(mType);
        }
    }


}
