/*
 * Shows rules text under four tabs. onCreate sets the layout, then initViews fetches adManager,
 * wires the close button and sizes the panel, title, tab buttons and header. setupTabs must come
 * next because its tab listener calls adManager. It loads each tab's paragraphs from string
 * resources and gives one ListView a single HelpListAdapter. Checking a tab swaps the header text
 * from tabTitles and the adapter's items to the matching index, and the first tab's items are
 * shown at the start.
 */
package com.welneto.badamsattiplus;

import app.promo.AdManager;

import app.resources.AttrIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class Help extends BaseActivity implements View.OnClickListener{
	
	private AdManager adManager;
	Button closeButton;
	
	/**
	 * Indexed in step with helpItems in setupTabs: position i is the header text for the tab whose
	 * paragraphs are helpItems[i].
	 */
	String[] tabTitles = {"OBJECTIVE", "SCORING", "HOW TO PLAY", "STRATEGY"};
				
	private void initViews() {
		adManager = AdManager.getInstance(getApplicationContext());
		closeButton = findViewById(ViewIds.d1);
		closeButton.setOnClickListener(this);

		// Panel height comes from scaleToWidth(320) and its width keeps a 510:320 ratio; e.g. h =
		// 640 gives a width of 1020 and margins of 20 on every side.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)findViewById(ViewIds.l0).getLayoutParams();
		int h = scaleToWidth(320);
		layoutParams.height = h;
		layoutParams.width = h*510/320;
		layoutParams.setMargins(h*10/320, h*10/320, h*10/320, h*10/320);

		layoutParams = (FrameLayout.LayoutParams)findViewById(ViewIds.Q0).getLayoutParams();
		layoutParams.topMargin = scaleToWidth(11);
		applyScaledText(findViewById(ViewIds.Q0), 33);

		layoutParams = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
		h = scaleToWidth(45);
		layoutParams.height = h;
		layoutParams.width = h;
		layoutParams.topMargin = h*40/45;

		layoutParams = (FrameLayout.LayoutParams)findViewById(ViewIds.c5).getLayoutParams();
		h = scaleToWidth(230);
		layoutParams.height = h;
		layoutParams.width = h*460/230;
		int margin = h*25/230;
		layoutParams.topMargin = margin;
		
		// All four tab buttons get the same sizing: a 110:44 width to height ratio, with margins
		// of 2/44 and 4/44 of the height; e.g. h = 88 gives a width of 220 and margins of 4, 4, 4
		// and 8.
		RadioGroup.LayoutParams rLayoutParams = (RadioGroup.LayoutParams)findViewById(ViewIds.R5).getLayoutParams();
		h = scaleToWidth(44);
		rLayoutParams.height = h;
		rLayoutParams.width = h*110/44;
		rLayoutParams.setMargins(h*2/44, h*2/44, h*2/44, h*4/44);
		findViewById(ViewIds.R5).setPadding(0,0, 0, scaleToWidth(4));
		rLayoutParams = (RadioGroup.LayoutParams)findViewById(ViewIds.S5).getLayoutParams();
		h = scaleToWidth(44);
		rLayoutParams.height = h;
		rLayoutParams.width = h*110/44;
		rLayoutParams.setMargins(h*2/44, h*2/44, h*2/44, h*4/44);
		findViewById(ViewIds.S5).setPadding(0,0, 0, scaleToWidth(4));
		rLayoutParams = (RadioGroup.LayoutParams)findViewById(ViewIds.T5).getLayoutParams();
		h = scaleToWidth(44);
		rLayoutParams.height = h;
		rLayoutParams.width = h*110/44;
		rLayoutParams.setMargins(h*2/44, h*2/44, h*2/44, h*4/44);
		findViewById(ViewIds.T5).setPadding(0,0, 0, scaleToWidth(4));
		rLayoutParams = (RadioGroup.LayoutParams)findViewById(ViewIds.U5).getLayoutParams();
		h = scaleToWidth(44);
		rLayoutParams.height = h;
		rLayoutParams.width = h*110/44;
		rLayoutParams.setMargins(h*2/44, h*2/44, h*2/44, h*4/44);
		findViewById(ViewIds.U5).setPadding(0,0, 0, scaleToWidth(4));
		
		LinearLayout.LayoutParams llLayoutParams = (LinearLayout.LayoutParams)findViewById(ViewIds.g5).getLayoutParams();
		margin = scaleToWidth(5);
		llLayoutParams.setMargins(margin,margin, margin, margin);

		applyScaledText(findViewById(ViewIds.R5), 17);
		applyScaledText(findViewById(ViewIds.S5), 17);
		applyScaledText(findViewById(ViewIds.T5), 17);
		applyScaledText(findViewById(ViewIds.U5), 17);
		llLayoutParams = (LinearLayout.LayoutParams)findViewById(ViewIds.b5).getLayoutParams();
		llLayoutParams.leftMargin = scaleToWidth(7);
		llLayoutParams = (LinearLayout.LayoutParams)findViewById(ViewIds.b8).getLayoutParams();
		llLayoutParams.height = scaleToWidth(30);
		llLayoutParams.topMargin = scaleToWidth(-1);
		applyScaledText(findViewById(ViewIds.b8), 18);
	}
	
	private void setupTabs() {

		// One inner array per tab, in radio order, holding 2, 1, 4 and 1 paragraphs; they are
		// built once per setupTabs call and reused on every tab switch.
		String[][] helpItems= {
			{getApplicationContext().getResources().getString(StringIds.R),
					getApplicationContext().getResources().getString(StringIds.S)},
			{getApplicationContext().getResources().getString(StringIds.T)},
			{getApplicationContext().getResources().getString(StringIds.U),
					getApplicationContext().getResources().getString(StringIds.V),
					getApplicationContext().getResources().getString(StringIds.W),
					getApplicationContext().getResources().getString(StringIds.X)},
			{getApplicationContext().getResources().getString(StringIds.Y)		
			}	
		};
		final ListView list = findViewById(ViewIds.g5);
		// The adapter starts with tab 0's items; later tab changes replace its items rather than
		// creating a new adapter.
		list.setAdapter(new HelpListAdapter(Help.this, helpItems[0], list));

		RadioGroup tabsGroup = findViewById(ViewIds.X5);
		tabsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The click sound plays for any checked change, including an id that matches no
				// tab, which leaves the title and the list unchanged.
				adManager.onButtonClick();
				if(checkedId == ViewIds.R5) {
					((TextView)findViewById(ViewIds.b8)).setText(tabTitles[0]);
					((HelpListAdapter)(list.getAdapter())).updateItems(helpItems[0], 0);
				}
				else if(checkedId == ViewIds.S5) {
					((TextView)findViewById(ViewIds.b8)).setText(tabTitles[1]);
					((HelpListAdapter)(list.getAdapter())).updateItems(helpItems[1], 1);
				}
				else if(checkedId == ViewIds.T5) {
					((TextView)findViewById(ViewIds.b8)).setText(tabTitles[2]);
					((HelpListAdapter)(list.getAdapter())).updateItems(helpItems[2], 2);
				}
				else if(checkedId == ViewIds.U5) {
					((TextView)findViewById(ViewIds.b8)).setText(tabTitles[3]);
					((HelpListAdapter)(list.getAdapter())).updateItems(helpItems[3], 3);
				}
			}
		});
		
	}
	
	/**
	 * Feeds one TextView row per help paragraph to the ListView; updateItems replaces the items as
	 * a whole, and rows are display-only.
	 */
	public class HelpListAdapter extends BaseAdapter {

		private Activity activity;
		private Context context;
		private ArrayList items;

		private int selectedIndex = 0;
		private ListView listView;

		HelpListAdapter(Activity activity, String[] items, ListView listView) {
			this.activity = activity;
			context = activity.getApplicationContext();
			// Arrays.asList wraps the array and new ArrayList copies it, so later writes to the
			// caller's array do not reach this list.
			this.items = new ArrayList(Arrays.asList(items));
			this.listView = listView;
		}

		void updateItems(String[] newItems, int selectedIndex) {
			this.selectedIndex = selectedIndex;
			items = new ArrayList(Arrays.asList(newItems));
			// notifyDataSetChanged makes the ListView query getCount and getView again;
			// setSelection(0) then scrolls back to the first paragraph, so a new tab never opens
			// partway down the list.
			notifyDataSetChanged();
			listView.setSelection(0);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int itemIndex, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call with no parent attached and convertView is not
			// reused, so the sizes below are set on each new row.
			convertView = LayoutInflater.from(context).inflate(MenuIds.m, null, false);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) convertView.findViewById(ViewIds.v2).getLayoutParams();
			// The square icon side comes from scaleToWidth(13); e.g. a side of 26 gives a right
			// margin of 4 and a top margin of 8.
			int h = scaleToWidth(13);
			layoutParams.width = h;
			layoutParams.height = h;
			layoutParams.rightMargin = h*2/13;
			layoutParams.topMargin = h*4/13;
			((LinearLayout.LayoutParams)convertView.findViewById(ViewIds.W4).getLayoutParams()).bottomMargin = scaleToWidth(5);

			TextView textView = convertView.findViewById(ViewIds.n6);
			applyScaledText(textView, 15);

			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setVisibility(View.GONE);
			textView.setText((CharSequence)items.get(itemIndex));
			textView.setVisibility(View.VISIBLE);
			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		if(v == closeButton){
			adManager.onButtonClick();
			finish();
			// overridePendingTransition is called right after finish, so the given exit animation
			// applies to this close.
			overridePendingTransition(0, AttrIds.d);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restartIfProcessChanged returns true, onCreate returns before any layout is set or
		// any view is wired.
		if(restartIfProcessChanged()){
			return;
		}
		setContentView(MenuIds.k);
		initViews();
		setupTabs();
	}
}
