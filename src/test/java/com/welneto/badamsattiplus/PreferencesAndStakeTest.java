/*
 * Checks the stored counters and rules that quests, achievements, levels and stakes depend on:
 * progress that reports its target once and then caps, a level that only rises, a highest chip
 * balance that never drops, and default lists. Also checks the stake chosen for each chip balance
 * and the compact number and name formats. Every value is read back through GamePreferences or
 * GameState after a Robolectric start.
 */
package com.welneto.badamsattiplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.promo.Achievement;
import app.promo.GameState;
import app.promo.Quest;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utility.GamePreferences;

/** The stored rules that rewards, badges and stakes rest on. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesAndStakeTest {

    @Test
    public void progressReportsItsTargetOnceAndStopsThere() {
        String key = Quest.q_WatchAds.key;
        // Adding 4 and then 1 reaches the target of 5: only the step that reaches it returns true,
        // and a further step neither reports again nor goes past 5.
        assertFalse(GamePreferences.addProgress(key, 4));
        assertTrue(GamePreferences.addProgress(key, 1));
        assertFalse(GamePreferences.addProgress(key, 1));
        assertEquals(5, GamePreferences.getProgress(key));

        String streak = Achievement.a_WinThreeGameRow.key;
        GamePreferences.addProgress(streak, 2);
        assertTrue(GamePreferences.addProgress(streak, 1));
        // Applying 0 to a completed streak of 3 returns false and leaves the stored 3 unchanged.
        assertFalse(GamePreferences.applyProgress(streak, 0));
        assertEquals(3, GamePreferences.getProgress(streak));

        assertEquals(1, GamePreferences.getProgress(Achievement.a_Reach7Level.key));
        GamePreferences.resetProgress(key);
        assertEquals(0, GamePreferences.getProgress(key));
        assertEquals("ac12", GamePreferences.toCompletedKey(Achievement.a_SpinTheWheel.key));
    }

    @Test
    public void levelChipsAndAvatarListsKeepTheirRules() {
        // 1.9 returns false and 2.1 returns true.
        assertFalse(GamePreferences.updateLevel(1.9f));
        assertTrue(GamePreferences.updateLevel(2.1f));
        GamePreferences.setChips(60000);
        // The highest chip level keeps the peak of 60000 after the balance drops to 100.
        assertEquals(60000, GamePreferences.getHighestChipLevel());
        GamePreferences.setChips(100);
        assertEquals(60000, GamePreferences.getHighestChipLevel());
        // A key that was never stored yields the default list [22], even with a null context.
        assertEquals(Collections.singletonList(22), GamePreferences.loadIntList("none", null));
    }

    @Test
    public void stakeFollowsTheChipTiers() {
        GamePreferences.setChips(900);
        // Stakes by balance: 900 gives 100, 12345 gives 1200, 600000 gives 30000, 200000000 gives
        // 1500000.
        assertEquals(100, GameState.getInstance().getStakeAmount());
        GamePreferences.setChips(12345);
        assertEquals(1200, GameState.getInstance().getStakeAmount());
        GamePreferences.setChips(600000);
        assertEquals(30000, GameState.getInstance().getStakeAmount());
        GamePreferences.setChips(200000000);
        assertEquals(1500000, GameState.getInstance().getStakeAmount());
        assertEquals("1.23M", GameState.formatCompact(1234567));
        Locale before = Locale.getDefault();
        // Under a locale that uses a comma as decimal separator, the output still uses a dot, so
        // formatCompact does not depend on the default locale.
        Locale.setDefault(Locale.GERMANY); // a comma decimal separator
        try {
            assertEquals("2.5M", GameState.formatCompact(2500000));
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("Alpha B.", GameState.getInstance().shortenName("Alpha Beta Gamma"));
    }
}
