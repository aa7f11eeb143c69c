/*
 * Runs a one-button flying minigame in which holding the screen lifts a copter through pairs of
 * scrolling poles and each cleared pair scores points. Each frame the owner calls update, which
 * reads input, advances the fades in setAlpha, then draws through drawGame and either the
 * instructions overlay, the game-over overlay, or the live physics step. The instructions and
 * game-over overlays use the flags instructions and gameOver plus the alpha arrays, and those
 * arrays drive every switch between states. The best score is read from preferences in the
 * constructor and written back in dispose.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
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

public class CopterGame {
    
     
    RenderGame renderGame;
    SpriteBatch batch;
    float delta;
    AssetLoader assets;
    
    private float x,y;
    private boolean justTouched;
    private boolean isTouched;
	
	Random gen = new Random();
	
	protected static final float 

	
	GRAVITY=-12.6f,
	ASCEND=0f,
	JUMP_FORCE=0f,
	GROUND_COLLISION=0,
	TOP_COLLISION=0,
	MIN_ROT_SPEED=0,
	ROT_SPEED_DOWN=0,
	ROT_SPEED_UP=0,
	
	BIRD_RAD=0,
	PIPE_GAP=0,
	PIPE_HOR_DST=0,
	PIPE_START=0,
	PROP_RET=0;
	
	/**
	 * Fade rates per second, indexed by ALPHA_INSTR and ALPHA_OVER; at rate 2 the game-over
	 * overlay fades from 1 to 0 in half a second.
	 */
	protected static final float[] ALPHA_SPEED={1, 2};
	protected static final int ALPHA_INSTR=0, ALPHA_OVER=1;

	
	
	//variables
	private float copterY=360;
	private float speed=-305;
	/**
	 * Two ground tiles and two background tiles, each 480 wide, placed side by side and
	 * leapfrogged so the strip scrolls without a gap.
	 */
	private float ground0, ground1=480, bk0, bk1=480;
	private float[] alpha={1, 0}, targetAlpha={1, 0};
	
	private boolean instructions;
	private boolean gameOver;
	private boolean crashed;
	private float crashedT;
	
	/**
	 * hatRot swings between 0 and 1 and is used as the propeller's horizontal scale, which makes
	 * it look like it spins; hatRotSpeed sets how fast it swings.
	 */
	private float hatRot, hatRotSpeed;
	private boolean hatUp;
	private float frameT;
	
	/**
	 * Cooldown in seconds between propeller sounds, so holding the screen plays one at most every
	 * 0.1 s.
	 */
	private float propCD;
	
	private int score, record;
	
	public boolean active;
	
	/**
	 * Hit areas for the overlay buttons, in the 480x800 virtual coordinates that update computes
	 * from the raw touch.
	 */
	Circle playCircle=new Circle(328, 211, 80);
	Circle exitCircle=new Circle(139, 211, 80);
	Rectangle type0Arrow=new Rectangle(0, 0, 120, 110);
	Rectangle type1Arrow=new Rectangle(120, 0, 120, 110);
	Rectangle type2Arrow=new Rectangle(240, 0, 120, 110);
	Rectangle type3Arrow=new Rectangle(360, 0, 120, 110);
	
	private float accY;
	
	/**
	 * Each vector is the bottom-left corner of a bottom pole; its top pole is drawn 660 units
	 * higher, and the two start 290 units apart.
	 */
	Vector2 pipe=new Vector2(900, -650);
	Vector2 pipe2=new Vector2(1190, -650);
	
	Circle copterBounds=new Circle();
	Rectangle bottompipeBounds=new Rectangle();
	Rectangle toppipeBounds=new Rectangle();
	
	Rectangle bottompipe2Bounds=new Rectangle();
	Rectangle toppipe2Bounds=new Rectangle();
	
	/**
	 * One flag shared by both pole pairs, so a pair scores once; it clears again when either pair
	 * wraps back to the right edge.
	 */
	private boolean clearedpipe;
	
	Skeleton victorySkel;
	SkeletonRenderer renderer;
	AnimationState victoryState;
	OrthographicCamera cam;
	
	CopterGame(RenderGame renderGame){
		this.renderGame=renderGame;
		batch=renderGame.batch;
		assets=renderGame.assets;
		
		
		renderer=new SkeletonRenderer();
		
		cam=renderGame.cam;
		
		record=renderGame.prefs.getInteger("copter_record");
		
		victorySkel=new Skeleton(assets.portVictData);
		
		
		
		victorySkel.setX(240);
		victorySkel.setY(400);

		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
		
	}
	
	public void dispose(){
		
		renderGame.prefs.putInteger("copter_record", record);
		active=false;
		assets.loadCopterGame(false);
		renderGame.disposeMiniGame();
	}
	
	/**
	 * Draws the world with the game camera, then ends the batch and restarts it with a fixed
	 * 480x800 projection for the HUD. The batch stays open only while an overlay is showing,
	 * because update's overlay branches draw into it and then end it.
	 */
	public void drawGame(){
		
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		
		batch.draw(assets.copterBkR, bk0, 60, assets.w(assets.copterBkR), assets.h(assets.copterBkR));
		batch.draw(assets.copterBkR, bk1, 60, assets.w(assets.copterBkR), assets.h(assets.copterBkR));
		
		batch.draw(assets.poleBottomR, pipe.x, pipe.y, assets.w(assets.poleBottomR), assets.h(assets.poleBottomR));
		batch.draw(assets.poleTopR, pipe.x, pipe.y+660, assets.w(assets.poleTopR), assets.h(assets.poleTopR));
		
		batch.draw(assets.poleBottomR, pipe2.x, pipe2.y, assets.w(assets.poleBottomR), assets.h(assets.poleBottomR));
		batch.draw(assets.poleTopR, pipe2.x, pipe2.y+660, assets.w(assets.poleTopR), assets.h(assets.poleTopR));
		
		
		
		batch.draw(assets.copterGroundR, ground0, -5, assets.w(assets.copterGroundR), assets.h(assets.copterGroundR));
		batch.draw(assets.copterGroundR, ground1, -5, assets.w(assets.copterGroundR), assets.h(assets.copterGroundR));
		
		batch.draw(assets.copterR, 60, copterY, assets.w(assets.copterR), assets.h(assets.copterR));
		
		// Scale X is hatRot and scale Y is 1 with no rotation, so the propeller narrows and widens
		// around its center.
		batch.draw(assets.propellerR, 79, copterY+82, assets.w(assets.propellerR)/2, assets.h(assets.propellerR)/2, assets.w(assets.propellerR), assets.h(assets.propellerR), hatRot, 1, 0);
		
		renderGame.particles.drawParticles(delta);
		batch.draw(assets.copterTopR, ground0, 732, assets.w(assets.copterTopR), assets.h(assets.copterTopR));
		batch.draw(assets.copterTopR, ground1, 732, assets.w(assets.copterTopR), assets.h(assets.copterTopR));
		
		batch.end();
		
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();
		
		batch.draw(assets.recordR, 12, 10, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 346, 10, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		
		assets.font.getData().setScale(0.8f);
		
		assets.font.draw(batch, Integer.toString(record), 0, 53, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 305, 53, 200, Align.center, true);
		
		if(!instructions && !gameOver){
			batch.end();
		}
		
	}
	
	/**
	 * Puts the round back to its starting layout; pole heights are random in [-250, 50). Called
	 * with gameOver true from the game-over screen so that the overlay stays up while setAlpha
	 * fades it out.
	 */
	public void newGame(boolean instructions, boolean gameOver){
		
		this.instructions=instructions;
		this.gameOver=gameOver;
		
		cam.position.set(240, 400, 0);
		
		score=0;
		
		pipe.x=900;
		pipe2.x=1190;
		pipe.y=gen.nextFloat()*300-250;
		pipe2.y=gen.nextFloat()*300-250;
		
		clearedpipe=false;
		accY=0;
		
		hatRot=1;
		hatRotSpeed=8;
		frameT=0;
		
		copterY=360;
		
		crashed=false;
		
		updateBounds();
		
		
	}
	
	public void reset(){
		
		newGame(true, false);
		alpha[ALPHA_INSTR]=1;
		targetAlpha[ALPHA_INSTR]=1;
		
	
	}
	
	/**
	 * Ping-pongs hatRot between 0 and 1, flipping direction and clamping at each end, so an idle
	 * speed of 8 takes 1/8 s per sweep.
	 */
	public void rotateHatPropeller(){
		
		if(hatUp){
			hatRot+=delta*hatRotSpeed;
			if(hatRot>=1){
				hatRot=1;
				hatUp=false;
				
			}
		}
		else{
			hatRot-=delta*hatRotSpeed;
			if(hatRot<=0){
				hatRot=0;
				hatUp=true;
			}
		}
		
	}
	
	/**
	 * Moves each alpha toward its target at its own rate. When a fade down reaches its target it
	 * ends that state: for instructions it calls loadInstructions(-1) and clears the flag, and for
	 * game over it clears gameOver. Fading up only clamps.
	 */
	public void setAlpha(){
		
		for(int i=0; i<ALPHA_SPEED.length; i++){
			
			if(targetAlpha[i]<alpha[i]){
	    		alpha[i]-=delta*ALPHA_SPEED[i];
	    		if(alpha[i]<=targetAlpha[i]){
	    			alpha[i]=targetAlpha[i];
	    			
	    			if(i==ALPHA_INSTR){
	    				assets.loadInstructions(-1);
	    				instructions=false;
	    			}
	    			else if(i==ALPHA_OVER){
	    				gameOver=false;
	    			}
	    			
	    			
	    		}
			}
			else if(targetAlpha[i]>alpha[i]){
	    		alpha[i]+=delta*ALPHA_SPEED[i];
	    		if(alpha[i]>=targetAlpha[i]){
	    			alpha[i]=targetAlpha[i];
	    		}
			}
		}
	}
    
    public void update(float delta) {
    	
    	this.delta=delta;
    	
    	// Scales the touch to a 480x800 space with the origin at the bottom, to match the button
    	// shapes.
    	x=Gdx.input.getX()*480f/Gdx.graphics.getWidth();
    	y=(Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
    	justTouched=Gdx.input.justTouched();
    	isTouched=Gdx.input.isTouched();
    	
    	// renderGame.delay must be below zero, so one press does not act twice; setting it to 0.2
    	// blocks the next press for a while.
    	if(Gdx.input.isKeyPressed(Input.Keys.BACK) && renderGame.delay<0){
    		dispose();
    		renderGame.delay=0.2f;
    		return;
    	}
    	
    	
    	setAlpha();
    	
    	
    	Gdx.graphics.getGL20().glClearColor(178/255f, 224/255f, 235/255f, 1);
    	Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
    	
    	
    	batch.begin();
    	
    	drawGame();
    	
    	if(instructions){
    		
    		batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
    		
			batch.draw(assets.blackR, 0, 0, 480, 800); 
			
			batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
    		
    		
    		// Play only starts the fade; the game keeps showing instructions until setAlpha brings
    		// the alpha to 0.
    		if(justTouched){
    			
    			if(playCircle.contains(x, y)){
    				
    				targetAlpha[ALPHA_INSTR]=0;
    				
    			}
    			
    			if(exitCircle.contains(x, y)){
    				
    				dispose();
    				
    				assets.loadInstructions(-1);
    				
    			}
    			
    		}
    		
    		
    		
    		batch.setColor(1, 1, 1, 1);
    		
			batch.end();
			
			
		}
    	else if(gameOver){

    		
    		batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
    		
			batch.draw(assets.blackR, 0, 0, 480, 800);
    			

			// The victory animation plays at 0.6 times real speed and shares the overlay's alpha
			// so it fades with it.
			victoryState.update(delta*0.6f);
			victoryState.apply(victorySkel);
			
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			
			renderer.draw(batch, victorySkel);
			
			
    		assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
    		assets.font.getData().setScale(1.3f);

			assets.font.draw(batch, Integer.toString(score),  0, 388, 405, Align.center, true);
    	
    		assets.font.setColor(1, 1, 1, 1);
			
    		// The record is raised here, on the game-over screen, and is saved to preferences only
    		// in dispose.
    		if( score>record){
    			record=score;
    		}
    		
    		if(justTouched){
    			
    			  				
    			if(playCircle.contains(x, y)){
    				
    				newGame(false, true);
    				targetAlpha[ALPHA_OVER]=0;
    				
    			}
    			
    			if(exitCircle.contains(x, y)){
    				
    				dispose();
    			}
    			
    		}
    		
    		batch.setColor(1, 1, 1, 1);
    		
			batch.end();
			
			
		}
    	else{
    		
    		// After a crash, input is ignored; the copter keeps the upward kick of 406 set at
    		// impact and gravity pulls it down until it reaches y 60, where the game-over screen
    		// opens.
    		if(crashed){
    			
    			// Gravity is added only while accY is above -800, so the fall speed stops near
    			// -800; from -799 one frame at 60 fps gives -811.6.
    			if(accY>-800)
        			accY+=GRAVITY*delta*60;
        		if(copterY>60)
        			copterY+=(accY)*delta;
        		
        		if(copterY<=60){
        			loadGameOver();
        		}
    			
    		}
    		else{

        		propCD-=delta;
        		
        		rotateHatPropeller();
        		
        		// Movement is rounded to whole units per frame; at 60 fps -305/60 = -5.08 rounds
        		// to -5 for poles and ground, and a third of that, -1.69, rounds to -2 for the
        		// background.
        		int pipeDTravel=MathUtils.round((speed)*delta);
        		int bkDTravel=MathUtils.round(speed*delta/3);
        		
        		pipe.x+=pipeDTravel;
        		pipe2.x+=pipeDTravel;
        		
        		// A pair that has fully left the screen at x -100 comes back at the right edge,
        		// 480, with a new random height.
        		if(pipe.x<=-100){
        			pipe.x=480;
        			pipe.y=-250+gen.nextFloat()*300;
        			clearedpipe=false;

        		}
        		
        		if(pipe2.x<=-100){
        			pipe2.x=480;
        			pipe2.y=-250+gen.nextFloat()*300;
        			clearedpipe=false;
        		}
        		
        		
        		updateBounds();
        		
        		
        		if(isTouched){
        			
        			if(renderGame.soundOn && propCD<=0){
        				propCD=0.1f;
                		assets.propS[gen.nextInt(3)].play();
                	}
        			
        			
        			renderGame.particles.setSmokePos(110, copterY+95);
        			
        			
        			// Lift is 16 per frame-equivalent against gravity's 12.6, so holding gives a
        			// net upward push of 3.4; there is no upper limit except the ceiling clamp
        			// below.
        			accY+=16*delta*60;
        			hatRotSpeed=50;
        		}
        		else if(accY>-800){
        			
            		accY+=GRAVITY*delta*60;
            		
        			// Once the screen is released, the propeller slows from 50 by 2 per frame back
        			// to its idle speed of 8.
        			if(hatRotSpeed>8){
                		hatRotSpeed-=2;
                		if(hatRotSpeed<8) hatRotSpeed=8;
                	}
        		}
        		
        		if(!isTouched){
        			renderGame.particles.removeSmoke();
        		}
        		
        			
        		
        		copterY+=(accY)*delta;
        		
        		// Ceiling at 710: the copter stops there and loses its upward speed.
        		if(copterY>710){
        			copterY=710;
        			accY=0;
        		}
        		
        		// A pair is cleared when its middle passes x 120; either pair can set the shared
        		// flag.
        		if((pipe.x+assets.w(assets.poleBottomR)/2<=120 || pipe2.x+assets.w(assets.poleBottomR)/2<=120) && !clearedpipe){
        			clearedpipe=true;
        			
        			if(renderGame.soundOn){
        				assets.coinS.play();
                	}
        			score+=5;
        			renderGame.coins+=5;
        			renderGame.bars.modifyFun(0.03f);
        			
        		}
        		
        		
        		
        		// Hitting any of the four pole rectangles, or dropping to y 70 or below, counts as
        		// a crash.
        		if(Intersector.overlaps(copterBounds, bottompipeBounds) || Intersector.overlaps(copterBounds, toppipeBounds) || Intersector.overlaps(copterBounds, bottompipe2Bounds) || Intersector.overlaps(copterBounds, toppipe2Bounds) || copterY<=70){
        			
        			accY=406;
        			
        			crashedT=1.5f;
        			crashed=true;
        			
        			renderGame.game.rumbleScreen(1, 5);
        			
        			hatRot=0.5f;
        			
        			if(renderGame.soundOn){
                		assets.treeS.play(0.8f);
                	}
        			
            	}
        		
        		
        		
        		ground0+=pipeDTravel;
        		ground1+=pipeDTravel;
        		
        		bk0+=bkDTravel;
        		bk1+=bkDTravel;
        		
        		// A tile that scrolls fully off the left edge jumps 960 ahead, behind the other
        		// tile.
        		if(ground0<=-480){
        			ground0+=960;
        		}
        		if(ground1<=-480){
        			ground1+=960;
        		}
        		if(bk0<=-480){
        			bk0+=960;
        		}
        		if(bk1<=-480){
        			bk1+=960;
        		}
    			
    		}
    
    		


    	}
    	
    }
    
    /**
     * Pole rectangles are 78 by 445, with the top one 660 up, which leaves a 215-unit gap; the
     * copter is a circle of radius 30 centered on its sprite.
     */
    public void updateBounds(){
    	
    	bottompipeBounds.set(pipe.x, pipe.y, 78, 445);
        toppipeBounds.set(pipe.x, pipe.y+660, 78, 445);
        
        bottompipe2Bounds.set(pipe2.x, pipe2.y, 78, 445);
        toppipe2Bounds.set(pipe2.x, pipe2.y+660, 78, 445);
        
        copterBounds.set(60+assets.w(assets.copterR)/2, copterY+assets.h(assets.copterR)/2, 30);
    	
    }
    
    /**
     * Opens the game-over screen at full opacity and starts the looping "Rain" animation from the
     * setup pose.
     */
    private void loadGameOver(){
		
		
		
		
		if(renderGame.soundOn){
    		assets.victoryS.play();
    	}
		
		
		
		gameOver=true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		
		alpha[ALPHA_OVER]=1;
    	targetAlpha[ALPHA_OVER]=1;
		
	}
    
    
    
}
