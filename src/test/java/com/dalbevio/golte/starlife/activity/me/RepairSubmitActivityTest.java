/*
 * Submits repair work orders from the type screen through the submit screen, then checks what the
 * stub store received. A photo goes in through the gallery path: a PNG is written to the cache
 * directory and returned as the picked result. A voice note goes in through touch events on the
 * hold-to-talk view, plus bytes written to the output path of the MediaRecorder held by
 * AudioMP3RecordManager, which is reached by reflection. After a successful submit, the last work
 * order in the store is compared field by field.
 */
package com.dalbevio.golte.starlife.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.bill.Bills;
import com.dalbevio.golte.starlife.util.view.record.AudioMP3RecordManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class RepairSubmitActivityTest {

    @After
    public void close() {
        Bills.close();
    }

    /** Adds a photo from the gallery through the grid's first tile. */
    private static void pickPhoto(RepairSubmitActivity submit) throws IOException {
        // Tile 0 of the photo grid opens the dialog for choosing a photo source.
        Bills.tapRow(submit, R.id.recycler, 0, 0);
        Ui.tap(Ui.dialog(), "从相册选择");
        // Granting the permission lets the gallery intent start; that intent is then answered with
        // the photo file's URI.
        Ui.answerPermissions(submit, true);
        Ui.waitForStart(submit);
        // getNextStartedActivity removes the intent, unlike peek, so later checks of started
        // screens do not see the gallery.
        Intent pick = shadowOf(submit).getNextStartedActivity();
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
    }

    /** The home tile leads to a repair type, a description, a photo and a voice note; submitting makes the work order. */
    @Test
    public void repairWithPhotoAndVoiceIsSubmitted() throws IOException {
        String house = Bills.house(1, 0);
        Bills.member(house);
        // Enters from the home tile rather than launching the screen directly, so the navigation a
        // user takes is covered too.
        RepairActivity repair = Bills.tile("在线报修");
        Ui.waitFor("the repair types", () -> Ui.shows(repair, "水电维修"));
        Ui.tap(repair, "水电维修");
        Ui.tap(repair, "下一步");
        RepairSubmitActivity submit = Bills.open(repair);
        Bills.assertShows(submit, Bills.name(house), "水电维修");
        ((EditText) submit.findViewById(R.id.content_edit)).setText("厨房水龙头漏水");

        pickPhoto(submit);

        View talk = submit.findViewById(R.id.tv_save);
        // The first press only triggers the microphone permission request; after it is granted the
        // screen asks to start, so a second press begins recording.
        press(talk, MotionEvent.ACTION_DOWN);
        Ui.answerPermissions(submit, true);
        assertEquals("请开始录音", Ui.toast());
        press(talk, MotionEvent.ACTION_DOWN);
        // speak runs while the finger is still down, so the recorder's file has content and two
        // seconds pass before release.
        speak();
        press(talk, MotionEvent.ACTION_UP);
        // After two seconds of recording, the note shows its length as 2 followed by a double
        // quote, along with a delete option.
        Bills.assertShows(submit, "2\"", "删除");

        Ui.tap(submit, "提交");
        assertEquals(OrderResultActivity.class.getName(), Ui.waitForStart(submit));
        // The last entry in the list is taken as the order just submitted.
        Store.WorkOrder w = Bills.STORE.workOrders.get(Bills.STORE.workOrders.size() - 1);
        assertEquals("厨房水龙头漏水", w.content);
        assertEquals("水电维修", w.serviceName);
        assertEquals(house, w.houseCode);
        assertEquals(1, w.photos.size());
        assertTrue(w.record.contains("/files/"));
        OrderResultActivity done = Bills.open(submit);
        Ui.tap(done, "查看详情");
        WebViewActivity page = Bills.open(done);
        assertEquals("https://m.service.example:8000/workOrderInfo?orderNo=" + w.orderNo,
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A photo added and then deleted is not uploaded with the work order. */
    @Test
    public void aDeletedPhotoIsNotSent() throws IOException {
        Bills.member(Bills.house(1, 0));
        RepairActivity repair = Bills.launch(RepairActivity.class);
        Ui.waitFor("the repair types", () -> Ui.shows(repair, "水电维修"));
        Ui.tap(repair, "水电维修");
        Ui.tap(repair, "下一步");
        RepairSubmitActivity submit = Bills.open(repair);
        ((EditText) submit.findViewById(R.id.content_edit)).setText("厨房水龙头漏水");
        pickPhoto(submit);
        // Taps the delete icon of tile 0, which now holds the picked photo.
        Bills.tapRow(submit, R.id.recycler, 0, R.id.iv_delete);

        Ui.tap(submit, "提交");
        assertEquals(OrderResultActivity.class.getName(), Ui.waitForStart(submit));
        Store.WorkOrder w = Bills.STORE.workOrders.get(Bills.STORE.workOrders.size() - 1);
        assertEquals("厨房水龙头漏水", w.content);
        // A photo count of zero shows the deletion reached the list sent with the order, not just
        // the grid on screen.
        assertEquals(0, w.photos.size());
    }

    /** Submitting without a description or a voice note gets the backend's refusal. */
    @Test
    public void emptyRepairIsRefused() {
        Bills.member(Bills.house(1, 0));
        RepairActivity repair = Bills.launch(RepairActivity.class);
        Ui.waitFor("the repair types", () -> Ui.shows(repair, "门窗维修"));
        Ui.tap(repair, "门窗维修");
        Ui.tap(repair, "下一步");
        RepairSubmitActivity submit = Bills.open(repair);
        // Submits with no description typed and no voice note recorded.
        Ui.tap(submit, "提交");
        Ui.waitForToast("请描述您要报修的问题");
        // Nothing was started, so the refusal left the user on the form.
        assertNull(shadowOf(submit).peekNextStartedActivity());
    }

    /**
     * Writes a 40 by 30 ARGB PNG at quality 100 into the cache directory, overwriting any earlier
     * file of that name, and returns it for use as the picked image.
     */
    private static File photo() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "leak.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * The down time and event time are both now, at position 10,10. Idling the main looper runs
     * what the touch posted before the caller continues.
     */
    private static void press(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The microphone records two seconds into the file the recorder was given. */
    private static void speak() throws IOException {
        // Reads the manager singleton's private recorder field; the Robolectric shadow reports the
        // output path the app set, and 2048 zero bytes are written there so the file is not empty.
        // The two-second idle then advances the main looper's clock, which the length shown
        // afterwards reflects.
        try {
            java.lang.reflect.Field f = AudioMP3RecordManager.class.getDeclaredField("recorder");
            f.setAccessible(true);
            MediaRecorder recorder = (MediaRecorder) f.get(AudioMP3RecordManager.getInstance(RuntimeEnvironment.getApplication()));
            try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
                out.write(new byte[2048]);
            }
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an AssertionError instead of surfacing
            // as a checked exception.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
