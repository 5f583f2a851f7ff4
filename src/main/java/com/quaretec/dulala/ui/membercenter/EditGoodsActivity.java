/*
 * Loads one existing goods record, chosen by the intent's "id" extra, into an edit form, then
 * posts the edited record back to the server. onCreate binds the views through assignViews, which
 * also starts the category and brand lookups; getGooodsInfo then fills the form through setData.
 * Adding a picture runs chooseDialog, then the camera or the gallery, then onActivityResult and
 * path resolution, and then toSave, which uploads the file and adds the returned URL to the box
 * named by imgType. The fields category_id, category_id2, brand_id and isShare are set by setData,
 * the picker dialog and the switch, and getAddGooods reads all of them when it submits.
 */
package com.quaretec.dulala.ui.membercenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.AddGoodsBean;
import com.quaretec.dulala.model.GoodsBrandBean;
import com.quaretec.dulala.model.GoodsTypeBean;
import com.quaretec.dulala.model.MangeGoodsInfoBean;
import com.quaretec.dulala.model.UploadImageBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.utils.PictureUtil;
import com.quaretec.dulala.utils.Utils;
import com.quaretec.dulala.view.BrandAndTypeDialog;
import com.quaretec.dulala.view.DrawableSwitch;
import com.quaretec.dulala.view.OnDialogClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * One onClick switch serves the three picker rows and the submit button that assignViews registers
 * with this listener.
 */
public class EditGoodsActivity extends BaseActivity  implements View.OnClickListener {

    private ZzImageBox mImgFm;
   private  LinearLayout  mLinearXzfl;
    private TextView  mTvXzfl;
    private  LinearLayout  mLinearXzfl2;
    private TextView  mTvXzfl2;
    private  LinearLayout  mLinearXzpp;
    private TextView  mTvXzpp;
    private  LinearLayout  mLinearTxmc;
    private EditText mEdTxmc;
    private EditText mEdTxtm;
    private EditText mEdKcsl;
    private ZzImageBox mImgXq;
    private EditText mEdLsj;
    private EditText mEdHyj;
    private EditText mEdPfj;
    private EditText mEdYf;
    private DrawableSwitch  mDrawableSwitch;
    private TextView mBtnSubimt;
    /**
     * Chooses which category level the next OK in the picker dialog writes: 1 writes category_id
     * and mTvXzfl, 2 writes category_id2 and mTvXzfl2. onClick sets it before any category dialog
     * opens.
     */
    private int    mType=1;
    private  int id2=176;
    /**
     * Holds the string "1" or "0" that is sent as is_share. The switch listener sets it, and
     * setData overwrites it with the loaded value.
     */
    private    String  isShare="0";

    /**
     * Cached lookup replies from getGoodsType and getGooodsBrand. Each one stays null until its
     * reply comes back with result 1.
     */
    private GoodsTypeBean goodsType;
    private  GoodsBrandBean goodsBrand;

    /**
     * Ids are kept as strings because setData builds them with "" + value. Unless the picker
     * dialog replaces them, these loaded ids are what getAddGooods sends.
     */
    private  String  category_id;
    private  String  category_id2;
    private  String  brand_id;

    /**
     * The last successful detail reply. setData reads its text fields from this field rather than
     * from its parameter, so this field must be assigned before setData runs.
     */
    private MangeGoodsInfoBean mangeGoodsInfo;
    /**
     * Replaced by a new dialog on every call to Dialog.
     */
    private BrandAndTypeDialog brandAndTypeDialog;

    //相机返回请求码
    public static final int TAKE_PHOTO = 1;
    //相册返回请求码
    public static final int CHOOSE_PHOTO = 2;


    //拍照保存图片的Uri
    public Uri imageUri;
    //当前准备上传的图片的绝对路径
    public String imagepath ="";

    //当前添加的是实物图或者详情图  1表示实物图，2表示详情图
    public int imgType=1;

