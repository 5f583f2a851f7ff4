/*
 * A reusable title bar that inflates a fixed layout with left, centre and right areas and fills
 * them from TitleView XML attributes. Construction runs in a set order: inflate and look up the
 * child views, apply the attribute values, then attach the default left-click handler. Afterwards,
 * callers change text, visibility, icons and click handlers through public setters; the listener
 * setters return the view so calls can be chained. By default a left-area click hands off to
 * ActivityManager's finishActivity.
 */
package com.quaretec.dulala.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.base.ActivityManager;

public class TitleView extends LinearLayout {

    private View layout_left;
    private View layout_right;
    private ImageView img_left;
    private ImageView img_right;
    private TextView tv_left;
    private TextView tv_right;
    private TextView tv_title_content;

    /**
     * Passes null attributes, so every value comes from the style or the defaults in
     * initTypeValue.
     */
    public TitleView(Context context){
        this(context,null);
    }

    public TitleView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    /**
     * Instance field initializers run after super(...) returns, so left_click_listener is already
     * set when init attaches it.
     */
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs,defStyleAttr);
    }

    /**
     * The order matters: initView fills the child fields that initTypeValue and initEvent
     * dereference, so running them earlier would throw a NullPointerException.
     */
    private void init(AttributeSet attrs, int defStyleAttr){
        //初始化布局
        initView();
        //通过自定义属性设置值
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.TitleView,defStyleAttr,0);
        initTypeValue(mTypedArray);
        //初始化事件
        initEvent();
    }

    private void initView(){
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, so the lookups below search that inflated content.
        View view = View.inflate(getContext(), R.layout.laytout_titile_view,this);
        layout_left=view.findViewById(R.id.layout_left);
        layout_right=view.findViewById(R.id.layout_right);
        img_left=(ImageView)view.findViewById(R.id.img_left);
        img_right=(ImageView)view.findViewById(R.id.img_right);
        tv_left=(TextView)view.findViewById(R.id.tv_left);
        tv_right=(TextView)view.findViewById(R.id.tv_right);
        tv_title_content=(TextView)view.findViewById(R.id.tv_title_content);
    }

    /**
     * By default the left area and left icon are shown and the right area and right icon are
     * hidden.
     */
    private void initTypeValue(TypedArray typedArray){
        String tv_left_str = typedArray.getString(R.styleable.TitleView_text_left);//左文本内容
        String tv_right_str = typedArray.getString(R.styleable.TitleView_text_right);//右文本内容
        String tv_title_str = typedArray.getString(R.styleable.TitleView_text_center);//中间文本内容
        boolean show_layout_left = typedArray.getBoolean(R.styleable.TitleView_layout_left_visible, true);//是否显示左布局
        boolean show_img_left = typedArray.getBoolean(R.styleable.TitleView_img_left_visible,true);//是否显示左图标
        boolean show_layout_right = typedArray.getBoolean(R.styleable.TitleView_layout_right_visible, false);//是否显示右布局
        boolean show_img_right = typedArray.getBoolean(R.styleable.TitleView_img_right_visible, false);//是否显示右图标
        Drawable img_right_drawable=typedArray.getDrawable(R.styleable.TitleView_img_right);
        Drawable img_left_drawable=typedArray.getDrawable(R.styleable.TitleView_img_left);
        // Every attribute is read before recycle because the TypedArray must not be used once it
        // is recycled.
        typedArray.recycle();

        tv_title_content.setText(tv_title_str);
        tv_left.setText(tv_left_str);
        tv_right.setText(tv_right_str);
        if (img_left_drawable==null){
            // A missing left-drawable attribute falls back to the packaged arrow resource.
            img_left.setImageResource(R.mipmap.top_back);//默认左箭头
        }else {
            img_left.setImageDrawable(img_left_drawable);
        }
        // With no right drawable in XML, the right icon keeps whatever the inflated layout gave
        // it.
        if (img_right_drawable!=null){
            img_right.setImageDrawable(img_right_drawable);
        }
        // Area and icon visibility are set separately, so a hidden area also hides its icon even
        // when the icon's own flag is true.
        layout_left.setVisibility(show_layout_left?View.VISIBLE:View.GONE);
        layout_right.setVisibility(show_layout_right?View.VISIBLE:View.GONE);
        img_left.setVisibility(show_img_left?View.VISIBLE:View.GONE);
        img_right.setVisibility(show_img_right?View.VISIBLE:View.GONE);
    }

    private void initEvent() {
        layout_left.setOnClickListener(left_click_listener);
    }
    /**
     * Null or empty titles are ignored, so this setter cannot clear the title; e.g. setTitle("")
     * leaves the previous text showing.
     */
    public void setTitle(String title) {
        if(title!=null&&title.length()>0)
            tv_title_content.setText(title);
    }
    /**
     * Empty or null strings are skipped, the same as in setTitle.
     */
    public  void setTvRight(String str){
        if (!TextUtils.isEmpty(str)){
            tv_right.setText(str);
        }
    }
    public void setTvLeft(String str){
        if (!TextUtils.isEmpty(str)){
            tv_left.setText(str);
        }
    }


    /**
     * A view holds one click listener, so this replaces the default back handler set by initEvent.
     */
    public TitleView setLeftClickListener(OnClickListener left) {
        layout_left.setOnClickListener(left);
        return this;
    }
    public TitleView setRightClickListener(OnClickListener right) {
        layout_right.setOnClickListener(right);
        return this;
    }
    public void setTitleClickListener(OnClickListener titleclick){
        tv_title_content.setOnClickListener(titleclick);
    }


    public TextView getTitleTextView() {
        return tv_title_content;
    }
    public String getTitleContent() {
        return tv_title_content.getText().toString();
    }
    public  void setRightLayoutVisible(boolean visible){
        if (visible) {
            layout_right.setVisibility(VISIBLE);
        }else {
            layout_right.setVisibility(GONE);
        }
    }
    public  void setLefttLayoutVisible(boolean visible){
        if (visible) {
            layout_left.setVisibility(VISIBLE);
        }else {
            layout_left.setVisibility(GONE);
        }
    }
    public  void setRightTextVisible(boolean visible){
        if (visible) {
            tv_right.setVisibility(VISIBLE);
        }else {
            tv_right.setVisibility(GONE);
        }
    }
    public  void setLeftTextVisible(boolean visible){
        if (visible) {
            tv_left.setVisibility(VISIBLE);
        }else {
            tv_left.setVisibility(GONE);
        }
    }
    public  void setRightImgVisible(boolean visible){
        if (visible) {
            img_right.setVisibility(VISIBLE);
        }else {
            img_right.setVisibility(GONE);
        }
    }

    public  void setRightImg(@DrawableRes int resid){
        img_right.setImageResource(resid);
    }
    /**
     * Returns the constant 45 instead of measuring the view.
     */
    public int getTitleViewHeight(){
        return 45;
    }

    private NoDoubleClickListener left_click_listener=new NoDoubleClickListener() {
        @Override
        public void noDoubleClick(View v) {
            ActivityManager.getInstance().finishActivity();
        }
    };
}
