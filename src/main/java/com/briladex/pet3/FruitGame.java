/*
 * Runs a fruit-slicing mini-game that draws through the shared SpriteBatch of the RenderGame that
 * owns it. Each update call reads the pointer and advances the fade alphas. It then shows the
 * instructions overlay, plays a round, or shows the game-over screen, depending on the
 * instructions and gameOver flags. During play, Fruit objects are launched from below the screen
 * and fall back under a constant downward pull. Fast swipes over a fruit slice it into Splash
 * pieces and add score and coins, while type 4 costs a life. The best score is read from
 * preferences on construction and written back in dispose.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;

public class FruitGame {

	// Indices of the alphas; each one corresponds to an entry in ALPHA_SPEED
	protected static final int ALPHA_INSTR = 0;
	protected static final int ALPHA_OVER = 1;

	// Put the alpha speeds for the alphas down here, make sure these directly
	// correspond to the alphas defined above
	protected static final float[] ALPHA_SPEED = { 1, 2 };

	protected static final float GRAVITY = 0;

	protected static final float[] RED_STUFF = { 190 / 255f, 54 / 255f,
			74 / 255f };
	protected static final float[] APPLE = { 188 / 255f, 211 / 255f, 95 / 255f };
	protected static final float[] STRAWBERRY = { 203 / 255f, 66 / 255f,
			66 / 255f };
	protected static final float[] PINEAPPLE = { 249 / 255f, 180 / 255f,
			55 / 255f };

	/**
	 * RGB triples in the range 0 to 1 used to tint splash pieces, indexed by fruit type; its four
	 * entries cover types 0 to 3, the only types that ever produce splashes.
	 */
	protected static final float[][] FRUIT_COLOR = { APPLE, RED_STUFF,
			PINEAPPLE, STRAWBERRY };

	public boolean active;

	/**
	 * record is the best score, score and lives belong to the current round, and combo counts the
	 * fruit sliced during the current fast swipe.
	 */
	private int record, score, lives, combo;

	Random gen;
	private float alpha[], targetAlpha[];

	private boolean instructions, gameOver, recordingCombo, justTouched,
			isTouched;

	// Array for where all of the fruit objects are stored.
	ArrayList fruitArray, fToRemove;

	// Array for the graphics to be drawn without interrupting the collision
	// detection
	ArrayList splashArray, sToRemove;

	/**
	 * x and y hold the pointer in a fixed 480 by 800 virtual screen. delta is the frame time,
	 * cached so the argument-less Fruit.update and Splash.update can use it. redOverlayT and
	 * comboT are the seconds left for the red hit flash and the combo message.
	 */
	float x, y, swipeDelta, spawnFruitCD, delta, redOverlayT, comboT;

	Vector2 loc, prevLoc;

	Circle playCircle, exitCircle;

	/**
	 * Number of fruit in fruitArray, raised by spawnFruit and lowered as fruit are removed;
	 * spawning pauses while it is 5.
	 */
	private int fruit;

	private String comboString;

	SpriteBatch batch;
	AssetLoader assets;

	RenderGame game;

	SkeletonRenderer victoryRenderer;
	AnimationState victoryState;
	Skeleton victorySkeleton;

	FruitGame(RenderGame game) {
		this.game = game;
		record = game.prefs.getInteger("fruit_record");
		batch = game.batch;
		assets = game.assets;

		// Index 0 starts opaque so the instructions show first; index 1 stays hidden until
		// loadGameOver.
		alpha = new float[] { 1, 0 };
		targetAlpha = new float[] { 1, 0 };

		gen = new Random();
		loc = new Vector2();
		prevLoc = new Vector2();

		playCircle = new Circle(328, 211, 80);
		exitCircle = new Circle(139, 211, 80);

		fruitArray = new ArrayList();
		fToRemove = new ArrayList();
		splashArray = new ArrayList();
		sToRemove = new ArrayList();

		victoryRenderer = new SkeletonRenderer();

		// The victory skeleton is centred horizontally on the 480-wide screen; its animation is
		// chosen in loadGameOver.
		victorySkeleton = new Skeleton(assets.portVictData);
		victorySkeleton.setX(240);
		victorySkeleton.setY(400);
		victoryState = new AnimationState(new AnimationStateData(
				assets.portVictData));
	}

	/**
	 * Saves the record before the assets are released and the owning game drops this mini-game.
	 */
	public void dispose() {
		game.prefs.putInteger("fruit_record", record);
		active = false;
		assets.loadFruitGame(false);
		game.disposeMiniGame();
	}

	/**
	 * Draws the background, combo text, splashes, fruit, score, record and hearts, with the red
	 * hit flash on top. It ends the batch only in the play state. When an overlay is up, update
	 * draws that overlay into the same open batch and ends it there, so batch.begin must come
	 * before this call.
	 */
	public void drawGame() {
		batch.disableBlending();
		batch.draw(assets.fruitBk, 0, 0, 480, 800);
		batch.enableBlending();

		if (comboT > 0) {
			comboT -= delta;
			// comboT starts at 1.5, so the text stays fully opaque for half a second, then fades
			// out as comboT falls from 1 to 0.
			float alpha = comboT;

			if (alpha > 1)
				alpha = 1;
			else if (alpha < 0)
				alpha = 0;

			assets.font.getData().setScale(1.2f);
			assets.font.setColor(1, 1, 1, alpha);
			assets.font.draw(batch, comboString, 0, 550, 480,
					Align.center, true);

		}

		for (Object s : splashArray)
			((Splash) s).draw();

		for (Object f : fruitArray)
			((Fruit) f).draw();

		assets.font.getData().setScale(.8f);
		assets.font.setColor(1, 1, 1, 1);

		batch.draw(assets.recordR, 350, 724, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.fruitScoreR, 8, 724, assets.w(assets.fruitScoreR),
				assets.h(assets.fruitScoreR));

		assets.font.draw(batch, Integer.toString(record), 203, 768, 410,
				Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 14, 768, 100,
				Align.center, true);

		// Draws one half-scale heart per remaining life, 60 units apart starting at x 126.
		for (int i = 0; i < lives; i++)
			batch.draw(assets.heartR, (i * 60) + 126, 702, assets.w(assets.heartR) / 2,
					assets.h(assets.heartR) / 2, assets.w(assets.heartR), assets.h(assets.heartR), .5f, .5f,
					0);

		// redOverlayT is set to 0.5 on a hit and reduced every frame, so the red tint fades from
		// alpha 0.5 to 0 over half a second.
		if (redOverlayT > 0) {
			batch.setColor(Color.RED.r, Color.RED.g, Color.RED.b, redOverlayT);
			batch.draw(assets.whiteR, 0, 0, 480, 800);
			batch.setColor(1, 1, 1, 1);
		}

		if (!instructions && !gameOver)
			batch.end();
	}

	/**
	 * Resets a round; start and gameOver choose which overlay stays up. One fruit spawns at once,
	 * which also gives spawnFruitCD a non-negative value so the spawn countdown in update runs.
	 */
	public void newGame(boolean start, boolean gameOver) {
		this.instructions = start;
		this.gameOver = gameOver;
		this.lives = 3;
		this.score = 0;
		this.fruit = 0;

		fruitArray.clear();
		splashArray.clear();
		fToRemove.clear();
		sToRemove.clear();

		spawnFruit();

		loc.set(0, 0);
		prevLoc.set(0, 0);
	}

	public void reset() {
		newGame(true, false);
		alpha[0] = 1;
		targetAlpha[0] = 1;
	}

	/**
	 * Moves each alpha toward its target by delta times its speed, so a full fade takes 1 second
	 * for the instructions and half a second for the game-over screen. A flag is cleared only when
	 * a fade out completes, which keeps the overlay drawn, and play paused, while it fades.
	 */
	public void setAlpha() {
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];

				// If the alpha has reached it's target alpha -
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == ALPHA_INSTR) {
						assets.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER)
						gameOver = false;
				}
			}

			else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i])
					alpha[i] = targetAlpha[i];
			}
		}
	}

	/**
	 * Picks one of five types, where type 4 is the one that costs a life, and starts a fresh
	 * random cooldown below 0.8 seconds. The fruit starts at y -130, below the screen, at a random
	 * x between 90 and 390.
	 */
	public void spawnFruit() {
		int fType = gen.nextInt(5);
		spawnFruitCD = gen.nextFloat() * .8f;
		fruitArray.add(new Fruit(this, gen.nextFloat() * 300 + 90, -130,
				assets.fruitR[fType], fType));
		fruit++;
	}

	/**
	 * Creates five pieces, one per splash texture, all tinted with the sliced fruit type's color.
	 */
	public void spawnSplash(float x, float y, int type) {
		for (int i = 0; i < 5; i++)
			splashArray.add(new Splash(this, x, y, assets.fruitSplashR[i],
					FRUIT_COLOR[type]));
	}

	public void update(float delta) {
		this.delta = delta;

		// Scales the pointer into the 480 by 800 virtual space and flips y, since input y grows
		// downward. For example, on a 960 by 1600 screen a touch at 480,400 gives x 240 and y 600.
		x = (Gdx.input.getX() * 480f) / Gdx.graphics.getWidth();
		y = ((Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f)
				/ Gdx.graphics.getHeight();

		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();

		redOverlayT -= delta;

		// game.delay stops a single BACK press from disposing the game again on the next frames.
		if (Gdx.input.isKeyPressed(Keys.BACK) && !(game.delay >= 0)) {
			dispose();
			game.delay = .2f;
		} else {
			setAlpha();

			batch.begin();

			drawGame();

			// Tapping play only starts the fade; instructions stays true, and no round runs, until
			// setAlpha completes it.
			if (instructions) {
				batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
				batch.draw(assets.blackR, 0, 0, 480, 800);
				batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR),
						assets.h(assets.instructionsR));

				if (justTouched) {
					if (playCircle.contains(x, y))
						targetAlpha[ALPHA_INSTR] = 0;
					if (exitCircle.contains(x, y)) {
						dispose();
						assets.loadInstructions(-1);
					}
				}

				batch.setColor(1, 1, 1, 1);
				batch.end();
			} else if (!gameOver) {
				// The countdown only decreases while fewer than five fruit exist. Once it drops
				// below zero, a fruit spawns and a new non-negative cooldown is set.
				if (spawnFruitCD >= 0 && fruit < 5) {
					spawnFruitCD -= delta;
					if (spawnFruitCD < 0)
						spawnFruit();
				}

				// This check runs before this frame's hits, so a life lost below is acted on in
				// the next frame.
				if (lives <= 0)
					loadGameOver();

				loc.set(x, y);
				// Pointer travel since the previous frame, in virtual units; more than 15 counts
				// as a swipe fast enough to slice.
				swipeDelta = loc.dst(prevLoc);
				prevLoc.set(x, y);

				for (Object s : splashArray) {
					((Splash) s).update();
					if (!((Splash) s).active)
						sToRemove.add(s);
				}

				// A combo starts when the swipe speeds past 15 and pays out when it slows below
				// 15. Each fruit sliced in between counts once. Only combos of two or more add a
				// bonus equal to their size, so slicing three fruit in one swipe earns 3 points
				// plus a bonus of 3.
				if (swipeDelta > 15 && !recordingCombo) {
					recordingCombo = true;
					combo = 0;
				}

				if (recordingCombo && swipeDelta < 15) {
					recordingCombo = false;
					if (combo > 1) {
						score += combo;
						game.coins += combo;
						comboT = 1.5f;
						comboString = combo + "x Combo!";
					}
				}

				for (Object f : fruitArray) {
					((Fruit) f).update();
					// A fruit is hit only while the pointer is held inside its circle and moving
					// faster than 15 units per frame. It is then marked inactive so it can't be
					// hit again.
					if (((Fruit) f).active
							&& ((Fruit) f).bounds.contains(x, y) && isTouched
							&& swipeDelta > 15) {
						if (((Fruit) f).type == 4) {
							lives--;
							redOverlayT = .5f;
							if (game.soundOn)
								assets.stoneS.play();
						} else {
							combo++;
							score++;
							game.coins++;
							game.bars.modifyFun(.003f);
							spawnSplash(((Fruit) f).pos.x, ((Fruit) f).pos.y,
									((Fruit) f).type);
							if (game.soundOn)
								assets.fruitSplashS[gen.nextInt(3)].play();
						}
						((Fruit) f).active = false;
					}
					// Removal is deferred to the lists below because removing from an ArrayList
					// during a for-each loop over it throws ConcurrentModificationException.
					if (!((Fruit) f).active)
						fToRemove.add(f);
				}

				// Removes the fruit that have exited the play field or have
				// been touched.
				if (fToRemove.size() > 0)

				{
					for (Object o : fToRemove) {
						fruitArray.remove(o);
						fruit--;
					}
					fToRemove.clear();
				}

				if (sToRemove.size() > 0) {
					for (Object o : sToRemove)
						splashArray.remove(o);
					sToRemove.clear();
				}
			} else // game over
			{
				batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				batch.draw(assets.blackR, 0, 0, 480, 800);

				victoryState.update(delta * .6f);
				victoryState.apply(victorySkeleton);
				victorySkeleton.updateWorldTransform();
				victorySkeleton.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);

				victoryRenderer.draw(batch, victorySkeleton);

				assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				assets.font.getData().setScale(1.3f);
				assets.font.draw(batch, Integer.toString(score), 0, 388, 405,
						Align.center, true);
				assets.font.setColor(1, 1, 1, 1);

				if (score > record)
					record = score;

				if (justTouched) {
					if (playCircle.contains(x, y)) {
						// The new round keeps gameOver true, so the game-over screen stays drawn
						// while its alpha fades to 0; setAlpha then clears the flag and play
						// resumes.
						newGame(false, true);
						targetAlpha[ALPHA_OVER] = 0;
					}
					if (exitCircle.contains(x, y))
						dispose();
				}
				batch.setColor(1, 1, 1, 1);
				batch.end();
			}
		}
	}

	/**
	 * Shows the game-over screen at full opacity at once and starts the looping Rain animation
	 * from the slot setup pose.
	 */
	private void loadGameOver() {
		if (game.soundOn)
			assets.victoryS.play();

		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkeleton.setSlotsToSetupPose();

		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}

	// The class for a fruit. Each fruit has a velocity, a gravity and a place
	// where it gets sliced.
	class Fruit {

		Circle bounds;
		Vector2 pos, vel;
		private float rotation, rotationVel;
		int type;
		TextureRegion texture;
		boolean active, clockwise;

		/**
		 * Velocity is random: 20 to 90 units per second sideways in either direction and 580 to
		 * 920 upward. Rotation speed is 20 to 50 per second in a random direction.
		 */
		Fruit(FruitGame game, float x, float y, TextureRegion t, int type) {
			bounds = new Circle();
			pos = new Vector2();
			vel = new Vector2();
			this.type = type;
			texture = t;
			active = true;
			pos.set(x, y);
			bounds.set(pos.x, pos.y, assets.w(t) / 2);

			// Random horizontal speed and direction
			vel.x = (game.gen.nextFloat() * 70) + 20;
			if (game.gen.nextInt(2) == 0)
				vel.x *= -1;
			vel.y = (game.gen.nextFloat() * 340) + 580;

			if (game.gen.nextInt(2) == 0)
				clockwise = true;

			rotationVel = (game.gen.nextFloat() * 30) + 20;
		}

		public void draw() {
			batch.draw(texture, pos.x - assets.w(texture) / 2, pos.y - assets.h(texture)
					/ 2, assets.w(texture) / 2, assets.h(texture) / 2, assets.w(texture),
					assets.h(texture), 1, 1, rotation);
		}

		public void update() {
			// Applies a pull of 540 units per second squared. A fruit launched at 580 rises about
			// 311 units and peaks near y 181; one launched at 920 peaks near y 654.
			vel.y -= 9 * delta * 60;

			// Fruit start at -130 moving upward, so they only drop below -140 after falling back
			// out of view.
			if (pos.y < -140)
				active = false;

			if (clockwise)
				rotation += delta * rotationVel;
			else
				rotation -= delta * rotationVel;

			pos.x += vel.x * delta;
			pos.y += vel.y * delta;

			bounds.set(pos.x, pos.y, assets.w(texture) / 2);
		}
	}

	// For the fruit clusters and juice splashes
	class Splash {
		float[] color;
		Vector2 pos, vel;
		private float rotation, rotationVel;
		TextureRegion texture;
		boolean active, clockwise;

		/**
		 * Splash pieces fly sideways faster and rise less than fruit: 60 to 230 units per second
		 * in either direction and 120 to 300 upward.
		 */
		Splash(FruitGame game, float x, float y, TextureRegion t, float[] color) {
			pos = new Vector2();
			vel = new Vector2();
			this.color = color;
			texture = t;
			active = true;
			pos.set(x, y);

			// Random horizontal speed and direction
			vel.x = (game.gen.nextFloat() * 170) + 60;
			if (game.gen.nextInt(2) == 0)
				vel.x *= -1;
			vel.y = (game.gen.nextFloat() * 180) + 120;

			if (game.gen.nextInt(2) == 0)
				clockwise = true;

			rotationVel = (game.gen.nextFloat() * 30) + 20;
		}

		/**
		 * Each piece is tinted with its fruit color, and the batch is reset to white afterwards so
		 * later draws are not tinted.
		 */
		public void draw() {
			batch.setColor(color[0], color[1], color[2], 1);
			batch.draw(texture, pos.x - assets.w(texture) / 2, pos.y - assets.h(texture)
					/ 2, assets.w(texture) / 2, assets.h(texture) / 2, assets.w(texture),
					assets.h(texture), 1, 1, rotation);
			batch.setColor(1, 1, 1, 1);
		}

		public void update() {
			vel.y -= 9 * delta * 60;

			if (pos.y < -140)
				active = false;

			if (clockwise)
				rotation += delta * rotationVel;
			else
				rotation -= delta * rotationVel;

			pos.x += vel.x * delta;
			pos.y += vel.y * delta;
		}
	}
}
