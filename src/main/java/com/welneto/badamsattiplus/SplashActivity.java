/*
 * Shows the splash layout, turns on analytics collection and messaging auto-init, keeps the window
 * in immersive fullscreen and clears notifications. After a 3000 ms delay on splashHandler it
 * measures the root view, stores landscape width and height with the larger one as width, and
 * derives GameState.screenScale and scaleFactor. It then stores the process id, starts Dashboard
 * and finishes. The handler is paused in onPause and onDestroy and resumed in onResume.
 */
package com.welneto.badamsattiplus;

import app.promo.GameState;
import app.resources.MenuIds;
import app.resources.ViewIds;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import handler.DelayedHandler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import utility.GamePreferences;

public class SplashActivity extends Activity{
    DelayedHandler splashHandler;
    NotificationManager notificationManager;

    /**
     * Applies the immersive sticky flags, then registers a listener that sets them again whenever
     * the system reports the fullscreen flag cleared, as when bars are revealed.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MenuIds.activitySplash);

// Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);


        FirebaseMessaging.getInstance().setAutoInitEnabled(true);


        hideSystemUi();

        splashHandler = new DelayedHandler(this, "splashHandler");

        //Capture the display metrics
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //clearAllNotification
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // getSystemService can return null, so cancelAll runs only when a manager is available.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        // The measuring and launch code runs inside execute after the 3000 ms schedule, by which
        // time the root view has been laid out.
        splashHandler.schedule(new Runnable() {
            @Override
            public void run() {
                splashHandler.execute(new Runnable() {
                    @Override
                    public void run() {

                        {
                            int width = findViewById(ViewIds.splashRoot).getWidth();
                            int height = findViewById(ViewIds.splashRoot).getHeight();

                            // A zero size means the view was not measured, so the earlier stored
                            // value is kept.
                            if (width != 0) {
                                GamePreferences.setGameWidthLandscape(width);
                            }
                            if (height != 0) {
                                GamePreferences.setGameHeightLandscape(height);
                            }
                            // Swapping makes width the larger side, so a stored 1080 by 2340
                            // becomes 2340 by 1080.
                            if (GamePreferences.getGameWidthLandscape() < GamePreferences.getGameHeightLandscape()){
                                int temp  = GamePreferences.getGameWidthLandscape();
                                GamePreferences.setGameWidthLandscape(GamePreferences.getGameHeightLandscape());
                                GamePreferences.setGameHeightLandscape(temp);
                            }

                            // Float division keeps the fraction, so 2340 / 1080 gives about 2.17
                            // rather than 2.
                            GameState.screenScale = ((float) GamePreferences.getGameWidthLandscape()) / GamePreferences.getGameHeightLandscape();
                            GameState.scaleFactor = GameState.getInstance().getBaseSize();
                        }



                        GamePreferences.setPid(android.os.Process.myPid());
                        Intent intent = new Intent(SplashActivity.this, Dashboard.class);
                        // finish right after the start removes the splash screen from the back
                        // stack, so back from Dashboard does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();

                    }
                });

            }
        }, 3000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashHandler != null) {
            splashHandler.pause();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashHandler != null) {
            splashHandler.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashHandler != null) {
            splashHandler.resume();
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the fullscreen flags each time the window regains focus, such as after a
        // dialog closes or the app returns to the front.
        if(hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}
