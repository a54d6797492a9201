/*
 * Robolectric tests of the dashboard screen, built on shared stored preferences and static game
 * state. They cover the profile bar, the once-a-day reward, rating, settings, the ad and share
 * rewards, badges, post-game results, the exit prompts, sign-in, the daily notification and menu
 * navigation. Most tests call loggedInToday, then start the dashboard and drive it with taps and
 * TestSupport helpers. Outcomes are read from preferences, dialogs, toasts and started intents.
 * The audio shadow counts played sounds for the settings test.
 */
package com.welneto.badamsattiplus;

import static com.welneto.badamsattiplus.TestSupport.idle;
import static com.welneto.badamsattiplus.TestSupport.latestDialog;
import static com.welneto.badamsattiplus.TestSupport.loggedInToday;
import static com.welneto.badamsattiplus.TestSupport.nextStarted;
import static com.welneto.badamsattiplus.TestSupport.start;
import static com.welneto.badamsattiplus.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ads.GameServiceHelper;
import app.dialog.MessageDialog;
import app.dialog.RewardDialog;
import app.promo.Achievement;
import app.promo.GameState;
import app.promo.Quest;
import app.resources.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import utility.GamePreferences;
import utility.LocalNotification;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.CountingAudioManager.class)
public class DashboardTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The pending low-coins flag lives on the GameState singleton, and sign-in state is shared
        // by every GameServiceHelper instance. Both are reset so one test does not leak into the
        // next.
        GameState.getInstance().lowCoinsPending = false;
        new GameServiceHelper(null).signOut();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private void offline() {
        // With no active network, the screen's connectivity checks see the device as offline for
        // the rest of the test.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Native graphics mode makes bitmaps really encode, decode and keep their pixel colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileBarShowsLevelCoinsNameAndAvatar() throws Exception {
        loggedInToday();
        // Level 4.5: the integer part gives "Lv. 4" and the fraction .5 gives progress 50.
        GamePreferences.updateLevel(4.5f);
        // 2,500,000 coins are shown in compact form as 2.5M, and the name is cut to the first name
        // plus the last initial.
        GamePreferences.setChips(2500000);
        GamePreferences.setUsername("Alpha Beta");
        Dashboard d = start(Dashboard.class);
        assertEquals("Lv. 4", text(d, ViewIds.levelTxt));
        assertEquals(50, ((ProgressBar) d.findViewById(ViewIds.levelProgress)).getProgress());
        assertEquals("2.5M", text(d, ViewIds.coinsTxt));
        assertEquals("Alpha B.", text(d, ViewIds.userNameTxt));
        assertTrue(d.findViewById(ViewIds.profileImg).getBackground() != null);

        // A 40 by 40 solid blue PNG is written to the cache and chosen as the avatar. The
        // restarted dashboard shows it scaled to 10 pixels wide. The centre pixel is checked with
        // margins because scaling and decoding need not keep pure blue.
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GamePreferences.setAvatarSelection(picked.getPath(), false);
        d = start(Dashboard.class);
        Bitmap shown = ((BitmapDrawable) d.findViewById(ViewIds.profileImg).getBackground()).getBitmap();
        assertEquals(10, shown.getWidth());
        int pixel = shown.getPixel(5, 5);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50 && Color.green(pixel) < 50);
    }

    @Test
    public void dailyRewardOncePerDayWithCollectAndClaim() {
        // Quest progress is set before the first launch of the day, so the daily reset can be seen
        // zeroing it.
        GamePreferences.addProgress(Quest.q_WinGame.key, 3);
        GamePreferences.deductCharge(); // no charge left
        start(Dashboard.class);
        RewardDialog reward = (RewardDialog) latestDialog();
        assertEquals("500", text(reward, R.id.rewardAmount));
        assertEquals(0, GamePreferences.getProgress(Quest.q_WinGame.key));
        assertEquals(1, GamePreferences.getTotalDays());

        // Started again the same day before collecting: the reward shows again.
        start(Dashboard.class);
        reward = (RewardDialog) latestDialog();
        // Collect adds the 500 shown: 50000 + 500 = 50500.
        tap(reward.findViewById(R.id.rewardCollect));
        assertEquals(50500, GamePreferences.getChips());
        assertFalse(reward.isShowing());

        // Collected: a third start that day shows no reward and counts no day.
        start(Dashboard.class);
        // No new dialog was created, so the latest one is still the collected reward.
        assertSame(reward, latestDialog());
        assertEquals(1, GamePreferences.getTotalDays());
        assertTrue(GamePreferences.getDayFlag3()); // no streak step on the same day

        // The next day continues the streak; Claim adds double.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Storing yesterday's date as the last login makes the next start count as a consecutive
        // day.
        GamePreferences.setDate(yesterday.get(Calendar.DATE));
        GamePreferences.setMonth(yesterday.get(Calendar.MONTH));
        GamePreferences.setYear(yesterday.get(Calendar.YEAR));
        GamePreferences.setLastDayOfYear(yesterday.get(Calendar.DAY_OF_YEAR));
        start(Dashboard.class);
        reward = (RewardDialog) latestDialog();
        assertEquals("1,000", text(reward, R.id.rewardAmount));
        // Claim doubles the 1,000 shown: 50500 + 2000 = 52500.
        tap(reward.findViewById(R.id.rewardClaim));
        assertEquals(52500, GamePreferences.getChips());
        assertEquals(2, GamePreferences.getTotalDays());
        assertFalse(GamePreferences.getDayFlag3());
    }

    @Test
    public void ratePromptOnEveryFifthLaunchUntilRated() {
        loggedInToday();
        // The start raises the count from 5 to 6, and this start shows the prompt.
        GamePreferences.getInstance().setCountForRateUs(5);
        start(Dashboard.class);
        MessageDialog prompt = (MessageDialog) latestDialog();
        assertEquals(6, GamePreferences.getInstance().getCountForRateUs());
        // The secondary button opens this package's store page and marks the game as rated.
        tap(prompt.findViewById(R.id.msgSecondary));
        Intent store = nextStarted();
        assertEquals("market://details?id=com.welneto.badamsattiplus", store.getDataString());
        assertTrue(GamePreferences.isRated());

        // Once the game is rated, a later launch shows no prompt, so the latest dialog is still
        // the earlier one.
        GamePreferences.getInstance().setCountForRateUs(10);
        start(Dashboard.class);
        assertSame(prompt, latestDialog());

        offline();
        Dashboard d = start(Dashboard.class);
        // Offline, the rate button only shows the no-internet toast.
        tap(d, ViewIds.rateBtn);
        assertEquals(app.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsPanelStoresSwitchesAndOpensLinks() {
        loggedInToday();
        Dashboard d = start(Dashboard.class);
        tap(d, ViewIds.settingsBtn);
        assertEquals(View.VISIBLE, d.findViewById(ViewIds.settingsPanel).getVisibility());

        // Resets the shadow's play counter so sounds from starting the screen are not counted.
        TestSupport.CountingAudioManager.played = 0;
        tap(d, ViewIds.soundCheckBox);
        tap(d, ViewIds.vibrationCheckBox);
        assertFalse(GamePreferences.isSoundEnabled());
        assertFalse(GamePreferences.isVibrationEnabled());
        int heard = TestSupport.CountingAudioManager.played;
        // With sound switched off, the feedback tap plays nothing and opens an email intent.
        tap(d, ViewIds.feedbackBtn);
        assertEquals(heard, TestSupport.CountingAudioManager.played);
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());

        tap(d, ViewIds.shareBtn);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        tap(d, ViewIds.privacyBtn);
        assertEquals("https://privacy-policy.example/", nextStarted().getDataString());

        tap(d, ViewIds.soundCheckBox);
        assertTrue(GamePreferences.isSoundEnabled());
        // Tapping the panel itself closes it. The sound played after sound was re-enabled pushes
        // the counter past heard.
        tap(d, ViewIds.settingsPanel);
        assertEquals(View.GONE, d.findViewById(ViewIds.settingsPanel).getVisibility());
        assertTrue(TestSupport.CountingAudioManager.played > heard);
    }

    @Test
    public void freeCoinsAfterTheRewardedAdOnlyOnline() {
        loggedInToday();
        Dashboard d = start(Dashboard.class);
        tap(d, ViewIds.freeCoinsBtn);
        // The free-coins button first asks for confirmation. Accepting runs the rewarded ad and
        // counts it toward both the achievement and the quest.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, GamePreferences.getProgress(Achievement.a_WatchAds.key));
        assertEquals(1, GamePreferences.getProgress(Quest.q_WatchAds.key));
        MessageDialog done = (MessageDialog) latestDialog();
        // The 300 bonus is credited only when the result dialog's secondary button is tapped:
        // 50000, then 50300.
        assertEquals(50000, GamePreferences.getChips());
        tap(done.findViewById(R.id.msgSecondary));
        assertEquals(50300, GamePreferences.getChips());

        offline();
        // Offline, accepting shows the toast and the ad counter stays at 1.
        tap(d, ViewIds.freeCoinsBtn);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(app.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        assertEquals(1, GamePreferences.getProgress(Achievement.a_WatchAds.key));
    }

    @Test
    public void whatsappShareRewardsOnceAndCountsTheInvite() {
        loggedInToday();
        Dashboard d = start(Dashboard.class);
        tap(d, ViewIds.whatsappBtn);
        assertEquals("Please install whatsapp first and Try again", ShadowToast.getTextOfLatestToast());

        // Registering a package named com.whatsapp with the shadow package manager makes the share
        // target present.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        tap(d, ViewIds.whatsappBtn);
        Intent share = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp", share.getPackage());

        // A successful share result. The 400 ms idle lets the reward dialog posted after it
        // appear.
        shadowOf(d).receiveResult(share, Activity.RESULT_OK, null);
        idle(400);
        MessageDialog reward = (MessageDialog) latestDialog();
        assertTrue(reward.isShowing());
        tap(reward.findViewById(R.id.msgSecondary));
        // Worked: 50000 + 1000 = 51000, and the share counts as one invite.
        assertEquals(51000, GamePreferences.getChips());
        assertEquals(1, GamePreferences.getProgress(Quest.q_InviteFriends.key));

        // A second share still counts an invite, bringing the total to 2, but opens no second
        // reward dialog.
        shadowOf(d).receiveResult(share, Activity.RESULT_OK, null);
        idle(400);
        assertSame(reward, latestDialog());
        assertEquals(2, GamePreferences.getProgress(Quest.q_InviteFriends.key));
    }

    @Test
    public void badgesCountReachedButUnclaimedEntries() {
        loggedInToday();
        // Two achievements are reached and one is already claimed, leaving one unclaimed, so the
        // badge reads 1. No quest is reached, so the quest badge is hidden.
        GamePreferences.addProgress(Achievement.a_WelcomeToGame.key, 1);
        GamePreferences.addProgress(Achievement.a_RemoveAds.key, 1);
        GamePreferences.setAchievementCompleted(Achievement.a_RemoveAds.key, true);
        Dashboard d = start(Dashboard.class);
        assertEquals("1", text(d, ViewIds.achievementsBadge));
        assertEquals(View.VISIBLE, d.findViewById(ViewIds.achievementsBadge).getVisibility());
        assertEquals(View.GONE, d.findViewById(ViewIds.questsBadge).getVisibility());
    }

    @Test
    public void resultDialogShowsOnceWithItsButtons() {
        loggedInToday();
        // A played game with -250 coins shows the lost title and the signed amount. Clearing the
        // played flag keeps the dialog from returning.
        GamePreferences.setLostCoins(-250L);
        GamePreferences.setGamePlayed(true);
        Dashboard d = start(Dashboard.class);
        Dialog result = latestDialog();
        assertEquals(app.getString(R.string.rewardLostTitle), text(result, ViewIds.dialogTitle));
        assertEquals("-250", text(result, ViewIds.coinsAmountTxt));
        assertFalse(GamePreferences.isGamePlayed());

        tap(result.findViewById(ViewIds.buyCoinsBtn));
        assertEquals(CoinMarket.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(result.isShowing());

        // A positive amount picks the won title. Its watch-ad button opens the ad confirmation and
        // closes the result dialog.
        GamePreferences.setLostCoins(900L);
        GamePreferences.setGamePlayed(true);
        d = start(Dashboard.class);
        result = latestDialog();
        assertEquals(app.getString(R.string.rewardWonTitle), text(result, ViewIds.dialogTitle));
        tap(result.findViewById(ViewIds.watchAdBtn));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(result.isShowing());

        // The lost-coins value stays at 900 from above; this pass only checks the close button.
        GamePreferences.setGamePlayed(true);
        d = start(Dashboard.class);
        result = latestDialog();
        tap(result.findViewById(ViewIds.closeBtn));
        assertFalse(result.isShowing());
    }

    @Test
    public void lackOfCoinsDialogOnceThenBackAsksBeforeQuitting() {
        loggedInToday();
        // The pending flag makes this start show the lack-of-coins dialog once, and the start then
        // clears the flag.
        GameState.getInstance().lowCoinsPending = true;
        Dashboard d = start(Dashboard.class);
        MessageDialog lack = (MessageDialog) latestDialog();
        assertEquals("Lack Of Coins?", text(lack, R.id.msgTitle));
        assertFalse(GameState.getInstance().lowCoinsPending);
        tap(lack.findViewById(R.id.msgPrimary));

        // Back asks before quitting: the secondary button cancels, and the primary button finishes
        // the screen.
        d.onBackPressed();
        MessageDialog exit = (MessageDialog) latestDialog();
        tap(exit.findViewById(R.id.msgSecondary));
        assertFalse(d.isFinishing());
        d.onBackPressed();
        tap(latestDialog().findViewById(R.id.msgPrimary));
        assertTrue(d.isFinishing());
    }

    @Test
    public void signInTogglesAndRefreshesOnANewHighestChipCount() {
        loggedInToday();
        Dashboard d = start(Dashboard.class);
        tap(d, ViewIds.signInBtn);
        assertTrue(new GameServiceHelper(d).isSignedIn());
        // Raising chips one above the highest recorded level should trigger exactly one refresh
        // within 100 ms.
        int refreshes = GameServiceHelper.refreshCount;
        GamePreferences.setChips(GamePreferences.getHighestChipLevel() + 1);
        idle(100);
        assertEquals(refreshes + 1, GameServiceHelper.refreshCount);
        tap(d, ViewIds.signInBtn);
        assertFalse(new GameServiceHelper(d).isSignedIn());
    }

    @Test
    public void dailyAlarmPostsTheNotificationWhenNoDashboardIsOpen() {
        loggedInToday();
        // The controller is built directly because the test must later destroy it. The matching
        // pid stops the dashboard from restarting at the splash.
        GamePreferences.setPid(android.os.Process.myPid());
        org.robolectric.android.controller.ActivityController<Dashboard> c =
                Robolectric.buildActivity(Dashboard.class).setup();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Starting the dashboard schedules an alarm for hour 21 that repeats daily.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While a dashboard instance exists, the receiver posts nothing. Once destroy clears the
        // instance, it posts one notification that opens the splash.
        new LocalNotification().onReceive(app, new Intent());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        c.pause().stop().destroy();
        assertNull(Dashboard.getInstance());
        new LocalNotification().onReceive(app, new Intent());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(R.mipmap.small_icon, n.getSmallIcon().getResId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void updateCheckAndPushTokenEndInTheirLoggedOutcome() {
        loggedInToday();
        start(Dashboard.class);
        // Both start-up calls are expected to end in their logged failure messages in this
        // environment.
        assertTrue(ShadowLog.getLogsForTag("inappupdate").stream().anyMatch(l -> l.msg.startsWith("onFailure: -9")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(l -> l.msg.equals("Fetching FCM registration token failed")));
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        loggedInToday();
        Dashboard d = start(Dashboard.class);
        // Buttons and expected screens are paired by index; the quests and achievements buttons
        // both open QuestActivity.
        int[] buttons = {ViewIds.helpBtn, ViewIds.questsBtn, ViewIds.achievementsBtn, ViewIds.spinnerBtn,
                ViewIds.customTableBtn, ViewIds.profileBtn, ViewIds.watchVideoBtn, ViewIds.playBtn};
        Class<?>[] screens = {Help.class, QuestActivity.class, QuestActivity.class, SpinnerActivity.class,
                CreateCustomTable.class, UserProfile.class, CoinMarket.class, PlayingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(d, buttons[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        assertEquals(5, GameState.roundCount);

        // With 99 coins, play opens the coin market instead of the game.
        GamePreferences.setChips(99);
        tap(d, ViewIds.playBtn);
        assertEquals(CoinMarket.class.getName(), nextStarted().getComponent().getClassName());
    }
}
