package com.dalbevio.golte.starlife.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.activity.vote.Community;
import com.dalbevio.golte.starlife.BackendTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class MeFragmentTest {
    private static final String MALL = "https://100000899650.retail.n.weimob.com/saas/retail/100000899650/2099594650/";

    /** A signed-in member sees his name and house, order and service sections, his assets and recommended goods. */
    @Test
    public void myPageShowsProfileSectionsAssetsAndGoods() {
        MainActivity main = Community.signIn("13800000001");
        Community.meTab(main);
        Ui.waitFor("the recommended goods", () -> Ui.shows(main, "油烟机清洗"));
        assertTrue(Ui.shows(main, "王建国"));
        assertTrue(Ui.shows(main, "星河湾花园1栋1单元101"));
        for (String s : new String[]{"已认证", "我的订单", "全部订单", "售后/退款", "商城订单", "待付款", "我的物业服务", "物业缴费", "社区公告", "积分", "320", "余额", "0.00"}) {
            assertTrue(s, Ui.shows(main, s));
        }
    }

    /** Signed out, the page invites to log in, and its tiles ask for login first. */
    @Test
    public void signedOutTheTilesAskForLogin() {
        MainActivity main = Ui.launch(MainActivity.class, new Intent());
        Community.meTab(main);
        assertTrue(Ui.shows(main, "立即登录"));
        Ui.tap(main, "我的活动");
        assertTrue(Ui.shows(Ui.dialog(), "登录后才能使用该功能"));
        Ui.tap(Ui.dialog(), "去登录");
        assertEquals(OneKeyLoginActivity.class.getName(), Ui.waitForStart(main));
    }

    /** Mall orders and assets open the member's mall pages with a fresh mall ticket. */
    @Test
    public void mallOrdersAndAssetsOpenTheMall() {
        MainActivity main = Community.signIn("13800000001");
        Community.meTab(main);
        Ui.tap(main, "待付款");
        assertEquals(MyMarketActivity.class.getName(), Ui.waitForStart(main));
        assertEquals(MALL + "order/list?status=1&", Ui.nextIntent(main).getStringExtra("weburl"));
        Ui.tap(main, "优惠券");
        Ui.waitForStart(main);
        assertEquals(MALL + "coupon/list?", Ui.nextIntent(main).getStringExtra("weburl"));
    }
}
