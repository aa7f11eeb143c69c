/*
 * Runs a trampoline mini-game in which a character bounces automatically and the player taps the
 * matching arrow while a prompt bubble is visible near the top of each jump. Each frame, update
 * reads touch input in a 480x800 virtual space, advances the fade overlays, draws through
 * drawGame, then handles one of three modes: instructions, game over, or play. During play,
 * updateStunts animates any stunt, updateJumping moves the character, and a tap on the arrow row
 * is checked by correctArrow. The random type picked in jump ties these together: it chooses the
 * bubble icon, the correct arrow and the stunt animation.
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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class TrampolineGame {

	RenderGame game;
	
	SpriteBatch batch;
	
	AssetLoader assets;
	
	boolean active;
	
	SkeletonRenderer renderer;
	
	OrthographicCamera cam;
	
	private boolean instructions;
	private boolean gameOver;
	
	private float bubbleAlpha;
	
	protected static final int ALPHA_INSTR = 0;
	protected static final int ALPHA_OVER = 1;
	protected static float[] ALPHA_SPEED = null;
	
	private float x;
	private float y;
	private float targetSize = 1;
	private float size = 1;
	
	Random gen = new Random();
	
	/**
	 * Current and target opacity of the instructions and game-over overlays, indexed by
	 * ALPHA_INSTR and ALPHA_OVER and moved toward each other by setAlpha.
	 */
	private float[] alpha = { 1, 0 };
	private float[] targetAlpha = { 1, 0 };
		
	Circle playCircle = new Circle(328, 211, 80);
	Circle exitCircle = new Circle(139, 211, 80);
	
	Rectangle type0Arrow = new Rectangle(0, 0, 120, 110) ;
	Rectangle type1Arrow = new Rectangle(120, 0, 120, 110);
	Rectangle type2Arrow = new Rectangle(240, 0, 120, 110);
	Rectangle type3Arrow = new Rectangle(360, 0, 120, 110);
	
	float delta;
	
	Skeleton victorySkel;
	AnimationState victoryState;
	
	private int record;

	protected static final float GRAVITY = 0;
	
	private float moyY;
	
	private int score;
	private int lives;
	
	private boolean justTouched;
	private float jumpVel;
	
	/**
	 * Required arrow for the current bounce, 0 to 3, matching both the arrow rectangles and the
	 * trampolineBtn icons.
	 */
	private int type;
	private float rotation;
	private float targetRotation;
	private boolean performedStunt;
	
	private int timesToShake;
	
	private float redOverlayT;
	
	static {
		ALPHA_SPEED = new float[]{ 1, 2 };
	}
	
	TrampolineGame(RenderGame game){
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		renderer = new SkeletonRenderer();
		cam = game.cam;
		// The best score is read from preferences here and written back only in dispose.
		record = game.prefs.getInteger("trampoline_record");
		
		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
	}
	
	public void dispose(){
		game.prefs.putInteger("trampoline_record", record);
		active = false;
		assets.loadTrampolineGame(false);
		game.disposeMiniGame();
	}
	
	
	/**
	 * Expects the batch to be already begun. It ends the batch after the background and restarts
	 * it with a fixed 480x800 projection for the HUD. It leaves the batch open when an overlay is
	 * showing, so update can draw on top and end it.
	 */
	public void drawGame(){
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batch.disableBlending();
		batch.draw(assets.trampolineBk, 0, 0, 480, 800);
		batch.enableBlending();
		batch.end();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
	
		batch.begin();
		//RECORDS
		batch.draw(assets.recordR, 12, 110, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.trampolineScoreR, 346, 110, assets.w(assets.trampolineScoreR), assets.h(assets.trampolineScoreR));
		assets.font.getData().setScale(0.8f);
		assets.font.draw(batch, Integer.toString(record), 0, 153, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 305, 153, 200, Align.center, true);
		
		//BUBBLE AND BUTTON
		batch.draw(assets.trampolineMoy, 240 - assets.w(assets.trampolineMoy) / 2, moyY, assets.w(assets.trampolineMoy) / 2, assets.h(assets.trampolineMoy) / 2, assets.w(assets.trampolineMoy), assets.h(assets.trampolineMoy), 1, size, rotation);
		// The bubble fades in over the first 50 units above 400 (moyY 425 gives 0.5). It fades out
		// as jumpVel falls from -150 to -250 (-200 gives 0.5). Outside this window, bubbleAlpha
		// keeps its last computed value, which the tap check also reads.
		if(moyY > 400 && jumpVel > -250){
			bubbleAlpha = (moyY - 400) / 50;
			if(bubbleAlpha > 1){
				bubbleAlpha = 1;
			}
			if(jumpVel < -150){
				bubbleAlpha = (jumpVel +250) / 100;
				if(bubbleAlpha < 0){
					bubbleAlpha  = 0;
				}
			}
			batch.setColor(1, 1, 1, bubbleAlpha);
			batch.draw(assets.trampolineBubble, 290, moyY+120, assets.w(assets.trampolineBubble), assets.h(assets.trampolineBubble));
			batch.draw(assets.trampolineBtn[type], 329, moyY + 151, assets.w(assets.trampolineBtn[type]) * 0.9f, assets.h(assets.trampolineBtn[type]) * 0.9f);
			batch.setColor(1, 1, 1, 1);
		}
		
		//ARROWS AND LIVES
		for(int i = 0; i < 4; i++){
			batch.draw(assets.trampolineBtn[i], (i * 120 + 60) - MathUtils.round(assets.w(assets.trampolineBtn[i]) / 2), 15, assets.w(assets.trampolineBtn[i]), assets.h(assets.trampolineBtn[i]));
		}
		for(int i = 0; i < lives; i++){
			batch.draw(assets.heartR, 144 + i * 65, 110, assets.w(assets.heartR) * 0.55f, assets.h(assets.heartR) * 0.55f);
		}
		// A miss sets redOverlayT to 0.5, so alpha starts at 1 and reaches 0 after half a second.
		if(redOverlayT > 0){
			batch.setColor(Color.RED.r, Color.RED.g, Color.RED.b, redOverlayT * 2);
			batch.draw(assets.whiteR, 0, 0, 480, 800);
			batch.setColor(1, 1, 1, 1);
		}
		
		
		if(!instructions && !gameOver)
			batch.end();
		
	}
	
	/**
	 * Called at each landing. It picks a new required arrow and clears the previous stunt's
	 * rotation and size, so a stunt cut short at landing does not carry over.
	 */
	public void jump(){
		type = gen.nextInt(4);
		performedStunt = false;
		jumpVel = 590;
		rotation = 0;
		targetRotation = 0;
		size = 1;
		targetSize = 1;
		if(game.soundOn){
			if(gen.nextBoolean()){
				assets.happyS.play();
			} else {
				assets.yippieS.play();
			}
		}
	}
	
	/**
	 * With gameOver true, the game-over overlay keeps drawing while it fades out; setAlpha clears
	 * the flag once its alpha reaches the target.
	 */
	public void newGame(boolean instructions, boolean gameOver){
		this.instructions = instructions;
		this.gameOver = gameOver;
		cam.position.set(240, 400, 0);
		score = 0;
		lives = 3;
		moyY = 290;
		performedStunt = false;
		rotation = 0;
		size = 1;
		targetSize = 1;
	}
	
	public void reset(){
		newGame(true, false);
		alpha[0] = 1;
		targetAlpha[0] = 1;
	}
	
	/**
	 * Moves each overlay alpha toward its target at ALPHA_SPEED per second, clamping at the
	 * target. Finishing a fade-out also ends that mode: the instructions flag is cleared and its
	 * assets are released, or the gameOver flag is cleared.
	 */
	public void setAlpha(){
		for(int i = 0; i < ALPHA_SPEED.length; i++){
			if(targetAlpha[i] < alpha[i]){
				alpha[i] -= delta * ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					if(i == ALPHA_INSTR){
						assets.loadInstructions(-1);
						instructions = false;
					} else if(i == ALPHA_OVER){
						gameOver = false;
					}
				}
			} else if(targetAlpha[i] > alpha[i]){
				alpha[i] += delta * ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i]){
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}
	
	public void update(float delta){
		this.delta = delta;
		// Converts screen pixels to the 480x800 virtual space, flipping y because input y grows
		// downward.
		x = (Gdx.input.getX() * 480f) / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		
		redOverlayT -= delta;
		
		// game.delay keeps one back-key press from triggering more than one exit.
		if(Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0){
			dispose();
			game.delay = 0.2f;
			return;
		}
		
		setAlpha();
		
		Gdx.graphics.getGL20().glClearColor(178f/255, 224f/255, 235f/255, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		drawGame();
		if(instructions){
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
			
			if(justTouched){
				if(playCircle.contains(x, y)){
					targetAlpha[ALPHA_INSTR] = 0;
				}
				if(exitCircle.contains(x, y)){
					dispose();
					assets.loadInstructions(-1);
				}
			}
			
			batch.setColor(1, 1, 1, 1);
			batch.end();
		} else if(gameOver){
			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			
			victoryState.update(0.6f * delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);
			assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
			assets.font.setColor(1, 1, 1, 1);
			// The record is updated while the game-over screen shows, so dispose saves it even if
			// the player exits from there.
			if(score > record){
				record = score;
			}
			
			
			if(justTouched){
				if(playCircle.contains(x, y)){
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if(exitCircle.contains(x, y)){
					dispose();
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
		} else {
			updateStunts();
			updateJumping();
			
			
			// A tap counts only on the arrow row below y 110, only while the bubble is more than
			// half visible, and only once per bounce.
			if(justTouched && !(y >= 110) && !(bubbleAlpha <= 0.5f) && 
(!performedStunt)){
				if(correctArrow()){
					performStunt();
					score += 4;
					game.coins += 4;
					game.bars.modifyFun(0.03f);
				} else {
					redOverlayT = 0.5f;
					lives--;
					if(lives <= 0){
						loadGameOver();
					}
				}
			}
		}
	}
	
	/**
	 * Gravity is 660 units per second squared (11 per frame at 60 fps). Starting at 590 upward
	 * from the floor at 290, the character peaks near 590²/(2·660) ≈ 264 units higher, around 554.
	 * Falling below 290 snaps it back and triggers the next jump.
	 */
	public void updateJumping(){
		moyY += jumpVel * delta;
		jumpVel -= 11 * delta * 60;
		if(moyY < 290){
			moyY = 290;
			jump();
		}
	}
	
	/**
	 * The four rectangles split the bottom 480 pixels into 120-wide columns. Only the column for
	 * the current type counts, and a correct hit plays that arrow's sound.
	 */
	boolean correctArrow(){
		if(type == 0 && type0Arrow.contains(x, y)){
			if(game.soundOn){
				assets.arrow_l.play(0.7f);
			}
			return true;
		} else if(type == 1 && type1Arrow.contains(x, y)){
			if(game.soundOn){
				assets.arrow_d.play(0.7f);
			}
			return true;
		} else if(type == 2 && type2Arrow.contains(x, y)){
			if(game.soundOn){
				assets.arrow_u.play(0.7f);
			}
			return true;
		} else if(type == 3 && type3Arrow.contains(x, y)){
			if(game.soundOn){
				assets.arrow_r.play(0.7f);
			}
			return true;
		}
		return false;
	}

	private void loadGameOver() {
		if(game.soundOn)
			assets.victoryS.play();
		gameOver = true;
		// The "Rain" animation loops, and alpha jumps straight to 1 instead of fading in.
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}

	/**
	 * Sets targets that updateStunts then animates using the same type value.
	 */
	private void performStunt() {
		performedStunt = true;
		switch(type){
			case 0:
				targetRotation = 360;
				break;
			case 1:
				targetSize = 0.3f;
				break;
			case 2:
				timesToShake = 3;
				targetRotation = 50;
				break;
			case 3:
				targetRotation = -360;
				break;
		}
	}
	
	private void updateStunts() {
		switch(type){
		case 0:
			// A full spin at 600 degrees per second takes 0.6 s. It then snaps to 0 so that
			// rotation >= target stops further updates.
			if(!(rotation >= targetRotation)){
				rotation += 600 * delta;
				if(rotation >= targetRotation){
					targetRotation = 0;
					rotation = 0;
				}
			}
			break;
		case 1:
			// The character shrinks at 3 per second to 0.3, which takes about 0.23 s. Reaching the
			// target retargets to 1, so the next frames grow it back, and it then snaps to exactly
			// 1.
			if(size > targetSize){
				size -= 3 * delta;
				if(size <= targetSize){
					targetSize = 1;
				}
			} else if(!(size >= targetSize)){
				size += 3 * delta;
				if(size >= targetSize){
					size = 1;
				}
			}
			break;
		case 2:
			// The shake swings 0 to 50, then -50, then 50, then back to 0. Each arrival decrements
			// timesToShake and flips the target until the count runs out, then the target is 0.
			// Both ifs run in the same frame, so a reversal starts immediately.
			if(rotation < targetRotation){
				rotation += 550 * delta;
				if(rotation >= targetRotation){
					timesToShake--;
					rotation = targetRotation;
					targetRotation = 0;
					if(timesToShake > 0){
						targetRotation = -50;
					}
				}
			}
			if(rotation > targetRotation){
				rotation -= 550 * delta;
				if(rotation <= targetRotation){
					timesToShake--;
					rotation = targetRotation;
					targetRotation = 0;
					if(timesToShake > 0){
						targetRotation = 50;
					}
				}
			}
			break;
		case 3:
			if(rotation > targetRotation){
				rotation -= 600 * delta;
				if(rotation <= targetRotation){
					targetRotation = 0;
					rotation = 0;
				}
			}
			break;
		}
	}
	
}
