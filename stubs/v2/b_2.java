// Stand-in for the app store's in-app update manager. The store has no update to offer here, so
// b() answers "no update available" and no install state ever reaches the listeners.
package v2;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class b_2 {
    private final ArrayList<y2.b_2> listeners = new ArrayList<>();

    /** Completes a downloaded update; there is none. */
    public void a() {
    }

    /** The update info. */
    public Task<a_2> b() {
        return Tasks.forResult(new a_2());
    }

    /** Registers an install state listener. */
    public void c(y2.b_2 listener) {
        listeners.add(listener);
    }

    /** Starts an update flow; with no update available this is refused. */
    public boolean d(a_2 info, int updateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (info.c() != 2) {
            throw new IntentSender.SendIntentException("no update available");
        }
        return true;
    }
}
