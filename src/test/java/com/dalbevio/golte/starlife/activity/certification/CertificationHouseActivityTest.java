/*
 * Drives the My houses screen and the screens it opens (application detail, house manager, house
 * linking) under Robolectric against the backend runner's stub store, with the geocoder shadowed
 * and a location fix set before each test. Each test takes a fresh phone and seeds the store
 * inside the sign-in callback, so the data exists before the screens load it. The screen is opened
 * either from MainActivity's Home label or directly through myHouses. Assertions check the visible
 * rows, toasts and dialogs, and also the store's applications or the saved preferences, so screen
 * and backend state must agree.
 */
package com.dalbevio.golte.starlife.activity.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.fragment.HomeFragment;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Store;

/**
 * Homes.InHangzhou replaces the Geocoder, so any reverse lookup of the fix set in located()
 * returns a single address whose locality is 杭州市.
 */
@RunWith(BackendTestRunner.class)
@Config(shadows = Homes.InHangzhou.class)
public class CertificationHouseActivityTest {

    @Before
    public void located() {
        // Runs before each test, so location permissions and a last-known GPS fix exist before any
        // activity is built.
        Homes.locate();
    }

    /** My houses as the member's Home label, Me tile or a message opens it (no extras). */
    static ActivityController<CertificationHouseActivity> myHouses(String phone, Runnable onFile) {
        // The seeding Runnable runs after the SMS sign-in and before the login moves on; the
        // MainActivity the login would open is only taken as an intent and never built.
        Homes.signedIn(phone, onFile);
        // An empty Intent matches the no-extras entry; setup() takes the activity through create,
        // start and resume before the wait below.
        ActivityController<CertificationHouseActivity> c = Robolectric.buildActivity(CertificationHouseActivity.class, new Intent()).setup();
        // Returns only once the list has at least one attached row and the screen has not
        // finished, so callers can read rows at once; the seed must therefore put at least one
        // house on file.
        Ui.waitFor("my houses", () -> !c.get().isFinishing() && list(c.get()).getChildCount() > 0);
        return c;
    }

    static RecyclerView list(CertificationHouseActivity houses) {
        // All screens in these tests show their houses in the view with id recycler; getChildCount
        // on it counts only rows that are laid out, not all adapter items.
        return houses.findViewById(R.id.recycler);
    }

    /** The certified Home label opens My houses; switching to another house makes it current there and on Home; deleting the other one by a long press keeps me certified. */
    @Test
    public void switchingHouseChangesTheCurrentOne() {
        String phone = Homes.freshPhone();
        // Two approved houses are seeded for one phone: SH002-A-1-1101 and HZ001-05-0501; the wait
        // that follows expects Home to label the current one as 月湖公寓.
        MainActivity main = Homes.signIn(phone, () -> {
            Homes.onFile(phone, "SH002-A-1-1101", "owner", "刘洋", 2);
            Homes.onFile(phone, "HZ001-05-0501", "owner", "赵敏", 2);
        });
        HomeFragment home = Homes.tab(main, HomeFragment.class);
        Ui.waitFor("the community label", () -> Ui.shows(home.getView(), "月湖公寓"));
        // When certified, tv_certify opens My houses rather than the city picker.
        Ui.tap(home.getView(), R.id.tv_certify);
        CertificationHouseActivity houses = (CertificationHouseActivity) Ui.next(main);
        Ui.waitFor("both houses", () -> Ui.shows(houses, "西溪名苑") && Ui.shows(houses, "月湖公寓"));
        // Tapping ll_tag on a row that is not current switches to it; the toast, and the row
        // moving to position 0 with the 当前房屋 tag, confirm the switch on screen.
        Ui.tap(Homes.row(list(houses), "西溪名苑"), R.id.ll_tag);
        Ui.waitForToast("切换成功");
        Ui.waitFor("the new current house", () -> Ui.shows(list(houses).getChildAt(0), "西溪名苑") && Ui.shows(list(houses).getChildAt(0), "当前房屋"));
        // selected() reads the store's isSelect flag, so this checks that the backend also made
        // HZ001-05-0501 current.
        assertEquals("HZ001-05-0501", selected(phone).houseCode);
        // A long press opens a confirm dialog, and 确定 deletes that application.
        Homes.row(list(houses), "月湖公寓").performLongClick();
        Ui.tap(Ui.dialog(), "确定");
        Ui.waitFor("the delete", () -> !Ui.shows(houses, "月湖公寓"));
        // One approved house remains after the delete, so preferences keep auth at 1 and the
        // community code of the current house, HZ001.
        assertEquals(1, SharedPreferencesUtil.getInt(houses, "auth", 0));
        assertEquals("HZ001", SharedPreferencesUtil.getString(houses, "communityCode"));
        ((SwipeRefreshLayout.OnRefreshListener) home).onRefresh();
        // Home is refreshed by calling its OnRefreshListener directly, and must then show the new
        // community's label and page content.
        Ui.waitFor("Home of the new house", () -> Ui.shows(home.getView(), "西溪名苑") && Ui.shows(main, "西溪湿地健步走"));
    }

