/*
 * Runs a tap-the-arrow dance mini-game in a 480x800 virtual space. An arrow of one of four random
 * types slides left to right across the top. A tap on the matching bottom button while the arrow's
 * center is between x 200 and 280 scores, and any other tap in the button strip costs a life.
 * update is the per-frame entry point: it reads input, steps the fades, calls batch.begin and
 * drawGame, then draws the instructions or game-over overlay or advances play. drawGame ends the
 * batch itself only during play, so each overlay branch in update must end it, and the best score
 * is read from preferences at construction and written back in dispose.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class DanceGame {

	/**
	 * Indices into alpha, targetAlpha and ALPHA_SPEED: one fade channel for the instructions
	 * overlay and one for the game-over overlay.
	 */
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	/**
	 * Fade rates in alpha per second, so a full fade takes 1 s for the instructions and 0.5 s for
	 * game over.
	 */
	protected static final float[] ALPHA_SPEED = { 1.f, 2.f };
	/**
	 * redOverlayT is the remaining red-flash time; flipBallT and flipFloorT swing between positive
	 * and negative to toggle mirroring; startT holds the arrow and pose after a hit; arrowX is the
	 * moving arrow's center.
	 */
	private float x, y, startT, redOverlayT, flipBallT, flipFloorT, arrowAlpha,
			arrowX;
	/**
	 * type is the current arrow type 0 to 3; pose is 0 when idle or type + 1 after a hit, and
	 * indexes both danceMoyR and yOffset.
	 */
	private int score, lives, pose, type, record;
	/**
	 * Vertical offset added to the monkey's y for each of the five poses.
	 */
	private float[] yOffset = { 0, -4, -4, -4, 1 };
	private float[] alpha = { 1.f, 0.f };
	private float[] targetAlpha = { 1.f, 0.f };
	private boolean gameOver, instructions;
	private boolean justTouched;
	public boolean active;
	Random gen = new Random();
	/**
	 * Play and exit buttons shared by the instructions and game-over screens, in virtual
	 * coordinates.
	 */
	Circle playCircle = new Circle(328, 211, 80), exitCircle = new Circle(139,
			211, 80);
	/**
	 * Four 120-wide, 140-tall tap zones that tile the bottom strip from x 0 to 480, one per arrow
	 * type.
	 */
	Rectangle type0Arrow = new Rectangle(0, 0, 120, 140), type1Arrow = new Rectangle(
			120, 0, 120, 140), type2Arrow = new Rectangle(240, 0, 120, 140),
			type3Arrow = new Rectangle(360, 0, 120, 140);

	Skeleton victorySkel;
	AnimationState victoryState;

	RenderGame renderGame;
	SpriteBatch batch;
	AssetLoader assets;
	SkeletonRenderer renderer;
	OrthographicCamera cam;

	float delta;

	DanceGame(RenderGame renderGame) {
		this.renderGame = renderGame;
		batch = renderGame.batch;
		assets = renderGame.assets;
		renderer = new SkeletonRenderer();
		cam = renderGame.cam;
		// getInteger yields 0 when the key has never been stored, so the first record is 0.
		record = renderGame.prefs.getInteger("dance_record");
		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(
				assets.portVictData));
	}

	/**
	 * Saves the record before tearing down; this is the exit path for the back key and for both
	 * overlays' exit buttons.
	 */
	public void dispose() {
		renderGame.prefs.putInteger("dance_record", record);
		active = false;
		assets.loadDanceGame(false);
		renderGame.disposeMiniGame();
	}

	/**
	 * Draws the moving arrow centered at (arrowX, 743), scaled to 0.75 around its own center, the
	 * same scale resetArrow and update use for its half width.
	 */
	public void drawArrow() {
		batch.draw(assets.danceArrowR[type], arrowX
				- assets.w(assets.danceArrowR[type]) / 2, 743
				- assets.h(assets.danceArrowR[type]) / 2, assets
				.w(assets.danceArrowR[type]) / 2, assets
				.h(assets.danceArrowR[type]) / 2, assets
				.w(assets.danceArrowR[type]),
				assets.h(assets.danceArrowR[type]), .75f, .75f, 0);
	}
	
	/**
	 * Expects the caller to have begun the batch; draws the world with the camera's projection,
	 * then restarts the batch with a fixed 480x800 projection so the score, lives and red flash do
	 * not follow the camera.
	 */
	public void drawGame() {
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		// draw dance floor, mirrored while the flip timer is negative
		if (flipFloorT >= 0)
			batch.draw(assets.danceR, 0, 0, assets.w(assets.danceR),
					assets.h(assets.danceR));
		else
			batch.draw(assets.danceR, 480, 0, -assets.w(assets.danceR),
					assets.h(assets.danceR));
		// Same toggle as the floor: the ball is mirrored in place by drawing from its right edge
		// with a negative width.
		if (flipBallT >= 0)
			batch.draw(assets.danceBallR, 290, 488, assets.w(assets.danceBallR),
					assets.h(assets.danceBallR));
		else
			batch.draw(assets.danceBallR, 290 + assets.w(assets.danceBallR),
					488, -assets.w(assets.danceBallR),
					assets.h(assets.danceBallR));
		// drawArrow
		drawArrow();
		// draw overlay
		batch.draw(assets.danceOverlayR,
				240 - assets.w(assets.danceOverlayR) / 2, 692,
				assets.w(assets.danceOverlayR), assets.h(assets.danceOverlayR));
		// draw monkeys
		batch.draw(assets.danceMoyR[pose],
				240 - assets.w(assets.danceMoyR[pose]) / 2, 305 + yOffset[pose],
				assets.w(assets.danceMoyR[pose]),
				assets.h(assets.danceMoyR[pose]));
		// draw arrows
		batch.draw(assets.danceArrowR[0], 16, 14,
				assets.w(assets.danceArrowR[0]), assets.h(assets.danceArrowR[0]));
		batch.draw(assets.danceArrowR[1], 132, 14,
				assets.w(assets.danceArrowR[1]), assets.h(assets.danceArrowR[1]));
		batch.draw(assets.danceArrowR[2], 248, 14,
				assets.w(assets.danceArrowR[2]), assets.h(assets.danceArrowR[2]));
		batch.draw(assets.danceArrowR[3], 364, 14,
				assets.w(assets.danceArrowR[3]), assets.h(assets.danceArrowR[3]));
		// prepare for hud drawing
		batch.end();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();
		batch.draw(assets.recordR, 12, 150, assets.w(assets.recordR),
				assets.h(assets.recordR));
		batch.draw(assets.danceScoreR, 346, 150,
				assets.w(assets.danceScoreR), assets.h(assets.danceScoreR));
		// The scale is set every frame because the game-over screen changes it to 1.3.
		assets.font.getData().setScale(.8f);
		assets.font.draw(batch, Integer.toString(record), 0, 193, 147,
				Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 305, 193, 200,
				Align.center, true);
		// Hearts sit 110 apart, so three lives occupy x 92, 202 and 312.
		for (int i = 0; i < lives; i++)
			batch.draw(assets.heartR, i * 110 + 92, 225,
					assets.w(assets.heartR) * .75f,
					assets.h(assets.heartR) * .75f);
		// Alpha is twice the remaining time, so a miss's 0.5 s flash starts fully opaque and fades
		// to clear in half a second.
		if (redOverlayT > 0) {
			batch.setColor(Color.RED.r, Color.RED.g, Color.RED.b, redOverlayT*2.f);
			batch.draw(assets.whiteR, 0, 0, 480, 800);
			batch.setColor(1, 1, 1, 1);
		}
		// During instructions or game over the batch stays open so update can draw the overlay on
		// top before ending it.
		if (!instructions && !gameOver)
			batch.end();
	}

	/**
	 * Resets score, lives and the arrow; the two flags decide which overlay, if any, shows next.
	 */
	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		cam.position.set(240, 400, 0);
		score = 0;
		lives = 3;
		resetArrow();
	}

	/**
	 * Shows the instructions again at full opacity with no fade-in.
	 */
	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1.f;
		targetAlpha[ALPHA_INSTR] = 1.f;
	}

	/**
	 * Moves each fade channel toward its target at ALPHA_SPEED per second and clamps at the
	 * target. Only a fade down that lands triggers a transition: the instructions end and their
	 * assets are released, or the game-over screen closes. For example, game over fades from 1 to
	 * 0 in 0.5 s, about 30 frames at 60 fps.
	 */
	public void setAlpha() {
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == ALPHA_INSTR) {
						assets.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER)
						gameOver = false;
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i])
					alpha[i] = targetAlpha[i];
			}
		}
	}

	/**
	 * Per-frame step: the back key exits; otherwise the fades advance, the frame is cleared and
	 * drawn, and input goes to whichever of instructions, game over or play is current.
	 */
	public void update(float delta) {
		this.delta = delta;
		// Maps the pointer to virtual coordinates with y flipped to a bottom-left origin; on a
		// 1080x1920 screen a touch at (540, 480) becomes (240, 600).
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f
				/ Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		// Decremented every frame regardless of state; drawGame only draws the flash while it is
		// positive.
		redOverlayT -= delta;

		// The back key is acted on only while renderGame.delay is negative; setting it to .2
		// afterwards arms that same guard.
		if (Gdx.input.isKeyPressed(Keys.BACK) && !(renderGame.delay >= 0)) {
			dispose();
			renderGame.delay = .2f;
		} else {
			setAlpha();

			Gdx.graphics.getGL20().glClearColor(178.f / 255.f, 224.f / 255.f,
					235.f / 255.f, 1.f);
			Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.begin();
			drawGame();
			if (instructions) {
				// draw instructions
				batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
				batch.draw(assets.blackR, 0, 0, 480, 800);
				batch.draw(assets.instructionsR, 34, 152,
						assets.w(assets.instructionsR),
						assets.h(assets.instructionsR));

				// check if user hit yes;
				if (justTouched) {
					// Starting play only sets the fade target; instructions stays true until
					// setAlpha finishes the one-second fade, so taps keep being checked meanwhile.
					if (playCircle.contains(x, y))
						targetAlpha[ALPHA_INSTR] = 0.f;
					if (exitCircle.contains(x, y)) {
						dispose();
						assets.loadInstructions(-1);
					}
				}
				batch.setColor(1, 1, 1, 1);
				batch.end();
			} else if (gameOver) {
				// draw ends screen
				batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				batch.draw(assets.blackR, 0, 0, 480, 800);
				// The victory animation runs at 60% of real time.
				victoryState.update(delta * .6f);
				victoryState.apply(victorySkel);
				victorySkel.updateWorldTransform();
				victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
				renderer.draw(batch, victorySkel);
				assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				assets.font.getData().setScale(1.3f);
				assets.font.draw(batch, Integer.toString(score), 0, 388,
						405, Align.center, true);
				assets.font.setColor(1, 1, 1, 1);

				// Runs on every game-over frame; dispose later writes the record to preferences.
				if (score > record)
					record = score;

				// check if user hit yes;
				if (justTouched) {
					// newGame keeps gameOver true so this screen can fade out over the fresh
					// round; setAlpha clears it once alpha reaches 0.
					if (playCircle.contains(x, y)) {
						newGame(false, true);
						targetAlpha[ALPHA_OVER] = 0.f;
					}
					if (exitCircle.contains(x, y))
						dispose();
				}
				batch.setColor(1, 1, 1, 1);
				batch.end();
			} else {
				// advance the floor and ball flip timers

				flipFloorT -= delta;
				// The floor timer runs from .3 down past -.3 and wraps, so the floor flips every
				// .3 s; the ball's range of .2 flips it every .2 s.
				if (flipFloorT < -.3f)
					flipFloorT = .3f;
				flipBallT -= delta;
				if (flipBallT < -.2f)
					flipBallT = .2f;
				// While startT is positive after a hit, the arrow waits at its start and the pose
				// holds. Once it expires, the arrow moves 340 units per second and the pose
				// returns to idle.
				startT -= delta;
				if (startT < 0) {
					arrowX += 340 * delta;
					if (pose != 0)
						pose = 0;
				}
				// An arrow that leaves the right edge untapped is simply replaced, with no life
				// lost.
				if (arrowX > 480 + assets.w(assets.danceArrowR[0]) * .75f
						* .5f)
					resetArrow();

				// Only taps below y 140, the button strip, count; a wrong button, or the right one
				// pressed with the arrow outside 200 to 280, is a miss.
				if (justTouched && !(y >= 140))
					if (correctArrow() && arrowX > 200 && arrowX < 280) {
						score += 4;
						renderGame.coins += 4;
						renderGame.bars.modifyFun(.03f);
						startT = .3f;
						pose = type + 1;
						resetArrow();
					} else {
						redOverlayT = .5f;
						lives--;
						if (lives <= 0)
							loadGameOver();
					}
			}
		}
	}

	/**
	 * Returns true only when the tap lies in the zone matching the current arrow type, and plays
	 * that type's sound if sound is on.
	 */
	boolean correctArrow() {
		if (type == 0 && type0Arrow.contains(x, y)) {
			if (renderGame.soundOn)
				assets.arrow_l.play(.7f);
			return true;
		}
		if (type == 1 && type1Arrow.contains(x, y)) {
			if (renderGame.soundOn)
				assets.arrow_d.play(.7f);
			return true;
		}
		if (type == 2 && type2Arrow.contains(x, y)) {
			if (renderGame.soundOn)
				assets.arrow_u.play(.7f);
			return true;
		}
		if (type == 3 && type3Arrow.contains(x, y)) {
			if (renderGame.soundOn)
				assets.arrow_r.play(.7f);
			return true;
		}
		return false;
	}

	/**
	 * Puts the arrow's center half its scaled width left of x 0 so it enters from off-screen, and
	 * picks a uniform type from 0 to 3.
	 */
	void resetArrow() {
		arrowX = -assets.w(assets.danceArrowR[0]) * .75f * .5f;
		type = gen.nextInt(4);
	}

	/**
	 * Shows the game-over screen at once at full opacity with a looping Rain animation and no
	 * fade-in.
	 */
	private void loadGameOver() {
		if (renderGame.soundOn)
			assets.victoryS.play();
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1.f;
		targetAlpha[ALPHA_OVER] = 1.f;
	}

}
