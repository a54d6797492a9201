/*
 * Shows the player's profile screen. It displays the name, chip count, level and play statistics
 * read from GamePreferences, and it has an avatar picker. The picker lists unowned preset avatars
 * by gender for purchase with chips, the player's owned and uploaded avatars for selection, and an
 * upload card that opens the photo picker. onCreate loads the avatar catalogue from
 * gameavatars.json and the owned id list, then initViews wires listeners and fills in values, and
 * applyLayoutSizes sizes the views. Purchases and selections write back to GamePreferences under
 * the userAvatar and cameraGalleryAvatar keys. An uploaded image passes from the picker callback
 * to startCrop, then through onActivityResult to handleCropResult, which records the cropped file
 * path and makes it the current avatar.
 */
package com.welneto.badamsattiplus;

import app.promo.AdManager;
import app.promo.GameState;

import app.dialog.DialogAction;
import app.dialog.MessageDialog;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

/**
 * The activity is its own click listener, so onClick routes the close and scroll buttons by
 * comparing the clicked view with the stored fields.
 */
public class UserProfile extends BaseActivityAppCompact implements View.OnClickListener {
    /**
     * A static handle to the screen. onCreate sets it and onDestroy clears it, so getInstance
     * returns null before the first onCreate and after onDestroy.
     */
    public static UserProfile instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restartIfProcessChanged comes from the base class. When it returns true, the rest of
        // setup is skipped, so no fields or listeners are set up on that pass.
        if (restartIfProcessChanged()) return;

        setContentView(R.layout.activity_user_profile);
        instance = this;
        try {
            // The catalogue text comes from assets/json/gameavatars.json through readAssetText.
            // Each entry is later read for its gender, id, filename and price.
            avatarsJson = new JSONArray(readAssetText("gameavatars.json"));
            Log.d("Avatars", avatarsJson.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The name edit box and the custom/preset mode tabs stay visible only when the caller
        // passes openFromDashboard as true. Otherwise applyLayoutSizes hides both.
        fromDashboard = getIntent().getBooleanExtra("openFromDashboard", false);
        soundPlayer = AdManager.getInstance(getApplicationContext());
        // Ids of purchased preset avatars. The gender lists leave these ids out, and showMyAvatars
        // reloads the list before drawing.
        ownedAvatarIds = GamePreferences.loadIntList(avatarKey, getApplicationContext());
        // initViews must run before applyLayoutSizes, because applyLayoutSizes reads modeGroup,
        // which initViews assigns.
        initViews();
        applyLayoutSizes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handle stops getInstance from handing out a destroyed activity.
        instance = null;
        Log.d("BaseActivity___", "Destroying helper.");
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same restart check as in onCreate. Everything below is skipped on that pass.
        if (restartIfProcessChanged()) return;
        // When isAvatarSelected is true the stored avatar is read as a drawable name, otherwise as
        // a file path; preset picks store names and gallery picks store paths.
        if (GamePreferences.isAvatarSelected()) {
            Drawable avatarDrawable = getResources().getDrawable(
                    getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName()));
            avatarImage.setImageDrawable(avatarDrawable);
        } else {
            // createFromPath returns null when the file can't be decoded, and the image view is
            // then left empty.
            Drawable d = Drawable.createFromPath(GamePreferences.getAvatar());
            avatarImage.setImageDrawable(d);
        }
        // The My Avatars row is rebuilt on every resume. Entries added while the screen was in the
        // background, such as a crop saved through onActivityResult, then appear without switching
        // tabs.
        if (avatarTabs.getCheckedRadioButtonId() == R.id.myAvatarsTab) {
            showMyAvatars();
        }
    }

    TextView nameText;
    TextView coinsText;
    TextView levelValueText;
    TextView statsTitleText;
    TextView gamesPlayedText;
    TextView highestChipsText;
    TextView gamesWonText;
    TextView winPercentText;
    TextView highestHandWonText;
    EditText nameInput;
    Button closeButton;
    Button scrollLeftButton;
    Button scrollRightButton;
    Button editButton;
    Button saveButton;
    /**
     * The parsed catalogue is shared by the three list builders and by every buy and select
     * handler, all of which look entries up by position.
     */
    JSONArray avatarsJson;
    /**
     * The tab group for male, female and My Avatars. Its listener clears and refills avatarList on
     * each change.
     */
    RadioGroup avatarTabs;
    /**
     * The custom/preset group. It switches between the statistics panel and the avatar picker.
     */
    RadioGroup modeGroup;
    RadioButton maleTab;
    RadioButton femaleTab;
    RadioButton myAvatarsTab;
    RadioButton presetTab;
    RadioButton customTab;
    LinearLayout statsPanel;
    LinearLayout avatarList;
    HorizontalScrollView avatarScroller;
    RoundedImageView avatarImage;

    /**
     * Bound to the view with id logoutBtn. It shows a notice when a gender list has nothing left
     * to buy.
     */
    TextView emptyMessage;
    /**
     * This class uses this AdManager instance only for playClick sounds.
     */
    AdManager soundPlayer;
    /**
     * The formatter provides shortenName for display names and formatCompact for chip amounts.
     */
    GameState formatter = GameState.getInstance();

    /**
     * The preferences key under which purchased avatar ids are stored as an int list.
     */
    private final String avatarKey = "userAvatar";
    /**
     * A raw list that is matched with contains. contains uses equals, so a match needs the stored
     * elements and the looked-up ids to be Integer values.
     */
    ArrayList ownedAvatarIds;
    private boolean fromDashboard = false;
    /**
     * The elapsedRealtime of the last click onClick accepted. Clicks that come less than a second
     * later are dropped.
     */
    private long lastClickTime = 0L;

