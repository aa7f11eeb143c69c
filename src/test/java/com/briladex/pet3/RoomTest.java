/*
 * Plays the room through GameDriver taps and time steps and checks its features: lights and rest,
 * tapping the pet, saving and restoring the player's things, the interstitial cooldown, vacuum and
 * washer, the settings switches, screenshot sharing, the store link and the exit dialog. Positions
 * are fixed screen points, and where a button lives on another menu page, menuPage() is called
 * first.
 */
package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The room's own jobs, played through the running game. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {

	@Test
	public void lightsOffTheRestingPetGainsEnergyAndATapWakesIt() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		rg.bars.energy = 0.5f;
		// On the default menu page this point is the light switch.
		g.tap(330, 70);
		assertFalse(rg.lightOn);
		g.seconds(2);
		// With the light off, two seconds of rest raise energy from 0.5 to about 0.6.
		assertEquals(0.6f, rg.bars.energy, 0.01f);
		// Any tap in the dark, here low on the screen, turns the light back on.
		g.tap(100, 600);
		assertTrue(rg.lightOn);
	}

	@Test
	public void tappingThePetMakesItCheer() {
		GameDriver g = GameDriver.room();
		assertFalse(g.rg().moy.eating);
		g.tap(239, 410);
		// Tapping the pet is seen as the eating state being set.
		assertTrue(g.rg().moy.eating);
	}

	@Test
	public void whatThePlayerHasIsSavedOnPauseAndBackOnRelaunch() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		// Every saved value is set away from its default, so a value that is not saved or restored
		// fails its assertion. finish() saves, and a new GameDriver loads into a fresh RenderGame.
		rg.coins = 1234;
		rg.bars.fun = 0.33f;
		rg.pupils = 3;
		rg.body = 2;
		rg.hat = 4;
		rg.glasses = 1;
		rg.shirt = 5;
		rg.floor = 2;
		rg.wall = 3;
		rg.furniture.ceiling = 1;
		rg.shop.hatArray[4] = 1;
		rg.musicOn = false;
		g.finish();
		RenderGame again = new GameDriver().load().rg();
		assertEquals(1234, again.coins);
		assertEquals(0.33f, again.bars.fun, 1e-6);
		assertEquals(3, again.pupils);
		assertEquals(2, again.body);
		assertEquals(4, again.hat);
		assertEquals(1, again.glasses);
		assertEquals(5, again.shirt);
		assertEquals(2, again.floor);
		assertEquals(3, again.wall);
		assertEquals(1, again.furniture.ceiling);
		assertEquals(1, again.shop.hatArray[4]);
		assertFalse(again.musicOn);
	}

	@Test
	public void leavingAScreenOnceTheAdTimerRunsOutShowsAnInterstitial() {
		GameDriver g = GameDriver.room();
		// A timer below zero means the ad cooldown has run out. Entering the kitchen and leaving
		// it shows the interstitial, which is seen in the log, and the timer restarts at ADS_CD.
		g.rg().adTimer = -1;
		g.tap(150, 70); // the kitchen
		g.tap(449, 769); // and out
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(l -> l.msg.equals("onAdPresent")));
		assertEquals(RenderGame.ADS_CD, g.rg().adTimer, 0.1f);
	}

	@Test
	public void theVacuumCleansTheDirtyScreen() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		// On menu page 2 the point (150, 70) is the vacuum. With no dirt it only shows a toast.
		// After createDirt() it starts cleaning mode.
		g.menuPage(2);
		g.tap(150, 70);
		assertEquals("已经很干净了!", ShadowToast.getTextOfLatestToast());
		rg.dirtyScreen.createDirt();
		g.tap(150, 70);
		assertTrue(rg.cleaningScreen);
		assertEquals("在脏污处滑动来清洁脏污", ShadowToast.getTextOfLatestToast());
		// The swipe zigzags over the screen in rows 60 apart, from y 800 to y 140, which is 12
		// rows. Each row goes the other way from the last: at y = 800, 800 / 60 is 13, which is
		// odd, so x runs from 480 down to 0. Lifting the finger at the end must leave the screen
		// clean and cleaning mode off.
		g.down(0, 800);
		for (int y = 800; y >= 140; y -= 60)
			for (int x = 0; x <= 480; x += 60)
				g.move(((y / 60) % 2 == 0) ? x : 480 - x, y);
		g.up(480, 140);
		assertFalse(rg.dirtyScreen.dirty);
		assertFalse(rg.cleaningScreen);
	}

	@Test
	public void theWasherWashesTheShirtClean() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		// Shirt 0 is worn and dirty. On page 2 the point (330, 70) starts the washer. After 2
		// seconds the shirt is still dirty. By 6 seconds the shirt is clean at full alpha, and the
		// washer has stopped and shows its Idle skin.
		rg.shirt = 0;
		rg.moy.dirty = true;
		g.menuPage(2);
		g.tap(330, 70);
		assertTrue(rg.dishwasherActive);
		g.seconds(2);
		assertTrue("still washing", rg.moy.dirty);
		g.seconds(4);
		assertFalse(rg.moy.dirty);
		assertFalse(rg.dishwasherActive);
		assertEquals(1, rg.moy.shirtAlpha, 0);
		assertEquals("Idle", rg.washerSkel.getSkin().getName());
	}

	@Test
	public void settingsSwitchMusicAndSoundOffAndSaveThem() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		// Half a second lets the music start before it is checked.
		g.seconds(0.5f);
		assertTrue(rg.assets.activeMusic.isPlaying());
		g.tap(429, 500);
		g.seconds(1);
		// In the open settings panel these two taps turn off music and then sound, and music
		// playback stops at once.
		g.tap(350, 510);
		g.tap(350, 390);
		assertFalse(rg.musicOn || rg.soundOn);
		assertFalse(rg.assets.activeMusic.isPlaying());
		g.tap(393, 603);
		g.seconds(1);
		// The switches are written to preferences by the pause that follows the close.
		g.pause();
		assertFalse(rg.prefs.getBoolean("musicOn") || rg.prefs.getBoolean("soundOn"));
	}

	@Test
	public void theCameraWritesTheScreenshotAndSharesIt() {
		GameDriver g = GameDriver.room();
		g.tap(429, 416);
		g.frame();
		File dir = new File(g.activity.getExternalFilesDir(null), "moy3_pet");
		assertTrue(new File(dir, "moy3_hd.png").exists());
		assertTrue(new File(dir, "moy3.png").exists());
		Intent chooser = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("moy3_pet/moy3.png"));

		// a screenshot that is gone is not shared, and the app carries on
		assertTrue(new File(dir, "moy3_hd.png").delete());
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decoding a missing file gives null, as on a device
		// compress() is called again directly. After the posted work has run, no chooser is
		// started, because the full-size file is missing.
		g.activity.compress();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(g.activity).getNextStartedActivity());
	}

	@Test
	public void rateOpensTheStorePage() {
		GameDriver g = GameDriver.room();
		g.tap(429, 336);
		Intent view = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.briladex.pet3", view.getDataString());
	}

	@Test
	public void backAsksToExitNoStaysYesExitsAndSaves() {
		GameDriver g = GameDriver.room();
		g.rg().coins = 4321;
		// Back asks with the exit message. The negative button keeps the activity running.
		g.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(g.game.lang.exit, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(g.activity.isFinishing());
		g.seconds(1);
		g.back();
		// The positive button finishes the activity. g.finish() then completes the shutdown, which
		// saves the coins set before.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(g.activity.isFinishing());
		g.finish();
		assertEquals(4321, g.rg().prefs.getInteger("coins"));
	}
}
