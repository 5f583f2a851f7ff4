/*
 * Live-room screen: a pull-to-refresh list of shops with a cover image, an avatar, a name and a
 * live status, plus a button that opens a goods-choice popup. The rows come from four LiveBeaan
 * entries built in assignViews. LiveAdapter binds them, loading both images with Picasso and
 * picking the status icon, shadow and info text from the status string. onCreate also posts a
 * room-list request and a page-1 goods request. Each shows the progress indicator and closes it in
 * onSuccess, and reads only the result code.
 */
package com.quaretec.dulala.ui.membercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.LiveBroadcastBean;
import com.quaretec.dulala.model.LiveBroadcastGoodsBean;
import com.quaretec.dulala.view.ChoiceGoodsPopwin;
import com.quaretec.dulala.view.library.PullToRefreshRecyclerView2;
import com.itheima.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 直播间
 */
public class LiveBroadcastActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the pull-to-refresh wrapper. The RecyclerView that holds the rows comes from it
     * through getRefreshableView and is kept in mRlv.
     */
    private PullToRefreshRecyclerView2 mLivePrlv;
    private RecyclerView mRlv;
    /**
     * Shared by showGoodsPopwin and its dismiss listener, which each read the window attributes
     * into it, set alpha and write them back.
     */
    private WindowManager.LayoutParams params;
    private TextView mBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_broadcast);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("直播间");
        mTitleView.setRightLayoutVisible(true);
        mTitleView.setRightImgVisible(true);
        mTitleView.setRightImg(R.mipmap.menu2);
        assignViews();
        // The two requests are sent one after the other without waiting, so their replies can
        // arrive in either order. Each one shows and then closes the progress indicator.
        getLiveBroadcast();
        getLiveBroadcastGoods();
    }

    private void assignViews() {
        mLivePrlv = (PullToRefreshRecyclerView2) findViewById(R.id.live_prlv);
        // The layout manager and adapter below are set on this inner view, so it has to be fetched
        // after the wrapper is found.
        mRlv = mLivePrlv.getRefreshableView();
        mBtn = (TextView) findViewById(R.id.btn);
        mBtn.setOnClickListener(this);
        // A status of "1" makes a row show as live with no info text. A status of "0" makes it
        // show as not live, with the shadow and the info string.
        List<LiveBeaan> arrayList = new ArrayList<LiveBeaan>();
        LiveBeaan bean = new LiveBeaan();
        bean.setIconurl("http://pic.baike.soso.com/p/20140312/20140312141832-1820834118.jpg");
        bean.setImgurl("http://pic8.photophoto.cn/20080903/0020032777733758_b.jpg");
        bean.setShopName("门店1");
        bean.setStatus("1");
        bean.setInfo("");
        arrayList.add(bean);
        LiveBeaan bean1 = new LiveBeaan();
        bean1.setIconurl("http://img.yzcdn.cn/upload_files/2015/09/10/143ea16116f54b516ee8222cdac4d1d7.jpeg");
        bean1.setImgurl("http://s7.sinaimg.cn/middle/886c261fhabb4a22fb546&690");
        bean1.setShopName("门店2");
        bean1.setStatus("0");
        bean1.setInfo("预计直播时间未21:00:00");
        arrayList.add(bean1);
        LiveBeaan bean2 = new LiveBeaan();
        bean2.setIconurl("http://s9.sinaimg.cn/mw690/aaf17996tdafdefbdc388&690");
        bean2.setImgurl("http://pic21.photophoto.cn/20111013/0036036890364088_b.jpg");
        bean2.setShopName("门店3");
        bean2.setStatus("1");
        bean2.setInfo("");
        arrayList.add(bean2);
        LiveBeaan bean3 = new LiveBeaan();
        bean3.setIconurl("http://shihuo.hupucdn.com/newsIndex/201506/2315/2323667ffdfaecb2ae050d8c1838eae6.jpg");
        bean3.setImgurl("http://s16.sinaimg.cn/mw690/003VBdYPty6LSmgKmfRff&690");
        bean3.setShopName("门店4");
        bean3.setStatus("0");
        bean3.setInfo("预计直播时间未22:00:00");
        arrayList.add(bean3);

        // A RecyclerView lays out nothing until it has a layout manager; this one gives a vertical
        // single-column list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRlv.setLayoutManager(linearLayoutManager);

        LiveAdapter liveAdapter = new LiveAdapter(this, arrayList);
        mRlv.setAdapter(liveAdapter);
    }

    /**
     * context from the constructor is used only for Picasso, while rows are inflated with the
     * activity's mContext.
     */
    class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.ViewHolder> {

        private Context context;
        private List<LiveBeaan> data;

        public LiveAdapter(Context context, List<LiveBeaan> data) {
            this.context = context;
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the item layout params that
            // fit the parent. It leaves the attaching to the RecyclerView, which would fail if the
            // view already had a parent.
            View view= LayoutInflater.from(mContext).inflate(R.layout.item_live_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Picasso loads in the background. Calling into on a reused ImageView cancels that
            // view's earlier request, so a late image cannot land in a row that now shows another
            // shop.
            Picasso.with(context).load(data.get(position).getImgurl()).into(holder.mImg);
            Picasso.with(context).load(data.get(position).getIconurl()).into(holder.mImgHead);
            holder.mTvName.setText(data.get(position).getShopName());
            // Writing the test as "1".equals keeps a null status from throwing. A null, "0" or any
            // other value goes to the not-live branch. For example, the second entry with status
            // "0" gets the dzb icon, a visible shadow and its info text.
            if ("1".equals(data.get(position).getStatus())){
                holder.mImgStatus.setImageResource(R.mipmap.zbz);
                holder.mImgShadow.setVisibility(View.INVISIBLE);
                // Both branches set the icon, the shadow visibility and the info text. That way a
                // recycled holder never keeps the other state's look.
                holder.mTvInfo.setText("");
            }else {
                holder.mImgStatus.setImageResource(R.mipmap.dzb);
                holder.mImgShadow.setVisibility(View.VISIBLE);
                holder.mTvInfo.setText(data.get(position).getInfo());
            }

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImg;
            private ImageView mImgShadow;
            private RoundedImageView mImgHead;
            private TextView mTvName;
            private ImageView mImgStatus;
            private TextView mTvInfo;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mImg = (ImageView) itemView.findViewById(R.id.img);
                mImgShadow = (ImageView) itemView.findViewById(R.id.img_shadow);
                mImgHead = (RoundedImageView) itemView.findViewById(R.id.img_head);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                mImgStatus = (ImageView) itemView.findViewById(R.id.img_status);
                mTvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            }
        }
    }


    /**
     * Row model for the list; every field is a String, and status is compared against "1" when a
     * row is bound.
     */
    class LiveBeaan{
        private String imgurl;
        private String iconurl;
        private String status;
        private String shopName;
        private String info;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getIconurl() {
            return iconurl;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }


    /**
     * 直播间列表
     */
    public void  getLiveBroadcast(){

        // The progress indicator shown here is closed by onDone when the reply arrives.
        showDoing("",false);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getLiveBroadcast(requestBody).enqueue(new OnResponseListener<LiveBroadcastBean>(this){
            @Override
            protected void onSuccess(LiveBroadcastBean bean) {
                onDone();
                if (bean.getResult()==1){

                }else {
                    bean.getResult();
                }
            }
        });
    }
    /**
     * 商品列表
     */
    public void  getLiveBroadcastGoods(){
        showDoing("",false);
        Map<String, Object> map = new LinkedHashMap<>();
        // The page number is sent as the string "1", so only the first page is requested.
        map.put("page","1");
        map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getLiveBroadcastGoods(requestBody).enqueue(new OnResponseListener<LiveBroadcastGoodsBean>(this){
            @Override
            protected void onSuccess(LiveBroadcastGoodsBean bean) {
                onDone();
                if (bean.getResult()==1){

                }else {
                    bean.getResult();
                }
            }
        });

    }

    /**
     * The activity is registered as click listener only on mBtn, so every click that reaches here
     * opens the goods popup.
     */
    @Override
    public void onClick(View v) {
        showGoodsPopwin();
    }


    public void showGoodsPopwin() {
        ChoiceGoodsPopwin choiceGoodsPopwin=new ChoiceGoodsPopwin(this);
        // Anchored to mLivePrlv so the popup gets a window to attach to, and placed at the bottom
        // centre with zero offsets.
        choiceGoodsPopwin.showAtLocation(mLivePrlv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        params = getWindow().getAttributes();

        // Alpha 1.0f is full opacity. The same value is written again when the popup is dismissed.
        params.alpha = 1.0f;

        getWindow().setAttributes(params);

        choiceGoodsPopwin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override

            public void onDismiss() {

                params = getWindow().getAttributes();

                params.alpha = 1.0f;

                getWindow().setAttributes(params);

            }

        });

    }


}
