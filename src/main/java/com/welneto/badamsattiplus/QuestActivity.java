/*
 * Shows one scrollable list of either achievements or quests, chosen by the intent extra read in
 * onCreate, which then sets the title, sizes the panel and builds the list. buildQuestItems pairs
 * each enum constant with a title from a string array by index and wraps it in a QuestItem, whose
 * progress and completion are read live from GamePreferences. QuestAdapter sizes every row in
 * proportion to the screen width through scaleToWidth and enables a row's claim button only when
 * that item is at 100 percent and not yet claimed. Claiming adds chips, marks the item completed,
 * refreshes the list and shows a reward dialog. The close handler and the claim buttons share the
 * lastActionTime timestamp, so taps within 600 ms of each other are ignored.
 */
package com.welneto.badamsattiplus;

import app.promo.AdManager;
import app.promo.Achievement;
import app.promo.GameState;
import app.promo.Quest;

import app.dialog.DialogAction;
import app.dialog.MessageDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import utility.GamePreferences;

public class QuestActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Set in onCreate before scaleLayout and initRecyclerView, which both read it to pick the
     * title margin and the data source.
     */
    boolean showAchievements;

    class QuestAdapter extends RecyclerView.Adapter {
        /**
         * Scratch fields that bindView overwrites for each child view, so they hold no state
         * between binds.
         */
        FrameLayout.LayoutParams frameParams;
        int itemSize;
        LinearLayout.LayoutParams linearParams;
        /**
         * Caches the row's child views once per inflated row so binding does no lookups.
         */
        public class QuestViewHolder extends RecyclerView.ViewHolder {
            Button actionButton;
            FrameLayout badgeContainer;
            ImageView badge;
            TextView descriptionText;
            ImageView icon;
            ProgressBar progressBar;
            TextView rewardText;
            LinearLayout root;
            TextView titleText;

            public QuestViewHolder(View view) {
                super(view);
                root = (LinearLayout) view.findViewById(R.id.itemRoot);
                icon = (ImageView) view.findViewById(R.id.itemIcon);
                actionButton = (Button) view.findViewById(R.id.claimButton);
                titleText = (TextView) view.findViewById(R.id.itemTitle);
                descriptionText = (TextView) view.findViewById(R.id.itemDescription);
                progressBar = (ProgressBar) view.findViewById(R.id.itemProgress);
                badgeContainer = (FrameLayout) view.findViewById(R.id.rewardContainer);
                badge = (ImageView) view.findViewById(R.id.rewardIcon);
                rewardText = (TextView) view.findViewById(R.id.rewardText);
            }
        }

        /**
         * Raw list whose entries are QuestItem objects, which getItem casts back.
         */
        ArrayList items;
        boolean isAchievement;

        public QuestAdapter(ArrayList items, boolean isAchievement) {
            this.items = items;
            this.isAchievement = isAchievement;
        }

        @Override
        public QuestViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new QuestViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quest, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindView((QuestViewHolder) viewHolder, i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Sizes every child from a base value, then fills the texts and sets the button state for
         * position i.
         */
        public void bindView(QuestViewHolder questViewHolder, final int i) {
            itemSize = scaleToWidth(52);
            linearParams = (LinearLayout.LayoutParams) questViewHolder.root.getLayoutParams();
            // Each value is a ratio of its base, so if scaleToWidth(52) returned 104 the row would
            // be 920 wide with a 10 bottom margin and 104 high.
            linearParams.width = itemSize * 460 / 52;
            linearParams.bottomMargin = itemSize * 5 / 52;
            linearParams.height = itemSize;
            questViewHolder.root.setPadding(scaleToWidth(11), 0, scaleToWidth(11), 0);
            itemSize = scaleToWidth(36);
            linearParams = (LinearLayout.LayoutParams) questViewHolder.icon.getLayoutParams();
            linearParams.width = itemSize * 37 / 36;
            linearParams.rightMargin = itemSize * 10 / 36;
            linearParams.height = itemSize;
            itemSize = scaleToWidth(40);
            linearParams = (LinearLayout.LayoutParams) questViewHolder.badgeContainer.getLayoutParams();
            linearParams.height = itemSize;
            linearParams.width = itemSize * 42 / 40;
            linearParams.leftMargin = itemSize * 10 / 40;
            itemSize = scaleToWidth(17);
            frameParams = (FrameLayout.LayoutParams) questViewHolder.badge.getLayoutParams();
            frameParams.width = itemSize;
            frameParams.height = itemSize;
            frameParams.bottomMargin = itemSize * 8 / 17;
            ((FrameLayout.LayoutParams) questViewHolder.rewardText.getLayoutParams()).topMargin = scaleToWidth(9);
            applyScaledText(questViewHolder.rewardText, 12);
            itemSize = scaleToWidth(33);
            linearParams = (LinearLayout.LayoutParams) questViewHolder.actionButton.getLayoutParams();
            linearParams.width = itemSize * 100 / 33;
            linearParams.leftMargin = itemSize * 10 / 33;
            linearParams.height = itemSize;
            applyScaledText(questViewHolder.actionButton, 18);
            applyScaledText(questViewHolder.titleText, 13);
            applyScaledText(questViewHolder.descriptionText, 11);
            itemSize = scaleToWidth(10);
            linearParams = (LinearLayout.LayoutParams) questViewHolder.progressBar.getLayoutParams();
            linearParams.height = itemSize;
            // Each getItem(i) call reads progress afresh from GamePreferences, so the texts
            // reflect the stored values at bind time.
            questViewHolder.titleText.setText(getItem(i).getTitle());
            questViewHolder.descriptionText.setText(getItem(i).getProgressText());
            questViewHolder.rewardText.setText(GameState.formatCompact(getItem(i).getReward()));
            questViewHolder.progressBar.setProgress(getItem(i).getPercent());
            questViewHolder.actionButton.setText(getString(getItem(i).isCompleted() ? R.string.claimed : R.string.claim));
            // The button is live only when the item is unclaimed and at least 100 percent; the
            // early return skips the listener for disabled rows.
            if (getItem(i).isCompleted() || getItem(i).getPercent() < 100) {
                questViewHolder.actionButton.setEnabled(false);
                questViewHolder.actionButton.setBackgroundResource(R.drawable.claim_button_disabled);
                return;
            }
            questViewHolder.actionButton.setBackgroundResource(R.drawable.claim_button_enabled);
            questViewHolder.actionButton.setEnabled(true);
            questViewHolder.actionButton.setVisibility(View.VISIBLE);
            questViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same lastActionTime as the activity's onClick, so a claim too soon
                    // after the close tap, or a double tap on claim, is dropped.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Ignore clicks within 600 ms of the previous one.
                    if (elapsedRealtime - lastActionTime < 600L) {
                    } else {
                        lastActionTime = SystemClock.elapsedRealtime();
                        AdManager.getInstance(QuestActivity.this).onButtonClick();
                        // claim() runs before notifyDataSetChanged so that the rebind sees the
                        // item as completed and shows it disabled with the claimed label.
                        getItem(i).claim();
                        notifyDataSetChanged();
                        showRewardDialog(getItem(i).getReward());
                    }
                }
            });
        }

        /**
         * Throws ClassCastException if the list holds anything other than QuestItem.
         */
        QuestItem getItem(int i) {
            return (QuestItem) items.get(i);
        }
    }

    /**
     * Holds the fixed data of one quest or achievement; progress and completion are not stored
     * here but looked up by key in GamePreferences on every call.
     */
    private class QuestItem {
        private final String key;
        private final long reward;
        private final int target;
        private final String title;

        public QuestItem(String key, String title, long reward, int target) {
            this.key = key;
            this.title = title;
            this.reward = reward;
            this.target = target;
        }

        public boolean isCompleted() {
            return GamePreferences.isAchievementCompleted(key);
        }

        public void claim() {
            // Adds the reward to the current chip total, then records the key as completed, which
            // is what disables the button on the next bind.
            GamePreferences.setChips(GamePreferences.getChips() + getReward());
            GamePreferences.setAchievementCompleted(getKey(), true);
        }

        public long getReward() {
            return reward;
        }

        public int getProgress() {
            return GamePreferences.getProgress(key);
        }

        public String getProgressText() {
            // With progress 3 and target 10 this gives an opening parenthesis, the prefix string,
            // 3, the separator string, 10 and a closing parenthesis.
            return "(" + QuestActivity.this.getStringById(R.string.progress_prefix) + getProgress() + QuestActivity.this.getStringById(R.string.progress_separator) + target + ")";
        }

        public String getKey() {
            return key;
        }

        public int getPercent() {
            // Integer division truncates, so progress 7 of target 20 gives 35 and 19 of 20 gives
            // 95; progress above the target gives more than 100, and a target of 0 throws
            // ArithmeticException.
            return (getProgress() * 100) / target;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Sizes the panel, title, list area and close button as ratios of width-scaled base values, so
     * the layout keeps its proportions on any screen.
     */
    private void scaleLayout() {
        int size = scaleToWidth(320);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.questPanel).getLayoutParams();
        // If scaleToWidth(320) returned 640, the panel would be 1000 by 640 with margins of 20 on
        // every side.
        params.width = (size * 500) / 320;
        params.height = size;
        int margin = (size * 10) / 320;
        params.setMargins(margin, margin, margin, margin);
        params = (FrameLayout.LayoutParams) findViewById(R.id.titleText).getLayoutParams();
        // Achievements and quests use different title top margins, so showAchievements must be set
        // before this runs.
        params.topMargin = scaleToWidth(showAchievements ? 19 : 14);
        applyScaledText((TextView) findViewById(R.id.titleText), 27);
        size = scaleToWidth(230);
        params = (FrameLayout.LayoutParams) findViewById(R.id.listContainer).getLayoutParams();
        // The list area keeps a 2:1 ratio, 460 by 230 in base units, with a top margin of 25 in
        // the same units.
        params.width = (460 * size) / 230;
        params.topMargin = (size * 25) / 230;
        params.height = size;
        params = (FrameLayout.LayoutParams) findViewById(R.id.closeButton).getLayoutParams();
        size = scaleToWidth(45);
        params.height = size;
        params.width = size;
        // The close button is square, 45 by 45 in base units, with its top margin at 38/45 of its
        // size.
        params.topMargin = (size * 38) / 45;
        // This listener is replaced when initRecyclerView later sets the activity as the close
        // button's listener, so the debounced onClick is the one in use.
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(getApplicationContext()).onButtonClick();
                finish();
                overridePendingTransition(0, R.anim.close_exit);
            }
        });
    }

    /**
     * Builds rows in enum declaration order, taking title i from the matching string array; the
     * array needs at least as many entries as there are enum constants or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private ArrayList buildQuestItems(boolean achievements) {
        ArrayList items = new ArrayList();
        int i = 0;
        String[] stringArray;
        Achievement[] achievementArr;
        if (achievements) {
            stringArray = getResources().getStringArray(R.array.achievement_titles);
            achievementArr = Achievement.values();
            while (i < achievementArr.length) {
                Achievement achievement = achievementArr[i];
                items.add(new QuestItem(achievement.key, stringArray[i], achievement.chips, achievement.target));
                i++;
            }
        } else {
            stringArray = getResources().getStringArray(R.array.quest_titles);
            Quest[] quests = Quest.values();
            while (i < quests.length) {
                Quest quest = quests[i];
                items.add(new QuestItem(quest.key, stringArray[i], quest.chips, quest.target));
                i++;
            }
        }
        return items;
    }

    private void initRecyclerView() {
        // Replaces the listener set in scaleLayout, so closing goes through the 600 ms check in
        // onClick.
        findViewById(R.id.closeButton).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.questList);
        // The list is vertical and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The same flag picks both the data and the adapter's isAchievement value.
        recyclerView.setAdapter(new QuestAdapter(buildQuestItems(showAchievements), showAchievements));
    }

    /**
     * Shows a message dialog whose title states the reward amount; its OK button reports the
     * collection to AdManager before dismissing.
     */
    public void showRewardDialog(long reward) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessage(getResources().getString(R.string.reward_dialog_heading));
        messageDialog.setTitle("Congratulations! " + reward + " Coins Added in Your Account.");
        messageDialog.setSecondaryButton("OK", R.drawable.ok_button_background, new DialogAction() {
            @Override
            public void onAction(Dialog dialog) {
                // The report happens on OK, not when the chips are added in claim.
                AdManager.getInstance(QuestActivity.this).onRewardCollected();
                dialog.dismiss();
            }
        });
        messageDialog.showWithAnimation();
    }

    @Override
    public void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Taps less than 600 ms after the last accepted action do nothing; only accepted taps
        // update lastActionTime and count as button clicks.
        if (elapsedRealtime - lastActionTime >= 600L) {
            lastActionTime = SystemClock.elapsedRealtime();
            AdManager.getInstance(this).onButtonClick();
            // The close button is the only view wired to this listener, and closing uses a custom
            // exit animation.
            if (view.getId() == R.id.closeButton) {
                finish();
                overridePendingTransition(0, R.anim.close_exit);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only when restartIfProcessChanged returns false; otherwise the activity is
        // left without content.
        if (!restartIfProcessChanged()) {
            setContentView(R.layout.activity_quest);
            // A missing extra defaults to true, so the screen shows achievements unless the caller
            // passes false.
            if (getIntent().getBooleanExtra("isAchievements", true)) {
                this.showAchievements = true;
                ((TextView) findViewById(R.id.titleText)).setText(R.string.achievements_title);
            } else {
                this.showAchievements = false;
                ((TextView) findViewById(R.id.titleText)).setText(R.string.quests_title);
            }
            // scaleLayout must come after showAchievements is set, and initRecyclerView after
            // scaleLayout so that its close listener is the final one.
            scaleLayout();
            initRecyclerView();
        }
    }
}
