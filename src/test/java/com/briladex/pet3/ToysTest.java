/*
 * Plays the lottery, a visit, the drum kit and the voice recorder through GameDriver taps and
 * frames. It checks coins, likes, screen orientation, played sounds and private fields read by
 * reflection. Each test builds a fresh room, opens a menu page, taps a toy's screen point, then
 * advances frames or seconds until the toy settles. The recorder test feeds a counting AudioRecord
 * source and reads back what ShadowSpeaker kept.
 */
package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.SoundPool;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.briladex.pet3.gl.ShadowSpeaker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSoundPool;

/** The lottery, a visit, the drums and the sound recorder, played through the running game. */
@RunWith(RobolectricTestRunner.class)
public class ToysTest {

	@Test
	public void aLotteryRoundCostsTenCoinsAndAWinPaysItsPrize() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		// With 1000 coins, all 20 possible rounds at 10 coins each cost at most 200, so every
		// start press can pay.
		rg.coins = 1000;
		g.menuPage(4);
		g.tap(330, 70);
		assertTrue(rg.gambling.active);
		List<Integer> prizes = new ArrayList<>();
		for (int p : new int[] { 20, 50, 100, 200, 250, 500 })
			prizes.add(p);
		boolean won = false;
		for (int round = 0; round < 20 && !won; round++) {
			int before = rg.coins;
			g.tap(240, 94); // start
			assertEquals(before - 10, rg.coins);
			for (int crate = 0; crate < 3; crate++) {
				g.tap(240, 94); // stop
				// Frames run until gameStarted clears, capped at 500 so a crate that never stops
				// cannot hang the test.
				for (int i = 0; i < 500 && rg.gambling.gameStarted; i++)
					g.frame();
				if (crate < 2) g.seconds(0.5f);
			}
			// The payout is measured after the 10-coin stake; for example, before 1000 leaves 990,
			// and coins of 1040 give paid 50.
			int paid = rg.coins - (before - 10);
			assertTrue("paid " + paid, paid == 0 || prizes.contains(paid));
			won = paid > 0;
		}
		assertTrue(won);
		// a round started while the idle icon passes the last prize still waits for a stop press
		for (int i = 0; i < 1000 && (Float) GameDriver.get(rg.gambling, "completedT") <= 0; i++)
			g.frame();
		assertTrue((Float) GameDriver.get(rg.gambling, "completedT") > 0);
		g.tap(240, 94);
		g.seconds(1.5f);
		// The round was started without a stop press, so after 1.5 seconds the first crate must
		// still read -1.
		assertEquals(-1, ((int[]) GameDriver.get(rg.gambling, "crate"))[0]);
		g.tap(449, 769);
		assertFalse(rg.gambling.active || rg.miniGame);
	}

	@Test
	public void aVisitTakesOneLikeAndGivesTheGift() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		rg.visit.giftAvailable = true;
		int coins = rg.coins;
		g.menuPage(5);
		g.tap(150, 70);
		assertTrue(rg.visit.active);
		int likes = (Integer) GameDriver.get(rg.visit, "likes");
		g.tap(120, 70);
		g.tap(120, 70);
		// Two taps on the like button add only one like.
		assertEquals(likes + 1, GameDriver.get(rg.visit, "likes"));
		g.tap(396, 235);
		assertEquals(coins + 200, rg.coins);
		assertFalse(rg.visit.giftAvailable);
		// The gift flag was cleared by the first tap, so a second tap on the gift leaves coins
		// unchanged.
		g.tap(396, 235);
		assertEquals(coins + 200, rg.coins);
		g.tap(360, 70);
		assertFalse(rg.visit.active || rg.miniGame);
	}

	@Test
	public void eachDrumPlaysItsSoundAndCloseReturnsToThePortraitRoom() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		g.menuPage(5);
		g.tap(330, 70);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, g.activity.getRequestedOrientation());
		float[][] pads = { { 442, 170 }, { 221, 112 }, { 679, 122 }, { 553, 341 }, { 338, 339 }, { 183, 382 }, { 705, 309 },
				{ 89, 227 } };
		List<float[]> toms = new ArrayList<>();
		// The drums' batch is swapped by reflection for one that records the scale of each
		// right-tom draw.
		GameDriver.set(rg.drums, "batch", new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
					float height, float scaleX, float scaleY, float rotation) {
				if (region == rg.assets.drumsTomR) toms.add(new float[] { scaleX, scaleY });
				super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
			}
		});
		g.frame();
		assertEquals(2, toms.size());
		// A negative scaleX with a positive scaleY is a horizontal flip.
		assertTrue("the second tom is mirrored, not upside down", toms.get(0)[0] < 0 && toms.get(0)[1] > 0);
		// The game's own batch is put back before any pad is tapped.
		GameDriver.set(rg.drums, "batch", rg.batch);
		// This one array is read after every pad tap, and each pad's entry must grow above 1.
		float[] pulse = (float[]) GameDriver.get(rg.drums, "drumScale");
		for (int i = 0; i < pads.length; i++) {
			int before = plays(rg.assets.drumS[i]);
			g.tap(pads[i][0], pads[i][1]);
			assertEquals("drum " + i, before + 1, plays(rg.assets.drumS[i]));
			assertTrue("drum " + i, pulse[i] > 1);
		}
		g.tap(764, 445);
		assertFalse(rg.drums.active || rg.miniGame);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, g.activity.getRequestedOrientation());
	}

	/** Sounds played so far through the pool that plays this one. */
	private static int plays(Sound sound) {
		// The count covers every sound played through that pool. Each test compares it just before
		// and after a single tap, so any shared pool still yields one new play.
		ShadowSoundPool pool = shadowOf((SoundPool) GameDriver.get(sound, "soundPool"));
		return ((List<?>) GameDriver.get(pool, "playedSounds")).size();
	}

	@Test
	public void theRecorderPlaysTheVoiceBackAtDoubleSpeed() throws InterruptedException {
		ShadowSpeaker.played.clear();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int n;

			@Override
			public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
				for (int i = 0; i < size; i++)
					audioData[offset + i] = (short) (n++ % 30000);
				return size;
			}
		});
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		g.menuPage(4);
		g.tap(150, 70);
		// Music is muted for the length of the recording.
		assertEquals(0, g.game.MUSIC_VOLUME, 0);
		while ((Float) GameDriver.get(rg, "recordAudioT") > 0)
			g.frame();
		// the recording runs on its own thread while no frame is drawn
		for (int i = 0; i < 500 && g.game.MUSIC_VOLUME == 0; i++)
			Thread.sleep(10);
		assertEquals(0.4f, g.game.MUSIC_VOLUME, 0);
		// 44100 * 2 gives 88200 samples kept by the speaker.
		assertEquals(44100 * 2, ShadowSpeaker.played.size());
		for (int i = 0; i < ShadowSpeaker.played.size(); i += 997)
			assertEquals((2 * i) % 30000, (int) ShadowSpeaker.played.get(i));
		// the recorder's animation and the pet's mouth change on the render thread, at the next frame
		assertEquals("idle", rg.soundRecorderState.getCurrent(0).getAnimation().getName());
		assertFalse(rg.moy.eating);
		g.frame();
		assertEquals("button_pressed", rg.soundRecorderState.getCurrent(0).getAnimation().getName());
		assertTrue(rg.moy.eating);
	}
}
