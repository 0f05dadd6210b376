/*
 * Runs a countdown: the set time (hrs, mins, secs) comes from CounterDialog when the count is
 * tapped, is copied into the temp fields, and a java.util.Timer ticks those down once a second.
 * Each tick hops to the UI thread to change the fields and the text. Start toggles between running
 * and paused through startOnOff, and reset and the count stay disabled while running. Reaching
 * zero restores the idle controls and plays the loaded alert sound if the set time was non-zero.
 * Results from the settings screen go on to StopWatchActivity.updateViews.
 */
package com.evrolix.stopwatch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CounterActivity extends Activity {
	
	/**
	 * hrs, mins and secs hold the set time; the temp fields hold the time left, which ticks lower
	 * and reset copies back from the set time.
	 */
	int hrs = 0;
	int mins = 0;
	int secs = 0;
	int tempHrs = 0;
	int tempMins = 0;
	int tempSecs = 0;
	long globalStart = 0;
	/**
	 * True while stopped or paused, so the next Start press begins ticking.
	 */
	boolean startOnOff = true;
	ImageView settingsButton;
	
	static TextView mainCount;
	static View view;
	Button startButton, resetButton;
	Timer timer;
	
	SoundPool alert;
	int soundId;
	
	AudioManager audioManager;
	float curVolume;
	float maxVolume;
	
	/**
	 * Read once, when the class is first loaded; the settings intent passes these values along.
	 */
	static String currentColor = StopWatchActivity.getCurrentColor();
	static String currentFont = StopWatchActivity.getCurrentFont();
	
	AssetManager  assetMgr;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countdown);
		
		assetMgr = getAssets();

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The ratio curVolume/maxVolume becomes the alert's left and right volume, fixed at create
		// time; e.g. 5 of 15 plays at about 0.33.
		curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		alert = new SoundPool (1, AudioManager.STREAM_MUSIC, 0);
		
		soundId = alert.load(this, R.raw.alert, 1);
		
		view = findViewById(R.id.main1);
		mainCount = (TextView) findViewById(R.id.maincount);

		startButton = (Button) findViewById(R.id.startcount);
		resetButton = (Button) findViewById(R.id.resetcount);

		settingsButton = (ImageView) findViewById(R.id.settings);

		
		Typeface led1 = Typeface.createFromAsset(assetMgr, "fonts/ledbold.TTF");
		mainCount.setTypeface(led1);
		mainCount.setTextColor(Color.BLUE);
		mainCount.setText("00:00:00");
		// Opens the picker with request code 100, sending hours and minutes only; the picker keeps
		// its own seconds from its last OK.
		mainCount.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Intent tempIntent = new Intent(CounterActivity.this, CounterDialog.class);
				tempIntent.putExtra("hours", hrs);
				tempIntent.putExtra("minutes", mins);

				startActivityForResult(tempIntent, 100);				
			}

		});


		startButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Time left is all zero on the first run or after a finished countdown, so it
				// reloads the full set time; after a pause it is non-zero and the count resumes.
				if (tempHrs == 0 && tempMins == 0 && tempSecs == 0) 
				{
					tempHrs = hrs;
					tempMins = mins;
					tempSecs = secs;
				} 

				if (startOnOff == true)
				{
					startOnOff = !startOnOff;
					startButton.setBackgroundResource(R.drawable.pause);

					// A new Timer is made on each Start because a cancelled Timer cannot be
					// scheduled again.
					resetButton.setEnabled(false);
					mainCount.setEnabled(false);
					timer = new Timer();
					// The first tick comes a second after Start, so a set time of 00:01:00 shows
					// 00:00:59 after one second and each resume keeps the seconds left.
					timer.schedule(new TimerTask() { 

						public void run() { 
							// The Timer runs on its own thread, so view changes and field updates
							// are posted to the UI thread.
							runOnUiThread(new Runnable() { 
								public void run() { 				    
									String tmpHrs, tmpMins, tmpSecs;
									// Borrowing trace: 01:00:00 gives seconds -1, then 59 with
									// minutes -1, then 59 with hours 0, showing 00:59:59. At
									// 00:00:00 seconds stays 0.
									tempSecs--;

									if (tempSecs < 0) {
										if (tempMins > 0 || tempHrs > 0)
										{
											tempSecs = 59;
											tempMins--;
											if (tempMins < 0 && tempHrs > 0) {
												tempMins = 59;
												tempHrs--;
											}
										} else 
											tempSecs = 0;
									}
									
									// A set time of 00:00:00 reaches zero on the first tick but
									// plays no sound.
									if ((hrs > 0 || mins > 0 || secs > 0) && tempHrs == 0 && tempMins == 0 && tempSecs == 0) {
										alert.play(soundId, curVolume/maxVolume, curVolume/maxVolume, 1, 0, 1.0f);
									}
									
									// At zero it returns to the idle state and cancels its own
									// Timer, so no further ticks run.
									if (tempHrs == 0 && tempMins == 0 && tempSecs == 0) {
										mainCount.setEnabled(true);
										startButton.setBackgroundResource(R.drawable.start);
										resetButton.setEnabled(true);
										timer.cancel();
										startOnOff = true;
									} 

									// Each part is padded to two digits, e.g. 7 shows as 07.
									if (tempHrs < 10)
										tmpHrs = "0" + tempHrs;
									else
										tmpHrs = "" + tempHrs;


									if (tempMins < 10)
										tmpMins = "0" + tempMins;
									else
										tmpMins = "" + tempMins;

									if (tempSecs < 10)
										tmpSecs = "0" + tempSecs;
									else
										tmpSecs = "" + tempSecs;

									mainCount.setText(tmpHrs + ":" + tmpMins + ":" + tmpSecs); 
								} 
							});
						} 
					}, 1000, 1000);
					// TASK TO RUN, WHEN TO START, PERIOD 
				} 
				else
				{
					// Pausing keeps the temp fields, so the next Start continues from the time
					// left.
					timer.cancel();
					startButton.setBackgroundResource(R.drawable.start);
					resetButton.setEnabled(true);
					mainCount.setEnabled(true);
					startOnOff = true;
				}
			}
		});

		resetButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sets the time left back to the set time and shows it; the button is disabled
				// while running.
				tempHrs = hrs;
				String tmpHrs;
				if (hrs < 10)
					tmpHrs = "0" + hrs;
				else
					tmpHrs = "" + hrs;
				tempMins = mins;
				tempSecs = secs;
				String tmpMins, tmpSecs;
				if (secs < 10)
					tmpSecs = "0" + secs;
				else
					tmpSecs = "" + secs;

				if (mins < 10)
					tmpMins = "0" + mins;
				else
					tmpMins = "" + mins;
				mainCount.setText(tmpHrs + ":" + tmpMins + ":" + tmpSecs);
			}
		});
		
		settingsButton.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Intent tempIntent = new Intent(CounterActivity.this, Settings.class);
				tempIntent.putExtra("color", currentColor);
				tempIntent.putExtra("font", currentFont);
				startActivityForResult(tempIntent, 999);				
				
			}
			
		});


	}
	/**
	 * The back key sends the SEND_TO_BACKGROUND broadcast that MainActivity's receiver handles;
	 * returning true marks the key as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent i = new Intent();
            i.setAction("SEND_TO_BACKGROUND");
            sendBroadcast(i);
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	 } 
	public void onBackPressed() {
        moveTaskToBack(true);
   }
	
	/**
	 * Code 999 is the settings screen. Any other code reads the picker's static fields, which its
	 * OK button sets, and resets the time left to them.
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		
		if (requestCode != 999) {
			String tmpHrs, tmpMins, tmpSecs;
			this.hrs = CounterDialog.getHrs();
			this.mins = CounterDialog.getMins();
			this.secs = CounterDialog.getSecs();

			this.tempHrs = this.hrs;
			this.tempMins = this.mins;
			this.tempSecs = this.secs;

			if (this.hrs < 10)
				tmpHrs = "0" + this.hrs;
			else
				tmpHrs = "" + this.hrs;

			if (this.mins < 10)
				tmpMins = "0" + this.mins;
			else
				tmpMins = "" + this.mins;

			if (this.secs < 10)
				tmpSecs = "0" + this.secs;
			else
				tmpSecs = "" + this.secs;

			this.mainCount.setText(tmpHrs + ":" + tmpMins + ":" + tmpSecs);
			
		} else 
			StopWatchActivity.updateViews(data);
	}
	
	/** A running timer and the sound pool die with the activity. */
	protected void onDestroy() {
		// timer stays null until Start is first pressed.
		if (timer != null)
			timer.cancel();
		alert.release();
		super.onDestroy();
	}
	
	/**
	 * These static getters return the views from the most recently created instance.
	 */
	public static TextView getCounterText() {
		return mainCount;
	}
	
	public static View getView() {
		return view;
	}
}
