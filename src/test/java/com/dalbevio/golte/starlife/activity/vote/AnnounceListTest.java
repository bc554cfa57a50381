/*
 * Tests the bulletin list opened from the Me tab's tile for residents of different houses. One
 * resident sees both community and city-wide items, and another sees the empty notice and no
 * city-wide items.
 */
package com.dalbevio.golte.starlife.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(BackendTestRunner.class)
public class AnnounceListTest {

    /**
     * Opens the tile and checks the started screen is the bulletin list before returning it.
     */
    private static Activity bulletins(MainActivity main) {
        Community.meTab(main);
        Ui.tap(main, "社区公告");
        Activity list = Ui.next(main);
        assertEquals(AnnounceListActivity.class, list.getClass());
        return list;
    }

    /** A resident reads his community's bulletins and the city-wide ones from the Me tile. */
    @Test
    public void myCommunitysBulletinsAreListed() {
        Activity list = bulletins(Community.resident(Community.HOUSE));
        Ui.waitFor("the bulletins", () -> Ui.shows(list, "关于春节期间物业服务安排的通知"));
        assertTrue(Ui.shows(list, "二次供水水箱清洗公告"));
        assertTrue(Ui.shows(list, "上海市垃圾分类新规解读"));
        assertTrue(Ui.shows(list, "本周四9:00-15:00进行水箱清洗，期间暂停供水。"));
        // The trailing spaces are part of the displayed publisher text, so the match needs them.
        assertTrue(Ui.shows(list, "星河湾花园物业服务中心  "));
    }

    /** A community without bulletins shows the empty notice. */
    @Test
    public void noBulletinsShowsTheEmptyNotice() {
        Activity list = bulletins(Community.resident("HZ001-05-0501"));
        Ui.waitFor("the empty notice", () -> Ui.shows(list, "暂无公告"));
        // The empty notice replaces the whole list, so even the city-wide bulletin is absent.
        assertFalse(Ui.shows(list, "上海市垃圾分类新规解读"));
    }
}
