package com.welneto.badamsattiplus;

import app.promo.GameState;

import android.content.Intent;
import android.os.Process;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import utility.GamePreferences;

/**
 * Base of the game's screens: sizes from design units, the shared tap guard and the restart to the
 * splash screen when the process was recreated behind the player's back.
 */
public class BaseActivity extends ComponentActivity {
    /** Elapsed-realtime stamp of the last accepted tap, for the 600 ms guards. */
    public long lastActionTime = 0;

    public static int scaleToWidth(int value) {
        return GameState.scaleForScreen(value);
    }

    public static int scaleToHeight(int value) {
        return GameState.scaleForScreen(value);
    }

    public static void applyScaledText(TextView textView, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(size));
    }

    public static void setViewTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewTreeEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * SplashActivity stores the process id. Another id means the process was recreated on this
     * screen, so the app starts again from the splash and this screen finishes.
     */
    public boolean restartIfProcessChanged() {
        if (GamePreferences.getPid() == Process.myPid()) {
            return false;
        }
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        return true;
    }

    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public String getStringById(int id) {
        return getResources().getString(id);
    }
}
