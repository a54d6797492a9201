// Stand-in for the ad network, which can't be had here. Its SDK reports ready at once, every ad
// loads, and an ad "shows" at once and reports back (a rewarded one rewards), so the app's own
// reward code runs.
package ads;

import android.app.Activity;

public class AdHelper {
    public AdHelper(Activity activity, AdListener listener) {
        listener.onInitSuccess();
    }

    public void loadInterstitial(AdCallback callback) {
        callback.onLoaded();
    }

    public void loadRewarded(AdCallback callback) {
        callback.onLoaded();
    }

    public void loadOfferwall(AdCallback callback) {
        callback.onLoaded();
    }

    public void loadBanner(AdCallback callback) {
        callback.onLoaded();
    }

    public void showInterstitial(ResultCallback callback) {
        callback.onResult(true);
    }

    public void showRewardedAd(ResultCallback callback) {
        callback.onReward();
        callback.onComplete();
    }
}
