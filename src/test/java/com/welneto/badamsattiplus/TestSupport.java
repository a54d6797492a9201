package com.welneto.badamsattiplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import java.time.Duration;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;

import utility.GamePreferences;

/** Shared steps of the screen tests: start a screen as the app does, tap as a user does. */
final class TestSupport {
    private TestSupport() {
    }

    /** The splash has run in this process, so no screen restarts the app. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        GamePreferences.setPid(Process.myPid());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(400);
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps after the screens' 600 ms guard against double taps. */
    static void tap(View view) {
        idle(1100);
        view.performClick();
        idle(400);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Today's login is already stored, so no daily reward comes up. */
    static void loggedInToday() {
        Calendar c = Calendar.getInstance();
        GamePreferences.setDate(c.get(Calendar.DATE));
        GamePreferences.setMonth(c.get(Calendar.MONTH));
        GamePreferences.setYear(c.get(Calendar.YEAR));
        GamePreferences.setLastDayOfYear(c.get(Calendar.DAY_OF_YEAR));
        GamePreferences.setFirstTimeLogin(false);
        GamePreferences.getInstance().setCountForRateUs(1);
    }

    /** Counts the platform sound effects the app plays. */
    @Implements(AudioManager.class)
    public static class CountingAudioManager extends ShadowAudioManager {
        static int played;

        @Implementation
        protected void playSoundEffect(int effectType) {
            played++;
        }
    }
}