    /**
     * setContentView must come before assignViews, because findViewById needs the layout.
     * assignViews must come before getGooodsInfo, so that the views setData writes to already
     * exist. mTitleView is an inherited field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goods);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("编辑商品");
        assignViews();
        getGooodsInfo();
    }
    /**
     * Binds every view, attaches the listeners, and ends by starting the two lookup requests.
     * Their replies arrive asynchronously and in either order.
     */
    private void assignViews() {

        mImgFm =(ZzImageBox) findViewById(R.id.img_fm);
        mLinearXzfl=(LinearLayout) findViewById(R.id.linear_xzfl);
        mTvXzfl=(TextView) findViewById(R.id.tv_xzfl);
        mLinearXzfl2=(LinearLayout) findViewById(R.id.linear_xzfl2);
        mTvXzfl2=(TextView) findViewById(R.id.tv_xzfl2);
        mLinearXzpp=(LinearLayout) findViewById(R.id.linear_xzpp);
        mTvXzpp=(TextView) findViewById(R.id.tv_xzpp);
        mLinearTxmc=(LinearLayout) findViewById(R.id.linear_txmc);
        mEdTxmc=(EditText) findViewById(R.id.ed_txmc);
        mEdTxtm=(EditText) findViewById(R.id.ed_txtm);
        mEdKcsl=(EditText) findViewById(R.id.ed_kcsl);
        mImgXq =(ZzImageBox) findViewById(R.id.img_xq);
        mEdLsj=(EditText) findViewById(R.id.ed_lsj);
        mEdHyj=(EditText) findViewById(R.id.ed_hyj);
        mEdPfj=(EditText) findViewById(R.id.ed_pfj);
        mEdYf=(EditText) findViewById(R.id.ed_yf);
        mDrawableSwitch=(DrawableSwitch) findViewById(R.id.drawableSwitch);
        mBtnSubimt=(TextView) findViewById(R.id.btn_subimt);
        mLinearXzfl.setOnClickListener(this);
        mLinearXzfl2.setOnClickListener(this);
        mLinearXzpp.setOnClickListener(this);
        mBtnSubimt.setOnClickListener(this);
        // Maps the switch position onto the "1"/"0" string that getAddGooods sends.
        mDrawableSwitch.setListener(new DrawableSwitch.MySwitchStateChangeListener() {
            @Override
            public void mySwitchStateChanged(boolean isChecked) {
                if (isChecked) {
                    isShare="1";
                } else {
                    isShare="0";
                }
            }
        });
        // Images enter both boxes only through addImageOnline, either from the loaded record or
        // from an upload reply, and Glide loads each one by URL.
        mImgFm.setOnlineImageLoader(new ZzImageBox.OnlineImageLoader() {
            @Override
            public void onLoadImage(ImageView imageView, String url) {
                Glide.with(EditGoodsActivity.this).load(url).into(imageView);
            }
        });
        mImgFm .setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onImageClick(int position, String url, String tag, int type, ImageView imageView) {
                Toast.makeText(EditGoodsActivity.this, "你点击了+" + position + "的图片:" + "url=" + url + ", tag=" + tag, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeleteClick(int position, String url, String tag, int type) {
                Toast.makeText(getApplicationContext(), "tag=" + tag + ", type=" + type, Toast.LENGTH_SHORT).show();
                // Removes the entry at the tapped position, so it is left out of the maps that
                // getAddGooods builds.
                mImgFm.removeImage(position);
            }

            @Override
            public void onAddClick() {
                // imgType must be set before chooseDialog. The upload reply arrives later and
                // reads imgType to decide which box receives the new URL.
                imgType=1;
                chooseDialog();
            }

        });
        mImgXq.setOnlineImageLoader(new ZzImageBox.OnlineImageLoader() {
            @Override
            public void onLoadImage(ImageView imageView, String url) {
                Glide.with(EditGoodsActivity.this).load(url).into(imageView);
            }
        });
        mImgXq.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onImageClick(int position, String url, String tag, int type, ImageView imageView) {
                Toast.makeText(EditGoodsActivity.this, "你点击了+" + position + "的图片:" + "url=" + url + ", tag=" + tag, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeleteClick(int position, String url, String tag, int type) {
                Toast.makeText(getApplicationContext(), "tag=" + tag + ", type=" + type, Toast.LENGTH_SHORT).show();
                mImgXq.removeImage(position);
            }

            @Override
            public void onAddClick() {
                // Sends the next uploaded picture to mImgXq instead of mImgFm.
                imgType=2;
                chooseDialog();
            }

        });
        getGoodsType();
        getGooodsBrand();
    }
    //商品详情
    public void    getGooodsInfo(){
        // Shows the progress indicator. Only the onDone call in onSuccess clears it.
        showDoing("",false);

        Map<String, Object> params = new LinkedHashMap<>();

        params.put("session_id",DllApplication.getInstance().
                getSpUtil().
                getString("sessionId"));
        // The goods id comes from the intent extra "id" and defaults to 0 when the extra is
        // missing. getAddGooods sends the same extra as the record id.
        params.put("goods_id",getIntent().getIntExtra("id",0));
        String paramsJson = (new JSONObject(params)).toString();
        RequestBody body = RequestBody.create(MediaType.
                parse("application/json; charset=utf-8"), paramsJson);

        HttpAdapter.
                getService().
                getGoodMangesInfo(body).
                enqueue(new OnResponseListener<MangeGoodsInfoBean>(this) {

                    @Override
                    protected void onSuccess(MangeGoodsInfoBean bean) {
                        onDone();
                        // Result 1 stores the record and fills the form. Result 0 calls
                        // popToActivity with LoginActivity. Any other result leaves the form
                        // empty.
                        if (bean.getResult() == 1) {
                            mangeGoodsInfo = bean;
                            setData(bean);
                        }else if(bean.getResult()==0){
                            popToActivity(LoginActivity.class);
                        }

                    }
                });
    }

