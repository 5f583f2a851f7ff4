/*
 * Shows the merchant's goods as a paged list, which can be searched by keyword or filtered by
 * category or brand. Rows can be put on or taken off the shelf, deleted, edited or given
 * commission settings, and goods can be bulk-imported. The fields search, category, brand_id and
 * page are shared state: each trigger sets them first and then calls getData. getData posts those
 * fields with the stored session id; the reply replaces mlist for page 1 and is appended to it
 * otherwise. The inner adapter draws straight from mlist. The type and brand lists load once, and
 * both must arrive before either filter dialog can open.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.DeleteGoodsBean;
import com.quaretec.dulala.model.GoodsBrandBean;
import com.quaretec.dulala.model.GoodsMangeBean;
import com.quaretec.dulala.model.GoodsTypeBean;
import com.quaretec.dulala.model.ShelfGoodsBean;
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

/**
 * Summary:商品管理
 */

public class GoodsMangeActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout mLlHead;
    private ClearEditText mEdSearch;
    private ImageView mImgSearch;
    private TextView mBtnType;
    private TextView mBtnBrand;
    private PullToRefreshRecyclerView2 mPrlv;
    private TextView mBtnAddgood;
    private TextView mBtnImport;
    private int status;
    /**
     * Rebuilt on every Dialog call, so each tap on a filter button creates a fresh dialog for the
     * chosen type.
     */
    private BrandAndTypeDialog brandAndTypeDialog;
    /**
     * Null until getGoodsType succeeds; onClick will not open a filter dialog while this or
     * goodsBrand is null.
     */
    private GoodsTypeBean goodsType;
    private GoodsBrandBean goodsBrand;
    //  根据分类id搜索
    private String category="0";
    //  根据品牌id搜索
    private String brand_id="0";
    //  当前页数
    private int page=1;
    //  根据名字搜索
    private String search="";
    private GoodsMangeAdapter goodsMangeAdapter;
    private RecyclerView mRlv;

    /**
     * The single backing list for the screen: the adapter holds this same reference, so the screen
     * changes only when mlist is changed and notifyDataSetChanged is then called.
     */
    List<GoodsMangeBean.DataBeanX.DataBean> mlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_mange);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("商品管理");
        // Must follow setContentView, because assignViews looks up views in that layout.
        assignViews();
    }

    private void assignViews() {
        mLlHead = (LinearLayout) findViewById(R.id.ll_head);
        mEdSearch = (ClearEditText) findViewById(R.id.ed_search);
        mImgSearch = (ImageView) findViewById(R.id.img_search);
        mBtnType = (TextView) findViewById(R.id.btn_type);
        mBtnBrand = (TextView) findViewById(R.id.btn_brand);
        mPrlv = (PullToRefreshRecyclerView2) findViewById(R.id.prlv);
        mBtnAddgood = (TextView) findViewById(R.id.btn_addgood);
        mBtnImport = (TextView) findViewById(R.id.btn_import);
        mImgSearch.setOnClickListener(this);
        mBtnType.setOnClickListener(this);
        mBtnBrand.setOnClickListener(this);
        mBtnAddgood.setOnClickListener(this);
        mBtnImport.setOnClickListener(this);
        // BOTH turns on pull-down refresh and pull-up load-more, which the listener below handles
        // separately.
        mPrlv.setMode(PullToRefreshBase.Mode.BOTH);
        mRlv = mPrlv.getRefreshableView();
        mPrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //  下拉刷新执行的操作，初始化数据等
                page=1;
            getData(search, category,brand_id,page);
                // The refresh indicator is hidden after a fixed 1000 ms, whether or not the
                // request has answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrlv.onRefreshComplete();
                    }
                },1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The next page is requested with the same filters, and its rows are appended. For
                // example, after page 1 loads, a pull-up asks for page 2 and adds its rows below
                // the existing ones.
                page++;
                //刷新produclist数据
                getData(search, category,brand_id,page);
                //上拉加载更多执行的操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrlv.onRefreshComplete();
                    }
                },1000);
            }
        });

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        mRlv.setLayoutManager(linearLayoutManager);
        // The adapter is given mlist itself, so every later clear, addAll or remove on mlist is
        // what it draws.
        goodsMangeAdapter = new GoodsMangeAdapter(this, mlist);
        mRlv.setAdapter(goodsMangeAdapter);
        //  分类
        getGoodsType();
        //  品牌
        getGooodsBrand();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate and whenever this screen comes back to the front, such
        // as returning from the add, edit or commission screens. In each case page 1 is reloaded
        // with the current search and filters.
        page=1;
        getData(search, category,brand_id,page);
    }

    /**
     * The parameters shadow the fields of the same names, so the reply handler below reads the
     * page value this request was sent with, not the field's current value.
     */
    public void getData(String search, String category, String brand_id, int page){
        // The progress dialog is closed by onDone on every reply below.
        showDoing("",false);
        Map<String,Object>map=new LinkedHashMap<>();
        Map<String,String>searchMap=new LinkedHashMap<>();
        searchMap.put("keyword",search);
        searchMap.put("category",category);
        searchMap.put("brand_id",brand_id);
        // The body nests the three filters under "search", next to "page" and "session_id", and an
        // unset filter is sent as "0".
        map.put("search",searchMap);
        map.put("page",page);
        map.put("session_id",DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json=new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getGoodsMangeList(body).enqueue(new OnResponseListener<GoodsMangeBean>(this) {
            @Override
            protected void onSuccess(GoodsMangeBean data) {
                onDone();
                // Result 1 updates the list, and result 0 only toasts the server message. Any
                // other result leaves the list unchanged.
                if (data.getResult()==1){
                    if (1==page){
                        mlist.clear();
                    }
                    // A null data list or current_page 0 adds nothing; the adapter is still told,
                    // so a cleared page 1 shows no old rows.
                    if (data.getData().getData()==null || data.getData().getCurrent_page()==0){
                        goodsMangeAdapter.notifyDataSetChanged();
                        return;
                    }
                    // On page 1 these rows replace the cleared list; on a later page they follow
                    // the rows already loaded.
                    mlist.addAll(data.getData().getData());
                    goodsMangeAdapter.notifyDataSetChanged();

                }else if (data.getResult()==0){
                    Toast.makeText(GoodsMangeActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
//  商品分类
    public void getGoodsType(){
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getGoodsType(body).enqueue(new OnResponseListener<GoodsTypeBean>(this) {
            @Override
            protected void onSuccess(GoodsTypeBean data) {
                if (data.getResult() == 1) {
                    // The whole bean is stored; Dialog later gets its data list.
                    goodsType=data;
                } else if (data.getResult() == 0) {
                    // A result of 0 here calls popToActivity with LoginActivity; goodsType stays
                    // null, so the filter buttons stay inactive.
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }
    //  商品品牌
    public void getGooodsBrand(){
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getGooodsBrand(body).enqueue(new OnResponseListener<GoodsBrandBean>(this) {
            @Override
            protected void onSuccess(GoodsBrandBean data) {
                if (data.getResult() == 1) {
                    // Stored for the filter dialogs; together with goodsType it gates both filter
                    // buttons.
                    goodsBrand=data;
                } else if (data.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }
//   上下架商品
    public void getShelfGoods(int id,int status,TextView mXjsp,int pos) {
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("data", status);
        map.put("id", id);
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getShelfGoods(body).enqueue(new OnResponseListener<ShelfGoodsBean>(this) {
            @Override
            protected void onSuccess(ShelfGoodsBean data) {
                onDone();
                if (data.getResult() == 1) {
                    // Target 1 marks the goods as on shelf and the button then offers "下架商品";
                    // target 0 marks it off shelf and offers "上架商品".
                    if (1== status) {
                        mlist.get(pos).setStatus(1);
                        mXjsp.setText("下架商品");
                    }else if (0==status){
                        mlist.get(pos).setStatus(0);
                        mXjsp.setText("上架商品");
                    }

                } else if (data.getResult() == 0) {
                    popToActivity(LoginActivity.class);

                }
                // The server message is toasted for every reply, including the result-0 case after
                // popToActivity.
                Toast.makeText(GoodsMangeActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    //  删除商品
    public void getDeleteGoods(int id){
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        map.put("id", id);
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getDeleteGoodManges(body).enqueue(new OnResponseListener<DeleteGoodsBean>(this) {
            @Override
            protected void onSuccess(DeleteGoodsBean data) {
                onDone();
                if (data.getResult() == 1) {
                    // Scans mlist and removes an entry whose id equals the deleted id; the full
                    // redraw afterwards renumbers the remaining rows.
                    for (int i = 0; i <mlist.size() ; i++) {
                        if (id==mlist.get(i).getId()){
                            mlist.remove(i);
                        }
                    }
                    goodsMangeAdapter.notifyDataSetChanged();

                } else if (data.getResult() == 0) {
                    popToActivity(LoginActivity.class);

                }
                Toast.makeText(GoodsMangeActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
//  批量导入
    public void getBulkImportGoods(){
        showDoing("", false);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The import response is read as GoodsBrandBean; on success page 1 is reloaded.
        HttpAdapter.getService().getBulkImportGoods(body).enqueue(new OnResponseListener<GoodsBrandBean>(this) {
            @Override
            protected void onSuccess(GoodsBrandBean data) {
                onDone();
                if (data.getResult() == 1) {
                    page=1;
                    getData(search, category, brand_id, page);
                } else if (data.getResult() == 0) {
                    popToActivity(LoginActivity.class);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_search:
                //  搜索赋值名字
                search=mEdSearch.getText().toString();
                page=1;
                category="0";
                brand_id="0";
                mBtnType.setText("请选择分类");
                mBtnBrand.setText("请选择品牌");
                getData(search, category,brand_id,page);
                break;
            case R.id.btn_type:
                //  分类; the tap does nothing until both lists have loaded
                if (goodsType!=null && goodsBrand!=null){
                    Dialog(this,goodsType.getData(),goodsBrand.getData(),1);
                }
                break;
            case R.id.btn_brand:
                //  品牌
                if (goodsType!=null && goodsBrand!=null){
                    Dialog(this,goodsType.getData(),goodsBrand.getData(),2);
                }
                break;
            case R.id.btn_addgood:
            //  添加商品
            startActivity(new Intent(GoodsMangeActivity.this,AddGoodsActivity.class));
                break;
            case R.id.btn_import:
                // The reload after a successful import keeps the current search and filters.
                getBulkImportGoods();
                break;
        }
    }

    //  分类和品牌的对话框
    public void Dialog(Context context, List<GoodsTypeBean.DataBean>typeList, List<GoodsBrandBean.DataBean>brandList, int type) {
        brandAndTypeDialog = new BrandAndTypeDialog(context, type);
        int screenwidth = context.getResources().getDisplayMetrics().widthPixels;
        Window dialogWindow = brandAndTypeDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog window's width is set to the full screen width in pixels before show() is
        // called.
        p.width = screenwidth;
        brandAndTypeDialog.setMsg(typeList,brandList);
        brandAndTypeDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onOk(String msg) {
                // The chosen item arrives as "id==label": part 0 becomes the filter value and part
                // 1 the button text. For example, "12==Shoes" gives category "12" and button text
                // "Shoes".
                String[]title=msg.split("==");
                if (type==1){
                    category=title[0];
                    mBtnType.setText(title[1]);
                    mBtnBrand.setText("请选择品牌");
                    brand_id="0";
                }else if (type==2){
                    brand_id=title[0];
                    category="0";
                    mBtnBrand.setText(title[1]);
                    mBtnType.setText("请选择分类");
                }
                // A new filter starts again from page 1, so the reply replaces the list.
                page=1;
                getData(search, category,brand_id,page);
            }

            @Override
            public void onCancel() {
            }
        });
        brandAndTypeDialog.show();
    }
    /**
     * Draws each entry of the shared list as a row. The row buttons call back into the activity's
     * shelf and delete methods or open other screens.
     */
    class GoodsMangeAdapter extends RecyclerView.Adapter<GoodsMangeAdapter.ViewHolder>{
        private Context context;
        private List<GoodsMangeBean.DataBeanX.DataBean>list;

        public GoodsMangeAdapter(Context context, List<GoodsMangeBean.DataBeanX.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getLayoutInflater is the enclosing activity's, which an inner class can call
            // directly.
            View inflate = getLayoutInflater().inflate(R.layout.item_goods_manger, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int postion) {
            // Every row shows linear1 and hides linear2; recycled views are reset to that each
            // time.
            holder.linear1.setVisibility(View.VISIBLE);
            holder.linear2.setVisibility(View.GONE);
            // The thumbnail is loaded only for a non-null, non-empty URL; otherwise a recycled row
            // drops the picture it showed.
            if (list.get(postion).getThumb()!=null && !"".equals(list.get(postion).getThumb())){
                Picasso.with(context).load(list.get(postion).getThumb()).into(holder.mImg);
            }else {
                Picasso.with(context).cancelRequest(holder.mImg);
                holder.mImg.setImageDrawable(null);
            }
            holder.mGoodsname.setText(list.get(postion).getTitle());
            // The numbers are turned into text first, because setText with an int would be read as
            // a string resource id.
            holder.mYxlnum.setText(list.get(postion).getSalenum()+"");
            holder.mDqkcnum.setText(list.get(postion).getStock()+"");
            // The two prices are shown with a "¥" prefix, as market price and member price.
            holder.mSjPrice.setText("¥" + list.get(postion).getMarket_price());
            holder.mHyPrice.setText("¥" + list.get(postion).getPrice());
            holder.mXjsp.setText(list.get(postion).getStatus_text()+"");
                // canedit 0 hides the edit button and 1 shows it; any other value leaves whatever
                // visibility the recycled view last had.
                if (list.get(postion).getCanedit()==0){
                    holder.mBjsp.setVisibility(View.GONE);
                }else if (1==list.get(postion).getCanedit()){
                    holder.mBjsp.setVisibility(View.VISIBLE);
                }
            //  分销佣金
            holder.mFxyj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The commission and edit screens get goods_id as their "id" extra, while the
                   // shelf and delete calls use the row's id.
                   startActivity(new Intent(GoodsMangeActivity.this,DistributionCommissionActivity.class).putExtra("id",list.get(postion).getGoods_id()));
                }
            });
            //  导购提成
            holder.mDgtc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GoodsMangeActivity.this,GuideCommissionActivity.class).putExtra("id",list.get(postion).getGoods_id()));

                }
            });
            //  下架上架
            holder.mXjsp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            // The current status picks the opposite target: status 0 requests 1
                            // and status 1 requests 0. The holder's own button is passed so the
                            // reply can relabel it.
                            if (list.get(postion).getStatus()==0){
                                getShelfGoods(list.get(postion).getId(),1,holder.mXjsp,postion);

                            }else if (1==list.get(postion).getStatus()){
                                getShelfGoods(list.get(postion).getId(),0,holder.mXjsp,postion);
                            }
                }
            });
            //  编辑商品
            holder.mBjsp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GoodsMangeActivity.this,EditGoodsActivity.class).putExtra("id",list.get(postion).getGoods_id()));
                }
            });
            //  删除商品
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDeleteGoods(list.get(postion).getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it reflects any change to mlist once the
            // adapter is notified.
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            private ImageView mImg;
            private TextView mGoodsname;
            private TextView mYxlnum;
            private TextView mDqkcnum;
            private TextView mSjPrice;
            private TextView mHyPrice;
            private TextView mFxyj;
            private TextView mDgtc;
            private TextView mXjsp;
            private TextView mBjsp;
            private TextView mDelete;
            private TextView mChoice;
            private LinearLayout linear1;
            private LinearLayout linear2;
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
