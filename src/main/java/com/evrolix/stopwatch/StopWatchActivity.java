/*
 * Runs a millisecond stopwatch: the start button toggles between running a Timer and pausing it,
 * reset zeroes the display, and the continue toggle makes the next start resume from the elapsed
 * time at the last pause. At creation it reads the settings line Settings writes, loads the saved
 * background through Settings.setBg, and applies the color and font through updateViews. The
 * settings icon opens Settings with request code 10, and its result goes through updateViews
 * again. The text views, root view, maps and asset manager are static so the static updateViews
 * can reach them, and Settings reads the current indexes through the static getters.
 */
package com.evrolix.stopwatch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class StopWatchActivity extends Activity implements Serializable {
	ToggleButton contOnOff;
	boolean start = true;
	/**
	 * True while stopped or paused, so the next press of the start button starts the clock.
	 */
	boolean startOnOff = true;
	Timer t;
	static TextView timer;
	static TextView milliSecs;
	Button startButton;
	Button resetButton;
	/**
	 * Wall-clock millisecond from which the display counts; moved back on resume so the count
	 * continues.
	 */
	long globalStart;
	/**
	 * Wall-clock time of the last pause, used with globalStart to get the elapsed time.
	 */
	long globalFinish;
	static Typeface led1; 
	static AssetManager assetMgr;
	/**
	 * Keys are spinner position plus one; updateViews adds that one before lookup.
	 */
	static HashMap<Integer, Integer> colorMap;
	static HashMap<Integer, String> fontMap;
	Bitmap globalBg;
	LinearLayout linearLayout;
	static View view;
	static String currentColor = "1"; //0-RED, 1-BLUE, 2-GREEN, 3-YELLOW, 4-GREY, 5-BLACK, 6-WHITE
	static String currentFont = "1"; //0-regular, 1-regular bold, 2-italic, 3-italic bold
	FileOutputStream fileOut;
	static File settingsFile;
	FileInputStream fileIn;
	/**
	 * Set once a saved line is applied, so the default blue bold style below is skipped.
	 */
	boolean savedSettingsApplied = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Filled before the settings file is read, because updateViews uses these statics and the
		// maps.
		StopWatchActivity.assetMgr = getAssets();
		StopWatchActivity.view = findViewById(R.id.main);

		colorMap = new HashMap<Integer, Integer>();
		fontMap = new HashMap<Integer, String>();

		populateMaps();

		timer = (TextView) findViewById(R.id.timer);
		milliSecs = (TextView) findViewById(R.id.millis);		


		String sdCardSavePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The same path Settings.finish writes to.
		sdCardSavePath = sdCardSavePath + "/StopWatch/Settings.sw";

		settingsFile = new File(sdCardSavePath);

		if(settingsFile.exists())
		{
			FileInputStream fstream = null;
			try{
				fstream = new FileInputStream(settingsFile);	
			}
			catch (FileNotFoundException e) {
				Toast.makeText(getApplicationContext(), "Not able to open preferences file.", 2000).show();
			}

			if(fstream != null)
			{
				// Get the object of DataInputStream
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));

				String str;
				try {
					str = br.readLine();
					if(str != null)
					{
						// The pipe is escaped because split takes a regex; "null|2|0" gives
						// ["null", "2", "0"].
						String[] columns = str.split("\\|");    		

						currentColor = columns[1];
						currentFont = columns[2];
						String bg = columns[0];

						// Loaded before updateViews, which picks the bitmap up through
						// Settings.getBg.
						Settings.setBg(bg);

						// Carries the saved indexes in the same extras the Settings result uses,
						// so one update path serves both.
						Intent i = new Intent();
						i.putExtra("color", currentColor);
						i.putExtra("font", currentFont);
						updateViews(i);

						savedSettingsApplied = true;
					}
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Not able to read preferences file.", 2000).show();
				}
				//Close the input stream
				try {
					in.close();
				} catch (IOException e) {

				}
			}
		}

		Typeface led1 = Typeface.createFromAsset(assetMgr, "fonts/ledbold.TTF");
		timer.setText("00:00:00");
		milliSecs.setText("000");
		if(!savedSettingsApplied)
		{
			timer.setTypeface(led1);
			timer.setTextColor(Color.BLUE);		
			milliSecs.setTypeface(led1);
			milliSecs.setTextColor(Color.BLUE);
		}

		contOnOff =  (ToggleButton) findViewById(R.id.contonoff);

		ImageView settings = (ImageView)findViewById(R.id.settings);
		settings.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(StopWatchActivity.this, Settings.class);
				i.putExtra("color", currentColor);
				i.putExtra("font", currentFont);
				startActivityForResult(i, 10);

			}
		});


		startButton = (Button)findViewById(R.id.start);
		startButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(startOnOff)
				{
					startOnOff = false;					
					startButton.setBackgroundResource(R.drawable.pause);
					resetButton.setEnabled(false);
					contOnOff.setEnabled(false);
					long start = System.currentTimeMillis();

					// With continue on, start moves back by the last run's length: paused after
					// 5,000 ms, the clock resumes at 00:00:05; after a reset both fields are 0, so
					// it starts from zero.
					if(contOnOff.isChecked())
					{
						start = start - (globalFinish - globalStart);

					}

					globalStart = start;
					t = new Timer();
					// Fires immediately and then every millisecond; each tick posts to the UI
					// thread because the text views may only be changed there.
					t.schedule( 
							new TimerTask() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {

											long timeDiff = System.currentTimeMillis() - globalStart;

											// For example, 3,725,042 ms gives 42 ms, 3,725 s, 1
											// hour, 2 minutes and 5 seconds, shown as 01:02:05 and
											// 042.
											long mSecs = timeDiff%1000;
											timeDiff = timeDiff/1000;
											long hrCount = timeDiff/3600;
											long mins = (timeDiff - hrCount*3600)/60;
											long secs = (timeDiff - hrCount*3600)%60;

											timer.setText(""+(hrCount<10?("0"+hrCount):hrCount)+":"+(mins<10?("0"+mins):mins)+":"+(secs<10?("0"+secs):secs));
											milliSecs.setText(mSecs<100?(mSecs<10?"00"+mSecs:"0"+mSecs):""+mSecs);

										} 
									});                      
								} 
							}, 
							0, 1);
				}
				else
				{
					// A cancelled Timer cannot be rescheduled, so each start creates a new one.
					t.cancel();
					globalFinish = System.currentTimeMillis();
					
					startButton.setBackgroundResource(R.drawable.start);
					resetButton.setEnabled(true);
					contOnOff.setEnabled(true);
					startOnOff = true;
				}
			}
		});			

		resetButton = (Button)findViewById(R.id.reset);
		resetButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Reset is only enabled while paused, so no tick overwrites these texts.
				timer.setText("00:00:00");
				milliSecs.setText("000");
				globalFinish = 0;
				globalStart = 0;
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed here: a broadcast is sent and true is returned to mark the key handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			   Intent intent = new Intent();
			   intent.setAction("SEND_TO_BACKGROUND");
			   sendBroadcast(intent);			   
			   return true;
			}

		return super.onKeyDown(keyCode, event); 
	}
	
	public void onBackPressed()
	{
		// Moves the task to the background instead of finishing, so the running clock survives.
		moveTaskToBack(true);
	}

	/** A running clock's timer dies with the activity. */
	@Override
	protected void onDestroy() {
		if (t != null)
			t.cancel();
		super.onDestroy();
	}

	private void populateMaps()
	{
		this.colorMap.put(1, Color.RED);
		this.colorMap.put(2, Color.BLUE);
		this.colorMap.put(3, Color.GREEN);
		this.colorMap.put(4, Color.YELLOW);
		this.colorMap.put(5, Color.GRAY);
		this.colorMap.put(6, Color.BLACK);
		this.colorMap.put(7, Color.WHITE);

		this.fontMap.put(1, "fonts/led.TTF");
		this.fontMap.put(2, "fonts/ledbold.TTF");
		this.fontMap.put(3, "fonts/leditalic.TTF");
		this.fontMap.put(4, "fonts/leditalicbold.TTF");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode == RESULT_OK && requestCode == 10)
		{
			updateViews(data);
		}
	}

	public static void updateViews(Intent data) {
		// Positions are shifted by one to match the map keys: color "2" becomes key 3, GREEN.
		int color = Integer.parseInt(data.getExtras().getString("color"))+1; 
		int font = Integer.parseInt(data.getExtras().getString("font"))+1;
		
		currentColor = String.valueOf(Integer.parseInt(data.getExtras().getString("color")));
		currentFont = String.valueOf(Integer.parseInt(data.getExtras().getString("font")));

		led1 = Typeface.createFromAsset(assetMgr, fontMap.get(font));
		timer.setTypeface(led1);
		timer.setTextColor(colorMap.get(color));
		// The text is reset to itself after the typeface and color change.
		timer.setText(timer.getText());
		milliSecs.setTypeface(led1);
		milliSecs.setTextColor(colorMap.get(color));
		milliSecs.setText(milliSecs.getText());
		Bitmap bg = Settings.getBg();
		// A null bitmap, which occurs when none was picked or the background was cleared, gives a
		// black background.
		if(bg!=null)
		{
			view.setBackgroundDrawable(new BitmapDrawable(bg));
		}
		else
		{
			view.setBackgroundColor(Color.BLACK);   			
		}
		
		// When getCounterText returns a view, that view gets the same typeface and color, and the
		// view from getView gets the background bitmap.
		if(CounterActivity.getCounterText()!=null)
		{
			CounterActivity.getCounterText().setTypeface(led1);
			CounterActivity.getCounterText().setTextColor(colorMap.get(color));
			CounterActivity.getView().setBackgroundDrawable(new BitmapDrawable(bg));
		}
	}
	
	/**
	 * Position string that Settings reads to preselect its color spinner.
	 */
	public static String getCurrentColor()
	{
		return currentColor;
	}
	public static String getCurrentFont()
	{
		return currentFont;
	}
}
