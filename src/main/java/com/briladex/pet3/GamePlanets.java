/*
 * A tap-to-launch planet minigame drawn in a fixed 480x800 world. Planets wait in a queue below
 * the sun, and each tap fires the front one upward into a ring that orbits the sun; if any two
 * planets touch, the game ends. Each frame, update() reads touch input, advances the overlay fades
 * through setAlpha, draws the scene, and then runs one of three states: the instructions overlay,
 * active play, or the game-over screen. When every planet is in orbit, all of them shrink; a
 * planet reaching scale 0 sets resetGame, which makes update() raise the level and rebuild the
 * planets. The inner Planet class reads the outer delta, orbit, random, batch and asset fields
 * directly.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Iterator;
import java.util.Random;

public class GamePlanets {

	/**
	 * Indices into alpha, targetAlpha and ALPHA_SPEED: one entry for the instructions overlay and
	 * one for the game-over overlay.
	 */
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	/**
	 * Fade rates in opacity per second, so the game-over overlay fades twice as fast as the
	 * instructions.
	 */
	protected static final float[] ALPHA_SPEED = new float[]{1f, 2};
	public boolean active;
	float delta;
	boolean gameOver;
	int initOrbitPlanets;
	float instrAlpha;
	boolean instructions;
	boolean isTouched;
	boolean justTouched;
	int level;
	int orbitDir;
	float orbitSpd;
	int planetsInOrbit;
	int planetsToFire;
	int score;
	float sunRot;
	float x;
	float y;
	Random gen = new Random();
	Circle playCirc = new Circle(328, 247, 50), closeCirc = new Circle(140, 247, 50),
			exitCirc = new Circle(443, 632, 34);
	Array<Planet> planets = new Array<>();
	/**
	 * Current and target opacity of each overlay; setAlpha moves each current value toward its
	 * target every frame.
	 */
	private float[] alpha = new float[]{1, 0}, targetAlpha = new float[]{1, 0};

	/**
	 * Touch areas for the play and exit buttons, in camera coordinates, shared by both overlays.
	 */
	Circle playCircle = new Circle(328, 211, 80);
	Circle exitCircle = new Circle(139, 211, 80);
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	OrthographicCamera cam;
	SkeletonRenderer renderer;

	int record;
	Skeleton victorySkel;
	AnimationState victoryState;

	GamePlanets(RenderGame game) {
		this.game = game;
		this.batch = game.batch;
		this.assets = game.assets;
		cam = new OrthographicCamera();
		// update() scales raw touch coordinates into this same 480x800 space.
		cam.setToOrtho(false, 480, 800);
		renderer = game.renderer;
		record = game.prefs.getInteger("planetRecord");

		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
	}

	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		score = 0;

		clearLevel();
		planetsInOrbit = 0;
		planets.clear();
		// At level 0 this gives 5 planets to fire, 3 starting in orbit and 60 degrees per second
		// of orbit speed.
		planetsToFire = level + 5;
		orbitDir = gen.nextBoolean() ? 1 : -1; //orbit direction
		//increase speed with each level
		orbitSpd = (60 + level * 5) * orbitDir;
		initOrbitPlanets = level + 3;
		//load planets waiting to be fired
		for (int i = 0; i < planetsToFire; i++) planets.add(new Planet(this, -1, i));
		//load initial orbiting planets
		for (int i = 0; i < initOrbitPlanets; i++) {
			// Integer division spaces the starting planets evenly: with 3 planets the step is 120,
			// giving angles 120, 240 and 360.
			planets.add(new Planet(this, 360 / initOrbitPlanets + 360 / initOrbitPlanets * i, 0));
		}
		// New planets start at scale 0, so this makes them grow in.
		planetScale(1);
	}

	void clearLevel() {
		level = 0;
		// The stored record changes only when it is beaten, and score is zeroed afterward.
		if (score > record) {
			record = score;
			game.prefs.putInteger("planetRecord", record);
		}
		score = 0;
	}

	/**
	 * Saves the record, deactivates the game, unloads its assets and returns control to the host
	 * game.
	 */
	void dispose() {
		game.prefs.putInteger("planetRecord", record);
		active = false;
		assets.loadPlanetGame(false);
		game.disposeMiniGame();
	}

	void draw() {
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.disableBlending();
		batch.draw(assets.planetBkR, 0, 0);
		batch.enableBlending();
		if (planets.size > 0) {
			// The sun's scale follows the first planet's scale, so the sun shrinks and grows along
			// with the planets.
			batch.draw(assets.sunR, 480f / 2 - assets.w(assets.sunR) / 2,
					778 - 305 - assets.h(assets.sunR) / 2,
					assets.w(assets.sunR) / 2,
					assets.h(assets.sunR) / 2,
					assets.w(assets.sunR),
					assets.h(assets.sunR),
					planets.get(0).scale,
					planets.get(0).scale,
					sunRot);
		}

		for (Iterator<Planet> iter = planets.iterator(); iter.hasNext(); ) {
			Planet planet = iter.next();
			planet.draw();
		}

		batch.draw(assets.recordR, 12, 728, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 346, 728, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		assets.font.getData().setScale(0.8f);
		// The record is centred in a 147-wide box on the left and the score in a 200-wide box on
		// the right.
		assets.font.draw(batch, Integer.toString(record), 0, 773, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 305, 773, 200, Align.center, true);
		batch.end();
	}

	void nextLevel() {
		gameOver = false;
		planetsInOrbit = 0;
		planets.clear();
		planetsToFire = level + 5;
		orbitDir = gen.nextBoolean() ? 1 : -1; //orbit direction
		orbitSpd = (60 + level * 5) * orbitDir;
		initOrbitPlanets = level + 3;

		System.out.println("next level");

		//load planets waiting to be fired
		for (int i = 0; i < planetsToFire; i++) planets.add(new Planet(this, -1, i));
		for (int i = 0; i < initOrbitPlanets; i++) {
			planets.add(new Planet(this, 360 / initOrbitPlanets + 360 / initOrbitPlanets * i, 0));
		}
		planetScale(1);
	}

	/**
	 * Sets only the target; Planet.scale() moves each planet's real scale toward it over later
	 * frames.
	 */
	void planetScale(float tar) {
		for (Iterator<Planet> iter = planets.iterator(); iter.hasNext(); ) {
			iter.next().targetScale = tar;
		}
	}

	void reset() {
		newGame(true, false);
		// Makes the instructions fully opaque at once, with no fade-in.
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
		clearLevel();
	}

	/**
	 * Fade-out example: the game-over alpha falls from 1 to 0 at 2 per second, taking 0.5 s. When
	 * a fade-out finishes, the instructions overlay is dropped and its assets are unloaded, or
	 * gameOver is cleared so play resumes. A fade-in only clamps at its target.
	 */
	void setAlpha() {
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == ALPHA_INSTR) {
						assets.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER) {
						gameOver = false;
					}
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) alpha[i] = targetAlpha[i];
			}
		}
	}

	void update(float delta) {
		this.delta = delta;
		// The y value is flipped because input y grows downward. On a 1080x1920 screen, a touch at
		// (540, 480) maps to x 240 and y (1920-480)*800/1920 = 600.
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();

		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		// Back only acts while game.delay is negative. Setting it to 0.2 makes this check fail on the
		// following frames.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && !(game.delay >= 0)) {
			dispose();
			game.delay = 0.2f;
		} else {
			// The scene is drawn first so that the overlays below dim it.
			setAlpha();
			draw();
			if (instructions) {
				batch.begin();
				batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
				batch.draw(assets.blackR, 0, 0, 480, 800); //dim screen
				batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
				if (justTouched) {
					if (playCircle.contains(x, y)) {
						// Starts the fade-out; setAlpha clears instructions once the alpha reaches
						// 0.
						targetAlpha[ALPHA_INSTR] = 0;
					}
					if (exitCircle.contains(x, y)) {
						dispose();
						assets.loadInstructions(-1);
					}
				}
				batch.setColor(1, 1, 1, 1);
				batch.end();
			} else if (!gameOver) {
				if (justTouched) {
					// Chooses the waiting planet with the highest y, which is the front of the
					// queue. It is launched only once it has risen above y 0, because queued
					// planets start off screen at -80-45*index.
					Planet closest = null;
					float closestY = -100;
					for (Iterator<Planet> iter = planets.iterator(); iter.hasNext(); ) {
						Planet planet = iter.next();
						if (planet.pos.y <= closestY || planet.inOrbit || planet.launched) continue;
						closestY = planet.pos.y;
						closest = planet;
					}
					if (closest != null && closest.pos.y > 0) closest.launch();
				}
				//update planets
				for (int i = planets.size - 1; i >= 0; i--) {
					Planet planet = planets.get(i);
					planet.update(delta);
					if (planet.resetGame) {
						planet.resetGame = false;
						level++;
						nextLevel();
						break;
					}
					for (int j = planets.size - 1; j >= 0; j--) {
						if (i != j) {
							// Bounds have radius 13, so any two planets whose centres are closer
							// than 26 end the game, once.
							if (!gameOver && Intersector.overlaps(planet.bounds, planets.get(j).bounds)) {
								loadGameOver();
								planetScale(0);
							}
						}
					}

				}
				// The sun turns at 20 degrees per second, opposite to the orbit direction.
				sunRot += 20 * delta * -orbitDir;
			} else {
				batch.begin();
				batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				batch.draw(assets.blackR, 0, 0, 480, 800);
				// The victory animation plays at 0.6 times normal speed.
				victoryState.update(0.6f * delta);
				victoryState.apply(victorySkel);
				victorySkel.updateWorldTransform();
				victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
				renderer.draw(batch, victorySkel);
				assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				assets.font.getData().setScale(1.3f);
				assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
				assets.font.setColor(1, 1, 1, 1);
				// Only the in-memory record changes here; clearLevel or dispose writes it to
				// preferences.
				if (score > record) {
					record = score;
				}
				if (justTouched) {
					if (playCircle.contains(x, y)) {
						// Passing gameOver true keeps this screen up while its overlay fades;
						// setAlpha clears gameOver when the fade ends.
						newGame(false, true);
						targetAlpha[ALPHA_OVER] = 0;
					}
					if (exitCircle.contains(x, y)) {
						dispose();
					}
				}
				batch.setColor(1, 1, 1, 1);
				batch.end();
			}
		}
	}

	/**
	 * Shows the game-over overlay at full opacity immediately and loops the "Rain" animation on
	 * track 0.
	 */
	private void loadGameOver() {
		if (game.soundOn) assets.victoryS.play();
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}

	class Planet {

		static final float dstToSun = 0, planetDst = 0, planetRad = 0;
		boolean launched, resetGame;
		float rotation, scale, targetScale;
		Vector2 pos = new Vector2();
		Circle bounds = new Circle();
		int type;
		int index;
		float deg;
		boolean inOrbit;

		/**
		 * An angle of -1 marks a queued planet, placed below the screen 45 units apart by index.
		 * Any other angle creates a planet already in orbit, which counts toward planetsInOrbit.
		 * The type picks one of 6 textures.
		 */
		Planet(GamePlanets game, float angle, int index) {
			type = game.gen.nextInt(6);
			if (angle == -1) {
				this.index = index;
				deg = -90;
				pos.x = 480f / 2;
				pos.y = -80 - 45 * index;
			} else {
				inOrbit = true;
				deg = angle; //initial degrees
				game.planetsInOrbit++;
			}
		}

		void draw() {
			batch.draw(assets.planetR[type],
					pos.x - assets.w(assets.planetR[type]) / 2,
					pos.y - assets.h(assets.planetR[type]) / 2,
					assets.w(assets.planetR[type]) / 2, assets.h(assets.planetR[type]) / 2,
					assets.w(assets.planetR[type]), assets.h(assets.planetR[type]),
					scale,
					scale,
					rotation);
		}

		/**
		 * Lowering each remaining queued index moves the queue forward, so every waiting planet
		 * rises to the next slot.
		 */
		void launch() {
			launched = true;
			if (game.soundOn) assets.planetThrowS.play(0.3f);
			//reindex other waiting planets
			for (int i = planets.size - 1; i >= 0; i--) {
				Planet planet = planets.get(i);
				if (planet.launched || planet.inOrbit) continue;
				planet.index--;
			}
		}

		void move() {
			if (inOrbit) {
				deg += delta * orbitSpd;
				// The orbit is centred at (240, 471) with radius 195, so its lowest point is y
				// 276. A launched planet still has deg -90 and stops at 275, so on its next move
				// it joins the ring at that bottom point.
				pos.x = 480f / 2 + MathUtils.cosDeg(deg) * 195;
				pos.y = 471 + MathUtils.sinDeg(deg) * 195;
			} else if (launched) {
				// At 640 units per second, the climb from the front slot at 114 to 275 takes about
				// 0.25 s.
				pos.y += delta * 640;
				if (pos.y >= 275) {
					if (game.soundOn) assets.planetFitS[gen.nextInt(4)].play(0.5f);
					pos.y = 275;
					inOrbit = true;
					planetsInOrbit++;
					game.bars.modifyFun(.03f);
					score += 2;
					game.coins += 2;
					// Once every planet is in orbit the level is complete, and shrinking them to 0
					// leads to resetGame.
					if (planetsInOrbit == initOrbitPlanets + planetsToFire) {
						planetScale(0);
					}
				}
			} else if (pos.y < 114 - index * 45) {
				pos.y += delta * 360;
				if (pos.y >= 114 - index * 45) pos.y = 114 - index * 45;
			}
		}

		/**
		 * Scale falls at 1 per second and rises at 2 per second, capped at 1. Falling to 0 or
		 * below flags resetGame for update().
		 */
		void scale() {
			float speed = 1f;
			float maxScale = 1;
			if (scale > targetScale) {
				scale -= delta * speed;
				if (scale <= 0) {
					resetGame = true;
				}
			}
			if (scale < targetScale) {
				scale += delta * speed * 2;
				if (scale < maxScale) {
				} else scale = maxScale;
			}
		}

		void update(float delta) {
			scale();
			if (!gameOver) move();
			// The bounds follow the position only after move, so collision checks use this frame's
			// position.
			bounds.set(pos.x, pos.y, 13);
			// Planets spin at 50 degrees per second in the orbit direction.
			rotation += 50 * delta * orbitDir;
		}
	}

}
