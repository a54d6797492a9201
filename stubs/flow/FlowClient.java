// Stand-in for the app store's review flow client: the request hands back a FlowInfo and the
// launch completes at once, as the store does when it decides to show nothing.
package flow;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FlowClient {
    public Task<FlowInfo> requestFlow() {
        return Tasks.forResult(new FlowInfo());
    }

    public Task<Void> launchFlow(Activity activity, FlowInfo info) {
        return Tasks.forResult(null);
    }
}
