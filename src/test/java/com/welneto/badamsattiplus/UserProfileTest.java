/*
 * Tests the profile screen: stats read from the preferences, name editing, the preset avatar shop
 * by gender, buying with and without enough chips, and the My Avatars flow that picks and crops a
 * photo, then selects an owned avatar. Each check reopens the screen through open() after changing
 * the preferences, so the values are read fresh on screen creation.
 */
package com.welneto.badamsattiplus;

import static com.welneto.badamsattiplus.TestSupport.idle;
import static com.welneto.badamsattiplus.TestSupport.latestDialog;
import static com.welneto.badamsattiplus.TestSupport.nextStarted;
import static com.welneto.badamsattiplus.TestSupport.start;
import static com.welneto.badamsattiplus.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.dialog.MessageDialog;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * The openFromDashboard extra decides whether name editing and the mode group are offered.
     */
    private static UserProfile open(boolean fromDashboard) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfile.class);
        intent.putExtra("openFromDashboard", fromDashboard);
        return start(UserProfile.class, intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static LinearLayout strip(UserProfile p) {
        return p.findViewById(R.id.avatarList);
    }

    private static View button(UserProfile p, int card, int id) {
        return strip(p).getChildAt(card).findViewById(id);
    }

    @Test
    public void statsComeFromThePreferences() {
        UserProfile p = open(true);
        // With no games played the win rate shows 0%.
        assertEquals("0%", text(p, R.id.percentText));
        GamePreferences.setGamesPlayed(3);
        GamePreferences.setGamesWon(2);
        GamePreferences.setHighestHandWon(1500);
        GamePreferences.updateLevel(7.5f);
        p = open(true);
        // 2 won out of 3 played shows 66%, so the fraction is cut down rather than rounded up.
        // Level 7.5 shows as 7, and 1500 shows with a grouping comma.
        assertEquals("66%", text(p, R.id.percentText));
        assertEquals("3", text(p, R.id.totalText));
        assertEquals("2", text(p, R.id.earnedText));
        assertEquals("1,500", text(p, R.id.balanceText));
        assertEquals("50,000", text(p, R.id.spentText));
        assertEquals("50,000", text(p, R.id.xpValueText));
        assertEquals("7", text(p, R.id.starText));
    }

    @Test
    public void nameEditStoresTheTrimmedNameOnlyFromTheDashboard() {
        UserProfile p = open(true);
        CheckBox edit = p.findViewById(R.id.nameEditBox);
        tap(edit);
        EditText input = p.findViewById(R.id.nameInput);
        assertEquals(View.VISIBLE, input.getVisibility());
        // Saving trims the spaces at both ends and drops the slash, so "  Alpha/Beta Gamma " is
        // stored as "AlphaBeta Gamma". The first tap on the box opens the input, and the second
        // saves it.
        input.setText("  Alpha/Beta Gamma ");
        tap(edit);
        assertEquals("AlphaBeta Gamma", GamePreferences.getUsername());
        assertEquals("AlphaBeta Gamma", text(p, R.id.signUpName));

        // Opened from elsewhere, the name editor and the mode group are GONE.
        p = open(false);
        assertEquals(View.GONE, p.findViewById(R.id.nameEditBox).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.mode_group).getVisibility());
    }

    @Test
    public void avatarShopSellsByGenderAndOwnsWhatIsBought() {
        UserProfile p = open(true);
        tap(p, R.id.presetTab);
        assertTrue(((RadioButton) p.findViewById(R.id.maleTab)).isChecked());
        int males = strip(p).getChildCount();
        assertTrue(males > 0);
        // Each scroll button moves the strip by 200 pixels, and scrolling left from 200 returns it
        // to 0.
        tap(p, R.id.scrollRightBtn);
        assertEquals(200, p.findViewById(R.id.avatarScroller).getScrollX());
        tap(p, R.id.scrollLeftBtn);
        assertEquals(0, p.findViewById(R.id.avatarScroller).getScrollX());
        ((RadioButton) p.findViewById(R.id.femaleTab)).setChecked(true);
        int females = strip(p).getChildCount();
        assertTrue(females > 0);

        // The button text is the plain price, so it parses as a number and the purchase takes
        // exactly that much from the 50000 balance.
        String price = ((TextView) button(p, 0, R.id.buyButton)).getText().toString();
        tap(button(p, 0, R.id.buyButton));
        assertEquals(50000 - Long.parseLong(price), GamePreferences.getChips());
        // A purchase switches to My Avatars, which then holds 3 cards, and removes the bought card
        // from the female list.
        assertTrue(((RadioButton) p.findViewById(R.id.myAvatarsTab)).isChecked());
        assertEquals(3, strip(p).getChildCount());
        ((RadioButton) p.findViewById(R.id.femaleTab)).setChecked(true);
        assertEquals(females - 1, strip(p).getChildCount());

        // With 10 chips the purchase fails: a dialog offers the coin market and the balance stays
        // 10.
        GamePreferences.setChips(10);
        tap(button(p, 0, R.id.buyButton));
        MessageDialog lack = (MessageDialog) latestDialog();
        assertTrue(lack.isShowing());
        tap(lack.findViewById(R.id.msgSecondary));
        assertEquals(CoinMarket.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(10, GamePreferences.getChips());

        // Owning ids 1 to 24 leaves the male preset list empty, so the message in logoutBtn points
        // to My Avatars instead.
        ArrayList<Integer> all = new ArrayList<>();
        for (int id = 1; id <= 24; id++) {
            all.add(id);
        }
        GamePreferences.saveIntList(all, "userAvatar", p);
        p = open(true);
        tap(p, R.id.presetTab);
        assertEquals(View.VISIBLE, p.findViewById(R.id.logoutBtn).getVisibility());
        assertEquals("You have purchased all Male Avatars, Please check in My Avatars", text(p, R.id.logoutBtn));
    }

    @Test
    public void myAvatarsCropsAPickedImageAndSelects() throws Exception {
        UserProfile p = open(true);
        tap(p, R.id.presetTab);
        ((RadioButton) p.findViewById(R.id.myAvatarsTab)).setChecked(true);
        // The upload button starts a picker for a result and shows the loading layer until the
        // result arrives.
        tap(button(p, 0, R.id.uploadButton));
        ShadowActivity shadow = shadowOf(p);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(View.VISIBLE, p.findViewById(R.id.loadingLayer2).getVisibility());

        File image = new File(p.getCacheDir(), "picked.jpg");
        image.createNewFile();
        Intent picked = new Intent().setData(Uri.fromFile(image));
        // A picked image hides the loading layer and starts the crop activity for a result.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        idle(100);
        assertEquals(View.GONE, p.findViewById(R.id.loadingLayer2).getVisibility());
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());

        // The crop output file is created before the result is delivered. The test then expects
        // the avatar to be stored as that path, with isAvatarSelected false.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(output.getPath()).createNewFile();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        idle(100);
        assertEquals(output.getPath(), GamePreferences.getAvatar());
        assertFalse(GamePreferences.isAvatarSelected());

        // With owned id 3 stored, switching to the male tab and back to My Avatars rebuilds the
        // strip from the new list. The third card's button then selects "avt3" and sets the
        // selected flag.
        GamePreferences.saveIntList(new ArrayList<>(java.util.Collections.singletonList(3)), "userAvatar", p);
        ((RadioButton) p.findViewById(R.id.maleTab)).setChecked(true);
        ((RadioButton) p.findViewById(R.id.myAvatarsTab)).setChecked(true);
        assertEquals(3, strip(p).getChildCount());
        tap(button(p, 2, R.id.buyButton));
        assertEquals("avt3", GamePreferences.getAvatar());
        assertTrue(GamePreferences.isAvatarSelected());

        // The help button finishes the profile screen.
        tap(p, R.id.helpBtn);
        assertTrue(p.isFinishing());
    }
}