    /**
     * Binds each view, fills in the profile values from GamePreferences and attaches the tab and
     * edit-box listeners. It ends by checking customTab. If that changes the checked state, the
     * mode listener runs and shows the statistics panel rather than the picker.
     */
    private void initViews() {

        nameText = (TextView) findViewById(R.id.signUpName);
        // The size is given in raw pixels, so the value scaleToWidth returns is used directly as a
        // pixel count.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActivityAppCompact.scaleToWidth(16));
        nameText.setTypeface(GamePreferences.getInstance().typeface);
        // The label starts with the shortened form of the stored username, while nameInput later
        // gets the same shortened text.
        nameText.setText(formatter.shortenName(GamePreferences.getInstance().getUsername()));

        TextView label;
        label = (TextView) findViewById(R.id.joinedLabel);
        BaseActivityAppCompact.applyScaledText(label,17);

        emptyMessage = (TextView) findViewById(R.id.logoutBtn);
        BaseActivityAppCompact.applyScaledText(emptyMessage, 20);
        // Kept hidden until a gender list finds no avatar left to buy.
        emptyMessage.setVisibility(View.GONE);

        coinsText = (TextView) findViewById(R.id.xpValueText);
        BaseActivityAppCompact.applyScaledText(coinsText, 16);
        // The empty-string prefix turns the formatted chip value into text for setText.
        coinsText.setText("" + formatter.formatCompact(GamePreferences.getInstance().getChips()));

        label = (TextView) findViewById(R.id.xpLabel);
        BaseActivityAppCompact.applyScaledText(label, 17);

        levelValueText = findViewById(R.id.starText);
        BaseActivityAppCompact.applyScaledText(levelValueText, 16);
        // Flooring before the cast drops any fraction. If getLevel returns 7.8, the label shows 7.
        int playerLevel = (int) Math.floor(GamePreferences.getInstance().getLevel());
        levelValueText.setText("" + playerLevel);

        label = (TextView) findViewById(R.id.starLabel);
        BaseActivityAppCompact.applyScaledText(label, 17);

        statsTitleText = findViewById(R.id.levelText);
        BaseActivityAppCompact.applyScaledText(statsTitleText, 16);

        customTab = (RadioButton) findViewById(R.id.customTab);
        BaseActivityAppCompact.applyScaledText(customTab, 14);

        presetTab = (RadioButton) findViewById(R.id.presetTab);
        BaseActivityAppCompact.applyScaledText(presetTab, 14);

        closeButton = (Button) findViewById(R.id.helpBtn);
        closeButton.setOnClickListener(this);

        maleTab = (RadioButton) findViewById(R.id.maleTab);
        BaseActivityAppCompact.applyScaledText(maleTab, 16);

        femaleTab = (RadioButton) findViewById(R.id.femaleTab);
        BaseActivityAppCompact.applyScaledText(femaleTab, 16);

        myAvatarsTab = (RadioButton) findViewById(R.id.myAvatarsTab);
        BaseActivityAppCompact.applyScaledText(myAvatarsTab, 16);

        avatarTabs = (RadioGroup) findViewById(R.id.avatarTabs);
        // Each tab clears and refills avatarList, then resets the scroller to the start, because
        // the old offset belongs to a list that no longer exists.
        avatarTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.maleTab) {
                    soundPlayer.playClick();
                    showMaleAvatars();
                    avatarScroller.scrollTo(0, 0);
                } else if (checkedId == R.id.femaleTab) {
                    soundPlayer.playClick();
                    showFemaleAvatars();
                    avatarScroller.scrollTo(0, 0);
                } else if (checkedId == R.id.myAvatarsTab) {
                    soundPlayer.playClick();
                    // The male and female builders set the arrows from their own card count. My
                    // Avatars always holds at least the upload card, so the arrows are shown here.
                    scrollLeftButton.setVisibility(View.VISIBLE);
                    scrollRightButton.setVisibility(View.VISIBLE);
                    showMyAvatars();
                    avatarScroller.scrollTo(0, 0);
                }
            }
        });

        statsPanel = findViewById(R.id.levelPanel);

        label = (TextView) findViewById(R.id.totalLabel);
        BaseActivityAppCompact.applyScaledText(label, 16);

        gamesPlayedText = findViewById(R.id.totalText);
        BaseActivityAppCompact.applyScaledText(gamesPlayedText, 16);
        gamesPlayedText.setText("" + GamePreferences.getInstance().getGamesPlayed());

        label = (TextView) findViewById(R.id.spentLabel);
        BaseActivityAppCompact.applyScaledText(label, 16);

        highestChipsText = findViewById(R.id.spentText);
        BaseActivityAppCompact.applyScaledText(highestChipsText, 16);
        highestChipsText.setText("" + formatter.formatCompact(GamePreferences.getInstance().getHighestChipLevel()));

        label = (TextView) findViewById(R.id.earnedLabel);
        BaseActivityAppCompact.applyScaledText(label, 16);

        gamesWonText = findViewById(R.id.earnedText);
        BaseActivityAppCompact.applyScaledText(gamesWonText, 16);
        gamesWonText.setText("" + GamePreferences.getInstance().getGamesWon());

        label = (TextView) findViewById(R.id.balanceLabel);
        BaseActivityAppCompact.applyScaledText(label, 16);

        highestHandWonText = findViewById(R.id.balanceText);
        BaseActivityAppCompact.applyScaledText(highestHandWonText, 16);
        highestHandWonText.setText("" + formatter.formatCompact(GamePreferences.getInstance().getHighestHandWon()));

        label = (TextView) findViewById(R.id.percentLabel);
        BaseActivityAppCompact.applyScaledText(label, 16);

        winPercentText = findViewById(R.id.percentText);
        BaseActivityAppCompact.applyScaledText(winPercentText, 16);

        try {
            // Integer division rounds the percentage down: 7 wins in 9 games gives 700 / 9 = 77%.
            // With zero games played, the division throws ArithmeticException, and the catch shows
            // 0% instead.
            int winPercent = GamePreferences.getInstance().getGamesWon() * 100 / GamePreferences.getInstance().getGamesPlayed();
            winPercentText.setText(winPercent + "%");
        } catch (Exception ex) {
            winPercentText.setText("0%");
            ex.printStackTrace();
        }

        avatarList = (LinearLayout) findViewById(R.id.avatarList);

        scrollLeftButton = (Button) findViewById(R.id.scrollLeftBtn);
        // Both arrows start hidden. A mode or tab change later decides whether they show.
        scrollLeftButton.setVisibility(View.INVISIBLE);
        scrollLeftButton.setOnClickListener(this);


        scrollRightButton = (Button) findViewById(R.id.scrollRightBtn);
        scrollRightButton.setVisibility(View.INVISIBLE);
        scrollRightButton.setOnClickListener(this);

        avatarScroller = (HorizontalScrollView) findViewById(R.id.avatarScroller);

        avatarImage = (RoundedImageView) findViewById(R.id.userAvatar);
        avatarImage.setOnClickListener(this);

        CheckBox nameEditBox = ((CheckBox) findViewById(R.id.nameEditBox));
        // The box is set to unchecked before the listener is attached. This call therefore can't
        // trigger the save branch, which reads nameInput before that field is assigned below.
        nameEditBox.setChecked(false);
        // The checkbox works as an edit toggle. Checking it swaps the label for the input and
        // opens the keyboard. Unchecking it stores the edited name and swaps back.
        nameEditBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundPlayer.playClick();
                if (isChecked) {
                    nameText.setVisibility(View.INVISIBLE);
                    nameInput.setVisibility(View.VISIBLE);
                    nameInput.setText(nameText.getText().toString());
                    nameInput.requestFocus();
                    // Puts the cursor after the last character so typing continues the existing
                    // name.
                    nameInput.setSelection(nameInput.getText().toString().length());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(nameInput, 0);
                } else {
                    String editName = nameInput.getText().toString().trim();
                    // Removes every slash: "A/B/C" becomes "ABC".
                    editName = stripSlashes(editName);
                    nameInput.setVisibility(View.GONE);
                    hideKeyboard(UserProfile.this);
                    // This path stores the trimmed, slash-free text as it is, even when nothing is
                    // left after trimming.
                    GamePreferences.getInstance().setUsername(editName);
                    nameText.setVisibility(View.VISIBLE);
                    // The label shows the stored name as it is, without passing it through
                    // shortenName.
                    nameText.setText(GamePreferences.getInstance().getUsername());
                }
            }
        });

        nameInput = (EditText) findViewById(R.id.nameInput);
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActivityAppCompact.scaleToWidth(20));
        nameInput.setTypeface(GamePreferences.getInstance().typeface);
        // The input starts with the shortened display name, not the full stored username.
        nameInput.setText(formatter.shortenName(GamePreferences.getInstance().getUsername()));

        modeGroup = (RadioGroup) findViewById(R.id.mode_group);
        // The preset branch shows the avatar picker and hides the statistics. The custom branch
        // does the reverse. INVISIBLE keeps the picker's space so the layout does not shift.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.presetTab) {
                    // When male is already checked, setChecked(true) changes nothing and the tab
                    // listener does not run. In that case the click sound is played here.
                    if (maleTab.isChecked()) {
                        soundPlayer.playClick();
                    }
                    // When male was not checked, this runs the tab listener, which plays the sound
                    // and builds the male list.
                    maleTab.setChecked(true);
                    scrollLeftButton.setVisibility(View.VISIBLE);
                    scrollRightButton.setVisibility(View.VISIBLE);

                    avatarScroller.setVisibility(View.VISIBLE);
                    avatarTabs.setVisibility(View.VISIBLE);
                    statsTitleText.setVisibility(View.GONE);
                    statsPanel.setVisibility(View.GONE);
                    // Called directly so the male list is built even when the tab listener did not
                    // run. When it did run, the list is simply rebuilt once more.
                    showMaleAvatars();
                } else if (checkedId == R.id.customTab) {
                    soundPlayer.playClick();
                    // Clears any leftover empty-list notice from a gender tab, because that view
                    // is not inside the hidden picker.
                    emptyMessage.setVisibility(View.GONE);
                    avatarScroller.setVisibility(View.INVISIBLE);
                    scrollLeftButton.setVisibility(View.INVISIBLE);
                    scrollRightButton.setVisibility(View.INVISIBLE);
                    avatarTabs.setVisibility(View.INVISIBLE);
                    statsTitleText.setVisibility(View.VISIBLE);
                    statsPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        customTab.setChecked(true);
    }

    public static UserProfile getInstance() { return instance; }

    /**
     * Handles the result of the crop request. On success, it appends the cropped file path to the
     * list stored under galleryKey and selects that path as the avatar. On a crop error, it shows
     * the library's error message in a toast.
     */
    private void handleCropResult(int resultCode, Intent result) {
        /* AVATAR SELECT AND CROP FUNCTIONALITY */
        if (resultCode == RESULT_OK) {
            Uri outputUri = Crop.getOutput(result);
            String path = outputUri.getPath();
            // getPath returns null for a URI that has no path part. Nothing is saved in that case.
            if (path == null) {
                return;
            }
            // The list is reloaded from preferences rather than taken from galleryPaths, so the
            // append also works when My Avatars has never been shown.
            ArrayList images = GamePreferences.loadStringList(galleryKey, getApplicationContext());
            images.add(path);
            GamePreferences.saveStringList(images, galleryKey, getApplicationContext());
            // The false flag marks the value as a file path, which onResume decodes with
            // createFromPath rather than looking up a drawable.
            GamePreferences.setAvatarSelection(path, false);
            Drawable d = Drawable.createFromPath(GamePreferences.getAvatar());
            avatarImage.setImageDrawable(d);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Copies every character except '/' into a new string. An empty input gives an empty string.
     */
    private String stripSlashes(String str) {
        char[] chars = str.toCharArray();
        StringBuilder result = new StringBuilder("");
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != '/') {
                result.append(chars[i]);
            }
        }
        return result.toString();
    }

    /**
     * Hides the soft keyboard using the window token of the activity's content root. If that view
     * is not found, nothing happens.
     */
    public void hideKeyboard(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /* IMAGE SELECT AND CROP FUNCTIONALITY */

    Uri pendingUri;
    /**
     * The preferences key for the list of cropped image paths, kept in the order they were saved.
     */
    final String galleryKey = "cameraGalleryAvatar";

    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * built. The Activity Result API requires this before the activity is started.
     */
    ActivityResultLauncher<PickVisualMediaRequest> imagePicker =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    // Hides the loading layer shown by the upload button whether or not an image
                    // was chosen. A null URI means the picker was closed without a choice.
                    findViewById(R.id.loadingLayer2).setVisibility(View.GONE);

                    if (uri != null) {
                        startCrop(uri);
                    }
                }
            });
    /**
     * Starts a square crop of the picked image into the app files directory, which the system
     * does not clear, so the saved paths stay valid.
     */
    private void startCrop(Uri uri) {
        ArrayList images = GamePreferences.loadStringList(galleryKey, getApplicationContext());
        // The file name follows the saved gallery count, e.g. three saved images give "cropped3",
        // so a new crop gets a new file while earlier paths stay in the list.
        Uri destinationUri = Uri.fromFile(new File(getFilesDir(), "cropped" + images.size()));
        // asSquare asks the crop screen for a 1:1 crop. The result comes back to onActivityResult
        // under Crop.REQUEST_CROP.
        Crop.of(uri, destinationUri).asSquare().start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Ignore cancelled results; a failed crop still reaches handleCropResult's error toast.
        if (resultCode != Activity.RESULT_OK && resultCode != Crop.RESULT_ERROR) {
            Log.d("onActivityResult-1->", "requestCode=" + requestCode + "\n resultCode=" + resultCode);
            return;
        }

        Log.d("onActivityResult-2->", "requestCode=" + requestCode + "\n resultCode=" + resultCode);
        // REQUEST_PICK and 2 both hand an image to startCrop; the 2 branch uses pendingUri, which must be
        // set before that request is started.
        if (requestCode == Crop.REQUEST_PICK) {
            // For a pick request, the chosen image's URI is carried as the data of the result
            // intent.
            Uri uri = result.getData();
            startCrop(uri);
        } else if (requestCode == Crop.REQUEST_CROP) {
            // The result code is passed along so handleCropResult can tell success from a crop
            // error.
            handleCropResult(resultCode, result);
        } else if (requestCode == 2) {
            startCrop(pendingUri);
        }
    }

    /* COIN DIALOG */

    private void showCoinDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(getResources().getString(R.string.dialog_title));
        dialog.setMessage("YOU DON'T HAVE ENOUGH COINS,LETS PURCHASE\nAND CONTINUE");
        dialog.setPrimaryButton("CANCEL", R.drawable.button_green, new DialogAction() {
            @Override
            public void onAction(Dialog dialog) {
                soundPlayer.playClick();
                dialog.dismiss();
                overridePendingTransition(0, R.anim.two);
            }
        });
        dialog.setSecondaryButton("BUY COINS", R.drawable.button_green, new DialogAction() {
            @Override
            public void onAction(Dialog dialog) {
                soundPlayer.playClick();
                dialog.dismiss();
                Intent coinMarketIntent = new Intent(UserProfile.this, CoinMarket.class);
                startActivity(coinMarketIntent);
                overridePendingTransition(R.anim.one, 0);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Clicks that come less than 1000 ms after the last accepted one are ignored. With taps at
        // 5000 ms and 5600 ms, only the first runs. The time is updated only for clicks that get
        // through.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (v == closeButton) {
            soundPlayer.playClick();
            // Closing finishes the activity and replaces the default exit animation with
            // R.anim.two.
            finish();
            overridePendingTransition(0, R.anim.two);
        } else if (v == customTab || v == presetTab) {
            // Tab changes are handled by the mode group listener.
        } else if (v == scrollLeftButton) {
            soundPlayer.playClick();
            // Moves by a fixed 200 pixels. HorizontalScrollView keeps the offset within its
            // content, so pressing left at the start leaves the offset at 0.
            avatarScroller.scrollTo(avatarScroller.getScrollX() - 200, avatarScroller.getScrollY());
        } else if (v == scrollRightButton) {
            soundPlayer.playClick();
            avatarScroller.scrollTo(avatarScroller.getScrollX() + 200, avatarScroller.getScrollY());
        } else if (v == editButton) {
            soundPlayer.playClick();
            editButton.setVisibility(View.GONE);
            nameText.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            nameInput.setVisibility(View.VISIBLE);
            nameInput.setText(nameText.getText().toString());
            nameInput.requestFocus();
            nameInput.setSelection(nameInput.getText().toString().length());
        } else if (v == saveButton) {
            soundPlayer.playClick();
            String editName = nameInput.getText().toString();
            // An empty name is refused with a toast, and the input stays open.
            if (editName.length() > 0) {
                hideKeyboard(UserProfile.this);
                GamePreferences.setUsername(editName);
                editButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                nameInput.setVisibility(View.GONE);
                nameText.setVisibility(View.VISIBLE);
                // After a save, the label shows the shortened form of the name that was typed.
                nameText.setText(formatter.shortenName(editName));
            } else {
                Toast.makeText(getApplicationContext(), "Please enter name.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* AVATAR SHOW LIST */

    private void showFemaleAvatars() {
        avatarList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A raw 20-pixel gap to the left of each card, shared by all cards through the same params
        // object.
        p.leftMargin = 20;
        int count = 0;
        for (int i = 0; i < avatarsJson.length(); i++) {
            ImageView iv;
            View cardView;
            try {
                // contentEquals needs an exact, case-sensitive match, so an entry marked "Female"
                // is skipped. ownedAvatarIds is the list last loaded in onCreate or showMyAvatars,
                // not one read fresh here.
                if (avatarsJson.getJSONObject(i).getString("gender").contentEquals("female") && !ownedAvatarIds.contains(avatarsJson.getJSONObject(i).getInt("id"))) {
                    count++;
                    // Inflated without a parent. The card gets its size in the row from the params
                    // passed to addView.
                    cardView = inflater.inflate(R.layout.avatar_item, null, false);
                    String imageName = avatarsJson.getJSONObject(i).getString("filename");
                    // The catalogue filename is looked up as a drawable resource in this package.
                    Drawable drawable = getResources().getDrawable(getResources().getIdentifier(imageName, "drawable", getPackageName()));


                    FrameLayout backgroundLayout = cardView.findViewById(R.id.backgroundLayout);
                    FrameLayout.LayoutParams params;
                    params = (FrameLayout.LayoutParams) backgroundLayout.getLayoutParams();
                    // Sizes come from a single scaled height that keeps the design ratio. If
                    // scaleToWidth(93) returns 186, the frame is 186 * 80 / 93 = 160 wide. All of
                    // this is integer arithmetic, so fractions are dropped.
                    params.bottomMargin = BaseActivityAppCompact.scaleToWidth(8);
                    int height = BaseActivityAppCompact.scaleToWidth(93);
                    iv = cardView.findViewById(R.id.cardFrame);
                    params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                    params.width = height * 80 / 93; params.height = height;

                    height = BaseActivityAppCompact.scaleToWidth(70);
                    iv = cardView.findViewById(R.id.defaultIcon);
                    iv.setBackgroundDrawable(drawable);
                    params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                    params.width = height; params.height = height;
                    // Lifts the icon by 5/70 of its size. A height of 140 gives a margin of 10.
                    params.bottomMargin = height * 5 / 70;

                    height = BaseActivityAppCompact.scaleToWidth(22);
                    Button b = (Button) cardView.findViewById(R.id.buyButton);
                    params = (FrameLayout.LayoutParams) b.getLayoutParams();
                    // The button is 50/22 of its height wide, and its left padding is 15/22 of the
                    // height. A height of 44 gives a width of 100 and padding of 30.
                    params.height = height; params.width = params.height * 50 / 22;
                    b.setPadding(height * 15 / 22, 0, 0, 0);
                    BaseActivityAppCompact.applyScaledText(b, 16);

                    b.setText("" + avatarsJson.getJSONObject(i).getInt("price"));
                    // The catalogue id is stored on the button and read back by the click handler,
                    // because the loop index is not available there.
                    b.setTag(avatarsJson.getJSONObject(i).getInt("id"));
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int avatarId = (Integer) v.getTag();
                            // The owned list is read again from preferences at click time, so a
                            // card whose avatar was already bought does nothing when tapped.
                            ArrayList ownedIds = GamePreferences.getInstance().loadIntList(avatarKey, getApplicationContext());
                            if (!ownedIds.contains(avatarId)) {
                                try {
                                    // The price is looked up at index avatarId - 1, not at the loop
                                    // position, so each entry in gameavatars.json must have an id
                                    // equal to its position plus one; an id of 5 reads the fifth
                                    // entry.
                                    if (GamePreferences.getInstance().getChips() < avatarsJson.getJSONObject(avatarId - 1).getInt("price")) {
                                        showCoinDialog();
                                    } else {
                                        // Ownership is saved first, then the balance is reduced by
                                        // the price. 5000 chips and a 1200 price leave 3800.
                                        ownedIds.add(avatarId);
                                        GamePreferences.getInstance().saveIntList(ownedIds, avatarKey, getApplicationContext());
                                        GamePreferences.getInstance().setChips(GamePreferences.getInstance().getChips() - avatarsJson.getJSONObject(avatarId - 1).getInt("price"));
                                        coinsText.setText(formatter.formatCompact(GamePreferences.getInstance().getChips()));
                                        // Checking My Avatars runs the tab listener, which
                                        // rebuilds the row so the newly bought avatar shows up
                                        // there.
                                        myAvatarsTab.setChecked(true);
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                    avatarList.addView(cardView, p);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // Zero cards means every female entry is owned. The arrows are hidden because there is
        // nothing to scroll.
        if (count == 0) {
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText("You have purchased all Female Avatars, Please check in My Avatars");
            scrollLeftButton.setVisibility(View.INVISIBLE);
            scrollRightButton.setVisibility(View.INVISIBLE);
        } else {
            scrollLeftButton.setVisibility(View.VISIBLE);
            scrollRightButton.setVisibility(View.VISIBLE);
            emptyMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Follows showFemaleAvatars step for step, except for the gender filter and the empty notice.
     * A change to the card layout or to buying in one of them needs the same change in the other.
     */
    private void showMaleAvatars() {
        avatarList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.leftMargin = 20;
        int count = 0;
        for (int i = 0; i < avatarsJson.length(); i++) {
            ImageView iv;
            View cardView;
            try {
                // Because contentEquals needs an exact match, an entry marked "female" does not
                // match "male" here.
                if (avatarsJson.getJSONObject(i).getString("gender").contentEquals("male") && !ownedAvatarIds.contains(avatarsJson.getJSONObject(i).getInt("id"))) {
                    count++;
                    cardView = inflater.inflate(R.layout.avatar_item, null, false);
                    String imageName = avatarsJson.getJSONObject(i).getString("filename");
                    Drawable drawable = getResources().getDrawable(getResources().getIdentifier(imageName, "drawable", getPackageName()));


                    FrameLayout backgroundLayout = cardView.findViewById(R.id.backgroundLayout);
                    FrameLayout.LayoutParams params;
                    params = (FrameLayout.LayoutParams) backgroundLayout.getLayoutParams();
                    params.bottomMargin = BaseActivityAppCompact.scaleToWidth(8);
                    int height = BaseActivityAppCompact.scaleToWidth(93);
                    iv = cardView.findViewById(R.id.cardFrame);
                    params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                    params.width = height * 80 / 93;
                    params.height = height;

                    height = BaseActivityAppCompact.scaleToWidth(70);
                    iv = cardView.findViewById(R.id.defaultIcon);
                    iv.setBackgroundDrawable(drawable);
                    params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                    params.width = height; params.height = height;
                    params.bottomMargin = height * 5 / 70;

                    height = BaseActivityAppCompact.scaleToWidth(22);
                    Button b = (Button) cardView.findViewById(R.id.buyButton);
                    params = (FrameLayout.LayoutParams) b.getLayoutParams();
                    params.height = height; params.width = params.height * 50 / 22;
                    b.setPadding(height * 15 / 22, 0, 0, 0);
                    BaseActivityAppCompact.applyScaledText(b, 16);

                    b.setText("" + avatarsJson.getJSONObject(i).getInt("price"));
                    b.setTag(avatarsJson.getJSONObject(i).getInt("id"));
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int avatarId = (Integer) v.getTag();
                            ArrayList ownedIds = GamePreferences.getInstance().loadIntList(avatarKey, getApplicationContext());
                            if (!ownedIds.contains(avatarId)) {
                                try {
                                    if (GamePreferences.getInstance().getChips() < avatarsJson.getJSONObject(avatarId - 1).getInt("price")) {
                                        showCoinDialog();
                                    } else {
                                        ownedIds.add(avatarId);
                                        GamePreferences.getInstance().saveIntList(ownedIds, avatarKey, getApplicationContext());
                                        GamePreferences.getInstance().setChips(GamePreferences.getInstance().getChips() - avatarsJson.getJSONObject(avatarId - 1).getInt("price"));
                                        coinsText.setText(formatter.formatCompact(GamePreferences.getInstance().getChips()));
                                        myAvatarsTab.setChecked(true);
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                    avatarList.addView(cardView, p);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // Zero cards means every male entry is owned, so the notice points the player to My
        // Avatars and the arrows are hidden.
        if (count == 0) {
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText("You have purchased all Male Avatars, Please check in My Avatars");
            scrollLeftButton.setVisibility(View.INVISIBLE);
            scrollRightButton.setVisibility(View.INVISIBLE);
        } else {
            scrollLeftButton.setVisibility(View.VISIBLE);
            scrollRightButton.setVisibility(View.VISIBLE);
            emptyMessage.setVisibility(View.GONE);
        }
    }

    /**
     * The paths showMyAvatars loaded when it last built the row. Select buttons look up a path in
     * it by the index stored in their tag, so it must be the list those cards were built from.
     */
    ArrayList galleryPaths;

    /**
     * Builds the My Avatars row in three parts. First comes an upload card, then saved crops with
     * the newest first, then purchased presets with the newest first. Gallery selections store a
     * path with false and preset selections store a drawable name with true, matching how onResume
     * reads the avatar back.
     */
    private void showMyAvatars() {
        emptyMessage.setVisibility(View.GONE);
        avatarList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.leftMargin = 20;

        ImageView iv;
        FrameLayout.LayoutParams params;
        int height;

        // Display Upload button in the front of the MyAvatars list
        View cameraView;
        // The upload card reuses the avatar_item layout with its icon and buy button hidden and
        // its upload button and label shown.
        cameraView = inflater.inflate(R.layout.avatar_item, null, false);
        FrameLayout backgroundLayout = cameraView.findViewById(R.id.backgroundLayout);
        params = (FrameLayout.LayoutParams) backgroundLayout.getLayoutParams();
        params.bottomMargin = BaseActivityAppCompact.scaleToWidth(8);
        height = BaseActivityAppCompact.scaleToWidth(93);
        iv = cameraView.findViewById(R.id.cardFrame);
        params = (FrameLayout.LayoutParams) iv.getLayoutParams();
        params.width = height * 80/93;
        params.height = height;

        iv = cameraView.findViewById(R.id.defaultIcon);
        iv.setVisibility(View.INVISIBLE);

        Button b = (Button) cameraView.findViewById(R.id.buyButton);
        b.setVisibility(View.INVISIBLE);

        b = (Button) cameraView.findViewById(R.id.uploadButton);
        BaseActivityAppCompact.applyScaledText(b, 14);
        b.setVisibility(View.VISIBLE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPlayer.playClick();
                // The loading layer stays up until the picker callback hides it, whether an image
                // is chosen or not.
                findViewById(R.id.loadingLayer2).setVisibility(View.VISIBLE);
                // ImageOnly limits the system picker to images. The chosen URI arrives in the
                // imagePicker callback.
                imagePicker.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
            }
        });

        height = BaseActivityAppCompact.scaleToWidth(25);
        params = (FrameLayout.LayoutParams) b.getLayoutParams();
        // The upload button is 65/25 of its height wide, with a top margin of 10/25. A height of
        // 50 gives a width of 130 and a margin of 20.
        params.width = height * 65 / 25; params.height = height;
        params.topMargin = height * 10 / 25;
        b.setPadding(0, 0, 0, BaseActivityAppCompact.scaleToWidth(3));

        height = BaseActivityAppCompact.scaleToWidth(25);
        params = (FrameLayout.LayoutParams) cameraView.findViewById(R.id.uploadLabel).getLayoutParams();
        params.width = height * 80 / 25;
        params.height = height;
        BaseActivityAppCompact.applyScaledText((TextView) cameraView.findViewById(R.id.uploadLabel), 12);
        cameraView.findViewById(R.id.uploadLabel).setVisibility(View.VISIBLE);

        avatarList.addView(cameraView, p);

        // Display uploaded or selected images from Gallery in the 2nd place of the MyAvatars list
        galleryPaths = GamePreferences.loadStringList(galleryKey, getApplicationContext());
        // Going from the last index down puts the newest crop right after the upload card. Paths
        // [a, b, c] appear as c, b, a.
        for (int i = galleryPaths.size()-1; i >= 0; i--) {
            cameraView = inflater.inflate(R.layout.avatar_item, null, false);
            String path = (String) galleryPaths.get(i);
            try {
                // If the file can't be decoded, createFromPath returns null and the card shows no
                // preview.
                Drawable d = Drawable.createFromPath(path);

                backgroundLayout = cameraView.findViewById(R.id.backgroundLayout);
                params = (FrameLayout.LayoutParams) backgroundLayout.getLayoutParams();
                params.bottomMargin = BaseActivityAppCompact.scaleToWidth(8);
                height = BaseActivityAppCompact.scaleToWidth(93);
                iv = cameraView.findViewById(R.id.cardFrame);
                params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                params.width = height * 80 / 93;
                params.height = height;

                // Set avatar preview image in the card
                height = BaseActivityAppCompact.scaleToWidth(70);
                iv = cameraView.findViewById(R.id.defaultIcon);
                iv.setBackgroundDrawable(d);
                params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                params.width = height; params.height = height;
                params.bottomMargin = height * 5 / 70;

                height = BaseActivityAppCompact.scaleToWidth(22);
                b = (Button) cameraView.findViewById(R.id.buyButton);
                b.setBackgroundResource(R.drawable.button_select);
                params = (FrameLayout.LayoutParams) b.getLayoutParams();
                params.height = height; params.width = params.height * 50 / 22;
                b.setPadding(0, 0, 0, 0);
                b.setText("Select");
                // The tag holds the index into galleryPaths, not the path itself.
                b.setTag(i);
                BaseActivityAppCompact.applyScaledText(b, 14);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        soundPlayer.playClick();
                        int galleryIndex = (Integer) v.getTag();
                        try {
                            String path = (String) galleryPaths.get(galleryIndex);
                            Drawable d = Drawable.createFromPath(path);
                            GamePreferences.getInstance().setAvatarSelection(path, false);
                            avatarImage.setImageDrawable(d);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Show the list of avatars
                avatarList.addView(cameraView, p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Display the list of other avatar images in MyAvatars
        ownedAvatarIds = GamePreferences.loadIntList(avatarKey, getApplicationContext());
        for (int i = ownedAvatarIds.size()-1; i >= 0; i--) {
            JSONObject data = null;
            try {
                // If an id has no catalogue entry at that position, getJSONObject throws
                // JSONException, and only that card is skipped.
                data = avatarsJson.getJSONObject((Integer) ownedAvatarIds.get(i) - 1);
                View cardView = inflater.inflate(R.layout.avatar_item, null, false);
                String imageName = data.getString("filename");
                Drawable drawable = getResources().getDrawable(getResources().getIdentifier(imageName, "drawable", getPackageName()));


                backgroundLayout = cardView.findViewById(R.id.backgroundLayout);
                params = (FrameLayout.LayoutParams) backgroundLayout.getLayoutParams();
                params.bottomMargin = BaseActivityAppCompact.scaleToWidth(8);
                height = BaseActivityAppCompact.scaleToWidth(93);
                iv = cardView.findViewById(R.id.cardFrame);
                params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                params.width = height * 80 / 93;
                params.height = height;

                height = BaseActivityAppCompact.scaleToWidth(70);
                iv = cardView.findViewById(R.id.defaultIcon);
                iv.setBackgroundDrawable(drawable);
                params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                params.width = height;
                params.height = height;
                params.bottomMargin = height * 5 / 70;

                height = BaseActivityAppCompact.scaleToWidth(22);
                b = (Button) cardView.findViewById(R.id.buyButton);
                b.setBackgroundResource(R.drawable.button_select);
                params = (FrameLayout.LayoutParams) b.getLayoutParams();
                params.height = height; params.width = params.height * 50 / 22;
                b.setPadding(0, 0, 0, 0);
                b.setText("Select");
                // The tag holds the catalogue id, which the handler turns back into the entry at
                // id - 1.
                b.setTag(data.getInt("id"));
                BaseActivityAppCompact.applyScaledText(b, 14);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        soundPlayer.playClick();
                        int avatarId = (Integer) v.getTag();
                        try {
                            String imageName = avatarsJson.getJSONObject(avatarId - 1).getString("filename");
                            Drawable drawable = getResources().getDrawable(getResources().getIdentifier(imageName, "drawable", getPackageName()));
                            // Stores the drawable name with true, so onResume looks it up as a
                            // resource rather than as a file.
                            GamePreferences.getInstance().setAvatarSelection(imageName, true);
                            avatarImage.setImageDrawable(drawable);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                // Show the list of avatars
                avatarList.addView(cardView, p);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sizes the fixed parts of the screen. Each design size goes through scaleToWidth, and widths
     * and margins are derived from one height by the design ratio. Finally, the mode tabs and name
     * edit box are hidden unless the screen was opened from the dashboard.
     */
    private void applyLayoutSizes() {
        int margin;
        int height, width;
        FrameLayout.LayoutParams params;
        LinearLayout.LayoutParams linear_params;

        int topLayerSize = BaseActivityAppCompact.scaleToWidth(320);

        // Resize mainLayout to Width 500 and Height 320
        params = (FrameLayout.LayoutParams) findViewById(R.id.mainLayout).getLayoutParams();
        // If scaleToWidth(320) returns 640, the main layout is 640 * 500 / 320 = 1000 wide and 640
        // high, with a margin of 20 on every side.
        params.width = topLayerSize * 500/320;
        margin = topLayerSize * 10/320; params.setMargins(margin, margin, margin, margin);
        params.height = topLayerSize;


        // Move the title down
        params = (FrameLayout.LayoutParams) findViewById(R.id.userTitleText).getLayoutParams();
        params.topMargin = BaseActivityAppCompact.scaleToWidth(15);

        // Update UserProfile Label
        BaseActivityAppCompact.applyScaledText((TextView) findViewById(R.id.userTitleText), 30);

        // Resize layoutSignUpBackground to Width 460 and Height 240
        int layoutSignUpBackgroundSize = BaseActivityAppCompact.scaleToWidth(240);
        params = (FrameLayout.LayoutParams) findViewById(R.id.layoutSignUpBackground).getLayoutParams();

        // Update Height and Width Dimensions
        params.width = layoutSignUpBackgroundSize * 460/240;
        // If scaleToWidth(240) returns 480, the background is 920 wide with a top margin of 46.
        params.topMargin = layoutSignUpBackgroundSize * 23/240;
        params.height = layoutSignUpBackgroundSize;


        // Resize the avatar frame to Width 70 and Height 70
        height = BaseActivityAppCompact.scaleToWidth(70);
        linear_params = (LinearLayout.LayoutParams) findViewById(R.id.userAvatarLayout).getLayoutParams();
        linear_params.height = height; linear_params.width = height;
        findViewById(R.id.userAvatar).setPadding(BaseActivityAppCompact.scaleToWidth(2),BaseActivityAppCompact.scaleToWidth(2),BaseActivityAppCompact.scaleToWidth(2),BaseActivityAppCompact.scaleToWidth(2));


        // Resize layoutSignUpName to Width 250 and Height 85
        height = BaseActivityAppCompact.scaleToWidth(85);
        linear_params = (LinearLayout.LayoutParams) findViewById(R.id.layoutSignUpName).getLayoutParams();
        // If scaleToWidth(85) returns 170, the name block is 500 wide with a left margin of 20.
        linear_params.width = height * 250/85; linear_params.leftMargin = height * 10/85; linear_params.height = height;
        findViewById(R.id.layoutSignUpName).setPadding(BaseActivityAppCompact.scaleToWidth(2), BaseActivityAppCompact.scaleToWidth(3), BaseActivityAppCompact.scaleToWidth(3), BaseActivityAppCompact.scaleToWidth(4));


        // Resize nameEditBox to Width 54 and Height 21
        height = BaseActivityAppCompact.scaleToWidth(21);
        width = height * 54/21;
        linear_params = (LinearLayout.LayoutParams) findViewById(R.id.nameEditBox).getLayoutParams();
        // If scaleToWidth(21) returns 42, the edit checkbox is 42 * 54 / 21 = 108 wide.
        linear_params.width = width; linear_params.height = height;


        // Resize mode_group layout
        linear_params = (LinearLayout.LayoutParams) findViewById(R.id.mode_group).getLayoutParams();
        linear_params.leftMargin = BaseActivityAppCompact.scaleToWidth(10);


        // Resize customTab and presetTab to height = 36 and width 80
        height = BaseActivityAppCompact.scaleToWidth(36);
        linear_params = (LinearLayout.LayoutParams) findViewById(R.id.customTab).getLayoutParams();
        // The tabs are 80/36 of their height wide. A height of 72 gives a width of 160.
        linear_params.height = height; linear_params.width = height * 80/36;
        BaseActivityAppCompact.applyScaledText((TextView) findViewById(R.id.customTab), 14);

        height = BaseActivityAppCompact.scaleToWidth(36);
        linear_params = (LinearLayout.LayoutParams) findViewById(R.id.presetTab).getLayoutParams();
        linear_params.height = height; linear_params.width = height * 80/36;
        BaseActivityAppCompact.applyScaledText((TextView) findViewById(R.id.customTab), 14);

        // Resize avatarSection Layout to Height 140
        height = BaseActivityAppCompact.scaleToWidth(140);
        linear_params = (LinearLayout.LayoutParams) findViewById(R.id.avatarSection).getLayoutParams();
        // The top margin is 5/140 of the section height. A height of 280 gives 10.
        linear_params.topMargin = height * 5/140; linear_params.height = height;


        // Resize avatarTabs height to Height 23
        height = BaseActivityAppCompact.scaleToWidth(23);
        params = (FrameLayout.LayoutParams) findViewById(R.id.avatarTabs).getLayoutParams();
        params.height = height;


        // Resize avatar tabs to Text Size 16
        BaseActivityAppCompact.applyScaledText((TextView) findViewById(R.id.maleTab), 16);
        BaseActivityAppCompact.applyScaledText((TextView) findViewById(R.id.femaleTab), 16);
        BaseActivityAppCompact.applyScaledText((TextView) findViewById(R.id.myAvatarsTab), 16);


        // Resize levelText Height to 30
        height = BaseActivityAppCompact.scaleToWidth(30);
        params = (FrameLayout.LayoutParams) findViewById(R.id.levelText).getLayoutParams();
        params.height = height;

        // Pull infoPanel closer with a negative bottom margin
        linear_params = (LinearLayout.LayoutParams) findViewById(R.id.infoPanel).getLayoutParams();
        linear_params.bottomMargin = BaseActivityAppCompact.scaleToWidth(-4);


        // Resize upper infoPanel layouts to height = 45 and width = 135
        LinearLayout level = (LinearLayout) findViewById(R.id.levelview);
        LinearLayout games = (LinearLayout) findViewById(R.id.gamesview);
        LinearLayout high = (LinearLayout) findViewById(R.id.highview);
        LinearLayout won = (LinearLayout) findViewById(R.id.wonview);
        LinearLayout balance = (LinearLayout) findViewById(R.id.balanceview);
        LinearLayout[] statPanels = {level, games, high, won, balance};

        // All five stat boxes get the same size, three times as wide as they are high. A height of
        // 90 gives a width of 270.
        for (int i = 0; i < statPanels.length; i++) {
            LinearLayout panel = statPanels[i];
            height = BaseActivityAppCompact.scaleToWidth(45);
            linear_params = (LinearLayout.LayoutParams) panel.getLayoutParams();
            linear_params.height = height; linear_params.width = height * 135/45;
        }
        // Horizontal gaps between the boxes: the games box has space on both sides and the won box
        // on its right.
        linear_params = (LinearLayout.LayoutParams) findViewById(R.id.gamesview).getLayoutParams();
        linear_params.leftMargin = BaseActivityAppCompact.scaleToWidth(8); linear_params.rightMargin = BaseActivityAppCompact.scaleToWidth(8);
        linear_params = (LinearLayout.LayoutParams) findViewById(R.id.wonview).getLayoutParams();
        linear_params.rightMargin = BaseActivityAppCompact.scaleToWidth(8);


        // Resize the 5 stat labels to Text Size 14
        TextView[] tvs = {(TextView) findViewById(R.id.totalLabel), (TextView) findViewById(R.id.earnedLabel), (TextView) findViewById(R.id.percentLabel), (TextView) findViewById(R.id.spentLabel), (TextView) findViewById(R.id.balanceLabel)};
        for (int i = 0; i < 5; i++) {
            TextView tv = tvs[i];
            linear_params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            // A negative bottom margin pulls each label closer to the value below it.
            linear_params.bottomMargin = BaseActivityAppCompact.scaleToWidth(-5);
            BaseActivityAppCompact.applyScaledText(tv, 14);
        }


        // Resize the 5 stat values to Text Size 14
        tvs = new TextView[]{(TextView) findViewById(R.id.totalText), (TextView) findViewById(R.id.earnedText), (TextView) findViewById(R.id.percentText), (TextView) findViewById(R.id.spentText), (TextView) findViewById(R.id.balanceText)};
        for (int i = 0; i < 5; i++) {
            TextView tv = tvs[i];
            linear_params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            // A small top margin for each value, paired with the negative margin on the labels
            // above.
            linear_params.topMargin = BaseActivityAppCompact.scaleToWidth(3);
            BaseActivityAppCompact.applyScaledText(tv, 14);
        }


        // Resize closeButton to Width 50 and Height 50
        height = BaseActivityAppCompact.scaleToWidth(50);
        params = (FrameLayout.LayoutParams) findViewById(R.id.helpBtn).getLayoutParams();
        // The top margin is 40/50 of the button height. A height of 100 gives 80.
        params.topMargin = height * 40/50;
        params.height = height; params.width = height;


        // Resize scrollLeftBtn to width=22 and height=37
        int arrowHeight = BaseActivityAppCompact.scaleToWidth(37);
        params = (FrameLayout.LayoutParams) findViewById(R.id.scrollLeftBtn).getLayoutParams();
        // The arrows are 22/37 of their height wide. A height of 74 gives a width of 44.
        params.width = arrowHeight * 22/37; params.height = arrowHeight;

        // Resize scrollRightBtn to width=22 and height=37
        arrowHeight = BaseActivityAppCompact.scaleToWidth(37);
        params = (FrameLayout.LayoutParams) findViewById(R.id.scrollRightBtn).getLayoutParams();
        params.width = arrowHeight * 22/37; params.height = arrowHeight;


        // Resize iconLayout to Width 60 and Height 60
        width = BaseActivityAppCompact.scaleToWidth(60);
        params = (FrameLayout.LayoutParams) findViewById(R.id.iconLayout).getLayoutParams();
        params.width = width; params.height = width;


        // Resize avatarScroller to Width 415
        params = (FrameLayout.LayoutParams) findViewById(R.id.avatarScroller).getLayoutParams();
        params.width = BaseActivityAppCompact.scaleToWidth(415);

        // Without the dashboard flag, the mode tabs and the name edit box are removed from the
        // layout with GONE.
        if (!fromDashboard) {
            modeGroup.setVisibility(View.GONE);
            ((CheckBox) findViewById(R.id.nameEditBox)).setVisibility(View.GONE);
        }
    }

    /**
     * Public, returns void and takes one View, which is the form Android requires for an
     * android:onClick handler named in a layout. The empty body means such a click has no effect.
     */
    public void donothing(View view) {}

    /**
     * Reads assets/json/<filename> into a byte buffer sized by available() and decodes it as
     * UTF-8. On an IOException it logs the stack trace and returns null instead of text.
     */
    public String readAssetText(String filename) {
        try {
            InputStream is = getAssets().open("json/" + filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
