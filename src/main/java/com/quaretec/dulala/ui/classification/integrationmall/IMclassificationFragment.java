/*
 * Shows the points-mall category screen: a category list on the left and two grids on the right,
 * with one grid visible at a time. getTypeList fills the left list and puts a local "推荐分类" row in
 * front of the server categories. Tapping that row reloads the recommended grid, and tapping any
 * other row fetches that category's children into the second grid. Each request posts the stored
 * session id as JSON. A result of 1 refills mlist1 or mlist2 and hands it to the matching adapter,
 * and a result of 0 returns to LoginActivity. Both loads run when the view is created and again
 * each time the fragment is shown after being hidden.
 */
package com.quaretec.dulala.ui.classification.integrationmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.base.BaseFragment;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.ChildClassificationBean;
import com.quaretec.dulala.model.ClassificationListBean;
import com.quaretec.dulala.model.RecommendedClassificationBean;
import com.quaretec.dulala.model.TypeBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.classification.TypeLeftAdapter;
import com.quaretec.dulala.ui.home.TypeListActivity;
import com.quaretec.dulala.view.ListViewForScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 积分商城分类
 */
public class IMclassificationFragment extends BaseFragment {
    private ListViewForScrollView lv_left;
    private RecyclerView rv_right1;
    private RecyclerView rv_right2;
    private View view;
    private List<TypeBean.ResultBean> result;
    private TypeAdapter typeAdapter;
    private TypeLeftAdapter leftAdapter;
    private LinearLayout linear;
    private TextView tv_tjpp;
    private ChildTypeAdapter childTypeAdapter;
    private boolean isFirst = true;
    /**
     * Backs the recommended grid and is refilled by getRecommendedClassification. TypeAdapter
     * keeps its own copy, so changes here appear only after setData is called again.
     */
    List<RecommendedClassificationBean.DataBean.CategoryBean> mlist1 = new ArrayList<>();
    /**
     * Backs the child grid. After a successful load, element 0 is the locally added banner entry
     * and the server children follow it.
     */
    List<ChildClassificationBean.DataBeanX.DataBean> mlist2 = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_imclassification, container, false);
        // Views and adapters must exist before the requests start, because the response callbacks
        // write straight into them.
        initView();
        getTypeList();// 获取左侧类型列表
        getRecommendedClassification();// 获取推荐分类
        return view;
    }


    private void initView() {
        // 左侧的listview
        lv_left = (ListViewForScrollView) view.findViewById(R.id.lv_left);
        // 右侧goodslist
        rv_right1 = (RecyclerView) view.findViewById(R.id.rv_right1);
        // 右侧childlist
        rv_right2 = (RecyclerView) view.findViewById(R.id.rv_right2);
        // 品牌入口
        tv_tjpp = (TextView) view.findViewById(R.id.tv_tjpp);
        linear = (LinearLayout) view.findViewById(R.id.linear);

        //左侧分类适配器
        leftAdapter = new TypeLeftAdapter(mContext);
        lv_left.setAdapter(leftAdapter);

        //右侧推荐分类适配器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_right1.setLayoutManager(gridLayoutManager);
        typeAdapter = new TypeAdapter(mContext);
        rv_right1.setAdapter(typeAdapter);
        // Starts with the still-empty list, so the grid stays blank until the first response
        // arrives.
        typeAdapter.setData(mlist1);

        //右侧子分类适配器
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 3);
        // Position 0 spans all three columns, which matches the HOT view type that
        // ChildTypeAdapter gives position 0. For example, a banner plus 4 children lays out as a
        // full-width banner row, then a row of 3, then a row of 1.
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                //第一个条目（图片）占满3列
                if (position == 0) {

                    return 3;
                } else {

                    return 1;
                }
            }
        });

        rv_right2.setLayoutManager(gridLayoutManager2);
        childTypeAdapter = new ChildTypeAdapter(mContext);
        rv_right2.setAdapter(childTypeAdapter);
        childTypeAdapter.setData(mlist2);
        // Listeners are attached only after every view and adapter is set up.
        initListener();
    }

    private void initListener() {
        tv_tjpp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The brand entry opens IMBrandActivity and does not switch any grid in this
                // fragment.
                startActivity(new Intent(getActivity(), IMBrandActivity.class));
            }
        });
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Index 0 is the local "推荐分类" entry that getTypeList inserts, not a server
                // category. It reloads the recommended grid. Every other position uses the id of
                // the server category at that same index.
                leftAdapter.changeSelected(position);
                if (position == 0) {
                    getRecommendedClassification();
                } else {
                    getChildClassification(leftAdapter.getData().get(position).getId());
                }
            }
        });

        // Selection by focus only moves the highlight in the left list. Unlike a click, it loads
        // no data on the right.
        lv_left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                leftAdapter.changeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 获取左边分类
     */
    public void getTypeList() {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        // The session id saved by the app is the only field this request sends.
        paramsMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(paramsMap);
        String jsonStr = jsonObject.toString();
        // The JSON string is sent as the raw request body with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getIMClassificationList(requestBody).enqueue(new OnResponseListener<ClassificationListBean>(getActivity()) {
            @Override
            protected void onSuccess(ClassificationListBean bean) {
                if (bean.getResult() == 1) {
                    onDone();

                    // The local entry gets only a name and no id. Putting it at index 0 moves
                    // every server category down by one row, so a server list of 5 shows as 6
                    // rows.
                    ClassificationListBean.DataBeanX.DataBean dataBean = new ClassificationListBean.DataBeanX.DataBean();
                    dataBean.setName("推荐分类");
                    bean.getData().getData().add(0, dataBean);
                    leftAdapter.setData(bean.getData().getData());

                } else if (bean.getResult() == 0) {
                    ((BaseActivity) getActivity()).popToActivity(LoginActivity.class);
                }
            }
        });

    }

    /**
     * 获取推荐分类
     */
    public void getRecommendedClassification() {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(paramsMap);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getIMRecommendedClassification(requestBody).enqueue(new OnResponseListener<RecommendedClassificationBean>(getActivity()) {
            @Override
            protected void onSuccess(RecommendedClassificationBean bean) {
                if (bean.getResult() == 1) {
                    onDone();
                    // Each successful load sets which grid is visible. This means whichever
                    // request, recommended or child, finishes last decides what the right side
                    // shows.
                    rv_right1.setVisibility(View.VISIBLE);
                    rv_right2.setVisibility(View.GONE);

                    //推荐分类中的分类
                    mlist1.clear();
                    mlist1.addAll(bean.getData().getCategory());
                    typeAdapter.setData(mlist1);


                } else if (bean.getResult() == 0) {
                    ((BaseActivity) getActivity()).popToActivity(LoginActivity.class);
                }
            }

        });

    }

    /**
     * 获取子分类
     *
     * @param parent_id 父分类id
     */
    public void getChildClassification(int parent_id) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        // The id is turned into a string by concatenation because the parameter map holds only
        // strings.
        paramsMap.put("parent_id", parent_id + "");
        paramsMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        JSONObject jsonObject = new JSONObject(paramsMap);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        HttpAdapter.getService().getIMChildClassification(requestBody).enqueue(new OnResponseListener<ChildClassificationBean>(getActivity()) {
            @Override
            protected void onSuccess(ChildClassificationBean bean) {
                if (bean.getResult() == 1) {
                    onDone();
                    rv_right1.setVisibility(View.GONE);
                    rv_right2.setVisibility(View.VISIBLE);
                    mlist2.clear();
                    mlist2.addAll(bean.getData().getData());
                    // A banner entry with only a thumbnail goes in front of the server children,
                    // so the full-width span and the HOT type land on it. For example, 4 children
                    // become 5 items, with the banner at position 0.
                    ChildClassificationBean.DataBeanX.DataBean dataBean = new ChildClassificationBean.DataBeanX.DataBean();
                    dataBean.setThumb("http://images.example/product_catalog/1446016728621.jpg");
                    mlist2.add(0, dataBean);
                    childTypeAdapter.setData(mlist2);


                } else if (bean.getResult() == 0) {
                    ((BaseActivity) getActivity()).popToActivity(LoginActivity.class);
                }
            }


        });


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible again, both lists reload, which also sets the right
        // side back to the recommended grid.
        if (!hidden) {
            getTypeList();// 获取左侧类型列表
            getRecommendedClassification();// 获取推荐分类
        }
    }

    /**
     * Grid adapter for recommended categories. setData copies the given list into its own list,
     * and tapping an item opens that category's item list.
     */
    class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<RecommendedClassificationBean.DataBean.CategoryBean> list = new ArrayList<>();

        private Context mContext;
        private final LayoutInflater mLayoutInflater;

        public TypeAdapter(Context mContext) {
            this.mContext = mContext;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void setData(List<RecommendedClassificationBean.DataBean.CategoryBean> addlist) {
            list.clear();
            list.addAll(addlist);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_goods, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;

            // Picasso loads the thumbnail into the image view without blocking the bind.
            Picasso.with(mContext).load(list.get(position).getThumb()).into(holder.img);
            holder.name.setText(list.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the id of the tapped category to TypeListActivity under the "id" key.
                    startActivity(new Intent(getActivity(), TypeListActivity.class).putExtra("id", list.get(position).getId()));
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private ImageView img;

            public ViewHolder(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.img_goods);
                name = (TextView) view.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Child-category adapter with two view types. Position 0 is an image-only banner, and every
     * later position is a named, tappable category.
     */
    class ChildTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int HOT = 0;
        public static final int ORDINARY = 1;

        /**
         * Every getItemViewType call overwrites this, so it holds only the type of the last
         * position asked about.
         */
        public int currentType;

        private List<ChildClassificationBean.DataBeanX.DataBean> list = new ArrayList<>();

        private Context mContext;
        private final LayoutInflater mLayoutInflater;

        public ChildTypeAdapter(Context mContext) {
            this.mContext = mContext;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void setData(List<ChildClassificationBean.DataBeanX.DataBean> addlist) {
            list.clear();
            list.addAll(addlist);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type decides which layout is inflated: the banner layout for HOT and the
            // goods layout for the rest.
            if (viewType == HOT) {
                return new HotViewHolder(mLayoutInflater.inflate(R.layout.item_img, null));
            } else {
                return new OrdinaryViewHolder(mLayoutInflater.inflate(R.layout.item_goods, null));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // The type comes only from the position, so the holder cast below matches the holder
            // that onCreateViewHolder made for that type.
            int type = getItemViewType(position);
            if (type == HOT) {
                final HotViewHolder holder = (HotViewHolder) viewHolder;
                Picasso.with(mContext).load(list.get(position).getThumb()).into(holder.img);

            } else {
                final OrdinaryViewHolder holder = (OrdinaryViewHolder) viewHolder;
                Picasso.with(mContext).load(list.get(position).getThumb()).into(holder.img);
                holder.name.setText(list.get(position).getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Passes the id of the tapped child category to TypeListActivity under the
                        // "id" key, the same key TypeAdapter uses.
                        startActivity(new Intent(getActivity(), TypeListActivity.class).putExtra("id", list.get(position).getId()));
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is HOT whatever its data is. This depends on getChildClassification
            // putting the banner entry first.
            if (position == 0) {
                currentType = HOT;
            } else {
                currentType = ORDINARY;
            }
            return currentType;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        class OrdinaryViewHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private ImageView img;

            public OrdinaryViewHolder(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.img_goods);
                name = (TextView) view.findViewById(R.id.tv_name);
            }
        }

        /**
         * Holds only an image, and no click listener is bound to it, so tapping the banner does
         * nothing.
         */
        class HotViewHolder extends RecyclerView.ViewHolder {


            private ImageView img;

            public HotViewHolder(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.img);


            }
        }
    }
}
