/*
 * Shows a searchable, sortable product list for the category passed in the launching intent's "id"
 * extra. Items are loaded page by page from the server into a RecyclerView that can switch between
 * a two-column grid and a single-column list. The activity's fields hold the current keyword, sort
 * field, sort direction and page; each sort tab, search tap and pull gesture updates them and
 * calls getData, whose success callback clears mlist on page 1 and otherwise appends to it. The
 * inner adapter reads the same mlist and the activity's type field, and each row can add its item
 * to the cart, trigger a one-click sync or open a details screen. Any request answered with result
 * 0 sends the user to the login screen.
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

/**
 * Registered as the click listener for the three sort tabs, the layout toggle and the search
 * button; onClick dispatches on the view id.
 */
public class ShareTypeListActivity extends BaseActivity implements View.OnClickListener {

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
    /**
     * A sort flag that is true means the next tap on that tab sorts ascending. A tap flips it, and
     * tapping a different tab resets the other two to true, so a newly chosen tab always starts
     * ascending.
     */
    private boolean statusPj = true;
    private boolean statusXl = true;
    private boolean statusJg = true;
    /**
     * False while the grid is shown; the layout toggle flips it after switching, so it records
     * which layout is currently visible.
     */
    private boolean statusFs = false;
    /**
     * Current query state reused by every reload; the defaults ask for the first page sorted by
     * comment_num ascending with no keyword.
     */
    private String keyword = "";
    private String order_field = "comment_num";
    private String order_by = "asc";
    /**
     * Page numbers start at 1; page 1 means replace the list, and any higher page means append to
     * it.
     */
    private int page = 1;
    private ClassificationGoodsAdapter classificationGoodsAdapter;
    // 1 = list layout, 2 = grid layout
    private int type = 2;
    /**
     * Shared with the adapter by reference, so getData changes it in place and the adapter shows
     * the change after notifyDataSetChanged.
     */
    List<ClassificationGoodsBean.DataBeanX.DataBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_type_list);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("共享货源");
        assignViews();
        // A two-column grid matches the initial type of 2 and statusFs of false.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRlv.setLayoutManager(gridLayoutManager);
        classificationGoodsAdapter = new ClassificationGoodsAdapter(this,mlist);
        mRlv.setAdapter(classificationGoodsAdapter);
        // The first load uses the field defaults.
        getData(keyword,order_field,order_by,page);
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
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        mPrlv.setMode(PullToRefreshBase.Mode.BOTH);
        // The inner RecyclerView that the wrapper scrolls; the layout manager and adapter are set
        // on it, not on mPrlv.
        mRlv = mPrlv.getRefreshableView();
        mLinearPj.setOnClickListener(this);
        mLinearXl.setOnClickListener(this);
        mLinearJg.setOnClickListener(this);
        mImgFs.setOnClickListener(this);

        mTvSearch.setOnClickListener(this);

        // The watcher does nothing on edits; the keyword is only read when the search button is
        // tapped.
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

        mPrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Going back to page 1 makes getData's success path clear the list before
                // refilling it.
                page = 1;
                getData(keyword,order_field,order_by,page);
                // The refresh indicator is closed after a fixed one second, not when the response
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrlv.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page is incremented before the request, so after a first load the pull-up
                // asks for page 2 and its items are appended.
                page++;
                getData(keyword,order_field,order_by,page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrlv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }


    /**
     * Builds the listing request from the given query arguments plus the category id and the
     * stored session id, posts it as JSON and merges the response into mlist. Callers pass the
     * field values, so the fields must be set before the call.
     */
    public void getData(String mKeyword, String mOrder_field, String mOrder_by, int mPage) {
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        Map<String, Object> search = new LinkedHashMap<>();
//        "search":{"keyword":"","category":"9","couponid":"","as_id":""},"order_field":"","order_by":"asc","page":"1","session_id":""
        search.put("keyword", mKeyword);
        // The category comes from the launching intent's id extra as an integer; the fallback
        // value is used only when the extra is absent.
        search.put("category", getIntent().getIntExtra("id", 65535));
        search.put("couponid", "");
        search.put("as_id", "");
        map.put("search", search);
        map.put("order_field", mOrder_field);
        map.put("order_by", mOrder_by);
        // The page is sent as a string, so page 3 becomes "3".
        map.put("page", "" + mPage);
        // The session id is read from the app's stored preferences under sessionId.
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

        // The nested search map becomes a nested JSON object under the search key.
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getSharedSource(body).enqueue(new OnResponseListener<ClassificationGoodsBean>(this) {
            @Override
            protected void onSuccess(ClassificationGoodsBean bean) {
                // Only result 1 updates the list; result 0 opens the login screen, and any other
                // code leaves the list as it was.
                if (bean.getResult() == 1) {
                    onDone();
                    // Uses the page captured when the request was made, so page 1 replaces the
                    // list and later pages extend it: 10 items on page 1 plus 10 on page 2 shows
                    // 20.
                    if (1 == mPage){
                        mlist.clear();
                    }
                    mlist.addAll(bean.getData().getData());
                    classificationGoodsAdapter.notifyDataSetChanged();
                } else if (bean.getResult() == 0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Posts a one-click sync request for the goods id and shows the server's message on success;
     * each row's btn_yjtb button calls it.
     */
    public void getOneClickSyc(int id) {
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        //{"id":"9","session_id":""}
        map.put("id", id + "");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getOneClickSynchronization(body).enqueue(new OnResponseListener<OneClickSycBean>(this) {
            @Override
            protected void onSuccess(OneClickSycBean bean) {
                if (bean.getResult() == 1) {
                    onDone();
                    ToastUtils.show(bean.getMsg());
                } else if (bean.getResult() == 0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Adds the goods to the shopping cart with quantity num, which is sent as a string along with
     * an empty option id; rows call it with the item's base_num.
     */
    public void getAddShoppingCart(int id, String num) {
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
//        {"goods_id":"216","total":"5","option_id":"","session_id":""}
        map.put("goods_id", id + "");
        map.put("total", num);
        map.put("option_id", "");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getAddShoppingCart(body).enqueue(new OnResponseListener<AddShoppingCartBean>(this) {
            @Override
            protected void onSuccess(AddShoppingCartBean bean) {
                if (bean.getResult() == 1) {
                    onDone();
                    ToastUtils.show(bean.getMsg());
                } else if (bean.getResult() == 0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Requests goods info for the id; the success callback only checks whether the session was
     * rejected.
     */
    public void getGoodsInfo(int id) {
        Map<String,Object> map = new LinkedHashMap<>();
        map.put("id",id+"");
        map.put("session_id",DllApplication.getInstance().getSpUtil().getString("sessionId"));

        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        HttpAdapter.getService().getGoodsInfo(body).enqueue(new OnResponseListener<GoodsInfoBean>(this) {
            @Override
            protected void onSuccess(GoodsInfoBean bean) {
                // The condition holds exactly when the result is 0, which opens the login screen.
                if (bean.getResult() != 1 && bean.getResult() == 0){
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fs:
                // A true statusFs means the list is shown, so this branch returns to the grid.
                // type is set before notifyDataSetChanged so that getItemViewType picks the
                // matching item layout on rebind.
                if (statusFs) {
                    mImgFs.setImageResource(R.mipmap.grid);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                    mRlv.setLayoutManager(gridLayoutManager);
                    type = 2;
                    classificationGoodsAdapter.notifyDataSetChanged();
                } else {
                    mImgFs.setImageResource(R.mipmap.linear);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    mRlv.setLayoutManager(linearLayoutManager);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    type = 1;
                    classificationGoodsAdapter.notifyDataSetChanged();
                }
                // Starting from the grid with statusFs false, a tap shows the list, sets type to 1
                // and makes statusFs true.
                statusFs = !statusFs;
                break;
            case R.id.linear_pj:
                // Clears the highlight and arrows on all three tabs before marking the tapped one.
                resetSortTabs();
                // With statusPj true the tab sorts ascending and shows the up arrow; a second tap
                // on the same tab then sorts descending with the down arrow.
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
                // Resetting the other tabs' flags makes each of them start ascending when it is
                // chosen next.
                statusXl = true;
                statusJg = true;
                order_field = "comment_num";
                // Any sort change restarts at page 1, so the list is replaced rather than appended
                // to.
                page = 1;
                getData(keyword, order_field, order_by, page);
                break;
            case R.id.linear_xl:
                resetSortTabs();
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
                // Same pattern as the comment_num tab, sorting by show_sales.
                order_field = "show_sales";
                page = 1;
                getData(keyword, order_field, order_by, page);
                break;
            case R.id.linear_jg:
                resetSortTabs();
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
                // Same pattern again, sorting by price.
                order_field = "price";
                page = 1;
                getData(keyword, order_field, order_by, page);
                break;

            case R.id.tv_search:
                page = 1;
                // The keyword is kept in the field so later sorts and pulls reuse it; an empty box
                // searches with an empty keyword.
                keyword = mEdSearch.getText().toString();
                getData(keyword, order_field, order_by, page);
                break;
        }
    }

    /**
     * Puts all three tabs back to the neutral text color and the sx icon.
     */
    private void resetSortTabs() {
        mTvPj.setTextColor(getResources().getColor(R.color.color_333333));
        mTvXl.setTextColor(getResources().getColor(R.color.color_333333));
        mTvJg.setTextColor(getResources().getColor(R.color.color_333333));
        mImgPj.setImageResource(R.mipmap.sx);
        mImgXl.setImageResource(R.mipmap.sx);
        mImgJg.setImageResource(R.mipmap.sx);
    }

    /**
     * Binds mlist entries to rows and chooses one of two item layouts from the activity's type
     * field; its click handlers call back into the activity's request methods.
     */
    class ClassificationGoodsAdapter extends RecyclerView.Adapter<ClassificationGoodsAdapter.ViewHolder> {

        private Context context;
        private List<ClassificationGoodsBean.DataBeanX.DataBean> list;

        public ClassificationGoodsAdapter(Context context, List<ClassificationGoodsBean.DataBeanX.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ClassificationGoodsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = null;
            // View type 1 is the list row layout and 2 is the grid cell; both layouts must contain
            // the ids that ViewHolder looks up.
            if (1 == viewType) {
                inflate = LayoutInflater.from(mContext).inflate(R.layout.item_classification_goods_3, parent, false);
            } else if (2 == viewType) {
                inflate = LayoutInflater.from(mContext).inflate(R.layout.item_classification_goods_4, parent, false);
            }
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ClassificationGoodsAdapter.ViewHolder holder, int position) {
            // Picasso loads the thumbnail only when its url is neither null nor empty.
            if (list.get(position).getThumb() != null && !"".equals(list.get(position).getThumb())) {
                Picasso.with(context).load(list.get(position).getThumb()).into(holder.mImg);
            }
            holder.mGoodsname.setText(list.get(position).getTitle());
            // Both prices get a yuan prefix, so a price of 12.5 renders as ¥12.5.
            holder.mLsPrice.setText("¥" + list.get(position).getPrice());
            holder.mCgPrice.setText("¥" + list.get(position).getCost_price());
            holder.mImgShopcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAddShoppingCart(list.get(position).getGoods_id(),list.get(position).getBase_num()+"");
                }
            });

            holder.mYjtb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOneClickSyc(list.get(position).getGoods_id());
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen receives the goods id and a type of 2.
                    Intent intent = new Intent(ShareTypeListActivity.this,GoodsDetailsActivity.class);
                    intent.putExtra("id",list.get(position).getGoods_id());
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same view type, so the whole list switches layout together.
            if (1 == type) {
                return 1;
            }
            return 2;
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
         * Caches the row's views once for each inflated layout, so binding does not look them up
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImg;
            private TextView mGoodsname;
            private TextView mNum;
            private TextView mPrice;
            private TextView mLsPrice;
            private TextView mCgPrice;
            private TextView mYjtb;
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
