/*
 * Checks the tab host that MainActivity builds on launch, and how the back key is handled on
 * MainActivity itself and on a tab.
 */
package com.evrolix.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;

public class MainActivityTest extends TabsTest {

	@Test
	public void launchShowsBothTabsWithCountdownCurrentAndTheBannerLast() {
		assertEquals("Countdown", main.getTabHost().getCurrentTabTag());
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertEquals("00:00:00", shown(stopwatch, R.id.timer));
		assertEquals("000", shown(stopwatch, R.id.millis));
		assertEquals("00:00:00", shown(countdown, R.id.maincount));
		LinearLayout layout = (LinearLayout) main.findViewById(R.id.mainlayout);
		// The banner must be the last child of mainlayout; AdView here is the stub class.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void backKeyHidesTheAppWithoutFinishingIt() {
		// The key is reported as handled, and the task moves to the back instead of finishing.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(main.isFinishing());
	}

	@Test
	public void backKeyOnATabIsTakenByMainActivitysReceiver() throws InterruptedException {
		assertTrue(stopwatch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The tab's back press reaches main only once the main looper runs, so runFor(0) idles it
		// without waiting.
		runFor(0);
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(stopwatch.isFinishing());
	}
}
