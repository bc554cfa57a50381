/*
 * Tests the profile screen reached by tapping the avatar on the Me tab, against the stub backend's
 * store. The gallery and camera tests take the place of the other apps. They feed results back
 * with Robolectric's receiveResult and write a real JPEG where the crop intent asks for its
 * output. Each test then waits until the uploaded avatar's address reaches the stored member.
 * Other tests cover unbinding and rebinding WeChat and the address row that opens the mall. The
 * two profile helpers are shared with EditUserInfoDetailActivityTest.
 */
package com.dalbevio.golte.starlife.activity.me;

import static com.dalbevio.golte.starlife.activity.login.AccountSteps.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MyMarketActivity;
import com.dalbevio.golte.starlife.activity.login.AccountSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(BackendTestRunner.class)
public class EditUserInfoActivityTest {

    /**
     * Clears a pending WeChat login flag so an earlier test cannot steer this one.
     */
    @Before
    public void freshApp() {
        AccountSteps.freshApp();
    }

    /** Me tab → avatar: my profile, once the backend's answer shows. */
    static Activity profile(String phone) {
        // Signs the phone in through the SMS login, then opens the profile from that Me tab.
        return profile(AccountSteps.meTab(phone), phone);
    }

    /**
     * The profile counts as loaded once the member's phone number shows, which needs the backend's
     * answer.
     */
    static Activity profile(Activity main, String phone) {
        Activity profile = AccountSteps.open(main, R.id.iv_user);
        Ui.waitFor("the profile", () -> Ui.shows(profile, phone));
        return profile;
    }

    /**
     * A blank 64×64 bitmap compressed as JPEG at quality 90 gives a real, decodable image file.
     */
    private static void writePicture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A picture chosen in the gallery and cropped is uploaded and becomes my avatar. */
    @Test
    public void avatarFromTheGalleryIsUploadedAndKept() throws IOException {
        String phone = AccountSteps.newPhone();
        Activity profile = profile(phone);
        Ui.tap(profile, "头像");
        Ui.tap(Ui.dialog(), "从相册选择");
        // Grants the requested permissions so the screen goes on to send its gallery intent.
        Ui.answerPermissions(profile, true);
        Intent gallery = Ui.nextIntent(profile);
        File picture = new File(profile.getCacheDir(), "picked.jpg");
        writePicture(picture);
        // Acts as the gallery: the chosen picture comes back as a file URI in the result data.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = Ui.nextIntent(profile);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs here, so the test writes the cropped picture itself to the file the app
        // named in EXTRA_OUTPUT.
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop result carries no data; the app has to read the output file it named.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        Ui.waitFor("the new avatar on file", () -> member(phone).avatarAddress.contains("avatar/"));
        // Strips everything up to "/files/" to get the store's key; for example
        // "…/files/avatar/x.jpg" becomes "avatar/x.jpg".
        assertTrue(BackendTestRunner.SERVER.store.files.containsKey(member(phone).avatarAddress.replaceAll(".*/files/", "")));
    }

    /** The camera is handed a file of the app's to shoot into; the cropped photo is uploaded and becomes my avatar. */
    @Test
    public void avatarFromTheCameraIsUploadedAndKept() throws IOException {
        // Registers a camera activity for ACTION_IMAGE_CAPTURE in the simulated package manager,
        // so queries for that intent find one.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        String phone = AccountSteps.newPhone();
        Activity profile = profile(phone);
        Ui.tap(profile, "头像");
        Ui.tap(Ui.dialog(), "拍照");
        Ui.answerPermissions(profile, true);
        Intent shot = Ui.nextIntent(profile);
        // The camera answers with no data; the photo is expected in the file the app passed as
        // EXTRA_OUTPUT.
        shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);
        Intent crop = Ui.nextIntent(profile);
        // The crop must start from the same URI the camera was told to write.
        assertEquals(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        Ui.waitFor("the new avatar on file", () -> member(phone).avatarAddress.contains("avatar/"));
    }

    /** Unbinding my WeChat after confirming; binding again sends WeChat's code, and the backend's refusal shows. */
    @Test
    public void unbindAndBindWeChat() {
        String phone = AccountSteps.newPhone();
        Activity main = AccountSteps.meTab(phone);
        // Marks the stub member as bound before the profile loads, so the screen starts in the
        // bound state.
        member(phone).bindWeChat = 1;
        Activity profile = profile(main, phone);
        Ui.waitFor("the bound WeChat", () -> Ui.shows(profile, "解绑"));
        Ui.tap(profile, "解绑");
        Ui.tap(Ui.dialog(), "确定");
        Ui.waitFor("the unbound WeChat", () -> Ui.shows(profile, "未绑定"));
        assertEquals(0, member(phone).bindWeChat);

        Ui.tap(profile, "未绑定");
        // Stands in for the WeChat app, delivering an OK answer with this code to the app's WeChat
        // entry screen.
        AccountSteps.weChatAnswers("wx-code-1");
        Ui.waitForToast("微信授权暂不可用");
        // The refused bind must leave the member unbound.
        assertEquals(0, member(phone).bindWeChat);
    }

    /** The prize-delivery address row opens my address page in the mall, signed in. */
    @Test
    public void prizeAddressOpensTheMallPage() {
        String phone = AccountSteps.newPhone();
        Activity profile = profile(phone);
        Ui.tap(profile, "收货地址");
        Ui.waitForStart(profile);
        MyMarketActivity mall = (MyMarketActivity) Ui.next(profile);
        String url = mall.getIntent().getStringExtra("weburl");
        // The mall address must begin with the server set in the starlife.server property and end
        // with the points page path.
        assertTrue(url, url.startsWith(System.getProperty("starlife.server")) && url.endsWith("h5/member/points"));
        // Waits until the mall screen's WebView has actually loaded that same address.
        Ui.waitFor("the address page in the mall", () -> url.equals(shadowOf(mall.mWebView).getLastLoadedUrl()));
    }
}
