/*
 * Runs a bubble-splitting minigame on an 800x480 virtual screen. The player moves a cart along the
 * bottom with touch zones and fires bullets straight up. Each bubble a bullet hits splits into two
 * smaller ones until they get too small. The round ends when a bubble touches the cart or every
 * bubble is gone. update is the per-frame entry: it advances the overlay fades, begins the batch,
 * draws the scene, and then shows the instructions overlay, steps the gameplay or shows the
 * game-over overlay. Touch-zone state comes from the input processor that reset installs. The best
 * score is written to preferences on dispose.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class SplitGame {
	/**
	 * Fade rate per overlay, in alpha units per second, indexed by ALPHA_INSTR and ALPHA_OVER; the
	 * static block makes instructions fade in 1 s and game over in 0.5 s.
	 */
	protected static float[] ALPHA_SPEED = null;
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	boolean active;
	protected static final float GRAVITY = 0, ASCEND = 0;
	float wheelSpeed = 500, cartSpeed = 200;

	Random gen = new Random();

	protected static final int SHOT_PLAYER = 0;
	protected static final int SHOT_ENEMY = 1;

	Array<Bubble> bubbles = new Array<Bubble>();
	Array<Bullet> bullets = new Array<Bullet>();
	
	Vector2 arrow = new Vector2(), speed = new Vector2(),
			prevArrow = new Vector2();
	Rectangle playerRect = new Rectangle();
	/**
	 * Current overlay opacity per index; setAlpha moves it toward targetAlpha each frame.
	 */
	private float[] alpha = { 1, 0 };
	private float[] targetAlpha = { 1, 0 };
	private boolean instructions, gameOver;
	/**
	 * Play and exit buttons in virtual coordinates, shared by both overlays.
	 */
	Circle playCircle = new Circle(503, 75, 80),
			exitCircle = new Circle(296, 75, 80);
	/**
	 * The first three are touch zones; cartRect is the cart hitbox at a fixed y whose x follows
	 * cartX each frame.
	 */
	Rectangle leftRect = new Rectangle(0, 0, 144, 100),
			rightRect = new Rectangle(144, 0, 144, 100), shootRect = new Rectangle(
					600, 0, 200, 100),
			cartRect = new Rectangle(0, 63, 86, 66);
	Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();

	private int lives;
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;

	/**
	 * Each pointer field holds the id of the touch holding that zone, or -1 when none does.
	 */
	private int score, record, leftPointer, rightPointer, shootPointer;

	private float power, powerDeg, targetDeg, shootCD, wheelRot,
			cartX, arrowAngle;

	private boolean firedArrow, preparingToFire;

	SkeletonRenderer renderer;

	Skeleton victorySkel;
	AnimationState victoryState;
	ParticleEffectPool effectPool;
	private float delta;

	static {
		ALPHA_SPEED = new float[2];
		ALPHA_SPEED[ALPHA_INSTR] = 1;
		ALPHA_SPEED[ALPHA_OVER] = 2;
	}

	SplitGame(RenderGame game) {
		this.game = game;
		this.batch = game.batch;
		this.assets = game.assets;
		renderer = new SkeletonRenderer();
		
		record = game.prefs.getInteger("split_record");
		
		victorySkel = new Skeleton(assets.landVictData);
		victorySkel.setX(400);
		victorySkel.setY(240);
		victoryState = new AnimationState(new AnimationStateData(assets.landVictData));
		
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("data/splitShot"), Gdx.files.internal("data"));
		// Starts the pool with room for 2 effects and keeps at most 10 freed ones, matching
		// createSmoke's limit of 10 live puffs.
		effectPool = new ParticleEffectPool(effect, 2, 10);
		
	}

	
	public void dispose() {
		game.prefs.putInteger("split_record", record);
		active = false;
		assets.loadSplitGame(false);
		game.disposeMiniGame();
	}

	

	public void drawGame() {

		// Background
		batch.disableBlending();
		batch.draw(assets.splitBk, 0, 0, 800, 480);
		batch.enableBlending();

		// Player
		batch.draw(assets.splitCartR, cartX, 70, assets.w(assets.splitCartR),
				assets.h(assets.splitCartR));

		// shootCD is set to .3 on firing and counts down, so the muzzle flash shows for about the
		// first 0.2 s after each shot.
		if (shootCD > .1f)
		batch.draw(assets.splitMuzzleR, cartX + 7, 127, assets.w(assets.splitMuzzleR), assets.h(assets.splitMuzzleR));
		
		
		// Both wheels rotate about their centres by wheelRot, which the movement code advances.
		batch.draw(assets.splitWheelR, cartX - 4, 62, assets.w(assets.splitWheelR) / 2,
				assets.h(assets.splitWheelR) / 2, assets.w(assets.splitWheelR), assets.h(assets.splitWheelR),
				1, 1, wheelRot);
		batch.draw(assets.splitWheelR, cartX + 52, 62, assets.w(assets.splitWheelR) / 2,
				assets.h(assets.splitWheelR) / 2, assets.w(assets.splitWheelR), assets.h(assets.splitWheelR),
				1, 1, wheelRot);

		//Bubbles
		for (Bubble b: bubbles)
			b.draw();
		
		//Bullets
		for (Bullet b: bullets)
			b.draw();

		drawParticles();
		
		// score and record
		batch.draw(assets.recordR, 332, 2, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 476, 2, assets.w(assets.jumpScoreR),
				assets.h(assets.jumpScoreR));
		assets.font.getData().setScale(.8f);
		assets.font.draw(batch, Integer.toString(record), 320, 47, 147,
				Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 435, 47, 200,
				Align.center, true);
		batch.setColor(1, 1, 1, 1);
		assets.font.setColor(1, 1, 1, 1);

		// the overlays still draw into the open batch and end it themselves
		if (instructions || gameOver)
			return;
		batch.end();
	}

	
	/**
	 * The flags choose which overlay is showing after the reset. The single starting bubble has
	 * angle 315 and speed 180, so velX ≈ 127 and velY ≈ -127, and it moves down and to the right.
	 */
	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		score = 0;
		lives = 3;
		shootCD = 0;
		
		leftPointer = rightPointer = shootPointer = -1;
		
		bullets.clear();
		bubbles.clear();
		
		effectPool.clear();
		effects.clear();
		
		bubbles.add(new Bubble(this, 600, 300, 1, 315, 180));
		
		cartX = 100;
		
	}

	/**
	 * Shows the instructions at full opacity and installs the touch handler that fills the pointer
	 * fields.
	 */
	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
		handleMultiTouch();
	}

	/**
	 * Moves each alpha toward its target by ALPHA_SPEED*delta, clamping at the target. When a
	 * fade-out ends, it clears that overlay's flag so gameplay resumes; at 60 fps the instructions
	 * take about 60 frames to fade.
	 */
	public void setAlpha() {
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			// if alpha needs to be decreased
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					switch (i) {
					case ALPHA_INSTR:
						assets.loadInstructions(-1);
						instructions = false;
						break;
					case ALPHA_OVER:
						gameOver = false;
					}
				}
				// if alpha needs to be raised
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i])
					alpha[i] = targetAlpha[i];
			}
		}
	}

	/**
	 * Converts the touch to virtual coordinates with y flipped; on a 1600x960 screen, a touch at
	 * (400,240) becomes (200,360).
	 */
	public void update(float delta2) {
		delta = delta2;
		float scaleX = Gdx.input.getX() * 800f / Gdx.graphics.getWidth(), scaleY = (Gdx.graphics.getHeight() - Gdx.input
				.getY()) * 480f / Gdx.graphics.getHeight();
		boolean touched = Gdx.input.justTouched();
		if (Gdx.input.isKeyPressed(Keys.BACK) && (game.delay < 0)) {
			dispose();
			return;
		}
		
		if (Gdx.app.getType() == Application.ApplicationType.Desktop)
			if (touched)
				System.out.println("x: " + scaleX + " y: " + scaleY);
		// The fades run before drawing, so a flag cleared here already changes what this frame
		// shows.
		setAlpha();

		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		drawGame();

		if (instructions == true) {
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 800, 480);
			batch.draw(assets.instructionsR, 235, -65, assets.w(assets.instructionsR),
					assets.h(assets.instructionsR));
			if (touched) {
				// Taps are ignored until the overlay is more than 90% opaque, so a button can't be
				// pressed while the overlay fades.
				if (alpha[ALPHA_INSTR] > 0.9f) {
					if (playCircle.contains(scaleX, scaleY))
						targetAlpha[ALPHA_INSTR] = 0;
					if (exitCircle.contains(scaleX, scaleY)) {
						dispose();
						assets.loadInstructions(-1);
					}
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
			return;
		} else {
			if (gameOver == false) {
				
				// With shootCD reset to .3 on each shot, holding the shoot zone fires about 3.3
				// bullets per second.
				shootCD -= delta;
				//Touch controls
				if (leftPointer > -1) {
					// The cart moves at 200 units per second and is clamped to x between 2 and
					// 715; the wheels turn the opposite way for each direction.
					cartX -= (cartSpeed * delta);
					wheelRot += (wheelSpeed * delta);
					if (cartX < 2)
						cartX = 2;
				}
				if (rightPointer > -1) {
					cartX += (cartSpeed * delta);
					wheelRot -= (wheelSpeed * delta);
					if (cartX > 715)
						cartX = 715;
				}
				if (shootPointer > -1) {
					if (shootCD <= 0) {
						shootCD = .3f;
						if (game.soundOn)
							assets.shoot_canonS.play(.6f);
						bullets.add(new Bullet(this, cartX+21));
					}
				}
				
				//Cart collision rect
				cartRect.x = cartX;
			
				
				int i;
				//Bullets
				for (i = bullets.size-1; i >= 0; i--) {
					Bullet mO = bullets.get(i);
					(mO).update(delta);
					// Bullets are dropped once past y 500, above the 480-high screen.
					if (mO.bounds.y > 500)
						bullets.removeIndex(i);
				}
				
				//Bubbles
				for (i = bubbles.size-1; i >= 0; i--) {
					Bubble mO = bubbles.get(i);
					(mO).update(delta);
					
					if (Intersector.overlaps(mO.bounds, cartRect))
						loadGameOver();
					
					// Only the first bullet overlapping a bubble counts; break is needed because
					// index i no longer refers to this bubble after its removal. Child bubbles are
					// appended at the end, so the backward loop doesn't visit them this frame.
					for (int j = bullets.size-1;j >= 0; j--) {
						Bullet mO2 = bullets.get(j);
						if (Intersector.overlaps(mO2.bounds, mO.bounds)) {
							//Create sub bubbles
							if (mO.size > .24f) {
								bubbles.add(new Bubble(this, mO.posX, mO.posY, mO.size/2, 45, 50+mO.speed));
								bubbles.add(new Bubble(this, mO.posX, mO.posY, mO.size/2, 135, 50+mO.speed));
							}
							//Sound
							if (game.soundOn)
								assets.bubble_bounceS.play(.8f);
							
							//Create smoke puff
							createSmoke(mO2.bounds.x, mO2.bounds.y);
							
							score += 10;
							game.coins += 10;
							game.bars.modifyFun(.05f);
							
							//Remove bullet and bubble
							bullets.removeIndex(j);
							bubbles.removeIndex(i);
							break;
						}
					}
					
				}
				
				if (bubbles.size <= 0) {
					score += 50;
					game.coins += 50;
					game.bars.modifyFun(.1f);
					loadGameOver();
				}
				
			} else {
				
				// fade in and draw gameover

				batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				batch.draw(assets.blackR, 0, 0, 800, 480);

				// The victory animation plays at 0.6 of real time.
				victoryState.update(0.6f * delta);
				victoryState.apply(victorySkel);
				victorySkel.updateWorldTransform();
			
				victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);

				renderer.draw(batch, victorySkel);
				assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				assets.font.getData().setScale(1.3f);
				assets.font.draw(batch, Integer.toString(score), 0, 231, 747,
						Align.center, true);
				assets.font.setColor(1, 1, 1, 1);

				if (score > record)
					record = score;

				if (touched) {
					if (alpha[ALPHA_OVER] > 0.9f) {
						if (playCircle.contains(scaleX, scaleY)) {
							// gameOver stays true, so the overlay fades out from 1 over the
							// freshly reset round; setAlpha clears the flag when alpha reaches 0.
							newGame(false, true);
							targetAlpha[ALPHA_OVER] = 0;
						}

						if (exitCircle.contains(scaleX, scaleY))
							dispose();
						
					}
				}
				batch.setColor(1, 1, 1, 1);
				batch.end();
				return;
			}
		}

	}

	
	private void createSmoke(float x, float y) {
		// At 10 live puffs, any further hits get no smoke.
		if (effects.size < 10) {
		ParticleEffectPool.PooledEffect e = effectPool.obtain();
		e.setPosition(x, y);
		e.start();
		effects.add(e);
		}
	}

	/**
	 * Drawing also advances each effect by delta; finished effects go back to the pool and leave
	 * the list.
	 */
	private void drawParticles() {
		for (int j = effects.size-1; j >= 0; j--) {
			ParticleEffectPool.PooledEffect mO = effects.get(j);
			mO.draw(batch, delta);
			if (mO.isComplete()) {
				mO.free();
				effects.removeIndex(j);
			}
		}
		
	}

	/**
	 * Touches count only while active, and pointers 5 and up are ignored. Zones are claimed only
	 * during gameplay, but touchUp releases a pointer's zones at any time. Every handler returns
	 * true, consuming the event.
	 */
	private void handleMultiTouch() {
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer,
					int button) {
				if (active) {
					if (pointer < 5) {
						if (gameOver == false && instructions == false) {
							float x = screenX * 800f / Gdx.graphics.getWidth(), y = (Gdx.graphics
									.getHeight() - screenY) * 480f / Gdx.graphics.getHeight();

							if (leftRect.contains(x, y))
								leftPointer = pointer;
							if (rightRect.contains(x, y))
								rightPointer = pointer;
							if (shootRect.contains(x, y))
								shootPointer = pointer;
						}
					}
				}
				return true;
			}

			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {
				if (active) {
					if (pointer < 5) {
						if (gameOver == false && instructions == false) {
							float x = screenX * 800f / Gdx.graphics.getWidth(), y = (Gdx.graphics
									.getHeight() - screenY) * 480f / Gdx.graphics.getHeight();
							// A touch dragged across into the other direction zone takes over that
							// direction; the shoot pointer is never moved this way.
							if (pointer == leftPointer) {
								if (rightRect.contains(x, y)) {
									rightPointer = pointer;
									leftPointer = -1;
								}
							} else if (pointer == rightPointer) {
								if (leftRect.contains(x, y)) {
									leftPointer = pointer;
									rightPointer = -1;
								}
							}
						}
					}
				}
				return true;
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer,
					int button) {
				if (active) {
					if (pointer < 5) {

						if (leftPointer == pointer)
							leftPointer = -1;
						if (rightPointer == pointer)
							rightPointer = -1;
						if (shootPointer == pointer)
							shootPointer = -1;
					
					}
				}
				return true;
			}
		});
	}

	/**
	 * Starts the looping "Rain" animation on track 0 and resets the slots to setup pose. The
	 * overlay is shown fully opaque at once; it fades only when leaving.
	 */
	private void loadGameOver() {
		if (game.soundOn)
			assets.victoryS.play();

		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}

	
	/**
	 * A bullet is a radius-5 circle starting at y 131 that rises 550 units per second.
	 */
	class Bullet {
		Circle bounds = new Circle();
		
		Bullet(SplitGame c, float x) {
			bounds.set(x, 131, 5);
		}
		
		void draw() {
			batch.draw(assets.splitShotR, bounds.x - assets.w(assets.splitShotR)/2, bounds.y - assets.h(assets.splitShotR)/2, assets.w(assets.splitShotR), assets.h(assets.splitShotR));
		}
		void update(float delta) {
			bounds.y += (550 * delta);
		}
		
	}
	
	class Bubble {
		float speed, velX, velY, posX, posY, size;
		Circle bounds = new Circle();
		
		/**
		 * Velocity is speed split along angle in degrees; size scales the sprite and the hit
		 * radius.
		 */
		Bubble(SplitGame c, float x, float y, float s, int angle, float sp) {
			posX = x;
			posY = y;
			size = s;
			speed = sp;
			velY = MathUtils.sinDeg(angle)*speed;
			velX = MathUtils.cosDeg(angle)*speed;
		}
		void draw() {
			batch.draw(assets.splitBubbleR, posX - assets.w(assets.splitBubbleR)/2, posY - assets.h(assets.splitBubbleR)/2, assets.w(assets.splitBubbleR)/2, assets.h(assets.splitBubbleR)/2,
					assets.w(assets.splitBubbleR), assets.h(assets.splitBubbleR), size, size, 0);
		}
		
		void update(float delta) {
			final float GAME_BORDER = 65;
			final float OFFSET = 174;
			final float DIVISOR = 2;
			final float POS_NEG = -1;
			posX += (velX * delta);
			posY += (velY * delta);
			// The radius is size*174/2, so 87 at size 1. Each wall flips one velocity component
			// and clamps the bubble inside. The floor is y 65 plus the radius, so a size-1 centre
			// never goes below 152.
			if (posX > 800 - ((size * OFFSET)/DIVISOR)) {
				velX *= POS_NEG;
				posX = 800 - ((size * OFFSET)/DIVISOR);
			}
			if (posX < 0 + ((size * OFFSET)/DIVISOR)) {
				velX *= POS_NEG;
				posX = 0 + ((size * OFFSET)/DIVISOR);
			}
			if (posY > 480 - ((size * OFFSET)/DIVISOR)) {
				velY *= POS_NEG;
				posY = 480 - ((size * OFFSET)/DIVISOR);
			}
			if (posY < GAME_BORDER + ((size * OFFSET)/DIVISOR)) {
				velY *= POS_NEG;
				posY = GAME_BORDER + ((size * OFFSET)/DIVISOR);
			}
			// bounds is refreshed after moving, so collision tests use this frame's position.
			bounds.set(posX, posY, (size * OFFSET)/DIVISOR);
		}
	}
}
