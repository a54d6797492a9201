/*
 * Lets the player pick a stake from a fixed ladder of chip amounts with a seek bar and a round
 * count with a radio group, then either leaves or launches PlayingActivity. onCreate sets the
 * layout, wires listeners in initViews, then sizes views in pixels in adjustLayout. The listeners
 * keep selectedBet and roundCount current. onClick checks them against the GamePreferences chip
 * count and copies them into the static GameState fields just before starting the game. When chips
 * fall short, it shows a coin-shortage dialog instead.
 */
package com.welneto.badamsattiplus;

import app.promo.AdManager;
import app.promo.GameState;

import app.resources.DrawableIds;
import app.resources.MenuIds;
import app.resources.AttrIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.DialogAction;
import app.dialog.MessageDialog;

import ads.ResultCallback;

import java.util.Random;

import utility.GamePreferences;

/**
 * Screen for picking a bet and a round count of 3, 4 or 5, then starting PlayingActivity if the
 * player has enough chips.
 */
public class CreateCustomTable extends BaseActivity implements View.OnClickListener{

	TextView betText;
	Typeface typeface;
	SeekBar betSeekBar;
	RadioGroup sizeRadioGroup;
	RadioButton rounds3Radio, rounds4Radio, rounds5Radio;
	Button playButton, cancelButton;
	/**
	 * Used here only for its onButtonClick call on taps; onCreate assigns it before initViews
	 * wires any listener that calls it.
	 */
	AdManager soundPlayer;
	GameState gameState = GameState.getInstance();
	/**
	 * Ascending stake ladder of 35 entries; the seek bar position is used directly as an index, so
	 * inserting or removing an entry shifts every step above it.
	 */
	long[] betAmounts = new long[]{100, 200,300,500, 600,800, 1000, 1500, 1600, 1800,2000,2500,3000,4000,4500,5000,7000,8000,9000,10000,15000,20000, 22000, 25000,30000, 40000,45000, 50000,70000,80000, 90000,100000,200000,400000,500000};
	/**
	 * Stays at the first step until the seek bar reports a progress change; betText is not set
	 * here.
	 */
	long selectedBet = betAmounts[0];
	/**
	 * Stays 3 until the radio group reports a change to one of the three rounds radio buttons.
	 */
	int roundCount = 3;

