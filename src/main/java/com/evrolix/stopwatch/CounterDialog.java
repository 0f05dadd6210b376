/*
 * Picker screen for the countdown time. Three labels show two-digit hours, minutes and seconds,
 * and arrow buttons step each by one, wrapping at the ends. The label text is the only state while
 * the screen is open, so each button parses it back to a number first. OK copies the labels into
 * static fields and finishes, and CounterActivity then reads them through the static getters.
 * Hours and minutes arrive as extras; seconds start from the static value left by the last OK.
 */
package com.evrolix.stopwatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class CounterDialog extends Activity {
	
	TextView hrLabel, minLabel, secLabel;
	Button hrLeft, hrRight, minLeft, minRight, secLeft, secRight, okButton;
	
	/**
	 * Static, so the values outlive the finished instance for the caller's onActivityResult.
	 */
	static int hr = 0,  mins = 0, secs = 0;
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.counter);
		
		Intent tempIntent = getIntent();
		
		// Seconds is not sent by the caller, so secs keeps its previous static value.
		hr = tempIntent.getExtras().getInt("hours");
		mins = tempIntent.getExtras().getInt("minutes");
		
		hrLabel = (TextView) findViewById(R.id.hrtext);
		minLabel = (TextView) findViewById(R.id.mintext);
		secLabel = (TextView) findViewById(R.id.sectext);
		
		hrLabel.setText((hr < 10) ? "0" + hr : "" + hr);
		minLabel.setText((mins < 10) ? "0" + mins : "" + mins);
		secLabel.setText((secs < 10) ? "0" + secs : "" + secs);
		
		hrLeft = (Button) findViewById(R.id.hrleft);
		hrRight = (Button) findViewById(R.id.hrright);
		minLeft = (Button) findViewById(R.id.minleft);
		minRight = (Button) findViewById(R.id.minright);
		secLeft = (Button) findViewById(R.id.secleft);
		secRight = (Button) findViewById(R.id.secright);
		
		okButton = (Button) findViewById(R.id.okbutton);
		
		hrLeft.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				// Wraps downward, e.g. 00 goes to 23.
				int tempHr = Integer.parseInt(hrLabel.getText().toString());
				tempHr--;
				if (tempHr < 0)
					tempHr = 23;
				hrLabel.setText((tempHr < 10) ?  "0" +tempHr : String.valueOf(tempHr));
			}
			
		});
		
		hrRight.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				int tempHr = Integer.parseInt(hrLabel.getText().toString());
				tempHr++;
				// Wraps upward, e.g. 23 goes to 00.
				if (tempHr > 23)
					tempHr = 0;
				hrLabel.setText((tempHr < 10) ?  "0" +tempHr : String.valueOf(tempHr));
			}
			
		});
		
		minLeft.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				int tempMin = Integer.parseInt(minLabel.getText().toString());
				tempMin--;
				// Minutes and seconds wrap within 00 to 59.
				if (tempMin < 0)
					tempMin = 59;
				minLabel.setText((tempMin < 10) ?  "0" +tempMin : String.valueOf(tempMin));
			}
			
		});
		
		minRight.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				int tempMin = Integer.parseInt(minLabel.getText().toString());
				tempMin++;
				if (tempMin > 59)
					tempMin = 0;
				minLabel.setText((tempMin < 10) ?  "0" +tempMin : String.valueOf(tempMin));
			}
			
		});
		
		secLeft.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				int tempSec = Integer.parseInt(secLabel.getText().toString());
				tempSec--;
				if (tempSec < 0)
					tempSec = 59;
				secLabel.setText((tempSec < 10) ?  "0" +tempSec : String.valueOf(tempSec));
			}
			
		});
		
		secRight.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				int tempSec = Integer.parseInt(secLabel.getText().toString());
				tempSec++;
				if (tempSec > 59)
					tempSec = 0;
				secLabel.setText((tempSec < 10) ?  "0" +tempSec : String.valueOf(tempSec));
			}
			
		});
		
		okButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Only OK commits the labels. Otherwise hr and mins keep the values set in
				// onCreate, which match what the caller sent.
				hr = Integer.parseInt(hrLabel.getText().toString());				
				mins = Integer.parseInt(minLabel.getText().toString());
				secs = Integer.parseInt(secLabel.getText().toString());
					
				finish();				
			}
			
		});
			
	}	
	
	static int getHrs() 
	{
		return hr;
	}
		
	static int getMins()
	{
		return mins;
	}
		
	static int getSecs() 
	{
		return secs;
	}
}
