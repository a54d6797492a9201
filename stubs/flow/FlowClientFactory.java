// Stand-in for the app store's review flow, which can't be had here: create() makes its client.
package flow;

import android.content.Context;

public class FlowClientFactory {
    public static FlowClient create(Context context) {
        return new FlowClient();
    }
}
