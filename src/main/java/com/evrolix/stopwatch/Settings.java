/*
 * Lets the user pick a display color and font from two spinners and, unless "no background" is
 * ticked, a background image from the system picker. When it closes, it writes the choices as one
 * line to a file on external storage and returns the color and font positions as result extras.
 * The picked bitmap and its path live in static fields, so StopWatchActivity can read the bitmap
 * through getBg after this screen is gone, and can load one from a saved path with setBg at
 * startup. The spinners start at the positions StopWatchActivity reports, and their listeners keep
 * color and font current until finish uses them.
 */
package com.evrolix.stopwatch;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Settings extends Activity
{
	/**
	 * Its checked state at finish decides whether the image path is written and whether the static
	 * bitmap is cleared.
	 */
	CheckBox noBckGround;
	Button chooseBg; 
	/**
	 * Spinner positions as decimal strings, set by the listeners below and read by finish.
	 */
	String color;
	String font;
	/**
	 * Positions read from StopWatchActivity at creation, used only to preselect the spinners.
	 */
	String currentFont;
	String currentColor;
	/**
	 * Static so the bitmap outlives this activity and stays reachable through getBg.
	 */
	static Bitmap selectedBg = null;
	/**
	 * Path of the last picked image, written as the first field of the saved line.
	 */
	static String globalFilePath = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        this.noBckGround = (CheckBox)findViewById(R.id.nobg);
        
        Spinner colorSpinner = (Spinner) findViewById(R.id.colorspinner);
        Spinner fontSpinner = (Spinner) findViewById(R.id.fontspinner);
        
        // Order fixes the saved index: position 0 is Red, 1 Blue, through 6 White, matching
        // StopWatchActivity's index comments.
        String[] colorCodes = {"Red", "Blue", "Green", "Yellow", "Grey", "Black", "White"};
        ArrayAdapter colorAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, colorCodes);
        colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        colorSpinner.setAdapter(colorAdapter);
        
        String[] fontCodes = {"Regular", "Regular bold", "Italic", "Italic bold"};
        ArrayAdapter fontAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, fontCodes);
        fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSpinner.setAdapter(fontAdapter);
        
        currentColor = StopWatchActivity.getCurrentColor();
        currentFont = StopWatchActivity.getCurrentFont();
        // The stored value is a position string, so "1" selects Blue; a non-numeric value would
        // make parseInt throw.
        colorSpinner.setSelection(Integer.parseInt(currentColor));
        fontSpinner.setSelection(Integer.parseInt(currentFont));
        
        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, choosing Green stores "2".
				color = String.valueOf(position);
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
        
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				font = String.valueOf(position);
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
        
        Button updateButton = (Button)findViewById(R.id.update);
        updateButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Goes through the overridden finish below, which saves the file and sets the
				// result.
				Settings.this.finish();
			}
		});
        
        chooseBg = (Button)findViewById(R.id.choosebg);
        chooseBg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent();
				i.setType("image/*");
				i.setAction(Intent.ACTION_PICK);				
				// Request code 123 is the one onActivityResult matches.
				startActivityForResult(i, 123);
			}
		});
        
        this.noBckGround.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					chooseBg.setEnabled(false);
				}
				else
				{
					chooseBg.setEnabled(true);
				}
				 
			}
		});
        
        // The check listener is registered above, so setChecked also runs it; the checkbox starts
        // ticked exactly when no bitmap is held.
        if(this.selectedBg == null)
        {
        	noBckGround.setChecked(true);
        	chooseBg.setEnabled(false);
        }
        else
        {
        	noBckGround.setChecked(false);
        	chooseBg.setEnabled(true);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

        switch(requestCode) { 
        case 123:
            // A cancelled pick changes nothing, so any earlier background stays.
            if(resultCode == RESULT_OK){  
                Uri selectedImage = imageReturnedIntent.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Asks the media provider for the file-system path column of the picked content
                // URI.
                Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
                if(cursor!= null && cursor.moveToFirst())
                {
	                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	                String filePath = cursor.getString(columnIndex);
	                this.globalFilePath = filePath;
	                // Closed here, so the activity must not requery it when it restarts.
	                stopManagingCursor(cursor);
	                cursor.close();
	                
	                // BitmapFactory returns null when the file cannot be decoded, which leaves no
	                // background.
	                this.selectedBg = BitmapFactory.decodeFile(filePath);
                }
                else
                {
                	// If there is no cursor or no row, any earlier background is dropped.
                	this.selectedBg = null;
                	Toast.makeText(this, "Please select some image present on the SD card.", 2000).show();
                }
            }
        }
    }
    
    public static Bitmap getBg()
    {
    	return selectedBg;
    }
    
    /**
     * Called at startup with the first field of the saved line; a path naming no decodable file
     * leaves the bitmap null.
     */
    public static void setBg(String filePath)
    {
    	selectedBg = BitmapFactory.decodeFile(filePath);
    }

    /**
     * Saves the settings to StopWatch/Settings.sw under external storage, then sets the result and
     * closes. Each failing step shows a toast and skips the steps after it, but the result is
     * still set.
     */
    @Override
    public void finish() {
    	boolean directoryReady = false;
    	String sdCardSavePath = Environment.getExternalStorageDirectory().getAbsolutePath(); 
    	
    	if(sdCardSavePath == null)
    	{
    		Toast.makeText(this, "SD card path not found. Background selected will not be saved.", 2000).show();    		
    	}
    	else
    	{
	    	sdCardSavePath = sdCardSavePath + "/StopWatch";
	    	File saveDirectory = new File(sdCardSavePath);
	    	
	    	// directoryReady becomes true only if the folder already exists or mkdirs succeeds.
	    	if(!saveDirectory.isDirectory())
			{		
				if(!saveDirectory.mkdirs())
		        {
					Toast.makeText(this, "Unable to create directory to save preferences", 2000).show();  				
		        }
				else
				{
					//directory structure created
					directoryReady = true;
				}
			}
	    	else
	    	{
	    		//directory structure already exists
	    		directoryReady = true;
	    	}
    	}
    	
    	if(directoryReady)
    	{
	    	String filePath = sdCardSavePath + "/Settings.sw";
	    	
	    	File file = new File(filePath);
	    	
			// The old file is removed and recreated so it holds only the line written below.
			if(file.exists())
			{
				file.delete();						
			}
			
			if(!file.exists())
			{
				try {
					file.createNewFile();
				} catch (IOException e) {
					Toast.makeText(this, "Unable to create file to save preferences", 2000).show();  
				}
			}
			
			if(file.exists())
			{
				FileWriter fstream = null;
				try{
					fstream = new FileWriter(filePath);	
				}
				catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Unable to write preferences.", 2000).show();
				}
				
				if(fstream != null)
				{
					BufferedWriter out = new BufferedWriter(fstream);
					// The line is path|color|font, for example "/sdcard/pic.jpg|2|0"; a null path
					// is concatenated as the text "null".
					try {
						// With no background ticked, no path is saved, so none comes back at the next start.
						out.write((this.noBckGround.isChecked() ? null : this.globalFilePath) + "|" + this.color + "|" + this.font + "\n");
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(), "Unable to write preferences.", 2000).show();
					}

					try {
						// Closing flushes the buffered writer; without it the line may never reach
						// the file.
						out.close();
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(), "Unable to write search results.", 2000).show();
					}
				}
			}
    	}
        

        // The extras carry spinner positions as strings, which StopWatchActivity.updateViews
        // parses.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("color", this.color);
        resultIntent.putExtra("font", this.font);
        // The bitmap and its path are cleared before returning, so the caller's updateViews finds
        // no background and falls back to black.
        if(this.noBckGround.isChecked())
        {
        	this.selectedBg = null;
        	this.globalFilePath = null;
        }
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

}
