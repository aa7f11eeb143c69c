/*
 * A timed tree-chopping minigame whose update() runs once per frame. Each frame it maps touch
 * input to a 480x800 space, advances the overlay fades in setAlpha(), and draws the board through
 * drawGame(). During play it then counts the timer down and turns taps into chop() calls. Five
 * trunk segments share the treeY, treeTargetY and twig arrays and step down 130 units per chop. A
 * twig on the chosen side ends the game; otherwise the chop scores and spawns debris. dispose()
 * stores the best score back into preferences.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Iterator;
import java.util.Random;

public class Timber {

	boolean active;
	/**
	 * Parallel per-segment arrays: drawn position, slide target, and twig kind (0 none, 1 drawn on
	 * the right at x 300, 2 mirrored on the left at x 180).
	 */
	float[] treeY = new float[5];
	float[] treeTargetY = new float[5];
	int[] twig = new int[5];
	Random gen = new Random();
	/**
	 * Fade rate in alpha units per second, indexed by ALPHA_INSTR and ALPHA_OVER, so instructions
	 * fade over 1 s and the game-over screen over 0.5 s.
	 */
	protected static float[] ALPHA_SPEED = new float[] { 1,2 };
	protected final static int ALPHA_INSTR = 0;
	protected final static int ALPHA_OVER = 1;
	private int score;
	private int currentLog;
	private boolean chopperRightSide;
	private float chopT;
	private boolean nextHasTwig;
	private boolean instructions;
	private boolean gameOver;
	private float time_remaining;
	private float[] alpha = { 1, 0 };
	private float[] targetAlpha = { 1, 0 };
	/**
	 * Frame time kept so setAlpha(), which takes no argument, can use it.
	 */
	private float delta;
	/**
	 * Button areas in the scaled 480x800 touch space, shared by the instructions and game-over
	 * overlays.
	 */
	Circle playCircle = new Circle(328, 211, 80);
	Circle exitCircle = new Circle(139, 211, 80);
	RenderGame game;
	SpriteBatch batch;
	private int record;
	AssetLoader assets;
	SkeletonRenderer renderer;
	Array debris = new Array();
	OrthographicCamera cam;
	Skeleton victorySkel;
	AnimationState victoryState;

	Timber(RenderGame game)
	{
		this.game = game;
		this.batch = this.game.batch;
		assets = this.game.assets;
		renderer = new SkeletonRenderer();
		cam = this.game.cam;
		// Best score is read here and written back under the same key in dispose().
		record = this.game.prefs.getInteger("timber_record");
		victorySkel = new Skeleton(assets.portVictData);

		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
	}

	public void dispose()
	{
		game.prefs.putInteger("timber_record", record);
		active = false;
		assets.loadTimber(false);
		game.disposeMiniGame();
	}

	public void drawGame()
	{
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		// The opaque background is drawn without blending; blending is restored for the sprites.
		batch.disableBlending();
		batch.draw(assets.timberBk, 0, 0, assets.w(assets.timberBk), assets.h(assets.timberBk));
		batch.enableBlending();

		// draw tree trunks and twigs
		for (int i = 0; i < 5; i++)
		{
			if (twig[i] == 1)
			{
				batch.draw(assets.timberTwigR, 300, treeY[i] + 20, assets.w(assets.timberTwigR), assets.h(assets.timberTwigR));
			} else if (twig[i] == 2)
			{
				// A negative width mirrors the right-hand twig sprite so it points left.
				batch.draw(assets.timberTwigR, 180, treeY[i] + 20, -assets.w(assets.timberTwigR), assets.h(assets.timberTwigR));
			}
			batch.draw(assets.timberTreeR, 159, treeY[i], assets.w(assets.timberTreeR), assets.h(assets.timberTreeR));
		}

		// draw woodcutter
		if (chopT > 0)
		{
			if (chopperRightSide)
			{
				// Mirrored sprite for the right side, anchored at its right edge, so both sides
				// reuse one texture.
				batch.draw(assets.timberAxeSwungR, 370, 174, -assets.w(assets.timberAxeSwungR), assets.h(assets.timberAxeSwungR));
			} else
			{
				batch.draw(assets.timberAxeSwungR, 115, 174, assets.w(assets.timberAxeSwungR), assets.h(assets.timberAxeSwungR));
			}
		} else if (chopperRightSide)
		{
			batch.draw(assets.timberAxeR, 463, 230, -assets.w(assets.timberAxeR), assets.h(assets.timberAxeR));
		} else
		{
			batch.draw(assets.timberAxeR, 15, 230, assets.w(assets.timberAxeR), assets.h(assets.timberAxeR));
		}
		Iterator it = debris.iterator();
		while (it.hasNext())
		{
			((FlyingObject) it.next()).draw();
		}

		batch.end();
		// Restarting the batch with a fixed 480x800 projection keeps the HUD in place wherever the
		// camera sits.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();

		batch.draw(assets.recordR, 12, 3, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 346, 3, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		assets.font.getData().setScale(0.8f);
		assets.font.draw(batch, Integer.toString(record), 0, 48, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 305, 48, 200, Align.center, true);
		assets.font.draw(batch, Integer.toString(MathUtils.ceil(time_remaining)), 30, 51, 200, Align.right, true);

		batch.draw(assets.matchClockR, 240, 8, assets.w(assets.matchClockR) * .9f, assets.h(assets.matchClockR) * .9f);

		// keep the batch open when an overlay screen is drawn afterwards
		if (instructions || gameOver)
		{

		} else
		{
			batch.end();
		}
	}

	public void newGame(boolean instructions, boolean gameOver)
	{
		this.instructions = instructions;
		this.gameOver = gameOver;
		cam.position.set(240, 400, 0);
		score = 0;

		// reset tree trunks
		for (int i = 0; i < 5; i++)
		{
			// Segments start at 182, 312, 442, 572 and 702; only 1 and 3 get a random twig, and
			// nextHasTwig continues the alternation for recycled segments.
			treeY[i] = 182 + (i * 130);
			treeTargetY[i] = treeY[i];
			if (i == 1)
			{
				twig[i] = gen.nextInt(2) + 1;
			} else if (i == 3)
			{
				twig[i] = gen.nextInt(2) + 1;
			} else
			{
				twig[i] = 0;
			}
		}
		nextHasTwig = true;
		chopT = 0;
		currentLog = 1;
		time_remaining = 20;
		debris.clear();
	}

	public void reset()
	{
		newGame(true, false);
		// Starts the instructions overlay transparent so setAlpha() fades it in.
		alpha[ALPHA_INSTR] = 0;
		targetAlpha[ALPHA_INSTR] = 1;
	}

	public void setAlpha()
	{
		for (int i = 0; i < ALPHA_SPEED.length; i++)
		{
			// Moves each alpha toward its target; only a finished fade-out clears the matching
			// overlay flag, which hands control back to play.
			if (targetAlpha[i] < alpha[i])
			{
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i])
				{
					alpha[i] = targetAlpha[i];

					if (i == ALPHA_INSTR)
					{
						assets.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER)
					{
						gameOver = false;
					}
				}
			} else if (targetAlpha[i] > alpha[i])
			{
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i])
				{
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}

	public void update(float delta)
	{
		this.delta = delta;
		// Scales raw pixels to 480x800 with y flipped, e.g. a touch at (540, 960) on a 1080x1920
		// screen gives (240, 400).
		float touchX = Gdx.input.getX() * 480.0f / Gdx.graphics.getWidth();
		float touchY = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800.0f / Gdx.graphics.getHeight();
		boolean touched = Gdx.input.justTouched();
		// game.delay < 0 stops one held back press from closing several screens; it is reset to
		// 0.2 here.
		if (Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0)
		{
			dispose();
			game.delay = 0.2f;
			return;
		}

		if (Gdx.app.getType() == ApplicationType.Desktop && touched)
		{
			System.out.println("x: " + touchX + " y: " + touchY);
		}

		setAlpha();

		Gdx.graphics.getGL20().glClearColor(0.698039f, 0.878431f, 0.921569f, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		drawGame();

		if (instructions)
		{
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));

			// Taps are ignored until the overlay is above 0.9 alpha, so mid-fade touches do not
			// trigger buttons.
			if (touched && alpha[ALPHA_INSTR] > 0.9f)
			{
				if (playCircle.contains(touchX, touchY))
				{
					targetAlpha[ALPHA_INSTR] = 0;
				}
				if (exitCircle.contains(touchX, touchY))
				{
					dispose();
					assets.loadInstructions(-1);
				}
			}

			batch.setColor(1, 1, 1, 1);
			batch.end();
		} else
		{
			if (!gameOver)
			{
				time_remaining -= delta;
				if (time_remaining <= 0)
				{
					loadGameOver();
				}
				// Iterating backwards lets removeIndex drop finished debris without skipping the
				// next item.
				for (int i = debris.size - 1; i >= 0; i--)
				{
					FlyingObject item = (FlyingObject) debris.get(i);
					item.update(delta);
					if (!item.active)
					{
						debris.removeIndex(i);
					}
				}
				// move trunks downwards if necessary
				for (int i = 0; i < 5; i++)
				{
					if (treeY[i] > treeTargetY[i])
					{
						// At 930 units per second a 130-unit step takes about 0.14 s; the clamp
						// stops overshoot.
						treeY[i] -= 930 * delta;
						if (treeY[i] < treeTargetY[i])
						{
							treeY[i] = treeTargetY[i];
						}
					}
				}
				chopT -= delta;
				// Taps are accepted only between y 120 and 700, outside the HUD strip; the left
				// half chops left.
				if (touched && touchY > 120 && touchY < 700)
				{
					if (touchX < 240)
					{
						chop(false);
					} else
					{
						chop(true);
					}
					if (game.soundOn)
					{
						assets.timberS.play(0.8f);
					}
				}
			} else
			{
				batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				batch.draw(assets.blackR, 0, 0, 480, 800);
				victoryState.update(delta * 0.6f);
				victoryState.apply(victorySkel);
				victorySkel.updateWorldTransform();
				victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
				renderer.draw(batch, victorySkel);
				assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				assets.font.getData().setScale(1.3f);
				assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
				assets.font.setColor(1, 1, 1, 1);

				// The record is raised while the game-over screen shows and saved only when
				// dispose() runs.
				if (score > record)
				{
					record = score;
				}

				if (touched && alpha[ALPHA_OVER] > 0.9f)
				{
					if (playCircle.contains(touchX, touchY))
					{
						// gameOver stays true so the overlay fades out over the fresh board;
						// setAlpha() clears it when alpha reaches 0.
						newGame(false, true);
						targetAlpha[ALPHA_OVER] = 0;
					}
					if (exitCircle.contains(touchX, touchY))
					{
						dispose();
					}
				}
				batch.setColor(1, 1, 1, 1);

				batch.end();
			}
		}
	}

	void addScore(int points)
	{
		this.score += points;
		// Points also go to the shared coin total; chop() always passes 2, so the fun bonus is
		// 0.1.
		game.coins += points;

		if (points > 100)
		{
			game.bars.modifyFun(0.5f);
		} else
		{
			game.bars.modifyFun(0.1f);
		}
	}

	void chop(boolean rightSide)
	{
		chopperRightSide = rightSide;
		// Shows the swung-axe sprite for 0.1 s; update() counts it down.
		chopT = 0.1f;

		// The first check tests the current log before the shift, so chopping on its twig side
		// ends the game.
		if (twig[currentLog] == 1 && rightSide)
		{
			loadGameOver();
			return;
		} else if (twig[currentLog] == 2 && !rightSide)
		{
			loadGameOver();
			return;
		}
		// Move all tree trunks down. The trunk that reaches the lowest position
		// becomes the active log; trunks below it are recycled to the top.
		for (int i = 0; i < 5; i++)
		{
			treeTargetY[i] -= 130;
			// Targets stay whole numbers (182 + k*130), so this float equality is exact; the
			// segment landing at 182 becomes the current log.
			if (treeTargetY[i] == 182)
			{
				currentLog = i;
			}
			if (treeTargetY[i] < 182)
			{
				// A segment pushed below 182 moves to the top slot and slides in from 832 to 702
				// with a fresh twig choice.
				treeY[i] = 832;
				treeTargetY[i] = 702;
				if (nextHasTwig)
				{
					twig[i] = gen.nextInt(2) + 1;
				} else
				{
					twig[i] = 0;
				}
				nextHasTwig = !nextHasTwig;
			}
		}
		// The second check tests the newly landed log; only a chop away from its twig scores.
		if (twig[currentLog] == 1 && rightSide)
		{
			loadGameOver();
			return;
		} else if (twig[currentLog] == 2)
		{
			if (!rightSide)
			{
				loadGameOver();
				return;
			} else
			{
				addScore(2);
				createDebris();
			}
		} else
		{
			addScore(2);
			createDebris();
		}
	}

	private void createDebris()
	{
		for (int i = 0; i < 3; i++)
		{
			// Each successful chop spawns three flying pieces at the trunk base.
			debris.add(new FlyingObject(game, 240, 280, -2, 1.0f));
		}
	}

	private void loadGameOver()
	{
		if (game.soundOn)
		{
			assets.victoryS.play();
		}
		gameOver = true;
		// Loops the "Rain" animation from a reset pose and fades the game-over overlay in from 0.
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 0;
		targetAlpha[ALPHA_OVER] = 1;
	}

}
