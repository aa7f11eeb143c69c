package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Each mini game played through the running game: opened from the game list, started from its
 * instructions, played until it scores and ends, and left with its record kept.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniGamesTest {
	GameDriver g;
	RenderGame rg;
	Object game;
	boolean landscape;
	int coins;

	/**
	 * Opens game id from the game list (rows paged with the arrow) and presses Play. The game's own
	 * random numbers are seeded, so each run plays out the same way.
	 */
	void start(int id, String field) {
		g = GameDriver.room();
		rg = g.rg();
		rg.bars.fun = 0.2f;
		GameDriver.set(get(rg, field), "gen", new Random(id));
		g.menuPage(1);
		g.tap(330, 70);
		for (int row = 0; row < id / 4; row++)
			g.tap(455, 200);
		g.tap(97 + 95 * (id % 4), 200);
		game = get(rg, field);
		assertTrue((Boolean) get(game, "active"));
		landscape = g.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		assertEquals(id <= 1 || id == 3, landscape);
		g.seconds(1.2f); // some instructions fade in first
		if (landscape) g.tap(503, 75);
		else g.tap(328, 211);
		g.seconds(1.2f);
		assertFalse((Boolean) get(game, "instructions"));
		coins = rg.coins;
	}

	int score() {
		return (Integer) get(game, "score");
	}

	boolean over() {
		return (Boolean) get(game, "gameOver");
	}

	/** Plays frames until the game is over, at most the given seconds. */
	void playUntilOver(float seconds) {
		for (int i = 0; i < seconds / GameDriver.FRAME && !over(); i++)
			g.frame();
		assertTrue("game over", over());
	}

	/** The game scored, paid and cheered; exit from the game-over screen keeps the record. */
	void exit(String recordKey, boolean pays) {
		assertTrue(over());
		int score = score();
		assertTrue("score " + score, score > 0);
		if (pays) assertTrue(rg.coins > coins);
		assertTrue(rg.bars.fun > 0.2f);
		g.seconds(1);
		if (landscape) g.tap(296, 75);
		else g.tap(139, 211);
		assertFalse(rg.miniGame || (Boolean) get(game, "active"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, g.activity.getRequestedOrientation());
		g.pause();
		assertEquals(score, rg.prefs.getInteger(recordKey));
	}

	boolean held;
	float heldX, heldY;

	/** Keeps a finger down at (x, y), lifting it first from elsewhere, or lifts it; plays a frame. */
	void hold(boolean on, float x, float y) {
		if (held && on && (x != heldX || y != heldY)) {
			g.up(heldX, heldY);
			held = false;
		}
		if (on && !held) g.down(x, y);
		else if (!on && held) g.up(x, y);
		else if (on) g.move(x, y);
		else g.frame();
		held = on;
		heldX = x;
		heldY = y;
	}

	/**
	 * Plays rounds with the given step (one or more frames each) until a round ends with a score,
	 * pressing Play again on the game-over screen after a round that scored nothing.
	 */
	void playForAScore(int rounds, float seconds, Runnable step) {
		for (int round = 0; round < rounds; round++) {
			for (int i = 0; i < seconds / GameDriver.FRAME && !over(); i++)
				step.run();
			if (held) hold(false, 0, 0);
			playUntilOver(seconds);
			if (score() > 0) return;
			g.seconds(1);
			if (landscape) g.tap(503, 75);
			else g.tap(328, 211);
			g.seconds(1);
		}
		fail("no score in " + rounds + " rounds");
	}

	static Object get(Object o, String name) {
		return GameDriver.get(o, name);
	}

	@Test
	public void tile() {
		start(9, "tileGame");
		for (int i = 0; i < 5; i++)
			g.tap(120 * (Integer) get(game, "correctTile") + 60, 300);
		assertEquals(5, score());
		g.tap(120 * (((Integer) get(game, "correctTile") + 1) % 4) + 60, 300); // the wrong column
		exit("tile_record", true);
	}

	@Test
	public void perfection() {
		start(4, "perfectionGame");
		for (int hit = 0; hit < 3; hit++) {
			Array<?> symbols = (Array<?>) get(game, "symbolArray");
			boolean[] done = (boolean[]) get(game, "symbolCompleted");
			int cell = 0;
			while (!symbols.get(cell).equals(get(game, "symbolToFit")) || done[cell])
				cell++;
			g.tap(120 * (cell % 4) + 60, 800 - 120 * (cell / 4) - 60);
		}
		assertEquals(30, score());
		playUntilOver(25); // the clock runs out
		exit("perfection_record", true);
	}

	@Test
	public void dance() {
		start(11, "danceGame");
		while (score() < 8) {
			float x = (Float) get(game, "arrowX");
			if (x > 190 && x < 250) g.tap(120 * (Integer) get(game, "type") + 60, 70);
			else g.frame();
		}
		for (int miss = 0; miss < 3; miss++) {
			while ((Float) get(game, "arrowX") > 150)
				g.frame();
			g.tap(60, 70); // out of time with the arrow: a life lost
		}
		exit("dance_record", true);
	}

	@Test
	public void trampoline() {
		start(6, "trampolineGame");
		while (score() < 8) {
			if ((Float) get(game, "bubbleAlpha") > 0.6f && !(Boolean) get(game, "performedStunt"))
				g.tap(120 * (Integer) get(game, "type") + 60, 55);
			else g.frame();
		}
		for (int miss = 0; miss < 3; miss++) {
			while ((Float) get(game, "bubbleAlpha") <= 0.6f || (Boolean) get(game, "performedStunt"))
				g.frame();
			g.tap(120 * (((Integer) get(game, "type") + 1) % 4) + 60, 55);
		}
		exit("trampoline_record", true);
	}

	@Test
	public void timber() {
		start(16, "timber");
		int[] twig = (int[]) get(game, "twig");
		float[] target = (float[]) get(game, "treeTargetY");
		for (int chop = 0; chop < 4; chop++) {
			int cur = (Integer) get(game, "currentLog"), next = 0;
			while (target[next] - 130 != 182)
				next++;
			boolean right = !(twig[cur] == 1 || twig[next] == 1);
			g.tap(right ? 360 : 120, 400);
			g.seconds(0.3f);
		}
		assertEquals(8, score());
		playUntilOver(25);
		exit("timber_record", true);
	}

	@Test
	public void bug() {
		start(14, "bugGame");
		while (score() < 6) {
			Circle target = null;
			for (Object bug : (ArrayList<?>) get(game, "bugArray")) {
				Circle c = (Circle) get(bug, "bounds");
				if ((Boolean) get(bug, "alive") && c.x > 20 && c.x < 460 && c.y > 100 && c.y < 700) target = c;
			}
			if (target != null) g.tap(target.x, target.y);
			else g.frame();
		}
		playUntilOver(120); // the bugs eat the cookie
		exit("bug_record", true);
	}

	@Test
	public void block() {
		start(10, "blockGame");
		playForAScore(5, 30, () -> {
			if ((Boolean) get(game, "bopperAvailable")) {
				Object prev = get(game, "prevBopper");
				float crane = (Float) get(game, "craneX");
				// the first block scores on the ground; the next, dropped far from it, misses
				if (prev == null || Math.abs(crane - ((Vector2) get(prev, "pos")).x) > 200) g.tap(240, 400);
				else g.frame();
			} else g.frame();
		});
		exit("block_record", true);
	}

	@Test
	public void copter() {
		start(7, "copterGame");
		playForAScore(5, 40, () -> {
			Vector2 a = (Vector2) get(game, "pipe"), b = (Vector2) get(game, "pipe2");
			Vector2 next = (a.x + 78 > 60 && (a.x < b.x || b.x + 78 <= 60)) ? a : b;
			float copter = (Float) get(game, "copterY") + 47, accY = (Float) get(game, "accY");
			boolean climb = score() < 5 && copter < next.y + 552 && accY < 100;
			hold(climb, 240, 400);
		});
		exit("copter_record", true);
	}

	@Test
	public void umbrella() {
		start(17, "umbrella");
		// hold (pipes rise fast) so that the next pair reaches the pet just as its gap opens
		playForAScore(10, 60, () -> {
			Object next = null;
			for (Object pipe : (com.badlogic.gdx.utils.Array<?>) get(game, "pipes"))
				if ((Boolean) get(pipe, "valuable") && (next == null || (Float) get(pipe, "posY") > (Float) get(next, "posY")))
					next = pipe;
			boolean fast = false;
			if (next != null) {
				float y = (Float) get(next, "posY");
				float phase = ((Float) get(next, "pipeDeg") + (Float) get(next, "openSpeed") * Math.max(0, 520 - y) / 400) % 360;
				fast = y >= 520 || (phase > 95 && phase < 150);
			}
			hold(fast, 240, 300);
		});
		exit("umbrella_record", true);
	}

	@Test
	public void planets() {
		start(18, "planetGame");
		playForAScore(10, 30, () -> {
			g.tap(240, 400);
			g.seconds(0.6f);
		});
		exit("planetRecord", true);
	}

	@Test
	public void ninja() {
		start(2, "ninjaGame");
		playForAScore(10, 60, () -> {
			Circle moy = (Circle) get(game, "moy");
			boolean danger = false;
			for (Object o : (com.badlogic.gdx.utils.Array<?>) get(game, "obstacles")) {
				Rectangle r = (Rectangle) get(o, "bounds");
				danger |= r.x < moy.x + 40 && r.x + r.width > moy.x - 40 && r.y > moy.y && r.y < moy.y + 250;
			}
			if (danger && !(Boolean) get(game, "jumping")) g.tap(240, 400);
			else g.frame();
		});
		exit("ninja_record", true);
	}

	/** Whether an arrow released now, at the bow's angle and power, would hit the moving target. */
	boolean arrowWouldHit() {
		float angle = (Float) get(game, "bowAngle"), v = 600 * ((Float) get(game, "power") / 2 + 0.5f);
		float targetDeg = (Float) get(game, "targetDeg"), dt = GameDriver.FRAME;
		Rectangle target = new Rectangle((Rectangle) get(game, "targetRect"));
		float x = 180, y = 170, sx = MathUtils.cosDeg(angle) * v, sy = MathUtils.sinDeg(angle) * v, px = 0, py = 0;
		for (int i = 0; i < 200; i++) {
			targetDeg += 40 * dt;
			target.y = 183.5f + MathUtils.sinDeg(targetDeg) * 130;
			x += sx * dt;
			y += sy * dt;
			sy -= 300 * dt;
			if (px != 0 && py != 0) angle = MathUtils.atan2(y - py, x - px) * MathUtils.radiansToDegrees;
			px = x;
			py = y;
			Circle head = new Circle(x + MathUtils.cosDeg(angle) * 38, y + MathUtils.sinDeg(angle) * 38, 10);
			if (Intersector.overlaps(head, target)) return true;
			if (head.y < 34 || x > 850) return false;
		}
		return false;
	}

	@Test
	public void arrow() {
		start(0, "arrowGame");
		int aim = 10;
		g.down(180 + 100 * MathUtils.cosDeg(aim), 170 + 100 * MathUtils.sinDeg(aim));
		for (int i = 0; i < 2000 && score() == 0; i++) {
			if (arrowWouldHit()) {
				g.up(0, 0);
				g.seconds(3);
				if (score() == 0) g.down(180 + 100 * MathUtils.cosDeg(aim), 170 + 100 * MathUtils.sinDeg(aim));
			} else if (i % 60 == 59) {
				aim = aim % 50 + 5; // another angle after a power cycle
				g.move(180 + 100 * MathUtils.cosDeg(aim), 170 + 100 * MathUtils.sinDeg(aim));
			} else g.frame();
		}
		assertTrue(score() > 0);
		while (!over()) { // three arrows into the ground
			g.down(300, 60);
			g.up(300, 60);
			g.seconds(2);
		}
		exit("arrow_record", true);
	}

	@Test
	public void split() {
		start(1, "splitGame");
		// drive the cart under the nearest bubble, then hold the fire button
		playForAScore(10, 60, () -> {
			float cannon = (Float) get(game, "cartX") + 21, target = cannon;
			for (Object bubble : (com.badlogic.gdx.utils.Array<?>) get(game, "bubbles"))
				if (Math.abs((Float) get(bubble, "posX") - cannon) < Math.abs(target - cannon) || target == cannon)
					target = (Float) get(bubble, "posX");
			if (target < cannon - 30) hold(true, 72, 50);
			else if (target > cannon + 30) hold(true, 216, 50);
			else hold(true, 700, 50);
		});
		exit("split_record", true);
	}

	@Test
	public void line() {
		start(3, "lineGame");
		Circle top = (Circle) get(game, "moy");
		playForAScore(10, 60, () -> {
			float lower = 0, upper = 0;
			for (Object o : (com.badlogic.gdx.utils.Array<?>) get(game, "obstacles")) {
				Circle c = (Circle) get(o, "bounds");
				float ahead = top.x - c.x;
				if (ahead > 195 && ahead < 215) { // at the top of a jump the runner is over it
					if (c.y > 240) upper = 600;
					else lower = 100;
				}
			}
			if (upper > 0) g.tap(400, upper);
			else if (lower > 0) g.tap(400, lower);
			else g.frame();
		});
		exit("line_record", true);
	}

	/** Whether an obstacle of lane `lane` covers x from `from` to `to` seconds from now. */
	boolean lane(int lane, float x, float from, float to, float margin) {
		for (Object o : (Iterable<?>) get(game, "obstacles")) {
			if ((Integer) get(o, "lane") != lane) continue;
			Rectangle r = (Rectangle) get(o, "bounds");
			float speed = (Float) get(o, "speed") * (lane % 2 == 0 ? 1 : -1);
			for (float t = from; t <= to; t += GameDriver.FRAME)
				if (x + margin > r.x + speed * t && x - margin < r.x + r.width + speed * t) return true;
		}
		return false;
	}

	/**
	 * The hops that take the frog across the road, as {frame, tap x}: a search over (row, column,
	 * frame) in which the cars move and wrap as the game moves them, and a hop needs the cell it
	 * leaves clear for 4 frames and the cell it enters clear from the start.
	 */
	java.util.List<int[]> roadPlan() {
		int frames = 1500, hop = 22; // a hop is accepted once the last one has settled
		boolean[][][] hit = new boolean[6][7][frames];
		for (Object o : (Iterable<?>) get(game, "obstacles")) {
			int lane = (Integer) get(o, "lane");
			if (lane > 5) continue;
			Rectangle r = new Rectangle((Rectangle) get(o, "bounds"));
			float speed = (Float) get(o, "speed");
			for (int k = 0; k < frames; k++) {
				if (lane % 2 == 0) { r.x += speed * GameDriver.FRAME; if (r.x > 480) r.x = -r.width; }
				else { r.x -= speed * GameDriver.FRAME; if (r.x < -r.width) r.x = 480; }
				for (int col = 0; col < 7; col++) {
					float x = col * 480 / 7f + 34.29f;
					hit[lane][col][k] |= r.x < x + 28 && r.x + r.width > x - 28;
				}
			}
		}
		int[][][] from = new int[6][7][frames]; // the state this one was reached from, + 1
		from[0][3][0] = -1;
		int[][] moves = { { 0, 0, 1 }, { 1, 0, hop }, { 0, -1, hop }, { 0, 1, hop } };
		for (int k = 0; k < frames - hop; k++)
			for (int row = 0; row < 5; row++)
				for (int col = 0; col < 7; col++) {
					if (from[row][col][k] == 0) continue;
					for (int[] m : moves) {
						int r2 = row + m[0], c2 = col + m[1], k2 = k + m[2];
						if (c2 < 0 || c2 > 6 || from[r2][c2][k2] != 0) continue;
						boolean clear = true;
						for (int j = k + 1; j <= k2; j++) clear &= (j > k + 4 || !hit[row][col][j]) && !hit[r2][c2][j];
						if (clear) from[r2][c2][k2] = 1 + (k * 6 + row) * 7 + col;
					}
				}
		java.util.List<int[]> plan = new ArrayList<>();
		int row = 5, col = -1, k = 0;
		for (; col < 0; k++)
			for (int c = 0; c < 7; c++)
				if (from[5][c][k] != 0) col = c;
		k--;
		while (from[row][col][k] > 0) {
			int f = from[row][col][k] - 1, pc = f % 7, pr = f / 7 % 6, pk = f / 42;
			if (pr != row || pc != col) plan.add(0, new int[] { pk, pr != row ? 240 : pc > col ? 80 : 400 });
			row = pr;
			col = pc;
			k = pk;
		}
		return plan;
	}

	@Test
	public void frogger() {
		start(5, "froggerGame");
		playForAScore(10, 60, () -> {
			int frame = 0;
			for (int[] hop : roadPlan()) { // across the road
				for (; frame < hop[0]; frame++) g.frame();
				g.tap(hop[1], 60);
				frame += 2;
			}
			while (!over()) { // then onto whatever will float under the frog
				int row = (Integer) get(game, "tileY");
				float x = ((Vector2) get(game, "moy")).x;
				if (!(Boolean) get(game, "moving") && (row >= 10 || lane(row + 1, x, 0.2f, 0.5f, -15))) g.tap(240, 60);
				else g.frame();
			}
		});
		exit("frogger_record", true);
	}

	@Test
	public void match() {
		start(8, "matchGame");
		for (int swaps = 0; swaps < 3; swaps++) { // follow the hint shown after 3 idle seconds
			for (int i = 0; i < 200 && !(Boolean) get(game, "showingHint"); i++)
				g.frame();
			Object a = get(game, "hintCandy1"), b = get(game, "hintCandy2");
			g.drag(60 * (Integer) get(a, "tileX") + 30, 60 * (Integer) get(a, "tileY") + 30,
					60 * (Integer) get(b, "tileX") + 30, 60 * (Integer) get(b, "tileY") + 30);
			g.seconds(2);
		}
		assertTrue(score() > 0);
		playUntilOver(130); // the clock runs out
		exit("match_record", true);
	}

	/** The settled match board painted from its rows, top first: a digit is a fruit's color, 6 a wildcard. */
	Object[][] paint(String... rows) {
		g.seconds(1); // the fruits finish falling in
		Object[][] grid = (Object[][]) get(game, "grid");
		for (int y = 0; y < 12; y++)
			for (int x = 0; x < 8; x++) {
				int color = rows[11 - y].charAt(x) - '0';
				GameDriver.set(grid[x][y], "color", color);
				GameDriver.set(grid[x][y], "type", color == 6 ? 4 : 0);
			}
		return grid;
	}

	/** Drags the candy in cell (x0, y0) onto the neighbouring cell (x1, y1). */
	void swap(int x0, int y0, int x1, int y1) {
		g.down(60 * x0 + 30, 60 * y0 + 30);
		g.move(60 * x1 + 30, 60 * y1 + 30);
		g.up(60 * x1 + 30, 60 * y1 + 30);
	}

	@Test
	public void eachFallenCandyThatMakesALineIsCleared() {
		start(8, "matchGame");
		Object[][] grid = paint("55001122", "44550011", "33445500", "22334455", "11223344", "00112233", "55001122",
				"45345434", "34501253", "50022345", "45341534", "34531453");
		Object below1 = grid[4][1], below0 = grid[4][0];
		swap(5, 3, 5, 2); // a line at row 2; the candies falling to (3,2) and (4,2) each make a line of their own
		g.seconds(3);
		ArrayList<?> candy = (ArrayList<?>) get(game, "candy");
		assertFalse("the line under (4,2) is cleared", candy.contains(below1) || candy.contains(below0));
	}

	@Test
	public void aWildcardStartingALineTakesItsRunsAndClearsEveryFruitOfItsColor() {
		start(8, "matchGame");
		Object[][] grid = paint("55001122", "44550011", "33445500", "22334455", "11223344", "00162233", "55001122",
				"44550011", "33445500", "22334455", "11223344", "00112233");
		Object wildcard = grid[3][6], rowStart = grid[0][5], rowEnd = grid[7][5];
		ArrayList<Object> ones = new ArrayList<>();
		for (Object[] column : grid)
			for (int y = 0; y < 12; y++)
				if ((Integer) get(column[y], "color") == 1) ones.add(column[y]);
		swap(3, 6, 3, 5);
		ArrayList<?> candy = (ArrayList<?>) get(game, "candy");
		for (int i = 0; i < 50 && candy.contains(wildcard); i++)
			g.frame();
		assertFalse(candy.contains(wildcard));
		assertTrue("the rest of the row stays", candy.contains(rowStart) && candy.contains(rowEnd));
		for (Object one : ones)
			assertFalse("every fruit of the wildcard's color goes", candy.contains(one));
	}

	@Test
	public void aBoardWithNoMoveIsDealtAgainWithoutAHint() {
		start(8, "matchGame");
		Object corner = paint("50123450", "45012345", "34501234", "23450123", "12345012", "01234501", "50123450",
				"45012345", "34501234", "23450123", "12345012", "01234501")[0][0];
		g.seconds(4);
		assertFalse((Boolean) get(game, "showingHint"));
		assertFalse(((ArrayList<?>) get(game, "candy")).contains(corner));
	}

	/** Swipes through a fruit (or a stone) on screen where it will be; otherwise plays a frame. */
	void swipeThrough(boolean stone) {
		for (Object f : (ArrayList<?>) get(game, "fruitArray")) {
			Vector2 p = (Vector2) get(f, "pos"), v = (Vector2) get(f, "vel");
			if (!(Boolean) get(f, "active") || ((Integer) get(f, "type") == 4) != stone || p.x < 80 || p.x > 400
					|| p.y < 150 || p.y > 700)
				continue;
			float x = p.x + v.x * 2 * GameDriver.FRAME, y = p.y + v.y * 2 * GameDriver.FRAME;
			g.down(x - 60, y);
			g.move(x, y);
			g.up(x, y);
			return;
		}
		g.frame();
	}

	@Test
	public void fruit() {
		start(12, "fruitGame");
		for (int i = 0; i < 1500 && score() < 3; i++)
			swipeThrough(false);
		assertTrue(score() >= 3);
		for (int i = 0; i < 3000 && !over(); i++) // three stones end it
			swipeThrough(true);
		exit("fruit_record", true);
	}

	/**
	 * A release point (design units) from which the slingshot's ball drops into the goal, missing
	 * the posts and the swinging spikes on the way, or null.
	 */
	float[] footballAim() {
		Circle ball = (Circle) get(game, "activeBall"), grab = (Circle) get(game, "ballCirc");
		Rectangle bottom = (Rectangle) get(game, "goalBottom"), left = (Rectangle) get(game, "goalLeft"),
				right = (Rectangle) get(game, "goalRight");
		float height = (Float) get(game, "height"), dt = GameDriver.FRAME;
		for (float tx = grab.x - 150; tx <= grab.x + 150; tx += 10)
			for (float ty = 20; ty <= 780; ty += 10) {
				float vx = (grab.x - tx) * 3, vy = (grab.y + 100 - (ty + height)) * 3;
				float spikesDeg = (Float) get(game, "spikesDeg") + 3 * 50 * dt;
				Circle c = new Circle(ball);
				for (int i = 0; i < 200; i++) {
					spikesDeg += 50 * dt;
					Rectangle spikes = new Rectangle(222.5f, (Float) get(game, "spikesY") + MathUtils.sinDeg(spikesDeg) * 150, 35, 155);
					if (Intersector.overlaps(c, bottom) && vy < 0) return new float[] { tx, ty };
					if (Intersector.overlaps(c, bottom) || Intersector.overlaps(c, left) || Intersector.overlaps(c, right)
							|| Intersector.overlaps(c, spikes) || c.y < height - 40)
						break;
					c.x += vx * dt;
					c.y += vy * dt;
					vy -= 980 * dt;
				}
			}
		return null;
	}

	@Test
	public void football() {
		start(13, "footballGame");
		float[] aim = footballAim();
		Circle grab = (Circle) get(game, "ballCirc");
		g.down(grab.x, grab.y - (Float) get(game, "height"));
		g.move(aim[0], aim[1]);
		g.up(aim[0], aim[1]);
		g.seconds(3);
		assertEquals(15, score());
		grab = (Circle) get(game, "ballCirc"); // the next throw goes straight down
		g.down(grab.x, grab.y - (Float) get(game, "height"));
		g.move(grab.x, 790);
		g.up(grab.x, 790);
		playUntilOver(5);
		exit("football_record", true);
	}

	@Test
	public void jump() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		start(15, "jumpGame");
		// tilt toward the platform the pet will land on next; once it has scored, tilt hard aside
		playForAScore(5, 90, () -> {
			Vector2 p = (Vector2) get(game, "player");
			boolean falling = (Float) get(game, "vSpeed") <= 0;
			Rectangle next = null;
			for (Object platform : (ArrayList<?>) get(game, "platformArray")) {
				Rectangle r = (Rectangle) get(platform, "pRect");
				if (falling ? r.y < p.y && (next == null || r.y > next.y) : r.y > p.y && (next == null || r.y < next.y))
					next = r;
			}
			float speed = next == null ? 0 : MathUtils.clamp((next.x + next.width / 2 - p.x - 51) * 4, -380, 380);
			if (score() > 0) speed = 380;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { -speed / 110, 0, 9.8f }).build());
			g.frame();
		});
		exit("jump_record", true);
	}
}
