/*
 * Exercises HomeFragment inside MainActivity, with the device located in Hangzhou. Signed out,
 * Home shows a default page and then the located city's page. A certified member sees the current
 * community's page and label. Offline, it shows the no-network panel until a refresh made while
 * online. Tile tests mostly check only which activity intent or tab a tap produces, so the target
 * screens are not built. The text of tv_certify, read through label(), is the main sign of which
 * city or community Home is showing.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.CityPickerActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.bill.ToPayActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationHouseActivity;
import com.dalbevio.golte.starlife.activity.certification.Homes;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.activity.vote.VoteDetailActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * The shadowed Geocoder returns 杭州市 for the fix set before each test.
 */
@RunWith(BackendTestRunner.class)
@Config(shadows = Homes.InHangzhou.class)
public class HomeFragmentTest {

    @Before
    public void locatedInHangzhou() {
        // Gives every test location permissions and a last-known fix before MainActivity is
        // launched.
        Homes.locate();
    }

    static HomeFragment home(MainActivity main) {
        // The fragment is looked up with its class name as the tag, and the result is null if it
        // was added under another tag.
        return Homes.tab(main, HomeFragment.class);
    }

    static String label(MainActivity main) {
        // tv_certify shows the located city while uncertified and the community name once
        // certified.
        return ((TextView) home(main).getView().findViewById(R.id.tv_certify)).getText().toString();
    }

    /** Signed out, Home shows the city's page (banner, tiles, news, goods); the label shows the located city and a pull to refresh loads that city's page. */
    @Test
    public void signedOutHomeShowsTheLocatedCity() {
        // Launched with no sign-in, Home first shows the default city's page; only afterwards does
        // the label change to the geocoded 杭州市.
        MainActivity main = Ui.launch(MainActivity.class, new Intent());
        Ui.waitFor("the default city's page", () -> Ui.shows(main, "关于增设电动车充电桩的意见征集"));
        for (String t : new String[]{"物业缴费", "我的房屋", "新居开荒", "生活指南", "热门服务", "为你推荐", "油烟机清洗"}) {
            assertTrue(t, Ui.shows(main, t));
        }
        // Once the city is known, a refresh loads that city's page, whose content differs from the
        // default page.
        Ui.waitFor("the located city", () -> label(main).equals("杭州市"));
        ((SwipeRefreshLayout.OnRefreshListener) home(main)).onRefresh();
        Ui.waitFor("the located city's page", () -> Ui.shows(main, "西溪湿地健步走"));
    }

    /** A certified member's Home shows the community's page, with the community as the label. */
    @Test
    public void certifiedMemberSeesTheCommunity() {
        String phone = Homes.freshPhone();
        MainActivity main = Homes.signIn(phone, () -> Homes.onFile(phone, "SH002-A-1-1101", "owner", "刘洋", 2));
        Ui.waitFor("the community's page", () -> Ui.shows(main, "邻里美食节"));
        assertEquals("月湖公寓", label(main));
    }

