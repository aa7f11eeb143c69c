/*
 * Launches MainActivity on its own, without GameDriver, and checks the calls the game makes into
 * the platform. It checks that the game view is the layout's first child and that an interstitial
 * is ready. It checks that confirm() shows a dialog whose buttons call back the given interface,
 * that showToast() shows its text, and that setOrientation(false) requests landscape. It also
 * checks that openURL() starts a VIEW intent carrying the given string.
 */
package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchesTheGameViewAndAnswersThePlatformCalls() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(activity.gameView, activity.layout.getChildAt(0));
		assertTrue(MainActivity.interAd.isAdReady());

		// Index 0 records yes() and index 1 records no(). An array lets the anonymous class write
		// to them.
		boolean[] answers = new boolean[2];
		ConfirmInterface c = new ConfirmInterface() {
			public void yes() { answers[0] = true; }
			public void no() { answers[1] = true; }
		};
		activity.confirm(c, "确定退出吗？");
		// Idling the main looper runs anything confirm() queued there before the dialog is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("否", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button is pressed first, so only no() may have run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(answers[1]);
		assertFalse(answers[0]);
		// A second dialog is requested, and the latest one is looked up again to press its
		// positive button.
		activity.confirm(c, "确定退出吗？");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(answers[0]);

		activity.showToast("已经很干净了!");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经很干净了!", ShadowToast.getTextOfLatestToast());

		// False means landscape, the value the aquarium passes when it opens.
		activity.setOrientation(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		activity.openURL("market://details?id=com.briladex.pet3");
		// The shadow records each started intent, so the browser launch can be checked without
		// running it.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.briladex.pet3", view.getDataString());
	}
}
