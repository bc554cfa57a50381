/*
 * Robolectric tests of the address book, where addresses are listed, added, edited and deleted
 * through the list and edit screens. Each outcome is checked in the backend's STORE through book,
 * which collects the signed-in member's addresses. Adding an address goes through
 * LocationListActivity, with GeocoderPlaces supplying the places. One test takes the backend down
 * to show that the house pickers depend on its list.
 */
package com.dalbevio.golte.starlife.activity.service;

import static com.dalbevio.golte.starlife.activity.service.MyOrderKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.util.location.AppSinceLocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
@Config(shadows = GeocoderPlaces.class)
public class MyAdressActivityTest {

    /**
     * Looks the member up by phone and throws if none exists. It then collects that member's
     * addresses into a new list under the store's lock, but the entries are the store's own
     * objects.
     */
    private static List<Store.Address> book(String memberPhone) {
        synchronized (STORE) {
            Store.Member m = STORE.members.values().stream().filter(x -> x.phone.equals(memberPhone)).findFirst().get();
            return STORE.addresses.stream().filter(a -> a.memberNo.equals(m.memberNo)).collect(Collectors.toList());
        }
    }

    /**
     * The phone of the member the app has signed in, as kept in its preferences.
     */
    private static String phone() {
        return com.dalbevio.golte.starlife.util.SharedPreferencesUtil.getString(org.robolectric.RuntimeEnvironment.getApplication(), "phone");
    }

    /**
     * Each save is judged by its toast, which names the first missing or wrong field.
     */
    private static void save(MyAdressEditActivity edit, String expected) {
        Ui.tap(edit, R.id.tv_save);
        Ui.waitForToast(expected);
    }

    /** My addresses are listed with contact, house and default mark; a long press deletes one after confirming. */
    @Test
    public void addressesAreListedAndDeletedByLongPress() {
        member();
        address();
        MyAdressActivity list = launch(MyAdressActivity.class, new Intent());
        waitShows(list, "李明先生 13912345678");
        assertTrue(Ui.shows(list, "上海市黄浦区人民广场8号楼1201") && Ui.shows(list, "60-90平米") && Ui.shows(list, "两室一厅") && Ui.shows(list, "默认"));
        ((RecyclerView) list.findViewById(R.id.recycler)).getChildAt(0).performLongClick();
        assertTrue(Ui.shows(Ui.dialog(), "确定删除吗？"));
        Ui.tap(Ui.dialog(), "确定");
        Ui.waitFor("the empty book", () -> visible(list, R.id.ll_nodata));
        // Both the screen and the store must show the member with no address left.
        assertEquals(0, book(phone()).size());
    }

    /** A new address needs contact, a valid phone, a place (picked on the map from the phone's location, once location is granted), house and number. */
    @Test
    public void aNewAddressIsCheckedAndSaved() {
        member();
        MyAdressActivity list = launch(MyAdressActivity.class, new Intent());
        Ui.waitFor("the empty book", () -> visible(list, R.id.ll_nodata));
        Ui.tap(list, R.id.tv_add);
        MyAdressEditActivity edit = (MyAdressEditActivity) next(list);
        save(edit, "请输入联系人");
        ((EditText) edit.findViewById(R.id.edit_name)).setText("王芳");
        // The women option is saved as sex 2, as checked below.
        Ui.tap(edit, R.id.ll_women);
        ((EditText) edit.findViewById(R.id.edit_phone)).setText("1395555");
        // Seven digits are refused as a phone number.
        save(edit, "请输入正确的手机号");
        ((EditText) edit.findViewById(R.id.edit_phone)).setText("13955556666");
        // Contact and phone now pass, so the next missing field is the place.
        save(edit, "请先选择服务地址");
        located("人民广场", 31.2304, 121.4737, "上海博物馆", 31.2283, 121.4755);
        AppSinceLocationUtil.getInstance().initLocation(edit, (code, city, cityCode) -> { }); // as Home starts it, before the permission
        Ui.tap(edit, R.id.re_adress);
        Ui.answerPermissions(edit, true);
        LocationListActivity map = (LocationListActivity) next(edit);
        RecyclerView places = (RecyclerView) map.findViewById(R.id.listview);
        // Three rows are expected: the current address and the two places around it.
        Ui.waitFor("the current address and the places around", () -> places.getAdapter().getItemCount() == 3);
        // The last row is scrolled into view and laid out before it is tapped.
        places.scrollToPosition(2);
        Ui.settle(100);
        tapRow(places, "上海博物馆");
        // The map's result is handed back to the editor, which then shows the picked place.
        deliver(map, edit);
        assertTrue(Ui.shows(edit, "上海博物馆"));
        save(edit, "请选择小区");
        Ui.tap(edit, R.id.re_area);
        // Confirming the pickers unchanged keeps their first entries, saved below as 60平米以下 and
        // 一室一厅.
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        Ui.tap(edit, R.id.re_layout);
        Ui.tap(Ui.dialog(), R.id.tv_sure);
        save(edit, "请输入门牌号");
        ((EditText) edit.findViewById(R.id.edit_number)).setText("3号楼502");
        save(edit, "新增成功");
        Store.Address a = book(phone()).get(0);
        assertEquals("王芳", a.linkman);
        assertEquals(2, a.sex);
        assertEquals("13955556666", a.phone);
        assertEquals("上海博物馆", a.address);
        assertEquals("3号楼502", a.houseNumber);
        assertEquals("60平米以下", a.houseAreaName);
        assertEquals("一室一厅", a.houseTypeName);
        // The coordinate is stored longitude first, so the place at 31.2283, 121.4755 becomes
        // "121.4755,31.2283".
        assertEquals("121.4755,31.2283", a.addressCoordinate);
        assertEquals("021", a.subRgCode);
    }

