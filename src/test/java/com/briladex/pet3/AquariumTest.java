/*
 * Plays the aquarium through the running game. It buys two fish in the shop, opens the aquarium in
 * landscape and checks that the fish swim, steer for dispensed food and eat it. It then leaves
 * through the fish-shop shortcut and through the exit. Finally it relaunches with the save time
 * moved back a day and checks that the same fish are reloaded and have aged.
 */
package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AquariumTest {

	@Test
	public void boughtFishSwimEatAndOutliveARelaunch() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		Aquarium aquarium = rg.aquarium;
		rg.coins = 2000;
		g.tap(429, 576); // wallet: the shop
		g.tap(240, 212); // the fish category
		g.seconds(1);
		g.tap(85, 624); // fish 0
		g.tap(240, 624); // fish 1
		// Fish 0 costs 600 and fish 1 costs 650, so 2000 coins leave 750.
		assertEquals(2000 - 600 - 650, rg.coins);
		assertEquals(2, aquarium.fishes.size);
		assertEquals(1, aquarium.fishes.get(1).type);
		g.tap(440, 762); // close the shop

		g.menuPage(3);
		g.tap(330, 70);
		assertTrue(aquarium.active && rg.miniGame);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, g.activity.getRequestedOrientation());
		float x0 = aquarium.fishes.get(0).pos.x, y0 = aquarium.fishes.get(0).pos.y;
		g.seconds(1);
		assertTrue("the fish swim", aquarium.fishes.get(0).pos.dst(x0, y0) > 1);

		// This falls inside dispenserCirc, so dropFood() adds three pellets.
		g.tap(203, 430); // the dispenser
		assertTrue(aquarium.foodOut);
		for (Fish fish : aquarium.fishes) { // each steers for the food (it moved a step since it aimed)
			Vector2 toFood = new Vector2(203, 250).sub(fish.pos);
			// A fish within 30 units of the food is skipped, since its heading there is too short
			// to test.
			if (toFood.len() > 30) assertTrue("the fish head for the food", fish.target.dot(toFood.nor()) > 0.99f);
		}
		// Pellets start at y 420 to 440 and sink 50 units a second until y 250. From 440 that
		// takes 3.8 s, so 4 s clears them all.
		g.seconds(4);
		assertFalse("the food is eaten", aquarium.foodOut);

		// (45, 440) lies in shortcutShopRect, which spans x 0 to 90 and y 400 to 480.
		g.tap(45, 440); // the fish-shop shortcut
		assertFalse(aquarium.active);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, g.activity.getRequestedOrientation());
		g.seconds(1);
		g.tap(440, 762); // closing that shop returns to the aquarium
		assertTrue(aquarium.active);
		g.tap(764, 445); // exit
		assertFalse(aquarium.active || rg.miniGame);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, g.activity.getRequestedOrientation());

		g.finish();
		assertEquals(2, rg.prefs.getInteger("fish_amount"));
		// Moving the saved minute back by Fish.ONE_DAY makes the next load() add that much elapsed
		// time to every fish.
		rg.prefs.putLong("aquarium_time", rg.prefs.getLong("aquarium_time") - Fish.ONE_DAY).flush(); // a day away
		Aquarium again = new GameDriver().load().rg().aquarium;
		assertEquals(2, again.fishes.size);
		assertEquals(1, again.fishes.get(1).type);
		assertEquals(1, again.fishes.get(0).age);
	}
}
