/*
 * Plays a live RTMP stream, joins the stream's group chat room and shows a pageable list of goods
 * that can be added to the shopping cart. onCreate builds the views and then starts two
 * independent requests: getLiveBroadcast and getDialogGoods. When getLiveBroadcast succeeds it
 * sets the presenter header and the play URL and starts the player. If the chat parameters are
 * valid, initIM copies the credentials into static Constants fields; login reads them and then
 * joins the room. Incoming messages go through timMessageListener, parseIMMessage and
 * handleTextMessage into the chat adapter's list. onDestroy stops the player, quits the group,
 * logs out and removes the listener.
 */
package com.quaretec.dulala.ui.membercenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.im.ChatEntity;
import com.quaretec.dulala.im.ChatMsgListAdapter;
import com.quaretec.dulala.model.AddShoppingCartBean;
import com.quaretec.dulala.model.LiveBroadcastBean;
import com.quaretec.dulala.model.LiveBroadcastGoodsBean;
import com.quaretec.dulala.ui.home.GoodsDetailsActivity;
import com.quaretec.dulala.utils.Constants;
import com.quaretec.dulala.view.ChoiceGoodsPopwin;
import com.quaretec.dulala.view.OnDialogClickListener;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.quaretec.dulala.view.library.PullToRefreshListView;
import com.githang.statusbar.StatusBarCompat;
import com.itheima.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LiveActivity extends BaseActivity implements View.OnClickListener, ITXLivePlayListener {
    /**
     * Cache-strategy levels for the player; the Chinese comments label them fast, smooth and
     * automatic.
     */
    private static final int CACHE_STRATEGY_FAST   = 1;  //极速
    private static final int CACHE_STRATEGY_SMOOTH = 2;  //流畅
    private static final int CACHE_STRATEGY_AUTO   = 3;  //自动

    /**
     * Cache durations in seconds paired with the fast and smooth strategies.
     */
    private static final float CACHE_TIME_FAST   = 1.0f;
    private static final float CACHE_TIME_SMOOTH = 5.0f;
    /**
     * Initial play URL only; getLiveBroadcast replaces mPlayUrl with the server's rtmp address
     * before startPlay runs.
     */
    private static final String NORMAL_PLAY_URL = "rtmp://live.example/live/stream";


    //直播
    public static final int ACTIVITY_TYPE_PUBLISH    = 1;
    /**
     * Activity-type codes; the comments mark them as live, on-demand, co-hosting and real-time
     * playback.
     */
    public static final int ACTIVITY_TYPE_LIVE_PLAY  = 2;
    //点播
    public static final int ACTIVITY_TYPE_VOD_PLAY   = 3;
    //连麦
    public static final int ACTIVITY_TYPE_LINK_MIC   = 4;
    //实时播放
    public static final int ACTIVITY_TYPE_REALTIME_PLAY   = 5;

    private TXCloudVideoView mVideoView;
    private ImageView  mBtnPlay;
    private ImageView  mBtnCacheStrategy;
    private ImageView  mBtnRenderMode;
    private ImageView  mBtnOrientation;
    private ImageView  mBtnHWDecode;
    private ImageView  mCha;
    private RoundedImageView mImgHead;
    private TextView mTvName;
    private ImageView  mBtnAcc;
    /**
     * True between startPlay and stopPlay; getLiveBroadcast reads it to decide whether a response
     * starts or stops playback.
     */
    private boolean mIsPlaying;
    private TXLivePlayer mLivePlayer;
    private TXLivePlayConfig mPlayConfig;

    private boolean mCancelRecordFlag;

    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    /**
     * Passed to the player on every startPlay; it starts false and this activity never changes it.
     */
    private boolean mHWDecode = false;
    private ListView mListview;
    /**
     * Staging list that handleTextMessage fills with one entry, copies into mArrayListChatEntity
     * and then empties, so it is empty between calls.
     */
    private ArrayList<ChatEntity> mTmpChatList = new ArrayList<>();
    /**
     * Backing list of the chat adapter; it is only appended to, so messages accumulate for the
     * life of the activity.
     */
    private ArrayList<ChatEntity> mArrayListChatEntity = new ArrayList<ChatEntity>();
    private ChatMsgListAdapter chatMsgListAdapter;
    private PullToRefreshListView mGoodsPlistv;
    private ListView mGoodsListv;
    private LinearLayout mPlayPannel;
    private String mPlayUrl;
    private ImageView mShopbox;
    private EditText mMessage;
    private EditText mEdit;
    private LinearLayout mLinearGoods;
    private WindowManager.LayoutParams params;
    /**
     * Current goods page, 1-based; pull-down resets it to 1 and pull-up increments it before
     * requesting.
     */
    private int page = 1;
    /**
     * Shared by reference with goodsAdapter, so changes made in getDialogGoods appear after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private List<LiveBroadcastGoodsBean.DataBeanX.DataBean> mlist = new ArrayList<>();
    private TextView mBtnSend;
    private GoodsAdapter goodsAdapter;
    private TextView mTvGoodsNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window up when the keyboard opens, so the chat input stays visible
        // without resizing the video view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_live);

        StatusBarCompat.setStatusBarColor(LiveActivity.this, Constants.black);
        mTitleView.setVisibility(View.GONE);

        // Zero is passed to the player as the render mode and rotation on every startPlay.
        mCurrentRenderMode = 0;
        mCurrentRenderRotation = 0;
        mPlayUrl = NORMAL_PLAY_URL ;
        // The result is not used here, so view setup and both network requests proceed whether or
        // not the permissions are granted.
        checkPublishPermission();
        assignViews();

        // Created before getLiveBroadcast so that the asynchronous success path, which calls
        // startPlay, always finds a config to apply.
        mPlayConfig = new TXLivePlayConfig();
        getLiveBroadcast();
        // Loads the first goods page in parallel with the broadcast request; the two responses may
        // arrive in either order.
        getDialogGoods(page);
    }
    /**
     * Below API 23 permissions are granted at install time, so this returns true. Otherwise it
     * collects whichever of storage and camera are missing and requests them in one dialog with
     * request code 100. It returns false while that request is pending and true when nothing is
     * missing.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
            return true;
        }
    }
    /**
     * findviewById
     */
    private void assignViews() {
        mLinearGoods = (LinearLayout) findViewById(R.id.linear_goods);
        mTvGoodsNum = (TextView) findViewById(R.id.goodsnum) ;
        mGoodsPlistv = (PullToRefreshListView) findViewById(R.id.plistv);
        mListview = (ListView) findViewById(R.id.im_msg_listview);
        mImgHead = (RoundedImageView) findViewById(R.id.img_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mCha = (ImageView) findViewById(R.id.cha) ;
        mVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        mShopbox = (ImageView) findViewById(R.id.shopbox) ;
        mMessage = (EditText) findViewById(R.id.message);
        mBtnSend = (TextView) findViewById(R.id.btn_send) ;

        mShopbox.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mCha.setOnClickListener(this);
        // The chat adapter gets mArrayListChatEntity itself, so handleTextMessage only needs to
        // append to it and notify.
        chatMsgListAdapter = new ChatMsgListAdapter(LiveActivity.this, mListview, mArrayListChatEntity);
        mListview.setAdapter(chatMsgListAdapter);

        // BOTH enables pull-down (reload page 1) and pull-up (load next page) on the goods list.
        mGoodsPlistv.setMode(PullToRefreshBase.Mode.BOTH);
        mGoodsListv = mGoodsPlistv.getRefreshableView();
        goodsAdapter = new GoodsAdapter(mContext, mlist);
        mGoodsListv.setAdapter(goodsAdapter);

        mGoodsPlistv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 1 makes the response handler clear mlist before adding, so the
                // list is replaced rather than duplicated.
                page = 1;
                getDialogGoods(page);
                // The refresh indicator is closed after a fixed 1000 ms, not when the response
                // arrives, so it can disappear before or after the data updates.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGoodsPlistv.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments page before requesting. For example, after two pull-ups page is 3,
                // and a later pull-down sets it back to 1.
                page++;
                getDialogGoods(page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGoodsPlistv.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        mGoodsListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(LiveActivity.this , GoodsDetailsActivity.class) ;
                // The refreshable ListView has a pull-to-refresh header row at position 0, so
                // adapter positions are shifted by one and position-1 is the index into mlist.
                intent.putExtra("id" , mlist.get(position-1).getId()) ;
                // Type 2 is passed to the details screen together with the goods id from the
                // tapped row.
                intent.putExtra("type" , 2) ;
                startActivity(intent);
            }
        });


        // The player is created only if none exists; onDestroy sets it back to null after stopping
        // it.
        if ( mLivePlayer == null ) {
            mLivePlayer = new TXLivePlayer(this);
        }
        // Sets the margins of the player's debug log overlay, which is then hidden.
        mVideoView.setLogMargin(12, 12, 110, 60);
        mVideoView.showLog(false);


    }

    /**
     * Requests the broadcast details, identified by the session id stored in shared preferences.
     * On success it fills the header, checks and applies the play URL, then checks the chat
     * parameters and calls initIM. An empty or missing rtmp address returns early, which also
     * skips chat setup.
     */
    public void getLiveBroadcast() {
        showDoing("",false);
        // 拼json串
        Map<String , Object> map = new LinkedHashMap<>();
        map.put("session_id" , DllApplication.getInstance().getSpUtil().getString("sessionId")) ;
        String json = new JSONObject(map).toString() ;
        // The map becomes a JSON object sent as the UTF-8 JSON request body; the LinkedHashMap
        // keeps the keys in insertion order.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getLiveBroadcast(body).enqueue(new OnResponseListener<LiveBroadcastBean>(this) {
            @Override
            protected void onSuccess(LiveBroadcastBean bean) {
                onDone();
                // Only a result of 1 updates the screen; any other result leaves the views and the
                // player unchanged.
                if (bean.getResult() == 1) {
                    //组件
                    if (bean.getData() != null && bean.getData().getAvatar() != null && !"".equals(bean.getData().getAvatar())){
                        Picasso.with(LiveActivity.this).load(bean.getData().getAvatar()).into(mImgHead);
                    }
                    mTvName.setText(bean.getData().getName() == null ? "" : bean.getData().getName());
                    //直播参数
                    if (bean.getData() == null || bean.getData().getRtmp() == null || "".equals(bean.getData().getRtmp())) {
                        Toast.makeText(LiveActivity.this , "直播参数错误" , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mPlayUrl = bean.getData().getRtmp();
                    // Toggles playback. On the first response mIsPlaying is false, so playback
                    // starts with the new URL. If the player is already running, the response
                    // stops it instead of restarting it.
                    if (mIsPlaying) {
                        stopPlay();
                    } else {
                        startPlay();
                    }
                    //聊天室参数
                    if (bean.getData() == null || bean.getData().getSdkappid() == 0 || bean.getData().getUserSig() == null || "".equals(bean.getData().getUserSig())
                            || bean.getData().getIdentifier() == null || "".equals(bean.getData().getIdentifier()) || bean.getData().getAccountType() == 0
                            || bean.getData().getAvChatRoomId() == null || "".equals(bean.getData().getAvChatRoomId())){
                        Toast.makeText(LiveActivity.this , "聊天室参数错误" , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    initIM(bean);
                }
            }
        });
    }
    /**
     * 初始化 IM 的各种状态监听
     */
    private void initIM(LiveBroadcastBean bean) {
        Log.i("mm", ">>>>>>>>>>>>>>>>> 聊天室初始化");
        //设置消息监听器，收到新消息时，通过此监听器回调
        TIMManager.getInstance().addMessageListener(timMessageListener);

        Constants.IDENTIFIER = bean.getData().getIdentifier();
        // Falls back to the identifier when no nickname is given, so the sender name shown for
        // your own echoed messages is never null.
        Constants.IDENTIFIERNICK = bean.getData().getIdentifierNick() != null ? bean.getData().getIdentifierNick() : bean.getData().getIdentifier();
        Constants.USERSIG = bean.getData().getUserSig();
        Constants.AVCHATROOMID = bean.getData().getAvChatRoomId();
        login() ;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopbox:
                if (isShow == false){
                    mLinearGoods.setVisibility(View.VISIBLE);
                    isShow = true;
                }else {
                    mLinearGoods.setVisibility(View.GONE);
                    isShow = false;
                }

                break;
            case R.id.cha:
                finish();
                break;
            case R.id.btn_send:
                setMessage();
                break;
        }
    }
    /**
     * Shows a confirmation dialog and finishes the activity only when OK is chosen; cancel leaves
     * everything running.
     */
    private void getDialog(){
        InfoDialog(LiveActivity.this,"是否退出直播间？",new OnDialogClickListener() {
            @Override
            public void onOk(String content) {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * Shows the goods popup 140 px up from the bottom edge of the video view. The window alpha is
     * set to fully opaque both on show and on dismiss, so the background is never dimmed.
     */
    public void showGoodsPopwin(){
        ChoiceGoodsPopwin choiceGoodsPopwin = new ChoiceGoodsPopwin(LiveActivity.this);
        choiceGoodsPopwin.showAtLocation(mVideoView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 140);
        params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        choiceGoodsPopwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }
    /**
     * Tracks whether the goods panel is visible; it starts false, matching a panel that is hidden
     * until the shop box is tapped.
     */
    private boolean isShow = false;
    /**
     * Applies the view, listener, decode flag, rotation, render mode and config before startPlay,
     * because the player uses these settings for the new stream. The second argument to startPlay
     * is passed as 0.
     */
    private void startPlay() {
        //set render view
        mLivePlayer.setPlayerView(mVideoView);
        mLivePlayer.setPlayListener(this);

        //set config to player
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.startPlay(mPlayUrl, 0);

        mIsPlaying = true;
    }

    /**
     * Stops any recording, detaches this activity as the play listener so no further events
     * arrive, and stops playback. It does nothing when the player is null, for example after
     * onDestroy.
     */
    private void stopPlay() {
        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
            mIsPlaying = false;
        }
    }
    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            case 2003:
                break;
            case 2004:
                break;
            // 播放结束或网络断开
            case 2006:
            case -2301: {
                stopPlay();
                break;
            }
            case 2007:
                break;
            case 2009:
                break;
            case 2011:
                return;
            default: {
            }
        }

        // A negative event is shown to the user as a toast of its EVT_MSG text. For example, -2301
        // first stops playback and then shows its message.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onNetStatus(Bundle status) {
        Log.d("mm", "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
    }

    // Activity lifecycle
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is set when the activity stops.
        mCancelRecordFlag = true;

    }

    @Override
    public void onDestroy() {
        // The player and the video view are stopped and released before IM teardown, and the
        // fields are nulled so later stopPlay calls do nothing.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }

        if (mVideoView != null) {
            mVideoView.onDestroy();
            mVideoView = null;
        }
        mPlayConfig = null;
        // Quits the room, logs out and unregisters the listener in this order, using the static
        // room id that initIM stored.
        getQuitGroup() ;
        logout();
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops playback first; the call to the superclass then performs the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlay();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 商品列表
     * @param page
     */
    public void getDialogGoods(final int page) {
        showDoing("",false);
        // 拼json串
        Map<String , Object> map = new LinkedHashMap<>();
        map.put("page" , page) ;
        map.put("session_id" , DllApplication.getInstance().getSpUtil().getString("sessionId")) ;
        String json = new JSONObject(map).toString() ;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getLiveBroadcastGoods(body).enqueue(new OnResponseListener<LiveBroadcastGoodsBean>(mContext) {
            @Override
            protected void onSuccess(LiveBroadcastGoodsBean bean) {
                onDone();
                if (bean.getResult() == 1) {
                    if (page == 1){
                        mlist.clear();
                    }
                    mTvGoodsNum.setText("全部宝贝 " + bean.getData().getTotal());
                    // Appends after the optional clear, so a pull-down followed by its response
                    // leaves exactly the first page in the list.
                    mlist.addAll(bean.getData().getData()) ;
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 加入购物车列表
     * @param goodsid
     * @param total
     */
    public void getAddShoppingCart(int goodsid , String total) {
        ((BaseActivity)mContext).showDoing("",false);
        // 拼json串
        Map<String , Object> map = new LinkedHashMap<>();
        // The goods id is sent as a string, and the quantity arrives already converted to a
        // string.
        map.put("goods_id" , goodsid+"") ;
        map.put("total" , total) ;
        map.put("option_id" ,"") ;
        map.put("session_id" , DllApplication.getInstance().getSpUtil().getString("sessionId")) ;
        String json = new JSONObject(map).toString() ;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        HttpAdapter.getService().getAddShoppingCart(body).enqueue(new OnResponseListener<AddShoppingCartBean>(mContext) {
            @Override
            protected void onSuccess(AddShoppingCartBean bean) {
                ((BaseActivity)mContext).onDone();
                Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 登录 IM 服务器
     */
    private void login() {
        // Builds the user config with status, connection, group and refresh listeners. Each
        // listener only writes a log line, so being kicked offline or an expired signature is
        // logged but not acted on.
        TIMUserConfig userConfig = new TIMUserConfig();

        userConfig.setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        //被其他终端踢下线
                        Log.i("mm", "被其他终端踢下线");
                    }
                    @Override
                    public void onUserSigExpired() {
                        //用户签名过期了，需要刷新 userSig 重新登录 SDK
                        Log.i("mm", "用户签名过期了，需要刷新 userSig 重新登录 SDK");

                    }
                })
                //设置连接状态事件监听器
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Log.i("mm", "onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i("mm", "onDisconnected");
                    }
                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i("mm", "onWifiNeedAuth");
                    }
                })
                //设置群组事件监听器
                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                        Log.i("mm", "设置群组事件监听器, type: " + elem.getTipsType());
                    }
                })
                //设置会话刷新监听器
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i("mm", "设置会话刷新监听器");
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                        Log.i("mm", "设置会话刷新监听器, conversation size: " + conversations.size());
                    }
                });

        //开启消息已读回执
        TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(userConfig);
        ext.enableStorage(false).enableReadReceipt(true);
        TIMManager.getInstance().setUserConfig(ext);

        // Uses the identifier and signature that initIM placed in Constants, so initIM must run
        // first. Only a successful login goes on to join the chat room.
        TIMManager.getInstance().login(Constants.IDENTIFIER, Constants.USERSIG, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d("mm", "登录失败: " +code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                Log.d("mm", "登录成功");
                getConversation();

            }
        });
    }

    /**
     * 登出 IM 服务器
     */
    private void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d("mm", "退出登录失败: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                Log.d("mm", "退出登录");
            }
        });
    }

    /**
     * 加入聊天室群组
     */
    private void getConversation() {
        TIMGroupManager.getInstance().applyJoinGroup(Constants.AVCHATROOMID, "xxx",
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.d("mm", "加入群" + " 失败");
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("mm", "加入群成功");
                    }
                });
    }

    /**
     * 发送信息
     */
    private void setMessage() {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(mMessage.getText().toString());

        final TIMMessage message = new TIMMessage();
        message.addElement(elem);

        TIMConversation conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,
                Constants.AVCHATROOMID);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.d("mm", "发送群消息失败");
            }

            @Override
            public void onSuccess(TIMMessage sentMessage) {
                Log.d("mm", "发送群消息成功");
                handleTextMessage(message.getElement(0) ,Constants.IDENTIFIERNICK);
                mMessage.setText("");
            }
        });
    }
    /**
     * 注册监听器
     */
    TIMMessageListener timMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> timMessages) {
            parseIMMessage(timMessages) ;
            return false;
        }
    };

    /**
     * 退出群聊
     */
    public void getQuitGroup(){
        // Leaves the chat room; success and failure are only logged.
        TIMGroupManager.getInstance().quitGroup(Constants.AVCHATROOMID ,new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d("mm","退出群组失败");

            }

            @Override
            public void onSuccess() {
                Log.d("mm","退出群组成功");

            }
        });
    }

    /**
     * 循环消息
     * @param messages
     */
        private void parseIMMessage(List<TIMMessage> messages) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            TIMMessage msg = messages.get(i);
            for (int j = 0; j < msg.getElementCount(); j++) {
                if (msg.getElement(j) == null) {
                    continue;
                }
                TIMElem elem = msg.getElement(j);
                TIMElemType type = elem.getType();
                String sendId = msg.getSender();
                String nick = "";
                if (type == TIMElemType.GroupSystem){
                    final TIMGroupSystemElemType elemType = TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE;
                    final int subType = ((TIMGroupSystemElem) elem).getSubtype();

                }
                if (type == TIMElemType.Custom) {

                    if (msg.getSenderProfile() != null) {
                        sendId = msg.getSenderProfile().getIdentifier();
                        nick = msg.getSenderProfile().getNickName();
                    }
                }
                else if (type == TIMElemType.Text) {
                    if (!msg.isSelf()) {
                        if (msg.getSenderProfile() != null) {
                            if(!msg.getSenderProfile().getNickName().equals("")){
                                nick = msg.getSenderProfile().getNickName();
                            }else {
                                nick = sendId;
                            }
                        } else {
                            nick = sendId;
                        }
                        handleTextMessage(elem ,nick);
                    }
                }

            }
        }
    }
    /**
     * Casts the element to a text element, so callers must pass only Text elements. The entry is
     * staged in mTmpChatList, copied into the adapter's list and then cleared, so each call adds
     * exactly one entry.
     */
    private void handleTextMessage(TIMElem elem , String nick) {
        TIMTextElem textElem = (TIMTextElem) elem;
        ChatEntity info=new ChatEntity();
        info.setSenderName(nick);
        info.setContent(textElem.getText());
        info.setType(0);
        mTmpChatList.add(info);
        mArrayListChatEntity.addAll(mTmpChatList);
        chatMsgListAdapter.notifyDataSetChanged();
        mTmpChatList.clear();

    }

    /**
     * Renders the rows of the goods list from the list it is given; because that list is mlist,
     * paging changes appear after notifyDataSetChanged.
     */
    public class GoodsAdapter extends BaseAdapter {
        private final Context context;
        private List<LiveBroadcastGoodsBean.DataBeanX.DataBean> list;
        private LayoutInflater mInflater; // 动态布局映射

        public GoodsAdapter(Context context, List<LiveBroadcastGoodsBean.DataBeanX.DataBean> list) {
            this.context = context;
            this.list = list;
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

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_goods,null);
                holder.mImg = (ImageView) convertView.findViewById(R.id.img);
                holder.mGoodsname = (TextView) convertView.findViewById(R.id.goodsname);
                holder.mLsPrice = (TextView) convertView.findViewById(R.id.ls_price);
                holder.mCgPrice = (TextView) convertView.findViewById(R.id.cg_price);
                holder.mCk = (TextView) convertView.findViewById(R.id.ck);
                holder.mCkdw = (TextView) convertView.findViewById(R.id.ckdw);
                holder.mNum = (TextView) convertView.findViewById(R.id.num);
                holder.mImgShopcart = (ImageView) convertView.findViewById(R.id.img_shopcart);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // The first row, the last row and the middle rows get different backgrounds. The
            // position 0 check runs first, so a one-item list uses the first-row background.
            if(position == 0){
                convertView.setBackgroundResource(R.drawable.shape_btn_background_write_7);
            }else if(position == list.size() - 1){
                convertView.setBackgroundResource(R.drawable.shape_btn_background_write_9);
            }else {
                convertView.setBackgroundResource(R.drawable.shape_btn_background_write_8);
            }
            if (list.get(position).getThumb() != null && !"".equals(list.get(position).getThumb())) {
                Picasso.with(mContext).load(list.get(position).getThumb()).into(holder.mImg);
            }
            holder.mGoodsname.setText(list.get(position).getTitle() == null ? "" : list.get(position).getTitle());
            holder.mLsPrice.setText("¥"+list.get(position).getMarket_price() == null ? "" : "¥"+list.get(position).getMarket_price());
            holder.mCgPrice.setText("¥"+list.get(position).getCost_price() == null ? "" : "¥"+list.get(position).getCost_price());
            holder.mCk.setText(list.get(position).getStock()+"");
            holder.mCkdw.setText(list.get(position).getSku() == null ? "" : list.get(position).getSku());
            // The listener is replaced on every bind, so a recycled row adds the goods at its
            // current position, using that item's base_num as the quantity.
            holder.mImgShopcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAddShoppingCart(list.get(position).getId() ,list.get(position).getBase_num()+"");

                }
            });
            return convertView;
        }

    }
    /**
     * Holds the row's child views so getView looks them up only when it inflates a new row.
     */
    public final class ViewHolder{
        private ImageView mImg;
        private TextView mGoodsname;
        private TextView mLsPrice;
        private TextView mCkdw;
        private TextView mNum;
        private TextView mCk;
        private TextView mCgPrice;
        private ImageView mImgShopcart;
    }

}