    /** An edited address shows changed back in the list; it can also be deleted from the edit page. */
    @Test
    public void anAddressIsEditedAndDeleted() {
        member();
        address();
        MyAdressActivity list = launch(MyAdressActivity.class, new Intent());
        waitShows(list, "李明先生 13912345678");
        Ui.tap(list, R.id.iv_click);
        MyAdressEditActivity edit = (MyAdressEditActivity) next(list);
        waitShows(edit, "两室一厅");
        assertTrue(Ui.shows(edit, "8号楼1201") && Ui.shows(edit, "上海市黄浦区人民广场"));
        ((EditText) edit.findViewById(R.id.edit_number)).setText("9号楼302");
        Ui.tap(edit, R.id.tv_save);
        // A successful edit closes the editor.
        Ui.waitFor("the saved address", edit::isFinishing);
        assertEquals("9号楼302", book(phone()).get(0).houseNumber);
        // The list shows the change only after it is left and shown again.
        leaveAndReturn(list);
        waitShows(list, "上海市黄浦区人民广场9号楼302");
        Ui.tap(list, R.id.iv_click);
        MyAdressEditActivity second = (MyAdressEditActivity) next(list);
        // Deleting from the edit screen also asks for confirmation first.
        Ui.tap(second, R.id.tv_read);
        Ui.tap(Ui.dialog(), "确定");
        Ui.waitForToast("删除成功");
        assertEquals(0, book(phone()).size());
    }

    /** The house pickers wait for the backend's list of sizes and types; a saved size and type the list no longer has keep their own names. */
    @Test
    public void housePickersFollowTheBackendsList() {
        member();
        address();
        synchronized (STORE) {
            // The saved size and type are changed to codes and names that the backend's lists do
            // not offer.
            Store.Address a = book(phone()).get(0);
            a.houseArea = "A0";
            a.houseAreaName = "30平米以下";
            a.houseType = "T01";
            a.houseTypeName = "复式";
        }
        MyAdressActivity list = launch(MyAdressActivity.class, new Intent());
        waitShows(list, "李明先生 13912345678");
        // While the backend is down, tapping either picker opens no dialog. The finally block
        // brings the backend back for the rest of the test.
        STORE.down = true;
        try {
            Ui.tap(list, R.id.iv_click);
            MyAdressEditActivity offline = (MyAdressEditActivity) next(list);
            Ui.answered();
            Ui.tap(offline, R.id.re_area);
            Ui.tap(offline, R.id.re_layout);
            assertNull(Ui.dialog());
        } finally {
            STORE.down = false;
        }
        Ui.tap(list, R.id.iv_click);
        MyAdressEditActivity edit = (MyAdressEditActivity) next(list);
        Ui.answered();
        // With the backend back, the editor shows the saved names rather than the first entries of
        // its lists.
        assertTrue(Ui.shows(edit, "30平米以下") && Ui.shows(edit, "复式"));
        assertFalse(Ui.shows(edit, "60平米以下") || Ui.shows(edit, "一室一厅"));
    }
}
