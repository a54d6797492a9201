/*
 * Runs a four-seat sevens game on one screen: the deal, turn order, computer moves, round scoring
 * and the end-of-game settlement. The static helpers hold the rules and work only on hands and the
 * low/high arrays. The instance methods keep the turn state and redraw the table. nextTurn waits
 * for a tap on seat 0, or posts computerMove or advance with MOVE_DELAY on the main-thread
 * handler. A round ends in play when a hand empties; endRound scores it and posts the Scoreboard
 * start after SCOREBOARD_DELAY.
 */
package com.welneto.badamsattiplus;

import app.promo.Achievement;
import app.promo.AchievementBanner;
import app.promo.AdManager;
import app.promo.GameState;
import app.promo.Quest;
import app.promo.RankedScore;
import app.promo.TurnAnimationController;
import app.promo.WinAnimationController;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import model.RoundScore;
import utility.GamePreferences;

/**
 * The card table: GameState.roundCount rounds of sevens at the stake GameState.stake. Seat 0
 * is the player at the bottom, seats 1 (left), 2 (top) and 3 (right) are played by the computer.
 * Each round ends on the Scoreboard, which answers through gameHandler: 5 deals the next round (or
 * closes the finished game), 2 closes the screen.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    /** Indices into GameState.opponentAvatars and firstNames, read by Scoreboard. */
    public static int seat1Opponent, seat2Opponent, seat3Opponent;
    /** Kept after onDestroy (Scoreboard sends to it without a null check); a dead screen ignores it. */
    public static Handler gameHandler;
    /**
     * The current table, returned by getInstance and compared in handleGameMessage.
     */
    private static PlayingActivity instance;

    /**
     * Suit letters by index. Index 0, "l", is the suit whose 7 opens each round.
     */
    static final String[] SUITS = {"l", "f", "c", "k"};
    /**
     * Same order as SUITS; label and suitRow pick the symbol by suit index.
     */
    static final String[] SYMBOLS = {"\u2665", "\u2663", "\u2666", "\u2660"};
    /**
     * Delays in ms: MOVE_DELAY before each computer move or automatic pass, and SCOREBOARD_DELAY
     * between a round's last card and the Scoreboard.
     */
    static final long MOVE_DELAY = 700, SCOREBOARD_DELAY = 1200;
    private static final int[] FACES = {R.id.playingFace0, R.id.playingFace1, R.id.playingFace2, R.id.playingFace3};
    private static final int[] NAMES = {R.id.playingName0, R.id.playingName1, R.id.playingName2, R.id.playingName3};
    /**
     * Entry 0 is a placeholder, because refreshTable only fills counts for seats 1 to 3.
     */
    private static final int[] COUNTS = {0, R.id.playingCount1, R.id.playingCount2, R.id.playingCount3};
    private static final int[] ROWS = {R.id.playingSuit0, R.id.playingSuit1, R.id.playingSuit2, R.id.playingSuit3};

    final GameState gameState = GameState.getInstance();
    final Random random = new Random();
    /** Cards in hand per seat; low/high: lowest and highest played value per suit (0 = not opened). */
    final List<List<RankedScore>> hands = new ArrayList<>();
    /**
     * Both are indexed by suit. low only holds a real value once high[suit] is non-zero.
     */
    final int[] low = new int[4], high = new int[4];
    /**
     * turn is the seat to move, 0 to 3. roundNo is 1-based and derived from the scores already
     * recorded.
     */
    int turn, roundNo;
    /**
     * Starts true, so no move can run before the first deal. Delayed callbacks check it and stop
     * once a round has ended.
     */
    boolean roundOver = true;

    Handler handler;
    TurnAnimationController turnAnimation;
    WinAnimationController winAnimation;
    LinearLayout handRow;
    TextView statusText;

    public static PlayingActivity getInstance() {
        return instance;
    }

    // ---------------------------------------------------------------- rules

    static RankedScore card(String suit, int value) {
        RankedScore card = new RankedScore();
        card.setName(suit);
        card.setValue(value);
        return card;
    }

    static List<RankedScore> newDeck() {
        List<RankedScore> deck = new ArrayList<>();
        // Builds 52 cards: 13 per suit in SUITS order, valued A = 1 up to K = 13.
        for (String suit : SUITS)
            for (int value = 1; value <= 13; value++)
                deck.add(card(suit, value));
        return deck;
    }

    /**
     * Nothing played yet: only the 7 of l. Unopened suit: its 7. Opened suit: the card just above
     * its highest or just below its lowest played card.
     */
    static boolean isLegal(RankedScore card, int[] low, int[] high) {
        // The suit comes from getRank and is used as the index into low, high and SYMBOLS.
        int suit = card.getRank(), value = card.getValue();
        // high[0] == 0 means nothing has been played, because the first legal card is always the 7
        // of suit 0.
        if (high[0] == 0)
            return suit == 0 && value == 7;
        if (high[suit] == 0)
            return value == 7;
        // With low 5 and high 8 in a suit, only its 9 or its 4 fits. Once a suit runs 1..13,
        // nothing more fits, since no card has value 0 or 14.
        return value == high[suit] + 1 || value == low[suit] - 1;
    }

    static List<RankedScore> legalMoves(List<RankedScore> hand, int[] low, int[] high) {
        List<RankedScore> legal = new ArrayList<>();
        for (RankedScore card : hand)
            if (isLegal(card, low, high))
                legal.add(card);
        return legal;
    }

    /** Puts a legal card on the table. */
    static void place(RankedScore card, int[] low, int[] high) {
        int suit = card.getRank(), value = card.getValue();
        // For a suit's first card, low takes the card's value directly; min against the unset 0
        // would keep 0.
        low[suit] = high[suit] == 0 ? value : Math.min(low[suit], value);
        high[suit] = Math.max(high[suit], value);
    }

    /** Computer choice: the highest legal card, to shed points. */
    static RankedScore chooseMove(List<RankedScore> legal) {
        // legal must not be empty, and computerMove checks that before calling. On equal values
        // the earliest card in the list is kept.
        RankedScore best = legal.get(0);
        for (RankedScore card : legal)
            if (card.getValue() > best.getValue())
                best = card;
        return best;
    }

    static int openingSeat(List<List<RankedScore>> hands) {
        // Compared with sameAs, because the hands hold different card objects.
        RankedScore opener = card("l", 7);
        for (int seat = 0; seat < hands.size(); seat++)
            for (RankedScore card : hands.get(seat))
                if (card.sameAs(opener))
                    return seat;
        // The fallback to seat 0 is not reached after a full deal, since the deal contains the
        // opener.
        return 0;
    }

    /** Each seat scores the values left in its hand (A 1 .. K 13); the seat that went out has 0. */
    static int[] roundPoints(List<List<RankedScore>> hands) {
        // A hand left with K, 5 and A scores 13 + 5 + 1 = 19.
        int[] points = new int[hands.size()];
        for (int seat = 0; seat < hands.size(); seat++)
            for (RankedScore card : hands.get(seat))
                points[seat] += card.getValue();
        return points;
    }

    /**
     * The player wins with a total no higher than every other seat's: on a tie for lowest the
     * player's seat comes first, as the Scoreboard's winner tag shows.
     */
    static boolean isWin(int[] totals) {
        // Needs exactly four totals. {40, 40, 55, 62} is a win for the player; {41, 40, 55, 62} is
        // a loss.
        return totals[0] <= totals[1] && totals[0] <= totals[2] && totals[0] <= totals[3];
    }

    /**
     * Settles the stake and the game counters: a win takes one stake from each computer seat
     * (+3 stake), a loss pays one stake. Returns whether the player won.
     */
    static boolean settle(int[] totals, long stake) {
        boolean won = isWin(totals);
        // With stake 1000, a win adds 3000 chips and a loss removes 1000.
        GamePreferences.setChips(GamePreferences.getChips() + (won ? 3 * stake : -stake));
        GamePreferences.setGamesPlayed(GamePreferences.getGamesPlayed() + 1);
        if (won) {
            GamePreferences.setGamesWon(GamePreferences.getGamesWon() + 1);
            GamePreferences.setHighestHandWon(Math.max(GamePreferences.getHighestHandWon(), 3 * stake));
        }
        // A win adds 0.5 level and a loss 0.25, so two losses and a win add 1.0. showLevel is
        // raised only when updateLevel returns true.
        if (GamePreferences.updateLevel(GamePreferences.getLevel() + (won ? 0.5f : 0.25f)))
            GamePreferences.setShowLevel(true);
        return won;
    }

    static int[] pickOpponents(Random random, int pool) {
        // Shuffles every index in the pool and takes the first three, so the opponents are always
        // distinct. pool must be at least 3, or ids.get throws.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < pool; i++)
            ids.add(i);
        Collections.shuffle(ids, random);
        return new int[]{ids.get(0), ids.get(1), ids.get(2)};
    }

    static String label(RankedScore card) {
        // Value 12 in suit 2 gives Q followed by SYMBOLS[2].
        return valueLabel(card.getValue()) + SYMBOLS[card.getRank()];
    }

    static String valueLabel(int value) {
        switch (value) {
            case 1: return "A";
            case 11: return "J";
            case 12: return "Q";
            case 13: return "K";
            default: return String.valueOf(value);
        }
    }

    /** One suit row of the table, e.g. "♥ 5 6 7 8"; "♥ -" before the suit is opened. */
    static String suitRow(int suit, int low, int high) {
        StringBuilder row = new StringBuilder(SYMBOLS[suit]);
        // Cards join a suit only at its ends, so low..high has no gaps and the row lists every
        // value in between.
        if (high == 0)
            return row.append(" -").toString();
        for (int value = low; value <= high; value++)
            row.append(' ').append(valueLabel(value));
        return row.toString();
    }

    // ---------------------------------------------------------------- screen

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In a recreated process this screen finishes and the app restarts from the splash screen,
        // so none of the setup below runs.
        if (restartIfProcessChanged()) return;
        setContentView(R.layout.activity_playing);
        hideSystemUi();
        // Set before the handler, so Scoreboard messages arriving through gameHandler find this
        // screen as the current one.
        instance = this;
        // Game messages and every delayed move run on the main thread through this one handler,
        // which onDestroy clears.
        handler = new Handler(Looper.getMainLooper(), this::handleGameMessage);
        gameHandler = handler;

        handRow = findViewById(R.id.playingHand);
        statusText = findViewById(R.id.playingStatus);
        turnAnimation = new TurnAnimationController(this, (LottieAnimationView) findViewById(R.id.playingTurnAnim));
        winAnimation = new WinAnimationController(this, (LottieAnimationView) findViewById(R.id.playingWinAnim),
                (ImageView) findViewById(R.id.playingWinImage));
        // The win view starts hidden; endGame shows it only after a won game.
        winAnimation.hide();
        findViewById(R.id.playingScoreBtn).setOnClickListener(this);

        // Order matters: startGame picks the opponents that showSeats names, and dealRound draws
        // into views already found.
        startGame();
        showSeats();
        dealRound();
    }

    private void startGame() {
        // Resets the running totals and the round list, so the first deal gets roundNo 1.
        Arrays.fill(gameState.seatTotals, 0);
        gameState.roundScores.clear();
        // Stores the chip count before any stake is settled.
        GamePreferences.setStartingCoins(GamePreferences.getChips());
        int[] opponents = pickOpponents(random, gameState.opponentAvatars.length);
        seat1Opponent = opponents[0];
        seat2Opponent = opponents[1];
        seat3Opponent = opponents[2];
    }

    private void showSeats() {
        ((TextView) findViewById(NAMES[0])).setText(seatName(0));
        ImageView own = findViewById(FACES[0]);
        // A selected avatar is looked up as a drawable name, otherwise it is loaded as a file
        // path. An unknown name or a failed load keeps the layout's image.
        try {
            if (GamePreferences.isAvatarSelected()) {
                int res = getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName());
                if (res != 0)
                    own.setImageResource(res);
            } else {
                own.setImageDrawable(Drawable.createFromPath(GamePreferences.getAvatar()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] opponents = {0, seat1Opponent, seat2Opponent, seat3Opponent};
        for (int seat = 1; seat < 4; seat++) {
            ((ImageView) findViewById(FACES[seat])).setImageResource(gameState.opponentAvatars[opponents[seat]]);
            ((TextView) findViewById(NAMES[seat])).setText(seatName(seat));
        }
        ((TextView) findViewById(R.id.playingInfo)).setText(
                getString(R.string.playingStake, GameState.formatCompact(GameState.stake)));
    }

    String seatName(int seat) {
        if (seat == 0)
            return gameState.shortenName(GamePreferences.getUsername());
        int[] opponents = {0, seat1Opponent, seat2Opponent, seat3Opponent};
        return gameState.firstNames[opponents[seat]];
    }

    /** Shuffles and deals 13 cards to each seat; the holder of the 7 of l opens. */
    void dealRound() {
        // roundNo is 1 after startGame and grows by one for each finished round.
        roundNo = gameState.roundScores.size() + 1;
        roundOver = false;
        Arrays.fill(low, 0);
        Arrays.fill(high, 0);
        List<RankedScore> deck = newDeck();
        Collections.shuffle(deck, random);
        hands.clear();
        for (int seat = 0; seat < 4; seat++)
            hands.add(new ArrayList<RankedScore>());
        // Deals round-robin: card i goes to seat i % 4, so each seat gets 13 of the 52 cards.
        for (int i = 0; i < deck.size(); i++)
            hands.get(i % 4).add(deck.get(i));
        for (List<RankedScore> hand : hands)
            Collections.sort(hand, (a, b) -> a.compareWith(b));
        // The round opens with whoever holds the opener, not with the player or the last round's
        // winner.
        turn = openingSeat(hands);
        statusText.setText(getString(R.string.playingRound, roundNo, GameState.roundCount));
        nextTurn();
    }

    private void nextTurn() {
        refreshTable();
        // Computer seats move after MOVE_DELAY. If the player has no legal card, the pass is made
        // automatically after the same delay. Otherwise the screen waits for a tap.
        if (turn != 0) {
            turnAnimation.hide();
            handler.postDelayed(this::computerMove, MOVE_DELAY);
        } else if (legalMoves(hands.get(0), low, high).isEmpty()) {
            turnAnimation.hide();
            showPass(0);
            handler.postDelayed(this::advance, MOVE_DELAY);
        } else {
            turnAnimation.show();
        }
    }

    private void advance() {
        // Delayed callbacks can fire after the round has ended; they stop here, so no turn runs
        // past endRound.
        if (roundOver) return;
        turn = (turn + 1) % 4;
        nextTurn();
    }

    private void computerMove() {
        if (roundOver) return;
        // A seat with no legal card passes, and advance runs at once, so the next seat's own delay
        // comes next.
        List<RankedScore> legal = legalMoves(hands.get(turn), low, high);
        if (legal.isEmpty()) {
            showPass(turn);
            advance();
        } else {
            play(turn, chooseMove(legal));
        }
    }

    /** A tap on a card of the hand; refused (false) unless it is the player's turn and legal. */
    boolean playerPlay(RankedScore card) {
        // contains refuses a tag from a stale button whose card has already left seat 0's hand.
        if (roundOver || turn != 0 || !hands.get(0).contains(card) || !isLegal(card, low, high))
            return false;
        AdManager.getInstance(getApplicationContext()).onTap();
        play(0, card);
        return true;
    }

    private void play(int seat, RankedScore card) {
        // The emptiness check must follow the removal, so playing the last card ends the round
        // instead of advancing.
        hands.get(seat).remove(card);
        place(card, low, high);
        statusText.setText(getString(R.string.playingPlayed, seatName(seat), label(card)));
        if (hands.get(seat).isEmpty())
            endRound();
        else
            advance();
    }

    private void showPass(int seat) {
        statusText.setText(getString(R.string.playingPassBy, seatName(seat)));
        // Only the player's own pass shows a toast; a computer pass only changes the status line.
        if (seat == 0)
            Toast.makeText(this, R.string.playingPass, Toast.LENGTH_SHORT).show();
    }

    private void endRound() {
        // Set first, so pending delayed moves and later card taps are refused.
        roundOver = true;
        turnAnimation.hide();
        refreshTable();
        int[] points = roundPoints(hands);
        for (int seat = 0; seat < 4; seat++)
            gameState.seatTotals[seat] += points[seat];
        gameState.roundScores.add(new RoundScore(roundNo, points[0], points[1], points[2], points[3]));
        // After the last round the game is settled here, before the delayed Scoreboard start
        // below.
        if (gameState.roundScores.size() >= GameState.roundCount)
            endGame();
        // The Scoreboard opens after every round, including the last; its reply through
        // gameHandler decides what follows.
        handler.postDelayed(() -> {
            // The start is skipped if the screen is closing when the delay runs out.
            if (!isFinishing())
                startActivity(new Intent(this, Scoreboard.class));
        }, SCOREBOARD_DELAY);
    }

    /** Settlement, level, achievements and quests once the last round of the game is scored. */
    private void endGame() {
        boolean won = settle(gameState.seatTotals, GameState.stake);
        ArrayList<String> reached = new ArrayList<>();
        // Each goal whose progress call returns true adds its description to reached, and the
        // banner shows that list.
        if (GamePreferences.addProgress(Achievement.a_WelcomeToGame.key, 1))
            reached.add(Achievement.a_WelcomeToGame.getDescription(this));
        Achievement[] streaks = {Achievement.a_WinThreeGameRow, Achievement.a_WinFiveGameRow, Achievement.a_WinTenGameRow};
        if (won) {
            if (GamePreferences.addProgress(Achievement.a_GameWon.key, 1))
                reached.add(Achievement.a_GameWon.getDescription(this));
            for (Achievement streak : streaks)
                if (GamePreferences.addProgress(streak.key, 1))
                    reached.add(streak.getDescription(this));
            if (GamePreferences.addProgress(Quest.q_WinGame.key, 1))
                reached.add(Quest.q_WinGame.getDescription(this));
        } else {
            // A loss passes 0 to applyProgress for all three streak achievements, while a win adds
            // 1 to each.
            for (Achievement streak : streaks)
                GamePreferences.applyProgress(streak.key, 0);
        }
        // Level achievements get the whole part of the level, so 7.75 passes 7.
        for (Achievement level : new Achievement[]{Achievement.a_Reach7Level, Achievement.a_Reach25Level, Achievement.a_Reach50Level})
            if (GamePreferences.applyProgress(level.key, (int) GamePreferences.getLevel()))
                reached.add(level.getDescription(this));
        if (!reached.isEmpty())
            new AchievementBanner(this, reached, null);
        if (won) {
            findViewById(R.id.playingWinText).setVisibility(View.VISIBLE);
            winAnimation.play();
        }
        // Checked after settlement, so a loss that drops the balance below 100 raises the shared
        // lowCoinsPending flag.
        if (GamePreferences.getChips() < 100)
            gameState.lowCoinsPending = true;
    }

    private void refreshTable() {
        for (int suit = 0; suit < 4; suit++)
            ((TextView) findViewById(ROWS[suit])).setText(suitRow(suit, low[suit], high[suit]));
        for (int seat = 1; seat < 4; seat++)
            ((TextView) findViewById(COUNTS[seat])).setText(getString(R.string.playingCards, hands.get(seat).size()));
        // Illegal cards are greyed only on the player's live turn; at other times every card uses
        // the normal background.
        boolean myTurn = turn == 0 && !roundOver;
        // The hand row is rebuilt on every refresh, one button per card, each tagged with its card
        // for onClick.
        handRow.removeAllViews();
        for (RankedScore card : hands.get(0)) {
            Button button = new Button(this);
            button.setTag(card);
            button.setText(label(card));
            button.setAllCaps(false);
            // Even suit indices use the red color and odd ones the black color.
            button.setTextColor(getResources().getColor(card.getRank() % 2 == 0 ? R.color.playingRedSuit : R.color.playingBlackSuit));
            // Grey cards cannot be played now.
            button.setBackgroundResource(myTurn && !isLegal(card, low, high) ? R.drawable.playing_card_off : R.drawable.playing_card);
            // Both the TextView and View minimum sizes are cleared and the padding is removed, so
            // the button fits its 36x52-unit slot.
            button.setMinWidth(0);
            button.setMinimumWidth(0);
            button.setMinHeight(0);
            button.setMinimumHeight(0);
            button.setPadding(0, 0, 0, 0);
            applyScaledText(button, 16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaleToWidth(36), scaleToWidth(52));
            params.rightMargin = scaleToWidth(3);
            button.setOnClickListener(this);
            handRow.addView(button, params);
        }
    }

    private boolean handleGameMessage(Message message) {
        // gameHandler outlives the activity, so a screen that is no longer current or is closing
        // ignores messages.
        if (instance != this || isFinishing())
            return true;
        if (message.what == 5) {
            // With roundCount 3 and three scores recorded, message 5 closes the screen instead of
            // dealing.
            if (gameState.roundScores.size() >= GameState.roundCount)
                finish();
            else
                dealRound();
        } else if (message.what == 2) {
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Card taps skip the 600 ms guard. playerPlay refuses taps out of turn, so a double tap on
        // one card plays it once.
        if (view.getTag() instanceof RankedScore) {
            playerPlay((RankedScore) view.getTag());
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastActionTime < 600L)
            return;
        lastActionTime = now;
        if (view.getId() == R.id.playingScoreBtn) {
            AdManager.getInstance(getApplicationContext()).onButtonClick();
            // The extra marks an opening from the score button rather than from the end of a
            // round.
            startActivity(new Intent(this, Scoreboard.class).putExtra("openFromButtonClick", true));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending moves and the delayed Scoreboard start, so none of them runs on a
        // destroyed screen.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // A newer PlayingActivity may already be the instance, and clearing only this one keeps
        // it.
        if (instance == this)
            instance = null;
    }
}
