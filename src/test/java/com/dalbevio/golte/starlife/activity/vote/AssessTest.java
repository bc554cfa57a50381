/*
 * Tests rating a finished activity, reached from the message center's community-activity category.
 * A member opens the rating invitation, picks a star row, answers a question and submits. The
 * backend's stored sign-up is then checked, and a second submission is refused.
 */
package com.dalbevio.golte.starlife.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class AssessTest {

    /** Me → messages → 社区活动 → the rating invitation, which links to the rating screen of that sign-up. */
    private static Activity openInvitation(MainActivity main) {
        Community.meTab(main);
        Community.tapShown(main, R.id.iv_message);
        Activity notices = Ui.next(main);
        // The default category's empty notice signals that the message screen has loaded before
        // switching category.
        Ui.waitFor("the first category", () -> Ui.shows(notices, "暂无消息提醒"));
        Ui.tap(notices, "社区活动");
        Ui.waitFor("the invitation", () -> Ui.shows(notices, "活动评价邀请"));
        Ui.tap(notices, "活动评价邀请");
        assertEquals(MyAssessActivity.class.getName(), Ui.waitForStart(notices));
        Activity assess = Ui.next(notices);
        Ui.waitFor("the questions", () -> Ui.shows(assess, "您希望下次举办什么活动？"));
        return assess;
    }

    /** A member rates an activity she attended with stars and an answer; a second rating is refused with the backend's message. */
    @Test
    public void ratingAnAttendedActivityIsKeptOnce() {
        MainActivity main = Community.signIn("13300000021");
        Activity assess = openInvitation(main);
        assertTrue(Ui.shows(assess, "非常好"));
        ((RecyclerView) assess.findViewById(R.id.recycler)).getChildAt(2).performClick();
        // Lets the rating label update before it is checked.
        Ui.settle(50);
        assertTrue(Ui.shows(assess, "一般"));
        Community.<EditText>inRow(assess, "您希望下次举办什么活动？", R.id.content_edit).setText("亲子运动会");
        Ui.tap(assess, "提交");
        Ui.waitFor("the rating to be sent", assess::isFinishing);
        Store.Registration r = null;
        // Keeps the last rated sign-up for A003 with status 3. If none matches, r stays null and
        // the assertions below fail.
        for (Store.Registration x : BackendTestRunner.SERVER.store.registrations) {
            r = "A003".equals(x.activityCode) && x.star > 0 && x.status == 3 ? x : r;
        }
        assertEquals(3, r.star);
        // The cast makes String.valueOf take its Object overload, so the answers are searched as
        // text.
        assertTrue(String.valueOf((Object) r.qas).contains("亲子运动会"));

        // The same invitation is opened again, and the backend refuses the second rating with its
        // message.
        Activity again = openInvitation(main);
        Ui.tap(again, "提交");
        Ui.waitForToast("您已评价过该活动");
    }
}
