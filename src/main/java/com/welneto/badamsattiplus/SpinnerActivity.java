/*
 * Runs a reward wheel screen where the spin button either uses the stored free spin at once or,
 * when none remain, posts a JSON message carrying spinMode through the static spinHandler, which
 * checks the network, asks for confirmation, shows a rewarded ad and then spins. spinWheel picks a
 * random segment, animates wheel and pointer through ten turns plus that segment's angle, and on
 * finish adds the paired reward to the chip count, shows a reward dialog and records achievement
 * and quest progress. The spin and close buttons are disabled when the animation starts and
 * re-enabled only from the reward dialog's OK button.
 */
package com.welneto.badamsattiplus;

import app.promo.Achievement;
import app.promo.AchievementBanner;
import app.promo.AdManager;
import app.promo.Quest;
import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.MenuIds;
import app.resources.RawIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.resources.StyleIds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import handler.DelayedHandler;

import com.makeramen.roundedimageview.RoundedImageView;

import ads.ResultCallback;
import app.dialog.DialogAction;
import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

public class SpinnerActivity extends BaseActivity {
    /**
     * The handler acts only on messages whose "sm" value equals this field, and the spin button
     * always sends this same value.
     */
    public static int spinMode = 1;
    public static DelayedHandler spinHandler;
    Button spinButton;
    RoundedImageView wheelImage;
    ImageView pointerImage;


    AdManager adManager;

    /**
     * Thirteen angles in 30 degree steps, one more than the rewards, so 360 can only come from the
     * random start in onCreate, where it looks the same as 0.
     */
    int[] wheelAnglesArray = new int[]{0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330, 360};
    /**
     * Paired by index with wheelAnglesArray, so index 2 stops the wheel at 60 degrees and pays 800
     * chips.
     */
    int[] wheelRewardsArray = new int[]{350, 100, 800, 950, 750, 400, 250, 1000, 650, 500, 700, 200};