    /**
     * Appends each thumb_url entry to mImgFm and each content_temp entry to mImgXq, then copies
     * the text fields and ids out of mangeGoodsInfo.
     */
    public  void setData(MangeGoodsInfoBean bean){

        for (int i=0;i< bean.getData().getThumb_url().size();i++){
            mImgFm.addImageOnline(bean.getData().getThumb_url().get(i).getUrl());

        }
        for (int j=0;j< bean.getData().getContent_temp().size();j++){
            mImgXq.addImageOnline(bean.getData().getContent_temp().get(j).getUrl());
        }


        mTvXzfl.setText(""+mangeGoodsInfo.getData().getParentname());
        mTvXzfl2.setText(""+mangeGoodsInfo.getData().getChildname());
        mTvXzpp.setText(""+mangeGoodsInfo.getData().getBrandname());
        mEdYf.setText("" + mangeGoodsInfo.getData().getDispatch_price());
        mEdPfj.setText(""+mangeGoodsInfo.getData().getCost_price());
        mEdLsj.setText(""+mangeGoodsInfo.getData().getMarket_price());
        mEdHyj.setText(""+mangeGoodsInfo.getData().getPrice());
        mEdKcsl.setText(""+mangeGoodsInfo.getData().getStock());
        mEdTxmc.setText(""+mangeGoodsInfo.getData().getTitle());
        mEdTxtm.setText(""+mangeGoodsInfo.getData().getProduct_sn());

        // These loaded ids are submitted unchanged unless the user picks a new category or brand.
        category_id=""+mangeGoodsInfo.getData().getCategory().getParentid();
        category_id2=""+mangeGoodsInfo.getData().getCategory().getChildid();
        brand_id=""+mangeGoodsInfo.getData().getBrand_id();
        isShare=""+mangeGoodsInfo.getData().getIs_share();
        // The switch is on only when the loaded flag equals "1"; any other value turns it off.
        mDrawableSwitch.setSwitchOn("1".equals(isShare));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //一级分类
            case R.id.linear_xzfl:

                // Setting mType to 1 makes the dialog's OK write the first-level id. The tap does
                // nothing until both cached lookups have arrived.
                mType = 1;
                // goodsType and goodsBrand are filled by the requests started in assignViews. They
                // stay null until those replies arrive with result 1, and till then the tap does nothing.
                if (goodsType != null && goodsBrand != null) {
                    Dialog(EditGoodsActivity.this, goodsType.getData(),goodsBrand.getData(), 1);
                }

                break;
            //二级分类
            case R.id.linear_xzfl2:
                // Every tap requests the children of the current category_id; if category_id is
                // "12", the request carries parent_id "12". The dialog opens only when that reply
                // arrives, and mType = 2 routes its OK to category_id2.
                mType = 2;
                getGoodsType2(category_id);

                break;
            //品牌
            case R.id.linear_xzpp:
                // Dialog type 2 routes the OK to brand_id and leaves mType as it was.
                if (goodsType != null && goodsBrand != null) {
                    Dialog(EditGoodsActivity.this, goodsType.getData(),goodsBrand.getData(),2);
                }

                break;
            case R.id.btn_subimt://提交
                // Submits whatever the form and the shared fields hold at the moment of the tap;
                // there are no checks here.
                getAddGooods();
                break;
            default:
                break;
        }

    }
