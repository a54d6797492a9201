// Stand-in for the app store's in-app update service, which can't be had here: a() makes its
// update manager.
package v2;

import android.content.Context;

public class c_2 {
    public static b_2 a(Context context) {
        return new b_2();
    }
}
