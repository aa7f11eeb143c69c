package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		g.tap(330, 70);
		assertFalse(rg.lightOn);
		g.seconds(2);
		assertEquals(0.6f, rg.bars.energy, 0.01f);
		g.tap(100, 600);
		assertTrue(rg.lightOn);
	}

	@Test
	public void tappingThePetMakesItCheer() {
		GameDriver g = GameDriver.room();
		assertFalse(g.rg().moy.eating);
		g.tap(239, 410);
		assertTrue(g.rg().moy.eating);
	}

	@Test
	public void whatThePlayerHasIsSavedOnPauseAndBackOnRelaunch() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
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
		g.menuPage(2);
		g.tap(150, 70);
		assertEquals("已经很干净了!", ShadowToast.getTextOfLatestToast());
		rg.dirtyScreen.createDirt();
		g.tap(150, 70);
		assertTrue(rg.cleaningScreen);
		assertEquals("在脏污处滑动来清洁脏污", ShadowToast.getTextOfLatestToast());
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
}
