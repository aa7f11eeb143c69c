/*
 * A throwing mini-game: the player drags from the ball to aim like a slingshot, releases to launch
 * it under gravity, and must drop it onto a goal that climbs 230 units each time it is hit.
 * update(delta) drives each frame: it maps touch into a 480x800 space, advances overlay fades,
 * begins the batch and calls drawGame, then runs one of three branches, which are the instructions
 * overlay, the game-over overlay, or play. The batch is begun in update, ended and restarted
 * inside drawGame for the HUD, and then left open for the overlay branches to draw over and close.
 * height links camera, clouds and touch, and the record is read from prefs on construction and
 * written back in dispose.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class FootballGame {
	private boolean instructions;
	protected static final int ALPHA_INSTR = 0;
	protected static final int ALPHA_OVER = 1;
	/**
	 * Indexed by ALPHA_INSTR and ALPHA_OVER, in alpha units per second; the game-over fade from 1
	 * to 0 takes 0.5 s.
	 */
	protected static final float[] ALPHA_SPEED = new float[] { 1.0f, 2.0f };
	protected static final float GRAVITY = 0.0f;
	protected static final float HEIGHT_STEP = 0.0f;
	protected static final float BALL_VELOCITY = 0.0f;
	protected static final float MAX_DOTS = 0.0f;

	public boolean active;

	private float x;
	private float y;
	private boolean grabbedBall;
	private float ballVelX;
	private float ballVelY;
	/**
	 * Kept in a field so drawClouds and setAlpha, which take no argument, use this frame's time.
	 */
	float delta;
	/**
	 * height is the camera's current lift above the start, and newHeight is the target it eases
	 * toward.
	 */
	private float height;
	private float newHeight;

	private float spikesDeg;
	private float spikesOffset;
	private float spikesY;
	private boolean ballRdy;
	private boolean ballInAir;
	private int score;
	private float goalOrigX = 300;
	private float goalOrigY = 530;
	private float goalX = goalOrigX;
	private float goalY = goalOrigY;
	private float goalAlpha = 1;
	private float goalTargetAlpha = 1;
	private float[] cloudsY = new float[] { 600f, 400f, 500f };
	private float[] cloudsX = new float[] { -200f, -200f, -200f };
	private float[] cloudsSpeed = new float[] { 3f, 5f, 10f };
	private float[] cloudsSize = new float[] { 0.5f, 0.7f, 1f };
	private boolean bouncedLeft;
	private boolean bouncedRight;
	private boolean justTouched;
	private boolean isTouched;
	private boolean gameOver;
	private boolean scored;
	Random gen = new Random();
	/**
	 * Current and target opacity per overlay; setAlpha moves each entry of the first toward the
	 * second.
	 */
	private float[] alpha = new float[] { 1.0f, 0.0f, };
	private float[] targetAlpha = new float[] { 1.0f, 0.0f };
	/**
	 * The bottom strip sits 10 units in from goalX and spans between the posts; newGame and
	 * moveGoal resize the posts to 40 high.
	 */
	Rectangle goalBottom = new Rectangle(goalX + 10, goalY, 95, 10);
	Rectangle goalLeft = new Rectangle(goalX, goalY, 14, 30);
	Rectangle goalRight = new Rectangle(goalX + 101, goalY, 14, 30);
	/**
	 * 35 wide at x 222.5, so centred on x 240 like the spikes sprite.
	 */
	Rectangle spikesRect = new Rectangle(222.5f, spikesY, 35, 155);
	/**
	 * activeBall, radius 34, is the body that moves and collides; ballCirc, radius 70, is the grab
	 * area anchored where the ball rests.
	 */
	Circle activeBall = new Circle(150, 350, 34);
	Circle ballCirc = new Circle(activeBall.x, activeBall.y, 70);
	Circle playCircle = new Circle(328, 211, 80);
	Circle exitCircle = new Circle(139, 211, 80);
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	SkeletonRenderer renderer;
	OrthographicCamera cam;
	private int record;
	Skeleton victorySkel;
	AnimationState victoryState;

	FootballGame(RenderGame game) {
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		renderer = new SkeletonRenderer();
		cam = game.cam;

		record = game.prefs.getInteger("football_record");

		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(
				assets.portVictData));

	}

	public void dispose() {
		game.prefs.putInteger("football_record", record);
		active = false;
		assets.loadFootballGame(false);
		game.disposeMiniGame();
	}

	public void drawClouds() {
		for (int i = 0; i < 3; i++) {
			cloudsX[i] += cloudsSpeed[i] * delta;
			// A cloud respawns once past the right edge or more than 465 below the camera centre;
			// with the camera at y 630 that limit is 165.
			if (cloudsX[i] > 485 || cloudsY[i] < cam.position.y - 465) {
				cloudsX[i] = -200;
				// New y lands 400 to 1000 above the current height, size 0.2 to 1.0, speed 2 to 22
				// per second.
				cloudsY[i] = 400 + gen.nextFloat() * 600 + height;
				cloudsSize[i] = gen.nextFloat() * 0.8f + 0.2f;
				cloudsSpeed[i] = gen.nextFloat() * 20 + 2f;

			}
			batch.draw(assets.blockCloudR, cloudsX[i], cloudsY[i],
					assets.w(assets.blockCloudR) * cloudsSize[i],
					assets.h(assets.blockCloudR) * cloudsSize[i]);

		}

	}

	public void drawGame() {
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		drawClouds();

		// ball and background

		batch.draw(assets.footballBk, 0, -12, assets.w(assets.footballBk),
				assets.h(assets.footballBk));

		batch.draw(assets.footballR, activeBall.x - assets.w(assets.footballR)
				/ 2f, activeBall.y - assets.h(assets.footballR) / 2f,
				assets.w(assets.footballR), assets.h(assets.footballR));
		// Spikes are drawn before the colour is reset, so they fade together with the goal.
		batch.setColor(1, 1, 1, goalAlpha);
		batch.draw(assets.footballGoalR, goalX, goalY,
				assets.w(assets.footballGoalR), assets.h(assets.footballGoalR));
		// spikesY stays 0 until moveGoal places the spikes.
		if (spikesY > 0) {
			batch.draw(assets.footballSpikesR, 240
					- assets.w(assets.footballSpikesR) / 2f, spikesY
					+ spikesOffset, assets.w(assets.footballSpikesR),
					assets.h(assets.footballSpikesR));
		}
		batch.setColor(1, 1, 1, 1);

		if (grabbedBall)
			projectTrajectory();

		// static elements

		batch.end();

		// The HUD is drawn in fixed screen coordinates so it does not scroll with the camera.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();
		batch.draw(assets.recordR, 12, 8, assets.w(assets.recordR),
				assets.h(assets.recordR));
		batch.draw(assets.footballScoreR, 346, 8,
				assets.w(assets.footballScoreR), assets.h(assets.footballScoreR));

		assets.font.getData().setScale(0.8f);

		assets.font.draw(batch, Integer.toString(record), 0, 53, 147,
				Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 305, 53, 200,
				Align.center, true);

		// The overlay branches in update draw on top of this open batch and end it themselves.
		if (!instructions && !gameOver)
			batch.end();

	}

	public void moveGoal() {
		// The goal alternates between x 300 and x 50.
		goalX = (goalX == goalOrigX) ? 50 : goalOrigX;
		goalY += 230;
		goalTargetAlpha = 1;
		// Spikes appear only once the camera has climbed at least 690, and are placed 530 above
		// the current height.
		if (height >= 698 - 8) {
			spikesY = height + 530;
		}

		goalBottom.set(goalX + 10, goalY, 95, 10);
		goalLeft.set(goalX, goalY, 14, 40);
		goalRight.set(goalX + 101, goalY, 14, 40);

		// The ball is not moved, so the next throw starts from where the scored ball stopped.
		resetBall();
	}

	/**
	 * reset passes instructions true; the game-over play button passes gameOver true so that
	 * overlay stays drawn while it fades out.
	 */
	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		cam.position.set(240, 400, 0);
		goalAlpha = 1;
		goalTargetAlpha = 1;
		activeBall.set(150, 350, 34);
		ballCirc.set(activeBall.x, activeBall.y, 70);
		score = 0;
		height = 0;
		newHeight = 0;
		spikesY = 0;
		goalX = goalOrigX;
		goalY = goalOrigY;

		goalBottom.set(goalX + 10, goalY, 95, 10);
		goalLeft.set(goalX, goalY, 14, 40);
		goalRight.set(goalX + 101, goalY, 14, 40);

		resetBall();
		// resetClouds parks the clouds at x 500, past the 485 limit, so the next drawClouds
		// respawns each one at random.
		resetClouds();
	}

	/**
	 * Replays the flight from the grab centre with the current aim velocity in fixed 1/60 s steps
	 * and the same 980 gravity as update. A dot is drawn every fifth step, i from 5 to 50, which
	 * gives ten dots whose alpha falls from 45/51 to 0.
	 */
	public void projectTrajectory() {
		float xTemp = ballCirc.x;
		float yTemp = ballCirc.y;
		float velXTemp = ballVelX;
		float velYTemp = ballVelY;
		for (int i = 0; i < 51; i++) {
			xTemp += 1 * velXTemp / 60;
			yTemp += 1 * velYTemp / 60;
			velYTemp -= 980f / 60;
			if (i % 5 == 0 && i != 0) {
				batch.setColor(1, 1, 1, (50 - i) / 51f);
				batch.draw(assets.footballDotR, xTemp
						- assets.w(assets.footballDotR) / 2f, yTemp
						- assets.h(assets.footballDotR) / 2f,
						assets.w(assets.footballDotR),
						assets.h(assets.footballDotR));
				batch.setColor(1, 1, 1, 1);

			}
		}
	}

	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;

	}

	/**
	 * ballRdy permits one grab per throw and is cleared on grab.
	 */
	public void resetBall() {
		scored = false;
		ballRdy = true;
		bouncedRight = false;
		bouncedLeft = false;
		grabbedBall = false;
		ballInAir = false;
		ballCirc.set(activeBall.x, activeBall.y, 70);
	}

	/**
	 * When a fade-out reaches its target, it clears that overlay's flag, and the instructions fade
	 * also calls assets.loadInstructions(-1); a fade-in is only clamped.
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
					} else if (i == ALPHA_OVER) {
						gameOver = false;
					}
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
				}
			}
		}

	}

	public void update(float delta) {
		this.delta = delta;

		// Converts to the 480x800 space and flips y, because input y grows downward; on a
		// 1080x1920 screen a touch at (540, 960) becomes (240, 400).
		x = (Gdx.input.getX()) * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f
				/ Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		// game.delay keeps one back press from acting twice; it is set to 0.2 after leaving.
		if (Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0) {
			dispose();
			game.delay = 0.2f;
			return;
		}

		setAlpha();

		Gdx.graphics.getGL20().glClearColor(0xb2 / 255f, 0xe0 / 255f, 0xeb / 255f, 1f);

		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		drawGame();

		if (instructions) {
			// alpha menu
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			// played draw
			batch.draw(assets.instructionsR, 34, 152,
					assets.w(assets.instructionsR),
					assets.h(assets.instructionsR));

			// buttons logic

			if (justTouched) {
				// This only sets the target; setAlpha clears instructions when the fade reaches 0.
				if (playCircle.contains(x, y))
					targetAlpha[ALPHA_INSTR] = 0;
				if (exitCircle.contains(x, y)) {
					dispose();
					assets.loadInstructions(-1);
				}
			}

			batch.setColor(1, 1, 1, 1);
			batch.end();

		} else {
			if (gameOver) {
				// alpha menu
				batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				batch.draw(assets.blackR, 0, 0, 480, 800);
				victoryState.update(0.6f * delta);
				victoryState.apply(victorySkel);
				victorySkel.updateWorldTransform();
				victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);

				renderer.draw(batch, victorySkel);

				assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);

				assets.font.getData().setScale(1.3f);
				assets.font.draw(batch, Integer.toString(score), 0, 388,
						405, Align.center, true);

				assets.font.setColor(1, 1, 1, 1);

				// buttons logic
				if (score > record) {
					record = score;
				}

				if (justTouched) {
					if (playCircle.contains(x, y)) {
						newGame(false, true);
						targetAlpha[ALPHA_OVER] = 0;
					}

					if (exitCircle.contains(x, y)) {
						dispose();
					}
				}

				batch.setColor(1, 1, 1, 1);
				batch.end();
			} else {
				// y is shifted by height because ballCirc is in world coordinates while the touch
				// is in screen coordinates.
				if (ballCirc.contains(x, y + height) && justTouched
						&& !grabbedBall && ballRdy) {
					ballRdy = false;
					grabbedBall = true;
				}
				float velModifier = 3f;
				if (grabbedBall) {
					// Velocity points from the finger back past the ball; a finger 50 left of and
					// 100 below the centre gives velX 150 and velY 600.
					ballVelX = (ballCirc.x - x) * velModifier;
					ballVelY = (ballCirc.y + 100 - (y + height)) * velModifier;
				}

				// collisions
				if (Intersector.overlaps(activeBall, goalBottom)) {

					// Only a falling ball scores, and only once; a rising ball bounces off the
					// underside. Scoring stops the flight, raises newHeight by 230 and fades the
					// goal out.
					if (ballVelY < 0 && !scored) {
						game.coins += 15;
						score += 15;
						newHeight += 230;
						if (game.soundOn)
							assets.landS.play();
						game.bars.modifyFun(0.03f);
						scored = true;

						goalTargetAlpha = 0;

					} else {
						ballVelY *= -1;
					}
				} else if (Intersector.overlaps(activeBall, goalLeft)
						&& !bouncedLeft) {
					bouncedLeft = true;
					bouncedRight = false;
					// The left post reverses velX unless the ball is already past the post's
					// centre and moving right. bouncedLeft stops repeated flips while overlapping
					// and is cleared by touching the other post.
					if (!(activeBall.x >= goalLeft.x + goalLeft.width / 2f && ballVelX >= 0))
						ballVelX *= -1;

				} else if (Intersector.overlaps(activeBall, goalRight)
						&& !bouncedRight) {
					bouncedRight = true;
					bouncedLeft = false;
					if (!(activeBall.x <= goalRight.x + goalRight.width / 2f && ballVelX <= 0))
						ballVelX *= -1;

				} else if (!scored
						&& Intersector.overlaps(activeBall, spikesRect)) {
					loadGameOver();

				}

				// goal stuff
				if (goalAlpha < goalTargetAlpha) {
					goalAlpha += delta * velModifier;
					if (goalAlpha > goalTargetAlpha) {
						goalAlpha = goalTargetAlpha;
					}
				} else if (goalAlpha > goalTargetAlpha) {
					goalAlpha -= delta * velModifier;
					if (goalAlpha <= goalTargetAlpha) {
						goalAlpha = goalTargetAlpha;
						moveGoal();
					}
				}
				// lost ball

				if (activeBall.y < cam.position.y - 440) {
					loadGameOver();
				}

				// Height increase

				if (height < newHeight) {
					// At 350 units per second, one 230 climb takes about 0.66 s.
					height += 350f * delta;
					if (height > newHeight) {
						height = newHeight;
					}
					cam.position.set(240, 400 + height, 0);
				}

				// spikes stuff
				spikesDeg += 50 * delta;
				// Spikes swing 150 above and below spikesY, with one full cycle every 7.2 s.
				spikesOffset = MathUtils.sinDeg(spikesDeg) * 150;
				spikesRect.set(222.5f, spikesY + spikesOffset, 35, 155);

				// throw ball
				if (!isTouched && grabbedBall) {
					grabbedBall = false;
					if (game.soundOn)
						assets.throwS.play(0.7f);
					ballInAir = true;

				}

				if (ballInAir && !scored) {
					activeBall.x += ballVelX * delta;
					activeBall.y += ballVelY * delta;
					// Same 980 gravity per second squared that projectTrajectory uses for its
					// preview.
					ballVelY -= 980f * delta;
				}

			}

		}

	}

	/**
	 * The game-over overlay appears immediately at full opacity and loops the "Rain" animation on
	 * track 0.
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

	private void resetClouds() {
		for (int i = 0; i < 3; i++) {
			cloudsX[i] = 500;
		}

	}

}