//获取一级商品分类
    public void getGoodsType(){

        // The first-level lookup carries only the session id.
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

       String strType=(new JSONObject(type)).toString();
        RequestBody body = RequestBody.create(MediaType.
                parse("application/json; charset=utf-8"), strType);

        HttpAdapter.
                getService().
                getGoodsType(body).
                enqueue(new OnResponseListener<GoodsTypeBean>(this) {

                    @Override
                    protected void onSuccess(GoodsTypeBean bean) {

                        // The reply is only cached here; the dialog reads it when the first-level
                        // row is tapped.
                        if (bean.getResult() == 1) {
                            goodsType = bean;
                        }else if(bean.getResult()==0){
                            popToActivity(LoginActivity.class);
                        }

                    }
                });
    }

    //获取二级商品分类
    public void getGoodsType2(String parentId){

        Map<String, Object> type = new LinkedHashMap<>();
        // parent_id is sent as the string form of the current first-level id.
        type.put("parent_id",parentId);

        type.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

        String strType=(new JSONObject(type)).toString();
        RequestBody body = RequestBody.create(MediaType.
                parse("application/json; charset=utf-8"), strType);

        HttpAdapter.
                getService().
                getGoodsType2(body).
                enqueue(new OnResponseListener<GoodsTypeBean>(this) {

                    @Override
                    protected void onSuccess(GoodsTypeBean bean) {

                        if (bean.getResult() == 1) {

                            // The second-level list is not cached: each reply opens the dialog
                            // directly, as type 1 with a null brand list.
                            Dialog(EditGoodsActivity.this, bean.getData(),null, 1);

                        }else if(bean.getResult()==0){
                            popToActivity(LoginActivity.class);
                        }

                    }
                });
    }

    //获取品牌
    public void      getGooodsBrand(){

        // The brand lookup also carries only the session id, and its result is cached in
        // goodsBrand.
        Map<String, Object> brand = new LinkedHashMap<>();
        brand.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

        String strBrand=(new JSONObject(brand)).toString();
        RequestBody body = RequestBody.create(MediaType.
                parse("application/json; charset=utf-8"), strBrand);

        HttpAdapter.
                getService().
                getGooodsBrand(body).
                enqueue(new OnResponseListener<GoodsBrandBean>(this) {

                    @Override
                    protected void onSuccess(GoodsBrandBean bean) {

                        if (bean.getResult() == 1) {
                            goodsBrand = bean;
                        }else if(bean.getResult()==0){
                            popToActivity(LoginActivity.class);
                        }

                    }
                });
    }
    //提交商品
    public void      getAddGooods(){
        // The indicator stays visible until onSuccess calls onDone.
        showDoing("",false);

        Map<String, Object> addGooods = new LinkedHashMap<>();
        Map<String, Object> goods = new LinkedHashMap<>();
        Map<String, Object> thumbUrl = new LinkedHashMap<>();
        Map<String, Object> contentTemp = new LinkedHashMap<>();

        Map<String, Object> dispatchPrice= new LinkedHashMap<>();

        Map<String,Object>  category=new LinkedHashMap<>();

        addGooods.put("session_id",DllApplication.getInstance().getSpUtil().getString("sessionId"));
        // Image URLs are keyed by their position as a string, so two images give {"0": first, "1":
        // second}. The other box is handled the same way just below.
        for (int i=0;i<mImgFm.getCount();i++){
            thumbUrl.put(i+"",mImgFm.getAllImages().get(i));
        }
        for (int j=0;j<mImgXq.getCount();j++){
            contentTemp.put(j+"",mImgXq.getAllImages().get(j));

        }

        // The record id is taken from the same intent extra that getGooodsInfo used, so the edit
        // applies to the record that was loaded.
        goods.put("id", getIntent().getIntExtra("id",0));
        goods.put("thumb_url",thumbUrl);
        goods.put("content_temp",contentTemp);
        goods.put("brand_id",brand_id);//品牌id
        // The postage value is wrapped in its own object under "dispatch", while the other prices
        // are placed directly in goods.
        dispatchPrice.put("dispatch_price",mEdYf.getText().toString().trim());
        goods.put("dispatch", dispatchPrice);//邮费
        // Prices and stock are sent as trimmed text; nothing here parses them as numbers.
        goods.put("cost_price",mEdPfj.getText().toString().trim());//批发价
        goods.put("market_price",mEdLsj.getText().toString().trim());//零售价
        goods.put("price",mEdHyj.getText().toString().trim());//会员价
        goods.put("stock",mEdKcsl.getText().toString().trim());//库存数量
        goods.put("title",mEdTxmc.getText().toString().trim());//商品名称
        goods.put("is_share",isShare);
        goods.put("product_sn",mEdTxtm.getText().toString().trim());//条形码

        // The two category levels travel together in one nested object.
        category.put("parentid",category_id);
        category.put("childid",category_id2);
        goods.put("category",category);

        addGooods.put("goods",goods);

        // JSONObject serialises the nested maps as nested JSON objects inside one body.
        String strAddGooods=(new JSONObject(addGooods)).toString();
        RequestBody body = RequestBody.create(MediaType.
                parse("application/json; charset=utf-8"), strAddGooods);

        HttpAdapter.
                getService().
                getAddGoods(body).
                enqueue(new OnResponseListener<AddGoodsBean>(this) {

                    @Override
                    protected void onSuccess(AddGoodsBean bean) {
                        onDone();
                        // A result other than 1 shows the server's msg and keeps the screen open.
                        // Success closes the screen after 1000 ms.
                        if (bean.getResult() != 1) {
                            Toast.makeText(EditGoodsActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1000);
                    }
                });
    }
    /**
     * Item index 0 starts the camera and index 1 opens the gallery; Cancel does nothing.
     */
    public void    chooseDialog(){
        final String items[]={"拍照","从相册选择"};

                new AlertDialog.Builder(EditGoodsActivity.this).setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        switch (which){
                            //拍照
                            case 0:
                                    // The capture file is placed in "myimage" under external
                                    // storage and named with the pattern yyyyMMddHHmmss, which
                                    // gives a fourteen-digit name plus ".jpg". A second shot
                                    // within the same second reuses the name, so the old file is
                                    // deleted first.
                                    File outputImageDir = new File(Environment.getExternalStorageDirectory(),"myimage");
                                        if (!outputImageDir.exists()) {
                                            outputImageDir.mkdirs();
                                        }

                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                        Date   curDate=new   Date(System.currentTimeMillis());
                                        String fileName=sdf.format(curDate);

                                        File file = new File(outputImageDir,fileName+".jpg");
                                try {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    file.createNewFile();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //如果版本大于7.0
                                if (Build.VERSION.SDK_INT >= 24) {
                                    // On API 24 and above, the camera receives a FileProvider
                                    // content URI, whose authority must match a provider declared
                                    // in the manifest. Older versions receive a file URI.
                                    imageUri = FileProvider.getUriForFile(EditGoodsActivity.this,
                                            "com.quaretec.dulala.fileprovider", file);
                                } else {
                                    imageUri = Uri.fromFile(file);
                                }
                                // The camera writes into imageUri, and the TAKE_PHOTO branch of
                                // onActivityResult reads imageUri back.
                                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(takePhotoIntent, TAKE_PHOTO);
                                break;
                            //选择图片
                            case 1:
                                // The permission request uses request code 1, which equals
                                // TAKE_PHOTO. That is why the TAKE_PHOTO case of
                                // onRequestPermissionsResult opens the album once the permission
                                // is granted.
                                if(ContextCompat.
                                        checkSelfPermission(EditGoodsActivity.this,
                                                Manifest.permission.
                                                        WRITE_EXTERNAL_STORAGE)!=
                                        PackageManager.PERMISSION_GRANTED){
                                    ActivityCompat.
                                            requestPermissions(EditGoodsActivity.this,new String[]{
                                                    Manifest.permission.
                                                            WRITE_EXTERNAL_STORAGE
                                            },1);
                                }else{
                                    openAlbum();
                                }

                                break;

                        }

                        }
                    }).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Turns imagepath into a local file and uploads it. Each branch shrinks the picture with
     * PictureUtil.getSmallBitmap, inserts it into MediaStore, resolves the inserted image's path,
     * and sends that file.
     */
    private  void toSave(){

        // An empty path uploads nothing.
        if("".equals(imagepath)){
            File file = new File("");
        }else{
            Utils.getTimestamp();
            File file;
            // The tests are substring matches tried in order, so a string containing "content"
            // always takes this branch. This branch drops the first 56 characters and appends the
            // rest to the external storage directory.
            if(imagepath.contains("content")){
                String path = Environment.getExternalStorageDirectory() + "/" + imagepath.substring(56);
                Bitmap bitmap = PictureUtil.getSmallBitmap(path);
                Uri newUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));

                file = new File(Utils.getRealFilePath(EditGoodsActivity.this, newUri));
            }else if(imagepath.contains("file")){
                Uri newUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), PictureUtil.getSmallBitmap(imagepath.substring(7)), null, null));
                file = new File(Utils.getRealFilePath(EditGoodsActivity.this, newUri));
            }else{
                // The gallery handlers pass plain file paths, which reach this branch.
                Uri newUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), PictureUtil.getSmallBitmap(imagepath), null, null));
                file = new File(Utils.getRealFilePath(EditGoodsActivity.this, newUri));
            }

                //创建 RequestBody，用于封装构建RequestBody
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                //MultipartBody.Part  和后端约定好Key，这里的partName是用file
                MultipartBody.Part body = MultipartBody.Part.
                        createFormData("file", file.getName(), requestFile);

                // The upload sends a multipart part named "file" plus a text part with session_id.
                // On result 1, the returned URL goes to the box that imgType names at the moment
                // the reply arrives.
                HttpAdapter.
                        getService().
                        uploadImage(body,setParams()).
                        enqueue(new OnResponseListener<UploadImageBean>(this) {

                            @Override
                            protected void onSuccess(UploadImageBean bean) {
                                if(bean.getResult() == 1){
                                    if (imgType==1){
                                        mImgFm.addImageOnline(bean.getData().getImg());
                                    }else if(imgType==2){
                                        mImgXq.addImageOnline(bean.getData().getImg());
                                    }
                            }

                            }
                        });

        }

    }

