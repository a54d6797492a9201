/*
 * Runs the main menu screen of a card game. onCreate creates the ad helper, the game-service
 * helper and a message handler, then sizes the views from design units, schedules a nightly
 * reminder, and may show the rate prompt and the daily reward. It also starts the wheel animation,
 * checks for an in-app update and requests a push token. Every button goes through one debounced
 * onClick, which opens other screens, toggles the settings panel or starts a round. Most state
 * lives in the GamePreferences and GameState singletons; the ad helper sits on GamePreferences and
 * serves the reward, result and play flows here. Each onResume refreshes the badges and the
 * profile header, and 300 ms later shows a result dialog if a round was played.
 */
package com.welneto.badamsattiplus;

import app.promo.AchievementBanner;
import app.promo.AdManager;
import app.promo.Achievement;
import app.promo.GameState;
import app.promo.Quest;

import app.resources.AttrIds;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.MenuIds;
import app.resources.RawIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import app.dialog.DialogAction;
import app.dialog.MessageDialog;
import app.dialog.RewardDialog;

import ads.AdCallback;
import ads.AdHelper;
import ads.AdListener;
import ads.GameServiceHelper;
import ads.ResultCallback;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.mediationsdk.IronSource;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import utility.GamePreferences;
import utility.LocalNotification;


/**
 * Acts as its own click listener: the buttons registered in setupViews and applyLayoutSizes all
 * route to onClick. There, one 600 ms debounce on lastActionTime covers every button and is shared
 * with the buttons of the result dialog.
 */
