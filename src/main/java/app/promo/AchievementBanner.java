/*
 * Shows one sliding banner per achievement or quest message, starting as soon as the object is
 * constructed. showBanners parses each "prefix-text" message, picks the content view to attach to,
 * inflates a banner layout and posts a BannerRunnable to the UI thread to add and animate it.
 */
package app.promo;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import app.resources.MenuIds;
import app.resources.StringIds;
import utility.GamePreferences;

public class AchievementBanner {

    protected Activity activity;
    protected Window window;
    protected ArrayList messages;


    public AchievementBanner(Activity activity, ArrayList messages, DialogCallback dialogCallback) {
        this(activity,null,messages,dialogCallback);
    }

    public AchievementBanner(Activity activity, Window window, ArrayList messages, DialogCallback dialogCallback) {
        this.activity = activity;
        this.window = window;
        this.messages=messages;
        showBanners(dialogCallback);
    }

    /**
     * Scales a design size by screen height over the base size, multiplying before the integer
     * division; for example, a height of 1080 and a base of 551 turn 63 into 1080*63/551 = 123.
     */
    public static int scale(int value){
        return GamePreferences.getGameHeightLandscape() * value / GameState.getInstance().getBaseSize();
    }

    private void showBanners(DialogCallback dialogCallback){
        Typeface typeface = GamePreferences.getInstance().typeface;
        for(int i=0;i<messages.size();i++) {
            String[] messageParts = ((String) messages.get(i)).split("-");
            // Messages not starting with "a" or "q" are skipped, but i still advances, so a
            // skipped slot still adds to the start delay of every later banner.
            if (messageParts[0].contentEquals("a"))
                messageParts[0] = activity.getResources().getString(StringIds.achievement);
            else
                if (messageParts[0].contentEquals("q"))
                    messageParts[0] = activity.getResources().getString(StringIds.quest);
            else
                continue;
            ViewGroup parent;
            if (window != null)
                parent = window.getDecorView().findViewById(android.R.id.content);
            else
                parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);

            ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(activity).inflate(MenuIds.achievement_banner, null, false);
            activity.runOnUiThread(new BannerRunnable(this, parent, layout, messageParts, typeface, i, dialogCallback));
        }
    }



}
