// Stand-in for the ad network's show callback: onResult for an interstitial, onReward then
// onComplete for a rewarded ad.
package ads;

public class ResultCallback {
    public void onResult(boolean result) {
    }

    public void onReward() {
    }

    public void onComplete() {
    }
}
