/*
 * Runs a timed tapping mini-game. Five rows, spaced 200 units apart, each hold a tile in one of
 * four 120-wide columns; the player taps the column of the current tile. Each correct tap adds
 * score, a coin and fun, then scrolls the rows down 200. update() runs once per frame: it maps the
 * touch, handles the back key and advances fades. It then begins the batch and calls drawGame(),
 * and branches to the instructions overlay, the game-over overlay or normal play. drawGame() ends
 * the batch itself only when no overlay is showing; otherwise the overlay branch ends it.
 * newGame() and reset() set up a round, loadGameOver() switches to the results screen and
 * dispose() stores the record and hands control back.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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

public class TileGame  {
	/**
	 * Scroll distance still pending; correct taps add to it and the play branch drains it.
	 */
	private float yDistanceToMove;
	private boolean justTouched, gameOver, instructions;
	private int currentTile,score, record, correctTile;
	boolean started, clickedTile, active;
	/**
	 * bk0 and bk1 are two stacked 800-high backgrounds that leapfrog while scrolling.
	 */
	private float x,y,time_remaining,bk0,bk1 = 800;
	/**
	 * Indexed by ALPHA_INSTR and ALPHA_OVER; setAlpha() moves each alpha toward its target at
	 * ALPHA_SPEED per second.
	 */
	private float[] alpha = new float[]{1,0};
	private float[] targetAlpha = new float[]{1,0};
	protected static float[] ALPHA_SPEED = new float[]{1f,2f};
	protected static final int  ALPHA_INSTR= 0, ALPHA_OVER = 1;
	float[] tileY = {0,200,400,600,800};
	/**
	 * Column (0-3) of each row's tile, or -1 for a row with no tile.
	 */
	int[] tilesUsed = new int[5];
	boolean[] tileTapped = new boolean[5];
	Random gen = new Random();
	Circle playCircle = new Circle(328, 211, 80);
	Circle exitCircle = new Circle(139, 211, 80);
	Rectangle type0Arrow = new Rectangle(0, 0, 120, 110);
	Rectangle type1Arrow = new Rectangle(120, 0, 120, 110);
	Rectangle type2Arrow = new Rectangle(240, 0, 120, 110);
	Rectangle type3Arrow = new Rectangle(360, 0, 120, 110);
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	SkeletonRenderer renderer;
	OrthographicCamera cam;
	float delta;
	Skeleton victorySkel;
	AnimationState victoryState;
	
	TileGame(RenderGame game){
		this.game = game; 
		batch = game.batch;
		assets = game.assets;
		renderer = new SkeletonRenderer();
		cam = game.cam;
		this.record = game.prefs.getInteger("tile_record");
		
		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
		
	}

	public void dispose(){
		// Writes the record to prefs, unloads the tile assets and returns control through
		// game.disposeMiniGame().
		game.prefs.putInteger("tile_record", record);
		active = false;
		assets.loadTileGame(false);
		game.disposeMiniGame();

	}
	
	public void drawGame(){
		cam.update();
		
		// Tiles and backgrounds use the scrolling camera; the HUD below switches to a fixed
		// 480x800 projection.
		batch.setProjectionMatrix(cam.combined);
		
		//drawing the big background
		batch.draw(assets.tileBk,0,bk0,assets.w(assets.tileBk), assets.h(assets.tileBk));
		batch.draw(assets.tileBk,0,bk1,assets.w(assets.tileBk), assets.h(assets.tileBk));
		
		//drawing the tiles 
		for(int i = 0; i < 5; i++){
			if(tilesUsed[i] > -1){
				if(tileTapped[i]){
					// The tile x is 120*column-2. Column 2 draws at x=238.
					batch.draw(assets.tileTouchedR, 120*tilesUsed[i]-2, tileY[i]-2,assets.w(assets.tileTouchedR), assets.h(assets.tileTouchedR));
				}else{
					batch.draw(assets.tileUntouchedR, 120*tilesUsed[i]-2, tileY[i]-2,assets.w(assets.tileUntouchedR), assets.h(assets.tileUntouchedR));
				}
			}
		}
		
		
		//switching to a fixed projection for the HUD
		batch.end();
		
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
	
		
		batch.begin();
			batch.draw(assets.recordR, 12, 730, assets.w(assets.recordR), assets.h(assets.recordR));
			batch.draw(assets.tileScoreR, 346, 730, assets.w(assets.tileScoreR), assets.h(assets.tileScoreR));
			batch.draw(assets.matchClockR, 260, 733, assets.w(assets.matchClockR), assets.h(assets.matchClockR));
			assets.font.getData().setScale(0.8f);
			// Rounds the time up, so 0.3 seconds left still shows as 1.
			assets.font.draw(batch, Integer.toString(MathUtils.ceil(time_remaining)), 50, 776, 200, Align.right, true);
			assets.font.draw(batch, Integer.toString(record), 0, 773, 147, Align.center, true);
			assets.font.draw(batch, Integer.toString(score), 305, 773, 200, Align.center, true);
		// With an overlay showing, the batch stays open so update() can draw on top before ending
		// it.
		if(!instructions && !gameOver){
			batch.end();
		}	
	}
	
	public void newGame(boolean instructions, boolean gameOver){
		this.instructions = instructions;
		this.gameOver = gameOver;
		cam.position.set(240,400,0);
		score = 0;
		time_remaining = 30;
		started = false;
		bk0 = 0;
		bk1 = 800;
		yDistanceToMove = 0;
		
		for (int i = 0; i < 5; i++){
			tileY[i] = 200*i;
			tileTapped[i] = false;
		}
		// Row 0 starts empty and rows 1-4 get random columns; the first target is row 1 at y=200.
		tilesUsed[0] = -1;

		for(int i = 1 ; i < 5; i++){
			tilesUsed[i] = gen.nextInt(4);
		}
		correctTile = tilesUsed[1];
		currentTile = 1;
	}
	
	public void reset(){
		this.newGame(true, false);
		// The instructions overlay starts fully opaque.
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	public void setAlpha(){
		for(int i = 0; i < ALPHA_SPEED.length; i++){
			if(targetAlpha[i] < alpha[i]){
				// With speed 2, the game-over fade from 1 to 0 takes 0.5 s.
				alpha[i] -= delta*ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i]){
					//if done fading out, set the array value to the specified target (eg. 0.8 to 0)
					alpha[i] = targetAlpha[i];
					// Only when a fade-out finishes does its flag clear, and that switches
					// update() into the play branch.
					if(i == ALPHA_INSTR){ 
						assets.loadInstructions(-1);
						instructions = false;
					}else if(i == ALPHA_OVER){ 
						gameOver = false;
					}
				}
				
			}else if(targetAlpha[i] > alpha[i]){
				alpha[i] += delta*ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i]){
					//if done fading in, set the array value to the specified target
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}

	public void update(float delta){
		this.delta = delta;
		// Maps screen pixels to design units and flips y, because input y runs downward. On a
		// 960x1600 screen, a touch at (480,400) becomes (240,1000).
		x = (Gdx.input.getX() * 480f)/Gdx.graphics.getWidth(); //adjusting the x and y so that they can be properly processed in the context of the design resolution
		y = ((Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f)/Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched(); 

		// While game.delay is 0 or above, a held back key can't trigger again.
		if (Gdx.input.isKeyPressed(Keys.BACK) && !(game.delay >= 0)){
				this.dispose();
				game.delay = 0.2f; //delay in seconds for the back button to be pressed again
			
		}else{
			setAlpha();
			
			batch.begin();			
			drawGame();
			if(instructions){
				
				batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
				batch.draw(assets.blackR, 0, 0, 480, 800);
				batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
				if(justTouched){
					if(playCircle.contains(x, y)){
						// This only starts the fade; instructions stays true until setAlpha()
						// finishes it.
						targetAlpha[ALPHA_INSTR] = 0;
					}
					if(exitCircle.contains(x, y)){
						this.dispose();
						assets.loadInstructions(-1);
					}
				}
				batch.setColor(1, 1, 1, 1);
				batch.end(); 
			}else if(gameOver){
				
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
				if( score > record){
					record = score;
				}
				if(justTouched){
					if(playCircle.contains(x, y)){
						// Starts a fresh board but keeps gameOver true, so the overlay fades out
						// over the new round.
						this.newGame(false, true);
						targetAlpha[ALPHA_OVER] = 0;
					}
					if(exitCircle.contains(x, y)){
						this.dispose();
					}
				}
				batch.setColor(1, 1, 1, 1);
				batch.end(); 
			}else{//REGULAR GAME UPDATE
				// Taps count only between y 160 and 460. The column is floor(x/120), so x=250
				// means column 2.
				if(justTouched && y > 160 && y < 460){
					if(correctTile == MathUtils.floor(x /120)){
						if(!started){
							started = true;
						}
						score++;
						game.coins++;
						game.bars.modifyFun(0.01f);
						clickedTile = false;
						yDistanceToMove += 200;
						tileTapped[currentTile] = true;
						currentTile++;
						if(currentTile > 4){currentTile = 0;} //wrap around the ring of five tiles
						correctTile = tilesUsed[currentTile];
					}else{
						loadGameOver();
					}
				}

				if(yDistanceToMove > 0){
					float speed = 1000;
					
					// Speed grows with the backlog: 600 pending gives 3000 units per second, so
					// fast taps don't pile up.
					if(yDistanceToMove > 200){
						speed *= (yDistanceToMove/200);
					}
					float prevY = yDistanceToMove;
					yDistanceToMove -= delta*speed;
					
					// The clamp keeps the scroll from overshooting the target by more than the
					// pending distance.
					if(yDistanceToMove < 0){yDistanceToMove = 0;} 
					float moved = prevY-yDistanceToMove;
					bk0 -= moved;
					bk1 -= moved;
					
					// A background that has slid fully below -800 moves up by 1600, back above the
					// other one.
					if(bk0 <= -800) bk0 = bk0 + 1600;
					if(bk1 <= -800) bk1 = bk1 + 1600;
					for (int i = 0; i < 5; i++){
						tileY[i] -= moved;
						// A row leaving the bottom moves up by 1000 (five rows of 200) and gets a
						// new random column.
						if (tileY[i] <= -200){
							tileY[i] += 1000;
							tilesUsed[i] = gen.nextInt(4);
							tileTapped[i] = false;
						}
					}
				}
				// The countdown only starts after the first correct tap.
				if(started){
					time_remaining -= delta;
					// Written as !(>0) so that zero and negative times both end the round.
					if(!(time_remaining > 0)){
						loadGameOver();
					}
				}
			}
		}
	}
	
	private void loadGameOver(){
		if(game.soundOn){assets.victoryS.play();}
		gameOver = true;
		// Loops the "Rain" animation on track 0 and shows the overlay fully opaque at once.
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}
}