    /** A pending application shows its review note; a rejected one offers applying again and can be deleted. */
    @Test
    public void pendingAndRejectedApplications() {
        String phone = Homes.freshPhone();
        // Status 1 and status 3 seeds produce one row tagged 认证中 and one tagged 认证失败; neither is
        // approved.
        ActivityController<CertificationHouseActivity> c = myHouses(phone, () -> {
            Homes.onFile(phone, "SH001-02-0302", "owner", "吴凡", 1);
            Homes.onFile(phone, "SH002-A-1-1101", "owner", "吴凡", 3);
        });
        CertificationHouseActivity houses = c.get();
        assertTrue(Ui.shows(houses, "认证中") && Ui.shows(houses, "认证失败"));
        // For a row that is not approved, ll_tag opens IdentifyDetailActivity instead of switching
        // the current house.
        Ui.tap(Homes.row(list(houses), "认证中"), R.id.ll_tag);
        IdentifyDetailActivity pending = (IdentifyDetailActivity) next(houses);
        assertTrue(Ui.shows(pending, "您的认证申请已提交，物业将在1-3个工作日内完成审核"));
        assertFalse(Ui.shows(pending, "重新认证") || Ui.shows(pending, "删除"));
        // Contacting the property asks for a permission; granting it shows the property's number
        // in a dialog.
        Ui.tap(pending, "联系物业");
        Ui.answerPermissions(pending, true);
        assertTrue(Ui.shows(Ui.dialog(), "手机号：021-60001001"));
        Ui.tap(Homes.row(list(houses), "认证失败"), R.id.ll_tag);
        IdentifyDetailActivity rejected = (IdentifyDetailActivity) next(houses);
        assertTrue(Ui.shows(rejected, "您填写的信息与物业登记信息不一致"));
        Ui.tap(rejected, "重新认证");
        // Only the started intent is checked, so CertificationActivity is never built.
        assertEquals(CertificationActivity.class.getName(), Ui.nextIntent(rejected).getComponent().getClassName());
        Ui.tap(rejected, "删除");
        Ui.tap(Ui.dialog(), "确定");
        // The delete finishes the detail screen; afterwards the store holds only the pending
        // application for this phone.
        Ui.waitFor("the delete", () -> rejected.isFinishing());
        assertEquals(1, Homes.applies(phone).size());
        // The pause and resume cycle is what this test relies on to get My houses listed again
        // without the deleted row.
        c.pause().resume();
        Ui.waitFor("the list without it", () -> !Ui.shows(houses, "认证失败") && Ui.shows(houses, "认证中"));
    }

