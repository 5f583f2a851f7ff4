/*
 * Shows the signed-in user's registered activities in a pull-to-refresh list and lets each row be
 * cancelled or shared to WeChat Moments. getRegisteredAty posts the stored session id as JSON; on
 * result 1 it refills mlist, the same list object the adapter holds, and notifies the adapter,
 * while result 0 opens the login screen. A row's cancel button asks for confirmation, shows a
 * progress state and calls getAtyCancel, which reloads the whole list on success. A row's share
 * button maps the row type to a share type, fetches a link through getWxUrl, and then toWXShare
 * builds and sends the WeChat request on a background thread.
 */
package com.quaretec.dulala.ui.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.RegisteredAtyBean;
import com.quaretec.dulala.model.SuccesssBean;
import com.quaretec.dulala.model.WxShareInfoBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.utils.ImageDispose;
import com.quaretec.dulala.view.OnDialogClickListener;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshListView;
import com.itheima.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 已报名活动
 */
public class RegisteredAtyActivity extends BaseActivity {
    private PullToRefreshListView plistv;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and never
     * reassigned; a new list object would leave the adapter showing the old rows.
     */
    private List<RegisteredAtyBean.DataBean> mlist = new ArrayList<>();
    private RegisteredAtyAdapter registeredAtyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_aty);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("已报名活动");


        // The adapter wraps mlist while it is still empty; the first fetch at the end of onCreate
        // fills it.
        registeredAtyAdapter = new RegisteredAtyAdapter(this, mlist);

        plistv = (PullToRefreshListView) findViewById(R.id.plistv);
        // Only pull-down is enabled, and each pull refetches the full list rather than loading
        // another page.
        plistv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        plistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getRegisteredAty();
                // The refresh indicator is closed after a fixed 1000 ms, whether or not the
                // request has answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plistv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        plistv.getRefreshableView().setAdapter(registeredAtyAdapter);


        getRegisteredAty();
    }

    /**
     * 已报名的活动
     */
    public void getRegisteredAty() {
        Map<String, Object> params = new LinkedHashMap<>();
        // The session id is the value stored under the key "sessionId"; it is the only request
        // field here.
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getRegisteredAty(body).enqueue(new OnResponseListener<RegisteredAtyBean>(RegisteredAtyActivity.this) {
            @Override
            protected void onSuccess(RegisteredAtyBean bean) {
                if (bean.getResult() == 1) {
                    onDone();
                    // Clearing first replaces the rows rather than appending: three shown rows and
                    // a reply with two data entries leave exactly two.
                    mlist.clear();
                    mlist.addAll(bean.getData());
                    registeredAtyAdapter.notifyDataSetChanged();
                } else if (bean.getResult() == 0) {
                    // Result 0 opens LoginActivity; any other result leaves the list as it is.
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * 取消报名活动
     *
     * @param id
     */
    public void getAtyCancel(int id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // This is the registration record's id (getId on the row), not the goods id that sharing
        // uses.
        params.put("id", id);
        String json = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getAtyCancel(body).enqueue(new OnResponseListener<SuccesssBean>(RegisteredAtyActivity.this) {
            @Override
            protected void onSuccess(SuccesssBean bean) {
                if (bean.getResult() == 1) {
                    onDone();
                    // After a successful cancel the rows are refetched from the server instead of
                    // one row being removed locally, so status text and stock come back as the
                    // server reports them.
                    getRegisteredAty();
                } else if (bean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Set by a row's share click just before getWxUrl is called with it.
     */
    private int mShareType = 0;

    /**
     * 获取微信分享URl
     *
     * @param type    分享类型
     * @param goodsId 类型对应的商品id
     * @param title   微信标题
     * @param imgUrl  分享图片
     */
    public void getWxUrl(int type, int goodsId, final String title, final String imgUrl) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("share_type", type);
        params.put("goods_id", goodsId);
        params.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String json = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getShareInfo(body).enqueue(new OnResponseListener<WxShareInfoBean>(this) {
            @Override
            protected void onSuccess(WxShareInfoBean bean) {
                if (bean.getResult() == 1) {
                    // Only the link comes from the server. The title and image are the row's own
                    // name and thumbnail, which toWXShare reads off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            toWXShare(title, imgUrl, bean.getData().getUrl());
                        }
                    }).start();
                } else if (bean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * 微信连接分享
     */
    private void toWXShare(String title, String imgUrl, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Concatenating with "" turns a null title into the text "null" instead of leaving the
        // field null.
        msg.title = "" + title;
        msg.description = "";
        // The thumbnail is downloaded synchronously from imgUrl, which is why the caller runs this
        // method on a new thread; if the download throws or the stream does not decode, the
        // message is sent without a thumbnail.
        if (imgUrl != null) {
            Bitmap thumb = null;
            try {
                thumb = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (thumb != null) {
                // The image is scaled to 30 by 30 pixels before being converted to bytes, which
                // keeps the thumbnail payload small.
                msg.thumbData = ImageDispose.Bitmap2Bytes(Bitmap.createScaledBitmap(thumb, 30, 30, true));
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline; //设置发送到朋友圈
        // Uses the application-wide WeChat API instance; this call only hands the request to
        // WeChat and returns nothing about the share's outcome.
        DllApplication.getmWxApi().sendReq(req);
    }

    /**
     * Reads rows by position straight from the list passed in, which is the activity's mlist, so
     * notifyDataSetChanged alone is enough to show new data.
     */
    class RegisteredAtyAdapter extends BaseAdapter {
        private List<RegisteredAtyBean.DataBean> list;
        private Context context;

        public RegisteredAtyAdapter(Context context, List<RegisteredAtyBean.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int postion, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row view is inflated once and its child views are cached in a ViewHolder
            // stored as the tag; a recycled view reuses that holder without further lookups.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_registered_aty, null);
                holder = new ViewHolder();
                holder.mImg = (RoundedImageView) convertView.findViewById(R.id.img);
                holder.mGoodsname = (TextView) convertView.findViewById(R.id.goodsname);
                holder.mStatus = (TextView) convertView.findViewById(R.id.status);
                holder.mPrice = (TextView) convertView.findViewById(R.id.price);
                holder.mKucun = (TextView) convertView.findViewById(R.id.kucun);
                holder.mShare = (TextView) convertView.findViewById(R.id.share);
                holder.mCancel = (TextView) convertView.findViewById(R.id.cancel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null or empty thumbnail skips loading, and a recycled row drops the image it last
            // showed.
            if (list.get(postion).getGoods_thumb() != null && !"".equals(list.get(postion).getGoods_thumb())) {
                Picasso.with(context).load(list.get(postion).getGoods_thumb()).into(holder.mImg);
            } else {
                Picasso.with(context).cancelRequest(holder.mImg);
                holder.mImg.setImageDrawable(null);
            }

            holder.mGoodsname.setText(list.get(postion).getName());
            holder.mStatus.setText(list.get(postion).getStatus_txt());
            holder.mPrice.setText("活动价：¥ " + list.get(postion).getGoods_price());
            holder.mKucun.setText("库存：" + list.get(postion).getGoods_left_num());
            // A new listener is set on every bind and captures this bind's position, so a recycled
            // view always acts on the row it currently shows.
            holder.mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // map the item type to the share type
                    switch (list.get(postion).getType()) {
                        case 1:
                            mShareType = 3;
                            break;
                        case 2:
                            mShareType = 6;
                            break;
                        case 3:
                            mShareType = 5;
                            break;
                        case 4:
                            mShareType = 4;
                            break;
                    }
                    // The goods id picks the shared item on the server, while the row's name and
                    // thumbnail become the message title and image.
                    getWxUrl(mShareType, list.get(postion).getGoods_id(), list.get(postion).getName(), list.get(postion).getGoods_thumb());
                }
            });

            holder.mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel request is sent only from onOk; choosing cancel in the dialog
                    // does nothing.
                    InfoDialog(RegisteredAtyActivity.this, "确定取消活动吗？", new OnDialogClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk(String content) {
                            // The progress state starts before the request, and getAtyCancel's
                            // success path calls onDone after it.
                            showDoing("", false);
                            getAtyCancel(list.get(postion).getId());
                        }
                    });
                }
            });

            return convertView;
        }

        class ViewHolder {
            private RoundedImageView mImg;
            private TextView mGoodsname, mStatus, mPrice, mKucun, mShare, mCancel;
        }
    }
}
