/*
 * Shows a popup sheet listing live-broadcast goods fetched from the server, where tapping a row
 * opens its detail screen and tapping a row's cart icon adds that item to the shopping cart. The
 * constructor inflates the layout, binds GoodsAdapter to the shared mlist and requests page 1.
 * getData's callback refills mlist and notifies the adapter, which reads the same list instance.
 * Both network calls cast the context to BaseActivity to show and hide a progress indicator, so
 * the popup must be created from a BaseActivity subclass or the cast throws.
 */
package com.quaretec.dulala.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.AddShoppingCartBean;
import com.quaretec.dulala.model.ChoiceAdressBean;
import com.quaretec.dulala.model.LiveBroadcastGoodsBean;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ChoiceGoodsPopwin extends PopupWindow {

    private View view;
    private NoScrollListView listv;
    private GoodsAdapter goodsAdapter;
    private Context mContext;
    /**
     * Header text holding the server-reported total count of goods.
     */
    private final TextView mGoodsNum;
    private ScrollView scrollView;
    /**
     * Initial page for the first load; getData takes its page as a parameter, so the constructor
     * is the only reader of this field.
     */
    private int page=1;

    /**
     * The adapter holds this exact instance, so the list is updated in place (clear/addAll) and
     * then notified; assigning a new list here would leave the adapter showing the old one.
     */
    private List<LiveBroadcastGoodsBean.DataBeanX.DataBean> mlist=new ArrayList<>();

    public ChoiceGoodsPopwin(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_choice_goods, null);

        mContext=context;
        mGoodsNum = (TextView) view.findViewById(R.id.goodsnum);

        listv = (NoScrollListView) view.findViewById(R.id.listv);

        goodsAdapter = new GoodsAdapter(context,mlist);
        listv.setAdapter(goodsAdapter);
        listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context, GoodsDetailsActivity.class);
                // Rows map one-to-one onto mlist, so the clicked position indexes it directly; the
                // detail screen receives the goods id and a fixed type of 2.
                intent.putExtra("id",mlist.get(position).getId());
                intent.putExtra("type",2);
                context.startActivity(intent);
            }
        });

        // The request is enqueued rather than run inline, so rows fill in when the response
        // arrives, after the window below has been configured.
        getData(page);


        // 设置PopupWindow的View
        this.setContentView(view);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setTouchable(true);
        // 设置PopupWindow弹出窗体可聚焦
        this.setFocusable(true);
        // 设置PopupWindow弹出窗体的背景为透明
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow弹出动画
        this.setAnimationStyle(R.style.take_popwin_anim);
    }

    /**
     * 获取商品列表
     */
    public void getData(final int page) {
        ((BaseActivity) mContext).showDoing("", false);
        // LinkedHashMap keeps insertion order, so the JSON body lists page before session_id; the
        // session id comes from stored preferences under "sessionId".
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("session_id",DllApplication.getInstance().getSpUtil().getString("sessionId"));

        JSONObject jsonParams = new JSONObject(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());
        HttpAdapter.getService().getLiveBroadcastGoods(requestBody).enqueue(new OnResponseListener<LiveBroadcastGoodsBean>(mContext) {
            @Override
            protected void onSuccess(LiveBroadcastGoodsBean result) {
                ((BaseActivity) mContext).onDone();
                // Only a result code of 1 updates the list; any other code just hides the progress
                // indicator and leaves the current rows.
                if (result.getResult()== 1) {
                    // Page 1 replaces the rows while later pages append, e.g. 10 existing rows
                    // plus 10 from page 2 give 20.
                    if(page == 1){
                        mlist.clear();
                    }
                    // Uses the server's total rather than mlist.size(), so it can exceed the rows
                    // loaded so far.
                    mGoodsNum.setText("全部宝贝 "+result.getData().getTotal());
                    mlist.addAll(result.getData().getData());
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 加入购物车
     *
     */
    public void getAddShoppingCart(int id,String total) {
        ((BaseActivity)mContext).showDoing("", false);

        // Values are Strings, so goods_id is sent as a JSON string (42 becomes "42"), and
        // option_id is always sent empty.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("goods_id",id+"");
        params.put("total",total);
        params.put("option_id","");
        params.put("session_id",DllApplication.getInstance().getSpUtil().getString("sessionId"));

        JSONObject jsonParams = new JSONObject(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());
        HttpAdapter.getService().getAddShoppingCart(requestBody).enqueue(new OnResponseListener<AddShoppingCartBean>(mContext) {
            @Override
            protected void onSuccess(AddShoppingCartBean result) {
                ((BaseActivity)mContext).onDone();
                // The server's message is shown whatever the outcome, so success and failure text
                // both come from the response.
                Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //商品列表
    public class GoodsAdapter extends BaseAdapter {

        private final Context context;
        /**
         * Same list object as the popup's mlist, so counts and rows follow its changes.
         */
        private List<LiveBroadcastGoodsBean.DataBeanX.DataBean> list;

        public GoodsAdapter(Context context, List<LiveBroadcastGoodsBean.DataBeanX.DataBean> list) {
            this.context=context;
            this.list=list;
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
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and looks up child views only for new rows; recycled rows reuse the holder
            // cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_goods, null);
                holder.mImg = (ImageView) convertView.findViewById(R.id.img);
                holder.mGoodsname = (TextView) convertView.findViewById(R.id.goodsname);
                holder.mLsPrice = (TextView) convertView.findViewById(R.id.ls_price);
                holder.mCgPrice = (TextView) convertView.findViewById(R.id.cg_price);
                holder.mCk = (TextView) convertView.findViewById(R.id.ck);
                holder.mCkdw = (TextView) convertView.findViewById(R.id.ckdw);
                holder.mNum = (TextView) convertView.findViewById(R.id.num);

                holder.mImgShopcart = (ImageView) convertView.findViewById(R.id.img_shopcart);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Loads a thumbnail only when the URL is neither null nor empty.
            if (list.get(position).getThumb() != null && !"".equals(list.get(position).getThumb())) {
                Picasso.with(mContext).load(list.get(position)
                        .getThumb()).into(holder.mImg);
            }

            // A null title is shown as empty text.
            holder.mGoodsname.setText(list.get(position).getTitle() == null ? "" :
                    list.get(position).getTitle());
            holder.mLsPrice.setText("\u00a5"+list.get(position).getMarket_price() == null ? "" :
                    "\u00a5"+list.get(position).getMarket_price());

            holder.mCgPrice.setText("\u00a5"+list.get(position).getCost_price() == null ? "" :
                    "\u00a5"+list.get(position).getCost_price());
            // Concatenating with "" turns the stock into a String; passing an int to setText would
            // be read as a resource id.
            holder.mCk.setText(""+list.get(position).getStock());

            // A null sku is shown as empty text.
            holder.mCkdw.setText(list.get(position).getSku() == null ? "" :
                    list.get(position).getSku());

            // The listener is reattached on every bind so a recycled row adds the item now at this
            // position, sending its base_num as the quantity.
            holder.mImgShopcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAddShoppingCart(list.get(position).getId(),list.get(position).getBase_num()+"");
                }
            });

            return convertView;
        }
    }

    /**
     * Caches one row's child views so getView skips repeated findViewById calls.
     */
    public final class ViewHolder {

        private ImageView mImg;
        private TextView mGoodsname;
        private TextView mLsPrice;
        private TextView mCgPrice;
        private TextView mCk;
        private TextView mCkdw;
        private TextView mNum;
        private ImageView mImgShopcart;

    }

    public interface OnPass {
        void pass(ChoiceAdressBean.DataBean data);
    }
}