    /** "manage" lists the certified houses; ticked ones are deleted after confirming; none ticked is refused. */
    @Test
    public void managerDeletesTickedHouses() {
        String phone = Homes.freshPhone();
        CertificationHouseActivity houses = myHouses(phone, () -> {
            Homes.onFile(phone, "SH002-A-1-1101", "owner", "刘洋", 2);
            Homes.onFile(phone, "HZ001-05-0501", "owner", "赵敏", 2);
        }).get();
        // 管理 opens the manager, which lists both approved houses in its own recycler.
        Ui.tap(houses, "管理");
        CertificationHouseManagerActivity manager = (CertificationHouseManagerActivity) Ui.next(houses);
        RecyclerView rows = manager.findViewById(R.id.recycler);
        Ui.waitFor("the houses", () -> rows.getChildCount() == 2);
        // Deleting with nothing ticked is refused with a toast and no dialog.
        Ui.tap(manager, "删除");
        assertEquals("请选择要删除的房屋！", Ui.toast());
        // iv_check_delete ticks a row; both rows are ticked before deleting.
        Ui.tap(Homes.row(rows, "西溪名苑"), R.id.iv_check_delete);
        Ui.tap(Homes.row(rows, "月湖公寓"), R.id.iv_check_delete);
        Ui.tap(manager, "删除");
        assertTrue(Ui.shows(Ui.dialog(), "确认删除此房屋？"));
        Ui.tap(Ui.dialog(), "确定");
        // The manager finishes once the delete succeeds; afterwards the store holds no
        // applications for the phone and preferences show auth 0.
        Ui.waitFor("the delete", () -> manager.isFinishing());
        assertEquals("删除成功", Ui.toast());
        assertTrue(Homes.applies(phone).isEmpty());
        assertEquals(0, SharedPreferencesUtil.getInt(manager, "auth", 0));
    }

    /** The owner unbinds another certified member of the house after confirming. */
    @Test
    public void ownerUnbindsAMember() {
        String owner = Homes.freshPhone();
        String relative = Homes.freshPhone();
        CertificationHouseActivity houses = myHouses(owner, () -> {
            // Both phones are on file for the same house, the second as ownerRelation; only the
            // owner signs in, so the relative appears as a member line of that house.
            Homes.onFile(owner, "SH001-01-1-0102", "owner", "赵敏", 2);
            Homes.onFile(relative, "SH001-01-1-0102", "ownerRelation", "赵小敏", 2);
        }).get();
        // iv_slide expands the house row; Homes.member searches only visible views, so the member
        // lines can be found only after this.
        Ui.tap(Homes.row(list(houses), "1栋1单元102"), R.id.iv_slide);
        Ui.waitFor("the members", () -> Homes.member(Ui.root(houses), "赵小敏") != null);
        assertTrue(Ui.shows(Homes.member(Ui.root(houses), "赵小敏"), "· 亲属"));
        // tv_bind on the relative's line asks for confirmation, and 解除绑定 confirms the unbind.
        Ui.tap(Homes.member(Ui.root(houses), "赵小敏"), R.id.tv_bind);
        Ui.tap(Ui.dialog(), "解除绑定");
        Ui.waitForToast("解绑成功");
        // The relative's application is removed from the store while the owner's line stays on
        // screen.
        assertTrue(Homes.applies(relative).isEmpty());
        assertTrue(Homes.member(Ui.root(houses), "赵小敏") == null && Homes.member(Ui.root(houses), "赵敏") != null);
    }

