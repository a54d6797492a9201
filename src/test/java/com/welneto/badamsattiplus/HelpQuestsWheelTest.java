/*
 * Robolectric tests of the help screen, the quest and achievement list, achievement banners and
 * the reward wheel. Each test starts its screen through TestSupport, drives it with taps or radio
 * checks and idles the main looper so timed work finishes. It then checks list contents, stored
 * progress, chip totals, dialogs and toasts. Chip assertions build on a 50000 starting balance.
 */
package com.welneto.badamsattiplus;

import static com.welneto.badamsattiplus.TestSupport.idle;
import static com.welneto.badamsattiplus.TestSupport.latestDialog;
import static com.welneto.badamsattiplus.TestSupport.start;
import static com.welneto.badamsattiplus.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.MessageDialog;
import app.promo.Achievement;
import app.promo.AchievementBanner;
import app.promo.Quest;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class HelpQuestsWheelTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void helpTabsShowTheirTitleAndTexts() {
        Help help = start(Help.class);
        ListView list = help.findViewById(ViewIds.g5);
        assertEquals("OBJECTIVE", ((TextView) help.findViewById(ViewIds.b8)).getText().toString());
        // The first tab lists 2 entries. Checking the next radio button swaps the title and lists
        // 4 entries, and checking the third makes the first entry the strategy text.
        assertEquals(2, list.getAdapter().getCount());
        ((RadioButton) help.findViewById(ViewIds.T5)).setChecked(true);
        assertEquals("HOW TO PLAY", ((TextView) help.findViewById(ViewIds.b8)).getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.helpPlay1), list.getAdapter().getItem(0));
        ((RadioButton) help.findViewById(ViewIds.U5)).setChecked(true);
        assertEquals(app.getString(R.string.helpStrategy), list.getAdapter().getItem(0));
        tap(help, ViewIds.d1);
        assertTrue(help.isFinishing());
    }

    private static QuestActivity openList(boolean achievements) {
        // The isAchievements extra picks achievements when true and quests when false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestActivity.class);
        intent.putExtra("isAchievements", achievements);
        return start(QuestActivity.class, intent);
    }

    private static Button claimButton(QuestActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.questList);
        // findViewHolderForAdapterPosition finds only rows already laid out, so the requested row
        // must be on screen.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.claimButton);
    }

    @Test
    public void claimAReachedQuestOnce() {
        // Spin-the-wheel progress 5 reaches its target, so row 1 is claimable. Watch-ads progress
        // of 2 out of 5 leaves row 2 disabled.
        GamePreferences.addProgress(Quest.q_SpinTheWheel.key, 5);
        GamePreferences.addProgress(Quest.q_WatchAds.key, 2);
        QuestActivity screen = openList(false);
        assertEquals(app.getString(R.string.quests_title),
                ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.questList);
        assertEquals(Quest.values().length, list.getAdapter().getItemCount());
        TextView progress = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.itemDescription);
        assertEquals("(" + app.getString(R.string.progress_prefix) + "2/5)", progress.getText().toString());
        assertFalse(claimButton(screen, 2).isEnabled());
        assertTrue(claimButton(screen, 1).isEnabled());

        // Claiming pays 500 onto 50000, marks the quest completed and relabels the button. The 100
        // ms idle lets that update run.
        tap(claimButton(screen, 1));
        idle(100);
        assertEquals(50500, GamePreferences.getChips());
        assertTrue(GamePreferences.isAchievementCompleted(Quest.q_SpinTheWheel.key));
        assertFalse(claimButton(screen, 1).isEnabled());
        assertEquals(app.getString(R.string.claimed), claimButton(screen, 1).getText().toString());
        assertTrue(latestDialog() instanceof MessageDialog);

        tap(screen, R.id.closeButton);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void achievementsListEveryEntryWithItsTitle() {
        QuestActivity screen = openList(true);
        RecyclerView list = screen.findViewById(R.id.questList);
        assertEquals(Achievement.values().length, list.getAdapter().getItemCount());
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemTitle);
        assertEquals(app.getResources().getStringArray(R.array.achievement_titles)[0], title.getText().toString());
    }

    @Test
    public void bannersQueueOneAfterAnother() {
        QuestActivity screen = openList(true);
        ViewGroup content = screen.findViewById(android.R.id.content);
        int before = content.getChildCount();
        int[] dismissed = {0};
        // Both banners are added under the content view at once. The 9000 ms idle is enough for
        // both to leave, and each removal calls the dismiss callback once.
        new AchievementBanner(screen, new ArrayList<>(Arrays.asList(
                Achievement.a_GameWon.getDescription(screen), Quest.q_WinGame.getDescription(screen))), () -> dismissed[0]++);
        assertEquals(before + 2, content.getChildCount());
        View first = content.getChildAt(before);
        View second = content.getChildAt(before + 1);
        assertEquals(app.getString(R.string.achievement), ((TextView) first.findViewById(ViewIds.banner_title)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.achievements)[Achievement.a_GameWon.index],
                ((TextView) first.findViewById(ViewIds.banner_message)).getText().toString());
        assertEquals(app.getString(R.string.quest), ((TextView) second.findViewById(ViewIds.banner_title)).getText().toString());
        idle(9000);
        assertEquals(before, content.getChildCount());
        assertEquals(2, dismissed[0]);
    }

    @Test
    public void wheelSpinsFreeOnceThenAfterAnAd() {
        SpinnerActivity wheel = start(SpinnerActivity.class);
        // A fresh ad helper bound to the wheel screen lets the later ad flow run inside this
        // activity.
        GamePreferences.getInstance().adHelper = new ads.AdHelper(wheel, new ads.AdListener());
        Button spin = wheel.findViewById(ViewIds.spinButton);
        tap(spin);
        // During a spin, both the spin and close buttons ignore taps.
        assertFalse(spin.isClickable());
        assertFalse(wheel.findViewById(ViewIds.closeButton).isClickable());
        // After 5500 ms the spin has settled, and the gain over 50000 must be one of the wheel's
        // rewards.
        idle(5500);
        long won = GamePreferences.getChips() - 50000;
        assertTrue(Arrays.stream(wheel.wheelRewardsArray).anyMatch(r -> r == won));
        assertEquals(1, GamePreferences.getProgress(Achievement.a_SpinTheWheel.key));
        assertEquals(1, GamePreferences.getProgress(Quest.q_SpinTheWheel.key));
        tap(latestDialog().findViewById(R.id.msgPrimary));
        assertTrue(spin.isClickable());

        // The second spin is not free: it asks to watch an ad, and accepting counts both a spin
        // and an ad.
        tap(spin);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        idle(5500);
        assertEquals(2, GamePreferences.getProgress(Quest.q_SpinTheWheel.key));
        assertEquals(1, GamePreferences.getProgress(Quest.q_WatchAds.key));
        tap(latestDialog().findViewById(R.id.msgPrimary));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, spinning only shows the no-internet toast.
        tap(spin);
        assertEquals(app.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        tap(wheel, ViewIds.closeButton);
        assertTrue(wheel.isFinishing());
    }
}
