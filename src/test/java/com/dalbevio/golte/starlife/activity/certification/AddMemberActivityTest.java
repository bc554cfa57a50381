/*
 * Checks adding, editing and deleting household members from My houses. Location is pinned by the
 * Homes.InHangzhou shadow, and Homes.locate runs before each test. Each owner signs in with a
 * fresh phone and a house on file made in the callback given to myHouses.
 */
package com.dalbevio.golte.starlife.activity.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
@Config(shadows = Homes.InHangzhou.class)
public class AddMemberActivityTest {

    @Before
    public void located() {
        Homes.locate();
    }

    /**
     * Opens the member list of the house row 1栋1单元102. The members load after the tap, so this
     * waits until the named member's view can be found.
     */
    static void expand(CertificationHouseActivity houses, String member) {
        Ui.tap(Homes.row(CertificationHouseActivityTest.list(houses), "1栋1单元102"), R.id.iv_slide);
        Ui.waitFor("the members", () -> Homes.member(Ui.root(houses), member) != null);
    }

    /** The owner adds a household member from My houses; a phone already in the house gets the backend's refusal. */
    @Test
    public void ownerAddsAMember() {
        String owner = Homes.freshPhone();
        ActivityController<CertificationHouseActivity> c = CertificationHouseActivityTest.myHouses(owner,
                () -> Homes.onFile(owner, "SH001-01-1-0102", "owner", "赵敏", 2));
        CertificationHouseActivity houses = c.get();
        expand(houses, "赵敏");
        Ui.tap(Homes.row(CertificationHouseActivityTest.list(houses), "1栋1单元102"), R.id.ll_add);
        AddMemberActivity add = (AddMemberActivity) Ui.next(houses);
        ((EditText) add.findViewById(R.id.edit_name)).setText("孙小美");
        // With no phone entered yet, the confirm button stays disabled.
        assertFalse(add.findViewById(R.id.tv_sure).isEnabled());
        ((EditText) add.findViewById(R.id.edit_phone)).setText(owner);
        Ui.tap(add, R.id.tv_sure);
        Ui.waitForToast("该手机号已是房屋成员");
        String newcomer = Homes.freshPhone();
        ((EditText) add.findViewById(R.id.edit_phone)).setText(newcomer);
        // Picks the tenant role, which the reloaded list later shows as · 租客.
        Ui.tap(add, R.id.iv_tenant);
        Ui.tap(add, R.id.tv_sure);
        Ui.waitFor("the new member", () -> add.isFinishing());
        assertEquals("添加成功", Ui.toast());
        // Pausing and resuming the houses screen reloads its list, which comes back collapsed. So
        // 赵敏 is not found until the row is expanded again.
        c.pause().resume();
        Ui.waitFor("the reloaded list", () -> Homes.member(Ui.root(houses), "赵敏") == null);
        expand(houses, "孙小美");
        assertTrue(Ui.shows(Homes.member(Ui.root(houses), "孙小美"), "· 租客"));
    }

    /** An added member is edited and saved with a new invitation card, then deleted. */
    @Test
    public void ownerEditsAndDeletesAnAddedMember() {
        String owner = Homes.freshPhone();
        // A one-element array lets the setup callback hand back the invited record.
        Store.Temp[] added = new Store.Temp[1];
        CertificationHouseActivity houses = CertificationHouseActivityTest.myHouses(owner, () -> {
            Homes.onFile(owner, "SH001-01-1-0102", "owner", "赵敏", 2);
            added[0] = Homes.invited("SH001-01-1-0102", "郑好", Homes.freshPhone());
        }).get();
        expand(houses, "郑好");
        Ui.tap(Homes.member(Ui.root(houses), "郑好"), R.id.iv_edit);
        AddMemberActivity edit = (AddMemberActivity) Ui.next(houses);
        EditText name = edit.findViewById(R.id.edit_name);
        assertEquals("郑好", name.getText().toString());
        name.setText("郑好好");
        Ui.tap(edit, "保存并邀请");
        Ui.waitFor("the invitation card", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "邀请你认证星河湾花园"));
        // Saving writes the new name into the store's record for the invitation.
        assertEquals("郑好好", added[0].custName);
        // Closes the invitation card before the member is deleted from the same edit screen.
        Ui.tap(Ui.dialog(), "取消");
        Ui.tap(edit, "删除");
        Ui.tap(Ui.dialog(), "确定");
        Ui.waitFor("the delete", () -> edit.isFinishing());
        assertEquals("删除成功!", Ui.toast());
        // The deleted member's record is gone from the store's temps.
        assertFalse(BackendTestRunner.SERVER.store.temps.contains(added[0]));
    }
}
