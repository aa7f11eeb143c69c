package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class BugGame {
	
	/**
	 * Indexes into alpha, targetAlpha and ALPHA_SPEED.
	 */
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	protected static final float EATING_VELOCITY = 0.07f;//rate at which a bug eats from your health bar
	protected static final float[] ALPHA_SPEED = {1, 2};//multiplied by delta
	public boolean active;//alive or not
	private int bugs;//how many bugs are currently in the game
	private int score, record;//player's score and (high)record
	private int bugsEating;//how many bugs have actually started eating
	private boolean instructions, gameOver, isTouched, justTouched;
	private float[] alpha = {1,0};//alpha for instructions and gameover respectively
	private float[] targetAlpha = {1,0};
	float spawnBugCD;//delay until the next bug spawns
	float delta, x, y;//delta is time between frames, x and y the position of the touch/cursor
	ArrayList bugArray = new ArrayList();//array that stores the live bugs in game
	ArrayList smashArray = new ArrayList();//the "bug smash" effects
	ArrayList smashToBeRemoved = new ArrayList();//queue for smash effects to be removed
	ArrayList toBeRemoved = new ArrayList();//queue for dead bugs to be removed. need to add to and remove from the above array to avoid concurrent modification
	Circle playCircle = new Circle(328, 211, 80);//for hit detection
	Circle exitCircle = new Circle(139, 211, 80);
	float health;//will be 0 when cookie is eaten
	Random gen = new Random();//random number generator
	RenderGame game;//class that calls this object and has the main game logic
	SpriteBatch batch;//libGDX
	AssetLoader assets;// loads all the game assets and defines getters for their dimensions
	SkeletonRenderer renderer;// renders skeletons from Spine
	
	/** Victory skeleton*/
	Skeleton victorySkel;
	AnimationState victoryState;
	
	BugGame(RenderGame game) {//constructor
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		renderer = new SkeletonRenderer();
		// Gives 0 when no record has been saved yet.
		record = game.prefs.getInteger("bug_record");//see if we already have a high score
		
		/** Victory skeleton*/
		victorySkel = new Skeleton(assets.portVictData);//load the skeleton data already loaded into AssetLoader's memory
		victorySkel.setX(240);//positions it in the center
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
	}
	
	public void dispose() {
		game.prefs.putInteger("bug_record", record);
		active = false;
		assets.loadBugGame(false);
		game.disposeMiniGame();
	}
	
	/** This renders the background, the cookie, the bugs, the smash effects, as well as the record and score */
	public void drawGame() {
    	// The background covers the whole view, so blending is not needed for it.
    	batch.disableBlending();
    	batch.draw(assets.bugBk, 0, 0, 480, 800);
		
		batch.enableBlending();
		//set the "health" background cookie
		int healthTex = 3 - MathUtils.round(health * 3);//3 is the highest rating (represents 3 frames of the cookie)
		// Health stays in 0..1, so the index runs 0..3. For example, health 1 gives frame 0,
		// health 0.5 gives 3 - round(1.5) = 1, and health 0 gives frame 3.
		batch.draw(assets.cookieR[healthTex], 240 - assets.w(assets.cookieR[healthTex]) / 2,  400 - assets.h(assets.cookieR[healthTex]) / 2, assets.w(assets.cookieR[healthTex]), assets.h(assets.cookieR[healthTex]));
		
		//draw the bugs
		for (Iterator i = bugArray.iterator(); i.hasNext();) {
			((Bug) i.next()).draw();
		}
		//draw the "smash"es of the bug
		for (Iterator i = smashArray.iterator(); i.hasNext();) {
			((Smash) i.next()).draw();
		}
	    //set font for record and score
		assets.font.getData().setScale(0.8f);	
		assets.font.setColor(1, 1, 1, 1);
		batch.draw(assets.recordR, 350, 14, assets.w(assets.recordR), assets.h(assets.recordR));//draw the background for record*
		batch.draw(assets.bugScoreR, 8, 14, assets.w(assets.bugScoreR), assets.h(assets.bugScoreR));//background for score*
		assets.font.draw(batch, Integer.toString(record), 203, 58, 410, Align.center, true);//record*
		assets.font.draw(batch, Integer.toString(score), 14, 58, 100, Align.center, true);//score*
		// update() begins the batch before calling this. The instructions and game-over branches
		// keep drawing and end the batch themselves.
		if (!instructions && !gameOver) {
			batch.end();
		}
	}
	
	public void eatFlowers() {
		if (bugsEating > 0) {
			// Each eating bug drains 0.07 health per second. One bug empties the cookie in about
			// 14 s, and seven bugs in about 2 s.
			health -= delta * bugsEating * EATING_VELOCITY;//if health reaches 0, the game is over
			if (health < 0) {
				health = 0;
				loadGameOver();
			}
		}
	}
	
	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		bugsEating = 0;
		bugs = 0;
		bugArray.clear();//empty the arrays
		toBeRemoved.clear();
		smashArray.clear();
		smashToBeRemoved.clear();
		score = 0;
		health = 1;//health of cookie to full
	}
	
	public void reset() {
		newGame(true, false);//set to instructions
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}


	/**
	 * Instructions fade at 1 per second and the game-over overlay at 2. Reaching a target of 0 is
	 * what leaves those states.
	 */
	public void setAlpha(){//handles alpha transitions. it'll iterate over both instructions and game over's alphas
		for (int i = 0; i < ALPHA_SPEED.length; i++) {
			if (targetAlpha[i] < alpha[i]) {//if it's < current alpha
				alpha[i] -= delta * ALPHA_SPEED[i];//decrease alpha
				if (alpha[i] <= targetAlpha[i]) {//make sure the decrease doesn't go too far
					alpha[i] = targetAlpha[i];
					if (i == ALPHA_INSTR) {//if the instructions have faded away
						assets.loadInstructions(-1);//unload them
						instructions = false;
					} 
					else if (i == ALPHA_OVER) {
						// newGame(false, true) keeps gameOver set while the overlay fades out.
						// Play resumes only here, once it is fully transparent.
						gameOver = false;
					}
				}
			}
			else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}

	public void spawnBug() {
		// The next spawn comes after 0.4 to 0.9 seconds.
		spawnBugCD = 0.4f + 0.5f * gen.nextFloat();
		
		// Bugs start 100 units outside one edge of the 480x800 view. Case 0 falls to the default,
		// which is the left side.
		float bugX = -100;//spawn bug points
		float bugY = gen.nextFloat() * 800;
		
		switch(gen.nextInt(4)) {//randomly choose one of four directional sides
		case 1: //Right side
			bugX = 580;
			break;
		case 2: //Top side
			bugX = gen.nextFloat() * 480;
			bugY = 900;
			break;
		case 3: //Bottom side
			bugX = gen.nextFloat() * 480;
			bugY = -100;
			break;
		default: //Left side
			break;
		}
		bugArray.add(new Bug(this, bugX, bugY));//spawn a bug by adding a new Bug class to the bug array
		bugs++;
	}                                      
                   
	public void update(float delta) {
		this.delta = delta;
		// Maps screen pixels to the 480x800 view, flipping y because input y grows downward. On a
		// 1080x1920 screen, a touch at (540, 960) gives (240, 400).
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();//getWidth() is the screen size
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();

		/** BACK FUNCTION **/
		if (Gdx.input.isKeyPressed(Keys.BACK) && !(game.delay >= 0)) {
			dispose();
			game.delay = 0.2f;
			return;
		}
		
		setAlpha();
		batch.begin();
		drawGame();
		if (instructions) {
	    	//fade from black
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
	    	batch.draw(assets.blackR, 0, 0, 480, 800);
	        batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
			if (justTouched){
				// This only starts the fade. Play begins when setAlpha brings the instructions
				// alpha to 0.
				if (playCircle.contains(x, y)) targetAlpha[ALPHA_INSTR] = 0;
				if (exitCircle.contains(x, y)) {
					dispose();
					assets.loadInstructions(-1);
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
		}
		else if (!gameOver) {//if not game over, spawn bugs, decrease health (if bugs present) and update existing bugs
			// bugs counts live bugs only, so fading corpses don't block spawns. At 7 the countdown
			// pauses.
			if (spawnBugCD >= 0 && bugs < 7) {//if time to spawn bug and less than 7 bugs present
				spawnBugCD -= delta;//time has to count down 
				if (spawnBugCD < 0) {//once it hits 0
					spawnBug();
				}
			}
			Object obj;//because can't remove directly from ArrayList while it's being iterated
			for (Iterator i = bugArray.iterator(); i.hasNext();) {
				obj = i.next();
				((Bug) obj).update();
				// The break allows at most one kill per tap. Bugs after it in the list skip their
				// update that frame.
				if (justTouched && ((Bug) obj).bounds.contains(x, y) && ((Bug) obj).alive) {
					smashArray.add(new Smash(this, x, y));
					if (game.soundOn) {
						if (gen.nextBoolean()) assets.bugDie0S.play(1);
						else assets.bugDie1S.play(1);
					}
					// Decrement before kill() so bugsEating keeps matching the live bugs on the
					// cookie.
					if (((Bug) obj).eating) bugsEating--;
					((Bug) obj).kill();
					break;
				}
				// Dead bugs lose 1 alpha per second, so they are removed about 1 s after the kill.
				if (!(((Bug) obj).alpha > 0)) {
					toBeRemoved.add(obj);
				}
			}
			
			eatFlowers();
			
			// Removal waits until iteration ends, because removing inside the loop would break the
			// iterator.
			if (toBeRemoved.size() > 0) {
				for (Iterator i = toBeRemoved.iterator(); i.hasNext();) {
					bugArray.remove(i.next());
				}
				toBeRemoved.clear();
			}
			
			//bug "smash"es
			Object smObj;
			for (Iterator i = smashArray.iterator(); i.hasNext();) {
				smObj = i.next();
				((Smash) smObj).update();
				if (!(((Smash) smObj).alpha > 0)) {
					smashToBeRemoved.add(smObj);
				}
			}
			if (smashToBeRemoved.size() > 0) {
				for(Iterator j = smashToBeRemoved.iterator(); j.hasNext();) {
					smashArray.remove(j.next());
				}
				smashToBeRemoved.clear();
			}
		}
		else {
			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			
			// The victory animation plays at 0.6 of real time.
			victoryState.update(0.6f * delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);
						
			assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
			assets.font.setColor(1, 1, 1, 1);
			
			// The record is only raised here. It is written to preferences in dispose().
			if (score > record) {
				record = score;
			}
			if (justTouched){
				if (playCircle.contains(x, y)) {
					newGame(false, true);//new game, changes into gameover state
					targetAlpha[ALPHA_OVER] = 0;
				}
				if (exitCircle.contains(x, y)){
					dispose();
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
		}
	}
	
	/**
	 * The overlay appears at full alpha at once, with no fade-in.
	 */
	private void loadGameOver() {
		if (game.soundOn) assets.victoryS.play();
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}
	
	class Bug{
		boolean alive;//did we dispatch it yet
		boolean eating;//flag for eating: has it started eating the cookie yet
		float alpha = 1;
		float angleToFly;
		float speed;
		Vector2 pos = new Vector2();//position x and y
		Circle bounds = new Circle();//for hit testing
		Skeleton skeleton;
		AnimationState animState;
		
		Bug(BugGame b, float x, float y) {
			skeleton = new Skeleton(b.assets.bugData);
			alive = true;
			pos.set(x, y);
            skeleton.setX(pos.x);
            skeleton.setY(pos.y);
            animState = new AnimationState(new AnimationStateData(b.assets.bugData));
			animState.setAnimation(0, "animation", true);
			switch (b.gen.nextInt(3)) {
			case 0: skeleton.setSkin("Purple");
				break;
			case 1: skeleton.setSkin("Green");
				break;
			case 2: skeleton.setSkin("Red");
				break;
			}
			skeleton.setSlotsToSetupPose();
	        // Adding pi turns the angle from the center toward the bug into the heading from the
	        // bug toward (240, 400). A bug at (-100, 400) gets atan2(0, -340) + pi = 2pi and flies
	        // right.
	        angleToFly = MathUtils.atan2(y - 400, x - 240) + 3.141593f;
			// 57.295776 converts radians to degrees.
			skeleton.getRootBone().setRotation(57.295776f * angleToFly);//set flying angle
	        skeleton.updateWorldTransform();
			bounds.set(pos.x, pos.y, 45);
			// Speed is 130 to 319 units per second.
			speed = b.gen.nextInt(190) + 130;
		}
		
		public void draw() {
			animState.apply(skeleton);
			skeleton.updateWorldTransform();
			skeleton.getColor().set(1, 1, 1, alpha);
        	renderer.draw(batch, skeleton);
		}
		
		/**
		 * Each kill gives 2 coins, 2 points and 0.03 fun.
		 */
		public void kill() {
			bugs--;
			alive = false;
			game.coins += 2;
			score += 2;
			game.bars.modifyFun(0.03f);
		}

		public void update() {
			// A killed bug stays put and fades out over 1 second.
			if (!alive) alpha -= delta;
			else {
				// The wing animation runs at normal rate when speed is 200.
				animState.update(delta * speed / 200);
				// A bug stops within 60 units of the cookie center and is counted as eating
				// exactly once.
				if (pos.dst(240, 400) > 60) {
					//if not touching the "cookie", move at an angle towards cookie
					pos.x += MathUtils.cos(angleToFly) * delta * speed;
					pos.y += MathUtils.sin(angleToFly) * delta * speed;
				}
				else if (!eating) {
					eating = true;
					bugsEating++;
				}
				bounds.set(pos.x, pos.y, 45);
				skeleton.setX(pos.x);
				skeleton.setY(pos.y);
			}
		}
	}
	
	class Smash {
		Vector2 pos = new Vector2();//target hit spot x and y
		TextureRegion texture;
		float alpha;
		
		Smash(BugGame b, float x, float y) {
			texture = b.assets.smackR;
			pos.set(x, y);
			alpha = 1;
		}
		
		public void draw() {
			batch.setColor(1, 1, 1, alpha);
			batch.draw(texture, pos.x - assets.w(texture) / 2, pos.y - assets.h(texture) / 2, assets.w(texture), assets.h(texture));
			batch.setColor(1, 1, 1, 1);
		}
		
		public void update() {
			alpha -= delta;//dissipate
			// Clamping to 0 makes the removal check in update() fire.
			if (alpha < 0) alpha = 0;
		}
	}
}
