// Stand-in for the ad network's SDK listener, which can't be had here.
package ads;

public class AdListener {
    public void onInitSuccess() {
    }
}
