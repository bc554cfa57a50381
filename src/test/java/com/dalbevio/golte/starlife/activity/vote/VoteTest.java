/*
 * Exercises the community poll screens against the test backend. One test votes on a poll as a
 * house resident and checks the stored ballot answer by answer; another votes as a member with no
 * house, is sent to add one, and no ballot is stored; a third drives the poster's share dialog.
 * openPoll keeps the poll list in a field, so a test can look at the list again after the result
 * and detail screens close.
 */
package com.dalbevio.golte.starlife.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubserver.Store;

@RunWith(BackendTestRunner.class)
public class VoteTest {

    /**
     * Set by openPoll; JUnit builds a new test instance for each test, so it is never shared
     * between tests.
     */
    private Activity list;

    private Activity openPoll(MainActivity main) {
        Ui.tap(main, "社区投票");
        list = Ui.next(main);
        // 去投票 appears only once the polls have loaded, so tapping a title before it could miss.
        Ui.waitFor("the polls", () -> Ui.shows(list, "去投票"));
        Ui.tap(list, "关于增设电动车充电桩的意见征集");
        Activity detail = Ui.next(list);
        // The option text appears only once the questions have loaded.
        Ui.waitFor("the questions", () -> Ui.shows(detail, "地下车库B1"));
        return detail;
    }

    /** A resident votes from the Home tile; the ballot counts for the house, the result shows, the list marks it voted. */
    @Test
    public void votingCountsForMyHouseAndTheListShowsItVoted() {
        MainActivity main = Community.resident(Community.HOUSE);
        Activity detail = openPoll(main);
        // The first question takes one choice through iv_click, the second several through
        // iv_click_, and the third a free-text answer.
        Community.tapInRow(detail, "同意", R.id.iv_click);
        Community.tapInRow(detail, "地下车库B1", R.id.iv_click_);
        Community.tapInRow(detail, "地面停车场", R.id.iv_click_);
        Community.<EditText>inRow(detail, "3、其他建议", R.id.edit_answer).setText("希望尽快安装");
        Ui.tap(detail, R.id.tv_sure);
        assertEquals(VoteResultActivity.class.getName(), Ui.waitForStart(detail));
        Activity result = Ui.next(detail);
        assertTrue(Ui.shows(result, "投票成功"));
        Store.Ballot ballot = BackendTestRunner.SERVER.store.ballots.get(BackendTestRunner.SERVER.store.ballots.size() - 1);
        assertEquals(Community.HOUSE, ballot.houseCode);
        assertEquals(Arrays.asList("V001-O1"), ballot.picks.get("V001-Q1"));
        // Picks are compared as ordered lists, so the two options must be stored in this order.
        assertEquals(Arrays.asList("V001-O4", "V001-O5"), ballot.picks.get("V001-Q2"));
        assertEquals("希望尽快安装", ballot.texts.get("V001-Q3"));
        Ui.tap(result, "返回列表");
        // 返回列表 finishes the detail as well as the result, bringing the poll list back to the
        // front.
        assertTrue(result.isFinishing() && detail.isFinishing());
        Ui.waitFor("the poll marked voted", () -> Ui.shows(list, "已投票"));
    }

    /** A member without an approved house opens the poll from the Home news and is sent to add a house when voting. */
    @Test
    public void votingWithoutAHouseAsksToAddOne() {
        // A null house gives a member with no house.
        MainActivity main = Community.resident(null);
        Ui.waitFor("the poll in the news", () -> Ui.shows(main, "关于增设电动车充电桩的意见征集"));
        Ui.tap(main, "关于增设电动车充电桩的意见征集");
        Activity detail = Ui.next(main);
        Ui.waitFor("the questions", () -> Ui.shows(detail, "地下车库B1"));
        // The ballot count is noted before voting; an equal count afterwards shows the refused
        // vote never reached the store.
        int ballots = BackendTestRunner.SERVER.store.ballots.size();
        Community.tapInRow(detail, "同意", R.id.iv_click);
        Community.tapInRow(detail, "地面停车场", R.id.iv_click_);
        Ui.tap(detail, R.id.tv_sure);
        Ui.waitFor("the add-house prompt", () -> Ui.dialog() != null && Ui.shows(Ui.dialog(), "本次投票仅支持绑定房屋用户，您可添加房屋进行认证"));
        Ui.tap(Ui.dialog(), "去添加");
        assertEquals(CertificationActivity.class.getName(), Ui.waitForStart(detail));
        assertEquals(ballots, BackendTestRunner.SERVER.store.ballots.size());
    }

    /** The poll's poster is shared to WeChat (the stand-in reports it unavailable) or saved to the gallery. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharingThePosterReportsTheOutcome() {
        Activity detail = openPoll(Community.resident(Community.HOUSE));
        Ui.tap(detail, R.id.iv_share_);
        assertTrue(Ui.shows(Ui.dialog(), "关于增设电动车充电桩的意见征集"));
        Ui.tap(Ui.dialog(), R.id.ll_wx);
        // The outcome of a WeChat share arrives later than the tap, so its toast is awaited
        // instead of read at once.
        Ui.waitForToast("分享失败");
        Ui.tap(detail, R.id.iv_share_);
        Ui.tap(Ui.dialog(), R.id.ll_save);
        assertEquals("保存成功", Ui.toast());
        // Saving also closes the share dialog.
        assertEquals(null, Ui.dialog());
    }
}