public class Dashboard extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no dashboard
	 * is alive, and callers must check for it.
	 */
	public static Dashboard instance;

	/**
	 * Static so code outside this activity can post to it. createMessageHandler replaces it each
	 * time a dashboard is created.
	 */
	public static Handler messageHandler;

	/**
	 * Taken from elapsedRealtime in onCreate: milliseconds since boot, unaffected by changes to
	 * the wall clock.
	 */
	public static long launchTime;
	/**
	 * Set true when the profile, quests or achievements screen is opened. onResume resets it and
	 * shows one interstitial on the way back.
	 */
	public static boolean reopenedFromScreen;
	Animation slideOutAnimation;
	Animation slideInAnimation;
	FrameLayout settingsPanel;

	/**
	 * Singleton captured at construction. The play branch clears its roundScores and reads the
	 * stake from it, and onResume checks its lowCoinsPending flag.
	 */
	GameState gameState = GameState.getInstance();
	/**
	 * Inputs to saveProgress. All six start at 0, and saveProgress is the only code here that
	 * reads them.
	 */
	int lastSavedScore = 0, lastSavedStreak = 0, lastSavedBonus = 0,
			storedScore, storedStreak, storedBonus;
	/**
	 * Built while the activity object is constructed on the main thread, so it posts to the main
	 * looper. onResume uses it for the delayed result check.
	 */
	Handler delayHandler = new Handler();
	/**
	 * Assigned in checkForAppUpdate. completeFlexibleUpdate dereferences it, and that method is
	 * reached only through updateListener, which is registered on this same manager.
	 */
	private AppUpdateManager appUpdateManager;
	private static final int UPDATE_REQUEST_CODE = 100;
	/**
	 * Used here only to play the click and coin sounds. It must be assigned before any click
	 * handler or dialog action runs, and onCreate does this before setupViews.
	 */
	AdManager clickHelper;
	/**
	 * Created in initGameService. It serves sign-in and sign-out, activity results with codes 1000
	 * and 1004, and the refresh triggered by message 7.
	 */
	private GameServiceHelper gameServiceHelper;
	/**
	 * Holds the frame animation taken from the spinner button's background in
	 * startLoadingAnimation.
	 */
	private AnimationDrawable loadingAnimation;
	/**
	 * Registered in checkForAppUpdate. Every state other than DOWNLOADED is only logged.
	 */
	private final InstallStateUpdatedListener updateListener = new InstallStateUpdatedListener() {
		@Override
		public void onStateUpdate(InstallState installState) {
			Log.d("inappupdate", "onStateUpdate: " + installState.installStatus());
			// DOWNLOADED means the flexible download begun in checkForAppUpdate has finished, so
			// the update can now be installed.
			if (installState.installStatus() == InstallStatus.DOWNLOADED) {
				completeFlexibleUpdate();
			}
		}
	};

	/** Creates the ad helper and starts loading ads once its SDK is ready. */
	private void initAdSdk() {

		// The helper is stored on the GamePreferences singleton, and every ad call in this class
		// reaches it there. It is assigned synchronously, before onCreate reaches
		// checkDailyStreak, whose collect action calls showInterstitial on it.
		GamePreferences.getInstance().adHelper = new AdHelper(
				Dashboard.this,
				new AdListener() {
					@Override
					public void onInitSuccess() {
						super.onInitSuccess();
						// A callback that arrives after the activity has begun finishing is
						// ignored, so no ad loading starts for a closing screen.
						if (!isFinishing()) {
							// runOnUiThread runs the block at once on the UI thread, or posts it
							// there, so the Handler created inside is bound to the main looper
							// either way.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.d("ADS_INTERSTITIAL__",
											"sdkInitSuccess: google");
									// After one second the load chain starts: interstitial, then
									// rewarded, then offerwall, then banner. Each step runs
									// whether the previous load succeeded or failed.
									new Handler().postDelayed(
											new Runnable() {
												@Override
												public void run() {
													loadInterstitialAd();
												}
											}, 1000);
								}
							});
						}
					}
				});
	}

	/**
	 * Both listeners add chips, clear the pending flag and raise the streak by one. Collect adds
	 * the plain amount and then shows an interstitial; claim adds double and shows no ad. Example:
	 * a reward of 500 adds 500 through collect or 1000 through claim, and a streak of 2 becomes 3
	 * either way.
	 */
	private void showDailyRewardDialog() {
		// The dialog receives the streak as it stands now, so checkDailyStreak must reset or keep
		// it before calling this.
		new RewardDialog(Dashboard.this,
				GamePreferences.getRewardStreak())
				.setOnCollectListener(new RewardDialog.RewardListener() {
					@Override
					public void onReward(long rewardAmount) {
						GamePreferences.getInstance().setChips(GamePreferences.getInstance().getChips()
								+ rewardAmount);
						// The coin label updates only when the floating text ends, so the chips
						// must be credited first, as they are on the line above.
						showCoinGainAnimation(rewardAmount);
						GamePreferences.setDailyRewardPending(false);
						GamePreferences.setRewardStreak(GamePreferences
								.getRewardStreak() + 1);
						// The chips are credited before the ad is shown, so the ad's result cannot
						// change the reward.
						GamePreferences.getInstance().adHelper.showInterstitial(new ResultCallback() {
							@Override
							public void onResult(boolean result) {
								super.onResult(result);
							}
						});
					}
				}).setOnClaimListener(new RewardDialog.RewardListener() {
					@Override
					public void onReward(long rewardAmount) {
						GamePreferences.getInstance().setChips(
								GamePreferences.getInstance().getChips()
										+ (rewardAmount * 2));
						showCoinGainAnimation(rewardAmount * 2);
						GamePreferences.setDailyRewardPending(false);
						GamePreferences.setRewardStreak(GamePreferences
								.getRewardStreak() + 1);
					}
				});
	}

	/**
	 * Runs after setContentView in onCreate. Every lookup here depends on the inflated dashboard
	 * layout and would return null without it.
	 */
	private void setupViews() {
		slideOutAnimation = AnimationUtils.loadAnimation(this, AttrIds.slideOut);
		slideInAnimation = AnimationUtils.loadAnimation(this, AttrIds.slideIn);
		// onClick has no branch for settingsContent. Registering it makes it consume taps, so a
		// tap inside the panel's content does not reach settingsPanel, whose own tap closes the
		// panel. Such taps still play the click sound and restart the debounce.
		findViewById(ViewIds.settingsContent)
				.setOnClickListener(this);

		settingsPanel = findViewById(ViewIds.settingsPanel);
		settingsPanel.setOnClickListener(this);
		// The panel starts hidden. settingsBtn toggles it, and a tap on the panel outside its
		// content hides it again.
		settingsPanel.setVisibility(View.GONE);

		findViewById(ViewIds.settingsBtn)
				.setOnClickListener(this);
		findViewById(ViewIds.rateBtn)
				.setOnClickListener(this);

		findViewById(ViewIds.signInBtn)
				.setOnClickListener(this);

		findViewById(ViewIds.helpBtn)
				.setOnClickListener(this);

		findViewById(ViewIds.watchVideoBtn)
				.setOnClickListener(this);
		findViewById(ViewIds.profileBtn)
				.setOnClickListener(this);

		findViewById(ViewIds.achievementsBtn)
				.setOnClickListener(this);
		findViewById(ViewIds.questsBtn)
				.setOnClickListener(this);
		findViewById(ViewIds.spinnerBtn)
				.setOnClickListener(this);
		findViewById(ViewIds.playBtn)
				.setOnClickListener(this);
		findViewById(ViewIds.freeCoinsBtn)
				.setOnClickListener(this);
		findViewById(ViewIds.customTableBtn)
				.setOnClickListener(this);

		BaseActivity.applyScaledText(findViewById(ViewIds.userNameTxt),
				14);
		TextView levelText = findViewById(ViewIds.levelTxt);
		levelText.setPadding(0, 0, scaleToHeight(10), 0);
		BaseActivity.applyScaledText(levelText, 10);
		BaseActivity.applyScaledText(findViewById(ViewIds.coinsTxt),
				19);
		// Disabled so the bar only displays the value that updateProfileHeader sets.
		findViewById(ViewIds.levelProgress).setEnabled(false);
		findViewById(ViewIds.whatsappBtn)
				.setOnClickListener(this);

		BaseActivity.applyScaledText(
				findViewById(ViewIds.soundTxt), 20);
		BaseActivity.applyScaledText(
				findViewById(ViewIds.vibrationTxt), 20);

		Button feedbackButton = findViewById(ViewIds.feedbackBtn);
		BaseActivity.applyScaledText(feedbackButton, 20);
		feedbackButton.setOnClickListener(this);

		Button shareButton = findViewById(ViewIds.shareBtn);
		BaseActivity.applyScaledText(shareButton, 16);
		shareButton.setOnClickListener(this);

		Button privacyButton = findViewById(ViewIds.privacyBtn);
		BaseActivity.applyScaledText(privacyButton, 16);
		privacyButton.setOnClickListener(this);

		((CheckBox) findViewById(ViewIds.soundCheckBox))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView,
							final boolean isChecked) {
						// Fires only when the checked state actually changes, including setChecked
						// calls from the settings branch of onClick. Each change plays a click and
						// stores the new value in GamePreferences.
						clickHelper.playClickSound();
						GamePreferences.getInstance().setSoundEnabled(isChecked);
					}
				});
		((CheckBox) findViewById(ViewIds.vibrationCheckBox))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView,
							final boolean isChecked) {
						clickHelper.playClickSound();
						// Same pattern as the sound box: each real state change writes the
						// vibration setting to GamePreferences.
						GamePreferences.getInstance().setVibration(isChecked);
					}
				});

	}

	/**
	 * Returns the live dashboard, or null before onCreate and after onDestroy.
	 */
	public static Dashboard getInstance() {
		return instance;
	}

	/**
	 * A successful package lookup means the app is installed, and NameNotFoundException means it
	 * is not. On Android 11 and later the lookup sees only packages this app may query, and any
	 * other package reads as not installed.
	 */
	private boolean isPackageInstalled(String packageName, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Third step of the load chain. Banner loading follows whichever callback fires.
	 */
	private void loadOfferwallAd() {
		if (GamePreferences.getInstance().adHelper != null) {
			GamePreferences.getInstance().adHelper.loadOfferwall(new AdCallback() {
				@Override
				public void onFailed() {
					super.onFailed();
					loadBannerAd();
				}

				@Override
				public void onLoaded() {
					super.onLoaded();
					loadBannerAd();
				}
			});
		}
	}

	/**
	 * First step, started by initAdSdk one second after SDK init. Every step checks adHelper for
	 * null, and the chain stops silently when it is missing.
	 */
	private void loadInterstitialAd() {
		if (GamePreferences.getInstance().adHelper != null) {

			GamePreferences.getInstance().adHelper.loadInterstitial(new AdCallback() {
				@Override
				public void onFailed() {
					super.onFailed();
					Log.d("ADS_INTERSTITIAL__", "load fail Interstital Ad:");
					// A failed interstitial load does not stop the chain; the rewarded load starts
					// just as it does after success.
					loadRewardedAd();

				}

				@Override
				public void onLoaded() {
					super.onLoaded();
					Log.d("ADS_INTERSTITIAL__",
							"load success Interstital Ad:");
					loadRewardedAd();
				}
			});
		}
	}

	/**
	 * Second step of the chain. The offerwall load follows either outcome.
	 */
	private void loadRewardedAd() {
		if (GamePreferences.getInstance().adHelper != null) {

			GamePreferences.getInstance().adHelper.loadRewarded(new AdCallback() {
				@Override
				public void onFailed() {
					super.onFailed();
					Log.d("ADS_INTERSTITIAL__", "load fail Reward Ad:");
					loadOfferwallAd();
				}

				@Override
				public void onLoaded() {
					super.onLoaded();
					Log.d("ADS_INTERSTITIAL__", "load success Reward Ad:");
					loadOfferwallAd();
				}
			});
		}
	}

	/**
	 * Last step. Both callbacks only call super, so the chain ends here.
	 */
	private void loadBannerAd() {
		if (GamePreferences.getInstance().adHelper != null) {
			GamePreferences.getInstance().adHelper.loadBanner(new AdCallback() {
				@Override
				public void onFailed() {
					super.onFailed();

				}

				@Override
				public void onLoaded() {
					super.onLoaded();

				}
			});
		}
	}

	private void createMessageHandler() {
		// With no explicit Looper the handler binds to the thread that runs onCreate, the main
		// thread, so callbacks run there. Only code 7 does work, and only when the helper exists
		// and reports a signed-in user. Returning true marks every message as handled, including
		// other codes.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 7) {
					Log.d("INFO. ", "Handler in DASHBOARD 1");
					if (gameServiceHelper != null && gameServiceHelper.isSignedIn()) {
						gameServiceHelper.refreshData();
					}
				}
				return true;
			}
		});
	}

	/**
	 * MessageDialog's setMessage fills the title view and its setTitle the message text.
	 */
	private void showNotEnoughCoinsDialog(String title,
			String message) {

		// Cancel only dismisses the dialog. Buy coins dismisses it and opens CoinMarket; both
		// buttons play the click sound first.
		MessageDialog dialog = new MessageDialog(
				Dashboard.this);
		dialog.setMessage(title);
		dialog.setTitle(message);
		dialog.setPrimaryButton("CANCEL", DrawableIds.buttonPrimary,
				new DialogAction() {
					@Override
					public void onAction(Dialog shownDialog) {
						clickHelper.playClickSound();
						shownDialog.dismiss();
						overridePendingTransition(0, AttrIds.slideOut);
					}
				});
		dialog.setSecondaryButton("BUY COINS", DrawableIds.buttonPrimary,
				new DialogAction() {
					@Override
					public void onAction(Dialog shownDialog) {
						clickHelper.playClickSound();
						shownDialog.dismiss();
						Intent i = new Intent(
								Dashboard.this,
								CoinMarket.class);
						startActivity(i);
						overridePendingTransition(AttrIds.screenEnter,
								0);
					}
				});
		dialog.showWithAnimation();
	}

	/**
	 * Every size starts from design units: one dimension is scaled with scaleToWidth, and the
	 * other follows from the design ratio by integer division. Example: if scaleToWidth(315)
	 * returns 630, the frame becomes 630 high and 940 wide (630*470/315), with 20 on each margin
	 * (630*10/315). A true flag selects the won title and message, false the lost ones, and
	 * coinsAmount is shown as given.
	 */
	private void showRewardResultDialog(String coinsAmount, boolean rewardOrPenalty) {
		int winningDialogHeight = 315;
		int winningDialogWidth = 470;

		int winningDialogTitleHeight = 230;
		int winningDialogTitleWidth = 430;

		int winningDialogLineHeight = 30;
		int winningDialogLineWidth = 150;

		int winningDialogCoinsWidth = 20;

		int winningDialogOkButtonHeight = 37;
		int winningDialogOkButtonWidth = 100;

		int winningDialogCloseButtonWidth = 45;
		// Not cancelable, so only the close, watch-ad and buy-coins buttons can dismiss it.
		final Dialog dialogWinningInfo = new Dialog(Dashboard.this,
				StyleIds.dialogTheme);
		dialogWinningInfo
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogWinningInfo.setContentView(MenuIds.dialogReward);
		dialogWinningInfo.setCancelable(false);

		dialogWinningInfo.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;

		FrameLayout.LayoutParams winningDialogLayoutParams = (FrameLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.dialogFrame).getLayoutParams();
		// cToWidth is reused for each element in turn as its scaled height, and the width and
		// margins are derived from it.
		int cToWidth = scaleToWidth(winningDialogHeight);
		winningDialogLayoutParams.height = cToWidth;
		winningDialogLayoutParams.width = (cToWidth * winningDialogWidth)
				/ winningDialogHeight;
		int tempMargin = (cToWidth * 10) / winningDialogHeight;

		winningDialogLayoutParams.bottomMargin = tempMargin;
		winningDialogLayoutParams.rightMargin = tempMargin;
		winningDialogLayoutParams.topMargin = tempMargin;

		winningDialogLayoutParams.leftMargin = tempMargin;

		FrameLayout.LayoutParams winningDialogElementsLayoutParams = (FrameLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.dialogTitle).getLayoutParams();
		winningDialogElementsLayoutParams.topMargin = scaleToWidth(18);
		BaseActivity.applyScaledText(dialogWinningInfo
				.findViewById(ViewIds.dialogTitle), 25);

		winningDialogElementsLayoutParams = (FrameLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.dialogContent).getLayoutParams();
		cToWidth = scaleToWidth(winningDialogTitleHeight);
		winningDialogElementsLayoutParams.height = cToWidth;
		winningDialogElementsLayoutParams.width = (cToWidth * winningDialogTitleWidth)
				/ winningDialogTitleHeight;
		winningDialogElementsLayoutParams.topMargin = (cToWidth * 25)
				/ winningDialogTitleHeight;
		BaseActivity.applyScaledText(
				dialogWinningInfo.findViewById(ViewIds.dialogMessage),
				18);

		LinearLayout.LayoutParams winningDialogElementsLinearLayoutParams = (LinearLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.coinsRow).getLayoutParams();
		cToWidth = scaleToWidth(winningDialogLineHeight);
		winningDialogElementsLinearLayoutParams.height = cToWidth;
		winningDialogElementsLinearLayoutParams.width = (cToWidth * winningDialogLineWidth)
				/ winningDialogLineHeight;
		winningDialogElementsLinearLayoutParams.bottomMargin = (cToWidth * 7)
				/ winningDialogLineHeight;
		winningDialogElementsLinearLayoutParams.topMargin = (cToWidth * 2)
				/ winningDialogLineHeight;

		winningDialogElementsLinearLayoutParams = (LinearLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.dialogCoinsIcon).getLayoutParams();
		cToWidth = scaleToWidth(winningDialogCoinsWidth);
		winningDialogElementsLinearLayoutParams.height = cToWidth;
		winningDialogElementsLinearLayoutParams.width = cToWidth;
		winningDialogElementsLinearLayoutParams.rightMargin = (cToWidth * 5)
				/ winningDialogCoinsWidth;
		BaseActivity.applyScaledText(dialogWinningInfo
				.findViewById(ViewIds.coinsAmountTxt), 20);

		winningDialogElementsLinearLayoutParams = (LinearLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.dialogHint).getLayoutParams();
		// The hint's height is set first, and its bottom margin is 5/27 of that height; a scaled
		// height of 54 gives a margin of 10.
		winningDialogElementsLinearLayoutParams.height = scaleToWidth(27);
		winningDialogElementsLinearLayoutParams.bottomMargin = (winningDialogElementsLinearLayoutParams.height * 5)
				/ 27;
		dialogWinningInfo.findViewById(ViewIds.dialogHint).setPadding(0, 0, 0,
				scaleToWidth(3));

		BaseActivity.applyScaledText(dialogWinningInfo
				.findViewById(ViewIds.dialogHint), 16);

		FrameLayout.LayoutParams winningDialogElementsFrameLayoutParams = (FrameLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.leftBtnHolder).getLayoutParams();
		// Both button holders use the same 180:125 ratio; a scaled height of 250 gives a width of
		// 360.
		winningDialogElementsFrameLayoutParams.height = scaleToWidth(125);
		winningDialogElementsFrameLayoutParams.width = (winningDialogElementsFrameLayoutParams.height * 180)
				/ 125;

		winningDialogElementsFrameLayoutParams = (FrameLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.rightBtnHolder).getLayoutParams();
		winningDialogElementsFrameLayoutParams.height = scaleToWidth(125);
		winningDialogElementsFrameLayoutParams.width = (winningDialogElementsFrameLayoutParams.height * 180)
				/ 125;

		winningDialogElementsFrameLayoutParams = (FrameLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.watchAdBtn).getLayoutParams();
		cToWidth = scaleToWidth(winningDialogOkButtonHeight);
		winningDialogElementsFrameLayoutParams.height = cToWidth;
		winningDialogElementsFrameLayoutParams.width = (cToWidth * winningDialogOkButtonWidth)
				/ winningDialogOkButtonHeight;
		winningDialogElementsFrameLayoutParams.bottomMargin = (cToWidth * 7)
				/ winningDialogOkButtonHeight;

		BaseActivity.applyScaledText(dialogWinningInfo
				.findViewById(ViewIds.watchAdBtn), 17);
		dialogWinningInfo.findViewById(ViewIds.watchAdBtn)
				.setPadding(0, 0, 0, scaleToWidth(6));

		winningDialogElementsFrameLayoutParams = (FrameLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.buyCoinsBtn).getLayoutParams();
		cToWidth = scaleToWidth(winningDialogOkButtonHeight);
		winningDialogElementsFrameLayoutParams.height = cToWidth;
		winningDialogElementsFrameLayoutParams.width = (cToWidth * winningDialogOkButtonWidth)
				/ winningDialogOkButtonHeight;
		winningDialogElementsFrameLayoutParams.bottomMargin = (cToWidth * 7)
				/ winningDialogOkButtonHeight;

		BaseActivity.applyScaledText(dialogWinningInfo
				.findViewById(ViewIds.buyCoinsBtn), 17);
		dialogWinningInfo.findViewById(ViewIds.buyCoinsBtn)
				.setPadding(0, 0, 0, scaleToWidth(6));

		winningDialogElementsFrameLayoutParams = (FrameLayout.LayoutParams) dialogWinningInfo
				.findViewById(ViewIds.closeBtn).getLayoutParams();
		// The close button is square, with its top margin at 40/45 of its side.
		cToWidth = scaleToWidth(winningDialogCloseButtonWidth);
		winningDialogElementsFrameLayoutParams.height = cToWidth;
		winningDialogElementsFrameLayoutParams.width = cToWidth;
		winningDialogElementsFrameLayoutParams.topMargin = (cToWidth * 40)
				/ winningDialogCloseButtonWidth;

		((TextView) dialogWinningInfo.findViewById(ViewIds.coinsAmountTxt))
				.setText(coinsAmount);
		if(rewardOrPenalty){
			((TextView) dialogWinningInfo.findViewById(ViewIds.dialogTitle))
					.setText(StringIds.rewardWonTitle);
			((TextView) dialogWinningInfo.findViewById(ViewIds.dialogMessage))
					.setText(StringIds.rewardWonMessage);
		}else{
			((TextView) dialogWinningInfo.findViewById(ViewIds.dialogTitle))
					.setText(StringIds.rewardLostTitle);
			((TextView) dialogWinningInfo.findViewById(ViewIds.dialogMessage))
					.setText(StringIds.rewardLostMessage);
		}

		dialogWinningInfo.findViewById(ViewIds.closeBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This debounce shares lastActionTime with onClick and the other dialog
						// buttons, so any tap within 600 ms of the last accepted one is dropped.
						// Example: taps at 1000 ms and 1400 ms leave only the first acting.
						final long now = SystemClock.elapsedRealtime();

						if (now - lastActionTime < 600L) {
							return;
						}
						lastActionTime = SystemClock.elapsedRealtime();

						clickHelper.playClickSound();
						// The dialog is dismissed only once the interstitial reports a result, so
						// it stays up behind the ad. This needs adHelper to be non-null.
						GamePreferences.getInstance().adHelper.showInterstitial(new ResultCallback() {
							@Override
							public void onResult(boolean result) {
								super.onResult(result);
								dialogWinningInfo.dismiss();
							}
						});
					}
				});
		dialogWinningInfo.findViewById(ViewIds.watchAdBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final long now = SystemClock.elapsedRealtime();

						if (now - lastActionTime < 600L) {
							return;
						}
						lastActionTime = SystemClock.elapsedRealtime();

						clickHelper.playClickSound();
						// The watch-ad confirmation is opened before this dialog is dismissed, so
						// both exist for a moment.
						showWatchAdDialog();
						dialogWinningInfo.dismiss();
					}
				});
		dialogWinningInfo.findViewById(ViewIds.buyCoinsBtn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final long now = SystemClock.elapsedRealtime();

						if (now - lastActionTime < 600L) {
							return;
						}
						lastActionTime = SystemClock.elapsedRealtime();

						clickHelper.playClickSound();
						// Dismissed before CoinMarket starts, so returning from the market does
						// not show the result dialog again.
						dialogWinningInfo.dismiss();

						Intent i = new Intent(Dashboard.this,
								CoinMarket.class);
						startActivity(i);
						overridePendingTransition(AttrIds.screenEnter, 0);
					}
				});

		// Showing on a finishing activity's window would throw, and the isShowing check keeps the
		// same dialog from being shown twice.
		if (!isFinishing() && !dialogWinningInfo.isShowing()) {
			// Show without focus so the dialog takes over the activity's system UI flags
			dialogWinningInfo
					.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialogWinningInfo.show();
			// Copies the activity's current system UI visibility flags onto the dialog's decor
			// view right after show.
			dialogWinningInfo
					.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							getWindow().getDecorView()
									.getSystemUiVisibility());
			// Clearing the flag after show returns normal focus and key input to the dialog.
			dialogWinningInfo
					.getWindow()
					.clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			overridePendingTransition(AttrIds.screenEnter, 0);
		}
	}

	/**
	 * MessageDialog's setMessage fills the title view and its setTitle the message text. The third
	 * argument labels the button that finishes this activity.
	 */
	private void showExitDialog(String title,
			String message, String quitButtonLabel) {
		MessageDialog dialog = new MessageDialog(
				Dashboard.this);
		dialog.setMessage(title);
		dialog.setTitle(message);
		dialog.setSecondaryButton("Keep Playing", DrawableIds.buttonPrimary,
				new DialogAction() {
					@Override
					public void onAction(Dialog shownDialog) {
						shownDialog.dismiss();
					}
				});
		dialog.setPrimaryButton(quitButtonLabel, DrawableIds.buttonSecondary,
				new DialogAction() {
					@Override
					public void onAction(Dialog shownDialog) {
						clickHelper.playClickSound();
						// Finishing leads to onDestroy, which clears instance and calls
						// saveProgress.
						shownDialog.cancel();
						finish();
					}
				});
		dialog.showWithAnimation();
	}

	/**
	 * Called from maybeShowRatePrompt. The rate button opens the store and marks the app rated; No
	 * Thanks only cancels.
	 */
	private void showRateDialog() {
		MessageDialog dialog = new MessageDialog(
				Dashboard.this);
		dialog.setMessage(getResources().getString(StringIds.rateTitle));
		dialog.setTitle("If you enjoy playing Badamsatti Plus, Would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support.");
		dialog.setSecondaryButton("Rate BadamSatti", DrawableIds.buttonPrimary,
				new DialogAction() {
					@Override
					public void onAction(Dialog shownDialog) {
						clickHelper.playClickSound();
						// Without a network neither store page is opened and the rated flag stays
						// false, so the prompt can return on a later launch.
						if (GamePreferences.isNetworkAvailable(getApplicationContext())) {
							try {
								// The market scheme targets the store app. If no activity handles
								// it, startActivity throws ActivityNotFoundException and the
								// store's web listing opens instead.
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

							// Set as soon as the store opens, whether or not a rating is left.
							// After that, maybeShowRatePrompt shows nothing.
							GamePreferences.getInstance().setRated(true);
						} else {
							Toast.makeText(getApplicationContext(),
									getApplicationContext().getString(StringIds.noInternet),
									Toast.LENGTH_SHORT).show();
						}

						shownDialog.dismiss();
					}
				});
		dialog.setPrimaryButton("No Thanks", DrawableIds.buttonSecondary,
				new DialogAction() {
					@Override
					public void onAction(Dialog shownDialog) {
						clickHelper.playClickSound();
						shownDialog.cancel();
					}
				});
		dialog.showWithAnimation();
	}

	/**
	 * isAvatarSelected decides whether the avatar string is read as a drawable resource name or as
	 * an image file path. Any failure in either branch, OutOfMemoryError included, is printed and
	 * leaves the old background. The level, progress, coin and name views below are updated either
	 * way.
	 */
	private void updateProfileHeader(RoundedImageView profileImg) {

		try {
			if (GamePreferences.isAvatarSelected()) {
				// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws; the
				// catch below handles it.
				profileImg
						.setBackground(getResources().getDrawable(
								getResources().getIdentifier(
										GamePreferences.getInstance().getAvatar(),
										"drawable", getPackageName())));
			} else {
				// decodeFile returns null for an unreadable file, so compress then throws a
				// NullPointerException that the catch below handles.
				Bitmap avatarBitmap = BitmapFactory.decodeFile(GamePreferences.getInstance()
						.getAvatar());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Re-encoded as JPEG at quality 20, decoded again, then scaled to a quarter of
				// each side; 800 by 600 becomes 200 by 150.
				avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
				byte[] jpegBytes = out.toByteArray();

				Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0,
						jpegBytes.length);
				Bitmap resized = Bitmap.createScaledBitmap(bitmap,
						bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
				profileImg.setBackground(new BitmapDrawable(getResources(),
						resized));
			}

		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
		}

		Log.d("LEVEL ", (GamePreferences.getInstance().getLevel()) + "");

		// The fractional part of the level is the progress toward the next level: a level of 3.45
		// gives 0.45, a progress of 45 and the label "Lv. 3".
		float levelFraction = GamePreferences.getInstance()
				.getLevel() % 1;
		Log.d("LEVEL 2 ", (levelFraction) + "");
		int levelIntProgress = (int) (levelFraction * 100);
		Log.d("LEVEL 3 ", (levelIntProgress) + "");
		((TextView) findViewById(ViewIds.levelTxt))
				.setText("Lv. "
						+ ((int) Math.floor(
								GamePreferences.getLevel())));
		((ProgressBar) findViewById(ViewIds.levelProgress))
				.setProgress(levelIntProgress);
		((TextView) findViewById(ViewIds.coinsTxt))
				.setText(GameState.getInstance()
						.formatCompact(GamePreferences.getChips()));

		((TextView) findViewById(ViewIds.userNameTxt))
				.setText(GameState.getInstance()
						.shortenName(GamePreferences.getUsername()));
	}

	/**
	 * Sets a daily broadcast to LocalNotification at 21:00 local time, repeating every 24 hours.
	 */
	private void scheduleDailyReminder() {
		PendingIntent notificationIntent;
		// From Android 12 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
		// added there; older versions pass no flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			notificationIntent = PendingIntent.getBroadcast(this, 0,
					new Intent(this, LocalNotification.class),
					PendingIntent.FLAG_UPDATE_CURRENT
							| PendingIntent.FLAG_IMMUTABLE);
		} else {
			notificationIntent = PendingIntent.getBroadcast(this, 0,
					new Intent(this, LocalNotification.class), 0);
		}
		// The same request code and target return the same PendingIntent each time. setRepeating
		// replaces an alarm that uses the same PendingIntent, so repeated launches keep a single
		// alarm.
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 9 + 12); // (set it for evening 9 PM)
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		// Repeat every 24 hours, starting tomorrow if today's time has passed
		long triggerAtMillis = calendar.getTimeInMillis();
		long nowMillis = now.getTimeInMillis();
		// Launching at 20:15 fires first at 21:00 today; launching at 22:30 moves the first alarm
		// to 21:00 tomorrow. From API 19 on, repeating alarms are inexact, so delivery may drift.
		if (triggerAtMillis >= nowMillis) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis,
					AlarmManager.INTERVAL_DAY, notificationIntent);
		} else {
			calendar.add(Calendar.DATE, 1);
			triggerAtMillis = calendar.getTimeInMillis();
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis,
					AlarmManager.INTERVAL_DAY, notificationIntent);
		}

	}

	/**
	 * Clears each quest's progress key. checkDailyStreak calls this only when a new day starts.
	 */
	private void resetQuestProgress() {
		for (int i = 0; i < Quest.values().length; i++) {
			GamePreferences.resetProgress(
					Quest.values()[i].key);
		}
	}

	private void applyLayoutSizes() {
		// Each cast must match the parent layout's LayoutParams type; moving a view into a
		// different kind of parent makes its cast throw ClassCastException.
		ViewGroup.MarginLayoutParams lp = (FrameLayout.LayoutParams) findViewById(ViewIds.backgroundImg)
				.getLayoutParams();
		// The background keeps a 1.77 aspect ratio and covers the game area, overflowing on one
		// side. Example: 1280 by 800 gives 1280/1.77, about 723, which is below 800, so the height
		// is 800 and the width is 1416. 1920 by 1080 gives about 1084.7, which is not below 1080,
		// so the width is 1920 and the height 1084.
		if ((GamePreferences.getGameWidthLandscape() / 1.77f) < GamePreferences
				.getGameHeightLandscape()) {
			lp.height = GamePreferences.getGameHeightLandscape();
			lp.width = (int) (((GamePreferences.getGameHeightLandscape() * 1.77f)));
		} else {
			lp.width = GamePreferences.getGameWidthLandscape();
			lp.height = (int) (lp.width / 1.77f);
		}

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.topBar)
				.getLayoutParams();
		// From here on each view takes a scaled height, and its width and margins follow from
		// design ratios by integer division.
		lp.height = BaseActivity.scaleToWidth(80);
		lp.leftMargin = lp.rightMargin = (lp.height * 10) / 80;
		findViewById(ViewIds.topBar).setPadding(0, 0, 0,
				BaseActivity.scaleToWidth(5));

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.profileBtn)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(60);
		// With a scaled height of 120 the profile button becomes 286 wide (120*143/60), with a
		// left margin of 40.
		lp.width = (lp.height * 143) / 60;
		lp.leftMargin = (lp.height * 20) / 60;

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.profileImg)
				.getLayoutParams();
		lp.height = lp.width = BaseActivity.scaleToWidth(52);

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.levelIcon)
				.getLayoutParams();
		lp.height = lp.width = BaseActivity.scaleToWidth(57);

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.profileFrame)
				.getLayoutParams();
		lp.height = lp.width = BaseActivity.scaleToWidth(57);

		lp = (RelativeLayout.LayoutParams) findViewById(ViewIds.levelProgress)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(10);
		// The level bar is 6.5 times as wide as it is high; a height of 20 gives a width of 130, a
		// top margin of 4 and a left margin of 6.
		lp.width = (lp.height * 65) / 10;
		lp.topMargin = (lp.height * 2) / 10;
		lp.leftMargin = (lp.height * 3) / 10;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.watchVideoBtn)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(60);
		lp.width = (lp.height * 143) / 60;
		lp.leftMargin = (lp.height * 20) / 60;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.coinsIcon)
				.getLayoutParams();
		lp.height = lp.width = BaseActivity.scaleToWidth(57);

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.settingsBtn)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(57);
		lp.width = (lp.height * 52) / 57;
		lp.rightMargin = (lp.height * 20) / 57;
		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.rateBtn)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(57);
		lp.width = (lp.height * 52) / 57;
		lp.rightMargin = (lp.height * 10) / 57;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.helpBtn)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(57);
		lp.width = (lp.height * 52) / 57;
		lp.rightMargin = (lp.height * 10) / 57;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.signInBtn)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(57);
		lp.width = (lp.height * 52) / 57;
		lp.rightMargin = (lp.height * 10) / 57;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.customTableBtn)
				.getLayoutParams();
		// The three large menu buttons share the same 160:163 ratio. Play and free coins also get
		// a left margin of 40/163 of their height, which spaces them from the button before.
		lp.height = BaseActivity.scaleToWidth(163);
		lp.width = (lp.height * 160) / 163;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.playBtn)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(163);
		lp.width = (lp.height * 160) / 163;
		lp.leftMargin = (lp.height * 40) / 163;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.freeCoinsBtn)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(163);
		lp.width = (lp.height * 160) / 163;
		lp.leftMargin = (lp.height * 40) / 163;

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.settingsContent)
				.getLayoutParams();
		// The settings content is 247:312; a height of 624 gives a width of 494, a right margin of
		// 60 and a top margin of 30.
		lp.height = BaseActivity.scaleToWidth(312);
		lp.width = (lp.height * 247) / 312;
		lp.rightMargin = (lp.height * 30) / 312;
		lp.topMargin = (lp.height * 15) / 312;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.whatsappBtn)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(45);
		lp.width = (lp.height * 200) / 45;
		lp.topMargin = (lp.height * 30) / 45;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.divider1)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(15);
		lp.width = (lp.height * 235) / 15;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.divider2)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(15);
		lp.width = (lp.height * 235) / 15;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.divider3)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(15);
		lp.width = (lp.height * 235) / 15;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.divider4)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(15);
		lp.width = (lp.height * 235) / 15;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.soundTxt)
				.getLayoutParams();
		lp.width = scaleToWidth(130);

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.soundCheckBox)
				.getLayoutParams();
		lp.height = scaleToWidth(36);
		lp.width = (lp.height * 80) / 36;

		lp.leftMargin = (lp.height * 5) / 36;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.vibrationTxt)
				.getLayoutParams();
		lp.width = scaleToWidth(130);

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.vibrationCheckBox)
				.getLayoutParams();
		lp.height = scaleToWidth(36);
		lp.width = (lp.height * 80) / 36;
		lp.leftMargin = (lp.height * 5) / 36;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.feedbackBtn)
				.getLayoutParams();
		lp.height = scaleToWidth(46);
		lp.width = (lp.height * 113) / 46;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.privacyBtn)
				.getLayoutParams();
		lp.height = scaleToWidth(46);
		lp.width = (lp.height * 113) / 46;

		lp = (LinearLayout.LayoutParams) findViewById(ViewIds.shareBtn)
				.getLayoutParams();
		lp.height = scaleToWidth(46);
		lp.width = (lp.height * 113) / 46;

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.spinnerStand)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(90);
		lp.width = (lp.height * 117) / 90;

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.spinnerWheel)
				.getLayoutParams();
		lp.height = lp.width = BaseActivity.scaleToWidth(100);
		lp.topMargin = (lp.height * 15) / 100;

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.spinnerBtn)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(124);
		lp.width = (lp.height * 117) / 124;

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.spinnerCenter)
				.getLayoutParams();
		lp.height = lp.width = BaseActivity.scaleToWidth(40);

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.bottomBar)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(45);
		lp.width = (lp.height * 560) / 45;

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.bottomBarShadow)
				.getLayoutParams();
		// Only the shadow's width is set, equal to the bottom bar's width; its height comes from
		// the layout.
		lp.width = (BaseActivity.scaleToWidth(45) * 560) / 45;

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.questsTab)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(48);
		lp.width = (lp.height * 160) / 48;
		lp.topMargin = (lp.height * 5) / 48;

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.achievementsTab)
				.getLayoutParams();
		lp.height = BaseActivity.scaleToWidth(48);
		lp.width = (lp.height * 160) / 48;
		lp.topMargin = (lp.height * 5) / 45;

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.questsBadge)
				.getLayoutParams();
		lp.height = lp.width = BaseActivity.scaleToWidth(30);
		// Each badge is a scaled square; with a side of 60 it sits 140 from the left and 30 above
		// the bottom.
		lp.leftMargin = (lp.height * 70) / 30;
		lp.bottomMargin = (lp.height * 15) / 30;

		BaseActivity.applyScaledText(findViewById(ViewIds.questsBadge),
				15);
		findViewById(ViewIds.questsBtn).setPadding(
				BaseActivity.scaleToHeight(15), 0, 0, 0);
		BaseActivity.applyScaledText(findViewById(ViewIds.questsBtn),
				20);

		lp = (FrameLayout.LayoutParams) findViewById(ViewIds.achievementsBadge)
				.getLayoutParams();
		lp.height = lp.width = BaseActivity.scaleToWidth(30);
		lp.leftMargin = (lp.height * 70) / 30;
		lp.bottomMargin = (lp.height * 15) / 30;

		BaseActivity.applyScaledText(findViewById(ViewIds.achievementsBadge),
				15);
		findViewById(ViewIds.achievementsBtn).setPadding(
				BaseActivity.scaleToHeight(28), 0, 0, 0);
		BaseActivity.applyScaledText(findViewById(ViewIds.achievementsBtn),
				20);

		// Registers the same listener again as setupViews did. The wheel and centre are made
		// non-clickable so they do not consume taps meant for the spinner button.
		findViewById(ViewIds.spinnerBtn).setOnClickListener(this);
		findViewById(ViewIds.spinnerCenter).setClickable(false);
		findViewById(ViewIds.spinnerWheel).setClickable(false);
	}

	/**
	 * Play Core's completeUpdate installs the downloaded flexible update and restarts the app. It
	 * is reached only from updateListener.
	 */
	private void completeFlexibleUpdate() {
		appUpdateManager.completeUpdate();
	}

	/**
	 * Runs when a share started by shareToWhatsApp returns RESULT_OK. The pending flag is cleared
	 * as soon as the dialog is shown, so each flag set produces one dialog, and the 1000 coins are
	 * added only when OK is tapped. The invite quest gains one step on every call, whether or not
	 * the flag was set.
	 */
	private void showStartupPrompts() {
		if (GamePreferences.isShareRewardPending()) {
			MessageDialog dialog = new MessageDialog(
					Dashboard.this);
			dialog.setMessage(getStringById(StringIds.shareRewardTitle));
			dialog.setTitle(getStringById(StringIds.shareRewardPrefix)
					+ " 1000 Coin"
					+ getStringById(StringIds.shareRewardSuffix));
			dialog.setSecondaryButton("OK", DrawableIds.buttonPrimary,
					new DialogAction() {
						@Override
						public void onAction(Dialog shownDialog) {
							clickHelper.playClickSound();
							if (!isFinishing() && (shownDialog.isShowing())) {
								shownDialog.dismiss();
							}
							GamePreferences.setChips(GamePreferences.getChips() + 1000);
							showCoinGainAnimation(1000);

						}
					});
			dialog.showWithAnimation();
			GamePreferences.setShareRewardPending(false);

		}
		ArrayList<String> achievementsGranted = new ArrayList<>();
		Quest quest = Quest.q_InviteFriends;
		// Each description goes into the list only when addProgress returns true, so the banner
		// may receive an empty list.
		if (GamePreferences.addProgress(
				quest.key, 1)) {
			achievementsGranted.add(quest.getDescription(Dashboard.this));
		}
		new AchievementBanner(Dashboard.this,
				achievementsGranted, null);
	}

	/**
	 * The wheel makes a full turn every 1500 ms around its own centre (0.5 relative on both axes)
	 * and restarts forever. The linear interpolator keeps the speed constant.
	 */
	private void startAvatarSpin() {
		RoundedImageView wheelView = findViewById(ViewIds.spinnerWheel);
		wheelView.setVisibility(View.VISIBLE);
		Animation wheelRotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				.5f, Animation.RELATIVE_TO_SELF, .5f);
		wheelRotation.setRepeatMode(Animation.RESTART);

		wheelRotation.setDuration(1500);
		wheelRotation.setRepeatCount(Animation.INFINITE);

		wheelRotation.setInterpolator(new LinearInterpolator());
		wheelView.startAnimation(wheelRotation);
		// The spinner button's frame animation starts alongside the wheel's rotation.
		startLoadingAnimation();
	}

	/**
	 * The update query is asynchronous. A flow starts only when an update is available and the
	 * flexible type is allowed, so updates that allow only the immediate type are ignored.
	 */
	private void checkForAppUpdate() {
		appUpdateManager = AppUpdateManagerFactory.create(this);
		appUpdateManager.getAppUpdateInfo()
				.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
					@Override
					public void onSuccess(AppUpdateInfo appUpdateInfo) {
						Log.d("inappupdate", "onSuccess: " + appUpdateInfo.updateAvailability());
						if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
							if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
								try {
									appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, Dashboard.this, UPDATE_REQUEST_CODE);
								} catch (IntentSender.SendIntentException e) {
									e.printStackTrace();
								}
							}
						}

					}
				}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.d("inappupdate", "onFailure: " + e.getMessage());
			}
		});

		// Registered right away, before the query answers, so a flexible download can report
		// DOWNLOADED to updateListener.
		appUpdateManager.registerListener(updateListener);
	}

	/**
	 * Requests the registration token and logs only whether it arrived; the token value is not
	 * used here. A failure is logged twice, once by onComplete as unsuccessful and once by the
	 * failure listener.
	 */
	private void fetchPushToken() {
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				if (!task.isSuccessful()) {
					Log.w("FirebaseMessaging", "Fetching FCM registration token failed", task.getException());
					return;
				}

				Log.d("FirebaseMessaging", "onComplete: token received");
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.d("FirebaseMessaging", "onFailure: " + e.getMessage());
			}
		});
	}

	private void initGameService() {
		// The helper starts out signed out here. onCreate attempts sign-in 200 ms later, when a
		// network is available.
		gameServiceHelper =
				new GameServiceHelper(this);
	}

	private void startLoadingAnimation() {
		ImageView spinnerButton = findViewById(ViewIds.spinnerBtn);
		// Clearing the foreground image lets the background frames show through.
		spinnerButton.setImageResource(0);
		spinnerButton.setVisibility(View.VISIBLE);
		spinnerButton.setBackgroundResource(DrawableIds.spinnerAnimation);
		// The cast needs the spinnerAnimation drawable to be an AnimationDrawable; any other
		// drawable type throws ClassCastException here.
		loadingAnimation = (AnimationDrawable) spinnerButton.getBackground();
		// setVisible with restart false makes the drawable visible without resetting its frames;
		// start then runs the animation.
		loadingAnimation.setVisible(true, false);
		loadingAnimation.start();
	}

	/**
	 * Each badge counts items whose progress has reached the target but that are not yet marked
	 * completed, meaning they are ready to claim. Example: three achievements at or past their
	 * target, one of them completed, gives a badge of 2. A count of zero hides the badge.
	 */
	private void updateBadgeCounts() {
		int achievementsCount = 0;
		for (int i = 0; i < Achievement.values().length; i++) {
			if ((GamePreferences
					.getProgress(Achievement.values()[i].key) >= Achievement
					.values()[i].target)
					&& !GamePreferences.isAchievementCompleted(
					Achievement.values()[i].key)) {
				achievementsCount++;
			}
		}

		if (achievementsCount > 0) {
			findViewById(ViewIds.achievementsBadge).setVisibility(View.VISIBLE);
			((TextView) findViewById(ViewIds.achievementsBadge))
					.setText(String.valueOf(achievementsCount));
		} else
			findViewById(ViewIds.achievementsBadge).setVisibility(View.GONE);

		int questsCount = 0;
		for (int i = 0; i < Quest.values().length; i++) {
			// Quests use the same completion check as achievements, isAchievementCompleted, called
			// with quest keys.
			if ((GamePreferences
					.getProgress(Quest.values()[i].key) >= Quest.values()[i]
					.target)
					&& !GamePreferences.isAchievementCompleted(Quest.values()[i].key))
				questsCount++;
		}
		if (questsCount > 0) {
			findViewById(ViewIds.questsBadge).setVisibility(View.VISIBLE);
			((TextView) findViewById(ViewIds.questsBadge))
					.setText(String.valueOf(questsCount));
		} else
			findViewById(ViewIds.questsBadge).setVisibility(View.GONE);
	}

	/**
	 * Runs once from onCreate. It decides whether this launch starts a new login day, and if so
	 * sets the daily-reward and share-reward flags, resets quests and counts the day. Today's day of
	 * year, date, month and year are written back before the comparisons.
	 */
	private void checkDailyStreak() {
		// Get the current date
		Calendar today = Calendar.getInstance();
		int date = today.get(Calendar.DATE);
		// Calendar's MONTH is zero-based, but the stored month is also read from Calendar, so the
		// comparisons stay consistent.
		int month = today.get(Calendar.MONTH);
		int year = today.get(Calendar.YEAR);
		int dayOfYear = today.get(Calendar.DAY_OF_YEAR);

		// Date of the last login
		int lastDate = GamePreferences.getDate();
		int lastMonth = GamePreferences.getMonth();

		int lastYear = GamePreferences.getYear();
		int lastDayOfYear = GamePreferences.getLastDayOfYear();

		// Since today's values replace the stored ones, a second launch on the same day finds them
		// equal and nextDay stays false.
		GamePreferences.setLastDayOfYear(dayOfYear);
		GamePreferences.setDate(date);
		GamePreferences.setMonth(month);
		GamePreferences.setYear(year);

		boolean nextDay = false;
		// The clause (date > lastDate || date <= lastDate) is always true, so the test reduces to:
		// a later day in the same month and year, a later month in the same year, or a later year.
		// Example: stored date 28 in month 2 and today's date 3 in month 3 of the same year match
		// the second clause. A date earlier than the stored one yields false.
		if ((((date > lastDate) && (month == lastMonth) && (year == lastYear))
				|| (((date > lastDate) || (date <= lastDate))
				&& (month > lastMonth) && (year == lastYear)) || (((date > lastDate)
				|| (date <= lastDate)) && ((month > lastMonth) || (month <= lastMonth))
				&& (year > lastYear))))
			nextDay = true;

		if (nextDay == false) {
			// On the same day with an unclaimed reward, the dialog opens again and the return
			// skips the charge and streak steps below.
			if (GamePreferences.isDailyRewardPending()) {
				showDailyRewardDialog();
				return;// show the pending daily reward dialog again
			}
		}
		// Only the day of year is compared here, so stored day 120 and today 121 count as
		// consecutive, and one charge is used if any is left.
		if ((dayOfYear == (lastDayOfYear + 1))
				&& GamePreferences.hasChargeLeft())
			GamePreferences.deductCharge();
		// The wrap case uses the length of the current year: in a 365-day year, a stored day 365
		// with today's day 1 also counts as consecutive.
		if ((dayOfYear == (lastDayOfYear + 1))
				|| ((today.getActualMaximum(Calendar.DAY_OF_YEAR) == lastDayOfYear)
				&& (dayOfYear == 1))) {
			// On the day right after the last one, also across the change of year, the streak
			// grows only once no charge is left.
			if (!GamePreferences.hasChargeLeft())
				GamePreferences.resetDayFlag3();
		}
		// This new-day block also requires the stored date to differ from today's.
		if (!(lastDate == date && lastMonth == month && lastYear == year) && nextDay) {
			// Each new login day re-arms the share reward that showStartupPrompts pays out.
			GamePreferences.setShareRewardPending(true);
			// reset the streak unless today follows the last login day,
			// also across the change of year
			if ((dayOfYear != (lastDayOfYear + 1))
					&& !((today.getActualMaximum(Calendar.DAY_OF_YEAR) == lastDayOfYear) && dayOfYear == 1))
				GamePreferences.setRewardStreak(0);
			// Example: a streak of 3 with yesterday's reward still pending drops to 0, so an
			// unclaimed day breaks the streak even when the days are consecutive.
			if ((GamePreferences.getRewardStreak() != 0)
					&& GamePreferences.isDailyRewardPending()) {
				GamePreferences.setRewardStreak(0);// Resetting the streak
				// to zero while an earlier reward is unclaimed
			}
			GamePreferences.setDailyRewardPending(true);// This boolean is set
			// to false in claim
			// reward coins dialog
			// function.
			resetQuestProgress();
			// Rises by one per new login day, since this block runs at most once a day.
			GamePreferences.setTotalDays(
					GamePreferences.getTotalDays() + 1);
			showDailyRewardDialog();
		}

	}

	/**
	 * The first launch only clears the first-time flag and does not count. Later launches show the
	 * prompt when the counter is a multiple of 5 and the app is not yet rated, then add one to the
	 * counter. Example: counter 0 shows the prompt and becomes 1; it shows again at 5, 10 and so
	 * on. onCreate runs this before checkDailyStreak, so the rate and reward dialogs can both
	 * appear on one launch.
	 */
	private void maybeShowRatePrompt() {
		if (!GamePreferences.getInstance().isFirstTimeLogin()) {

			if (GamePreferences.getInstance().getCountForRateUs() % 5 == 0) {

				if (!GamePreferences.getInstance().isRated())
					showRateDialog();
			}
			GamePreferences.getInstance().setCountForRateUs(GamePreferences.getInstance().getCountForRateUs() + 1);

		} else {
			GamePreferences.getInstance().setFirstTimeLogin(false);
		}
	}

	/**
	 * Sends the title and message, joined by a newline, as plain text to the com.whatsapp package.
	 * Request code 2222 makes onActivityResult call showStartupPrompts when the share returns
	 * RESULT_OK.
	 */
	private void shareToWhatsApp(int titleId, int messageId) {

		try {
			if (isPackageInstalled("com.whatsapp", this)) {
				Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
				whatsappIntent.setPackage("com.whatsapp");
				whatsappIntent.setType("text/plain");
				whatsappIntent.putExtra(Intent.EXTRA_TEXT, getString(titleId)
						+ "\n" + getString(messageId));

				startActivityForResult(whatsappIntent, 2222);

			} else {
				Toast.makeText(this,
						"Please install whatsapp first and Try again",
						Toast.LENGTH_LONG).show();
			}
		} catch (ActivityNotFoundException e) {
			// Reached when the package exists but no activity in it accepts the send intent.
			Toast.makeText(this, "no app found", Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * The coin sound plays at once on the calling thread; the view work is posted to the UI
	 * thread. The label reads "+" and the compact amount, and when the rise ends the coin counter
	 * is refreshed from GamePreferences. Every caller here updates the chips before calling.
	 */
	void showCoinGainAnimation(final long amount) {
		clickHelper.playCoinSound();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int coordinates[] = new int[2];
				// Window coordinates are used directly as margins in rootLayout. The label lands
				// on coinsTxt only when rootLayout starts at the window's origin.
				findViewById(ViewIds.coinsTxt).getLocationInWindow(
						coordinates);
				final int x = coordinates[0];
				final int y = coordinates[1];

				final TextView coinGainView = new TextView(Dashboard.this);
				coinGainView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						scaleToWidth(15));
				coinGainView.setTypeface(GamePreferences.getInstance()
						.r_poppinsTypeFace);
				coinGainView.setTextColor(getResources().getColor(
						DimenIds.coinGain));
				coinGainView.setText("+" + GameState.getInstance().formatCompact(amount));
				coinGainView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				FrameLayout.LayoutParams coinGainMargin = new FrameLayout.LayoutParams(
						BaseActivity.scaleToWidth(86),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				coinGainMargin.leftMargin = x;
				// The label starts 20 scaled units below the coin text, and the animator moves it
				// 20 scaled units up over 2000 ms.
				coinGainMargin.topMargin = y + BaseActivity.scaleToWidth(20);
				((FrameLayout) findViewById(ViewIds.rootLayout)).addView(
						coinGainView, coinGainMargin);
				ObjectAnimator animation = ObjectAnimator
						.ofFloat(coinGainView, View.TRANSLATION_Y,
								BaseActivity.scaleToWidth(-20))
						.setDuration(2000);

				animation.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(final Animator animation) {
						super.onAnimationEnd(animation);
						// The temporary view is hidden and removed when the rise ends, so repeated
						// rewards do not leave labels behind.
						coinGainView.setVisibility(View.GONE);
						((FrameLayout) findViewById(ViewIds.rootLayout))
								.removeView(coinGainView);
						((TextView) findViewById(ViewIds.coinsTxt))
								.setText(GameState.getInstance().formatCompact(GamePreferences
										.getInstance().getChips()));
					}
				});
				animation.start();

			}
		});
	}


	public void hideKeyboard(Activity activity) {
		// Uses the window token of the content root. Nothing happens when the activity has no
		// content view.
		View view = activity.findViewById(android.R.id.content);

		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	/**
	 * True means the permission is granted now, or that the platform is below Android 13, where
	 * none is needed. False means a request with code 1 has just started and the answer comes
	 * later. onCreate ignores the result.
	 */
	public boolean requestNotificationPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
					PackageManager.PERMISSION_GRANTED) {
				return true;

			} else {
				ActivityCompat.requestPermissions(this, new String[]{
						Manifest.permission.POST_NOTIFICATIONS}, 1);
			}
		} else {
			return true;
		}
		return false;
	}
	protected void sendFeedbackEmail() {
		// ACTION_SENDTO with a mailto URI limits handlers to email apps. The subject is
		// URI-encoded so its spaces and parentheses survive; cc and body are empty.
		String uriText =
				"mailto:" + "feedback@mail.example" +
						"?cc=" + "" +
						"&subject=" + Uri.encode("Badamsatti Plus Feedback(Android) 2.5") +
						"&body=" + "";

		Uri uri = Uri.parse(uriText);

		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(uri);
		try {
			startActivity(sendIntent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Needs adHelper to be non-null. After the reward callback, the watch-ads achievement and
	 * quest each gain one step, any newly met ones go to the banner, and a dialog opens. The 300
	 * coins are added only when OK is tapped.
	 */
	public void grantAdReward() {
		GamePreferences.getInstance().adHelper.showRewardedAd(new ResultCallback() {

			@Override
			public void onReward() {
				super.onReward();
				ArrayList<String> achievementsGranted = new ArrayList<>();
				final Achievement achievement = Achievement.a_WatchAds;
				if (GamePreferences.addProgress(
						achievement.key, 1)) {
					achievementsGranted.add(achievement
							.getDescription(Dashboard.this));
				}
				Quest quest = Quest.q_WatchAds;
				if (GamePreferences.addProgress(
						quest.key, 1)) {
					achievementsGranted.add(quest.getDescription(Dashboard.this));
				}
				new AchievementBanner(Dashboard.this,
						achievementsGranted, null);
				MessageDialog dialog = new MessageDialog(Dashboard.this);
				dialog.setMessage(getResources().getString(
						StringIds.adRewardTitle));
				dialog.setTitle("Congratulations! 300 Coins Added in Your Account.");
				dialog.setSecondaryButton("OK", DrawableIds.buttonPrimary,
						new DialogAction() {
							@Override
							public void onAction(Dialog shownDialog) {
								clickHelper.playClickSound();
								GamePreferences.getInstance().setChips(GamePreferences.getInstance().getChips() + 300L);
								showCoinGainAnimation(300L);
								shownDialog.dismiss();
							}
						});
				dialog.showWithAnimation();
			}
		});
	}

	/**
	 * Not cancelable. The network is checked when the user confirms, not when the dialog opens,
	 * and the dialog is dismissed in either case. The free coins button and the result dialog both
	 * open it.
	 */
	void showWatchAdDialog() {

		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
				Dashboard.this, StyleIds.dialogTheme)).create();
		dialog.setTitle(getString(StringIds.watchAdTitle));
		dialog.setIcon(RawIds.appIcon);
		dialog.setCancelable(false);
		dialog.setMessage(getString(StringIds.watchAdMessage));

		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(StringIds.watchAdConfirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (GamePreferences.isNetworkAvailable(getApplicationContext())) {
							grantAdReward();
						} else {
							Toast.makeText(Dashboard.this,
									getString(StringIds.noInternet),
									Toast.LENGTH_SHORT).show();
						}

						dialogInterface.dismiss();
					}
				});

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(StringIds.watchAdCancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();

					}
				});
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
									Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		try {
			// A share that did not return RESULT_OK gives no share reward and adds no invite
			// progress.
			if (requestCode == 2222
					&& responseCode == RESULT_OK) {

				showStartupPrompts();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// result of the game services sign-in flow
		if (requestCode == 1000
				|| requestCode == 1004) {
			try {
				gameServiceHelper.handleResult(intent, requestCode);
			} catch (Exception e) {
				Toast.makeText(
						this,
						getResources().getString(
								StringIds.signInFailed),
						Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	public void onBackPressed() {
		// Replaces the default back action: the activity closes only through the dialog's quit
		// button.
		showExitDialog("LEAVE", "ARE YOU SURE YOU WANT TO EXIT BAdam Satti?", "Quit");
	}

	@Override
	public void onClick(View v) {

		// Example: an accepted tap at 5000 ms blocks every tap up to 5599 ms, on any button.
		final long now = SystemClock.elapsedRealtime();

		if (now - lastActionTime < 600L) {
			return;
		}
		lastActionTime = SystemClock.elapsedRealtime();
		clickHelper.playClickSound();

		if (v == findViewById(ViewIds.playBtn)) {
			// Below 100 chips, for example at 99, the tap opens CoinMarket instead of a round.
			if (GamePreferences
					.getChips() < 100) {

				startActivity(new Intent(this, CoinMarket.class));
				overridePendingTransition(AttrIds.screenEnter, 0);

			} else if (PlayingActivity.getInstance() != null
					&& !PlayingActivity.getInstance().isFinishing()) {
				// A round activity that is alive and not finishing makes the tap do nothing beyond
				// the click sound.
				return;
			} else {
				if (gameState.roundScores.size() > 0)
					gameState.roundScores.clear();
				// Disabling the menu keeps a second tap from starting another round during the ad.
				// It is re-enabled 300 ms after the round starts, if the dashboard is still alive.
				BaseActivity.setViewTreeEnabled(
						findViewById(ViewIds.menuContainer), false);
				Random rand = new Random();
				// About half of the starts show an interstitial first. Both branches then set the
				// stake and five rounds before PlayingActivity starts.
				if (rand.nextBoolean()) {
					GamePreferences.getInstance().adHelper.showInterstitial(new ResultCallback() {
						@Override
						public void onResult(boolean result) {
							super.onResult(result);
							// Set only after the ad reports a result, so the stake is read when
							// the round actually begins.
							GameState.stake = gameState
									.getStakeAmount();
							GameState.roundCount = 5;
							Log.d("Initial Boot", "" + GameState.stake);
							Intent i = new Intent(
									Dashboard.this,
									PlayingActivity.class);
							startActivity(i);
							overridePendingTransition(AttrIds.screenEnter, 0);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isFinishing()) {
										BaseActivity
												.setViewTreeEnabled(
														findViewById(ViewIds.menuContainer),
														true);
									}
								}
							}, 300);
						}
					});
				} else {
					GameState.stake = gameState.getStakeAmount();
					GameState.roundCount = 5;
					Log.d("Initial Boot", "" + GameState.stake);
					Intent i = new Intent(this,
							PlayingActivity.class);

					startActivity(i);
					overridePendingTransition(AttrIds.screenEnter, 0);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								BaseActivity
										.setViewTreeEnabled(
												findViewById(ViewIds.menuContainer),
												true);
							}
						}
					}, 300);
				}
			}
		} else if (v == findViewById(ViewIds.signInBtn)) {
			try {

				// Without a network the helper is not touched. With one, the tap toggles between
				// sign-out and sign-in based on the current state.
				if (GamePreferences.isNetworkAvailable(this)) {
					if (gameServiceHelper.isSignedIn()) {
						gameServiceHelper.signOut();
					} else {
						gameServiceHelper.signIn(true);
					}
				} else {
					Toast.makeText(this,
							getResources()
									.getString(StringIds.noInternet),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else if (v == findViewById(ViewIds.helpBtn)) {
			Log.d("Clicked", "btnHowToPlay");
			startActivity(new Intent(this, Help.class));
			overridePendingTransition(AttrIds.screenEnter, 0);
		} else if (v == findViewById(ViewIds.freeCoinsBtn)) {
			showWatchAdDialog();
		} else if (v == findViewById(ViewIds.feedbackBtn)) {
			sendFeedbackEmail();
		} else if (v == findViewById(ViewIds.privacyBtn)) {
			Intent browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://privacy-policy.example/"));
			startActivity(browserIntent);
		} else if (v == findViewById(ViewIds.shareBtn)) {
			// The share text carries a store link built from this app's package name, and the
			// chooser lets the user pick the target.
			String shareBody = "Download Most Amazing Badamsatti Plus Card Game to Improve Your Judgement Skills :  http://play.google.com/store/apps/details?id="
					+ getPackageName();
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share using"));
		} else if (v == findViewById(ViewIds.watchVideoBtn)) {
			Log.d("Clicked", "WatchVideo");
			startActivity(new Intent(this, CoinMarket.class));
			overridePendingTransition(AttrIds.screenEnter, 0);

		} else if (v == findViewById(ViewIds.profileBtn)) {
			// Returning from the profile screen triggers one interstitial in onResume.
			reopenedFromScreen = true;
			Intent i = new Intent(this, UserProfile.class);
			i.putExtra("openFromDashboard", true);
			startActivity(i);
			overridePendingTransition(AttrIds.screenEnter, 0);

		} else if (v == findViewById(ViewIds.customTableBtn)) {

			startActivity(new Intent(this, CreateCustomTable.class));

			overridePendingTransition(AttrIds.screenEnter, 0);

		} else if (v == findViewById(ViewIds.whatsappBtn)) {

			shareToWhatsApp(StringIds.shareTitle, StringIds.shareMessage);

		} else if (v == findViewById(ViewIds.settingsBtn)) {
			if (settingsPanel.getVisibility() != View.VISIBLE) {
				settingsPanel.setVisibility(View.VISIBLE);
				settingsPanel.startAnimation(slideInAnimation);

				// setChecked fires the checkbox listeners only when the state changes, which plays
				// a click and writes the same value back to GamePreferences.
				if (GamePreferences.isVibrationEnabled()) {
					((CheckBox) findViewById(ViewIds.vibrationCheckBox))
							.setChecked(true);
				} else {
					((CheckBox) findViewById(ViewIds.vibrationCheckBox))
							.setChecked(false);
				}
				if (GamePreferences.isSoundEnabled()) {
					((CheckBox) findViewById(ViewIds.soundCheckBox))
							.setChecked(true);
				} else {
					((CheckBox) findViewById(ViewIds.soundCheckBox))
							.setChecked(false);
				}
			} else {
				// The panel is set to GONE before the slide-out animation starts.
				findViewById(ViewIds.settingsPanel).setVisibility(View.GONE);
				findViewById(ViewIds.settingsPanel).startAnimation(slideOutAnimation);
			}
		} else if (v == findViewById(ViewIds.settingsPanel)) {
			// A tap on the panel outside its content closes the panel, just as settingsBtn does.
			findViewById(ViewIds.settingsPanel).setVisibility(View.GONE);
			findViewById(ViewIds.settingsPanel).startAnimation(slideOutAnimation);
		} else if (v == findViewById(ViewIds.rateBtn)) {

			// Opens the store directly, without the rate dialog, and marks the app rated when a
			// network is available.
			if (GamePreferences.isNetworkAvailable(
					getApplicationContext())) {

				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ getPackageName())));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getPackageName())));
				}

				GamePreferences.setRated(true);
			} else {
				Toast.makeText(
						getApplicationContext(),
						getApplicationContext()
								.getString(
										StringIds.noInternet),
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == findViewById(ViewIds.questsBtn)) {
			// The quests and achievements buttons open the same screen; the isAchievements extra
			// chooses its content.
			Intent i = new Intent(this, QuestActivity.class);
			i.putExtra("isAchievements", false);
			reopenedFromScreen = true;
			startActivity(i);
			overridePendingTransition(AttrIds.screenEnter, 0);
		} else if (v == findViewById(ViewIds.achievementsBtn)) {
			Intent i = new Intent(this, QuestActivity.class);
			i.putExtra("isAchievements", true);
			reopenedFromScreen = true;
			startActivity(i);
			overridePendingTransition(AttrIds.screenEnter, 0);
		} else if (v == findViewById(ViewIds.spinnerBtn)) {
			// The spinner screen uses its own enter transition, spinnerEnter.
			startActivity(new Intent(this, SpinnerActivity.class));
			overridePendingTransition(AttrIds.spinnerEnter, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MenuIds.activityDashboard);
		clickHelper = AdManager.getInstance(getApplicationContext());
		// Published early so other screens can reach this dashboard through getInstance during the
		// rest of creation.
		instance = this;
		launchTime = SystemClock.elapsedRealtime();
		// The ad helper must exist before checkDailyStreak, whose collect action calls
		// showInterstitial on it.
		initAdSdk();
		initGameService();
		createMessageHandler();
		Log.d("", "onCreate");
		clickHelper = AdManager.getInstance(getApplicationContext());
		// Views are wired, then sized, only after setContentView has inflated them.
		setupViews();
		applyLayoutSizes();
		scheduleDailyReminder();
		maybeShowRatePrompt();
		// May open the daily reward dialog at once, after the rate prompt above may already have
		// opened.
		checkDailyStreak();
		startAvatarSpin();
		// The connectivity check happens now, and the sign-in itself runs 200 ms later.
		if (GamePreferences.isNetworkAvailable(this)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					gameServiceHelper.signIn(false);
				}
			}, 200);
		}
		checkForAppUpdate();
		fetchPushToken();
		requestNotificationPermission();
		GamePreferences.setChips(GamePreferences.getChips());
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Cleared before saving, so getInstance returns null from this point on.
		instance = null;
		saveProgress();
	}

	/**
	 * The guards compare the stored values with the baselines. With all six at their initial 0,
	 * both guards hold, the second return fires and nothing is written. With score 0, streak 0 and
	 * bonus 5 against baselines of 0, neither return fires and all three values are written.
	 * onStop and onDestroy both call this, so a normal exit runs it twice.
	 */
	public void saveProgress() {
		if ((storedScore <= lastSavedScore
				|| storedStreak != lastSavedStreak
				|| storedBonus != lastSavedBonus)
				&& ((storedScore > lastSavedScore && storedScore <= lastSavedScore)
				|| storedStreak <= lastSavedStreak
				|| storedBonus != lastSavedBonus)) {
			if (storedScore > lastSavedScore) {
				return;
			}
			if ((storedStreak >= lastSavedStreak && storedStreak < lastSavedStreak)
					|| storedBonus <= lastSavedBonus) {
				return;
			}
		}
		GamePreferences.setSavedScore(storedScore);
		GamePreferences.setSavedStreak(storedStreak);
		GamePreferences.setSavedBonus(storedBonus);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause to IronSource, as its lifecycle handling requires; onResume forwards
		// the matching resume.
		IronSource.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When restartIfProcessChanged returns true, the rest of the resume work is skipped.
		if (restartIfProcessChanged()) {
			return;
		}
		Log.d("", "On_resume");
		IronSource.onResume(this);
		hideKeyboard(this);
		// Badges are recounted on every resume, so progress made on other screens shows on return.
		updateBadgeCounts();
		if (reopenedFromScreen) {
			reopenedFromScreen = false;
			GamePreferences.getInstance().adHelper.showInterstitial(new ResultCallback() {
				@Override
				public void onResult(boolean result) {
					super.onResult(result);
				}
			});
		}

		// The flag is cleared before the dialog is shown, so one shortage produces one dialog.
		if (gameState.lowCoinsPending) {

			gameState.lowCoinsPending = false;

			showNotEnoughCoinsDialog("Lack Of Coins?",
					"YOU DON'T HAVE ENOUGH\nCOINS, LETS PURCHASE AND\nCONTINUE");
		}
		// Refreshed on every resume, so changes to coins, level or avatar made elsewhere appear.
		updateProfileHeader(findViewById(ViewIds.profileImg));
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The played flag is cleared first, so each round produces at most one dialog. A
				// positive amount such as 250 shows the won texts, a negative one the lost texts,
				// and zero shows nothing.
				if (GamePreferences.isGamePlayed()) {
					GamePreferences.setGamePlayed(false);
					if (GamePreferences.getLostCoins() > 0) {
						showRewardResultDialog(GameState.getInstance().formatCompact(GamePreferences
								.getLostCoins()), true);

					} else if (GamePreferences.getLostCoins() < 0) {
						showRewardResultDialog(GameState.getInstance().formatCompact(GamePreferences
								.getLostCoins()), false);
					}
				}

			}
		}, 300);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves on every stop, so progress is kept even if the activity is never destroyed.
		saveProgress();
	}

}
