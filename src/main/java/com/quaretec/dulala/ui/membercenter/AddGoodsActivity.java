/*
 * Collects a new product's images, category, brand, prices, stock and share flag on one screen and
 * posts them to the server as nested JSON. assignViews binds the views, wires the listeners and
 * starts the parent category and brand requests; their responses fill goodsType and goodsBrand,
 * which the category and brand rows need before they open BrandAndTypeDialog. A choice in that
 * dialog is written into category_id, category_id2 or brand_id, which getAddGooods reads at submit
 * time. Adding an image sets imgType, then runs chooseDialog, onActivityResult, the handle
 * methods, displayImage and toSave in turn; toSave uploads the file and puts the returned URL into
 * the box that imgType names.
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
 * 添加商品
 */

public class AddGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cover image box; each URL it holds at submit time becomes one entry of thumb_url.
     */
    private ZzImageBox mImgFm;
    private LinearLayout mLinearXzfl;
    private LinearLayout mLinearXzfl2;
    /**
     * Label of the parent category row; category_id holds the id that goes with this text.
     */
    private TextView mTvXzfl;
    private TextView mTvXzfl2;
    private LinearLayout mLinearXzpp;
    private TextView mTvXzpp;
    private LinearLayout mLinearTxmc;
    private EditText mEdTxmc;
    private EditText mEdTxtm;
    private EditText mEdKcsl;
    /**
     * Detail image box; each URL it holds at submit time becomes one entry of content_temp.
     */
    private ZzImageBox mImgXq;
    private EditText mEdLsj;
    private EditText mEdHyj;
    private EditText mEdPfj;
    private EditText mEdYf;
    private TextView mBtnSubimt;
    /**
     * Replaced by a new dialog on every call to Dialog.
     */
    private BrandAndTypeDialog brandAndTypeDialog;
    /**
     * Parent category list, set only when getGoodsType gets result 1; it stays null until then,
     * and the category and brand rows do nothing while it is null.
     */
    private GoodsTypeBean goodsType;
    /**
     * Brand list, set only when getGooodsBrand gets result 1; it must be non-null, together with
     * goodsType, before the category or brand dialog opens.
     */
    private GoodsBrandBean goodsBrand;
    /**
     * Which category row opened the type-1 dialog: 1 for the parent row, 2 for the child row. onOk
     * reads it to pick the id field and label to write. Tapping the brand row leaves it unchanged.
     */
    private int mType = 1;
    /**
     * Child, parent and brand ids from the dialog, each null until chosen; getAddGooods sends
     * whatever they hold.
     */
    private String category_id2;
    private String category_id;
    private String brand_id;
    private int id2 = 176;
    /**
     * Kept as the string "1" or "0" because it is sent as is_share without conversion.
     */
    private String isShare = "0";//是否分享
    private DrawableSwitch mDrawableSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);

        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("添加商品");

        // Besides binding views, this starts the two list requests, so the lists begin loading as
        // soon as the screen is created.
        assignViews();
    }

    private void assignViews() {
        mImgFm = (ZzImageBox) findViewById(R.id.img_fm);
        mLinearXzfl = (LinearLayout) findViewById(R.id.linear_xzfl);
        mTvXzfl = (TextView) findViewById(R.id.tv_xzfl);
        mLinearXzfl2 = (LinearLayout) findViewById(R.id.linear_xzfl2);
        mTvXzfl2 = (TextView) findViewById(R.id.tv_xzfl2);
        mLinearXzpp = (LinearLayout) findViewById(R.id.linear_xzpp);
        mTvXzpp = (TextView) findViewById(R.id.tv_xzpp);
        mLinearTxmc = (LinearLayout) findViewById(R.id.linear_txmc);
        mEdTxmc = (EditText) findViewById(R.id.ed_txmc);
        mEdTxtm = (EditText) findViewById(R.id.ed_txtm);
        mEdKcsl = (EditText) findViewById(R.id.ed_kcsl);
        mImgXq = (ZzImageBox) findViewById(R.id.img_xq);
        mEdLsj = (EditText) findViewById(R.id.ed_lsj);
        mEdHyj = (EditText) findViewById(R.id.ed_hyj);
        mEdPfj = (EditText) findViewById(R.id.ed_pfj);
        mEdYf = (EditText) findViewById(R.id.ed_yf);
        mDrawableSwitch = (DrawableSwitch) findViewById(R.id.drawableSwitch);
        mBtnSubimt = (TextView) findViewById(R.id.btn_subimt);

        mLinearXzfl.setOnClickListener(this);
        mLinearXzfl2.setOnClickListener(this);
        mLinearXzpp.setOnClickListener(this);
        mBtnSubimt.setOnClickListener(this);

        // Maps the switch state to isShare: checked gives "1", unchecked "0".
        mDrawableSwitch.setListener(new DrawableSwitch.MySwitchStateChangeListener() {
            @Override
            public void mySwitchStateChanged(boolean isChecked) {
                if (isChecked) {
                    isShare = "1";
                } else {
                    isShare = "0";
                }
            }
        });

        /**封面图管理*/
        mImgFm.setOnlineImageLoader(new ZzImageBox.OnlineImageLoader() {
            @Override
            public void onLoadImage(ImageView imageView, String imageUrl) {
                Glide.with(AddGoodsActivity.this).load(imageUrl).into(imageView);
            }
        });
        // The box calls these back for taps on an image, its delete mark and its add cell.
        mImgFm.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onImageClick(int position, String url, String tag, int type, ImageView imageView) {
                Toast.makeText(AddGoodsActivity.this, "你点击了+" + position + "的图片:url=" + url + ", tag=" + tag, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeleteClick(int position, String url, String tag, int type) {
                Toast.makeText(getApplicationContext(), "tag=" + tag + ", type=" + type, Toast.LENGTH_SHORT).show();
                // Submit reads the box's current images, so a removed image is no longer sent.
                mImgFm.removeImage(position);
            }

            @Override
            public void onAddClick() {
                // imgType is read only when the upload response arrives in toSave. An add started
                // on the other box before that response comes back changes which box receives the
                // URL.
                imgType = 1;
                chooseDialog();
            }
        });

        /**商品详情*/
        mImgXq.setOnlineImageLoader(new ZzImageBox.OnlineImageLoader() {
            @Override
            public void onLoadImage(ImageView imageView, String imageUrl) {
                Glide.with(AddGoodsActivity.this).load(imageUrl).into(imageView);
            }
        });
        mImgXq.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onImageClick(int position, String url, String tag, int type, ImageView imageView) {
                Toast.makeText(AddGoodsActivity.this, "你点击了+" + position + "的图片:url=" + url + ", tag=" + tag, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeleteClick(int position, String url, String tag, int type) {
                Toast.makeText(getApplicationContext(), "tag=" + tag + ", type=" + type, Toast.LENGTH_SHORT).show();
                // As with the cover box, removal here drops the image from content_temp.
                mImgXq.removeImage(position);
            }

            @Override
            public void onAddClick() {//添加在线图片
                imgType = 2;
                chooseDialog();
            }
        });

        // Both requests must succeed before the category and brand rows respond to taps.
        getGoodsType();//获取商品父类名
        getGooodsBrand();//获取品牌
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subimt://添加商品提交
                getAddGooods();
                break;

            case R.id.linear_xzfl://选择分类
                // Set before the dialog opens so that onOk writes the parent id and label.
                mType = 1;
                // The lists come from goodsType and goodsBrand. These are filled only by the
                // responses to the requests started in assignViews; until both are in, the tap
                // does nothing.
                if (goodsType != null && goodsBrand != null) {
                    Dialog(this, goodsType.getData(), goodsBrand.getData(), 1);
                }
                break;

            case R.id.linear_xzfl2://选择分类
                mType = 2;
                // Children are fetched for the current category_id on every tap; the dialog opens
                // from that response with mType 2, so onOk fills the child fields.
                getGoodsType2(category_id);
                break;

            case R.id.linear_xzpp://选择品牌
                if (goodsType != null && goodsBrand != null) {
                    // Type 2 makes onOk write brand_id and ignore mType.
                    Dialog(this, goodsType.getData(), goodsBrand.getData(), 2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 添加商品提交
     */
    public void getAddGooods() {
        // The progress shown here is ended by onDone in the success callback.
        showDoing("", false);

        // Resulting body, for two cover images: {"session_id":...,
        // "goods":{"thumb_url":{"0":url0,"1":url1}, "content_temp":{...}, "brand_id":...,
        // "dispatch":{"dispatch_price":...}, ..., "category":{"parentid":...,"childid":...}}}.
        // LinkedHashMap keeps keys in insertion order.
        Map<String, Object> main = new LinkedHashMap<>();//主要参数
        Map<String, Object> goodsMap = new LinkedHashMap<>();//商品
        Map<String, String> thumb_url = new LinkedHashMap<>();//封面图数组
        Map<String, String> content_temp = new LinkedHashMap<>();//商品详情编辑器数组
        Map<String, Object> dispatchMap = new LinkedHashMap<>();//运费
        Map<String, String> categoryMap = new LinkedHashMap<>();//商品类别

        main.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));

        // Keys are the image index as a string, so a box with images a and b gives {"0":a,"1":b}.
        for (int i = 0; i < mImgFm.getCount(); i++) {
            thumb_url.put(i + "", mImgFm.getAllImages().get(i));
        }
        for (int i = 0; i < mImgXq.getCount(); i++) {
            content_temp.put(i + "", mImgXq.getAllImages().get(i));
        }

        goodsMap.put("thumb_url", thumb_url);
        goodsMap.put("content_temp", content_temp);
        goodsMap.put("brand_id", brand_id);
        // The freight value is nested in its own object under dispatch rather than placed in goods
        // directly.
        dispatchMap.put("dispatch_price", mEdYf.getText().toString().trim());
        goodsMap.put("dispatch", dispatchMap);
        goodsMap.put("cost_price", mEdPfj.getText().toString().trim());
        goodsMap.put("market_price", mEdLsj.getText().toString().trim());
        goodsMap.put("price", mEdHyj.getText().toString().trim());
        goodsMap.put("stock", mEdKcsl.getText().toString().trim());
        goodsMap.put("title", mEdTxmc.getText().toString().trim());
        goodsMap.put("is_share", isShare);//是否属于社区购
        goodsMap.put("product_sn", mEdTxtm.getText().toString().trim());
        // Both ids are null unless picked in the dialog first.
        categoryMap.put("parentid", category_id); //商品父类别id
        categoryMap.put("childid", category_id2);//商品子类别id
        goodsMap.put("category", categoryMap);

        main.put("goods", goodsMap);

        // JSONObject turns the nested maps into nested JSON objects.
        String strEntity = new JSONObject(main).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        HttpAdapter.getService().getAddGoods(body).enqueue(new OnResponseListener<AddGoodsBean>(this) {
            @Override
            protected void onSuccess(AddGoodsBean getBean) {
                AddGoodsActivity.this.onDone();
                // On any result other than 1 the server message is shown and the screen stays open
                // with all input kept, so the user can correct it and submit again.
                if (getBean.getResult() != 1) {
                    Toast.makeText(AddGoodsActivity.this, getBean.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                // On result 1 the screen closes one second after onDone, not at once.
                handler.postDelayed(runnable, 1000);
            }
        });
    }

    /**
     * region 上传照片开始
     */

    public static final int TAKE_PHOTO = 1;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The permission
     * request code 1 is handled separately in onRequestPermissionsResult.
     */
    public static final int CHOOSE_PHOTO = 2;
    /**
     * Camera output location, kept in a field because onActivityResult reads it back; the camera's
     * result intent is not used for the path.
     */
    public Uri imageUri;
    /**
     * Path or URI string of the picture to upload; toSave reads it and picks how to decode it by
     * its form.
     */
    public String imagepath = "";
    /**
     * Target box for the next upload: 1 cover, 2 detail.
     */
    public int imgType = 1;

    /**
     * 上传照片模块选择
     */
    public void chooseDialog() {
        // Item index 0 starts the camera, index 1 the album.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position of the selected item
                        if (which == 0) {
                            // The photo file goes in a myimage folder on external storage and is
                            // named by the current time to the second in yyyyMMddHHmmss form, so
                            // two shots in the same second share one name; any existing file with
                            // that name is deleted first.
                            File outputImagedir = new File(Environment.getExternalStorageDirectory(), "myimage");
                            if (!outputImagedir.exists()) {
                                outputImagedir.mkdirs();
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            String fileName = sdf.format(new Date());
                            File outputImage = new File(outputImagedir, fileName + ".jpg");

                            try {
                                if (outputImage.exists()) {
                                    outputImage.delete();
                                }
                                outputImage.createNewFile();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (Build.VERSION.SDK_INT >= 24) {
                                imageUri = FileProvider.getUriForFile(
                                        AddGoodsActivity.this, "com.quaretec.dulala.fileprovider",
                                        outputImage);
                            } else {
                                imageUri = Uri.fromFile(outputImage);
                            }

                            // The camera writes the full image into imageUri, which
                            // onActivityResult then hands to toSave.
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, TAKE_PHOTO);//启动相机程序
                        } else {
                            // Only the album path checks the storage permission; request code 1
                            // brings the answer back to onRequestPermissionsResult, which opens
                            // the album if it was granted.
                            if (ContextCompat.checkSelfPermission(AddGoodsActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(AddGoodsActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                openAlbum();
                            }
                        }

                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * 上传照片获取bitmap图片
     */
    private void toSave() {
        // Takes imagepath, scales the picture down with PictureUtil.getSmallBitmap, inserts it
        // into the media store, resolves that entry back to a file and uploads the file. An empty
        // path uploads nothing.
        if ("".equals(imagepath)) {
            File f = new File("");//; 图像的文件路径
        } else {
            Utils.getTimestamp();
            File file = null;
            if (imagepath.contains("content")) {
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                        PictureUtil.getSmallBitmap(Environment.getExternalStorageDirectory() + "/" + imagepath.substring(56)), null, null));
                file = new File(Utils.getRealFilePath(this, uri));
            } else if (imagepath.contains("file")) {
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                        PictureUtil.getSmallBitmap(imagepath.substring(7)), null, null));
                file = new File(Utils.getRealFilePath(this, uri));
            } else {
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                        PictureUtil.getSmallBitmap(imagepath), null, null));
                file = new File(Utils.getRealFilePath(this, uri));
            }

            // The image goes in a multipart part named "file"; setParams adds session_id as a
            // separate text part.
            RequestBody req = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), req);
            HttpAdapter.getService().uploadImage(part, setParams()).enqueue(new OnResponseListener<UploadImageBean>(this) {
                @Override
                protected void onSuccess(UploadImageBean bean) {
                    // The URL is added only on result 1; any other result adds nothing and shows
                    // nothing.
                    if (bean.getResult() == 1) {
                        if (imgType == 1) {
                            mImgFm.addImageOnline(bean.getData().getImg());
                        } else if (imgType == 2) {
                            mImgXq.addImageOnline(bean.getData().getImg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the text parts sent beside the image; the only entry is the stored session id.
     */
    private HashMap<String, RequestBody> setParams() {
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();

        requestBodyMap.put("session_id", toRequestBody(DllApplication.getInstance().getSpUtil().getString("sessionId")));
        return requestBodyMap;
    }

    /**
     * Wraps a string as a text/plain multipart part.
     */
    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 1.获取图片：打开相册由用户选择一张图片
     */
    private void openAlbum() {
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /***
     * 2.获取图片：读取调用权限，由用户进行选择
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled. An empty grantResults, as when the request is
        // interrupted, counts as denied and shows the toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    Toast.makeText(this, "你没有开启权限", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * 3.上传图片
     * 4.处理照片，启动相机，返回照片路径
     * 5.处理照片，处理相册照片返回路径
     * 6.调用系统相机拍照，返回照片，存在与内部存储卡
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera or picker, do nothing.
        switch (requestCode) {
            case TAKE_PHOTO://相机拍照

                if (resultCode == RESULT_OK) {
                    try {
                        //将拍照片显示出来
                        imagepath = imageUri.toString();
                        toSave();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CHOOSE_PHOTO://选择相册照片
                // API 19 and later can return document URIs, which need the extra decoding in
                // handleImageOnKitKat.
                if (resultCode == RESULT_OK) {
                    //判断手机系统版本号
                    if (Build.VERSION.SDK_INT >= 19) {
                        //版本号4.4及以上使用这个方法处理图片
                        handleImageOnKitKat(data);
                    } else {//版本号4.4以下使用这个方法处理图片

                        handleImageBeforeKitKat(data);
                    }
                }
                break;
        }
    }

    /**
     * Before API 19 the returned URI is queried directly for its DATA column.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    @TargetApi(19)
    private void handleImageOnKitKat(Intent data) {
        // This local shadows the field; displayImage copies a non-null result into the field.
        String imagepath = null;
        Uri uri = data.getData();//获取intent对应的URL
        //判断Document类型的Uri，则通过document id处理
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            //判断是否来自媒体
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id such as "image:42" gives id 42 and the selection "_id=42" on
                // the external images table.
                String id = docId.split(":")[1];//解析数据
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagepath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                //判断是否来自下载
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A downloads document id is a numeric row id, or on newer systems "raw:" followed
                // by the file's path; an id of any other form gives no path.
                if (docId.startsWith("raw:")) {
                    // For "raw:/storage/emulated/0/Download/a.jpg" the path is everything after
                    // the four-character prefix.
                    imagepath = docId.substring(4);
                } else if (docId.matches("\\d+")) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagepath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的Uri.则使用普通方式处理
            imagepath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是File类型的URI，直接获取图片得到路径
            imagepath = uri.getPath();
        }
        // URIs of any other form leave imagepath null, so displayImage shows the failure toast.
        displayImage(imagepath);
    }

    /**
     * Stores a non-null path in the field and uploads it; a null path only shows a toast.
     */
    private void displayImage(String imagepath) {
        if (imagepath != null) {
            this.imagepath = imagepath;
            try {
                toSave();
            } catch (NullPointerException e) {
                // insertImage gives null for a picture it cannot decode or store, and Uri.parse throws on it.
                Toast.makeText(this, "failed to get image", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "failed to get image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取图片路径：通过URI和selection来获取真实的图片路径
     */
    private String getImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first matching row, or null when the query gives no
        // cursor or no rows; the cursor is always closed once obtained.
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {//如果不为空，将指针移到第一行
            if (cursor.moveToFirst()) {//根据参数去除数据
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
    /**
     * endregion 上传照片loading
     */

    /**
     * 获取商品父类名
     */
    public void getGoodsType() {
        // Result 1 stores the list for the category and brand rows, result 0 sends the user to the
        // login screen, and any other result is ignored.
        Map<String, Object> goodsTypeMap = new LinkedHashMap<>();
        goodsTypeMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String strEntity = new JSONObject(goodsTypeMap).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        HttpAdapter.getService().getGoodsType(body).enqueue(new OnResponseListener<GoodsTypeBean>(this) {
            @Override
            protected void onSuccess(GoodsTypeBean getBean) {
                if (getBean.getResult() == 1) {
                    goodsType = getBean;
                } else if (getBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * 获取商品父类id获取子类名
     */
    public void getGoodsType2(String parentId) {
        // The child list is not stored; each tap on the child row fetches it again.
        Map<String, Object> goodsType2Map = new LinkedHashMap<>();
        goodsType2Map.put("parent_id", parentId);//传递父类id
        goodsType2Map.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String strEntity = new JSONObject(goodsType2Map).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        HttpAdapter.getService().getGoodsType2(body).enqueue(new OnResponseListener<GoodsTypeBean>(this) {
            @Override
            protected void onSuccess(GoodsTypeBean getBean) {
                if (getBean.getResult() == 1) {
                    // No brand list is passed; type 1 with mType set to 2 by onClick makes onOk
                    // fill the child category fields.
                    Dialog(AddGoodsActivity.this, getBean.getData(), null, 1);
                } else if (getBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * 获取品牌
     */
    public void getGooodsBrand() {
        // Same result handling as getGoodsType, storing the brand list in goodsBrand.
        Map<String, Object> goodsBrandMap = new LinkedHashMap<>();
        goodsBrandMap.put("session_id", DllApplication.getInstance().getSpUtil().getString("sessionId"));
        String strEntity = new JSONObject(goodsBrandMap).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        HttpAdapter.getService().getGooodsBrand(body).enqueue(new OnResponseListener<GoodsBrandBean>(this) {
            @Override
            protected void onSuccess(GoodsBrandBean getBean) {
                if (getBean.getResult() == 1) {
                    goodsBrand = getBean;
                } else if (getBean.getResult() == 0) {
                    popToActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * 选择分割、品牌
     */
    public void Dialog(final Context context, List<GoodsTypeBean.DataBean> typeList, List<GoodsBrandBean.DataBean> brandList, final int type) {

        // type decides which fields onOk writes: 1 a category selected by mType, 2 the brand. The
        // dialog is widened to the full screen width before it is shown.
        brandAndTypeDialog = new BrandAndTypeDialog(context, type);
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        brandAndTypeDialog.getWindow().getAttributes().width = widthPixels;//设置Dialog的宽
        brandAndTypeDialog.setMsg(typeList, brandList);
        brandAndTypeDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onOk(String msg) {//传递多个参数
                // The dialog returns "id==name", so "12==Shoes" gives id 12 and label Shoes; text
                // without "==" has no split[1] and throws.
                String[] split = msg.split("==");

                if (type == 1) {
                    if (1 == mType) {
                        category_id = split[0];
                        mTvXzfl.setText(split[1]);
                    } else if (2 == mType) {
                        category_id2 = split[0];
                        mTvXzfl2.setText(split[1]);
                    }

                } else if (type == 2) {
                    brand_id = split[0];
                    mTvXzpp.setText(split[1]);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        brandAndTypeDialog.show();
    }

}
