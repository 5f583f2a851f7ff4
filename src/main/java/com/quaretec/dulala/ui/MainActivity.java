/*
 * Hosts the shop's main screen. A bottom bar of four tabs switches a home, category, shopping-cart
 * and member-center fragment inside one frame, and a side drawer offers about, update-check and
 * clear-cache items. onCreate binds the views through initView, recovers any fragments the
 * fragment manager kept by tag, then calls setSelect(0). Every later switch, whether from a tab
 * click or from reInit, goes through setSelect: it hides all existing fragments, greys all tabs,
 * then lazily adds and shows the chosen one in a single transaction. The back key and the title's
 * left button share a double-press exit, guarded by a static flag that a Handler clears after two
 * seconds.
 */
package com.quaretec.dulala.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.BaseActivity;
import com.quaretec.dulala.ui.classification.ClassificationFragment;
import com.quaretec.dulala.ui.home.HomeFragment;
import com.quaretec.dulala.ui.membercenter.MemberCenterFragment;
import com.quaretec.dulala.ui.shoppingcart.ShoppingCartFragment;
import com.quaretec.dulala.utils.Constants;
import com.quaretec.dulala.view.InfoDialog;
import com.quaretec.dulala.view.OnDialogClickListener;
import com.githang.statusbar.StatusBarCompat;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Replaced on every setSelect call; hideFragments adds its operations to it, so it is only
     * meaningful between the beginTransaction and the commit inside setSelect.
     */
    private FragmentTransaction transaction;


    private FragmentManager fragmentManager;



    /**
     * Each tab fragment stays null until its tab is first selected or until onCreate finds it by
     * tag; once set, it is hidden and shown rather than recreated.
     */
    private HomeFragment homeFragment;


    private ClassificationFragment classificationFragment;


    private ShoppingCartFragment shoppingCartFragment;


    private MemberCenterFragment memberCenterFragment;


    private RelativeLayout mMainRe;
    private FrameLayout mMainFr;
    private LinearLayout mMainCaidan;
    private LinearLayout mShouye;
    private ImageView mMainImageShouye;
    private TextView mMainTextShouye;
    private LinearLayout mFenlei;
    private ImageView mMainImageFenlei;
    private TextView mMainTextFenlei;
    private LinearLayout mGouwuche;
    private ImageView mMainImageGouwuche;
    private TextView mMainTextGouwuche;
    private LinearLayout mHyzx;
    private ImageView mMainImageHyzx;
    private TextView mMainTextHyzx;
    private DrawerLayout drawerLayout;
    private RelativeLayout dlayout;
    private RelativeLayout about;
    private RelativeLayout updata;
    private RelativeLayout clear;
    private Bundle bundle;
    private Context context = this;
    private boolean isLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarCompat.setStatusBarColor(this, Constants.white);
        // The shared title view is made visible with its left area and text hidden; the title set
        // here is overwritten by setSelect for each tab.
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setLefttLayoutVisible(false);
        mTitleView.setLeftTextVisible(false);
        mTitleView.setTvLeft("返回");
        mTitleView.setTitle("独家宝贝商城");
        initView();
        // Login state is read from stored preferences and defaults to false when no value was
        // saved.
        isLogin = DllApplication.getInstance().getSpUtil().getBoolean("isLogin", false);
        // After a rotation or a process restore the fragment manager has brought the tab fragments back: reuse them.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        classificationFragment = (ClassificationFragment) getSupportFragmentManager().findFragmentByTag("classification");
        shoppingCartFragment = (ShoppingCartFragment) getSupportFragmentManager().findFragmentByTag("shoppingCart");
        // The member-center fragment is added under the tag shopping in setSelect, so each tag
        // looked up here must match the one passed to transaction.add there.
        memberCenterFragment = (MemberCenterFragment) getSupportFragmentManager().findFragmentByTag("shopping");
        // 初始化显示主页
        setSelect(0);
        // Carries whatever string the preference util returns for loginModel, stored under the
        // same key.
        bundle = new Bundle();
        bundle.putSerializable("loginModel", DllApplication.getInstance().getSpUtil().getString("loginModel"));
    }


    /***
     * 初始化组件
     */
    private void initView() {
        mMainRe = (RelativeLayout) findViewById(R.id.main_re);
        mMainFr = (FrameLayout) findViewById(R.id.main_fr);
        mMainCaidan = (LinearLayout) findViewById(R.id.main_caidan);
        mShouye = (LinearLayout) findViewById(R.id.shouye);
        mMainImageShouye = (ImageView) findViewById(R.id.main_image_shouye);
        mMainTextShouye = (TextView) findViewById(R.id.main_text_shouye);
        mFenlei = (LinearLayout) findViewById(R.id.fenlei);
        mMainImageFenlei = (ImageView) findViewById(R.id.main_image_fenlei);
        mMainTextFenlei = (TextView) findViewById(R.id.main_text_fenlei);
        mGouwuche = (LinearLayout) findViewById(R.id.gouwuche);
        mMainImageGouwuche = (ImageView) findViewById(R.id.main_image_gouwuche);
        mMainTextGouwuche = (TextView) findViewById(R.id.main_text_gouwuche);
        mHyzx = (LinearLayout) findViewById(R.id.hyzx);
        mMainImageHyzx = (ImageView) findViewById(R.id.main_image_hyzx);
        mMainTextHyzx = (TextView) findViewById(R.id.main_text_hyzx);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main);
        dlayout = (RelativeLayout) findViewById(R.id.dlayout);
        about = (RelativeLayout) findViewById(R.id.about);
        updata = (RelativeLayout) findViewById(R.id.updata);
        clear = (RelativeLayout) findViewById(R.id.clear);
        // Only the four tab containers and the three drawer items route to this activity's
        // onClick.
        mShouye.setOnClickListener(this);
        mFenlei.setOnClickListener(this);
        mGouwuche.setOnClickListener(this);
        mHyzx.setOnClickListener(this);
        about.setOnClickListener(this);
        updata.setOnClickListener(this);
        clear.setOnClickListener(this);

        mTitleView.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isDrawerVisible is true even for a partly open drawer, so any visible state
                // closes every drawer; otherwise dlayout slides open.
                if (drawerLayout.isDrawerVisible(dlayout)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(dlayout);
                }
            }
        });

        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title button uses the same double-press exit as the back key.
                exit();
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Tab ids map to setSelect indices 0 to 3; drawer items start AboutActivity, show the
        // update-check messages, or open the clear-cache dialog.
        switch (view.getId()) {
            case R.id.shouye:
                setSelect(0);
                break;
            case R.id.fenlei:
                setSelect(1);
                break;
            case R.id.gouwuche:
                setSelect(2);
                break;
            case R.id.hyzx:
                setSelect(3);
                break;
            case R.id.about:
                intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.updata:
                Toast.makeText(mContext, "都啦啦：开始检测", Toast.LENGTH_SHORT).show();
                // The second message is posted 3000 ms later on a Handler bound to the main
                // thread; nothing else runs between the two toasts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "都啦啦：您的软件已经是最新版本了", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
                break;
            case R.id.clear:
                clearDialog("您确定清除缓存");
                break;
            default:
                break;
        }

    }

    /**
     * Created on first use and then reused, so repeated clear requests show the same dialog.
     */
    private InfoDialog infoDialog;

    private void clearDialog(String msg) {
        if (infoDialog == null) {
            infoDialog = new InfoDialog(this);
            // The window width is set to the full screen width in pixels, for example 1080 on a
            // 1080-pixel-wide display; this happens only once, when the dialog is created.
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            int screenWidth = outMetrics.widthPixels;
            infoDialog.getWindow().getAttributes().width = screenWidth;
        }
        infoDialog.setMsg(msg);
        // The listener is replaced on each call; both OK and cancel just dismiss the dialog, and
        // onOk ignores its input string.
        infoDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onOk(String inputStr) {
                infoDialog.dismiss();
            }

            @Override
            public void onCancel() {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    /**
     * Needs the views from initView already bound. Hiding every fragment and resetting every tab
     * first leaves only the chosen tab visible and red. A value outside 0 to 3 matches no case, so
     * the commit leaves every fragment hidden and every tab grey.
     */
    public void setSelect(int tab) {
        fragmentManager = getSupportFragmentManager();
        // The transaction is stored in the field before hideFragments runs, because hideFragments
        // adds its hide operations to it.
        transaction = fragmentManager.beginTransaction();
        // 先隐藏所有的fragment
        hideFragments();
        // 把Tab都设置成灰色
        resetTab();
        switch (tab) {


            case 0:
                // The fragment is added only the first time, with the tag that onCreate uses to
                // find it again after a restore.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_fr, homeFragment, "home");
                }
                transaction.show(homeFragment);
                mTitleView.setTitle("独家宝贝商城");
                mMainImageShouye.setImageResource(R.mipmap.homes);
                mMainTextShouye.setTextColor(getResources().getColor(R.color.mm_red));
                // Only the home tab hides its label and raises the icon size caps from 25 to 50
                // pixels. resetTab undoes this, so switching from home to cart restores the label
                // and the 25-pixel cap before the cart icon turns red.
                mMainTextShouye.setVisibility(View.GONE);
                mMainImageShouye.setMaxHeight(50);
                mMainImageShouye.setMaxWidth(50);
                break;
            case 1:
                if (classificationFragment == null) {
                    classificationFragment = new ClassificationFragment();
                    transaction.add(R.id.main_fr, classificationFragment, "classification");
                }
                transaction.show(classificationFragment);
                mTitleView.setTitle("分类");
                mMainImageFenlei.setImageResource(R.mipmap.types);
                mMainTextFenlei.setTextColor(getResources().getColor(R.color.mm_red));
                break;
            case 2:
                if (shoppingCartFragment == null) {
                    shoppingCartFragment = new ShoppingCartFragment();
                    transaction.add(R.id.main_fr, shoppingCartFragment, "shoppingCart");
                }
                transaction.show(shoppingCartFragment);
                mTitleView.setTitle("购物车");
                mMainImageGouwuche.setImageResource(R.mipmap.shoppingcats);
                mMainTextGouwuche.setTextColor(getResources().getColor(R.color.mm_red));
                break;
            case 3:
                if (memberCenterFragment == null) {
                    memberCenterFragment = new MemberCenterFragment();
                    transaction.add(R.id.main_fr, memberCenterFragment, "shopping");
                }
                transaction.show(memberCenterFragment);
                mTitleView.setTitle("会员中心");
                mMainImageHyzx.setImageResource(R.mipmap.personcenters);
                mMainTextHyzx.setTextColor(getResources().getColor(R.color.mm_red));
                break;
        }
        // Unlike commit, commitAllowingStateLoss does not throw once the activity's state is
        // saved, so a switch requested from reInit or a late click still applies, though the
        // change is not kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void resetTab() {
        mMainImageShouye.setImageResource(R.mipmap.home);
        mMainImageFenlei.setImageResource(R.mipmap.type);
        mMainImageGouwuche.setImageResource(R.mipmap.shoppingcat);
        mMainImageHyzx.setImageResource(R.mipmap.personcenter);
        mMainTextShouye.setTextColor(getResources().getColor(R.color.color_333333));
        mMainTextFenlei.setTextColor(getResources().getColor(R.color.color_333333));
        mMainTextGouwuche.setTextColor(getResources().getColor(R.color.color_333333));
        mMainTextHyzx.setTextColor(getResources().getColor(R.color.color_333333));
        // Restoring the home label and its 25-pixel caps is what undoes the enlarged home icon
        // from setSelect case 0.
        mMainTextShouye.setVisibility(View.VISIBLE);
        mMainImageShouye.setMaxHeight(25);
        mMainImageShouye.setMaxWidth(25);
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     */
    private void hideFragments() {
        // Fragments never created are still null and are skipped, so only added fragments get a
        // hide operation.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (classificationFragment != null) {
            transaction.hide(classificationFragment);
        }
        if (shoppingCartFragment != null) {
            transaction.hide(shoppingCartFragment);
        }
        if (memberCenterFragment != null) {
            transaction.hide(memberCenterFragment);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so the default back handling that would
        // finish the activity does not run; exit() alone decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    private void exit() {
        // A first press sets the flag and schedules a message that clears it after 2000 ms. A
        // second press before then finishes the activity and ends the process with System.exit(0).
        // For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s each only
        // show the toast.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Static, so the flag is shared by every instance of this activity within the process.
     */
    private static boolean isExit = false;

    /**
     * Built with the no-argument constructor during activity construction on the main thread, so
     * it runs on the main looper; any message it receives clears the exit flag.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void reInit(Object obj) {
        super.reInit(obj);
        // obj must be a non-null Integer because the cast unboxes it: null throws
        // NullPointerException and another type throws ClassCastException. Any flag other than 1
        // leaves the current tab as it is.
        int flag = (int)obj;
        // 1 表示切换到购物车
        if(1 == flag) {
            setSelect(2);
        }
    }
}
