/*
 * Lets the user pick an item from a paged goods list, filtered by keyword, category or brand, and
 * opens ActivitysSettingActivity for the chosen item. onCreate builds the views and fetches the
 * category and brand lists once. onResume, a keyword search, a dialog selection and pull-down each
 * reset page to 1 and call getData, while pull-up requests the next page. The fields search,
 * category, brand_id and page hold the current query, and mlist, shared with the adapter, holds
 * the rows loaded so far. Choosing a category resets the brand to "0", and choosing a brand resets
 * the category.
 */
package com.quaretec.dulala.ui.membercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.GoodsBrandBean;
import com.quaretec.dulala.model.GoodsMangeBean;
import com.quaretec.dulala.model.GoodsTypeBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.BrandAndTypeDialog;
import com.quaretec.dulala.view.ClearEditText;
import com.quaretec.dulala.view.OnDialogClickListener;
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

public class ActivitesGoodsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlHead;
    private ClearEditText mEdSearch;
    private ImageView mImgSearch;
    private TextView mBtnType;
    private TextView mBtnBrand;
    private PullToRefreshRecyclerView2 mPrlv;
    private TextView mBtnAddgood;
    private TextView mBtnImport;
    private GoodsMangeAdapter goodsMangeAdapter;
    private BrandAndTypeDialog brandAndTypeDialog;
    private GoodsTypeBean goodsType;
    private GoodsBrandBean goodsBrand;
    /**
     * "0" is the value set whenever the matching button shows its placeholder label; the ids and
     * labels are changed together.
     */
    private String category = "0";
    private String brand_id = "0";
    private RecyclerView mRlv;
    /**
     * Callers set page before calling getData, and no response ever changes this field.
     */
    private int page = 1;
    private String search = "";
    /**
     * Shared by reference with GoodsMangeAdapter; change it in place and notify the adapter rather
     * than replacing it.
     */
    List<GoodsMangeBean.DataBeanX.DataBean> mlist = new ArrayList<>();
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activites_goods);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("选择商品");

        assignViews();
    }

    private void assignViews() {
        //搜索
        mLlHead = (LinearLayout) findViewById(R.id.ll_head);
        mEdSearch = (ClearEditText) findViewById(R.id.ed_search);
        mImgSearch = (ImageView) findViewById(R.id.img_search);
        mBtnType = (TextView) findViewById(R.id.btn_type);
        mBtnBrand = (TextView) findViewById(R.id.btn_brand);

        //列表
        mPrlv = (PullToRefreshRecyclerView2) findViewById(R.id.prlv);

        //监听
        mImgSearch.setOnClickListener(this);
        mBtnType.setOnClickListener(this);
        mBtnBrand.setOnClickListener(this);

        //设置下拉刷新
        mPrlv.setMode(PullToRefreshBase.Mode.BOTH);
        mRlv = mPrlv.getRefreshableView();

        mPrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                getData(search, category, brand_id, page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrlv.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // page is advanced before the request, so it moves on whether or not the response
                // has result 1: after a failed load of page 3, the next pull-up asks for page 4.
                // Pull-down or onResume resets it to 1.
                page++;
                getData(search, category, brand_id, page);
                // The indicator closes after a fixed second, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrlv.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        // 上下布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlv.setLayoutManager(linearLayoutManager);

        goodsMangeAdapter = new GoodsMangeAdapter(this, mlist);
        mRlv.setAdapter(goodsMangeAdapter);

        //品牌和分类
        getGoodsType();
        // Fetched only here, once per creation of the activity, so a response without result 1 is
        // not asked for again while the activity lives.
        getGooodsBrand();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded here rather than in onCreate, so it loads on first display and again
        // on each return, such as after ActivitysSettingActivity closes, starting from page 1 with
        // the current filters.
        page = 1;
        getData(search, category, brand_id, page);
    }

    /**
     * 获取商品列表
     */
    public void getData(String keyword, String category, String brand_id, final int page) {
        // showDoing is paired with onDone, which is reached only when the response has result 1.
        showDoing("", false);

        Map<String, Object> map = new LinkedHashMap<>();
        // Inside this method, search is this local map, which hides the field, and category,
        // brand_id and page are the parameters; the body looks like
        // {"search":{"keyword":"","category":"0","brand_id":"0"},"page":1,"session_id":...}.
        Map<String, Object> search = new LinkedHashMap<>();
        search.put("keyword", keyword);//产品关键字
        search.put("category", category);//产品分类
        search.put("brand_id", brand_id);//产品品牌
        map.put("search", search);
        map.put("page", page);
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));


        String jsonStr = new JSONObject(map).toString();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getGoodsMangeList(body).enqueue(new OnResponseListener<GoodsMangeBean>(this) {
            @Override
            protected void onSuccess(GoodsMangeBean data) {

                if (data.getResult() == 1) {
                    onDone();
                    // A page-1 response replaces the rows and any other page is appended, so a
                    // fresh query shows only its first page and page 2 adds rows below it.
                    if (1 == page) {
                        mlist.clear();
                    }
                    mlist.addAll(data.getData().getData());
                    goodsMangeAdapter.notifyDataSetChanged();

                } else if (data.getResult() == 0) {
                    // Result 0 opens the login screen; other results leave the list unchanged.
                    popToActivity(LoginActivity.class);
                }

            }
        });
    }

    /**
     * 获取所有分类
     */
    public void getGoodsType() {

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));


        String jsonStr = new JSONObject(map).toString();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getGoodsType(body).enqueue(new OnResponseListener<GoodsTypeBean>(this) {
            @Override
            protected void onSuccess(GoodsTypeBean data) {

                if (data.getResult() == 1) {

                    // Kept whole so that onClick can pass each one's getData() list to the dialog.
                    goodsType = data;

                } else if (data.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }

            }
        });
    }

    public void getGooodsBrand() {

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));


        String jsonStr = new JSONObject(map).toString();


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getGooodsBrand(body).enqueue(new OnResponseListener<GoodsBrandBean>(this) {
            @Override
            protected void onSuccess(GoodsBrandBean data) {

                if (data.getResult() == 1) {

                    goodsBrand = data;

                } else if (data.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the search icon and both filter buttons, which are told apart by
        // view id.
        switch (v.getId()) {
            case R.id.img_search:
                // A new keyword clears both filters to "0" and their button labels.
                search = mEdSearch.getText().toString();
                page = 1;
                category = "0";
                brand_id = "0";
                mBtnType.setText("请选择分类");
                mBtnBrand.setText("请选择品牌");
                getData(search, category, brand_id, page);
                break;
            case R.id.btn_type:
                // goodsType and goodsBrand stay null until their requests return result 1.
                // getData() is called on both here, so until both are loaded the tap does
                // nothing. The last argument is 1 for category and 2 for brand.
                if (goodsType != null && goodsBrand != null) {
                    Dialog(this, goodsType.getData(), goodsBrand.getData(), 1);
                }
                break;
            case R.id.btn_brand:
                if (goodsType != null && goodsBrand != null) {
                    Dialog(this, goodsType.getData(), goodsBrand.getData(), 2);
                }
                break;
        }
    }

    /**
     * 弹出分类或品牌选择框
     */
    public void Dialog(Context context, List<GoodsTypeBean.DataBean> typeList, List<GoodsBrandBean.DataBean> brandList, final int type) {

        brandAndTypeDialog = new BrandAndTypeDialog(context, type);
        // The dialog window's width attribute is set to the screen width in pixels before the
        // dialog is shown.
        brandAndTypeDialog.getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;
        brandAndTypeDialog.setMsg(typeList, brandList);
        brandAndTypeDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onOk(String msg) {
                // The dialog reports its choice as an id and a label joined by "==": "12==A" with
                // type 1 sets category to "12" and the category button text to A.
                String[] split = msg.split("==");
                if (type == 1) {
                    category = split[0];
                    mBtnType.setText(split[1]);
                    mBtnBrand.setText("请选择品牌");
                    // The other filter is cleared to "0" and its placeholder label restored, so
                    // the request filters by only one of the two at a time.
                    brand_id = "0";
                } else if (type == 2) {
                    brand_id = split[0];
                    category = "0";
                    mBtnBrand.setText(split[1]);
                    mBtnType.setText("请选择分类");
                }

                // Any new filter restarts the list from page 1.
                page = 1;
                getData(search, category, brand_id, page);

            }

            @Override
            public void onCancel() {

            }
        });


        brandAndTypeDialog.show();

    }

    /**
     * RecyclerView adapter over the activity's mlist, which binds each row from the list by
     * position when asked.
     */
    class GoodsMangeAdapter extends RecyclerView.Adapter<GoodsMangeAdapter.ViewHolder> {

        private Context context;
        private List<GoodsMangeBean.DataBeanX.DataBean> list;

        public GoodsMangeAdapter(Context context, List<GoodsMangeBean.DataBeanX.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against parent without attaching to it, so the row keeps layout params that
            // suit the parent's type.
            View view = getLayoutInflater().inflate(R.layout.item_goods_manger, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int postion) {

            holder.linear2.setVisibility(View.VISIBLE);

            // The image is loaded only for a non-null, non-empty thumb URL; otherwise a recycled
            // row drops the picture it showed.
            if (list.get(postion).getThumb() != null && !"".equals(list.get(postion).getThumb())) {
                Picasso.with(context).load(list.get(postion).getThumb()).into(holder.mImg);
            } else {
                Picasso.with(context).cancelRequest(holder.mImg);
                holder.mImg.setImageDrawable(null);
            }
            holder.mGoodsname.setText(list.get(postion).getTitle());
            // The counts are joined with an empty string, so whatever their type they are set as
            // text.
            holder.mYxlnum.setText(list.get(postion).getSalenum() + "");
            holder.mDqkcnum.setText(list.get(postion).getStock() + "");
            holder.mSjPrice.setText("¥" + list.get(postion).getMarket_price());
            holder.mHyPrice.setText("¥" + list.get(postion).getPrice());

            holder.mXjsp.setText(list.get(postion).getStatus_text() + "");
            // A canedit of 0 hides mBjsp and 1 shows it; any other value leaves whatever
            // visibility the recycled holder had.
            if (list.get(postion).getCanedit() == 0) {
                holder.mBjsp.setVisibility(View.GONE);
            } else if (1 == list.get(postion).getCanedit()) {
                holder.mBjsp.setVisibility(View.VISIBLE);
            }

            // The listener is set again on every bind, so a recycled holder opens the goods at its
            // current position, not the one it was first bound to.
            holder.mChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivitysSettingActivity.class);
                    intent.putExtra("id", list.get(postion).getGoods_id());
                    // The type extra this activity was started with is passed on unchanged, or 0
                    // when it was absent.
                    intent.putExtra("type", getIntent().getIntExtra("type", 0));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Looks up each row view once, when the holder is created, so binding only sets values.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImg;
            private TextView mGoodsname;
            private TextView mYxlnum;
            private TextView mDqkcnum;
            private TextView mSjPrice;
            private TextView mHyPrice;
            private TextView mFxyj;
            private TextView mDgtc;
            private LinearLayout linear1;
            private LinearLayout linear2;
            private TextView mXjsp;
            private TextView mBjsp;
            private TextView mDelete;
            private TextView mChoice;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mImg = (ImageView) itemView.findViewById(R.id.img);
                mGoodsname = (TextView) itemView.findViewById(R.id.goodsname);
                mYxlnum = (TextView) itemView.findViewById(R.id.yxlnum);
                mDqkcnum = (TextView) itemView.findViewById(R.id.dqkcnum);
                mSjPrice = (TextView) itemView.findViewById(R.id.sj_price);
                mHyPrice = (TextView) itemView.findViewById(R.id.hy_price);
                mFxyj = (TextView) itemView.findViewById(R.id.fxyj);
                mDgtc = (TextView) itemView.findViewById(R.id.dgtc);
                mXjsp = (TextView) itemView.findViewById(R.id.xjsp);
                mBjsp = (TextView) itemView.findViewById(R.id.bjsp);
                mDelete = (TextView) itemView.findViewById(R.id.delete);
                mChoice = (TextView) itemView.findViewById(R.id.choice);
                linear1 = (LinearLayout) itemView.findViewById(R.id.linear1);
                linear2 = (LinearLayout) itemView.findViewById(R.id.linear2);
            }
        }

    }

}
