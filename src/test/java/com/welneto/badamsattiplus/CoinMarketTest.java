/*
 * Robolectric tests of buying the first coin pack. With the default billing store the purchase is
 * reported as not completed and the balance stays at 1000. A store that answers every product as
 * paid adds that pack's coin count and refreshes the balance text.
 */
package com.welneto.badamsattiplus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.promo.GameState;

import billing.BillingClient;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class CoinMarketTest {
    /**
     * BillingClient.store is static, so the value found before each test is kept and restored
     * afterwards to undo any replacement.
     */
    private BillingClient.Store defaultStore;

    @Before
    public void setUp() {
        defaultStore = BillingClient.store;
        // The matching process id keeps the market from restarting at the splash. 1000 coins is
        // the base every chip assertion adds to.
        GamePreferences.setPid(Process.myPid());
        GamePreferences.setChips(1000);
    }

    @After
    public void tearDown() {
        BillingClient.store = defaultStore;
    }

    /** Taps pack 0 past the 600 ms tap guard and lets the billing answer arrive. */
    private void buyFirstPack(CoinMarket market) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((LinearLayout) market.findViewById(R.id.marketPacks)).getChildAt(0).performClick();
        // Runs the work posted by the click, including the billing answer, before the asserts read
        // the result.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void unpaidPurchaseAddsNoCoins() {
        CoinMarket market = Robolectric.buildActivity(CoinMarket.class).setup().get();
        buyFirstPack(market);

        assertEquals(1000, GamePreferences.getChips());
        assertEquals(market.getString(R.string.marketNotCompleted),
                ((TextView) market.findViewById(R.id.marketMessage)).getText().toString());

        // Waits past the tap guard again so the close tap is not ignored.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        market.findViewById(R.id.marketCloseButton).performClick();
        assertTrue(market.isFinishing());
    }

    @Test
    public void paidPurchaseAddsPackCoins() {
        // Every product id reports as paid.
        BillingClient.store = productId -> true;
        CoinMarket market = Robolectric.buildActivity(CoinMarket.class).setup().get();
        int packCoins = market.getResources().getIntArray(R.array.marketPackCoins)[0];
        buyFirstPack(market);

        // Worked number: 1000 starting coins plus the first entry of R.array.marketPackCoins, so
        // the expected total follows the resource value rather than a fixed amount.
        assertEquals(1000 + packCoins, GamePreferences.getChips());
        assertEquals(market.getString(R.string.marketBalance, GameState.formatCompact(1000 + packCoins)),
                ((TextView) market.findViewById(R.id.marketBalanceText)).getText().toString());
    }
}