    /** Offline, Home shows the no-network panel and its refresh says so; back online, refresh loads the page. */
    @Test
    public void offlineHomeLoadsOnRefresh() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored; setting it to null leaves no
        // active network, so Home starts with ll_no_network visible.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Ui.launch(MainActivity.class, new Intent());
        View page = home(main).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_network).getVisibility());
        // Refreshing while offline only shows the network-failure toast.
        Ui.tap(page, R.id.tv_refresh);
        assertEquals("网络连接失败，请检查网络", Ui.toast());
        // With the network restored, the same refresh loads the page and hides the panel.
        shadowOf(cm).setActiveNetworkInfo(online);
        Ui.tap(page, R.id.tv_refresh);
        Ui.waitFor("the page", () -> Ui.shows(main, "关于增设电动车充电桩的意见征集"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_no_network).getVisibility());
    }

    /** Tiles, news and blocks open their native screen, tab, H5 page or mall page. */
    @Test
    public void tilesOpenTheirTargets() {
        String phone = Homes.freshPhone();
        MainActivity main = Homes.signIn(phone, () -> Homes.onFile(phone, "SH001-01-2-0202", "owner", "孙丽", 2));
        // The wait requires both the page and the community label before any tile is tapped.
        Ui.waitFor("the community's page", () -> Ui.shows(main, "关于增设电动车充电桩的意见征集") && label(main).equals("星河湾花园"));
        Ui.tap(main, "我的房屋");
        assertEquals(CertificationHouseActivity.class.getName(), Ui.nextIntent(main).getComponent().getClassName());
        Ui.tap(main, "物业缴费");
        assertEquals(ToPayActivity.class.getName(), Ui.nextIntent(main).getComponent().getClassName());
        // A vote news item starts VoteDetailActivity and passes its voteNo.
        Ui.tap(main, "关于增设电动车充电桩的意见征集");
        Intent vote = Ui.nextIntent(main);
        assertEquals(VoteDetailActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("V001", vote.getStringExtra("voteNo"));
        Ui.tap(main, "更多");
        // 更多 starts WebViewActivity with a weburl under the base URL's h5/news/tips path.
        Intent h5 = Ui.nextIntent(main);
        assertEquals(WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("weburl"), h5.getStringExtra("weburl").startsWith(ApiUtil.BASE_URL + "h5/news/tips?"));
        Ui.tap(main, "深度保洁");
        // A goods block starts MyMarketActivity only after a wait, and passes the goods URL
        // h5/goods/G2 as weburl.
        assertEquals(MyMarketActivity.class.getName(), Ui.waitForStart(main));
        assertEquals(ApiUtil.BASE_URL + "h5/goods/G2", Ui.nextIntent(main).getStringExtra("weburl"));
        Ui.tap(main, "到家服务");
        // 到家服务 switches MainActivity to the market tab rather than starting a screen.
        assertEquals(MainActivity.TAB_MARKET, main.getChooseIndex());
    }

    /** A signed-out user who taps a member tile is asked to sign in; the answer opens the login. */
    @Test
    public void signedOutTileAsksToSignIn() {
        MainActivity main = Ui.launch(MainActivity.class, new Intent());
        Ui.waitFor("the page", () -> Ui.shows(main, "物业缴费"));
        Ui.tap(main, "物业缴费");
        // A member tile tapped while signed out shows a sign-in dialog, whose 去登录 starts
        // OneKeyLoginActivity.
        assertTrue(Ui.shows(Ui.dialog(), "登录后才能使用该功能"));
        Ui.tap(Ui.dialog(), "去登录");
        assertEquals(OneKeyLoginActivity.class.getName(), Ui.nextIntent(main).getComponent().getClassName());
    }

    /** A member without a certified house who taps the bill tile is asked to add a house first. */
    @Test
    public void uncertifiedBillTileAsksForAHouse() {
        MainActivity main = Homes.signIn(Homes.freshPhone(), () -> { });
        Ui.waitFor("the page", () -> Ui.shows(main, "物业缴费"));
        Ui.tap(main, "物业缴费");
        // Signed in but with no house on file, the bill tile asks the member to add a house, and
        // the dialog's button starts CertificationActivity.
        assertTrue(Ui.shows(Ui.dialog(), "添加房屋后就可以享受物业服务啦"));
        Ui.tap(Ui.dialog(), "添加房屋");
        assertEquals(CertificationActivity.class.getName(), Ui.nextIntent(main).getComponent().getClassName());
    }

    /** Recommended mall goods show with their prices; a tap gets the mall ticket and opens the goods' mall page. */
    @Test
    public void recommendedGoodsOpenInTheMall() {
        MainActivity main = Homes.signIn(Homes.freshPhone(), () -> { });
        Ui.waitFor("recommended goods", () -> Ui.shows(main, "家电清洗卡（3次）"));
        // The recommended block must show its heading, the goods names and both formatted prices.
        assertTrue(Ui.texts(main).containsAll(java.util.Arrays.asList("为你推荐", "月度保洁卡", "¥360.00", "¥399.00")));
        Ui.tap(main, "月度保洁卡");
        assertEquals(MyMarketActivity.class.getName(), Ui.waitForStart(main));
        MyMarketActivity mall = (MyMarketActivity) Ui.next(main);
        WebView page = mall.mWebView;
        // mWebView is read directly; the wait ends when ShadowWebView's last loaded URL is the K2
        // goods page.
        Ui.waitFor("the goods page", () -> (ApiUtil.BASE_URL + "h5/goods/K2").equals(shadowOf(page).getLastLoadedUrl()));
    }

    /** Before certification the label opens the city list (letter bar, search); a city and a community then make Home show that community. */
    @Test
    public void pickedCommunityDrivesHome() {
        MainActivity main = Homes.signIn(Homes.freshPhone(), () -> { });
        Ui.waitFor("the located city", () -> label(main).equals("杭州市"));
        // An uncertified label opens CityPickerActivity rather than My houses.
        Ui.tap(home(main).getView(), R.id.tv_certify);
        CityPickerActivity picker = (CityPickerActivity) Ui.next(main);
        Ui.waitFor("the cities", () -> Ui.shows(picker, "北京") && Ui.shows(picker, "上海"));
        assertTrue(Ui.shows(picker, "选择城市"));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.side_letter_bar).getVisibility());
        EditText search = picker.findViewById(R.id.edittext);
        // Searching with an empty field is refused with a toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入有效城市名称", Ui.toast());
        search.setText("上");
        // Searching 上 keeps 上海 and filters out 北京.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.waitFor("the search result", () -> Ui.shows(picker, "上海") && !Ui.shows(picker, "北京"));
        Ui.tap(picker, "上海");
        CertificationActivity communities = (CertificationActivity) Ui.next(picker);
        Ui.waitFor("the communities", () -> Ui.shows(communities, "月湖公寓"));
        Ui.tap(communities, "月湖公寓");
        // Results are passed back with receiveResult, first from the community list to the picker
        // and then from the picker to MainActivity; only then does the label show the picked
        // community.
        Homes.returnResult(communities, picker);
        Homes.returnResult(picker, main);
        assertEquals("月湖公寓", label(main));
        Ui.waitFor("the community's page", () -> Ui.shows(main, "邻里美食节"));
    }
}