//参数
    private HashMap<String, RequestBody> setParams() {
        // Holds the single text part, session_id, that goes with every image upload.
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("session_id", toRequestBody(DllApplication.getInstance().getSpUtil().getString("sessionId")));
        return params;
    }
//参数
    private RequestBody toRequestBody(String value){
        // Wraps a plain string as a text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
//调取相册
    private  void     openAlbum(){
        Intent intent =  new  Intent(Intent.ACTION_PICK, null);
        //如果限制上传到服务器的图片类型时可以直接写如：image/jpeg

        intent.setType("image/*");
        startActivityForResult(intent,CHOOSE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 (TAKE_PHOTO) is handled: a granted permission opens the album, and a
        // denial shows a toast.
        switch (requestCode){
            case TAKE_PHOTO:
                if(grantResults.length>0&&grantResults[0]==
                        PackageManager.PERMISSION_GRANTED){
                    openAlbum();
                }else{
                    Toast.makeText(EditGoodsActivity.this,"你没有开启权限",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. For the camera, imagepath becomes the content URI string
        // on API 24+ or the file URI string below that, which selects a branch in toSave.
        switch (requestCode){
            //拍照
            case TAKE_PHOTO:
                if(resultCode==RESULT_OK){
                    // Any exception thrown by toSave is printed instead of ending the activity.
                    try {

                        imagepath = imageUri.toString();
                        toSave();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            //相册
            case CHOOSE_PHOTO:
                // API 19 and above must unwrap document URIs; older versions get a URI that can be
                // queried directly.
                if (resultCode == RESULT_OK){
                    //判断手机系统版本号
                    if(Build.VERSION.SDK_INT>=19){
                        handleImageOnKitKat(data);
                    }else{
                        //4.4以下系统处理图片方法
                        handleImageBeforeKitKat(data);
                    }
                }
                break;
            default:break;


        }

    }
    //4.4以下系统处理图片方法
    private void handleImageBeforeKitKat(Intent data) {
        // Queries the returned URI itself for its DATA column.
        String imagepath =null;
        Uri uri = data.getData();
        imagepath = getImagePath(uri,null);
        displayImage(imagepath);
    }
    //4.4及以上系统处理图片的方法
    @TargetApi(19)//添加注释，需要版本支持
    private void handleImageOnKitKat(Intent data) {
        // This local imagepath shadows the field; displayImage copies it into the field.
        String imagepath = null;
        Uri uri = data.getData();
        if(DocumentsContract.isDocumentUri(this,uri)){
            //如果是document类的uri
            String docId = DocumentsContract.getDocumentId(uri);
            if("com.android.providers.media.documents".equals(uri.getAuthority())){
                // A media document id such as "image:42" gives "42", and the selection "_id=42" is
                // looked up in the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID+"="+id;
                imagepath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection);
            }else if("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                // Download document ids are a numeric row id, or on newer systems "raw:" followed
                // by the file's path; an id of any other form gives no path.
                if(docId.startsWith("raw:")){
                    imagepath = docId.substring(4);
                }else if(docId.matches("\\d+")){
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.valueOf(docId));
                    imagepath = getImagePath(contentUri,null);
                }
            }
        }else if("content".equalsIgnoreCase(uri.getScheme())){
            //如果是content类型的uri，则 使用普通方式处理
            imagepath = getImagePath(uri,null);
        }else if ("file".equalsIgnoreCase(uri.getScheme())){
            //如果是file类型的uri，直接获取图片路径即可
            imagepath = uri.getPath();

        }

        // A null path here, from an unrecognised authority or URI scheme, ends in a failure toast.
        displayImage(imagepath);//根据图片路径上传图片

    }

    /**
     * A non-null path is stored in the field before toSave runs, because toSave reads the field
     * rather than a parameter.
     */
    private void displayImage(String imagepath) {
        if (imagepath != null){
            this.imagepath = imagepath;
            try {
                toSave();
            }catch (NullPointerException e){
                // insertImage gives null for a picture it cannot decode or store, and Uri.parse throws on it.
                Toast.makeText(this,"failed to get image",Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(this,"failed to get image",Toast.LENGTH_SHORT).show();
        }
    }

    //获得图片路径

    private String getImagePath(Uri uri,String selection) {
        // Returns the DATA column of the first row. It returns null when the query gives no cursor
        // or no rows, and the cursor is closed once it has been read.
        String path = null;

        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor !=null){
            if (cursor.moveToFirst()){
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;

    }



    /**
     * Opens the picker dialog for categories (type 1) or brands (type 2). Its window width is set
     * to the full screen width before show.
     */
    public void Dialog(final Context context , List<GoodsTypeBean.DataBean> typeList, List<GoodsBrandBean.DataBean> brandList, final int type){
        brandAndTypeDialog =new BrandAndTypeDialog(context,type);
        brandAndTypeDialog.getWindow().getAttributes().width=  context.getResources().getDisplayMetrics().widthPixels;
        brandAndTypeDialog.setMsg(typeList,brandList);
        brandAndTypeDialog.setOnDialogClickListener(new OnDialogClickListener() {
            /**
             * 点击确定按钮
             */
            @Override
            public void onOk(String msg) {

                // The dialog returns "id==name", so "12==Drinks" gives the id "12" and the label
                // "Drinks".
                String[] split = msg.split("==");

                // For categories, mType decides whether the first-level or the second-level fields
                // are written.
                if (type==1){//分类
                    if (1==mType){
                        category_id=split[0];
                        mTvXzfl.setText(split[1]);

                    }else if (2==mType){
                        category_id2=split[0];
                        mTvXzfl2.setText(split[1]);
                    }


                }else if (type==2){//品牌
                    // The brand choice overwrites brand_id and the text of the brand row.
                    brand_id=split[0];
                    mTvXzpp.setText(split[1]);
                }
            }

            /**
             * 点击取消按钮
             */
            @Override
            public void onCancel() {

            }
        });
        // The dialog is built and shown again on every call; nothing earlier is reused.
        brandAndTypeDialog.show();
    }

}
