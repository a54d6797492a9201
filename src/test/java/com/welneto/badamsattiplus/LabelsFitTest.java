/*
 * Robolectric draws real text (native graphics) on a 640 by 360 dp landscape screen and checks
 * that labels lay out readably: the scoreboard totals sit above the buttons, avatar card buttons
 * show whole prices, and a banner title reads in full. Each test starts a screen through
 * TestSupport, which stores the process id and idles the main looper. Setup stores the same size
 * in the preferences the screens read. Teardown empties the shared round list.
 */
package com.welneto.badamsattiplus;

import static com.welneto.badamsattiplus.TestSupport.idle;
import static com.welneto.badamsattiplus.TestSupport.start;
import static com.welneto.badamsattiplus.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.promo.AchievementBanner;
import app.promo.GameState;
import app.resources.ViewIds;
import model.RoundScore;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import utility.GamePreferences;

/** Labels read in full as the README's start draws them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class LabelsFitTest {

    /** The screen size as the splash stores it. */
    @Before
    public void measuredBySplash() {
        // These values match the qualifier in @Config, so any screen that sizes its views from
        // these preferences gets the same 640 by 360 frame the emulated device reports;
        // screenScale comes out to about 1.78.
        GamePreferences.setGameWidthLandscape(640);
        GamePreferences.setGameHeightLandscape(360);
        GameState.screenScale = 640f / 360;
    }

    @After
    public void tearDown() {
        // roundScores lives on the shared GameState instance, so rows added here would otherwise
        // still be there for the next test.
        GameState.getInstance().roundScores.clear();
    }

    /**
     * Passes only if the text takes exactly one line, none of it is ellipsized, and that line's
     * drawn width fits inside the view's width minus its total left and right padding. The text is
     * the message of each assertion, so a failure names the label. The label must already be laid
     * out, because getLayout is read without a null check.
     */
    private static void assertFits(TextView label) {
        Layout layout = label.getLayout();
        String text = label.getText().toString();
        assertEquals(text, 1, layout.getLineCount());
        assertEquals(text, 0, layout.getEllipsisCount(0));
        assertTrue(text, layout.getLineWidth(0) <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
    }

    /**
     * Uses the window y coordinate, so views in different parents can be compared for vertical
     * order.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void lastScoreboardShowsItsTotalsAboveTheButtons() {
        // A roundCount of 5 with five stored rounds (10, 20, 30, 40 per seat each) makes this the
        // final scoreboard.
        GameState.roundCount = 5;
        for (int r = 1; r <= 5; r++) {
            GameState.getInstance().roundScores.add(new RoundScore(r, 10, 20, 30, 40));
        }
        Scoreboard board = start(Scoreboard.class);
        View total = board.findViewById(ViewIds.seat0Total);
        // Each button's top must be at or below the bottom edge of the seat 0 total, so the total
        // is never covered by a button.
        assertTrue(top(board.findViewById(ViewIds.continueButton)) >= top(total) + total.getHeight());
        assertTrue(top(board.findViewById(ViewIds.exitButton)) >= top(total) + total.getHeight());
    }

    /**
     * Only visible buy buttons are checked; a card whose button is hidden or gone is skipped.
     */
    private static void assertCardButtonsFit(LinearLayout strip) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView button = strip.getChildAt(i).findViewById(R.id.buyButton);
            if (button.getVisibility() == View.VISIBLE) {
                assertFits(button);
            }
        }
    }

    @Test
    public void avatarCardButtonsShowWholePricesAndSelect() throws Exception {
        // An empty file in the cache dir, stored under "cameraGalleryAvatar", gives My Avatars a
        // saved photo entry to list.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped0");
        photo.createNewFile();
        GamePreferences.saveStringList(new ArrayList<>(Collections.singletonList(photo.getPath())),
                "cameraGalleryAvatar", RuntimeEnvironment.getApplication());
        UserProfile p = start(UserProfile.class, new Intent(RuntimeEnvironment.getApplication(), UserProfile.class)
                .putExtra("openFromDashboard", true));
        // The preset tab fills the avatar strip with cards whose buy buttons show prices.
        tap(p, R.id.presetTab);
        LinearLayout strip = p.findViewById(R.id.avatarList);
        assertCardButtonsFit(strip);
        ((RadioButton) p.findViewById(R.id.myAvatarsTab)).setChecked(true);
        // Gives the strip time to rebuild after the tab change, before its second card is read.
        idle(100);
        // Reads the text held by the drawn Layout rather than the view's text, so this checks what
        // is actually rendered.
        assertEquals("SELECT", ((TextView) strip.getChildAt(1).findViewById(R.id.buyButton)).getLayout().getText().toString());
        assertCardButtonsFit(strip);
    }

    @Test
    public void bannerTitleReadsInFull() {
        QuestActivity screen = start(QuestActivity.class);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Building the banner is expected to add its view as the last child of the content frame,
        // which the next line relies on.
        new AchievementBanner(screen, new ArrayList<>(Collections.singletonList("a-First win")), null);
        View banner = content.getChildAt(content.getChildCount() - 1);
        // Measuring with UNSPECIFIED lets the banner take its natural size, and the layout call at
        // that size creates the title's Layout that assertFits reads.
        banner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        banner.layout(0, 0, banner.getMeasuredWidth(), banner.getMeasuredHeight());
        assertFits(banner.findViewById(ViewIds.banner_title));
    }
}
