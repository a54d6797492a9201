/*
 * Shows the end-of-round scoreboard: each of the four seats' avatar, name and running total, plus
 * one list row per recorded round taken from gameState.roundScores. onCreate builds the views,
 * attaches the list adapter, sizes everything with scaleToWidth and creates a static close
 * handler. After a 500 ms delay it may show a level-up reward dialog. When every round has been
 * played it may also start an in-app review or a rate prompt for a winning player. Close, Exit and
 * Continue clicks finish the activity and report back to PlayingActivity.gameHandler with message
 * codes 5 or 2. State is shared through statics: instance, closeHandler, reviewManager and
 * GameState.reviewFlowRunning.
 */
package com.welneto.badamsattiplus;

import app.dialog.DialogAction;
import app.dialog.MessageDialog;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import model.RoundScore;

import app.promo.AdManager;
import app.promo.GameState;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.MenuIds;
import app.resources.RawIds;
import app.resources.StyleIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utility.GamePreferences;

/**
 * Activity that serves as its own click listener for the close, exit and continue buttons; onClick
 * tells them apart by comparing the clicked view with the stored fields.
 */
public class Scoreboard
        extends BaseActivity
        implements View.OnClickListener {

    /**
     * Assigned in populateViews and needed by setupAdapter, so populateViews must run first.
     */
    ListView scoreList;
    Button closeButton;

    RoundedImageView seat0Photo;
    RoundedImageView seat3Photo;
    RoundedImageView seat2Photo;
    RoundedImageView seat1Photo;

    ImageView winnerTag0;
    ImageView winnerTag3;
    ImageView winnerTag2;
    ImageView winnerTag1;


    Button continueButton;
    Button exitButton;
    /**
     * Taken from the GameState singleton when the activity object is constructed, so every read
     * here sees the same shared totals and round list.
     */
    GameState gameState = GameState.getInstance();

    ScoreAdapter adapter;
    /**
     * Set in onCreate from AdManager and used in onClick to play the tap sound.
     */
    AdManager soundPlayer;
    /**
     * Raw list that onCreate points at gameState.roundScores, so it is the same list rather than a
     * copy; the adapter casts each element to RoundScore.
     */
    ArrayList rounds;

    // Debounce clicks
    private long lastClickTime = 0;
    /**
     * A click within 1500 ms of the last accepted one is dropped; because lastClickTime starts at
     * 0, the first click passes whenever the device has been up longer than that.
     */
    private static final long CLICK_DEBOUNCE_MS = 1500;

    /**
     * Read from the "openFromButtonClick" extra, false when absent. When true, the game-over
     * Continue and Exit buttons stay hidden and closing sends no message to PlayingActivity.
     */
    boolean openFromButton;

    /**
     * Static so other code can post to it; message code 101 finishes this activity. The callback
     * returns false, so Handler's own handleMessage still runs afterwards.
     */
    public static Handler closeHandler;
    public static ReviewManager reviewManager;

    /**
     * Set in onCreate after the layout is inflated and cleared in onDestroy, so it is null before
     * creation and after destruction.
     */
    public static Scoreboard instance;

    public static Scoreboard getInstance() {
        return instance;
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the calling thread's Looper; here
     * that is the main thread, because onCreate calls it.
     */
    private void createCloseHandler() {
        closeHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 101) {
                    Log.d("Message", "FOR CLOSING SCOREBOARD");
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * Must run after setContentView, because every field here comes from findViewById. It fills
     * the seat photos, names and totals, hides all tags and game-over buttons, then re-enables
     * them only when the game has ended.
     */
    private void populateViews() {
        seat3Photo = findViewById(ViewIds.seat3Photo);
        seat2Photo = findViewById(ViewIds.seat2Photo);
        seat1Photo = findViewById(ViewIds.seat1Photo);
        seat0Photo = findViewById(ViewIds.seat0Photo);

        // Get Avatar

        try {
            // A selected avatar is stored as a drawable resource name and looked up by identifier;
            // otherwise the stored string is treated as an image file path. A lookup that finds
            // nothing throws inside the try, so the layout's default image stays.
            if (GamePreferences.isAvatarSelected()) {
                int resource = this.getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", this.getPackageName());
                Drawable image = this.getResources().getDrawable(resource);
                seat0Photo.setImageDrawable(image);
            } else {
                Drawable d = Drawable.createFromPath(GamePreferences.getAvatar());
                seat0Photo.setImageDrawable(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // PlayingActivity's seat-to-opponent indices select both the avatar and the first name
        // from GameState's parallel arrays; appending "" turns the name into a String for setText.
        seat3Photo.setImageResource(GameState.getInstance().opponentAvatars[PlayingActivity.seat3Opponent]);
        ((TextView)findViewById(ViewIds.seat3Name)).setText(GameState.getInstance().firstNames[PlayingActivity.seat3Opponent] + "");

        seat2Photo.setImageResource(GameState.getInstance().opponentAvatars[PlayingActivity.seat2Opponent]);
        ((TextView)findViewById(ViewIds.seat2Name)).setText(GameState.getInstance().firstNames[PlayingActivity.seat2Opponent] + "");

        seat1Photo.setImageResource(GameState.getInstance().opponentAvatars[PlayingActivity.seat1Opponent]);
        ((TextView)findViewById(ViewIds.seat1Name)).setText(GameState.getInstance().firstNames[PlayingActivity.seat1Opponent] + "");

        scoreList = (ListView)findViewById(ViewIds.scoreList);
        closeButton = (Button)findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(this);

        // These sizes hold only briefly, because scaleLayout runs later in onCreate and resets the
        // four totals to 16; only captionText keeps 14.
        applyScaledText(((TextView)findViewById(ViewIds.seat0Total)), 14);
        applyScaledText(((TextView)findViewById(ViewIds.seat3Total)), 14);
        applyScaledText(((TextView)findViewById(ViewIds.seat2Total)), 14);
        applyScaledText(((TextView)findViewById(ViewIds.seat1Total)), 14);
        applyScaledText(((TextView)findViewById(ViewIds.captionText)), 14);

        ((TextView)findViewById(ViewIds.seat0Total)).setText(gameState.seatTotals[0]+"");
        ((TextView)findViewById(ViewIds.seat3Total)).setText(gameState.seatTotals[3]+"");
        ((TextView)findViewById(ViewIds.seat2Total)).setText(gameState.seatTotals[2]+"");
        ((TextView)findViewById(ViewIds.seat1Total)).setText(gameState.seatTotals[1]+"");

        ((TextView)findViewById(ViewIds.seat0Name)).setText(gameState.shortenName(GamePreferences.getUsername()));

        // All four tags start hidden; showWinnerTag makes at most one visible.
        winnerTag0 = (ImageView)findViewById(ViewIds.seat0Tag);
        winnerTag0.setVisibility(View.INVISIBLE);
        winnerTag3 = (ImageView)findViewById(ViewIds.seat3Tag);
        winnerTag3.setVisibility(View.INVISIBLE);
        winnerTag2 = (ImageView)findViewById(ViewIds.seat2Tag);
        winnerTag2.setVisibility(View.INVISIBLE);
        winnerTag1 = (ImageView)findViewById(ViewIds.seat1Tag);
        winnerTag1.setVisibility(View.INVISIBLE);

        exitButton = (Button)findViewById(ViewIds.exitButton);
        continueButton = (Button)findViewById(ViewIds.continueButton);
        continueButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);

        // The game counts as over when GameState.roundCount equals the number of recorded rounds.
        // For example, with roundCount 5 and five RoundScore entries, the winner tag appears. If
        // the screen was opened by a button, only the tag shows and the close button stays.
        if (GameState.roundCount == gameState.roundScores.size()) {
            showWinnerTag();

            if (!openFromButton) {
                continueButton.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds a dialog whose only button is Collect. Pressing it dismisses the dialog, adds the
     * reward to the stored chips at once, and calls AdManager.onCollect on a handler post 100 ms
     * later, so the chips are already credited when onCollect runs.
     */
    private void showCollectDialog(final String title, final long reward) {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage(getResources().getString(StringIds.levelUpHeading));
        messageDialog.setTitle(title);
        messageDialog.setSecondaryButton("Collect", DrawableIds.collectButton, new DialogAction() {
            @Override
            public void onAction(Dialog dialog) {
                dialog.dismiss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance(getApplicationContext()).onCollect();
                    }
                }, 100);

                GamePreferences.setChips(GamePreferences.getChips() + reward);
            }
        });
        messageDialog.showWithAnimation();
    }

    /**
     * Depends on scoreList already being assigned by populateViews.
     */
    private void setupAdapter() {
        adapter = new ScoreAdapter();
        scoreList.setAdapter(adapter);
    }

    /**
     * Rows come from the rounds list shared with gameState.roundScores, so a refresh shows
     * whatever that list holds at the time.
     */
    private class ScoreAdapter
            extends BaseAdapter {

        /**
         * View holder kept in each row's tag, so a recycled row skips the five findViewById calls.
         */
        class RowHolder {
            TextView roundNumber;
            TextView bottomScore;
            TextView leftScore;
            TextView topScore;
            TextView rightScore;
        }

        /**
         * Reassigned each time a new row is inflated; the row height is set to 30 scaled units.
         */
        LinearLayout.LayoutParams rowParams;

        public RoundScore getItem(int i) {
            return (RoundScore)rounds.get(i);
        }

        public int getCount() {
            return rounds.size();
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a row and applies the scaled sizes only when no recycled view is passed in; in
         * every case it then writes that position's values. For example, a RoundScore with round
         * number 3 shows "#3" in the first column.
         */
        public View getView(int position, View view, ViewGroup viewGroup) {
            RowHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(MenuIds.scoreRowItem, viewGroup, false);
                holder = new RowHolder();
                holder.roundNumber = ((TextView)view.findViewById(ViewIds.roundNumber));
                holder.bottomScore = ((TextView)view.findViewById(ViewIds.bottomScore));
                holder.leftScore = ((TextView)view.findViewById(ViewIds.leftScore));
                holder.topScore = ((TextView)view.findViewById(ViewIds.topScore));
                holder.rightScore = ((TextView)view.findViewById(ViewIds.rightScore));
                rowParams = (LinearLayout.LayoutParams)view.findViewById(ViewIds.scoreRow).getLayoutParams();
                rowParams.height = scaleToWidth(30);
                applyScaledText(holder.roundNumber, 18);
                applyScaledText(holder.bottomScore, 18);
                applyScaledText(holder.leftScore, 18);
                applyScaledText(holder.topScore, 18);
                applyScaledText(holder.rightScore, 18);
                view.setTag(holder);
            } else {
                holder = (RowHolder)view.getTag();
            }
            holder.roundNumber.setText("#" + ((RoundScore)rounds.get(position)).getRoundNo());
            holder.bottomScore.setText("" + ((RoundScore)rounds.get(position)).getWinPointsBottom());
            holder.leftScore.setText("" + ((RoundScore)rounds.get(position)).getWinPointsLeft());
            holder.topScore.setText("" + ((RoundScore)rounds.get(position)).getWinPointsTop());
            holder.rightScore.setText("" + ((RoundScore)rounds.get(position)).getWinPointsRight());

            Log.d("getRoundNo", ((RoundScore)rounds.get(position)).getRoundNo()+"");
            Log.d("getWinPointsBottom", ((RoundScore)rounds.get(position)).getWinPointsBottom()+"");
            Log.d("getWinPointsLeft", ((RoundScore)rounds.get(position)).getWinPointsLeft()+"");
            Log.d("getWinPointsRight", ((RoundScore)rounds.get(position)).getWinPointsRight()+"");
            Log.d("getWinPointsTop", ((RoundScore)rounds.get(position)).getWinPointsTop()+"");

            return view;
        }
    }

    /**
     * Sorts the seats by total in ascending order, so the lowest total wins. Collections.sort is
     * stable, so tied seats keep their index order: totals {20, 5, 5, 40} put seat 1 before seat
     * 2, and seat 1 gets the tag.
     */
    private void showWinnerTag() {
        Log.d("Scores ", "Called2");

        ArrayList<SeatScore> scores = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            SeatScore score = new SeatScore(i, gameState.seatTotals[i]);
            scores.add(i, score);
        }

        Collections.sort(scores, new Comparator<SeatScore>() {

            public int compare(SeatScore o1, SeatScore o2) {
                if (o1.score < o2.score)
                    return -1;
                else if (o1.score > o2.score)
                    return 1;
                else
                    return 0;
            }
        });

        for (int i = 0; i < gameState.seatTotals.length; i++) {
            Log.d("BaseActivity___", "setRankAndWinnerTag: "+ gameState.seatTotals[i]);
        }

        // Seat 0 needs a total no higher than each of the three others; on a tie for lowest it
        // sorts first and takes the tag.
        if (scores.get(0).seat == 0 && gameState.seatTotals[0] <= gameState.seatTotals[1] && gameState.seatTotals[0] <= gameState.seatTotals[2] && gameState.seatTotals[0] <= gameState.seatTotals[3]) {
            winnerTag0.setVisibility(View.VISIBLE);

        } else if (scores.get(0).seat == 3) {
            winnerTag3.setVisibility(View.VISIBLE);
        } else if (scores.get(0).seat == 2) {
            winnerTag2.setVisibility(View.VISIBLE);
        } else if (scores.get(0).seat == 1) {
            winnerTag1.setVisibility(View.VISIBLE);
        }

        Log.d("Scores3 ", scores.toString());

    }

    /**
     * Pairs a seat index with its total so the seat survives sorting; toString serves only the log
     * lines.
     */
    private class SeatScore {
        int seat;
        int score;

        public SeatScore(int seat, int score) {
            this.seat = seat;
            this.score = score;
        }

        public String toString() {
            return "Seat => "+seat + " Score " + score;
        }
    }

    /**
     * Every size comes from a design unit passed through scaleToWidth, and dependent sizes keep
     * fixed ratios. If scaleToWidth(320) gave 640, the frame would be 640 tall and 640 * 510 / 320
     * = 1020 wide. Integer division truncates each result.
     */
    private void scaleLayout() {
        int frameHeight = scaleToWidth(320);
        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams)findViewById(ViewIds.scoreboardFrame).getLayoutParams();
        backgroundParams.width = frameHeight * 510 / 320;
        backgroundParams.height = frameHeight;
        backgroundParams.setMargins(scaleToWidth(10), scaleToWidth(10), scaleToWidth(10), scaleToWidth(10));

        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams)findViewById(ViewIds.titleText).getLayoutParams();
        titleParams.topMargin = scaleToWidth(16);
        applyScaledText(((TextView)findViewById(ViewIds.titleText)), 28);

        findViewById(ViewIds.scoreList).setPadding(0, 0, 0, scaleToWidth(2));

        // The table keeps a 470:245 width-to-height ratio, and its top margin is 25/245 of its
        // height.
        int tableHeight = scaleToWidth(245);
        FrameLayout.LayoutParams statisticsParams = (FrameLayout.LayoutParams)findViewById(ViewIds.scoreTable).getLayoutParams();
        statisticsParams.width = tableHeight * 470 / 245;
        statisticsParams.topMargin = tableHeight * 25 / 245;
        statisticsParams.height = tableHeight;
        findViewById(ViewIds.scoreTable).setPadding(scaleToWidth(2), scaleToWidth(2), scaleToWidth(2), scaleToWidth(2));

        int slotWidth = scaleToWidth(50);
        FrameLayout.LayoutParams slotParams = (FrameLayout.LayoutParams)findViewById(ViewIds.seat0Slot).getLayoutParams();
        slotParams.width = slotWidth;
        slotParams.height = slotWidth;
        findViewById(ViewIds.seat0Photo).setPadding(scaleToWidth(5), scaleToWidth(5), scaleToWidth(5), scaleToWidth(5));

        // Each tag is 50/34 as wide as it is tall, and its negative margins move it up and left
        // over the avatar slot's corner. Seat 1 uses a top offset of -20/34, while the other seats
        // use -18/34.
        int tagHeight = scaleToWidth(34);
        FrameLayout.LayoutParams winnerTag0Params = (FrameLayout.LayoutParams)findViewById(ViewIds.seat0Tag).getLayoutParams();
        winnerTag0Params.height = tagHeight;
        winnerTag0Params.width = tagHeight * 50 / 34;
        winnerTag0Params.leftMargin = tagHeight * -10 / 34;
        winnerTag0Params.topMargin = tagHeight * -18 / 34;
        applyScaledText(((TextView)findViewById(ViewIds.seat0Name)), 12);

        slotWidth = scaleToWidth(50);
        slotParams = (FrameLayout.LayoutParams)findViewById(ViewIds.seat3Slot).getLayoutParams();
        slotParams.width = slotWidth;
        slotParams.height = slotWidth;
        findViewById(ViewIds.seat3Photo).setPadding(scaleToWidth(5), scaleToWidth(5), scaleToWidth(5), scaleToWidth(5));

        tagHeight = scaleToWidth(34);
        FrameLayout.LayoutParams winnerTag3Params = (FrameLayout.LayoutParams)findViewById(ViewIds.seat3Tag).getLayoutParams();
        winnerTag3Params.height = tagHeight;
        winnerTag3Params.width = tagHeight * 50 / 34;
        winnerTag3Params.leftMargin = tagHeight * -10 / 34;
        winnerTag3Params.topMargin = tagHeight * -18 / 34;
        applyScaledText(((TextView)findViewById(ViewIds.seat3Name)), 12);

        slotWidth = scaleToWidth(50);
        slotParams = (FrameLayout.LayoutParams)findViewById(ViewIds.seat2Slot).getLayoutParams();
        slotParams.width = slotWidth;
        slotParams.height = slotWidth;
        findViewById(ViewIds.seat2Photo).setPadding(scaleToWidth(5), scaleToWidth(5), scaleToWidth(5), scaleToWidth(5));

        tagHeight = scaleToWidth(34);
        FrameLayout.LayoutParams winnerTag2Params = (FrameLayout.LayoutParams)findViewById(ViewIds.seat2Tag).getLayoutParams();
        winnerTag2Params.height = tagHeight;
        winnerTag2Params.width = tagHeight * 50 / 34;
        winnerTag2Params.leftMargin = tagHeight * -10 / 34;
        winnerTag2Params.topMargin = tagHeight * -18 / 34;
        applyScaledText(((TextView)findViewById(ViewIds.seat2Name)), 12);

        slotWidth = scaleToWidth(50);
        slotParams = (FrameLayout.LayoutParams)findViewById(ViewIds.seat1Slot).getLayoutParams();
        slotParams.width = slotWidth;
        slotParams.height = slotWidth;
        findViewById(ViewIds.seat1Photo).setPadding(scaleToWidth(5), scaleToWidth(5), scaleToWidth(5), scaleToWidth(5));

        tagHeight = scaleToWidth(34);
        FrameLayout.LayoutParams winnerTag1Params = (FrameLayout.LayoutParams)findViewById(ViewIds.seat1Tag).getLayoutParams();
        winnerTag1Params.height = tagHeight;
        winnerTag1Params.width = tagHeight * 50 / 34;
        winnerTag1Params.leftMargin = tagHeight * -10 / 34;
        winnerTag1Params.topMargin = tagHeight * -20 / 34;
        applyScaledText(((TextView)findViewById(ViewIds.seat1Name)), 12);

        applyScaledText(((TextView)findViewById(ViewIds.headerText)), 15);
        applyScaledText(((TextView)findViewById(ViewIds.seat0Total)), 16);
        applyScaledText(((TextView)findViewById(ViewIds.seat3Total)), 16);
        applyScaledText(((TextView)findViewById(ViewIds.seat2Total)), 16);
        applyScaledText(((TextView)findViewById(ViewIds.seat1Total)), 16);
        applyScaledText(((TextView)findViewById(ViewIds.captionText)), 14);

        // The close button is square, and its top margin is 40/50 of its size.
        int closeButtonSize = scaleToWidth(50);
        FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams)findViewById(ViewIds.closeButton).getLayoutParams();
        closeButtonParams.height = closeButtonSize;
        closeButtonParams.width = closeButtonSize;
        closeButtonParams.topMargin = (closeButtonSize * 40 / 50);

        // Continue is 120/38 as wide as it is tall. Exit copies Continue's computed size and
        // margins, so Continue's params must be set first.
        int continueButtonHeight = scaleToWidth(38);
        LinearLayout.LayoutParams continueButtonParams = (LinearLayout.LayoutParams)findViewById(ViewIds.continueButton).getLayoutParams();
        continueButtonParams.height = continueButtonHeight;
        continueButtonParams.width = continueButtonHeight * 120 / 38;
        continueButtonParams.topMargin = continueButtonHeight * 4 / 38;
        continueButtonParams.rightMargin = continueButtonHeight * 10 / 38;
        findViewById(ViewIds.continueButton).setPadding(0, 0, 0, scaleToWidth(3));
        applyScaledText(((TextView)findViewById(ViewIds.continueButton)), 20);
        // Continue and Exit get their click listeners here, not in populateViews, so they respond
        // only after scaleLayout has run.
        findViewById(ViewIds.continueButton).setOnClickListener(this);

        LinearLayout.LayoutParams exitButtonParams = (LinearLayout.LayoutParams)findViewById(ViewIds.exitButton).getLayoutParams();
        exitButtonParams.height = continueButtonHeight;
        exitButtonParams.width = continueButtonParams.width;
        exitButtonParams.topMargin = continueButtonParams.topMargin;
        exitButtonParams.rightMargin = continueButtonParams.rightMargin;
        findViewById(ViewIds.exitButton).setPadding(0, 0, 0, scaleToWidth(3));
        applyScaledText(((TextView)findViewById(ViewIds.exitButton)), 20);
        findViewById(ViewIds.exitButton).setOnClickListener(this);

    }

    /**
     * Handles all three buttons. A click is accepted only after the debounce gap, and each
     * accepted click plays the tap sound before the branch runs.
     */
    @Override
    public void onClick(View view) {
        // Ignore repeated clicks within the debounce interval
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_DEBOUNCE_MS) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        soundPlayer.onTap();
        // Close and Exit both finish with the slide-out animation. Only a game-screen opening,
        // with a live gameHandler, then sends message code 5 to PlayingActivity.
        if (view == closeButton || view == exitButton) {
            finish();
            overridePendingTransition(0, AttrIds.slideOut);

            if (openFromButton || PlayingActivity.gameHandler == null)
                return;

            Message closedMessage = new Message();
            closedMessage.what = 5;
            PlayingActivity.gameHandler.sendMessage(closedMessage);
            Log.d("finished", "scorecard_closed");
        } else if (view == continueButton) {
            continuePressed = true;
            GamePreferences.setLostCoins(GamePreferences.getChips() - GamePreferences.getStartingCoins());
            GamePreferences.setGamePlayed(true);
            finish();
            overridePendingTransition(0, AttrIds.slideOut);
            Message message = new Message();
            message.what = 2;
            PlayingActivity.gameHandler.sendMessage(message);
            Log.d("finished playing", "scorecard_closed");
        }
    }

    /**
     * The order matters: layout first, then the view fields, then the adapter that needs
     * scoreList, then scaling, then the close handler. The prompts are deferred by 500 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, onCreate stops before inflating the layout, so instance is never
        // set for this object.
        if (restartIfProcessChanged()) return;
        setContentView(MenuIds.scoreboardScreen);
        instance = this;

        openFromButton = getIntent().getBooleanExtra("openFromButtonClick", false);

        rounds = gameState.roundScores;
        populateViews();
        setupAdapter();
        scaleLayout();
        createCloseHandler();

        soundPlayer = AdManager.getInstance(getApplicationContext());

        Log.d("Adapter Data => ", rounds.toString());

        // Runs on the main looper 500 ms after creation. The level-up dialog and the winner check
        // both read preferences and GameState at that moment, not at creation time.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                if (GamePreferences.isShowLevel()) {
                    GamePreferences.setShowLevel(false);
                    // The cast applies to getLevel() before the multiplication, so level 7 gives 7
                    // * 100 = 700 coins. The flag is cleared first, so the dialog appears once per
                    // level-up.
                    long reward = (int) GamePreferences.getInstance().getLevel() * 100;
                    showCollectDialog("CONGRATULATIONS! YOUR LEVEL IS UP, COLLECT YOUR " + GameState.getInstance().formatCompact(reward) + " COINS", reward);
                }

                // The same condition populateViews uses: the end-of-game checks run only when
                // GameState.roundCount equals the number of recorded rounds.
                if (GameState.roundCount == gameState.roundScores.size()) {
                    scheduleWinnerDialog();
                }
            }
        }, 500);

    }

    /**
     * Set to true only in onClick's Continue branch.
     */
    boolean continuePressed = false;

    /**
     * Clears the static reference so later getInstance calls return null instead of this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * A new reviewManager is created before each call, and the request result is handled in
     * onFlowRequested.
     */
    public void startReviewFlow() {
        // Requests review info asynchronously; reviewManager must already be set, and the
        // completed task, successful or not, goes to onFlowRequested.
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> onFlowRequested(task));
    }

    // Launches the flow only when none is already running
    private void onFlowRequested(Task<ReviewInfo> task) {
        // GameState.reviewFlowRunning blocks a second launch while one is running, and nothing is launched
        // once the activity is finishing.
        if (task.isSuccessful() && !GameState.reviewFlowRunning && !isFinishing()) {
            // The flag is raised before launching. onFlowFinished clears it when the launch task
            // completes, and TaskFailureListener clears it when the task fails.
            GameState.reviewFlowRunning = true;
            ReviewInfo reviewInfo = task.getResult();
            Task launchTask = reviewManager.launchReviewFlow(this, reviewInfo);
            launchTask.addOnCompleteListener(finished -> onFlowFinished(finished));
            launchTask.addOnFailureListener(new TaskFailureListener(this));
        }
    }

    /**
     * Static, and it ignores the task's outcome; its only effect is clearing the shared running
     * flag.
     */
    private static void onFlowFinished(Task task) {
        GameState.reviewFlowRunning = false;
    }

    /**
     * Only the flag is updated; the views are not rebuilt, so button visibility stays as
     * populateViews set it when the activity was created.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        openFromButton = intent.getBooleanExtra("openFromButtonClick", false);
    }

    /**
     * Shows a non-cancelable dialog. Later only plays the tap and dismisses. Rate Now opens the
     * market: link for this package and falls back to the web store address when no app handles
     * that link. The dialog is shown only while the activity is not finishing.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.dialogTheme));
        builder.setMessage(getResources().getString(StringIds.rateMessage))
                .setCancelable(false)
                .setNegativeButton(getResources().getString(StringIds.rateLater), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AdManager.getInstance(Scoreboard.this).onTap();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(getResources().getString(StringIds.rateNow), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AdManager.getInstance(Scoreboard.this).onTap();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + getPackageName()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + getPackageName()));
                            startActivity(intent);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.setIcon(RawIds.appIcon);
        AlertDialog alert = builder.create();
        alert.setTitle(getResources().getString(StringIds.rateTitle));
        if (!isFinishing() && getIntent() != null) {
            alert.show();
        }
    }

    /**
     * Runs only when seat 0 sorts first, including when it ties for lowest, as the tag check does.
     */
    private void scheduleWinnerDialog() {
        // Uses the same stable ascending sort as showWinnerTag, so it only proceeds when seat 0
        // has the lowest total or ties for it.
        ArrayList<SeatScore> scores = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            SeatScore score = new SeatScore(i, gameState.seatTotals[i]);
            scores.add(i, score);
        }
        Collections.sort(scores, new Comparator<SeatScore>() {
            public int compare(SeatScore o1, SeatScore o2) {
                if (o1.score < o2.score)
                    return -1;
                else if (o1.score > o2.score)
                    return 1;
                else
                    return 0;
            }
        });
        if (scores.get(0).seat == 0) {
            // Runs 300 ms later, and gamesWon is read then. The two checks never match the same
            // count: 60 starts the review flow, 45 shows the rate dialog, and 50 shows neither.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    int gamesWon = GamePreferences.getInstance().getGamesWon();
                    // gamesWon % 30 == 0 also matches 0, so the review flow runs at 0, 3, 30, 60 and
                    // so on.
                    if (gamesWon % 30 == 0 || gamesWon == 3) {
                        // A new ReviewManager is stored in the static field just before
                        // startReviewFlow, which depends on it being set.
                        reviewManager = ReviewManagerFactory.create(Scoreboard.this);
                        startReviewFlow();
                    }
                    // Matches 15, 45, 75 and so on; the gamesWon == 15 test adds no extra case.
                    if (gamesWon % 30 == 15 || gamesWon == 15) {
                        showRateDialog();
                    }

                }
            }, 300);
        }
    }

}
