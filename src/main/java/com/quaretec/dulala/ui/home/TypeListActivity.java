/*
 * Shows a paged, sortable list of goods for the category id passed in the launching intent, and
 * lets the user add an item to the cart, sync it, or open its details. onCreate binds the views,
 * attaches a two-column grid adapter backed by mlist, and loads page 1. Every later load goes
 * through getData with the shared keyword, order_field, order_by and page fields, which the sort
 * tabs, the search button and the pull gestures update first. getData clears mlist only when page
 * is 1, so pull-down, re-sorting and searching replace the list while pull-up appends to it. The
 * layout toggle swaps the layout manager and the type field, which the adapter reads to pick one
 * of two item layouts, and every request posts a JSON body with the stored session id, sending the
 * user to the login screen when the result is 0.
 */
package com.quaretec.dulala.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.quaretec.dulala.model.AddShoppingCartBean;
import com.quaretec.dulala.model.ClassificationGoodsBean;
import com.quaretec.dulala.model.GoodsInfoBean;
import com.quaretec.dulala.model.OneClickSycBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.utils.ToastUtils;
import com.quaretec.dulala.view.ClearEditText;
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

public class TypeListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlHead;
    private ClearEditText mEdSearch;
    private TextView mTvSearch;
    private TextView mTvZe;
    private LinearLayout mLinearPj;
    private TextView mTvPj;
    private ImageView mImgPj;
    private LinearLayout mLinearXl;
    private TextView mTvXl;
    private ImageView mImgXl;
    private LinearLayout mLinearJg;
    private TextView mTvJg;
    private ImageView mImgJg;
    private ImageView mImgFs;
    private PullToRefreshRecyclerView2 mPrlv;

    private RecyclerView mRlv;
    //评价
    private boolean statusPj = true;
    //销量
    private boolean statusXl = true;
    //价格
    private boolean statusJg = true;
    //方式
    private boolean statusFs = false;

    /**
     * Search text sent with every list request; it stays empty until the search button copies the
     * edit text into it, and then persists across pulls and sort changes.
     */
    private String keyword = "";
    /**
     * Current sort field; it starts as comment_num, the evaluation tab's field, and is replaced by
     * price or show_sales when those tabs are tapped.
     */
    private String order_field = "comment_num";
    /**
     * Either asc or desc; each sort tab sets it from its own toggle flag before reloading.
     */
    private String order_by = "asc";
    /**
     * One-based page index; when a response arrives for page 1 it replaces mlist instead of being
     * appended.
     */
    private int page = 1;
    //布局方式
    private int type = 2;
    private ClassificationGoodsAdapter classificationGoodsAdapter;
    /**
     * Passed to the adapter by reference, so getData changes this same list in place and then
     * notifies; assigning a new list here would leave the adapter showing the old one.
     */
    List<ClassificationGoodsBean.DataBeanX.DataBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("分类列表");
        assignViews();

        // Starts as a two-column grid, matching type = 2 and statusFs = false, so the first tap on
        // the layout toggle switches to one column.
        GridLayoutManager manager = new GridLayoutManager(this, 2);

        mRlv.setLayoutManager(manager);
        classificationGoodsAdapter = new ClassificationGoodsAdapter(this, mlist);
        mRlv.setAdapter(classificationGoodsAdapter);
        // Initial load of page 1 using the default field comment_num in ascending order.
        getData(keyword, order_field, order_by, page);


    }

    private void assignViews() {
        mLlHead = (LinearLayout) findViewById(R.id.ll_head);
        mEdSearch = (ClearEditText) findViewById(R.id.ed_search);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvZe = (TextView) findViewById(R.id.tv_ze);
        mLinearPj = (LinearLayout) findViewById(R.id.linear_pj);
        mTvPj = (TextView) findViewById(R.id.tv_pj);
        mImgPj = (ImageView) findViewById(R.id.img_pj);
        mLinearXl = (LinearLayout) findViewById(R.id.linear_xl);
        mTvXl = (TextView) findViewById(R.id.tv_xl);
        mImgXl = (ImageView) findViewById(R.id.img_xl);
        mLinearJg = (LinearLayout) findViewById(R.id.linear_jg);
        mTvJg = (TextView) findViewById(R.id.tv_jg);
        mImgJg = (ImageView) findViewById(R.id.img_jg);
        mImgFs = (ImageView) findViewById(R.id.img_fs);
        mPrlv = (PullToRefreshRecyclerView2) findViewById(R.id.prlv);

        // BOTH enables the pull-down and pull-up gestures handled by the listener below.
        mPrlv.setMode(PullToRefreshBase.Mode.BOTH);
        // The inner RecyclerView of the pull-to-refresh wrapper; onCreate attaches the layout
        // manager and adapter to it, so assignViews must run before that.
        mRlv = mPrlv.getRefreshableView();
        mLinearPj.setOnClickListener(this);
        mLinearXl.setOnClickListener(this);
        mLinearJg.setOnClickListener(this);
        mImgFs.setOnClickListener(this);

        mTvSearch.setOnClickListener(this);
        // All three watcher methods are empty, so typing alone starts no search; only a tap on
        // tv_search does.
        mEdSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //下拉刷新，上拉加载
        mPrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Back to the first page so the response clears the list before adding.
                page = 1;
                getData(keyword, order_field, order_by, page);

                // The refresh indicator is closed after a fixed one second, not when the response
                // arrives, so it may close before or after the list updates.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrlv.onRefreshComplete();

                    }
                }, 1 * 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Incremented before the request; for example, after pages 1 and 2 have loaded,
                // page becomes 3 and its results are appended to mlist.
                page++;
                getData(keyword, order_field, order_by, page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrlv.onRefreshComplete();

                    }
                }, 1 * 1000);
            }
        });
    }

    /**
     * Builds a nested search object (keyword, the category from the intent extra id with a default
     * of 0, and two empty filters) plus the sort, page and session id, then posts it. The page
     * parameter is final so the callback can read it, and it holds the value at call time rather
     * than the field.
     */
    public void getData(String keyword, String order_field, String order_by, final int page) {
        // Shows a progress indicator; in the callback below onDone hides it only in the result 1
        // branch.
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        Map<String, Object> search = new LinkedHashMap<>();
        search.put("keyword", keyword);
        search.put("category", getIntent().getIntExtra("id", 0));
        search.put("couponid", "");
        search.put("as_id", "");

        map.put("search", search);
        map.put("order_field", order_field);
        map.put("order_by", order_by);
        // The page is sent as a string, for example "3".
        map.put("page", page + "");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // LinkedHashMap keeps insertion order, so the keys are added to the JSON in the order
        // written above.
        JSONObject jsonObject = new JSONObject(map);
        String jsonstr = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);
        HttpAdapter.getService().getClassificationGoods(body).enqueue(new OnResponseListener<ClassificationGoodsBean>(this) {
            @Override
            protected void onSuccess(ClassificationGoodsBean classificationGoodsBean) {
                if (classificationGoodsBean.getResult() == 1) {
                    onDone();

                    // A first-page response replaces the items, so a re-sort or new search does
                    // not mix with earlier results.
                    if (1 == page) {
                        mlist.clear();
                    }
                    mlist.addAll(classificationGoodsBean.getData().getData());
                    classificationGoodsAdapter.notifyDataSetChanged();

                } else if (classificationGoodsBean.getResult() == 0) {
                    // A result of 0 is handled as an expired or missing session and opens the
                    // login screen.
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }


    /**
     * Posts one goods id with the session id and, on result 1, shows the server's message as a
     * toast; the adapter's sync button calls it.
     */
    public void getOneClickSyc(int id) {
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id + "");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(map);
        String jsonstr = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);
        HttpAdapter.getService().getOneClickSynchronization(body).enqueue(new OnResponseListener<OneClickSycBean>(this) {
            @Override
            protected void onSuccess(OneClickSycBean oneClickSycBean) {
                if (oneClickSycBean.getResult() == 1) {
                    onDone();
                    ToastUtils.show(oneClickSycBean.getMsg());
                } else if (oneClickSycBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * The quantity travels as a string and option_id is always empty here; the adapter passes the
     * item's base_num, so a base_num of 5 is sent as "5".
     */
    public void getAddShoppingCart(int goods_id, String total) {
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("goods_id", goods_id + "");
        map.put("total", total);
        map.put("option_id", "");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(map);
        String jsonstr = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);
        HttpAdapter.getService().getAddShoppingCart(body).enqueue(new OnResponseListener<AddShoppingCartBean>(this) {
            @Override
            protected void onSuccess(AddShoppingCartBean addShoppingCartBean) {
                if (addShoppingCartBean.getResult() == 1) {
                    onDone();
                    ToastUtils.show(addShoppingCartBean.getMsg());
                } else if (addShoppingCartBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Requests details for one goods id without showing the progress indicator; in this callback
     * only a result of 0 leads to an action, opening the login screen.
     */
    public void getGoodsInfo(int goods_id) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", goods_id + "");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(map);
        String jsonstr = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);
        HttpAdapter.getService().getGoodsInfo(body).enqueue(new OnResponseListener<GoodsInfoBean>(this) {
            @Override
            protected void onSuccess(GoodsInfoBean goodsInfoBean) {
                if (goodsInfoBean.getResult() == 1) {


                } else if (goodsInfoBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the layout toggle, the three sort tabs and the search
        // button, the views registered in assignViews.
        switch (v.getId()) {
            case R.id.img_fs:

                // statusFs is true while the list shows one column, so this branch goes back to
                // the grid; the flag is flipped at the end of the case for both branches.
                if (statusFs) {
                    //是，布局2列
                    mImgFs.setImageResource(R.mipmap.grid);
                    //网格 布局 设置
                    GridLayoutManager manager = new GridLayoutManager(this, 2);
                    mRlv.setLayoutManager(manager);
                    //给type为了 getItemViewType 布局切换
                    type = 2;
                    // Rebinding makes getItemViewType report the new type, so item views are
                    // created from the matching layout.
                    classificationGoodsAdapter.notifyDataSetChanged();


                } else {
                    //否，布局1列
                    mImgFs.setImageResource(R.mipmap.linear);
                    //线型布局设置
                    LinearLayoutManager manager = new LinearLayoutManager(this);
                    mRlv.setLayoutManager(manager);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    //给type为了 getItemViewType 布局切换
                    type = 1;
                    // Same rebinding as the grid branch, now yielding view type 1 and the
                    // one-column item layout.
                    classificationGoodsAdapter.notifyDataSetChanged();


                }

                statusFs = !statusFs;
                break;
            case R.id.linear_jg:
                // Greys all three tabs first so that only the tapped one ends up highlighted.
                resetSortTabs();
                // The tapped tab's flag decides asc when true and desc when false, and flips
                // afterwards, while the other two flags are reset to true; for example, price,
                // price, sales, price gives asc, desc, asc, asc.
                if (statusJg) {
                    mTvJg.setTextColor(getResources().getColor(R.color.mm_red));
                    mImgJg.setImageResource(R.mipmap.sxup);
                    order_by = "asc";
                } else {
                    mTvJg.setTextColor(getResources().getColor(R.color.mm_red));
                    mImgJg.setImageResource(R.mipmap.sxdown);
                    order_by = "desc";
                }
                statusJg = !statusJg;
                statusXl = true;
                statusPj = true;

                // The tab's server-side sort field, paired with the order chosen above.
                order_field = "price";
                // A new order starts again from page 1 so the response replaces the list.
                page = 1;
                getData(keyword, order_field, order_by, page);
                break;
            case R.id.linear_pj:
                resetSortTabs();
                // Same alternation as the price tab, driven by statusPj.
                if (statusPj) {
                    mTvPj.setTextColor(getResources().getColor(R.color.mm_red));
                    mImgPj.setImageResource(R.mipmap.sxup);
                    order_by = "asc";
                } else {
                    mTvPj.setTextColor(getResources().getColor(R.color.mm_red));
                    mImgPj.setImageResource(R.mipmap.sxdown);
                    order_by = "desc";
                }

                statusPj = !statusPj;
                statusXl = true;
                statusJg = true;

                // Evaluation tab sorts by comment_num, the same field used for the first load.
                order_field = "comment_num";
                page = 1;
                getData(keyword, order_field, order_by, page);


                break;
            case R.id.linear_xl:
                resetSortTabs();
                // Same alternation as the price tab, driven by statusXl.
                if (statusXl) {
                    mTvXl.setTextColor(getResources().getColor(R.color.mm_red));
                    mImgXl.setImageResource(R.mipmap.sxup);
                    order_by = "asc";
                } else {
                    mTvXl.setTextColor(getResources().getColor(R.color.mm_red));
                    mImgXl.setImageResource(R.mipmap.sxdown);
                    order_by = "desc";
                }
                statusXl = !statusXl;
                statusJg = true;
                statusPj = true;

                // Sales tab sorts by show_sales.
                order_field = "show_sales";
                page = 1;
                getData(keyword, order_field, order_by, page);
                break;
            case R.id.tv_search:
                // A search keeps the current sort field and order but restarts from page 1.
                page = 1;
                keyword = mEdSearch.getText().toString();
                getData(keyword, order_field, order_by, page);
                break;
            default:
                break;
        }
    }

    /**
     * Restores the default text colour and neutral arrow icon on all three sort tabs.
     */
    private void resetSortTabs() {
        mTvPj.setTextColor(getResources().getColor(R.color.color_333333));
        mTvXl.setTextColor(getResources().getColor(R.color.color_333333));
        mTvJg.setTextColor(getResources().getColor(R.color.color_333333));
        mImgPj.setImageResource(R.mipmap.sx);
        mImgXl.setImageResource(R.mipmap.sx);
        mImgJg.setImageResource(R.mipmap.sx);
    }

    //适配器
    class ClassificationGoodsAdapter extends RecyclerView.Adapter<ClassificationGoodsAdapter.ViewHolder> {
        /**
         * Used as the Picasso context when loading thumbnails.
         */
        private Context context;
        /**
         * The activity's mlist, so its size and contents follow every getData response.
         */
        private List<ClassificationGoodsBean.DataBeanX.DataBean> list;

        public ClassificationGoodsAdapter(Context context, List<ClassificationGoodsBean.DataBeanX.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getItemViewType(int position) {
            if (1 == type) {
                return 1;
            } else {
                return 2;
            }
        }

        @NonNull
        @Override
        public ClassificationGoodsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;

            // View type 1 inflates item_classification_goods_1 and type 2 inflates
            // item_classification_goods_2.
            if (1 == viewType) {
                view = LayoutInflater.from(TypeListActivity.this.mContext).inflate(R.layout.item_classification_goods_1, parent, false);

            } else if (2 == viewType) {
                view = LayoutInflater.from(TypeListActivity.this.mContext).inflate(R.layout.item_classification_goods_2, parent, false);

            }

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ClassificationGoodsAdapter.ViewHolder holder, final int position) {

            // Picasso is only asked to load when the thumb path is neither null nor empty.
            if (list.get(position).getThumb() != null) {
                if (!"".equals(list.get(position).getThumb())) {
                    Picasso.with(context).load(list.get(position).getThumb()).into(holder.mImg);
                }

            }

            holder.mGoodsname.setText(list.get(position).getTitle());
            //现在的价
            holder.mLsPrice.setText("¥" + list.get(position).getPrice());
            //原来的价格
            holder.mCgPrice.setText("¥" + list.get(position).getCost_price());
            //点击购物车
            holder.mImgShopcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the item's base_num, converted to a string, as the quantity to add.
                    getAddShoppingCart(list.get(position).getGoods_id(), list.get(position).getBase_num() + "");
                }
            });
            //一键同步
            holder.mYjtb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOneClickSyc(list.get(position).getGoods_id());
                }
            });
            //item点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the details screen with the goods id as extra id and a fixed type of
                    // 2.
                    Intent intent = new Intent(TypeListActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getGoods_id());
                    intent.putExtra("type", 2);
                    startActivity(intent);

                }
            });


        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // Count follows mlist directly, so it is 0 until the first successful response.
            return list.size();
        }

        /**
         * Both item layouts are searched with the same ids, so each must contain img, goodsname,
         * ls_price, cg_price, btn_yjtb and img_shopcart for binding to find its views.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImg;
            private TextView mGoodsname;
            private TextView mLsPrice;
            private TextView mCgPrice;
            private TextView mYjtb;
            private TextView mPrice;
            private TextView mNum;
            private ImageView mImgShopcart;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                mImg = (ImageView) itemView.findViewById(R.id.img);
                mGoodsname = (TextView) itemView.findViewById(R.id.goodsname);
                mLsPrice = (TextView) itemView.findViewById(R.id.ls_price);
                mCgPrice = (TextView) itemView.findViewById(R.id.cg_price);
                mYjtb = (TextView) itemView.findViewById(R.id.btn_yjtb);
                mImgShopcart = (ImageView) itemView.findViewById(R.id.img_shopcart);

            }
        }
    }
}
