// Stand-in for the games service sign-in, which can't be had here. An interactive sign-in always
// succeeds; a silent one succeeds only while the player stayed signed in. refreshData counts the
// refreshes that would upload the player's data.
package ads;

import android.app.Activity;
import android.content.Intent;

public class GameServiceHelper {
    private static boolean signedIn;
    public static int refreshCount;

    public GameServiceHelper(Activity activity) {
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void signIn(boolean interactive) {
        if (interactive) {
            signedIn = true;
        }
    }

    public void signOut() {
        signedIn = false;
    }

    public void refreshData() {
        refreshCount++;
    }

    public void handleResult(Intent data, int requestCode) {
    }
}
