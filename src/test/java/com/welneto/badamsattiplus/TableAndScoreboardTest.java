/*
 * Tests the custom table screen and the scoreboard. The custom table either starts a game with the
 * chosen rounds and stake, or shows a dialog that leads to the coin market. The scoreboard tags
 * the lowest total, stores the result on Continue, offers level-up coins, and signals the game
 * through the static PlayingActivity.gameHandler. gameOf fills GameState with rounds and totals
 * and swaps in a handler that records each message code, so tests can check which codes the
 * scoreboard sends.
 */
package com.welneto.badamsattiplus;

import static com.welneto.badamsattiplus.TestSupport.idle;
import static com.welneto.badamsattiplus.TestSupport.latestDialog;
import static com.welneto.badamsattiplus.TestSupport.nextStarted;
import static com.welneto.badamsattiplus.TestSupport.start;
import static com.welneto.badamsattiplus.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.MessageDialog;
import app.promo.GameState;
import app.resources.ViewIds;
import model.RoundScore;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class TableAndScoreboardTest {
    /**
     * Message codes received by the test handler, in the order they arrive.
     */
    private final ArrayList<Integer> gameMessages = new ArrayList<>();

    @After
    public void tearDown() {
        GameState.getInstance().roundScores.clear();
        // gameHandler is static, so it is cleared to keep later tests from posting to this test's
        // recording handler.
        PlayingActivity.gameHandler = null;
    }

    @Test
    public void customTableStartsTheChosenGameOrAsksForCoins() {
        CreateCustomTable table = start(CreateCustomTable.class);
        GamePreferences.getInstance().adHelper = new ads.AdHelper(table, new ads.AdListener());
        ((SeekBar) table.findViewById(ViewIds.a6)).setProgress(5);
        assertEquals("800", ((TextView) table.findViewById(ViewIds.a)).getText().toString());
        ((RadioButton) table.findViewById(ViewIds.M5)).setChecked(true);
        tap(table, ViewIds.w);
        assertEquals(PlayingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(5, GameState.roundCount);
        assertEquals(800, GameState.stake);
        // The table finishes itself shortly after starting the game, so the test waits before
        // checking.
        idle(800);
        assertTrue(table.isFinishing());

        table = start(CreateCustomTable.class);
        ((SeekBar) table.findViewById(ViewIds.a6)).setProgress(34);
        tap(table, ViewIds.w);
        MessageDialog lack = (MessageDialog) latestDialog();
        tap(lack.findViewById(R.id.msgSecondary));
        assertEquals(CoinMarket.class.getName(), nextStarted().getComponent().getClassName());

        // Closing the table resets the stake to 0.
        tap(table, ViewIds.d1);
        assertTrue(table.isFinishing());
        assertEquals(0, GameState.stake);
    }

    /**
     * Each round row gets total / rounds per seat using integer division, so {10, 40, 60, 80} over
     * 2 rounds gives rows of 5, 20, 30, 40. seatTotals is copied exactly, so the shown totals need
     * not equal the row sums.
     */
    private void gameOf(int rounds, int[] totals) {
        GameState state = GameState.getInstance();
        state.roundScores.clear();
        for (int r = 1; r <= rounds; r++) {
            state.roundScores.add(new RoundScore(r, totals[0] / rounds, totals[1] / rounds, totals[2] / rounds, totals[3] / rounds));
        }
        System.arraycopy(totals, 0, state.seatTotals, 0, 4);
        PlayingActivity.gameHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                gameMessages.add(msg.what);
            }
        };
    }

    @Test
    public void lastScoreboardTagsTheWinnerAndContinueStoresTheResult() {
        GameState.roundCount = 2;
        // Seat 0 has the lowest total, 10, so only its winner tag shows. Chips of 51500 against
        // starting coins of 50000 give the 1500 stored as lost coins on Continue.
        gameOf(2, new int[]{10, 40, 60, 80});
        GamePreferences.setStartingCoins(50000L);
        GamePreferences.setChips(51500);
        Scoreboard board = start(Scoreboard.class);
        assertEquals(2, ((ListView) board.findViewById(ViewIds.scoreList)).getAdapter().getCount());
        assertEquals("10", ((TextView) board.findViewById(ViewIds.seat0Total)).getText().toString());
        assertEquals(View.VISIBLE, board.findViewById(ViewIds.seat0Tag).getVisibility());
        assertEquals(View.INVISIBLE, board.findViewById(ViewIds.seat1Tag).getVisibility());
        assertEquals(View.VISIBLE, board.findViewById(ViewIds.continueButton).getVisibility());
        idle(1000);
        // The review manager is expected to be created within a second of the final scoreboard
        // opening.
        assertNotNull(Scoreboard.reviewManager);

        tap(board, ViewIds.continueButton);
        assertEquals(1500L, (long) GamePreferences.getLostCoins());
        assertTrue(GamePreferences.isGamePlayed());
        idle(100);
        // Continue posts code 2 to the game handler and closes the board.
        assertEquals(2, (int) gameMessages.get(0));
        assertTrue(board.isFinishing());
    }

    @Test
    public void roundScoreboardClosesIntoTheNextRoundAndOffersLevelUpCoins() {
        GameState.roundCount = 3;
        // One stored round out of three is not the last, so Continue stays GONE.
        gameOf(1, new int[]{30, 20, 60, 80});
        // Level 7.2 with showLevel set makes a level-up dialog appear. Its secondary button adds
        // 700 chips (50000 to 50700) and clears the flag.
        GamePreferences.updateLevel(7.2f);
        GamePreferences.setShowLevel(true);
        Scoreboard board = start(Scoreboard.class);
        assertEquals(View.GONE, board.findViewById(ViewIds.continueButton).getVisibility());
        idle(600);
        MessageDialog levelUp = (MessageDialog) latestDialog();
        tap(levelUp.findViewById(R.id.msgSecondary));
        assertEquals(50700, GamePreferences.getChips());
        assertFalse(GamePreferences.isShowLevel());

        tap(board, ViewIds.closeButton);
        idle(100);
        // Closing a round scoreboard posts code 5, the signal for the next round.
        assertEquals(5, (int) gameMessages.get(0));

        Intent fromButton = new Intent(RuntimeEnvironment.getApplication(), Scoreboard.class)
                .putExtra("openFromButtonClick", true);
        // A board opened from the score button posts nothing when it closes, so the list still
        // holds one code.
        board = start(Scoreboard.class, fromButton);
        tap(board, ViewIds.closeButton);
        idle(100);
        assertEquals(1, gameMessages.size());
    }
}
