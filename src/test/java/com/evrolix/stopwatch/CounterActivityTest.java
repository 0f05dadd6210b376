/*
 * Drives the countdown tab through its time picker and its start, pause and reset controls. Each
 * test opens the picker from the maincount view, sets a time with the arrow buttons, presses OK
 * and hands the result back before starting the countdown. Timing checks sleep in real time and
 * then drain the main looper, so each expected one-second tick is read after about 1300 ms.
 */
package com.evrolix.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class CounterActivityTest extends TabsTest {

	/**
	 * Clicks run in the order given, which matters because repeated arrow presses add up.
	 */
	void click(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	CounterDialog openPicker() {
		return openForResult(countdown, R.id.maincount, CounterDialog.class);
	}

	/** Presses OK in the picker and hands its result back to the countdown tab. */
	void ok(CounterDialog dialog) {
		click(dialog, R.id.okbutton);
		// The dialog must have finished before handBack reads its result code and result intent.
		assertTrue(dialog.isFinishing());
		handBack(countdown, dialog);
	}

	boolean alertPlayed() {
		// True once the alert resource has been played through the countdown's alert object.
		return shadowOf(countdown.alert).wasResourcePlayed(R.raw.alert);
	}

	@Test
	public void pickerArrowsWrapAndOkShowsTheTime() {
		CounterDialog dialog = openPicker();
		assertEquals(100, request.requestCode);
		// From 00, one press of each left arrow wraps to the top of its range: hours to 23,
		// minutes and seconds to 59.
		click(dialog, R.id.hrleft, R.id.minleft, R.id.secleft);
		assertEquals("23", shown(dialog, R.id.hrtext));
		assertEquals("59", shown(dialog, R.id.mintext));
		assertEquals("59", shown(dialog, R.id.sectext));
		// The right arrows then wrap upward: 23+1 gives 00, 59+2 gives 01 and 59+3 gives 02, so OK
		// shows 00:01:02.
		click(dialog, R.id.hrright, R.id.minright, R.id.minright, R.id.secright, R.id.secright, R.id.secright);
		ok(dialog);
		assertEquals("00:01:02", shown(countdown, R.id.maincount));

		dialog = openPicker();
		// The picker reopens at the last time set, because CounterDialog keeps hr, mins and secs
		// in static fields.
		assertEquals("00", shown(dialog, R.id.hrtext));
		assertEquals("01", shown(dialog, R.id.mintext));
		assertEquals("02", shown(dialog, R.id.sectext));
		click(dialog, R.id.hrright);
		ok(dialog);
		assertEquals("01:01:02", shown(countdown, R.id.maincount));
	}

	@Test
	public void countsDownPausesResumesAlertsAndResets() throws InterruptedException {
		View start = countdown.findViewById(R.id.startcount);
		CounterDialog dialog = openPicker();
		click(dialog, R.id.secright, R.id.secright, R.id.secright);
		ok(dialog);
		assertEquals("00:00:03", shown(countdown, R.id.maincount));

		// The first click starts the countdown, and after 1300 ms one tick has taken 3 down to 2;
		// reset and the time display stay disabled while it runs.
		start.performClick();
		runFor(1300);
		assertEquals("00:00:02", shown(countdown, R.id.maincount));
		assertFalse(countdown.findViewById(R.id.resetcount).isEnabled());
		assertFalse(countdown.findViewById(R.id.maincount).isEnabled());

		// The second click pauses, so 1200 ms later the display still shows 2.
		start.performClick();
		runFor(1200);
		assertEquals("00:00:02", shown(countdown, R.id.maincount));

		// The third click resumes; the alert waits for zero and plays only there, after which the
		// button shows its start image again and reset is enabled.
		start.performClick();
		runFor(1300);
		assertEquals("00:00:01", shown(countdown, R.id.maincount));
		assertFalse(alertPlayed());
		runFor(1000);
		assertEquals("00:00:00", shown(countdown, R.id.maincount));
		assertTrue(alertPlayed());
		assertEquals(R.drawable.start, shadowOf(start.getBackground()).getCreatedFromResId());
		assertTrue(countdown.findViewById(R.id.resetcount).isEnabled());

		// Reset returns to the time last picked, not to zero.
		click(countdown, R.id.resetcount);
		assertEquals("00:00:03", shown(countdown, R.id.maincount));
	}

	@Test
	public void startingWithNoTimeSetStaysAtZeroAndPlaysNothing() throws InterruptedException {
		// Nothing was picked, because launch zeroes the picker's statics.
		click(countdown, R.id.startcount);
		runFor(1300);
		assertEquals("00:00:00", shown(countdown, R.id.maincount));
		assertFalse(alertPlayed());
		assertTrue(countdown.findViewById(R.id.resetcount).isEnabled());
	}

	@Test
	public void destroyingARunningCountdownStopsItsTimer() throws InterruptedException {
		CounterDialog dialog = openPicker();
		click(dialog, R.id.secright, R.id.secright, R.id.secright);
		ok(dialog);
		click(countdown, R.id.startcount);
		// The timer is stopped by the lifecycle, so 1300 ms later not even one tick has landed.
		countdownTab.pause().stop().destroy();
		runFor(1300);
		assertEquals("00:00:03", shown(countdown, R.id.maincount));
	}
}
