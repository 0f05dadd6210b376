/*
 * Base of the app's Robolectric tests: launch runs before each test and fills the shared fields
 * with the main activity, both tabs and their controllers. openForResult records the request that
 * handBack later reuses. handBack must therefore follow the openForResult that opened the same
 * screen, with no other call of openForResult in between.
 */
package com.evrolix.stopwatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Starts the app as a launcher and a device's TabHost would: MainActivity, then the Stopwatch and
 * Countdown activities from their tabs' intents. The app keeps its choices in static fields,
 * which outlive a test here, so each test begins from the values of a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TabsTest {
	MainActivity main;
	StopWatchActivity stopwatch;
	CounterActivity countdown;
	/**
	 * Controllers are kept so that tests can drive a tab through pause, stop and destroy.
	 */
	ActivityController<StopWatchActivity> stopwatchTab;
	ActivityController<CounterActivity> countdownTab;
	/**
	 * The latest request for a result; each call of openForResult overwrites it.
	 */
	IntentForResult request;

	@Before
	public void launch() {
		// Reset before MainActivity is built, so its tabs are created with these values.
		StopWatchActivity.currentColor = "1";
		StopWatchActivity.currentFont = "1";
		Settings.selectedBg = null;
		Settings.globalFilePath = null;
		CounterDialog.hr = CounterDialog.mins = CounterDialog.secs = 0;

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		stopwatchTab = tab(StopWatchActivity.class, "Stopwatch");
		stopwatch = stopwatchTab.get();
		countdownTab = tab(CounterActivity.class, "Countdown");
		countdown = countdownTab.get();
	}

	<T extends Activity> ActivityController<T> tab(Class<T> activityClass, String tag) {
		// The tab starts with the same content intent that MainActivity gave its TabSpec.
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tag);
		// setup takes the activity through create, start and resume, to visible.
		return Robolectric.buildActivity(activityClass, shadowOf(spec).getContentAsIntent()).setup();
	}

	/** Taps the trigger view and starts the screen that it asks a result of, as the system would. */
	<T extends Activity> T openForResult(Activity caller, int trigger, Class<T> activityClass) {
		caller.findViewById(trigger).performClick();
		// Takes the next request for a result from the caller's queue.
		request = shadowOf(caller).getNextStartedActivityForResult();
		return Robolectric.buildActivity(activityClass, request.intent).setup().get();
	}

	/** Hands the result of a screen that has finished back to the caller that opened it. */
	void handBack(Activity caller, Activity finished) {
		// The result code and intent are those that the finished screen set.
		shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets java.util.Timer tick in real time, then runs what it posted to the UI thread. */
	static void runFor(long millis) throws InterruptedException {
		// java.util.Timer ignores Robolectric's clock, so tests wait in real time and leave
		// margin, as in 1300 ms for a one-second tick.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
