/*
 * Builds the category screen: a category list on the left, and on the right two grids of which
 * only one is visible at a time. When the view is created, and again whenever the fragment is
 * un-hidden, it loads the left list with a client-made "推荐分类" entry at index 0, and it loads the
 * recommended-category grid. Tapping the first left entry reloads the recommended grid. Tapping
 * any other entry requests that category's children and shows them in the second grid, below a
 * banner row whose image is chosen by the category id. Every request posts the session id as JSON.
 * A result of 1 updates the views, and a result of 0 sends the user to login through the host
 * MainActivity. Tapping a grid cell opens TypeListActivity with that category's id, and the
 * tv_tjpp text opens BrandActivity.
 */
package com.quaretec.dulala.ui.classification;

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
import com.quaretec.dulala.base.BaseFragment;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.ChildClassificationBean;
import com.quaretec.dulala.model.ClassificationListBean;
import com.quaretec.dulala.model.RecommendedClassificationBean;
import com.quaretec.dulala.model.TypeBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.MainActivity;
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
 * 分类
 */
public class ClassificationFragment extends BaseFragment {

    private View view;

    private ListViewForScrollView lv_left;
    private RecyclerView rv_right1;
    private RecyclerView rv_right2;
    private TypeLeftAdapter leftAdapter;
    private TypeAdapter typeAdapter;
    private ChildTypeAdapter childTypeAdapter;

