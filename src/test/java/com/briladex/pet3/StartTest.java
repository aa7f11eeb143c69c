/*
 * Runs the game from a first launch: the loading screen, the egg with first-run defaults, hatching
 * by a tap, and a relaunch that goes straight to the room. describe() prints each stage's state. A
 * second test loads every asset the loaders can reach through reflection and requires every
 * texture-region, skeleton, sound and music field to be filled.
 */
package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launch, loading screen, the egg on a first run, hatching, and a relaunch into the room. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunHatchesTheEggAndARelaunchGoesToTheRoom() {
		GameDriver g = new GameDriver();
		// The loading-screen region exists before load() runs.
		assertNotNull(g.game.assets.loadingScreenR);
		g.load();
		RenderGame rg = g.rg();
		assertTrue(rg.moy.egg);
		// First-run defaults: 200 coins, hunger 0.65, fun 0.3, and every switch on.
		assertEquals(200, rg.coins);
		assertEquals(0.65f, rg.bars.hunger, 1e-6);
		assertEquals(0.3f, rg.bars.fun, 1e-6);
		assertTrue(rg.musicOn && rg.soundOn && rg.notificationsOn && rg.lightOn);
		describe("first launch", g);

		// Tapping the egg starts hatching, which is over within one second and saves the name
		// "Alice".
		g.tap(239, 410);
		assertTrue(rg.moy.hatching);
		g.seconds(1);
		assertFalse(rg.moy.hatching);
		assertEquals("Alice", rg.prefs.getString("name"));
		describe("after hatching", g);

		g.finish();
		GameDriver again = new GameDriver().load();
		// The second launch starts past the egg.
		assertFalse(again.rg().moy.egg);
		describe("second launch", again);
	}

	/**
	 * Every file the game loads is shipped: with all on-demand textures loaded as well, no region,
	 * skeleton, sound or music field is left null.
	 */
	@Test
	public void everyTextureRegionSkeletonAndSoundIsLoaded() throws Exception {
		GameDriver g = new GameDriver().load();
		AssetLoader a = g.game.assets;
		// Every declared method named load* whose only parameter is a boolean is called with true.
		// The loaders that take an index are then called over fixed ranges: 7 floors, 14 walls, 19
		// instructions and 10 music tracks.
		for (Method m : AssetLoader.class.getDeclaredMethods())
			if (m.getName().startsWith("load") && Arrays.equals(m.getParameterTypes(), new Class<?>[] { boolean.class }))
				m.invoke(a, true);
		for (int i = 0; i < 7; i++) a.loadFloor(i);
		for (int i = 0; i < 14; i++) a.loadWall(i);
		for (int i = 0; i < 19; i++) a.loadInstructions(i);
		for (int i = 0; i < 10; i++) a.loadMusic(i);
		// Array types are stripped down to their element type, so arrays of any depth of the four
		// asset types are checked too.
		for (Field f : AssetLoader.class.getDeclaredFields()) {
			f.setAccessible(true);
			Class<?> t = f.getType();
			while (t.isArray()) t = t.getComponentType();
			if (t == TextureRegion.class || t == SkeletonData.class || t == Sound.class || t == Music.class)
				assertNoNull(f.getName(), f.get(a));
		}
	}

	/**
	 * Walks arrays recursively and names each element, for example hatR[3], so a failure shows the
	 * exact slot.
	 */
	private static void assertNoNull(String name, Object value) {
		if (name.equals("pausedT")) return; // declared, never loaded
		assertNotNull(name, value);
		if (value.getClass().isArray())
			for (int i = 0; i < Array.getLength(value); i++) {
				// hats and shirts run 0..n-1 and 100..104 (the premium outfits)
				if (i == Shop.HAT_COST.length && name.equals("hatR") || i == Shop.SHIRT_COST.length && name.equals("shirtR"))
					i = 100;
				assertNoNull(name + "[" + i + "]", Array.get(value, i));
			}
	}

	/**
	 * Prints one line for each stage: the egg or the room's menu page, then coins, age, the four
	 * bars and the light.
	 */
	static void describe(String when, GameDriver g) {
		RenderGame rg = g.rg();
		String screen = rg.moy.egg ? "the egg, waiting to be tapped" : "the pet's room, menu page " + rg.activeMenu;
		System.out.println(when + ": " + screen + "; coins " + rg.coins + ", age " + rg.age + ", hunger "
				+ rg.bars.hunger + ", energy " + rg.bars.energy + ", fun " + rg.bars.fun + ", health " + rg.bars.health
				+ ", lights " + (rg.lightOn ? "on" : "off"));
	}
}
