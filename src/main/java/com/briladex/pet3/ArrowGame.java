/*
 * Runs an archery mini-game on a fixed 800x480 coordinate space: the player touches to start
 * aiming, drags to turn the bow, and releases to shoot an arrow whose speed follows an oscillating
 * power meter, scoring by hitting a target that moves up and down. The host calls update once per
 * frame; it reads input, advances the fades, begins the sprite batch, draws the scene through
 * drawGame and then runs one of three modes: instructions, game over or play. The modes share the
 * alpha arrays and the instructions and gameOver flags, which setAlpha clears when a fade-out
 * finishes. The best score is read from preferences in the constructor and written back in
 * dispose.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class ArrowGame {
	//constants
	protected static final float ASCEND = 0f, GRAVITY = 0f;
	protected static final int SHOT_PLAYER = 0, SHOT_ENEMY = 1; 
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	/**
	 * Fade rates in alpha per second, indexed by ALPHA_INSTR and ALPHA_OVER: the instructions
	 * overlay takes 1 s to fade from 1 to 0, the game-over overlay 0.5 s.
	 */
	protected static final float[] ALPHA_SPEED = {1, 2};
	
	//peripherals
	SpriteBatch batch;
	AssetLoader assets;
	RenderGame game;
	SkeletonRenderer renderer;
	
	//variables
	Random gen = new Random();
	/**
	 * Arrow position and velocity in virtual units; prevArrow holds last frame's position, and
	 * (0,0) marks that no frame has flown since the last reset.
	 */
	Vector2 arrow = new Vector2(), speed = new Vector2(), prevArrow = new Vector2();
	public boolean active;
    /**
     * Angles are in degrees; power runs 0..1 and is derived from powerDeg; the two T fields are
     * pause timers in seconds, positive only while a hit is being shown.
     */
    private float bowAngle, arrowAngle, power, powerDeg, targetDeg, hitTargetT, hitGroundT;
    private boolean preparingToFire, firedArrow;
    private int lives, score, record;
    private boolean instructions, gameOver;
    
    Rectangle playerRect = new Rectangle();
    /**
     * Current and target opacity of the instructions and game-over overlays; setAlpha moves each
     * current value toward its target.
     */
    private float[] alpha = {1, 0}, targetAlpha = {1, 0};
    /**
     * Play and exit buttons, shared by the instructions and game-over screens and tested against
     * touch points already scaled to 800x480.
     */
    Circle playCircle = new Circle(503, 75, 80), exitCircle = new Circle(296, 75, 80);
    Circle arrowHeadCirc = new Circle(0, 0, 0);
    /**
     * Only y changes at run time; update sets it each frame from targetDeg.
     */
    Rectangle targetRect = new Rectangle(728, 190.5f, 25, 99);
    private float delta;
    
    Skeleton victorySkel;
	AnimationState victoryState;

	
	/**
	 * Reads the stored record under the same key that dispose writes, and places the victory
	 * skeleton at the centre of the 800x480 space.
	 */
	ArrowGame(RenderGame game) {
		this.game = game;
		this.batch = game.batch;
		this.assets = game.assets;
		
		renderer = new SkeletonRenderer();
		record = game.prefs.getInteger("arrow_record");
		
		victorySkel = new Skeleton(assets.landVictData);
		victorySkel.setX(400);
		victorySkel.setY(240);
		victoryState = new AnimationState(new AnimationStateData(assets.landVictData));
	}
	
	//call when game finished
	public void dispose() {
		// Persists the best score, then unloads this game's assets and hands control back to the
		// host.
		game.prefs.putInteger("arrow_record", record);
		active = false;
		assets.loadArrowGame(false);
		game.disposeMiniGame();
	}
	
	public void drawGame() {
		float heartScale = 0.4f, meterScale = 0.8f, unit = 1;
		
		//background
		batch.disableBlending();
		// Blending is off for the full-screen background since nothing lies beneath it.
		batch.draw(assets.arrowBk, 0, 0, 800, 480); 
		batch.enableBlending();
		
		//target
		batch.draw(assets.arrowGoalR, targetRect.x - 28, targetRect.y - 7, assets.w(assets.arrowGoalR), assets.h(assets.arrowGoalR));
		
		//bow and arrow
		batch.draw(assets.arrowBowR, 180 - assets.w(assets.arrowBowR) / 2,	170 - assets.h(assets.arrowBowR) / 2, 
				assets.w(assets.arrowBowR) / 2, assets.h(assets.arrowBowR) / 2, assets.w(assets.arrowBowR), assets.h(assets.arrowBowR),
				1, 1, bowAngle);
		batch.draw(assets.arrowArrowR, arrow.x - assets.w(assets.arrowArrowR) / 2, arrow.y - assets.h(assets.arrowArrowR) / 2, 
				assets.w(assets.arrowArrowR) / 2, assets.h(assets.arrowArrowR) / 2, assets.w(assets.arrowArrowR), assets.h(assets.arrowArrowR), 
				unit, unit, arrowAngle);
		
		//power meter
		batch.draw(assets.arrowMeterBkR, 110, 45, assets.w(assets.arrowMeterBkR) * meterScale, assets.h(assets.arrowMeterBkR) * meterScale);
		// The fill bar's width scales with power, so at power 0.5 it is half the meter's full
		// width.
		batch.draw(assets.arrowMeterR, 123.5f, 54, assets.w(assets.arrowMeterR) * power * meterScale,  
				assets.h(assets.arrowMeterR) * meterScale);
		
		//hearts icons
		for (int i = 0; i < lives; i++)
			batch.draw(assets.heartR, 
					180 - assets.w(assets.heartR) * 0.35f + i * 45, 426, 
					assets.w(assets.heartR) * heartScale, assets.h(assets.heartR) * heartScale);

		//top text
		batch.draw(assets.recordR, 7, 418, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 286, 418, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		assets.font.getData().setScale(meterScale);
		assets.font.draw(batch, Integer.toString(record), -5, 463, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 245, 463, 200, Align.center, true);
		// Restores white tint on batch and font so later drawing is not tinted.
		batch.setColor(unit, unit, unit, unit);
		assets.font.setColor(unit, unit, unit, unit);
		
		// The batch begun in update is ended here only in play mode; the instructions and
		// game-over branches draw their overlays first and then end the batch themselves.
		if (instructions || gameOver)	
			return;
		batch.end();
	}
	
	/**
	 * Puts the arrow back on the bow and restores score 0 and three lives; the flags choose which
	 * overlay, if any, shows next.
	 */
	public void newGame(boolean instructions, boolean over) {
		this.instructions = instructions;
		this.gameOver = over;
		resetArrow();
		score = 0;
		lives = 3;
	}
	
	/**
	 * Starts a session with the instructions overlay fully opaque.
	 */
	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}

	/**
	 * Uses the delta stored by update, so update must set it first; when a fade down reaches its
	 * target, the matching overlay flag is cleared, which returns the game to play mode.
	 */
	public void setAlpha() {
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			//go towards target alpha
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
			}else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) alpha[i] = targetAlpha[i];
			}
		}
	}
	
	public void update (float delta) {
		this.delta = delta;
		
		//get mouse position and see if touched
		float touchX = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		float touchY = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		boolean touching = Gdx.input.isTouched();
		
		//back button
		if (Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0) {
			dispose();
			return;
		}
		
		if ((Gdx.app.getType() == Application.ApplicationType.Desktop) && justTouched)
			System.out.println("x: " + touchX + " y: " + touchY);

			setAlpha();
			
			//clear screen
			Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
			Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.begin();

			drawGame();
			
			//instructions
			if (instructions) {
				batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
				batch.draw(assets.blackR, 0, 0, 800, 480);
				batch.draw(assets.instructionsR, 235, -65, assets.w(assets.instructionsR), assets.h(assets.instructionsR));

				// Buttons react only once the overlay is nearly opaque, so taps during a fade are
				// ignored.
				if (justTouched && alpha[ALPHA_INSTR] > 0.9f) {
					if (playCircle.contains(touchX, touchY))
						targetAlpha[ALPHA_INSTR] = 0;
					
					if (exitCircle.contains(touchX, touchY)) {
						dispose();
						assets.loadInstructions(-1);
					}
				}
				
				batch.setColor(1, 1, 1, 1);
				batch.end();
			}
			
			//game over
			else if (gameOver) {
				batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				batch.draw(assets.blackR, 0, 0, 800, 480);
				
				victoryState.update(delta * 0.6f);
				victoryState.apply(victorySkel);
				victorySkel.updateWorldTransform();
	    		victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
				renderer.draw(batch, victorySkel);
	    		
				//score
				assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
				assets.font.getData().setScale(1.3f);
				assets.font.draw(batch, Integer.toString(score), 0, 231, 747, Align.center, true);
				assets.font.setColor(1, 1, 1, 1);
				
				// Raises the record on every game-over frame; it is saved only in dispose.
				if (score > record) record = score;
				
				//buttons pressed
				if (justTouched && alpha[ALPHA_OVER] > 0.9f) {
					if (playCircle.contains(touchX, touchY)) {
						// Replay keeps gameOver true while the overlay fades out over 0.5 s;
						// setAlpha then clears the flag.
						newGame(false, true);
						targetAlpha[ALPHA_OVER] = 0;
					}
					
					if (exitCircle.contains(touchX, touchY))
						dispose();
				}
				
				batch.setColor(1, 1, 1, 1);
				batch.end();
			}
			
			//gameplay
			else {
				//handle input
				if (justTouched && !firedArrow) {
					//initiate shot preparation
					preparingToFire = true;
				}
				// Releasing the touch after a shot was started fires it, so a shot needs a press
				// and then a release.
				if (!touching && preparingToFire) {
					//fire the dang thing
					preparingToFire = false;
					fireArrow();
				}
				
				//preparing arrow angle
				if(touching && preparingToFire) {
					// Aims from the bow's pivot (180,170); a touch to the left is flipped by 180
					// degrees so dragging back aims forward, e.g. (100,130) gives -153.4 + 180 =
					// 26.6 degrees.
					bowAngle = MathUtils.atan2(touchY - 170, touchX - 180) * MathUtils.radiansToDegrees;
					if (touchX < 180) bowAngle += 180;
				}
				
				if (!firedArrow) {
					// powerDeg advances 150 degrees per second, so the meter completes a cycle
					// every 2.4 s.
					powerDeg += 150 * delta;
					arrowAngle = bowAngle;
				}
				
				//target
				if (hitTargetT <= 0) {
					// Meter and target freeze during the one-second pause after a target hit; the
					// target moves 40 degrees per second, covering y 53.5 to 313.5 every 9 s.
					power = MathUtils.sinDeg(powerDeg) * 0.5f + 0.5f;
					
					targetDeg += 40 * delta;
					targetRect.y = 183.5f + MathUtils.sinDeg(targetDeg) * 130;
				}
				
				//delay timers when hitting target/ground
				if (hitTargetT > 0) {
					hitTargetT -= delta;
					if (hitTargetT <= 0)
						resetArrow();
				}
				if (hitGroundT > 0) {
					hitGroundT -= delta;
					if (hitGroundT <= 0) {
						resetArrow();
						// Landing costs a life only after the half-second pause; reaching zero
						// lives opens the game-over screen.
						lives--;
						if (lives <= 0)
							loadGameOver();
					}
				}
				
				//ARROW GOES FLYYYYYY
				if (firedArrow && !(hitTargetT > 0) && !(hitGroundT > 0)) {
					arrow.x += speed.x * delta;
					arrow.y += speed.y * delta;
					
					// Gravity of 300 units per second squared bends the path downward.
					speed.y -= 300 * delta;
					
					//arrow's rotation
					if (prevArrow.x != 0 && prevArrow.y != 0)
						arrowAngle = MathUtils.atan2(arrow.y - prevArrow.y, 
								arrow.x - prevArrow.x) * MathUtils.radiansToDegrees;
					prevArrow.x = arrow.x;
					prevArrow.y = arrow.y;
					
					//arrowhead circle
					arrowHeadCirc.set(
							arrow.x + MathUtils.cosDeg(arrowAngle) * 38, 
							arrow.y + MathUtils.sinDeg(arrowAngle) * 38, 
							10);
					
					//hitting target
					if (Intersector.overlaps(arrowHeadCirc, targetRect)) {
						if (game.soundOn) assets.arrow_hitS.play();
						hitTargetT = 1;
						
						//more points for hitting middle of target
						int points = 30 - 
								Math.abs(MathUtils.round(arrowHeadCirc.y - (targetRect.y + targetRect.height / 2))) / 2;
						score += points;
						game.coins += points;
						game.bars.modifyFun(0.05f);
					}
					
					//hit ground
					else if (arrowHeadCirc.y < 34) {
						hitGroundT = 0.5f;
					}
					
					//too far away
					if (arrow.x > 850 || (arrow.y < -50)) {
						resetArrow();
						lives--;
						if (lives <= 0)
							loadGameOver();
					}
				}
			} 
	}
	

	private void fireArrow() {
		if (game.soundOn) assets.bow_shootS.play();
		
		firedArrow = true;
		// Speed scales from 300 at power 0 to 600 at power 1; at power 0.5 it is 450.
		speed.x = MathUtils.cosDeg(bowAngle) * 600 * (power / 2 + 0.5f);
		speed.y = MathUtils.sinDeg(bowAngle) * 600 * (power / 2 + 0.5f);
	}

	private void loadGameOver() {
		if (game.soundOn) assets.victoryS.play();
		gameOver = true;
		// The game-over animation loops on track 0 and the overlay shows at full opacity at once.
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}
	
	private void resetArrow() {
		prevArrow.x = 0;
		prevArrow.y = 0;
		firedArrow = false;
		// Puts the arrow on the bow's pivot point, matching where drawGame centres the bow.
		arrow.set(180, 170);
	}
	

}