    /** Inviting a household member shows the QR card; sharing it to WeChat reports the share stand-in's failure. */
    @Test
    public void inviteCardIsSharedToWeChat() {
        String owner = Homes.freshPhone();
        CertificationHouseActivity houses = myHouses(owner, () -> {
            Homes.onFile(owner, "SH001-01-1-0102", "owner", "赵敏", 2);
            // The invited entry is a household record with no application, and its member line
            // offers tv_invite.
            Homes.invited("SH001-01-1-0102", "钱多多", Homes.freshPhone());
        }).get();
        Ui.tap(Homes.row(list(houses), "1栋1单元102"), R.id.iv_slide);
        Ui.waitFor("the members", () -> Homes.member(Ui.root(houses), "钱多多") != null);
        Ui.tap(Homes.member(Ui.root(houses), "钱多多"), R.id.tv_invite);
        // The invite card is a dialog naming the community and, below it, the owner.
        Ui.waitFor("the card", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "邀请你认证星河湾花园"));
        assertTrue(Ui.shows(Ui.dialog(), "业主赵敏"));
        Ui.tap(Ui.dialog(), "微信好友");
        // Sharing to WeChat ends in the 分享失败 toast, and the card is dismissed.
        Ui.waitForToast("分享失败");
        assertTrue(Ui.dialog() == null);
    }

    /** Houses of the current community where an owner added my phone are offered; linking one certifies it, "wrong info" hides the rest. */
    @Test
    public void otherHousesAreLinkedOrIgnored() {
        String phone = Homes.freshPhone();
        ActivityController<CertificationHouseActivity> c = myHouses(phone, () -> {
            // One approved SH001 house plus three invitations: two in SH001 and one in HZ001. Only
            // the two in the current community are offered, which is why the link list waits for
            // exactly two rows.
            Homes.onFile(phone, "SH001-02-0302", "owner", "吴凡", 2);
            Homes.invited("SH001-01-2-0202", "吴凡", phone);
            Homes.invited("SH001-01-1-0102", "吴凡", phone);
            Homes.invited("HZ001-05-0501", "吴凡", phone);
        });
        CertificationHouseActivity houses = c.get();
        Ui.waitFor("the offer", () -> Ui.shows(houses, "发现其他登记了您手机号的房屋"));
        Ui.tap(houses, "去关联");
        CertificationLinkHouseActivity link = (CertificationLinkHouseActivity) Ui.next(houses);
        RecyclerView rows = link.findViewById(R.id.recycler);
        Ui.waitFor("the offered houses", () -> rows.getChildCount() == 2);
        assertTrue(Ui.shows(link, "亲属·吴凡"));
        // Confirming with nothing picked is refused with a toast.
        Ui.tap(link, "确认关联");
        assertEquals("请选择房屋", Ui.toast());
        // iv_click picks the 1栋2单元202 offer.
        Ui.tap(Homes.row(rows, "1栋2单元202"), R.id.iv_click);
        Ui.tap(link, "确认关联");
        Ui.waitFor("the link", () -> link.isFinishing());
        assertEquals("关联成功", Ui.toast());
        c.pause().resume();
        // After the link, the linked house is listed and one SH001 offer (1栋1单元102) is still open,
        // so the banner stays.
        Ui.waitFor("the linked house", () -> Ui.shows(houses, "1栋2单元202") && Ui.shows(houses, "发现其他登记了您手机号的房屋"));
        Ui.tap(houses, "去关联");
        CertificationLinkHouseActivity again = (CertificationLinkHouseActivity) Ui.next(houses);
        // 信息有误 ignores the remaining offers; after the next resume the banner is gone.
        Ui.tap(again, "信息有误");
        Ui.waitFor("the ignore", () -> again.isFinishing());
        c.pause().resume();
        Ui.waitFor("no more offers", () -> !Ui.shows(houses, "发现其他登记了您手机号的房屋"));
    }

    /**
     * Waits until from has started another activity, then returns it through Ui.next; used after
     * taps whose next screen may be started only later.
     */
    static android.app.Activity next(android.app.Activity from) {
        Ui.waitForStart(from);
        return Ui.next(from);
    }

    /**
     * Returns the first of the phone's applications, in store order, that has isSelect set, or
     * null when none has.
     */
    static Store.Apply selected(String phone) {
        for (Store.Apply a : Homes.applies(phone)) {
            if (a.isSelect) {
                return a;
            }
        }
        return null;
    }
}
