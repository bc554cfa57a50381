/*
 * Checks the message list opened from Me for a seeded member, reading read-state directly from the
 * stub store's messages. message returns the first seeded message whose title matches exactly, and
 * fails the test with that title if none does.
 */
package com.dalbevio.golte.starlife.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.vote.AnnounceListActivity;
import com.dalbevio.golte.starlife.activity.vote.Community;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class NoticeActivityTest {

    private static Store.Message message(String title) {
        for (Store.Message m : BackendTestRunner.SERVER.store.messages) {
            if (title.equals(m.msgTitle)) {
                return m;
            }
        }
        throw new AssertionError(title);
    }

    /** Messages by category from Me; opening one marks it read and opens its page; "全部已读" marks the rest. */
    @Test
    public void openingAMessageReadsItAndAllCanBeMarkedRead() {
        MainActivity main = Community.signIn("13300000031");
        Community.meTab(main);
        Community.tapShown(main, R.id.iv_message);
        Activity notices = Ui.next(main);
        // The screen opens on the service category, which is empty for this member.
        Ui.waitFor("the empty service category", () -> Ui.shows(notices, "暂无消息提醒"));
        Ui.tap(notices, "系统通知");
        Ui.waitFor("the system messages", () -> Ui.shows(notices, "社区公告更新"));
        assertTrue(Ui.shows(notices, "投票邀请"));
        // This message is outside the system category, so it is not listed here, and it stays
        // unread until the mark-all below.
        assertFalse(Ui.shows(notices, "社区活动上新"));
        Ui.tap(notices, "社区公告更新");
        assertEquals(AnnounceListActivity.class.getName(), Ui.waitForStart(notices));
        // The read mark reaches the store after the tap, hence the wait.
        Ui.waitFor("the read mark", () -> message("社区公告更新").isRead);
        assertFalse(message("社区活动上新").isRead);

        Ui.tap(notices, "全部已读");
        Ui.waitForToast("全部已读");
        // Mark-all reaches messages in other categories too, such as this one that was never
        // opened.
        assertTrue(message("社区活动上新").isRead);
        Ui.tap(notices, "全部已读");
        // A second mark-all with nothing unread gives a different toast, which is checked right
        // away with toast rather than waited for.
        assertEquals("暂无未读消息", Ui.toast());
    }
}
