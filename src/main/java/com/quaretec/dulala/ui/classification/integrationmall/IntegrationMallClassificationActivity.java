/*
 * Hosts three points-mall tabs, categories, special brands and usage records, in one container.
 * Switching tabs hides every existing fragment and shows the chosen one in a single transaction.
 * Each fragment is created the first time its tab is chosen and added with a tag, and onCreate
 * uses those tags to take back fragments that were restored. The "flag" extra picks the opening
 * tab: 0 or no extra opens categories, and 1 opens brands. The tab buttons also change the title
 * and set which tab icon is highlighted.
 */
package com.quaretec.dulala.ui.classification.integrationmall;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaretec.dulala.R;
import com.quaretec.dulala.base.BaseActivity;

/**
 * 积分商城分类
 *
 */
public class IntegrationMallClassificationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mActivityMain;
    private RelativeLayout mMainRe;
    private FrameLayout mMainFr;
    private LinearLayout mMainCaidan;
    private LinearLayout mBack;
    private ImageView mImgBack;
    private LinearLayout mFenlei;
    private ImageView mImageFenlei;
    private LinearLayout mBrand;
    private ImageView mImgBrand;
    private LinearLayout mRecord;
    private ImageView mImgRecord;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private IMclassificationFragment iMclassificationFragment;
    private IMbrandFragment iMbrandFragment;
    private IMrecordFragment iMrecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration_mall_classification);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitle("积分商城分类");
        assignViews();
        // After a recreate the fragment manager has restored the added fragments: they are taken
        // up again, so setSelect hides and shows them instead of adding new ones over them.
        iMclassificationFragment = (IMclassificationFragment) getSupportFragmentManager().findFragmentByTag("iMclassification");
        iMbrandFragment = (IMbrandFragment) getSupportFragmentManager().findFragmentByTag("iMbrand");
        iMrecordFragment = (IMrecordFragment) getSupportFragmentManager().findFragmentByTag("iMrecord");
        // getIntExtra defaults to 0, so no extra opens categories. A value other than 0 or 1
        // selects no tab and keeps the categories title.
        if ((getIntent().getIntExtra("flag", 0)) == 0) {
            setSelect(1);
        } else if ( 1 == (getIntent().getIntExtra("flag", 0)) ) {
            setSelect(2);
            mTitleView.setTitle("特供品牌");
        }
    }

    private void assignViews() {
        mActivityMain = (LinearLayout) findViewById(R.id.activity_main);
        mMainRe = (RelativeLayout) findViewById(R.id.main_re);
        mMainFr = (FrameLayout) findViewById(R.id.main_fr);
        mMainCaidan = (LinearLayout) findViewById(R.id.main_caidan);
        mBack = (LinearLayout) findViewById(R.id.back);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mFenlei = (LinearLayout) findViewById(R.id.fenlei);
        mImageFenlei = (ImageView) findViewById(R.id.image_fenlei);
        mBrand = (LinearLayout) findViewById(R.id.brand);
        mImgBrand = (ImageView) findViewById(R.id.img_brand);
        mRecord = (LinearLayout) findViewById(R.id.record);
        mImgRecord = (ImageView) findViewById(R.id.img_record);

        // Only these four views get click handlers. The other views are only looked up.
        mBack.setOnClickListener(this);
        mFenlei.setOnClickListener(this);
        mBrand.setOnClickListener(this);
        mRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.fenlei:// 分类
                setSelect(1);
                mTitleView.setTitle("积分商城分类");
                break;
            case R.id.brand:// 特供品牌
                setSelect(2);
                mTitleView.setTitle("特供品牌");
                break;
            case R.id.record:// 使用记录
                setSelect(3);
                mTitleView.setTitle("积分使用记录");
                break;
        }

    }

    /**
     * 选择导航栏
     *
     * @param tab 1 分类, 2 特供品牌, 3 积分使用记录
     */
    public void setSelect(int tab) {
        // Each call starts a new transaction and stores it in a field. hideFragments uses that
        // field, so it must run after beginTransaction and before the commit.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // 隐藏所有的fragment
        hideFragments();
        // 重置所有的tab图标
        resetTab();
        switch (tab) {
            case 1://分类
                // A fragment is added only the first time. Later calls, including after a restore,
                // only show it again.
                if (iMclassificationFragment == null) {
                    iMclassificationFragment = new IMclassificationFragment();
                    transaction.add(R.id.main_fr, iMclassificationFragment, "iMclassification");
                }
                transaction.show(iMclassificationFragment);
                mImageFenlei.setImageResource(R.mipmap.imenu2);
                break;
            case 2:// 特供品牌
                if (iMbrandFragment == null) {
                    iMbrandFragment = new IMbrandFragment();
                    transaction.add(R.id.main_fr, iMbrandFragment, "iMbrand");
                }
                transaction.show(iMbrandFragment);
                mImgBrand.setImageResource(R.mipmap.ibrand2);
                break;
            case 3://积分使用记录
                if (iMrecordFragment == null) {
                    iMrecordFragment = new IMrecordFragment();
                    transaction.add(R.id.main_fr, iMrecordFragment, "iMrecord");
                }
                transaction.show(iMrecordFragment);
                mImgRecord.setImageResource(R.mipmap.irecord2);
                break;
            default:
                break;
        }
        // Allowing state loss lets the switch commit even after the activity's state has been
        // saved. That switch may then be missing when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 重置所有的tab图标
     */
    private void resetTab() {
        // Every tab goes back to its unselected icon. The chosen case in setSelect then sets the
        // highlighted icon for its own tab.
        mImageFenlei.setImageResource(R.mipmap.imenu1);
        mImgBrand.setImageResource(R.mipmap.ibrand1);
        mImgRecord.setImageResource(R.mipmap.irecord1);
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideFragments() {
        // Each fragment is checked for null because it exists only after its tab has been chosen
        // once or it has been restored.
        if (iMclassificationFragment != null) {
            transaction.hide(iMclassificationFragment);
        }
        if (iMbrandFragment != null) {
            transaction.hide(iMbrandFragment);
        }

        if (iMrecordFragment != null) {
            transaction.hide(iMrecordFragment);
        }


    }

}
