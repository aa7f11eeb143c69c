/*
 * Runs a touch minigame on a fixed 480x800 virtual screen, where pairs of sliding pipes rise
 * toward a swaying character holding an umbrella. Each update call reads input, advances the
 * overlay fades, then draws the background, clouds, character, pipes, rain and HUD. It then shows
 * the instructions overlay, the game-over overlay or live play. Holding a touch closes the
 * umbrella, freezes the sway and speeds the pipes up. Hitting a pipe ends the round, and the best
 * score is kept in preferences. The sprite batch is begun in update, restarted inside drawGame,
 * and ended either there or by the overlay branch.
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
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class Umbrella {
	/**
	 * Indices into alpha and targetAlpha; ALPHA_SPEED holds the fade rate per second for each, so
	 * the instructions fade takes one second and the game-over fade half a second.
	 */
	protected static final int ALPHA_INSTR=0;
	protected static final int ALPHA_OVER=1;
	protected static float[] ALPHA_SPEED = {1F,2F};
	
	RenderGame game;
	AssetLoader assets;
	SpriteBatch batch;
	SkeletonRenderer renderer;
	AnimationState victoryState;
	

	
	/**
	 * Three cloud slots that start left of the screen and drift up and to the right until
	 * drawClouds recycles them.
	 */
	private float[] cloudsY = {600, 400, 500};
	private float[] cloudsX = {-200, -200, -200};
	private float[] cloudsSpeed = {3,5,10};
	private float[] cloudsSize = {0.5F,0.8F,1F};
	
	int MAX_RAIN = 30;
	
	private float[] rainX = new float[MAX_RAIN];
	private float[] rainY = new float[MAX_RAIN];
	private int[] rainType = new int[MAX_RAIN];

	
	Random gen = new Random();
	
	float delta;
	private int record;
	private int score;
	
	boolean active;
	
	/**
	 * Current and target opacity of the two overlays; setAlpha moves each current value toward its
	 * target.
	 */
	private float[] alpha = {1,0};
	private float[] targetAlpha = {1,0};
	
	float fallSpeed;
	private boolean dropping;
	float swayDeg;
	float spawnPipeT;
	
	Skeleton victorySkel;
	
	/**
	 * Play and exit buttons in virtual coordinates, shared by the instructions and game-over
	 * overlays.
	 */
	Circle playCircle = new Circle(328, 211, 80);
	Circle exitCircle = new Circle(139, 211, 80);
	/**
	 * Rebuilt in drawGame every frame and tested against pipe bounds in update, so collisions use
	 * the last drawn position.
	 */
	Circle loyBound = new Circle();
	Rectangle umbrellaRect = new Rectangle();
	
	Array<Pipe> pipes = new Array<Pipe>();
	
	private boolean gameOver;
	private boolean instructions;
	
	Umbrella(RenderGame game){
		this.game=game;
		batch=game.batch;
		assets=game.assets;
		renderer = new SkeletonRenderer();
		record = game.prefs.getInteger("umbrella_record");
		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
		
		
		// Spread the drops across the screen; x reaches 580 because drops drift left as they fall.
		for (int i = 0 ; i < MAX_RAIN; i++){
			rainY[i] = gen.nextFloat() * 800;
			rainX[i] = gen.nextFloat() * 580;
			rainType[i] = gen.nextInt(2);
		}
	}
	
	/**
	 * Writes the record back under the same preference key it was read from, then returns control
	 * to the game.
	 */
	public void dispose() {
		game.prefs.putInteger("umbrella_record", record);
		active = false;
		assets.loadUmbrella(false);
		game.disposeMiniGame();
	}

	public void drawClouds(){
		for (int i = 0 ; i < 3; i++){
			cloudsX[i]+=delta*cloudsSpeed[i];
			cloudsY[i]+=delta*cloudsSpeed[i]/2;
			// A cloud past x 485 or y 805 gets a new height (0–700), scale (0.3–0.7) and speed
			// (2–10) and restarts just off the left edge.
			if (cloudsX[i] > 485 || cloudsY[i] > 805){
				cloudsY[i] = gen.nextFloat() * 700;
				cloudsSize[i] = gen.nextFloat() * .4F + .3F;
				cloudsSpeed[i] = gen.nextFloat() * 8.0F + 2;
				cloudsX[i] = -assets.w(assets.umbrellaCloudR) * cloudsSize[i];
			}
			batch.draw(assets.umbrellaCloudR, cloudsX[i], cloudsY[i], assets.w(assets.umbrellaCloudR) * cloudsSize[i], assets.h(assets.umbrellaCloudR) * cloudsSize[i]);
		}
	}
	
	public void drawGame(){
		batch.disableBlending();
		batch.draw(assets.umbrellaBk,0,0,assets.w(assets.umbrellaBk), assets.h(assets.umbrellaBk));
		batch.enableBlending();
		drawClouds();
		// The character swings 30 units either side of x 240; swayDeg 0 gives +30.
		float sway = MathUtils.cosDeg(swayDeg)*30;
		
		if (!dropping){
			
			batch.draw(assets.umbrellaOpenR, 240+sway - assets.w(assets.umbrellaOpenR)/2, 650, assets.w(assets.umbrellaOpenR), assets.h(assets.umbrellaOpenR));
			// The hitbox covers only the lower 60% of the umbrella sprite.
			umbrellaRect.set(240+sway - assets.w(assets.umbrellaOpenR)/2, 650, assets.w(assets.umbrellaOpenR), assets.h(assets.umbrellaOpenR) * .6F);
		}
		else{
			batch.draw(assets.umbrellaClosedR, 240 + sway -  assets.w(assets.umbrellaClosedR)/2, 650, assets.w(assets.umbrellaClosedR), assets.h(assets.umbrellaClosedR));
			umbrellaRect.set(240+sway - assets.w(assets.umbrellaClosedR)/2, 650, assets.w(assets.umbrellaClosedR), assets.h(assets.umbrellaClosedR) * .6F);
		}

		batch.draw(assets.umbrellaLoyR, 240+sway - assets.w(assets.umbrellaLoyR)/2, 600, assets.w(assets.umbrellaLoyR), assets.h(assets.umbrellaLoyR));
		

		// The eyes get an extra 10% of the sway so they lead the body.
		batch.draw(assets.umbrellaEyesR, 240+sway+sway*.1F - assets.w(assets.umbrellaEyesR)/2, 626, assets.w(assets.umbrellaEyesR), assets.h(assets.umbrellaEyesR));
		loyBound.set(240 + sway, 600 + assets.h(assets.umbrellaLoyR)/2, 40);
		
		if (dropping)
			batch.draw(assets.umbrellaHappyR, 240 + sway-assets.w(assets.umbrellaHappyR)/2, 615, assets.w(assets.umbrellaHappyR), assets.h(assets.umbrellaHappyR));
		
		
		for (Pipe p : pipes){
			p.draw();
		}



		drawRain();
		batch.end();
		
		// The batch has to be ended before the projection changes, so the HUD is drawn in a
		// restarted batch.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();
		batch.draw(assets.recordR, 12, 740, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 346, 740, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		assets.font.getData().setScale(.8F);
		assets.font.draw(batch, Integer.toString(record), 0, 785, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 305, 785, 200, Align.center, true);
		// During an overlay the batch stays open for update to draw into and close; otherwise it
		// is closed here.
		if (!instructions && !gameOver)
			batch.end();
	}
	
	
	
	/**
	 * On replay gameOver is passed as true so the overlay can keep fading out over the fresh
	 * round.
	 */
	public void newGame(boolean _instructions,boolean _gameOver){
		instructions = _instructions;
		gameOver = _gameOver;
		score = 0;
		pipes.clear();
		spawnPipe();

	}
	
	public void reset(){
		newGame(true,false);
		alpha[ALPHA_INSTR] = 0;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	/**
	 * When a falling alpha reaches its target, that overlay ends. Example: game-over alpha 1,
	 * target 0, delta 0.1 gives 0.8, so five such frames reach 0 and gameOver turns false.
	 */
	public void setAlpha(){
		for (int i = 0 ; i < ALPHA_SPEED.length; i++){
			if (targetAlpha[i] < alpha[i]){
				alpha[i]-=delta*ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					if (i == ALPHA_INSTR){
						assets.loadInstructions(-1);
						instructions = false;
					}
					else if (i == ALPHA_OVER)
						gameOver = false;
				}
			}
			else if (targetAlpha[i] > alpha[i]){
				alpha[i]+=delta*ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i])
					alpha[i] = targetAlpha[i];
			}
			
		}
	}

	public void update(float delta){
		//UPDATES
		this.delta = delta;
		
		// Maps screen pixels to virtual units, flipping y because input counts from the top. On a
		// 960x1600 screen a touch at (480, 400) gives (240, 600).
		float iX = (Gdx.input.getX() * 480F) / Gdx.graphics.getWidth();
		float iY = ((Gdx.graphics.getHeight()-Gdx.input.getY()) * 800F) / Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		boolean touched = Gdx.input.isTouched();
		

		// The 0.2 delay stops one back press from being handled again at once.
		if ((Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0)){
			dispose();
			game.delay=.2F;
			return;
		}
		
		if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched)
			System.out.println("x: "+ iX + " y: " + iY);
		
		setAlpha();

		//DRAWS
		Gdx.graphics.getGL20().glClearColor(178F/255, 224F/255, 235F/255, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		drawGame();
		
		if (instructions){
			
			batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR,0,0,480,800);
			batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
			
			// Taps are ignored until the overlay is almost fully opaque.
			if (justTouched && alpha[ALPHA_INSTR] > .9F){
				if (playCircle.contains(iX, iY))
					targetAlpha[ALPHA_INSTR] = 0;
				if (exitCircle.contains(iX, iY)){
					dispose();
					assets.loadInstructions(-1);
				}
			}
			
			batch.setColor(1,1,1,1);
			batch.end();
			
		}else if (gameOver){
			batch.setColor(1,1,1,alpha[ALPHA_OVER]);
			batch.draw(assets.blackR,0,0,480,800);
			victoryState.update(0.6F*delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1,1,1, alpha[ALPHA_OVER]);
			renderer.draw(batch,victorySkel);
			assets.font.setColor(1,1,1, alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3F);
			assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
			assets.font.setColor(1,1,1,1);
			
			// The record rises while the game-over overlay is shown.
			if (score > record)
				record = score;
			if (justTouched && alpha[ALPHA_OVER] > .9F){
				// A fresh round starts under the overlay, and play resumes once setAlpha fades it
				// to zero.
				if (playCircle.contains(iX, iY)){
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if (exitCircle.contains(iX, iY))
					dispose();
			}
			batch.setColor(1,1,1,1);
			batch.end();
			
		}else{
			
			dropping = false;
			if (touched)
				dropping = true;
			

			// Pipes rise at 400 units per second while the screen is held, otherwise at 150.
			fallSpeed = dropping ? 400 : 150;
			
			if (!dropping)
				swayDeg+=delta*100;
			// Walks backward so removeIndex does not skip the next pipe.
			for (int i = pipes.size-1 ; i >= 0; i--){
				Pipe p = pipes.get(i);
				p.update(fallSpeed);
				// Only the right piece of a pair is valuable, so each pair scores 10 once when it
				// passes y 627.
				if (p.posY > 627 && p.valuable){
					addScore(10);
					p.valuable = false;
				}
				// The right piece passing y 400 spawns the next pair once, keeping pairs evenly
				// spaced.
				if (p.posY > 400 && p.canSpawnPipe){
					spawnPipe();
					p.canSpawnPipe = false;
				}
				if (Intersector.overlaps(loyBound, p.pipeBound) || Intersector.overlaps(umbrellaRect, p.pipeBound)){
					loadGameOver();
				}
				if (p.posY > 805){
					pipes.removeIndex(i);
				}
			}

			

		}
		

		
	}
	/**
	 * Each call also adds the points as coins and raises the fun bar by 0.1.
	 */
	void addScore(int add){
		score+=add;
		game.bars.modifyFun(.1F);
		game.coins+=add;
		
	}
	void drawRain(){
		for (int i = 0 ; i < MAX_RAIN;i++){
			// Drops fall down and left; one that leaves the bottom restarts above the top at a
			// random x up to 750.
			rainY[i]-=delta*650;
			rainX[i]-=delta*280;
			if (rainY[i] < -assets.h(assets.umbrellaRainR[rainType[i]]) ){
				rainY[i] = 800 + assets.h(assets.umbrellaRainR[rainType[i]]);
				rainX[i] = gen.nextFloat() * 750;
			}
			// Each drop is drawn rotated -20 degrees about its centre.
			batch.draw(assets.umbrellaRainR[rainType[i]], rainX[i], rainY[i], assets.w(assets.umbrellaRainR[rainType[i]])/2, assets.h(assets.umbrellaRainR[rainType[i]])/2, assets.w(assets.umbrellaRainR[rainType[i]]), assets.h(assets.umbrellaRainR[rainType[i]]), 1, 1, -20);
		}
	}
	
	/**
	 * Both halves share phase and opening speed (160–280 degrees per second), so they slide as
	 * mirror images.
	 */
	void spawnPipe(){
		float openSpeed = 160 + gen.nextFloat() * 120;
		float pipeDeg = gen.nextFloat() * 360;
		pipes.add(new Pipe(this, 140,false,pipeDeg,openSpeed)); 
		pipes.add(new Pipe(this, 340,true,pipeDeg,openSpeed));
	}
	
	/**
	 * Starts the looping "Rain" animation and fades the overlay in from zero.
	 */
	private void loadGameOver(){
		if (game.soundOn)
			assets.victoryS.play();
		gameOver = true;
		victoryState.setAnimation(0,"Rain",true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 0;
		targetAlpha[ALPHA_OVER] = 1;
	}
	
	class Pipe {
		float xOffset;
		Rectangle pipeBound = new Rectangle();
		float pipeDeg;
		float openSpeed;
		float posX, posY;
		boolean valuable, canSpawnPipe;
		boolean rightSide;
		/**
		 * Only the right piece scores and spawns the next pair.
		 */
		Pipe(Umbrella umbrella, float x, boolean _rightSide, float _pipeDeg, float _openSpeed){
			pipeDeg = _pipeDeg;
			openSpeed = _openSpeed;
			posX = x;
			posY = -100;
			if (_rightSide)
				valuable = canSpawnPipe = true;
			rightSide = _rightSide;
		}
		/**
		 * The left piece is drawn with negative width, mirrored so it extends left from its inner
		 * edge.
		 */
		void draw(){
			if (!rightSide)
				batch.draw(assets.umbrellaPipeR, posX + xOffset, posY, -assets.w(assets.umbrellaPipeR), assets.h(assets.umbrellaPipeR)   );
			else
				batch.draw(assets.umbrellaPipeR, posX - xOffset, posY, assets.w(assets.umbrellaPipeR), assets.h(assets.umbrellaPipeR)  );
		}
		void update(float globalSpeed){
			posY+=delta*(globalSpeed );
			pipeDeg+=delta*openSpeed;
			// With cos 1 the left inner edge sits at 140+102=242 and the right at 340-102=238, so
			// the pair overlaps. With cos -1 the edges sit at 38 and 442, leaving a wide gap.
			xOffset = MathUtils.cosDeg(pipeDeg) * 102;
			// Matches the mirrored draw by spanning one sprite width to the left of the inner
			// edge.
			if (!rightSide)
				pipeBound.set(posX + xOffset - assets.w(assets.umbrellaPipeR), posY, assets.w(assets.umbrellaPipeR) , assets.h(assets.umbrellaPipeR));
			else
				pipeBound.set(posX - xOffset, posY,assets.w(assets.umbrellaPipeR) , assets.h(assets.umbrellaPipeR));
		}
	}
	
}
