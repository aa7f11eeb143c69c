/*
 * A timed matching mini-game on a 4 by 5 grid of 20 symbols, where the player taps the cell
 * showing the same symbol as the yellow target drawn below the grid. update is the per-frame entry
 * point: it maps the touch into a 480 by 800 virtual space, advances the overlay fades, begins the
 * batch and calls drawGame. It then runs the instructions overlay, the game-over overlay or the
 * live round. Clearing every cell or letting the 20-second clock reach zero calls loadGameOver,
 * and dispose stores the best score in preferences.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class PerfectionGame {

	
	/**
	 * Indices into alpha, targetAlpha and ALPHA_SPEED: slot 0 fades the instructions overlay and
	 * slot 1 fades the game-over overlay.
	 */
	protected static final int ALPHA_INSTR = 0;
	protected static final int ALPHA_OVER = 1;
	
	/**
	 * RGB components from 0 to 255, divided by 255 when used as the batch tint; yellow marks the
	 * target and completed cells, blue marks pending ones.
	 */
	protected static float[] YELLOW = {255f, 221f, 85f};
	protected static float[] BLUE = {46f, 95f, 168f};
		
	/**
	 * Fade rate per second for each overlay, so at 2 the game-over overlay goes from 1 to 0 in
	 * half a second.
	 */
	protected static float[] ALPHA_SPEED = {1f, 2f};
	
	private int score;
	private float time_remaining;
	
	private int symbolsCompleted;
	private int symbolToFit;
	
	private boolean instructions;
	private boolean gameOver;
	
	Random gen = new Random();
	
	private float[] alpha = {1f, 0f};
	private float[] targetAlpha = {1f, 0f};
	
	Array<Integer> symbolArray = new Array<Integer>();
	/**
	 * Completion flags indexed by grid position, not by symbol value.
	 */
	boolean[] symbolCompleted = new boolean[20];

	private boolean justTouched;
	/**
	 * Button regions in the virtual coordinates computed in update, used only while an overlay is
	 * showing.
	 */
	Circle playCircle = new Circle(328f, 211f, 80);
	Circle exitCircle = new Circle(139f, 211f, 80);
	
	RenderGame game;
	SpriteBatch batch; 
	AssetLoader assets;
	float delta;
	private float x, y;
	
	public boolean active;
	
	private int record;
	
	SkeletonRenderer renderer;
	Skeleton victorySkel;
	AnimationState victoryState;
	
	
	PerfectionGame(RenderGame game) {
				
		this.game = game;
		this.batch = game.batch;
		this.assets = game.assets;
		
		renderer = new SkeletonRenderer();
		
		record = game.prefs.getInteger("perfection_record");
		
		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
		
		// Symbol values 0 to 19, each exactly once; resetBoard shuffles which cell holds which
		// value.
		for (int i = 0; i < 20; i++)
			symbolArray.add(i);
	}
	
	public void dispose() {
		game.prefs.putInteger("perfection_record", record);
		active = false;
		
		assets.loadPerfectionGame(false);
		game.disposeMiniGame();
		
	}
	
	public void drawGame () {
		
		
		batch.disableBlending();
		batch.draw(assets.perfectionBk, 0, 0, assets.w(assets.perfectionBk), assets.h(assets.perfectionBk));
		batch.enableBlending();
		
		batch.setColor(YELLOW[0]/255f, YELLOW[1]/255f, YELLOW[2]/255f, 1);
		batch.draw(assets.perfectionSymbolR[symbolToFit], 240f - assets.w(assets.perfectionSymbolR[symbolToFit])/2f, 127f - assets.h(assets.perfectionSymbolR[symbolToFit])/2f, 
				assets.w(assets.perfectionSymbolR[symbolToFit]), assets.h(assets.perfectionSymbolR[symbolToFit]));
		
		batch.setColor(1, 1, 1, 1);
		
		int index = 0;
		
		// Cell index is low*4 + across; row 0 is drawn at y 686 and each row sits 120 lower, so
		// row 4 is at 206, with 110-unit cells and 10-unit gaps.
		for (int low = 0; low < 5; low ++) {
			for (int across = 0; across < 4; across++) {
				if (symbolCompleted[index])
					batch.setColor(YELLOW[0]/255f, YELLOW[1]/255f, YELLOW[2]/255f, 1);
				else
					batch.setColor(BLUE[0]/255f, BLUE[1]/255f, BLUE[2]/255f, 1);
				
				batch.draw(assets.perfectionSymbolR[symbolArray.get(index)], 5 + across*120, 686 - low*120, 110, 110);
				batch.setColor(1, 1, 1, 1);
				index++;
			}
		}

		
		batch.draw(assets.recordR, 12f, 10f,
				assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 346f, 10f,
				assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		
		batch.draw(assets.matchClockR, 260f, 8f,
				assets.w(assets.matchClockR) * 0.9f, assets.h(assets.matchClockR) * 0.9f);
		
		assets.font.getData().setScale(0.8f);
		assets.font.draw(batch, Integer.toString(MathUtils.ceil(time_remaining)), 50f,
				61f - 10f, 200f, Align.right, true);
		
		assets.font.draw(batch, Integer.toString(record), 0f, 63f - 10f,
				147f, Align.center, true);
		
		assets.font.draw(batch, Integer.toString(score), 305f,
				63f - 10f, 200f, Align.center, true);
		
		// While an overlay is active the batch stays open so update can draw the overlay on top
		// and end it.
		if (instructions || gameOver)
		;
		else
			batch.end();
		
	}
	
	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		score = 0;
		
		time_remaining = 20f;
		
		resetBoard();	
	}
	
	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	/**
	 * Moves each alpha toward its target by delta times its speed and clamps it there. Reaching a
	 * lower target ends that overlay: the instructions fade calls loadInstructions(-1) and clears
	 * instructions, and the game-over fade clears gameOver so play resumes.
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
					}
					else if (i == ALPHA_OVER)
						gameOver = false;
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
		
		// Screen pixels become 480 units of width: on a screen 1080 pixels wide, pixel 540 maps to
		// 540*480/1080 = 240.
		x = Gdx.input.getX() * 240f / 0.5f/ Gdx.graphics.getWidth();
		// Flipped because input y grows downward while drawing y grows upward.
		y = (Gdx.graphics.getHeight() -Gdx.input.getY()) * 400f / 0.5f / Gdx.graphics.getHeight();
		
		justTouched = Gdx.input.justTouched();

		// Back only acts once game.delay is negative, and resetting delay to 0.2 keeps the same
		// press from acting again.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && game.delay < 0f) {
			dispose();
			game.delay = 0.2f;
			return;
		}
		
		if (Gdx.app.getType() == Application.ApplicationType.Desktop)
			if (justTouched)
				System.out.println("x: " + x + " y: " + y);
		
		setAlpha();

		
		
		
		batch.begin();
		drawGame();
		
		if (instructions) {
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			batch.draw(assets.instructionsR, 34f, 152f, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
			if (justTouched) {
				
				// Play only starts the fade-out; the overlay stays and blocks taps until setAlpha
				// brings its alpha to 0.
				if (playCircle.contains(x, y))
					targetAlpha[ALPHA_INSTR] = 0f;
				if (exitCircle.contains(x, y)) {
					dispose();
					assets.loadInstructions(-1);
				}
			}
			batch.setColor(1, 1, 1, 1);
			
			batch.end();
			
		}
		
		else if (gameOver) {
			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			
			victoryState.update(0.6f * delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			
			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			
			renderer.draw(batch, victorySkel);
			

			assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0, 388f, 405f, Align.center, true);
			assets.font.setColor(1, 1, 1, 1);
			
			if (score > record) {
				record = score;
			}
			
			
			if (justTouched) {
				
				if (playCircle.contains(x, y)) {
					// gameOver stays true so the overlay fades out over the fresh board, and
					// setAlpha clears it at alpha 0.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0f;

				}
				if (exitCircle.contains(x, y))
					dispose();
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
			
		} else {
			
			// Taps at or below y 200 (target and score area) are ignored. For example, virtual x
			// 250 gives column 2 and a top-down screen y of 300 units gives row 2, so the index is
			// 2 + 8 = 10.
			if (justTouched && y > 200f) {
					// Grid cell under the touch: 4 columns of 120 units, rows counted from the top
					int index = MathUtils.floor(x/120f) + 4 * MathUtils.floor(Gdx.input.getY() * 800f/Gdx.graphics.getHeight()/120f);
					if (symbolToFit == symbolArray.get(index) && !symbolCompleted[index]) {
						if (game.soundOn)
							assets.symbol_rightS.play();
						symbolsCompleted++;
						symbolCompleted[index] = true;
						// The new target is picked after the cell is flagged, so the cell just
						// cleared cannot be chosen again.
						newSymbolToFit();
						score+= 10;
						
						game.coins += 10;
						game.bars.modifyFun(0.05f);
						
					}
				}
			
			if (symbolsCompleted >= 20) {
				game.coins += 50;
				score += 50;
				game.bars.modifyFun(0.1f);
				loadGameOver();
			}
			
			
			// The clock only runs during play, not while an overlay is showing.
			time_remaining-=delta;
			
			if (time_remaining > 0f)
				;
			else
				loadGameOver();
		}
		

	}

	/**
	 * Plays the sound, starts the looping Rain animation from the setup pose and shows the overlay
	 * at full opacity.
	 */
	private void loadGameOver() {
		
		if (game.soundOn)
			assets.victoryS.play();
		gameOver = true;
			
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1f;
		targetAlpha[ALPHA_OVER] = 1f;
	}
	
	/**
	 * Retries random cells until it finds one that is not completed; the count guard makes sure
	 * such a cell exists, so the loop cannot spin forever.
	 */
	private void newSymbolToFit() {
		
		if (symbolsCompleted < 20) {
			symbolToFit = symbolArray.get(gen.nextInt(20));
			while (symbolCompleted[symbolArray.indexOf(symbolToFit, true)]) 
				symbolToFit = symbolArray.get(gen.nextInt(20));
		}
		
	}
	
	private void resetBoard () {
		// Called from newGame, so every round lays the symbols out in a new order and clears all
		// flags before the first target is picked.
		symbolArray.shuffle();
		symbolsCompleted = 0;
		for (int i = 0; i < 20; i++)
			symbolCompleted[i] = false;
		newSymbolToFit();
	}
}
