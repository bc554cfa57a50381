/*
 * Hosts the app's bottom-navigation shell, where five tab bars switch among five fragments sharing
 * one container; fragments are hidden rather than removed, so each keeps its state between
 * switches. onCreate binds the views, clears cached page data, creates the fragments, selects the
 * home tab, wires the clicks and starts an update check. Tab changes go through chooseTab, which
 * is called from clicks, onNewIntent's "index" extra, the back key and an OK result for request 1.
 * chooseTab records chooseIndex, greys every tab, highlights the chosen one and commits the
 * transaction built by switchFragment, which tracks currentFragment. All network requests share
 * okHttpTag, so onDestroy can cancel them before the bound views are released.
 */
package com.dalbevio.golte.starlife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseActivity;
import com.dalbevio.golte.starlife.activity.fragment.ButlerFragment;
import com.dalbevio.golte.starlife.activity.fragment.HomeFragment;
import com.dalbevio.golte.starlife.activity.fragment.LifeFragment;
import com.dalbevio.golte.starlife.activity.fragment.MeFragment;
import com.dalbevio.golte.starlife.activity.fragment.MyServiceFragment;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StatusBarUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.DownLoadDialog;
import com.dalbevio.golte.starlife.util.download.GetAppUpdateUtil;
import com.dalbevio.golte.starlife.util.entry.TabEntry;
import com.dalbevio.golte.starlife.util.entry.UpdateBean;
import com.dalbevio.golte.starlife.util.location.AppSinceLocationUtil;
import com.dalbevio.golte.starlife.util.manager.GetAppTicketUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.web.library.groups.webviewsdk.core.WebViewSdk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed as the caller tag when GetAppTicketUtil is asked for a ticket.
     */
    private static final String TAG = "MainActivity";
    @BindView(R.id.navigation_home_lin)
    LinearLayout mLinearLayoutHome;//首页
    @BindView(R.id.navigation_home_img)
    ImageView mImageViewHome;
    @BindView(R.id.navigation_home_tv)
    TextView mTextViewHome;


    @BindView(R.id.navigation_life_lin)
    LinearLayout mLinearLayoutLife;//发现
    @BindView(R.id.navigation_life_img)
    ImageView mImageViewLife;
    @BindView(R.id.navigation_life_tv)
    TextView mTextViewLife;

    @BindView(R.id.navigation_market_lin)
    LinearLayout mLinearLayoutMarket;
    @BindView(R.id.navigation_market_img)
    ImageView mImageViewMarket;
    @BindView(R.id.navigation_market_tv)
    TextView mTMarket;


    @BindView(R.id.navigation_butler_lin)
    LinearLayout mLinearLayoutButler;//管家
    @BindView(R.id.navigation_butler_img)
    ImageView mImageViewButler;
    @BindView(R.id.navigation_butler_tv)
    TextView mTextViewButler;

    @BindView(R.id.navigation_me_lin)
    LinearLayout mLinearLayoutMe;//我的

    @BindView(R.id.navigation_me_img)
    ImageView mImageViewMe;
    @BindView(R.id.navigation_me_tv)
    TextView mTextViewMe;

    /**
     * Set in onCreate and handed to GetAppTicketUtil as the context for its request.
     */
    private Context mContext;
    Fragment homeFragment;
    Fragment MarketFragment;
    Fragment lifeFragment;
    Fragment butlerFragment;
    Fragment meFragment;
    /**
     * Starts as a placeholder that is never added, so switchFragment's first hide() has a non-null
     * fragment to act on; afterwards it is the fragment last passed to switchFragment.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * These indices match the order in which initTab fills listTab: home 0, market 1, butler 2,
     * life 3, me 4.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MARKET = 1;
    public static final int TAB_BUTLER = 2;
    public static final int TAB_LIFE = 3;
    public static final int TAB_ME = 4;
    /**
     * Resolves to "MainActivity"; both requests are tagged with it so that onDestroy can cancel
     * them together.
     */
    private String okHttpTag = getClass().getSimpleName();
    private DownLoadDialog mdialog;
    public Intent mDownLoadIntent;
    private List<TabEntry> listTab;
    /**
     * Read by onKeyDown, so it must be updated before the tab visuals change, and exposed through
     * getChooseIndex.
     */
    private int chooseIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // chooseIndex still holds its initial 0 here, so null is passed and no saved fragment
        // state is restored; only the fragments created in initData end up in the container.
        super.onCreate(chooseIndex == 0 ? null : savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusBar();
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before registerLisenter, which dereferences them.
        bind = ButterKnife.bind(this);
        mContext = this;
        initData();
        registerLisenter();
        initHttp();

    }

    private void setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);
    }

    private void initHttp() {
        getUpdate();
    }

    private void initData() {
        // The four cache keys are overwritten before the fragments are created, so every launch of
        // this screen starts without stale cached page data.
        SharedPreferencesUtil.setString(this, "home_cache", "");
        SharedPreferencesUtil.setString(this, "frist_recommd_cache", "");
        SharedPreferencesUtil.setString(this, "me_cache", "");
        SharedPreferencesUtil.setString(this, "me_recommd_cache", "");
        homeFragment = new HomeFragment();
        lifeFragment = new LifeFragment();
        MarketFragment = new MyServiceFragment();
        butlerFragment = new ButlerFragment();
        meFragment = new MeFragment();
        initTab();
        // Shows the home fragment immediately, so currentFragment refers to an added fragment
        // before any click arrives.
        chooseTab(TAB_HOME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onNewIntent does not replace the intent, so this reads the launching intent's extra,
        // which is removed once the certification screen has been opened.
        if (getIntent().getIntExtra("from", 0) == 1) {
            getIntent().removeExtra("from");
            startActivity(new Intent(this, CertificationHouseActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no "index" extra the home tab is chosen; an index outside 0 to 4 matches no case in
        // chooseTab and leaves the screen unchanged.
        chooseTab(intent.getIntExtra("index", MainActivity.TAB_HOME));
    }


    Unbinder bind;

    /**
     * Names come from string resources in TAB_ order; the fourth entry uses title_servive even
     * though its index constant is TAB_LIFE.
     */
    private void initTab() {
        listTab = new ArrayList<>();
        TabEntry tab = new TabEntry();
        tab.setName(getString(R.string.title_home));
        listTab.add(tab);
        TabEntry tabmarket = new TabEntry();
        tabmarket.setName(getString(R.string.title_market));
        listTab.add(tabmarket);
        TabEntry tabbutler = new TabEntry();
        tabbutler.setName(getString(R.string.title_butler));
        listTab.add(tabbutler);
        TabEntry tablife = new TabEntry();
        tablife.setName(getString(R.string.title_servive));
        listTab.add(tablife);
        TabEntry tabme = new TabEntry();
        tabme.setName(getString(R.string.title_me));
        listTab.add(tabme);
    }

    private void registerLisenter() {
        mLinearLayoutHome.setOnClickListener(this);
        mLinearLayoutMarket.setOnClickListener(this);
        mLinearLayoutLife.setOnClickListener(this);
        mLinearLayoutButler.setOnClickListener(this);
        mLinearLayoutMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab is reached through its whole LinearLayout, so taps on either the icon or the
        // label land here.
        switch (v.getId()) {
            case R.id.navigation_home_lin:
                chooseTab(TAB_HOME);
                break;
            case R.id.navigation_life_lin:
                chooseTab(TAB_LIFE);
                break;
            case R.id.navigation_market_lin:
                chooseTab(TAB_MARKET);
                break;
            case R.id.navigation_butler_lin:
                chooseTab(TAB_BUTLER);
                break;
            case R.id.navigation_me_lin:
                chooseTab(TAB_ME);
                break;
            default:
                break;
        }
    }

    public void chooseTab(int index) {
        // Set before the switch, so an index that matches no case is still recorded and later read
        // by the back key.
        chooseIndex = index;
        SharedPreferencesUtil.getString(this, "token");
        switch (index) {
            case TAB_HOME:
                // dimissTab resets all five tabs first and the highlight runnable is queued after
                // it; run on the UI thread both execute at once in that order, so only the chosen
                // tab ends up highlighted.
                dimissTab();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImageViewHome.setImageResource(R.mipmap.icon_home_select);
                        mTextViewHome.setTextColor(getResources().getColor(R.color.text_222222));
                    }
                });
                // commitAllowingStateLoss lets the switch go through even when it is triggered
                // after the state has been saved, for example from onNewIntent or
                // onActivityResult.
                switchFragment(homeFragment).commitAllowingStateLoss();
                break;
            case TAB_LIFE:
                dimissTab();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImageViewLife.setImageResource(R.mipmap.icon_life_select);
                        mTextViewLife.setTextColor(getResources().getColor(R.color.text_222222));
                    }
                });
                switchFragment(lifeFragment).commitAllowingStateLoss();
                break;

            case TAB_MARKET:
                dimissTab();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImageViewMarket.setImageResource(R.mipmap.icon_market_select);
                        mTMarket.setTextColor(getResources().getColor(R.color.text_222222));
                    }
                });
                switchFragment(MarketFragment).commitAllowingStateLoss();
                break;

            case TAB_BUTLER:
                dimissTab();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImageViewButler.setImageResource(R.mipmap.icon_bulter_select);
                        mTextViewButler.setTextColor(getResources().getColor(R.color.text_222222));
                    }
                });
                switchFragment(butlerFragment).commitAllowingStateLoss();
                break;
            case TAB_ME:
                dimissTab();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImageViewMe.setImageResource(R.mipmap.icon_me_select);
                        mTextViewMe.setTextColor(getResources().getColor(R.color.text_222222));
                    }
                });
                switchFragment(meFragment).commitAllowingStateLoss();
                break;

        }
    }


    /**
     * Asks GetAppTicketUtil for a ticket and registers a callback that opens MyMarketActivity with
     * request code 1; an OK result there sends the user back to the home tab in onActivityResult.
     * The tabTag argument is not read.
     */
    private void getAppTicket(String tabTag) {
        GetAppTicketUtil.getInstance().getAppTicket(mContext, TAG);
        GetAppTicketUtil.getInstance().setMyCallBack(new GetAppTicketUtil.MyCallBack() {
            @Override
            public void callback() {
                startActivityForResult(new Intent(MainActivity.this, MyMarketActivity.class), 1);
            }
        });
    }


    /**
     * The positive button opens the login screen through delayJump; the negative button's listener
     * does nothing.
     */
    private void showLoginDialog() {
        AlertDialog builder = new AlertDialog(this).builder();
        builder.setTitle(getString(R.string.please_login_tv));
        builder.setMsg_(getResources().getString(R.string.notice_content));
        builder.setPositiveButton(getString(R.string.please_login_tv_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayJump();
            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    private void delayJump() {

        startActivity(new Intent(this, OneKeyLoginActivity.class));
        // Passing 0 for both animations makes the login screen appear without the default
        // transition.
        overridePendingTransition(0, 0);

    }


    /**
     * Puts every tab back to its unselected icon and grey label; chooseTab relies on this to clear
     * the previous highlight.
     */
    private void dimissTab() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImageViewHome.setImageResource(R.mipmap.icon_home);
                mImageViewLife.setImageResource(R.mipmap.icon_life);
                mImageViewButler.setImageResource(R.mipmap.icon_bulter);
                mImageViewMarket.setImageResource(R.mipmap.icon_market);
                mImageViewMe.setImageResource(R.mipmap.icon_me);
                mTextViewHome.setTextColor(getResources().getColor(R.color.grey_47474C));
                mTextViewLife.setTextColor(getResources().getColor(R.color.grey_47474C));
                mTMarket.setTextColor(getResources().getColor(R.color.grey_47474C));
                mTextViewMe.setTextColor(getResources().getColor(R.color.grey_47474C));
                mTextViewButler.setTextColor(getResources().getColor(R.color.grey_47474C));
            }
        });

    }


    /**
     * @param targetFragment
     * @return
     * @describe fragment的切换
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        // Builds the transaction but does not commit it; each chooseTab branch commits it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // First visit: the target is added to main_framelayout and tagged with its class name, so
        // each of the five fragments is added once and is afterwards only shown or hidden.
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.main_framelayout, targetFragment, targetFragment.getClass().getName());
        } else {
            // Choosing the tab already on screen makes currentFragment and targetFragment the
            // same, so the hide is undone by the show and the fragment stays visible.
            transaction.hide(currentFragment).show(targetFragment);
        }
        // Updated before the commit; the next call hides this fragment.
        currentFragment = targetFragment;
        return transaction;
    }


    /**
     * Exposes the index last passed to chooseTab, including an index that matched no tab.
     */
    public int getChooseIndex() {
        return chooseIndex;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps any late update or ticket callback from touching views that
        // unbind is about to null.
        OkHttpUtils.getInstance().cancelTag(okHttpTag);
        // Nulls the bound fields; a second unbind on the same binder throws.
        bind.unbind();
        AppSinceLocationUtil.getInstance().onDestroyLocation();
    }

    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down phase is handled, and returning true consumes the event, so the
        // default back handling never runs for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (chooseIndex == TAB_HOME) {
                // Exit needs two presses within 2000 ms, e.g. first press at 10,000 ms (exitTime
                // 0, gap over 2000) shows the toast and stores 10,000; a second at 11,500 (gap
                // 1,500) finishes the activity. On another tab, back returns to home instead.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }

            } else {
                chooseTab(MainActivity.TAB_HOME);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private String mUrl;

    /**
     * Queries the update service with the fixed channel name and the app's version name as
     * versionCode, sending headers without a token.
     */
    private void getUpdate() {

        String url = ApiUtil.get_update + "?channelNo=Android-App&versionCode=" + Tools.getVersionName(this);

        OkHttpUtils.get()
                .url(url)
                .headers(HttpUtils.Instance().getHeadersNoToken())
                .tag(okHttpTag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A "success" that is missing or not numeric makes parseInt throw; the
                        // catch below reports that to UMCrash, and no update is started.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String success = JsonUtils.getFieldValue(response, "success");
                                if (Integer.parseInt(success) == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        UpdateBean body = JsonUtils.parseJsonToBean(data, UpdateBean.class);
                                        // An update starts only when the server reports isUpdate
                                        // as 1; the package URL is kept in mUrl and the whole bean
                                        // is handed to GetAppUpdateUtil.
                                        if (body != null && body.getIsUpdate() == 1) {
                                            mUrl = body.getPackageUrl();
                                            GetAppUpdateUtil.getInstance().UpdateApk(body);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }


    /**
     * Fetches an app ticket using the token headers and shares it with WebViewSdk and the
     * preferences.
     */
    private void getAppTicket() {
        OkHttpUtils.get()
                .url(ApiUtil.wm_login)
                .tag(okHttpTag)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            String success = JsonUtils.getFieldValue(response, "success");
                            // A "success" of 0 is a failure; an error code ending in
                            // ".token_expired" asks the user to log in again, and other error
                            // codes are ignored.
                            if (Integer.parseInt(success) == 0) {
                                String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                if (errorCode.endsWith(".token_expired")) {
                                    showLoginDialog();
                                }
                            } else {
                                try {
                                    // A non-zero success leads here; the ticket is read from the
                                    // nested "data" object, and any parse error goes to UMCrash.
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        String appTicket = JsonUtils.getFieldValue(data, "appTicket");
                                        WebViewSdk.getInstance().setAppTicket(appTicket);
                                        // Stored under "appticket" as well, so it remains
                                        // available outside WebViewSdk.
                                        SharedPreferencesUtil.setString(MainActivity.this, "appticket", appTicket);
                                    }
                                } catch (Exception e) {
                                    UMCrash.generateCustomLog(e, "UmengException");
                                }
                            }
                        }
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled or failed result changes nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    chooseTab(TAB_HOME);
                    break;
                // An OK result for request 10086 asks GetAppUpdateUtil to continue installing the
                // downloaded package.
                case 10086:
                    GetAppUpdateUtil.getInstance().installApkO();
                    break;
            }
        }
    }

}
