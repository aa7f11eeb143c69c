/*
 * Seeds saved preferences, starts the game through GameDriver and checks how the need bars, age,
 * dirt and gift counters advance in play, on a relaunch and across a pause and resume. Each test
 * writes its preferences before GameDriver.room(), so the game reads them when it loads.
 * initiate_time is kept in whole minutes, so moving it back by N fakes N minutes spent away.
 */
package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pet's needs over time: in play, offline, and the rules of the bars. */
@RunWith(RobolectricTestRunner.class)
public class NeedsTest {

	/** Saved needs with each counter the given minutes short of its next step. */
	private static void seed(int minutesShort) {
		// initiate_time is now, in whole minutes since the epoch, so the load itself adds no time
		// away. Each mins_* counter is set to its step length minus minutesShort. With seed(1),
		// the next minute that is counted completes one step of every counter.
		GameDriver.prefs().putLong("initiate_time", System.currentTimeMillis() / 60000)
				.putFloat("hunger", 0.5f).putFloat("energy", 0.5f).putFloat("fun", 0.5f).putFloat("health", 0.5f)
				.putInt("mins_hunger", StatusBars.TICKS_HUNGER - minutesShort)
				.putInt("mins_energy", StatusBars.TICKS_ENERGY - minutesShort)
				.putInt("mins_fun", StatusBars.TICKS_FUN - minutesShort)
				.putInt("mins_health", StatusBars.TICKS_HEALTH - minutesShort)
				.putInt("mins_age", 7200 - minutesShort)
				.putInt("mins_dirt", StatusBars.MINS_TO_GET_DIRTY - minutesShort)
				.putInt("mins_gift", StatusBars.MINS_TO_GET_GIFT - minutesShort).commit();
	}

	@Test
	public void aMinuteOfPlayTicksEveryNeedAgeDirtAndGift() {
		seed(1);
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		StatusBars b = rg.bars;
		// At 59 seconds the minute is not complete, so the bars hold at 0.5. The further 1.2
		// seconds crosses it, and each bar drops one step of 0.05, to 0.45. In the same minute age
		// goes from 0 to 1 and is saved, the pet and screen turn dirty, and a gift becomes
		// available.
		g.seconds(59);
		assertEquals(0.5f, b.hunger, 1e-6);
		g.seconds(1.2f);
		for (float bar : new float[] { b.hunger, b.energy, b.fun, b.health })
			assertEquals(0.45f, bar, 1e-6);
		assertEquals(1, rg.age);
		assertEquals(1, rg.prefs.getInteger("age"));
		assertTrue(rg.moy.dirty && rg.dirtyScreen.dirty);
		assertTrue(rg.visit.giftAvailable);
	}

	@Test
	public void minutesAwayApplyOnRelaunchAndResume() {
		// The counters are 100 minutes short, and no time passes before this load, so hunger is
		// unchanged.
		seed(100);
		GameDriver g = GameDriver.room();
		StatusBars b = g.rg().bars;
		assertEquals(0.5f, b.hunger, 1e-6);
		g.finish();
		// Moving initiate_time back 100 minutes after finish() makes the next load count exactly
		// the 100 missing minutes. That is one step for each counter (0.5 to 0.45) and one year of
		// age.
		g.rg().prefs.putLong("initiate_time", g.rg().prefs.getLong("initiate_time") - 100).flush();
		GameDriver again = new GameDriver().load();
		b = again.rg().bars;
		assertEquals(0.45f, b.hunger, 1e-6);
		assertEquals(0.45f, b.health, 1e-6);
		assertEquals(1, again.rg().age);

		again.pause();
		// The 54 minutes between pause and resume take hunger from 0.45 to 0.30, three steps of
		// 0.05. The same instance b is read, so resume updates the live bars.
		again.rg().prefs.putLong("initiate_time", again.rg().prefs.getLong("initiate_time") - 18 * 3).flush();
		again.resume();
		assertEquals(0.30f, b.hunger, 1e-6);
	}

	@Test
	public void wholeTicksAreTakenTheRestKeptAndBarsStayInRange() {
		// mins_hunger of 40 with hunger at 0.5 is loaded as two whole steps, to 0.4. The 4 minutes
		// left over are kept and saved on pause. That is 40 = 2 × 18 + 4, the same 18 that appears
		// as 18 * 3 above.
		GameDriver.prefs().putLong("initiate_time", System.currentTimeMillis() / 60000).putFloat("hunger", 0.5f)
				.putInt("mins_hunger", 40).commit();
		GameDriver g = GameDriver.room();
		StatusBars b = g.rg().bars;
		assertEquals(0.4f, b.hunger, 1e-6);
		g.pause();
		assertEquals(4, g.rg().prefs.getInteger("mins_hunger"));
		// A change past either end is clamped: hunger -2 gives exactly 0 and fun +3 gives exactly
		// 1, with no tolerance.
		b.modifyHunger(-2);
		assertEquals(0, b.hunger, 0);
		b.modifyFun(3);
		assertEquals(1, b.fun, 0);
	}

	@Test
	public void oneAgeStepAtATimeAndNonePastThree() {
		// mins_age is far past one step, yet the load raises age from 2 only to 3.
		GameDriver.prefs().putLong("initiate_time", System.currentTimeMillis() / 60000).putInt("age", 2)
				.putBoolean("soundOn", true).putInt("mins_age", 100000).commit();
		GameDriver g = GameDriver.room();
		assertEquals(3, g.rg().age);
		// A counter large enough for many steps, pushed through statUpdate() directly, still
		// leaves age at 3.
		g.rg().bars.mins_age = 1000000;
		g.rg().bars.statUpdate();
		assertEquals(3, g.rg().age);
	}
}
