/*
 * Tests the card-game rules through PlayingActivity's static helpers, then plays whole rounds in a
 * live activity. The helpers keep, for each of four suits, the lowest and highest played rank in a
 * low/high array pair, and card, isLegal, place and legalMoves all work on those arrays.
 * roundPoints and settle turn the cards left in hand into points and a chip payout. playRound
 * plays the player's seat by calling playerPlay and advances the computer seats by idling the main
 * looper.
 */
package com.welneto.badamsattiplus;

import static com.welneto.badamsattiplus.PlayingActivity.card;
import static com.welneto.badamsattiplus.PlayingActivity.isLegal;
import static com.welneto.badamsattiplus.PlayingActivity.legalMoves;
import static com.welneto.badamsattiplus.PlayingActivity.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.airbnb.lottie.LottieTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.promo.GameState;
import app.promo.RankedScore;
import model.RoundScore;
import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class PlayingActivityTest {

    @Before
    public void setUp() {
        // The stored pid matches this process, so the activity does not treat the test as a fresh
        // app start. A balance of 10000 chips and a stake of 100 give the round numbers used in
        // the settlement checks.
        GamePreferences.setPid(Process.myPid());
        GamePreferences.setChips(10000);
        GameState.stake = 100;
        // Runs Lottie tasks on the calling thread, so animations finish loading inside the test
        // instead of in a background pool.
        LottieTask.EXECUTOR = Runnable::run;
    }

    @Test
    public void legalAndRefusedMoves() {
        // All zeros in both arrays means no suit has been opened yet.
        int[] low = new int[4], high = new int[4];
        assertTrue(isLegal(card("l", 7), low, high));   // the 7 of l opens
        assertFalse(isLegal(card("f", 7), low, high));  // no other 7 before it
        assertFalse(isLegal(card("l", 8), low, high));
        // place records the card in low/high, which changes what isLegal allows next.
        place(card("l", 7), low, high);
        assertTrue(isLegal(card("f", 7), low, high));   // 7 of an unopened suit
        assertTrue(isLegal(card("l", 8), low, high));   // next up
        assertTrue(isLegal(card("l", 6), low, high));   // next down
        assertFalse(isLegal(card("l", 9), low, high));  // gap
        assertFalse(isLegal(card("f", 8), low, high));  // suit not opened
        place(card("l", 8), low, high);
        assertTrue(isLegal(card("l", 9), low, high));
        assertFalse(isLegal(card("l", 8), low, high));  // already played
        // Row text for suit 0 is its symbol followed by the played ranks 7 and 8.
        assertEquals("\u2665 7 8", PlayingActivity.suitRow(0, low[0], high[0]));
    }

    @Test
    public void passesOnlyWithoutLegalCard() {
        int[] low = new int[4], high = new int[4];
        place(card("l", 7), low, high);
        // With only suit l opened at 7, none of f 2, k 13 or l 10 can be played (l 10 leaves a
        // gap), so the player must pass.
        List<RankedScore> hand = new ArrayList<>(Arrays.asList(card("f", 2), card("k", 13), card("l", 10)));
        assertTrue(legalMoves(hand, low, high).isEmpty());
        // Adding k 7 gives exactly one legal move, and chooseMove returns it.
        hand.add(card("k", 7));
        assertEquals(1, legalMoves(hand, low, high).size());
        assertEquals(7, PlayingActivity.chooseMove(legalMoves(hand, low, high)).getValue());
    }

    @Test
    public void roundScoresAreRemainingCards() {
        // Points are the sum of the ranks left in hand: 0 for the empty hand, 1+13=14, 5, and
        // 12+11+2=25.
        List<List<RankedScore>> hands = Arrays.asList(
                new ArrayList<RankedScore>(),
                Arrays.asList(card("l", 1), card("f", 13)),
                Arrays.asList(card("c", 5)),
                Arrays.asList(card("k", 12), card("k", 11), card("c", 2)));
        assertTrue(Arrays.equals(new int[]{0, 14, 5, 25}, PlayingActivity.roundPoints(hands)));
    }

    @Test
    public void settlement() {
        // Seat 0 has the lowest score and wins. Chips go from 10000 to 10300, which is the stake
        // of 100 times the three other seats, and 300 becomes the highest hand won.
        assertTrue(PlayingActivity.settle(new int[]{5, 10, 20, 30}, 100));
        assertEquals(10300, GamePreferences.getChips());
        assertEquals(1, GamePreferences.getGamesWon());
        assertEquals(300, GamePreferences.getHighestHandWon());

        // A tie for the lowest score still returns true, and a seat 0 that is not lowest returns
        // false. Over these two settlements the chips move by a net 200, from 10300 to 10500.
        assertTrue(PlayingActivity.settle(new int[]{5, 5, 20, 30}, 100)); // tie for lowest
        assertFalse(PlayingActivity.settle(new int[]{6, 5, 20, 30}, 100));
        assertEquals(10500, GamePreferences.getChips());
        assertEquals(3, GamePreferences.getGamesPlayed());
        assertEquals(2, GamePreferences.getGamesWon());
        assertEquals(2.25f, GamePreferences.getLevel(), 0.001f);
    }

    @Test
    public void wholeRoundEndsWithScoreAndScoreboard() {
        // With three rounds to play, round one is not the last, so the scoreboard that follows
        // must not settle the game.
        GameState.roundCount = 3;
        PlayingActivity activity = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        // The three opponent seats must be three different players.
        assertEquals(3, new java.util.HashSet<>(Arrays.asList(
                PlayingActivity.seat1Opponent, PlayingActivity.seat2Opponent, PlayingActivity.seat3Opponent)).size());
        playRound(activity);

        List<?> rounds = GameState.getInstance().roundScores;
        assertEquals(1, rounds.size());
        RoundScore score = (RoundScore) rounds.get(0);
        assertEquals(1, score.getRoundNo());
        // After one round the stored round row equals the running seatTotals, and at least one
        // seat scores zero.
        int[] points = {score.getWinPointsBottom(), score.getWinPointsLeft(), score.getWinPointsTop(), score.getWinPointsRight()};
        assertTrue(Arrays.equals(points, GameState.getInstance().seatTotals));
        assertEquals(0, Math.min(Math.min(points[0], points[1]), Math.min(points[2], points[3])));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Scoreboard.class.getName(), next.getComponent().getClassName());
        // The scoreboard started at the end of the round carries no openFromButtonClick extra; the
        // score button adds it as true.
        assertFalse(next.hasExtra("openFromButtonClick"));
        assertEquals(0, GamePreferences.getGamesPlayed()); // not settled before the last round

        TestSupport.tap(activity, R.id.playingScoreBtn);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Scoreboard.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("openFromButtonClick", false));
    }

    @Test
    public void wholeGameSettlesAfterLastRound() {
        GameState.roundCount = 2;
        PlayingActivity activity = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        playRound(activity);
        // seatTotals is the live array on GameState, so writing into it changes the totals that
        // the final settlement compares.
        int[] totals = GameState.getInstance().seatTotals;
        totals[1] = totals[2] = totals[3] = 1000; // the computer seats are far behind: a sure win
        PlayingActivity.gameHandler.sendEmptyMessage(5); // Scoreboard closed: next round
        playRound(activity);

        assertEquals(2, GameState.getInstance().roundScores.size());
        assertEquals(1, GamePreferences.getGamesPlayed());
        assertEquals(1, GamePreferences.getGamesWon());
        // Settling one won game at stake 100 takes chips from 10000 to 10300, as in settlement().
        assertEquals(10300, GamePreferences.getChips());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playingWinText).getVisibility());
        // The starting coins still read the 10000 held when the game began.
        assertEquals(10000, (long) GamePreferences.getStartingCoins());
        PlayingActivity.gameHandler.sendEmptyMessage(5); // Exit after the last round
        // Runs the queued exit message so the activity can finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Plays the player's first legal card whenever it is their turn, until the round is scored. */
    private static void playRound(PlayingActivity activity) {
        // Runs any main-thread work already posted, from setup or from the previous round, before
        // the hands and turn are read.
        shadowOf(Looper.getMainLooper()).idle();
        int rounds = GameState.getInstance().roundScores.size();
        // The loop stops as soon as a new round row appears. The 1000-step cap turns a stalled
        // game into a failed assertion below instead of an endless loop.
        for (int i = 0; i < 1000 && GameState.getInstance().roundScores.size() == rounds; i++) {
            List<RankedScore> legal = legalMoves(activity.hands.get(0), activity.low, activity.high);
            // Only the player's turn with a legal card is played by hand. Otherwise the looper is
            // advanced by MOVE_DELAY, which lets the computer seats move or the player pass.
            if (activity.turn == 0 && !legal.isEmpty()) {
                assertEquals(View.VISIBLE, activity.findViewById(R.id.playingTurnAnim).getVisibility());
                for (RankedScore card : activity.hands.get(0))
                    if (!isLegal(card, activity.low, activity.high))
                        assertFalse(activity.playerPlay(card)); // refused tap does nothing
                // Playing the first legal card must be accepted, after every illegal card in the
                // hand has been refused.
                assertTrue(activity.playerPlay(legal.get(0)));
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayingActivity.MOVE_DELAY));
            }
        }
        assertEquals(rounds + 1, GameState.getInstance().roundScores.size());
        // After the round is scored, waiting SCOREBOARD_DELAY is expected to start the scoreboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayingActivity.SCOREBOARD_DELAY));
        assertNotNull(shadowOf(activity).peekNextStartedActivity());
    }
}
