/*
 * Sizes the shop panel from design units, builds the pack buttons from three resource arrays
 * matched by position, and runs one purchase at a time. onClick filters fast repeat taps, then
 * either closes the screen or passes the tapped button's index to buyPack. buyPack locks every
 * pack until the billing listener answers, credits coins only on a paid result, and redraws the
 * message and the balance on either outcome.
 */
package com.welneto.badamsattiplus;

import app.promo.AdManager;
import app.promo.GameState;
import app.resources.AttrIds;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing.BillingClient;

import utility.GamePreferences;

/**
 * Coin shop opened from Dashboard, CreateCustomTable and UserProfile. One button per coin pack;
 * pack i takes its coins, price and product id from entry i of the market arrays. A tap asks the
 * billing service; only a paid answer adds the pack's coins to the chips. Close returns to the
 * screen that opened it.
 */
public class CoinMarket extends BaseActivity implements View.OnClickListener {
    private Button closeButton;
    private TextView balanceText;
    private TextView messageText;
    private LinearLayout packsRow;

    private int[] packCoins;
    private String[] packPrices;
    private String[] productIds;

    /** True from a pack tap until the billing answer arrives; further pack taps are ignored. */
    private boolean purchasePending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In a recreated process this screen has already finished and started the splash screen,
        // so the rest of the setup is skipped.
        if (restartIfProcessChanged()) {
            return;
        }
        setContentView(R.layout.activity_coin_market);
        // The three arrays are matched by position. Their lengths can differ, and buildPacks only
        // uses the shortest.
        packCoins = getResources().getIntArray(R.array.marketPackCoins);
        packPrices = getResources().getStringArray(R.array.marketPackPrices);
        productIds = getResources().getStringArray(R.array.marketProductIds);
        initViews();
        buildPacks();
        showBalance();
    }

    private void initViews() {
        closeButton = (Button) findViewById(R.id.marketCloseButton);
        closeButton.setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.marketBalanceText);
        messageText = (TextView) findViewById(R.id.marketMessage);
        packsRow = (LinearLayout) findViewById(R.id.marketPacks);

        // Same 510:320 panel as the other dialog screens, with a 10/320 margin.
        int h = scaleToWidth(320);
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) findViewById(R.id.marketPanel).getLayoutParams();
        frameParams.height = h;
        // Multiplying before dividing keeps the ratio exact in integer math: h 640 gives width
        // 1020, whereas h*(510/320) would give 640.
        frameParams.width = h * 510 / 320;
        frameParams.setMargins(h * 10 / 320, h * 10 / 320, h * 10 / 320, h * 10 / 320);

        frameParams = (FrameLayout.LayoutParams) findViewById(R.id.marketTitle).getLayoutParams();
        frameParams.topMargin = scaleToWidth(12);
        applyScaledText((TextView) findViewById(R.id.marketTitle), 30);

        // h is reused for the 45-unit close button, whose corner offsets are 8/45 of its side; for
        // example, a 90 px side gives 16 px.
        h = scaleToWidth(45);
        frameParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        frameParams.width = h;
        frameParams.height = h;
        frameParams.topMargin = h * 8 / 45;
        frameParams.rightMargin = h * 8 / 45;
        applyScaledText(closeButton, 20);

        applyScaledText(balanceText, 20);
        applyScaledText(messageText, 16);
    }

    /** One button per pack, labelled with its coins and price. */
    private void buildPacks() {
        // The smallest length keeps index i valid in all three arrays; for example, 6 coin
        // entries, 5 prices and 6 ids give 5 buttons.
        int count = Math.min(packCoins.length, Math.min(packPrices.length, productIds.length));
        int w = scaleToWidth(105);
        int margin = scaleToWidth(5);
        for (int i = 0; i < count; i++) {
            Button pack = new Button(this);
            // The tag holds the pack index. onClick uses an Integer tag to tell a pack from the
            // close button.
            pack.setTag(i);
            pack.setGravity(Gravity.CENTER);
            pack.setAllCaps(false);
            pack.setTextColor(0xFF3A2400);
            pack.setBackgroundResource(R.drawable.market_pack);
            pack.setText(getString(R.string.marketPackLabel, GameState.formatCompact(packCoins[i]), packPrices[i]));
            applyScaledText(pack, 17);
            // Pack height is 90/105 of its width, so 210 px wide gives 180 px high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 90 / 105);
            params.setMargins(margin, margin, margin, margin);
            pack.setOnClickListener(this);
            packsRow.addView(pack, params);
        }
    }

    private void showBalance() {
        // Reads the stored chip count on every call, so it includes a credit just made.
        balanceText.setText(getString(R.string.marketBalance, GameState.formatCompact(GamePreferences.getChips())));
    }

    private void setPacksEnabled(boolean enabled) {
        for (int i = 0; i < packsRow.getChildCount(); i++) {
            View pack = packsRow.getChildAt(i);
            pack.setEnabled(enabled);
            // Busy packs get their own background as well as being disabled, so the wait is
            // visible.
            pack.setBackgroundResource(enabled ? R.drawable.market_pack : R.drawable.market_pack_busy);
        }
    }

    private void buyPack(final int index) {
        // The flag and the disabled buttons both block a second purchase while one is open. The
        // listener resets both, whatever the result.
        purchasePending = true;
        setPacksEnabled(false);
        messageText.setText(R.string.marketWaiting);
        // The index is final, so the callback credits the pack that started this purchase.
        BillingClient.launchPurchase(this, productIds[index], new BillingClient.PurchaseListener() {
            @Override
            public void onPurchaseResult(String productId, boolean paid) {
                purchasePending = false;
                setPacksEnabled(true);
                if (paid) {
                    // Read-modify-write on the stored chips: 1200 chips plus a 5000 pack stores
                    // 6200.
                    GamePreferences.setChips(GamePreferences.getChips() + packCoins[index]);
                    messageText.setText(getString(R.string.marketComplete, GameState.formatCompact(packCoins[index])));
                } else {
                    messageText.setText(R.string.marketNotCompleted);
                }
                // The balance is redrawn after both outcomes.
                showBalance();
            }
        });
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Taps within 600 ms of the last accepted one are ignored.
        if (now - lastActionTime < 600L) {
            return;
        }
        // Only an accepted tap moves the stamp, so a burst of taps never stretches the quiet
        // window.
        lastActionTime = now;
        // The click sound plays for every accepted tap, including a pack tap that is then dropped
        // because a purchase is pending.
        AdManager.getInstance(getApplicationContext()).onButtonClick();
        if (v == closeButton) {
            finish();
            // Called right after finish, so the exit uses slideOut and no enter animation (0) for
            // the screen below.
            overridePendingTransition(0, AttrIds.slideOut);
        } else if (v.getTag() instanceof Integer && !purchasePending) {
            buyPack((Integer) v.getTag());
        }
    }
}
