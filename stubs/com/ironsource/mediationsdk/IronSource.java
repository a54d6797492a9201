// Stand-in for the ad mediation SDK's lifecycle hooks, which can't be had here: it does nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