	/**
	 * Looks up the controls and wires the seek bar, radio group and both buttons; it must run
	 * after setContentView, since every view is found by id in the current layout.
	 */
	private void initViews() {
		betText = findViewById(ViewIds.a);

		betSeekBar = (SeekBar)findViewById(ViewIds.a6);
		// A max of length-1 makes progress run from 0 to 34, exactly the valid indices of
		// betAmounts; a larger max would index past the array in onProgressChanged.
		betSeekBar.setMax(betAmounts.length-1);
		betSeekBar.setProgressDrawable(getResources().getDrawable(DrawableIds.c));
		betSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ignored, so programmatic changes also update the stake; e.g.
				// progress 6 gives betAmounts[6] = 1000, shown through GameState.formatCompact.
				selectedBet = betAmounts[progress];
				betText.setText(GameState.formatCompact(selectedBet));
			}
		});

		sizeRadioGroup = (RadioGroup)findViewById(ViewIds.W5);
		rounds3Radio = findViewById(ViewIds.Q5);
		rounds3Radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToHeight(36));
		rounds3Radio.setTypeface(typeface);

		rounds4Radio = findViewById(ViewIds.N5);
		rounds4Radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToHeight(36));
		rounds4Radio.setTypeface(typeface);

		rounds5Radio = findViewById(ViewIds.M5);
		rounds5Radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToHeight(36));
		rounds5Radio.setTypeface(typeface);
		sizeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves roundCount as it was.
				if(checkedId == ViewIds.Q5)
					roundCount = 3;
				else if(checkedId == ViewIds.N5)
					roundCount = 4;
				else if(checkedId == ViewIds.M5)
					roundCount = 5;
			}
		});

		playButton = (Button)findViewById(ViewIds.w);
		playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToHeight(36));
		playButton.setTypeface(typeface);
		playButton.setOnClickListener(this);

		cancelButton = (Button)findViewById(ViewIds.d1);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Prompt shown when chips are short: both buttons play the click sound and dismiss it, only
	 * BUY COINS opens CoinMarket, and neither finishes this screen, so the player comes back here
	 * with the same stake still selected.
	 */
	private void showNotEnoughCoinsDialog() {
		MessageDialog coinsDialog = new MessageDialog(this);
		coinsDialog.setTitle(getResources().getString(StringIds.k));
		coinsDialog.setMessage("YOU DON'T HAVE ENOUGH COINS,LETS PURCHASE\nAND CONTINUE");
		coinsDialog.setPrimaryButton("CANCEL",DrawableIds.p0, new DialogAction() {
			@Override
			public void onAction(Dialog dialog) {
				soundPlayer.onButtonClick();
				dialog.dismiss();
				overridePendingTransition(0, AttrIds.d);
			}
		});
		coinsDialog.setSecondaryButton("BUY COINS", DrawableIds.p0, new DialogAction() {
			@Override
			public void onAction(Dialog dialog) {
				soundPlayer.onButtonClick();
				dialog.dismiss();
				Intent intent = new Intent(CreateCustomTable.this, CoinMarket.class);
				startActivity(intent);
				overridePendingTransition(AttrIds.f, 0);
			}
		});
		coinsDialog.showWithAnimation();
	}
	
	/**
	 * Sizes the panel and its children from scaleToWidth results, deriving each width and margin
	 * from the scaled height so the design ratios hold. Multiplication comes before division so
	 * integer truncation happens once; e.g. if scaleToWidth(322) gives 644, the panel is
	 * 644*480/322 = 960 wide with margins of 644*10/322 = 20.
	 */
	private void adjustLayout(){
		int height = scaleToWidth(322);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)findViewById(ViewIds.m0).getLayoutParams();
		layoutParams.width = height * 480 / 322;
		layoutParams.height = height;
		int margin = height * 10 / 322;
		layoutParams.setMargins(margin, margin, margin, margin);

		layoutParams = (FrameLayout.LayoutParams)findViewById(ViewIds.R0).getLayoutParams();
		layoutParams.topMargin = scaleToWidth(23);
		applyScaledText((TextView)findViewById(ViewIds.R0), 22);
		
		height = scaleToWidth(230); 
		layoutParams = (FrameLayout.LayoutParams)findViewById(ViewIds.l5).getLayoutParams();
		layoutParams.width = height * 440 / 230;
		layoutParams.height = height;
		layoutParams.topMargin = height * 25 / 230;
		
		applyScaledText((TextView)findViewById(ViewIds.X7),19);
		
		height = scaleToWidth(34); 
		LinearLayout.LayoutParams psLayoutParams = (LinearLayout.LayoutParams)findViewById(ViewIds.a).getLayoutParams();
		psLayoutParams.width = height * 170 / 34;
		psLayoutParams.height = height;
		psLayoutParams.topMargin = height * 2/ 34;
		psLayoutParams.bottomMargin = height * 12/ 34;
		applyScaledText((TextView)findViewById(ViewIds.a), 19);
		
		height = scaleToWidth(20); 
		psLayoutParams = (LinearLayout.LayoutParams)findViewById(ViewIds.a6).getLayoutParams();
		psLayoutParams.height = height;
		// Side margins are 30/20 of the bar height, so a 40-pixel bar gets 60-pixel margins on
		// each side.
		psLayoutParams.leftMargin =psLayoutParams.rightMargin = height * 30 / 20;
		findViewById(ViewIds.a6).setPadding(scaleToWidth(20), 0, scaleToWidth(20), 0);

		// seek bar thumb is scaled to one and a half times the bar height
		int thumbSize = (int)((psLayoutParams.height * 1.5));
		// The cast requires this drawable resource to be a BitmapDrawable; with a 40-pixel bar,
		// thumbSize is 60 and the int cast drops any fraction.
		Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(DrawableIds.b)).getBitmap();
				// Square thumb, so both sides use thumbSize.
				Bitmap thumb =  Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true); 
		Drawable thumbDrawable = new BitmapDrawable(getResources(), thumb);
		// Bounds come from the scaled bitmap so the thumb draws at thumbSize by thumbSize.
		thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
		((SeekBar)findViewById(ViewIds.a6)).setThumb(thumbDrawable);

		height = (scaleToWidth(55));
		psLayoutParams = (LinearLayout.LayoutParams)findViewById(ViewIds.r5).getLayoutParams();
		psLayoutParams.height = height;
		psLayoutParams.topMargin = height * 12 / 55;
		applyScaledText((TextView)findViewById(ViewIds.r0),25);

		height = (scaleToWidth(27));
		RadioGroup.LayoutParams rgLayoutParams = (RadioGroup.LayoutParams)findViewById(ViewIds.Q5).getLayoutParams();
		rgLayoutParams.height = height;
		// Each rounds radio button keeps a 70:27 width to height ratio; e.g. a height of 54 gives
		// a width of 140.
		rgLayoutParams.width = height*70/27;
		findViewById(ViewIds.Q5).setPadding(scaleToWidth(20), 0, 0, 0);
		applyScaledText((TextView)findViewById(ViewIds.Q5),22);

		height = (scaleToWidth(27));
		rgLayoutParams = (RadioGroup.LayoutParams)findViewById(ViewIds.N5).getLayoutParams();
		rgLayoutParams.height = height;
		rgLayoutParams.width = height*70/27;
		findViewById(ViewIds.N5).setPadding(scaleToWidth(20), 0, 0, 0);
		applyScaledText((TextView)findViewById(ViewIds.N5),22);

		height = (scaleToWidth(27));
		rgLayoutParams = (RadioGroup.LayoutParams)findViewById(ViewIds.M5).getLayoutParams();
		rgLayoutParams.height = height;
		rgLayoutParams.width = height*70/27;
		findViewById(ViewIds.M5).setPadding(scaleToWidth(20), 0, 0, 0);
		applyScaledText((TextView)findViewById(ViewIds.M5),22);

		height = scaleToWidth(47);
		psLayoutParams = (LinearLayout.LayoutParams)findViewById(ViewIds.w).getLayoutParams();
		psLayoutParams.width = (int)(height * 150 / 47);
		psLayoutParams.height = (int)(height);
		psLayoutParams.topMargin = (int)(height * 5 / 47);
		applyScaledText((TextView)findViewById(ViewIds.w),22);

		height = scaleToWidth(45);
		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams)findViewById(ViewIds.d1).getLayoutParams();
		closeParams.width = height;
		closeParams.height = height;
		// Close button is square, with a top margin of 40/45 of its side; e.g. a side of 90 gives
		// a margin of 80.
		closeParams.topMargin = height * 40 / 45;
	}

	@Override
	public void onClick(View v) {
		// Cancel plays no click sound, unlike Play; it resets the shared GameState to 5 rounds and
		// a zero stake and shows 0 in betText before leaving.
		if(v == cancelButton){
			selectedBet = 0;
			GameState.roundCount = 5;
			GameState.stake = 0;
			betText.setText(""+selectedBet);
			CreateCustomTable.this.overridePendingTransition(0, AttrIds.d);
			finish();
		} else if(v == playButton){
			soundPlayer.onButtonClick();
			// Chips equal to the stake are enough: only a balance strictly below it opens the
			// dialog, and in that case nothing else changes.
			if(GamePreferences.getChips() < selectedBet){
				showNotEnoughCoinsDialog();
			} else {
				// Starts a game only when no PlayingActivity is alive; otherwise the tap only
				// triggers soundPlayer.onButtonClick().
				if(PlayingActivity.getInstance() == null ||
						PlayingActivity.getInstance().isFinishing()){
					// Called before the random choice, so it applies to both paths, including the
					// wait for the interstitial callback.
					setViewTreeEnabled(findViewById(ViewIds.m0), false);
					Random random = new Random();
					// at random, the game is started only after the helper reports back
					if(random.nextBoolean()){
						GamePreferences.getInstance().adHelper.showInterstitial(new ResultCallback() {
							@Override
							public void onResult(boolean result) {
								// The result flag is not read, so the game starts the same way
								// whether it is true or false.
								super.onResult(result);
								// The chosen values are copied into static GameState fields before
								// startActivity; the Intent itself carries no extras.
								GameState.roundCount = roundCount;
								GameState.stake = selectedBet;
								Intent intent = new Intent(CreateCustomTable.this, PlayingActivity.class);
								startActivity(intent);
								CreateCustomTable.this.overridePendingTransition(AttrIds.f, AttrIds.d);
								findViewById(ViewIds.E1).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), AttrIds.d));
								findViewById(ViewIds.E1).setVisibility(View.INVISIBLE);
								// finish is deferred by 700 ms instead of being called at once;
								// the isFinishing check skips it if the activity is already
								// closing by then.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if(!isFinishing())
											finish();
									}
								}, 700L);					
							}
						});
						
					} else {
						// Same launch sequence as the callback path, run at once with no
						// interstitial.
						GameState.roundCount = roundCount;
						GameState.stake = selectedBet;
						Intent intent = new Intent(CreateCustomTable.this, PlayingActivity.class);
						startActivity(intent);
						CreateCustomTable.this.overridePendingTransition(AttrIds.f, AttrIds.d);
						findViewById(ViewIds.E1).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), AttrIds.d));
						findViewById(ViewIds.E1).setVisibility(View.INVISIBLE);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if(!isFinishing())
									finish();
							}
						}, 700L);
					}
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restartIfProcessChanged returns true, onCreate stops before setContentView, so this
		// instance gets no views or listeners.
		if(restartIfProcessChanged()){
			return;
		}
		setContentView(MenuIds.i);
		hideSystemUi();
		// soundPlayer is set before initViews wires the listeners that call it; adjustLayout runs
		// last, once every view it resizes exists.
		soundPlayer = AdManager.getInstance(getApplicationContext());
		initViews();
		adjustLayout();		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
