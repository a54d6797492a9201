// Stand-in for the app store's billing service, which can't be had here. It never takes a payment:
// every purchase answers unpaid. Only a test (code in src/test) may swap in a paying answer.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class BillingClient {

    /** Told once per purchase, on the main thread, whether the product was paid for. */
    public interface PurchaseListener {
        void onPurchaseResult(String productId, boolean paid);
    }

    /** The store's answer to a purchase request. */
    public interface Store {
        boolean buy(String productId);
    }

    /**
     * The store answer. Here it is always unpaid; nothing in the app, no setting and no start
     * option changes it. Tests replace it from src/test only.
     */
    public static Store store = new Store() {
        @Override
        public boolean buy(String productId) {
            return false;
        }
    };

    private BillingClient() {
    }

    /**
     * Asks the store for productId and reports the answer later on the main thread. No answer is
     * reported to a screen that is already finishing.
     */
    public static void launchPurchase(final Activity activity, final String productId,
            final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean paid = store.buy(productId);
                if (!activity.isFinishing()) {
                    listener.onPurchaseResult(productId, paid);
                }
            }
        });
    }
}
