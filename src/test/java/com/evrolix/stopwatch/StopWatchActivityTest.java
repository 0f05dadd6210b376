/*
 * Drives the stopwatch tab's start and pause button, reset and the continue toggle in real time,
 * reading the display back as milliseconds, and checks that destroying the tab stops its timer.
 */
package com.evrolix.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ToggleButton;

import org.junit.Test;

public class StopWatchActivityTest extends TabsTest {

	/** The shown time in milliseconds, from "HH:MM:SS" and "mmm". */
	long shownMillis() {
		String[] hms = shown(stopwatch, R.id.timer).split(":");
		// For example, "00:01:02" and "345" give ((0*60+1)*60+2)*1000+345 = 62345.
		return ((Long.parseLong(hms[0]) * 60 + Long.parseLong(hms[1])) * 60 + Long.parseLong(hms[2])) * 1000
				+ Long.parseLong(shown(stopwatch, R.id.millis));
	}

	@Test
	public void startPauseContinueRestartAndReset() throws InterruptedException {
		Button start = (Button) stopwatch.findViewById(R.id.start);
		Button reset = (Button) stopwatch.findViewById(R.id.reset);
		ToggleButton contOnOff = (ToggleButton) stopwatch.findViewById(R.id.contonoff);

		start.performClick();
		// While running, the button shows the pause image and both reset and the toggle are
		// disabled.
		assertEquals(R.drawable.pause, shadowOf(start.getBackground()).getCreatedFromResId());
		assertFalse(reset.isEnabled());
		assertFalse(contOnOff.isEnabled());
		runFor(1100);
		start.performClick();
		assertEquals(R.drawable.start, shadowOf(start.getBackground()).getCreatedFromResId());
		assertTrue(reset.isEnabled());
		assertEquals("00:00:01", shown(stopwatch, R.id.timer));
		long firstRun = shownMillis();

		// With continue on, start carries on from firstRun, so 400 ms of running adds at least 350
		// after slack for timing.
		contOnOff.setChecked(true);
		start.performClick();
		runFor(400);
		start.performClick();
		assertTrue(shownMillis() >= firstRun + 350);

		// With continue off, start begins from zero, so 200 ms shows under a second.
		contOnOff.setChecked(false);
		start.performClick();
		runFor(200);
		start.performClick();
		assertTrue(shownMillis() < 1000);

		reset.performClick();
		assertEquals("00:00:00", shown(stopwatch, R.id.timer));
		assertEquals("000", shown(stopwatch, R.id.millis));
	}

	@Test
	public void destroyingARunningStopwatchStopsItsTimer() throws InterruptedException {
		stopwatch.findViewById(R.id.start).performClick();
		runFor(100);
		stopwatchTab.pause().stop().destroy();
		// Lets updates already posted land before the reading.
		runFor(50);
		long shownAtDestroy = shownMillis();
		// A further 300 ms must leave the display unchanged.
		runFor(300);
		assertEquals(shownAtDestroy, shownMillis());
	}
}
