/*
 * Tab host with two tabs, Countdown and Stopwatch, each showing its own activity started from an
 * intent, plus an ad banner added to mainlayout. A receiver registered here for the
 * SEND_TO_BACKGROUND broadcast moves the task to the back. The back key on this activity does the
 * same, so the tab activities stay alive instead of closing. onDestroy destroys the ad and
 * unregisters the receiver registered in onCreate.
 */
package com.evrolix.stopwatch;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends TabActivity {
	BroadcastReceiver receiver;
	private AdView adView;
	/**
	 * Public and static so other classes can reach the tab host.
	 */
	public static TabHost mainTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainview);

		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		mainTabHost = getTabHost();

		TabHost.TabSpec stopWatchTab = mainTabHost.newTabSpec("Stopwatch");
		stopWatchTab.setIndicator("Stopwatch",getResources().getDrawable(R.drawable.stopwatch));
		Intent stopWatchIntent = new Intent(this, StopWatchActivity.class);
		stopWatchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		stopWatchTab.setContent(stopWatchIntent);

		TabHost.TabSpec countdownTab = mainTabHost.newTabSpec("Countdown");
		countdownTab.setIndicator("Countdown",getResources().getDrawable(R.drawable.timer));
		
		Intent countdownIntent = new Intent(this, CounterActivity.class);		
		countdownIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		countdownTab.setContent(countdownIntent);

		// Adding all TabSpec to TabHost
		mainTabHost.addTab(countdownTab);
		// Countdown is tab 0 and Stopwatch is tab 1.
		mainTabHost.addTab(stopWatchTab);

		// Selecting tab 1 and then tab 0 makes the tab host start both tab activities at launch,
		// and then leaves Countdown showing.
		mainTabHost.setCurrentTab(1);
		mainTabHost.setCurrentTab(0);
		// Handles SEND_TO_BACKGROUND, which both tabs send on the back key, by hiding the
		// task instead of closing it.
		receiver = new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				moveTaskToBack(true);
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("SEND_TO_BACKGROUND");
		// This registration is undone in onDestroy.
		registerReceiver(receiver, filter);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.mainlayout);
	
		layout.addView(adView);
		
		adView.loadAd(new AdRequest());
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * The task goes to the back instead of finishing, so a running countdown's Timer keeps
	 * ticking.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	moveTaskToBack(false);
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	 } 
	
	public void onBackPressed() {
		moveTaskToBack(false);
	}

	@Override
	public void onDestroy() {
		// The null check guards the banner's destroy call.
		if (adView != null) {
			adView.destroy();
		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
