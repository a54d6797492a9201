/*
 * Builds a non-cancelable dialog offering the coin reward for a streak day and shows it at once,
 * unless the owning activity is finishing. The constructor clamps the streak into the reward table
 * and fills the day label and the compact amount. It wires both buttons to finish, which closes
 * the dialog and then passes the fixed amount to whichever listener was registered through the
 * chaining setters.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.promo.GameState;
import app.resources.StyleIds;
import com.welneto.badamsattiplus.R;

/**
 * The daily reward for the current streak. It shows itself once built; Collect and Claim hand the
 * day's amount to their listener and close it.
 */
public class RewardDialog extends Dialog {
    /** Coins for day 1 to day 7 of a streak; longer streaks keep the last amount. */
    public static final long[] DAILY_REWARDS = {500, 1000, 1500, 2000, 3000, 4000, 5000};

    public interface RewardListener {
        void onReward(long rewardAmount);
    }

    private final long amount;
    private RewardListener collectListener;
    private RewardListener claimListener;

    public RewardDialog(Activity activity, int streak) {
        super(activity, StyleIds.dialogTheme);
        // Clamps the streak to 0..6. For example, streak -2 gives day 0 (DAY 1, 500 coins), streak
        // 3 gives DAY 4 (2000), and streak 10 gives DAY 7 (5000).
        int day = Math.min(Math.max(streak, 0), DAILY_REWARDS.length - 1);
        amount = DAILY_REWARDS[day];
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reward_dialog);
        setCancelable(false);
        ((TextView) findViewById(R.id.rewardDay)).setText("DAY " + (day + 1));
        ((TextView) findViewById(R.id.rewardAmount)).setText(GameState.formatCompact(amount));
        findViewById(R.id.rewardCollect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(collectListener);
            }
        });
        findViewById(R.id.rewardClaim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(claimListener);
            }
        });
        // On a finishing activity the dialog is built but never shown, so its buttons cannot be
        // tapped.
        if (!activity.isFinishing()) {
            getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
            show();
        }
    }

    /**
     * Dismisses first, so the listener runs with the dialog already closed. With no listener, a
     * tap only closes it.
     */
    private void finish(RewardListener listener) {
        dismiss();
        if (listener != null) {
            listener.onReward(amount);
        }
    }

    /**
     * The dialog is already showing when the constructor returns, so listeners chained after it
     * only need to be in place before the first tap.
     */
    public RewardDialog setOnCollectListener(RewardListener listener) {
        collectListener = listener;
        return this;
    }

    public RewardDialog setOnClaimListener(RewardListener listener) {
        claimListener = listener;
        return this;
    }
}
