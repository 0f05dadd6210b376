/*
 * Exercises the Settings screen opened from either tab: the colour and font spinners, the
 * no-background checkbox and the gallery image pick. It then checks the restyled tabs and the
 * saved settings file. Gallery, registered under the "media" authority, answers the pick's content
 * URI. The result of Settings is handed back to the opening tab through TabsTest. The file holds
 * one line, "path|colour|font", where path is "null" when there is no background, and the last
 * test writes such a line before a tab starts.
 */
package com.evrolix.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class SettingsTest extends TabsTest {
	/** Stands in for the gallery: item 1 is the image at imagePath, any other item has no row. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that the provider instance Robolectric creates reads what the test set; the
		 * value is kept from one test to the next.
		 */
		static String imagePath;

		@Override public boolean onCreate() { return true; }
		/**
		 * Projection, selection and order are ignored; the cursor always has just the DATA column,
		 * and for ".../media/2" it comes back empty.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			if ("1".equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] {imagePath});
			}
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	Settings openSettings(Activity tab) {
		return openForResult(tab, R.id.settings, Settings.class);
	}

	/** Presses Update and hands the result back to the tab that opened Settings. */
	void update(Activity tab, Settings settings) {
		// handBack reuses the request recorded by openSettings, so the result goes to the tab that
		// opened this screen.
		settings.findViewById(R.id.update).performClick();
		handBack(tab, settings);
	}

	/** Returns the gallery's answer for the given item to the background pick. */
	void pickImage(Settings settings, String item) {
		((CheckBox) settings.findViewById(R.id.nobg)).setChecked(false);
		// The pick must be an ACTION_PICK started for a result; the answer's URI ends in the item,
		// and Gallery answers it because it is registered under "media".
		settings.findViewById(R.id.choosebg).performClick();
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/" + item)));
	}

	static File settingsFile() {
		// The file Settings writes to, under external storage.
		return new File(Environment.getExternalStorageDirectory(), "StopWatch/Settings.sw");
	}

	static String image() throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), "bg.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A real 4x4 PNG, so the path decodes to a BitmapDrawable.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	int color(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void colourAndFontRestyleBothTabsAndAreSaved() throws Exception {
		Settings settings = openSettings(stopwatch);
		// On a fresh start the choose-background button is disabled.
		assertFalse(settings.findViewById(R.id.choosebg).isEnabled());
		((Spinner) settings.findViewById(R.id.colorspinner)).setSelection(2);
		((Spinner) settings.findViewById(R.id.fontspinner)).setSelection(2);
		// Lets the spinners deliver their selection callbacks, which are posted to the main
		// looper, before Update is pressed.
		runFor(0);
		update(stopwatch, settings);

		assertEquals(Color.GREEN, color(stopwatch, R.id.timer));
		assertEquals(Color.GREEN, color(stopwatch, R.id.millis));
		assertEquals(Color.GREEN, color(countdown, R.id.maincount));
		// No background is saved as "null", followed by the colour and font positions 2 and 2.
		assertEquals("null|2|2", new String(Files.readAllBytes(settingsFile().toPath())).trim());
	}

	@Test
	public void pickedImageBecomesTheBackgroundAndItsPathIsSaved() throws Exception {
		Gallery.imagePath = image();
		// The provider must be registered before the pick, or the URI would have nothing to answer
		// it.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Settings settings = openSettings(countdown);
		pickImage(settings, "1");
		// A restarting activity requeries each cursor that it still manages, and a closed one throws.
		for (Cursor cursor : shadowOf(settings).getManagedCursors()) {
			assertFalse(cursor.isClosed());
		}
		update(countdown, settings);

		// The background reaches the stopwatch tab even though Settings was opened from the
		// countdown tab.
		assertTrue(stopwatch.findViewById(R.id.main).getBackground() instanceof BitmapDrawable);
		assertTrue(new String(Files.readAllBytes(settingsFile().toPath())).startsWith(Gallery.imagePath + "|1|1"));

		settings = openSettings(countdown);
		((CheckBox) settings.findViewById(R.id.nobg)).setChecked(true);
		// With nobg checked, Update clears the saved path back to "null" while keeping colour and
		// font.
		update(countdown, settings);
		assertEquals("null|1|1", new String(Files.readAllBytes(settingsFile().toPath())).trim());
	}

	@Test
	public void pickWithNoRowShowsTheToastAndKeepsNoBackground() throws Exception {
		// imagePath is not set here, and item 2 gets no row either way.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Settings settings = openSettings(stopwatch);
		pickImage(settings, "2");

		assertEquals("Please select some image present on the SD card.", ShadowToast.getTextOfLatestToast());
		assertNull(Settings.getBg());
	}

	@Test
	public void savedSettingsAreAppliedAtTheNextStart() throws Exception {
		// The StopWatch folder does not exist on fresh storage.
		settingsFile().getParentFile().mkdirs();
		Files.write(settingsFile().toPath(), (image() + "|0|3\n").getBytes());
		// The stopwatch tab is rebuilt after the file is written, so it reads the file at start;
		// position 0 gives red.
		stopwatch = tab(StopWatchActivity.class, "Stopwatch").get();

		assertEquals(Color.RED, color(stopwatch, R.id.timer));
		assertTrue(stopwatch.findViewById(R.id.main).getBackground() instanceof BitmapDrawable);
		Settings settings = openSettings(stopwatch);
		// The spinners open at the saved positions 0 and 3.
		assertEquals(0, ((Spinner) settings.findViewById(R.id.colorspinner)).getSelectedItemPosition());
		assertEquals(3, ((Spinner) settings.findViewById(R.id.fontspinner)).getSelectedItemPosition());
	}
}
