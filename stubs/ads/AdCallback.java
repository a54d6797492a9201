// Stand-in for the ad network's load callback.
package ads;

public class AdCallback {
    public void onLoaded() {
    }

    public void onFailed() {
    }
}