    /**
     * Duration of the whole spin AnimatorSet in milliseconds.
     */
    int spinTime = 5000;
    private void initSpinHandler(){
        // The static field is replaced on every onCreate and cleared in this screen's onDestroy.
        // handleMessage reparses msg.obj through toString, so a message without an integer "sm"
        // ends in the JSONException catch and is dropped.
        spinHandler = new DelayedHandler(this, "SpinHandler"){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    // Messages with any other mode are ignored without feedback.
                    if (jsonObject.getInt("sm") == spinMode) {
                        // Network is checked here before the dialog and again on its positive
                        // button, since the connection can drop while the dialog is open.
                        if (GamePreferences.isNetworkAvailable(getApplicationContext())) {
                            showConfirmDialog();
                        } else {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getString(StringIds.noInternet), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void startGlowAnimation() {
        ImageView glowImage = findViewById(ViewIds.glowImage);
        glowImage.setVisibility(View.VISIBLE);
        glowImage.setBackgroundResource(DrawableIds.glowAnimation);
        AnimationDrawable glowAnimation = (AnimationDrawable) glowImage.getBackground();
        // Passing false for restart makes the drawable visible without resetting its frame
        // sequence before start runs.
        glowAnimation.setVisible(true, false);
        glowAnimation.start();
    }

    private void showConfirmDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.dialogTheme));
        AlertDialog alertDialog = builder.create();

        alertDialog.setTitle(getString(StringIds.confirmTitle));
        // Not cancelable, so back or an outside tap cannot close it, and only the two buttons
        // dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.setIcon(RawIds.appIcon);
        alertDialog.setMessage(getString(StringIds.confirmMessage));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringIds.positiveButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (GamePreferences.isNetworkAvailable(getApplicationContext())) {
                    showAdThenSpin();
                } else {
                    Toast.makeText(SpinnerActivity.this, getString(StringIds.noInternet), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringIds.negativeButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        alertDialog.show();
    }



    private void spinWheel() {
        adManager.onSpinStart();
        Random rand = new Random();
        // nextInt(12) yields 0 to 11, so the 360 entry of the angle table is never a spin target.
        final int index = rand.nextInt(wheelRewardsArray.length);


        // ten full turns, then the angle of the chosen segment
        long finalRotation = (360 * 10) + wheelAnglesArray[index];
        // A single target value animates from the current rotation, so with index 3 the wheel goes
        // from its 0 to 360 start to 3600 + 90 = 3690 degrees.
        ObjectAnimator imageFrameAnimator = ObjectAnimator.ofFloat(wheelImage, View.ROTATION, finalRotation);
        ObjectAnimator pointerFrameAnimator = ObjectAnimator.ofFloat(pointerImage, View.ROTATION, finalRotation);
        // Alpha keyframes fade the pointer in, hold it fully visible, and fade it back to 0 by the
        // end of the spin.
        ObjectAnimator pointerAlphaFrameAnimator = ObjectAnimator.ofFloat(pointerImage, View.ALPHA, 0, 0.5f, 1, 1, 1, 1, 1, 0.8f, 0.5f, 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(imageFrameAnimator, pointerFrameAnimator, pointerAlphaFrameAnimator);
        set.setDuration(spinTime);


        // A tension of 0.25 gives a slight backward pull before the spin and a small overshoot
        // past the target before it settles.
        set.setInterpolator(new AnticipateOvershootInterpolator(0.25f));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dropping the ten full turns, 3690 back to 90, leaves the same visible position
                // but keeps the next spin starting below 360, so it again covers about ten turns.
                wheelImage.setRotation(wheelAnglesArray[index]);
                pointerImage.setRotation(wheelAnglesArray[index]);

                final int reward = wheelRewardsArray[index];
                // Chips are credited before the dialog appears, so the reward stays even if OK is
                // never pressed.
                GamePreferences.getInstance().setChips(GamePreferences.getInstance().getChips() + reward);

                MessageDialog messageDialog = new MessageDialog(SpinnerActivity.this);
                messageDialog.setMessage(getResources().getString(StringIds.rewardTitle));
                messageDialog.setTitle("Congratulations! " + reward + " Coins Added in Your Account.");
                messageDialog.setPrimaryButton("OK", DrawableIds.okButton, new DialogAction() {
                    @Override
                    public void onAction(Dialog dialog) {
                        adManager.onButtonClick();
                        dialog.dismiss();
                        spinButton.setClickable(true);
                        // The button image again follows the free spin count, which the spin
                        // button handler has already set to 0 before a free spin.
                        spinButton.setBackgroundResource(GamePreferences.getFreeSpins() <= 0 ? DrawableIds.spinButtonAd : DrawableIds.spinButtonFree);
                        findViewById(ViewIds.closeButton).setClickable(true);
                    }
                });
                messageDialog.showWithAnimation();

                ArrayList<String> messageList = new ArrayList<>();
                Achievement achievement = Achievement.a_SpinTheWheel;
                // Description text is added only when addProgress returns true, so the banner can
                // receive an empty list.
                if (GamePreferences.addProgress(achievement.key, 1)) {
                    messageList.add(achievement.getDescription(SpinnerActivity.this));
                }
                Quest quest = Quest.q_SpinTheWheel;
                if (GamePreferences.addProgress(quest.key, 1)) {
                    messageList.add(quest.getDescription(SpinnerActivity.this));
                }
                new AchievementBanner(SpinnerActivity.this, messageList, null);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Locking both buttons at start stops a second spin or leaving the screen while
                // the wheel turns.
                spinButton.setBackgroundResource(DrawableIds.spinButtonDisabled);
                spinButton.setClickable(false);
                findViewById(ViewIds.closeButton).setClickable(false);
            }

        });

        set.start();


    }

    private void sendSpinMessage(int mode) {
        JSONObject payload = new JSONObject();
        try {
            // The mode is wrapped in JSON because the handler rebuilds a JSONObject from
            // msg.obj.toString() and reads "sm" from it.
            payload.put("sm", mode);
            Message msg = new Message();
            msg.obj = payload;
            spinHandler.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setupViews(){

        spinButton = findViewById(ViewIds.spinButton);
        {
            spinButton.setBackgroundResource(GamePreferences.getFreeSpins() <= 0 ? DrawableIds.spinButtonAd : DrawableIds.spinButtonFree);
        }
        pointerImage= findViewById(ViewIds.pointerImage);
        wheelImage = findViewById(ViewIds.wheelImage);

        {
            // The wheel frame is square, 300 base units converted by scaleToWidth.
            int width = scaleToWidth(300);
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) findViewById(ViewIds.wheelFrame).getLayoutParams());
            layoutParams.height = width;
            layoutParams.width = width;
        }
        {
            int padding = scaleToWidth(27);
            findViewById(ViewIds.wheelImage).setPadding(padding, padding, padding, padding);
            findViewById(ViewIds.pointerImage).setPadding(padding, padding, padding, padding);
        }
        {
            int baseSize = 70;
            // 70 + 70 * 30 / 70 = 100 base units, so the spin button is a 100 unit square.
            int width = scaleToWidth(baseSize + (baseSize * 30 / 70));
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) findViewById(ViewIds.spinButton).getLayoutParams());
            layoutParams.height = width;
            layoutParams.width = width;
        }
        {
            int baseSize = 50;
            int width = scaleToWidth(baseSize);
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) findViewById(ViewIds.closeButton).getLayoutParams());
            layoutParams.height = width;
            layoutParams.width = width;

            // The margin is a fifth of the scaled close button size, so a 50 pixel button gets 10
            // pixel top and right margins.
            int margin = width * 10 / 50;
            layoutParams.rightMargin = layoutParams.topMargin = margin;
        }



        findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adManager.onButtonClick();
                finish();
                overridePendingTransition(0, AttrIds.exitAnimation);
            }
        });
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //prevent doing action too fast
                if (SystemClock.elapsedRealtime() - lastActionTime < 600)
                    return;
                lastActionTime = SystemClock.elapsedRealtime();


                adManager.onButtonClick();
                Log.d("spinner", "true");
                // With no free spin the ad path starts through the handler. Otherwise the free
                // spin is spent by setting the count to 0 and the wheel spins at once, without a
                // network check or an ad.
                if (GamePreferences.getFreeSpins() <= 0){
                    sendSpinMessage(spinMode);
                } else {
                    GamePreferences.setFreeSpins(0);
                    spinWheel();
                }

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restartIfProcessChanged returns true, onCreate stops here and no views, handler or
        // ad manager are set up.
        if (restartIfProcessChanged()) return;

        setContentView(MenuIds.activitySpinner);
        Log.d("spinner", "true getSpinner" + GamePreferences.getFreeSpins());
        setupViews();
        // Created after the views because its messages open dialogs for this activity, and the
        // spin button needs spinHandler set before a tap with no free spin.
        initSpinHandler();


        {
            Random rand = new Random();
            // The start angle uses all thirteen entries, unlike spinWheel, and the pointer copies
            // it so both begin aligned.
            int wheelNumber = rand.nextInt(wheelAnglesArray.length);
            wheelImage.setRotation(wheelAnglesArray[wheelNumber]);
            pointerImage.setRotation(wheelImage.getRotation());
        }

        startGlowAnimation();


        // Assigned last. The listeners that use it run only after onCreate returns.
        adManager = AdManager.getInstance(getApplicationContext());


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer spinner screen may already have set its own handler; only this screen's goes.
        if (spinHandler != null && spinHandler.getActivity() == this) {
            spinHandler = null;
        }
    }

    /**
     * Only onComplete is overridden, so the progress updates and the spin happen only when the ad
     * callback reports completion.
     */
    public void showAdThenSpin() {
        //showing ad first.
        GamePreferences.getInstance().adHelper.showRewardedAd(new ResultCallback() {
            @Override
            public void onComplete() {
                super.onComplete();
                ArrayList<String> messageList = new ArrayList<>();
                Achievement achievement = Achievement.a_WatchAds;
                if (GamePreferences.addProgress(achievement.key, 1)) {
                    messageList.add(achievement.getDescription(SpinnerActivity.this));
                }
                Quest quest = Quest.q_WatchAds;
                if (GamePreferences.addProgress(quest.key, 1)) {
                    messageList.add(quest.getDescription(SpinnerActivity.this));
                }
                new AchievementBanner(SpinnerActivity.this, SpinnerActivity.this.getWindow(), messageList, null);

                spinWheel();
            }
        });
    }

}
