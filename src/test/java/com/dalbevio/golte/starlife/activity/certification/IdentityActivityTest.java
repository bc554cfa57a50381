package com.dalbevio.golte.starlife.activity.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Session;
import com.dalbevio.golte.starlife.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(BackendTestRunner.class)
public class IdentityActivityTest {

    /** The identity form for a room, with the extras the room list puts. */
    static IdentityActivity form(String phone, String houseCode, String community, String house, int forceOwner) {
        Homes.signedIn(phone, () -> { });
        Intent intent = new Intent().putExtra("code", houseCode).putExtra("adress", community).putExtra("subadress", house)
                .putExtra("is", forceOwner);
        return Ui.launch(IdentityActivity.class, intent);
    }

    static void type(IdentityActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** A relative names the owner, gets the code sent to the owner's phone and is certified at once; "view house" lists it. */
    @Test
    public void relativeIsCertifiedWithTheOwnersCode() {
        String phone = Homes.freshPhone();
        IdentityActivity form = form(phone, "SH001-01-2-0202", "星河湾花园", "1栋/2单元/202", 0);
        Ui.tap(form, R.id.re_wife);
        type(form, R.id.name_edit, "孙丽");
        type(form, R.id.phone_edit, "13600000007");
        type(form, R.id.ower_name_edit, "孙小丽");
        int toasts = ShadowToast.shownToastCount();
        Ui.tap(form, R.id.register_send_message);
        Ui.waitFor("the code", () -> ShadowToast.shownToastCount() > toasts && "发送成功".equals(Ui.toast()));
        type(form, R.id.phone_code_edit, Session.smsCode("13600000007"));
        Ui.tap(form, R.id.identity_btn);
        IdentityResultActivity result = (IdentityResultActivity) CertificationHouseActivityTest.next(form);
        assertTrue(Ui.shows(result, "验证通过") && Ui.shows(result, "您已成功认证该房屋"));
        assertEquals(2, Homes.applies(phone).get(0).authStatus);
        Ui.tap(result, "查看房屋");
        CertificationHouseActivity houses = (CertificationHouseActivity) Ui.next(result);
        Ui.waitFor("the house", () -> Ui.shows(houses, "1栋2单元202") && Ui.shows(houses, "亲属"));
    }

    /** Claiming a registered house as its owner from another phone is refused; "refill" clears the form. */
    @Test
    public void wrongOwnerIsAskedToRefill() {
        IdentityActivity form = form(Homes.freshPhone(), "SH001-01-2-0202", "星河湾花园", "1栋/2单元/202", 0);
        Ui.tap(form, R.id.identity_btn);
        Ui.waitFor("the refusal", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "信息验证未通过,请核实业主姓名与手机号"));
        Ui.tap(Ui.dialog(), "重填信息");
        assertEquals("", ((EditText) form.findViewById(R.id.phone_edit)).getText().toString());
    }

    /** A house with no owner on file waits for the property's review. */
    @Test
    public void unregisteredHouseWaitsForReview() {
        IdentityActivity form = form(Homes.freshPhone(), "SH001-02-0302", "星河湾花园", "2栋/302", 0);
        type(form, R.id.name_edit, "吴凡");
        Ui.tap(form, R.id.identity_btn);
        IdentityResultActivity result = (IdentityResultActivity) CertificationHouseActivityTest.next(form);
        assertTrue(Ui.shows(result, "提交成功") && Ui.shows(result, "工作人员将尽快审核，请耐心等待"));
    }

    /** The form's own checks (owner's name where the house requires it) and a wrong code from the backend are shown. */
    @Test
    public void mistakesAreShown() {
        IdentityActivity form = form(Homes.freshPhone(), "SH001-01-1-0102", "星河湾花园", "1栋/1单元/102", 1);
        Ui.tap(form, R.id.identity_btn);
        assertEquals("请输入正确的姓名", Ui.toast());
        Ui.tap(form, R.id.re_tenant);
        type(form, R.id.name_edit, "赵敏");
        type(form, R.id.phone_edit, "13900000003");
        type(form, R.id.ower_name_edit, "周租");
        Ui.tap(form, R.id.identity_btn);
        assertEquals("请输入验证码", Ui.toast());
        type(form, R.id.phone_code_edit, "000000");
        Ui.tap(form, R.id.identity_btn);
        Ui.waitForToast("验证码错误或已过期");
        assertEquals("", ((EditText) form.findViewById(R.id.phone_code_edit)).getText().toString());
    }
}