    private List<TypeBean.ResultBean> result;
    private boolean isFirst = true;
    private TextView tv_tjpp;
    private LinearLayout linear;
    /**
     * Holds the banner URL chosen by the last child request. An id with no case in the switch
     * keeps the value from the previous request; that value starts empty, and an empty value hides
     * the banner.
     */
    private String hurl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classification, container, false);

        initView();
        // The two requests run at the same time and update different views, so the order of their
        // responses does not matter.
        getTypeList();
        getRecommendedClassification();
        return view;
    }

    private void initView() {
        lv_left = view.findViewById(R.id.lv_left);
        rv_right1 = view.findViewById(R.id.rv_right1);
        rv_right2 = view.findViewById(R.id.rv_right2);
        tv_tjpp = view.findViewById(R.id.tv_tjpp);
        linear = view.findViewById(R.id.linear);

        leftAdapter = new TypeLeftAdapter(mContext);
        lv_left.setAdapter(leftAdapter);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 3);
        rv_right1.setLayoutManager(gridLayoutManager1);
        typeAdapter = new TypeAdapter(mContext);
        rv_right1.setAdapter(typeAdapter);
        // The adapter copies mlist1, which is still empty here; each later recommended response
        // refills mlist1 and hands it over again.
        typeAdapter.setData(mlist1);


        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 3);
        // The first item (header image) spans the full row
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 spans, a list made of the banner plus 6 children is laid out as the
                // banner alone on row 1, then three children on each of rows 2 and 3.
                if (position == 0) {
                    return 3;
                }
                else
                    return 1;
            }
        });

        rv_right2.setLayoutManager(gridLayoutManager2);
        childTypeAdapter = new ChildTypeAdapter(mContext);
        rv_right2.setAdapter(childTypeAdapter);
        childTypeAdapter.setData(mlist2);
        initListener();
    }

    private void initListener() {

        tv_tjpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrandActivity.class);
                startActivity(intent);
            }
        });
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftAdapter.changeSelected(position);
                // Index 0 is the "推荐分类" entry that getTypeList adds on the client, so it reloads
                // the recommended grid instead of asking for children.
                if (position==0){
                    getRecommendedClassification();
                }else {
                    // Because of the extra entry at index 0, left position n maps to the server's
                    // category n-1. For example, if the server returns [A, B], the list is [推荐分类,
                    // A, B], and tapping position 2 requests B's children.
                    getChildClassification(leftAdapter.getData().get(position).getId());
                }
            }
        });
        // A selection made without a tap (for example by keys) only moves the highlight and loads
        // nothing.
        lv_left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                leftAdapter.changeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Field initializers run when the fragment is constructed, so these lists exist before
     * initView hands them to the adapters, even though they are declared below it.
     */
    List<RecommendedClassificationBean.DataBean.CategoryBean> mlist1 = new ArrayList<>();
    List<ChildClassificationBean.DataBeanX.DataBean> mlist2 = new ArrayList<>();


    public void getTypeList() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String content = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        HttpAdapter.getService().getClassificationList(body).enqueue(new OnResponseListener<ClassificationListBean>(getActivity()) {
            @Override
            protected void onSuccess(ClassificationListBean data) {
                if (data.getResult() == 1) {
                    ClassificationFragment.this.onDone();
                    ClassificationListBean.DataBeanX.DataBean dataBean = new ClassificationListBean.DataBeanX.DataBean();
                    dataBean.setName("推荐分类");
                    // The placeholder has only a name set, and it is inserted before the list is
                    // handed over, so it always sits at index 0 of the left list.
                    data.getData().getData().add(0,dataBean);
                    leftAdapter.setData(data.getData().getData());

                } else if (data.getResult() == 0) {
                    ((MainActivity) getActivity()).popToActivity(LoginActivity.class);
                }
            }
        });
    }

    public void getRecommendedClassification() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String content = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        HttpAdapter.getService().getRecommendedClassification(body).enqueue(new OnResponseListener<RecommendedClassificationBean>(getActivity()) {
            @Override
            protected void onSuccess(RecommendedClassificationBean data) {
                if (data.getResult() == 1) {
                    ClassificationFragment.this.onDone();
                    // Showing rv_right1 and hiding rv_right2 keeps exactly one right-hand grid
                    // visible after a successful response.
                    rv_right1.setVisibility(View.VISIBLE);
                    rv_right2.setVisibility(View.GONE);
                    mlist1.clear();
                    mlist1.addAll(data.getData().getCategory());
                    typeAdapter.setData(mlist1);
                } else if (data.getResult() == 0) {
                    ((MainActivity) getActivity()).popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * id is final because the callback uses it later to choose the banner, after this method has
     * returned.
     */
    public void getChildClassification(final int id) {
        Map<String, String> params = new LinkedHashMap<>();
        // The parent id is sent as a string built by concatenation, next to the session id.
        params.put("parent_id",""+id);
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String content = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        HttpAdapter.getService().getChildClassification(body).enqueue(new OnResponseListener<ChildClassificationBean>(getActivity()) {
            @Override
            protected void onSuccess(ChildClassificationBean data) {
                if (data.getResult() == 1) {
                    ClassificationFragment.this.onDone();
                    rv_right1.setVisibility(View.GONE);
                    rv_right2.setVisibility(View.VISIBLE);
                    mlist2.clear();
                    mlist2.addAll(data.getData().getData());
                    // Header item carrying the category's banner image
                    ChildClassificationBean.DataBeanX.DataBean dataBean = new ChildClassificationBean.DataBeanX.DataBean();
                    // Ids listed with "" get no banner, because the header row hides itself when
                    // the thumb is empty. Ids not listed keep the current value of hurl.
                    switch (id){
                        case 1:
                            hurl = "https://s1.quaretec.com/attachment/images/2/2018/09/i4YAPRXE7s46Ng4sRaF7SwXf7GGAz4.jpg";
                            break;
                        case 174:
                            hurl = "";
                            break;
                        case 30:
                            hurl = "";
                            break;
                        case 35:
                            hurl = "";
                            break;
                        case 21:
                            hurl = "https://s1.quaretec.com/attachment/images/2/2018/09/QHMo32ym378H8VBYN33uU7HJOHzBr3.jpg";
                            break;
                        case 176:
                            hurl = "https://s1.quaretec.com/attachment/images/2/2018/09/BZf8p9Z97244JC7Ded7AQ7e8JSd8EZ.jpg";
                            break;
                        case 32:
                            hurl = "";
                            break;
                        case 16:
                            hurl = "https://s1.quaretec.com/attachment/images/2/2018/09/mEwAPpufkP3PQtR9n9aKEpfpwr7dKB.jpg";
                            break;
                        case 34:
                            hurl = "";
                            break;
                        case 17:
                            hurl = "https://s1.quaretec.com/attachment/images/2/2018/09/w2zmjfEmlEe1zD8JPj18GDfm9ABAp8.jpg";
                            break;
                        case 19:
                            hurl = "https://s1.quaretec.com/attachment/images/2/2018/09/OmxXZXJZLrMC435eEj05CDLX4eDEXx.jpg";
                            break;
                        case 31:
                            hurl = "https://s1.quaretec.com/attachment/images/2/2018/09/vw2Vv39wO8An34ACC5d3aCDA9zC85n.jpg";
                            break;
                        case 85:
                            hurl = "https://s1.quaretec.com/attachment/images/2/2018/09/h8XC1baF9exM9911Ybwa82j89178EE.jpg";
                            break;
                        case 29:
                            hurl = "https://s1.quaretec.com/attachment/images/2/2018/09/qUxW6xPUxr6OwW9W3BHxpM6GGw66x3.jpg";
                            break;
                        case 20:
                            hurl = "https://s1.quaretec.com/attachment/images/2/2018/09/v3KkK6Q96kVjKR6AAcvj886ZSJOUJC.jpg";
                            break;
                        case 51:
                            hurl = "";
                            break;
                        case 81:
                            hurl = "";
                            break;
                        case 33:
                            hurl = "";
                            break;
                    }
                    dataBean.setThumb(hurl);
                    // Inserting after the children places the banner at position 0, which is the
                    // position the span lookup and getItemViewType treat as the header.
                    mlist2.add(0,dataBean);
                    childTypeAdapter.setData(mlist2);
                } else if (data.getResult() == 0) {
                    ((MainActivity) getActivity()).popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Backs the recommended grid with a single view type: each cell shows a thumbnail and a name
     * and opens TypeListActivity with that category's id.
     */
    class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<RecommendedClassificationBean.DataBean.CategoryBean> list = new ArrayList<>();
        private Context mContext;
        private final LayoutInflater mLayoutInflater;

        public TypeAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        public void setData(List<RecommendedClassificationBean.DataBean.CategoryBean> data) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_goods, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder typeHolder = (ViewHolder) holder;
            Picasso.with(mContext).load(list.get(position).getThumb()).into(typeHolder.img);
            typeHolder.name.setText(list.get(position).getName());
            typeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TypeListActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            private TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img_goods);
                name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }


    }

    /**
     * Backs the child grid. The view type depends only on the position: position 0 is the banner
     * (HOT, item_img layout) and every other position is a child cell (ORDINARY, item_goods
     * layout), so the banner must stay first in the list.
     */
    class ChildTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int HOT = 0;
        public static final int ORDINARY = 1;
        /**
         * Overwritten on every getItemViewType call, so it only holds the type of the last
         * position queried.
         */
        public int currentType;
        private List<ChildClassificationBean.DataBeanX.DataBean> list = new ArrayList<>();
        private Context mContext;
        private final LayoutInflater mLayoutInflater;

        public ChildTypeAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        public void setData(List<ChildClassificationBean.DataBeanX.DataBean> data) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HOT) {
                return new HotViewHolder(mLayoutInflater.inflate(R.layout.item_img, null));
            } else {
                return new OrdinaryViewHolder(mLayoutInflater.inflate(R.layout.item_goods, null));
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == HOT) {
                HotViewHolder hotHolder = (HotViewHolder) holder;
                // A null or empty thumb hides the header's root layout, so categories without a
                // banner show the children straight away; the header never gets a click listener.
                if (list.get(position).getThumb() != null && !"".equals(list.get(position).getThumb())) {
                    hotHolder.mLl.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(list.get(position).getThumb()).into(hotHolder.img);
                }
                else {
                    hotHolder.mLl.setVisibility(View.GONE);
                }


            } else {
                OrdinaryViewHolder ordinaryHolder = (OrdinaryViewHolder) holder;
                Picasso.with(mContext).load(list.get(position).getThumb()).into(ordinaryHolder.img);
                ordinaryHolder.name.setText(list.get(position).getName());
                ordinaryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TypeListActivity.class);
                        intent.putExtra("id",list.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // An empty list produces no header row; a list holding only the banner produces a grid
            // with just that row.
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
            private ImageView img;
            private TextView name;
            private LinearLayout mLl;

            public OrdinaryViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img_goods);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                mLl = (LinearLayout) itemView.findViewById(R.id.ll_root);
            }
        }

        class HotViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            private LinearLayout mLl;

            public HotViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                mLl = (LinearLayout) itemView.findViewById(R.id.ll_root);
            }
        }


    }

    /**
     * On being shown again, the fragment reloads both lists, and once the recommended response
     * succeeds the right side switches back to the recommended grid, whichever category was open
     * before.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            getTypeList();
            getRecommendedClassification();
        }
    }
}
