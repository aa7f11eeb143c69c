/*
 * Animates and draws a virtual pet with a libGDX SpriteBatch, and uses a Spine skeleton for its
 * egg stage. update(delta) stores the frame time, then advances the mouth, the shirt fade, the eye
 * movement, the jump, the sparkles and the food crumbs. draw() then paints the layers back to
 * front: body, mouth, pupils, eyelids or egg, glasses worn below the shirt, shirt, hat, glasses
 * worn on top, sparkle, sleep Zs and crumbs. Most layers add jumpY so the figure rises as one
 * piece. Several draw methods also advance their own timers using the delta stored by update, so
 * update must run before draw in each frame.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import java.util.Random;

public class Moy {
	
	/**
	 * When set, and a shirt is worn on the real pet, drawShirt adds two dirt sprites;
	 * washedClothes clears it.
	 */
	boolean dirty;
	/**
	 * While true, draw() paints only the egg skeleton and the hint hand; setEgg sets it and hatch
	 * clears it.
	 */
	boolean egg;
	/**
	 * True from hatch() until the Spine event whose name contains "hatched" fires; meanwhile the
	 * egg is painted over the pet's face in place of the eyelids.
	 */
	boolean hatching;
	
	boolean jumping;
	/**
	 * Vertical offset in pixels added to the body, face and clothing draws; updateJumping clamps
	 * it at 0 from below.
	 */
	private float jumpY;
	/**
	 * Upward speed in pixels per second; it falls by 660 per second on every update, whether or
	 * not a jump is running.
	 */
	private float jumpVel;
	/**
	 * Tap cooldown in seconds; tapMoy ignores taps until it has counted down to zero or below.
	 */
	private float jumpSoundT;

	/**
	 * True while a chew or whistle cycle runs; drawMouth then scales the mouth sprite by mouthY
	 * instead of using the mood sprites.
	 */
	boolean eating;
	/**
	 * Number of mouth strokes to count; updateMouth ends eating only at a closed end once
	 * chewCounter reaches it.
	 */
	private int timesToChew;
	private float chewSpeed;
	private int chewCounter;
	private int chewTimer;
	/**
	 * Vertical scale of the chewing mouth, swinging between 0.2 (closed) and 1 (open).
	 */
	private float mouthY;
	/**
	 * Phase in degrees for the idle mouth pulse; it grows by 80 per second, so one pulse lasts 4.5
	 * s.
	 */
	private float mouthDeg;
	/**
	 * Vertical scale of the yawn sprite, equal to sin(yawnDeg); the yawn sprite is shown while it
	 * is above 0.1.
	 */
	private float mouthYawn;
	private float yawnDeg;
	/**
	 * Stroke direction for updateMouth: true means the mouth is opening toward 1, false means it
	 * is closing toward 0.2.
	 */
	boolean openMouth;
	
	/**
	 * Seconds left before the next yawn; it only counts down while energy is low, the light is on
	 * and no yawn is running.
	 */
	private float yawnT = 5f;
	/**
	 * Seconds left before the next whistle; it restarts at a random value from 15 to 40 s.
	 */
	private float whistleT = 7f;
	private boolean yawn;
	
	protected static final int MOUTH_HAPPY = 0;
	protected static final int MOUTH_YAWN = 1;
	/**
	 * Chooses the sprite used while eating: the grin for MOUTH_HAPPY or the narrowed yawn sprite
	 * for MOUTH_YAWN.
	 */
	private int openMouthType;
	
	protected static final float GRAVITY = 0;

	/**
	 * Countdown that runs only while happiness is above 3; the grin shows while it is below 3, so
	 * the grin appears for about the last 3 s of each 12 to 20 s cycle.
	 */
	private float superHappyT;
	
	/**
	 * eyeT counts the seconds since the last random gaze target, eyeCD is how long to wait before
	 * the next one, and eyeTouchedT counts the seconds since the screen was last touched.
	 */
	private float eyeT;
	private float eyeCD;
	private float eyeTouchedT;
	
	/**
	 * Current and target shirt opacity; updateShirtAlpha moves the current value toward the target
	 * at 1 unit per second.
	 */
	float shirtAlpha = 1f;
	float shirtTargetAlpha =1f;
	/**
	 * Sparkle flashes left; updateShirtAlpha sets it to 15 when a washed shirt has fully faded
	 * back in, and each fade-out of a flash takes one away.
	 */
	private float timesToShine;
	private boolean shineUp;
	private float shineX;
	private float shineY;
	/**
	 * Sparkle opacity, rising and falling between 0 and 1; shineUp gives its direction, and
	 * shineX, shineY and shineScale are re-picked each time it reaches 0.
	 */
	private float shineA;
	private float shineScale;
	
	/**
	 * Frame time stored by update and read by every timer in the draw and update methods.
	 */
	private float delta;
	Random gen = new Random();
	
	/**
	 * Heights of three sleep Zs, spread about 66.6 px apart across the 500 to 700 band so they
	 * rise in a staggered column.
	 */
	private float sleepZY[] = {500, 566.6f, 633.19995f};
	/**
	 * Sway phases 120 degrees apart, so the three Zs never swing in step.
	 */
	private float sleepZDeg[] = {0,120,240};
	
	/**
	 * Seconds until the next blink; the closed eyelid is drawn while it is at or below 0.22, which
	 * gives a blink of about 0.22 s.
	 */
	float lidT;
	/**
	 * Phase and scale for the pulsing hand drawn over the egg.
	 */
	private float handDeg;
	private float handScale;
	
	/**
	 * Left pupil: eye is where it is drawn now, eye_origin is its rest centre and target_eye is
	 * where it is easing toward.
	 */
	Vector2 eye = new Vector2(176.5f,384.5f);
	Vector2 eye_origin = new Vector2(eye.x,eye.y);
	Vector2 target_eye = new Vector2(eye.x, eye.y);
	/**
	 * Right pupil vectors; the right eye sits 127 px to the right of the left one (303.5 - 176.5),
	 * and moveEyes keeps that offset between the two targets.
	 */
	Vector2 eye_right = new Vector2(303.5f,384.5f);
	Vector2 eye_origin_right = new Vector2(eye_right.x,eye_right.y);
	Vector2 target_eye_right = new Vector2(eye_right.x,eye_right.y);
	
	RenderGame renderGame;
	StatusBars bars;
	AssetLoader assets;
	SpriteBatch batch;

	/**
	 * Table of 16 body tints indexed by body number; body numbers from 16 up use the striped
	 * sprite and reuse the same tints after subtracting 16.
	 */
	protected static float BDY_COL[][] = null;
	
	protected static float COLOR_BLACK[] = null;
	protected static float COLOR_BLUE[] = null; 
	protected static float COLOR_BROWN[] = null; 
	protected static float COLOR_DARK_BROWN[] = null; 
	protected static float COLOR_GRAY[] = null;
	protected static float COLOR_GREEN[] = null;
	protected static float COLOR_LIME[] = null;
	protected static float COLOR_MINT[] = null; 
	protected static float COLOR_ORANGE[] = null;
	protected static float COLOR_PINK[] = null;
	protected static float COLOR_PURPLE[] = null;
	protected static float COLOR_RED[] = null; 
	protected static float COLOR_SKY[] = null; 
	protected static float COLOR_TEAL[] = null; 
	protected static float COLOR_WINE[] = null; 
	protected static float COLOR_YELLOW[] = null;

	/**
	 * Parallel ten-entry tables: entry i of timesOpenMouth pairs a stroke count with entry i of
	 * speedOpenMouth.
	 */
	protected static int[] timesOpenMouth = new int[]{4, 4, 2, 10, 2, 4, 2, 2, 2, 2};
	protected static float[] speedOpenMouth = new float[]{1.1f, 1.0f, 0.8f, 1.0f, 1.0f, 1.1f, 1.0f, 1.0f, 1.0f, 1.3f};
	
	static {
		// RGB components in the 0 to 1 range that SpriteBatch.setColor expects.
		COLOR_PURPLE = new float[]{0.6666f, 0.529411f, 0.870588f};
		COLOR_PINK = new float[]{0.913725f, 0.686275f, 0.866667f};
		COLOR_MINT = new float[]{0.68627f, 0.913725f, 0.77647f};
		COLOR_GREEN = new float[]{0.552941f, 0.827451f, 0.372549f};
		COLOR_RED = new float[]{0.827451f, 0.372549f, 0.372549f};
		COLOR_YELLOW = new float[]{1.0f, 0.901961f, 0.501961f};
		
		COLOR_BLACK = new float[]{0.2f, 0.2f, 0.2f};
		COLOR_BLUE = new float[]{0.372549f, 0.552941f, 0.827451f};
		COLOR_BROWN = new float[]{0.780392f, 0.6f, 0.356863f};
		COLOR_WINE = new float[]{0.627451f, 0.172549f, 0.352941f};
		COLOR_TEAL = new float[]{0.0f, 0.501961f, 0.501961f};
		COLOR_ORANGE = new float[]{1.0f, 0.6f, 0.333333f};
		COLOR_SKY = new float[]{0.686275f, 0.776471f, 0.913725f};
		COLOR_DARK_BROWN = new float[]{0.470588f, 0.266667f, 0.129412f};
		COLOR_LIME = new float[]{0.898039f, 1.0f, 0.501961f};
		COLOR_GRAY = new float[]{0.8f, 0.8f, 0.8f};
		
		// The order here fixes the body colour numbers: 0 is purple, 5 is yellow, 15 is gray, and
		// 16 to 31 repeat the same list.
		BDY_COL = new float[][]{
			COLOR_PURPLE,
			COLOR_PINK,
			COLOR_MINT,
			COLOR_GREEN,
			COLOR_RED,
			COLOR_YELLOW,
			COLOR_BLACK,
			COLOR_BLUE,
			COLOR_BROWN,
			COLOR_WINE,
			COLOR_TEAL,
			COLOR_ORANGE,
			COLOR_SKY,		
			COLOR_DARK_BROWN,
			COLOR_LIME,
			COLOR_GRAY			
		};
	}
	
	/**
	 * Keeps RenderGame's bars, assets and batch references as they are at construction, so those
	 * must be set on RenderGame first; a later replacement there is not seen here.
	 */
	public Moy(RenderGame mg) {
		renderGame = mg;
		bars = mg.bars;
		assets = mg.assets;
		batch = mg.batch;
	}
	
	/**
	 * Layer order matters because each draw paints over the earlier ones; for example the hat
	 * covers the shirt, and glasses from drawGlasses cover the hat.
	 */
	public void draw() {
		if (egg) drawEgg();
		else {
			drawMoy(renderGame.body);			
			drawMouth(bars.energy, bars.hunger, bars.happiness);
			drawPupils(renderGame.pupils, bars.health);			
			// During hatching, the egg animation covers the pupils and mouth and the eyelids are
			// skipped; clothing and glasses are still painted over it.
			if(hatching) drawEgg();
			else drawEyeLids(renderGame.body,bars.energy);
			drawEyebrows(renderGame.glasses,renderGame.glassesColor);
			drawShirt(renderGame.shirt,renderGame.shirtColor,true);
			drawHat(renderGame.hat, renderGame.hatColor);
			drawGlasses(renderGame.glasses,renderGame.glassesColor);
			if (timesToShine>0) drawShine();
			// Sleep Zs are drawn, and advanced, only in the dark.
			if (!renderGame.lightOn) drawSleepZ();
			// The Array is untyped, so each element is cast back to Crumble; the crumbs come last
			// so they stay in front of everything else.
			for (Object f: crumble) ((Crumble)f).draw();
		}
	}

	/**
	 * In the dark both lids stay closed and dimmed to 70%. With the light on, the lids close while
	 * lidT is at or below 0.22, show sleepy lids when energy is under 0.3, and otherwise draw
	 * nothing so the eyes stay open. The blink timer only runs while the light is on.
	 */
	public void drawEyeLids(int body,float energy) {
		float sy = 362;
		float x_right = 254;
		float x_left = 127;
		float cy = 336;
		float a = 1f;
		
		if (!renderGame.lightOn) {		
			setBodyColor(body, 0.7f);
			batch.draw(assets.eyelid_closedR,x_left,jumpY+cy, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
			batch.draw(assets.eyelid_closedR,x_right, jumpY+cy, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
		}
		else {
			setBodyColor(body, a);
			if(lidT<=0.22f){
				//closed eyes
				batch.draw(assets.eyelid_closedR,x_left,jumpY+cy, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
				batch.draw(assets.eyelid_closedR,x_right, jumpY+cy, assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
			}
			else if (energy<0.3f) {
					//sleepy eyes, the right one mirrored
					batch.draw(assets.eyelid_sleepyR,x_left,jumpY+sy, assets.w(assets.eyelid_sleepyR), assets.h(assets.eyelid_sleepyR));
					// A negative width mirrors the sleepy lid, so it extends leftward from x 354
					// and forms the right eye.
					batch.draw(assets.eyelid_sleepyR,354, jumpY+sy, -assets.w(assets.eyelid_sleepyR), assets.h(assets.eyelid_sleepyR));					
			}
			batch.setColor(a, a, a, a);
			lidT -=delta;
			// After a blink the next blink is set 2.2 to 6.2 s away. Because lidT starts at 0, the
			// first lit frame shows a blink and then reschedules.
			if(!(lidT>=0)) lidT = 2.2f+gen.nextFloat()*4;
		}
	}
	
	/**
	 * Draws only the glasses items with numbers 0, 1, 2, 7, 8 and 9, which sit under the shirt;
	 * drawGlasses draws the other numbers above the hat. A colour of -1 leaves the sprite
	 * untinted, and darkness scales the tint to 70%.
	 */
	public void drawEyebrows(int glasses, int glassesColor) {
		float a = 1f;
		if (glassesColor > -1) {
			if (renderGame.lightOn) batch.setColor(Shop.ITEM_COLORS[glassesColor][0], Shop.ITEM_COLORS[glassesColor][1], Shop.ITEM_COLORS[glassesColor][2], a);
			else batch.setColor(Shop.ITEM_COLORS[glassesColor][0]*0.7f, Shop.ITEM_COLORS[glassesColor][1]*0.7f, Shop.ITEM_COLORS[glassesColor][2]*0.7f, a);
		}
		else {
			if (renderGame.lightOn) batch.setColor(a,a,a,a);
			else batch.setColor(0.7f,0.7f,0.7f, a);
		}
		
		// Each item has its own hand-set position so sprites of different sizes line up on the
		// face; any number not listed draws nothing here.
		if (glasses==0) {
			batch.draw(assets.glassesR[glasses], 109,380+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==1) {
			batch.draw(assets.glassesR[glasses], 111,326+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==2) {
			batch.draw(assets.glassesR[glasses], 108,384+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==7) {
			batch.draw(assets.glassesR[glasses], 107,415+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==8) {
			batch.draw(assets.glassesR[glasses], 105,407+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==9) {
			batch.draw(assets.glassesR[glasses], 246,337+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
	}
	
	/**
	 * Draws the glasses numbers 3, 4, 5, 6, 10, 11 and 12 after the hat, using the same tint rules
	 * as drawEyebrows.
	 */
	public void drawGlasses(int glasses, int glassesColor) {
		float cy = 332;
		float a = 1f;
		if (glassesColor > -1) {
			if (renderGame.lightOn) batch.setColor(Shop.ITEM_COLORS[glassesColor][0], Shop.ITEM_COLORS[glassesColor][1], Shop.ITEM_COLORS[glassesColor][2], a);
			else batch.setColor(Shop.ITEM_COLORS[glassesColor][0]*0.7f, Shop.ITEM_COLORS[glassesColor][1]*0.7f, Shop.ITEM_COLORS[glassesColor][2]*0.7f, a);
		}
		else {
			if (renderGame.lightOn) batch.setColor(a,a,a,a);
			else batch.setColor(0.7f,0.7f,0.7f, a);
		}
		
		if (glasses==3) {
			batch.draw(assets.glassesR[glasses], 103.5f,322+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==4) {
			batch.draw(assets.glassesR[glasses], 125,jumpY+cy, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==5) {
			batch.draw(assets.glassesR[glasses], 120,jumpY+cy, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==6) {
			batch.draw(assets.glassesR[glasses], 122,335+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==10) {
			batch.draw(assets.glassesR[glasses], 214,342+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==11) {
			batch.draw(assets.glassesR[glasses], 119,331+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
		else if (glasses==12) {
			batch.draw(assets.glassesR[glasses], 117,330+jumpY, assets.w(assets.glassesR[glasses]), assets.h(assets.glassesR[glasses]));
		}
	}
	
	/**
	 * Places hats 0 to 26 and the special hats 100 to 104 at hand-set positions, tinted like the
	 * glasses, and resets the batch to opaque white at the end; other numbers draw nothing.
	 */
	public void drawHat(int hat, int hatColor) {
		float a = 1f;
		if (hatColor>-1) {
			if (renderGame.lightOn) batch.setColor(Shop.ITEM_COLORS[hatColor][0], Shop.ITEM_COLORS[hatColor][1], Shop.ITEM_COLORS[hatColor][2], a);
			else batch.setColor(Shop.ITEM_COLORS[hatColor][0]*0.7f, Shop.ITEM_COLORS[hatColor][1]*0.7f, Shop.ITEM_COLORS[hatColor][2]*0.7f, a);
		}
		else {
			if (renderGame.lightOn) batch.setColor(a,a,a,a);
			else batch.setColor(0.7f,0.7f,0.7f, a);
		}
		
		if (hat==0) {
			batch.draw(assets.hatR[hat], 113,420+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==1) {
			batch.draw(assets.hatR[hat], 87,399+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==2) {
			batch.draw(assets.hatR[hat], 95,435+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==3) {
			batch.draw(assets.hatR[hat], 60,329+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}	
		else if(hat==4) {
			batch.draw(assets.hatR[hat], 61,331+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==5) {
			batch.draw(assets.hatR[hat], 102,305+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==6) {
			batch.draw(assets.hatR[hat], 52,309+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==7) {
			batch.draw(assets.hatR[hat], 123,294+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==8) {
			batch.draw(assets.hatR[hat], 120,409+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==9) {
			batch.draw(assets.hatR[hat], 128,408+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==10) {
			batch.draw(assets.hatR[hat], 92,413+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==11) {
			batch.draw(assets.hatR[hat], 130,jumpY+440, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==12) {
			batch.draw(assets.hatR[hat], 105,446+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==13) {
			batch.draw(assets.hatR[hat], 80,jumpY+274, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==14) {
			batch.draw(assets.hatR[hat], 121,jumpY+413, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==15) {
			batch.draw(assets.hatR[hat], 117,jumpY+403, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==16) {
			batch.draw(assets.hatR[hat], 117,jumpY+303, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==17) {
			batch.draw(assets.hatR[hat], 94,430+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==18) {
			batch.draw(assets.hatR[hat], 121,jumpY+428, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==19) {
			batch.draw(assets.hatR[hat], 65,258+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==20) {
			batch.draw(assets.hatR[hat], 131,330+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==21) {
			batch.draw(assets.hatR[hat], 80,jumpY+387, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==22) {
			batch.draw(assets.hatR[hat], 118,411+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==23) {
			batch.draw(assets.hatR[hat], 106.5f,414+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==24) {
			batch.draw(assets.hatR[hat], 148,428+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==25) {
			batch.draw(assets.hatR[hat], 119,416+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==26) {
			batch.draw(assets.hatR[hat], 130,jumpY+460, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}

		// Special hats
		else if(hat==100) {
			batch.draw(assets.hatR[hat], 102,288+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==101) {
			batch.draw(assets.hatR[hat], 86,288+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==102) {
			batch.draw(assets.hatR[hat], 40,289+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==103) {
			batch.draw(assets.hatR[hat], 39,291+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		else if(hat==104) {
			batch.draw(assets.hatR[hat], 67,254+jumpY, assets.w(assets.hatR[hat]), assets.h(assets.hatR[hat]));
		}
		
		batch.setColor(a, a, a, a);
	}
	
	/**
	 * Tints the body with the chosen colour, dimmed to 70% in the dark, then draws both eye whites
	 * untinted so they stay white whatever the body colour is.
	 */
	public void drawMoy(int body) {
		float x = 100.5f;
		float cy = 250;
		float a = 1f;
			
		if(!renderGame.lightOn) setBodyColor(body,0.7f);
		else setBodyColor(body, a);
		// Body numbers under 16 use the plain sprite and higher numbers use the striped one;
		// setBodyColor applies the matching tint.
		if (body<16) batch.draw(assets.bodyR, x, jumpY+cy, assets.w(assets.bodyR), assets.h(assets.bodyR));
		else batch.draw(assets.bodyStripesR, x, jumpY+cy, assets.w(assets.bodyStripesR), assets.h(assets.bodyStripesR));
		
		batch.setColor(a,a,a,a);
		
		float y = 335;
		
		float x_right = 254;
		float x_left = 127;
		batch.draw(assets.eyeR, x_left,jumpY+y, assets.w(assets.eyeR), assets.h(assets.eyeR));
		batch.draw(assets.eyeR, x_right, jumpY+y, assets.w(assets.eyeR), assets.h(assets.eyeR));
	}

	
	/**
	 * Each shirt number moves the base point (100, 250) by its own amounts so the sprite fits the
	 * body; for example shirt 2 lands at x 71 and y 236 + jumpY. Opacity comes from shirtAlpha,
	 * which produces the washing fade. realMoy controls whether dirt is added.
	 */
	public void drawShirt(int shirt, int shirtColor, boolean realMoy) {
		float x = 100;
		float cy = 250;
		float a = 1f;
		
		if (shirtColor>-1) {
			if (renderGame.lightOn) batch.setColor(Shop.ITEM_COLORS[shirtColor][0], Shop.ITEM_COLORS[shirtColor][1], Shop.ITEM_COLORS[shirtColor][2], shirtAlpha);
			else batch.setColor(Shop.ITEM_COLORS[shirtColor][0]*0.7f, Shop.ITEM_COLORS[shirtColor][1]*0.7f, Shop.ITEM_COLORS[shirtColor][2]*0.7f, shirtAlpha);
		}
		else {
			if (renderGame.lightOn) batch.setColor(a,a,a,shirtAlpha);
			else batch.setColor(0.7f,0.7f,0.7f, shirtAlpha);
		}
		
		if(shirt==0) {
			x = x+1;
			float shiftY = -0;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==1) {
			float shiftY = -0;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==2) {
			x = x-29;
			float shiftY = -14;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==3) {
			x = x-2;
			float shiftY = -5;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==4) {
			x = x-13;
			float shiftY = -18;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==5) {
			x = x-1;
			float shiftY = -20;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==6) {
			float shiftY = -21;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==7) {
			x = x-31;
			float shiftY = -27;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==8) {
			x = x-1;
			float shiftY = -9;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==9) {
			x = x-20;
			float shiftY = -23;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==10) {
			x = x-20;
			float shiftY = -10;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==11) {
			x = x-6;
			float shiftY = -10;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==12) {
			float shiftY = -12;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==13) {
			x  = x+1;
			float shiftY = -1;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==14) {
			x = x-21;
			float shiftY = -12;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==15) {
			x = x-11;
			float shiftY = -10;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==16) {
			x = x-27;
			float shiftY = -4;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==17) {
			float shiftY = -10;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==18) {
			x = x-17;
			float shiftY = -14;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==19) {
			x = x-11;
			float shiftY = -22;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==20) {
			x = x-10;
			float shiftY = -18;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==21) {
			x = x+1;
			float shiftY = -20;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==22) {
			x = x-21;
			float shiftY = -20;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==23) {
			x = x-20;
			float shiftY = -18;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==24) {
			x = x-46;
			float shiftY = -30;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==25) {
			x = x-14;
			float shiftY = -4;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==26) {
			x = x-21;
			float shiftY = -14;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==27) {
			x = x-15;
			float shiftY = -36;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==28) {
			x = x-13;
			float shiftY = -25;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==29) {
			x = x-25;
			float shiftY = -15;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==30) {
			x = x-17;
			float shiftY = 0;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==31) {
			x = x-8;
			float shiftY = -11;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==32) {
			x = x-17;
			float shiftY = -20;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==33) {
			x = x-2;
			float shiftY = -5;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==34) {
			x = x-17;
			float shiftY = -18;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==35) {
			x = x-6;
			float shiftY = -15;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==36) {
			float shiftY = 0;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==37) {
			x = x+1;
			float shiftY = -3;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==38) {
			x = x-6;
			float shiftY = -10;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==39) {
			x = x-21;
			float shiftY = -8;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==40) {
			x = x-9;
			float shiftY = -6;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==41) {
			x = x-4;
			float shiftY = -2;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==42) {
			x = x+2;
			float shiftY = -2;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		
		// Special shirts
		else if(shirt==100) {
			x = x+1;
			float shiftY = -11;
			batch.draw(assets.shirtR[shirt], x,shiftY+cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==101) {
			x = x-48;
			float shiftY = -41;
			batch.draw(assets.shirtR[shirt], x,cy+shiftY+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		else if(shirt==102) {
			x = x-55;
			float shiftY = -48;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
			// Shirts 102 and 103 also draw flying hearts through the shop's clothes view, passing
			// jumpY so the hearts follow the jump.
			renderGame.shop.iapClothes.drawHearts(assets.flyingHeartRedR, -45+jumpY ,0);
		}
		else if(shirt==103) {
			x = x-27;
			float shiftY = -32;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
			renderGame.shop.iapClothes.drawHearts(assets.flyingHeartPurpleR, -45+jumpY ,0);
		}
		else if(shirt==104) {
			x = x-49;
			float shiftY = -31;
			cy = cy+shiftY;
			batch.draw(assets.shirtR[shirt], x,cy+jumpY, assets.w(assets.shirtR[shirt]), assets.h(assets.shirtR[shirt]));
		}
		
		//draw dirt
		if (shirt>-1&&dirty&&realMoy) {
	    	// Only reached when a shirt is worn (shirt > -1), dirty is set and realMoy is true;
	    	// the dirt sits at the fixed points (130, 270) and (270, 270), moves with the jump,
	    	// and ignores the per-shirt offsets.
	    	float dirtX ;
	    	float dirtY ;
		    	dirtX = 130;
				dirtY = 270;
	    	batch.draw(assets.moyDirtR[0], dirtX,dirtY+jumpY, assets.w(assets.moyDirtR[0])*1f, assets.h(assets.moyDirtR[0])*1f);
		    	dirtX = 270;
				dirtY = 270;
	    	batch.draw(assets.moyDirtR[1], dirtX,dirtY+jumpY, assets.w(assets.moyDirtR[1])*1f, assets.h(assets.moyDirtR[1])*1f);
		}
	}
	
	/**
	 * Starts the one-shot "Hatch" animation on track 0 of the egg state created by setEgg, so
	 * setEgg must have run first. It sets egg to false and hatching to true at once; the listener
	 * then clears hatching, names the pet and plays a success sound when an event whose name
	 * contains "hatched" arrives. Each call attaches one more listener to the same state.
	 */
	public void hatch() {
		if(renderGame.soundOn) assets.hatchS.play();
		eggState.setAnimation(0, "Hatch", false);
	   	eggState.addListener(new AnimationState.AnimationStateAdapter() {
		    @Override
		    public void event (AnimationState.TrackEntry entry, Event event){
				if (event.getData().getName().contains("hatched")) {
		    		hatching = false;
		    		renderGame.setName(true);
		    		if(renderGame.soundOn) assets.successS.play(0.4f);
		    	}
		    }
	   	});
	   	egg = false;
	   	hatching = true;
	}
	
	/**
	 * For 3 s after the last touch, the pupils look toward the finger; after that they drift to
	 * random points. In both modes each pupil moves 5% of the remaining distance per frame, so the
	 * easing speed depends on the frame rate.
	 */
	public void moveEyes() {
		
		if(Gdx.input.isTouched()) eyeTouchedT = 0;
		eyeTouchedT += delta;
		
		//follow the touch
		if(eyeTouchedT<3) {
			// Converts the touch to a 480 x 800 space with y flipped, and takes atan2 of eye minus
			// touch; adding pi turns this into the direction from eye to touch, and 57.295776
			// converts it to degrees. For a touch straight to the right, atan2(0, negative) = pi,
			// the angle is 360, and the target is 15 px right of the eye.
			float angle = 57.295776f * (3.141593f+MathUtils.atan2(eye_origin.y-(Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight(), eye_origin.x-Gdx.input.getX()*480f/Gdx.graphics.getWidth()));

			// target around the eye origin
			double target_eye_x = eye_origin.x + 15*Math.cos(Math.toRadians(angle));
			double target_eye_y = eye_origin.y + 15*Math.sin(Math.toRadians(angle));
			target_eye.set((float)target_eye_x,(float)target_eye_y);
			eye.lerp(target_eye,  0.05f);

			// right eye target follows the left eye target
			target_eye_right.set((float)target_eye_x+127,(float)target_eye_y);
			eye_right.lerp(target_eye_right, 0.05f);
		}
		// random
		else {
			eyeT += delta;
			if (eyeT>eyeCD) {
				eyeT = 0;
				// The next random glance comes 1.5 to 4 s later, at a random angle and up to 15 px
				// from the rest centre.
				eyeCD = gen.nextFloat()*2.5f+1.5f;
				int angle = gen.nextInt(360);
				float radius = gen.nextFloat()*15;
				double target_eye_x = eye_origin.x + Math.cos(Math.toRadians(angle))*radius;
				double target_eye_y = eye_origin.y + Math.sin(Math.toRadians(angle))*radius;
				target_eye.set((float)target_eye_x,(float)target_eye_y);
			}
			eye.lerp(target_eye,  0.05f);
			target_eye_right.x = target_eye.x+127;
			target_eye_right.y = target_eye.y;
			eye_right.lerp(target_eye_right, 0.05f);
		}
	}

	/**
	 * Starts a chew cycle from a fully open mouth that closes first. A times of 0 leaves the
	 * current cycle running, but the sprite type still switches.
	 */
	public void openMouth(int times, float speed, int type) {
		openMouthType = type;
		
		if (times!=0) {
			openMouth = false;
			chewCounter = 0;
			timesToChew = times;
			chewSpeed = speed;
			mouthY = 1f;
			chewTimer = 0;
			eating = true;
		}
	}
	
	/**
	 * Must run before any egg drawing or hatch(), because it creates eggSkel and eggState; the egg
	 * is placed at (240, 285) and loops "Shake".
	 */
	public void setEgg() {
		egg = true;
		eggSkel = new Skeleton(assets.eggData);
		eggSkel.setX(240);
		eggSkel.setY(285);
		eggState = new AnimationState(new AnimationStateData(assets.eggData));
		eggState.setAnimation(0, "Shake", true);
	}
	
	/**
	 * Ignored while jumping or during the 0.7 s cooldown. With half odds it launches a jump at 160
	 * to 390 px/s; under the 660 px/s² fall that peaks at about v²/1320, from 19 px up to 115 px.
	 * Each accepted tap plays one of two sounds with equal odds and chews 2 strokes, faster for
	 * the second sound.
	 */
	public void tapMoy() {
		
		float t = 0.7f;
		int times = 2;
		
		if (!jumping&&!(jumpSoundT>0)) {
			if (gen.nextFloat()<0.5f) {
				jumpVel = gen.nextFloat()*230+160;
				jumping = true;
			}
			
			if (gen.nextInt(times)==0) {
				if(renderGame.soundOn) assets.happyS.play();
				openMouth(times, 1f, MOUTH_HAPPY);
				jumpSoundT = t;
			}
			else {
				if(renderGame.soundOn) assets.yippieS.play();
				openMouth(times, 1.2f, MOUTH_HAPPY);
				jumpSoundT = t;
			}
			
		}
	}
	
	//////////////////////////////////
	//        UPDATE                //
	//////////////////////////////////
	
	public void update(float delta) {
		// Stores delta first because each step that follows, and the draw methods later in the
		// frame, read this field.
		this.delta = delta;
		updateMouth();
		updateShirtAlpha();
		moveEyes();
		updateJumping();
		
		if (timesToShine>0) updateShine();
		updateCrumbles();
	}

	/**
	 * Moves the position with the old velocity, then lowers the velocity by 11 per 1/60 s (660
	 * px/s²). Landing is detected as jumpY going below 0, which clamps it and ends the jump.
	 */
	public void updateJumping() {
		jumpSoundT -= delta;
		jumpY += jumpVel*delta;
		jumpVel -= 11*delta*60; 
		if(jumpY<0) {
			jumping = false;
			jumpY = 0;
		}
	}
	
	/**
	 * Swings mouthY between 0.2 and 1 at 3 × chewSpeed units per second, counting a stroke at each
	 * end. A cycle can only end at the closed end, so openMouth(2, 1, ...) runs close, open, close
	 * (three strokes of about 0.27 s each). It keeps swinging after eating ends, but mouthY is
	 * only drawn while eating.
	 */
	public void updateMouth() {
		
		float max = 1f;
		float min = 0.2f;
		float mouthSpeed = 3f;
		
		if (openMouth) {
			mouthY += delta*mouthSpeed*chewSpeed;
			if(mouthY >=	max){
				mouthY = max;
				openMouth = false;
				chewCounter++;
			}
		}
		else {
				mouthY -= delta*mouthSpeed*chewSpeed;
				if(mouthY <= min){
					mouthY = min;
					openMouth = true;
					chewCounter++;
					if(chewCounter>=timesToChew) eating = false;
				}
		}
	}

	/**
	 * Fades the sparkle in and out at 2 units per second, about one second per flash. Each time it
	 * reaches 0 it uses up one flash and picks a new spot (x 150 to 330, y 270 to 305) and a scale
	 * from 0.4 to 1.4.
	 */
	public void updateShine() {
		float max = 1f;
		float shineSpeed = 2f;
		
		if(shineUp) shineA +=delta*shineSpeed;				
		else shineA -=delta*shineSpeed;
		
		if (shineA>=max) {
			shineA = max;
			shineUp = false;
		}
		
		if(shineA<=0) {
			shineScale = gen.nextFloat()*max+0.4f;
			shineA =0;
			timesToShine -=max;
			shineUp = true;
			shineX = 150+ gen.nextFloat()*180f;
			shineY = 270+ gen.nextFloat()*35f;
		}		
	}

	/**
	 * Reaching opacity 0 asks RenderGame to start the dishwasher. Fading back past 1 clamps the
	 * value, reports the dishwasher closed and starts 15 sparkle flashes. With the target held at
	 * 1 and the value at 1, nothing happens.
	 */
	public void updateShirtAlpha() {
		//Clothes cleaning
		float max = 1f;
		
		if (shirtAlpha>shirtTargetAlpha) {
			shirtAlpha -= delta*max;
			if(!(shirtAlpha>0)) {
				shirtAlpha = 0;
				renderGame.startDishwasher();
				}
		}
		else if (shirtAlpha<shirtTargetAlpha) {
			shirtAlpha += delta*max;		
			if(!(shirtAlpha<=max)) {
				shirtAlpha = max;
				renderGame.closedDishwasher();
				timesToShine = 15;
			}
		}
	}
	
	public void washedClothes() {
		dirty = false;
	}

	////////////////////////////////////////////////
	////              OTHER STUFF               ////
	////////////////////////////////////////////////
	
	void drawMouth(float energy, float hunger, float happiness) {
		// Picks one mouth per frame. A held item shows the grin; a running cycle shows the chew
		// sprite. Otherwise the order is yawn, then ill when hunger is under 0.3, then grin or
		// normal when happiness is above 2, then sad. It also runs the yawn and whistle timers.
		// The idle pulse scales between 0.8 and 1.0.
		float mouthScaleChangeSpeed = 80;
		float mouthScale;
		mouthDeg += delta*mouthScaleChangeSpeed;
		mouthScale = MathUtils.sinDeg(mouthDeg)*0.1f+0.9f;
		
		// yawn
		if (energy<0.3f&&!yawn&&renderGame.lightOn) {
			yawnT -= delta;
			if(yawnT<0) {
				// Yawns repeat every 10 to 35 s while energy stays low; a yawn runs yawnDeg from 0
				// to 180 at 60 degrees per second, so it lasts 3 s.
				yawnT = 10+gen.nextFloat()*25;
				yawn = true;
				if (renderGame.soundOn) assets.yawnS.play();
				yawnDeg = 0;
			}
		}
		if (yawn) {
			yawnDeg += delta*60;
			mouthYawn = MathUtils.sinDeg(yawnDeg);
			if(yawnDeg>=180) yawn = false;
		}

		
		// Whistling needs an idle, lit scene and comes every 15 to 40 s. It reuses the yawn sprite.
		if (!eating&&renderGame.movingItem<0&&!yawn&&renderGame.lightOn) {
			whistleT -= delta;
			if(whistleT<0) {
				whistleT = 15+gen.nextFloat()*25;
				if (gen.nextBoolean()) {
					if (renderGame.soundOn) assets.whistleS.play();
					// A single stroke at speed 0.6 takes 0.8 / 1.8 ≈ 0.44 s; the five-stroke
					// variant below takes about 2.2 s.
					openMouth(1, 0.6f, MOUTH_YAWN);
				}
				else {
					if (renderGame.soundOn) assets.whistle1S.play();
					openMouth(5, 0.6f, MOUTH_YAWN);
				}
			}
		}
	
		if (!eating&&renderGame.movingItem<0) {
			if (mouthYawn>0.1f) {
				batch.draw(assets.mouth_yawnR, 238-assets.w(assets.mouth_yawnR)/2f, 314+jumpY, assets.w(assets.mouth_yawnR)/2f, assets.h(assets.mouth_yawnR)/2f, assets.w(assets.mouth_yawnR), assets.h(assets.mouth_yawnR), 1f, mouthYawn, 0f);
			}
			
			else if (hunger<0.3f) {
				batch.draw(assets.mouth_illR, 238-assets.w(assets.mouth_illR)/2f, 314+jumpY, assets.w(assets.mouth_illR)/2f, assets.h(assets.mouth_illR)/2f, assets.w(assets.mouth_illR), assets.h(assets.mouth_illR), mouthScale, 1f, 0f);				
			}
			else {
				if (happiness>2) {
					// The grin needs happiness above 3 and superHappyT below 3; a happiness from
					// just above 2 up to 3 shows the normal mouth.
					if(!(happiness<=3)&&!(superHappyT>=3)) batch.draw(assets.mouth_happyR, 214, 308+jumpY, assets.w(assets.mouth_happyR)/2f, assets.h(assets.mouth_happyR)/2f, assets.w(assets.mouth_happyR), assets.h(assets.mouth_happyR), 1f, mouthScale, 0f);				
					else batch.draw(assets.mouthR, 238-assets.w(assets.mouthR)/2f, 320+jumpY, assets.w(assets.mouthR)/2f, assets.h(assets.mouthR)/2f, assets.w(assets.mouthR), assets.h(assets.mouthR), mouthScale, 1f, 0f);
					if(!(happiness<=3)) {
						superHappyT -= delta;
						// Once the countdown goes below zero it restarts at 12 to 20 s, which
						// gives the next short grin.
						if (!(superHappyT>=0)) superHappyT = 12 + gen.nextFloat()*8;
					}
				}
				else {
					batch.draw(assets.mouth_sadR, 238-assets.w(assets.mouth_sadR)/2f, 322+jumpY, assets.w(assets.mouth_sadR)/2f, assets.h(assets.mouth_sadR)/2f, assets.w(assets.mouth_sadR), assets.h(assets.mouth_sadR), 1f, mouthScale, 0f);
				}
			}
		}
		
		else if (renderGame.movingItem>-1){
			batch.draw(assets.mouth_happyR, 214, 308+jumpY, assets.w(assets.mouth_happyR)/2f, assets.h(assets.mouth_happyR)/2f, assets.w(assets.mouth_happyR), assets.h(assets.mouth_happyR), 1f, mouthScale, 0f);
		}
		else if (eating) {
			if (openMouthType==MOUTH_HAPPY) batch.draw(assets.mouth_happyR, 214, 308+jumpY, assets.w(assets.mouth_happyR)/2f, assets.h(assets.mouth_happyR)/2f, assets.w(assets.mouth_happyR), assets.h(assets.mouth_happyR), 1f, mouthY, 0f);
			else if (openMouthType==MOUTH_YAWN) batch.draw(assets.mouth_yawnR, 238-assets.w(assets.mouth_yawnR)/2f, 314+jumpY, assets.w(assets.mouth_yawnR)/2f, assets.h(assets.mouth_yawnR)/2f, assets.w(assets.mouth_yawnR), assets.h(assets.mouth_yawnR), 0.6f, mouthY*1f, 0f);			
		}
	}
	
	/**
	 * Centres each pupil sprite on its current eye position, and halves its size around that
	 * centre when health is under 0.3.
	 */
	void drawPupils(int pupils, float health) {
		float scale = 1f;
		if (health<0.3f) scale = 0.5f;
		batch.draw(assets.pupilR[pupils], eye.x-assets.w(assets.pupilR[pupils])/2f,eye.y-assets.h(assets.pupilR[pupils])/2f+jumpY, assets.w(assets.pupilR[pupils])/2f, assets.h(assets.pupilR[pupils])/2f, assets.w(assets.pupilR[pupils]), assets.h(assets.pupilR[pupils]), scale, scale, 0f);
		batch.draw(assets.pupilR[pupils], eye_right.x-assets.w(assets.pupilR[pupils])/2f,eye_right.y-assets.h(assets.pupilR[pupils])/2f+jumpY, assets.w(assets.pupilR[pupils])/2f, assets.h(assets.pupilR[pupils])/2f, assets.w(assets.pupilR[pupils]), assets.h(assets.pupilR[pupils]), scale, scale, 0f);
	}
	
	/**
	 * Subtracting 16 lets the striped bodies 16 to 31 reuse the 16 tints; for example body 19 gets
	 * BDY_COL[3]. light scales RGB only, so 0.7 dims the body and alpha stays 1.
	 */
	void setBodyColor(int color, float light) {
		if (color<16) batch.setColor(BDY_COL[color][0]*light, BDY_COL[color][1]*light, BDY_COL[color][2]*light, 1f);
		else batch.setColor(BDY_COL[color-16][0]*light, BDY_COL[color-16][1]*light, BDY_COL[color-16][2]*light, 1f);
	}
	
	/**
	 * Queues 12 crumbs. updateCrumbles adds them two at a time, the first pair after 0.2 s and
	 * then one pair every 0.35 s, so the last pair appears at about 1.95 s.
	 */
	void createCrumbles() {
		crumblesToCreate = 12;
		crumbleCD = 0.2f;
	}
	
	
	//////////////////////////////////
	//        EGG STUFF             //
	//////////////////////////////////

	Skeleton eggSkel;
	/**
	 * Both are created by setEgg; drawEgg advances eggState by delta and poses eggSkel each frame,
	 * so the egg animation moves only while it is being drawn.
	 */
	AnimationState eggState;

	/**
	 * Sets the camera zoom to 1 and loads its matrix into the batch, which also affects every
	 * later draw in the frame. The hand pulses between 0.85 and 1.05 every 2.4 s and shows only
	 * before hatching.
	 */
	private void drawEgg() {
		renderGame.cam.zoom=1f;
		renderGame.cam.update();
		batch.setProjectionMatrix(renderGame.cam.combined);
		eggState.update(delta);
		eggState.apply(eggSkel);
		eggSkel.updateWorldTransform();
		renderGame.renderer.draw(batch, eggSkel);
		
		handDeg +=delta*150f;
		handScale = 0.95f + MathUtils.sinDeg(handDeg)*0.1f;	
		
		if (egg)batch.draw(assets.handR, 205,210, assets.w(assets.handR)/2f, assets.h(assets.handR)/2f, assets.w(assets.handR), assets.h(assets.handR), handScale, handScale , -30f);
	}
	
	private void drawShine() {
		float a = 1f;
		
		batch.setColor(a, a, a, shineA);
		// Centres the scaled sparkle on its chosen spot and lifts it with the jump.
		batch.draw(assets.shineR, shineX-assets.w(assets.shineR)*shineScale/2f, shineY-assets.h(assets.shineR)*shineScale/2f+jumpY, assets.w(assets.shineR)*shineScale, assets.h(assets.shineR)*shineScale);
		batch.setColor(a, a, a, a);
	}
	
	/**
	 * Each Z rises 40 px/s from 500 to 700 and then wraps back to 500. It fades in between 500 and
	 * 520 and fades out between 650 and 700; at y 675, for example, alpha is 0.5. It sways ±60 px
	 * around x 170 once every 4 s and does not follow the jump.
	 */
	private void drawSleepZ() {
		float maxY = 700;
		float minY = 500;
		float cont = 0.7f;
		float alpha;
		
		for(int i=0;i<sleepZY.length;i++){		
			alpha = 1f;
			if(sleepZY[i] >650) alpha = (maxY-sleepZY[i])/50f;
			if(sleepZY[i] <520) alpha = (sleepZY[i]-minY)/20f;					
			batch.setColor(cont,cont,cont, alpha);
			sleepZY[i] +=delta*40f;
			sleepZDeg[i] += delta*90f;
			batch.draw(assets.sleepyZR,170f+MathUtils.sinDeg(sleepZDeg[i])*60f,sleepZY[i],assets.w(assets.sleepyZR),assets.h(assets.sleepyZR));
			if(sleepZY[i] >maxY) sleepZY[i] = minY;
		}
	}
	
	/**
	 * Seconds until the next crumb pair, and the number of crumbs still to create.
	 */
	private float crumbleCD;
	private int crumblesToCreate;
	
	/**
	 * The crumbs currently flying; draw() paints them and updateCrumbles moves and removes them.
	 */
	Array crumble = new Array();
	
	/**
	 * One food crumb thrown from the mouth; it uses the outer pet's batch, assets and delta.
	 */
	class Crumble {
		Vector2 pos = new Vector2();
		Vector2 vel = new Vector2();
		private int type;
		boolean active;
		
		/**
		 * Starts near the mouth at (240, 325) with one of three food sprites. The sideways speed
		 * is 50 to 150 px/s to a random side, and the upward speed is 120 to 220 px/s.
		 */
		Crumble(Moy m) {
			float maxV = 100;
			type = m.gen.nextInt(3);
			active = true;
			pos.set(240,325);		
			vel.x = (m.gen.nextFloat()*maxV+50);
			if (m.gen.nextInt(2)==0) vel.x *=-1;
			vel.y = (m.gen.nextFloat()*maxV+120);
		}
		
		public void draw() {
			// Tints the sprite maroon; the next layer to draw sets its own colour.
			batch.setColor(Color.MAROON);
			batch.draw(assets.aquariumFoodR[type], pos.x-assets.w(assets.aquariumFoodR[type])/2f, pos.y-assets.h(assets.aquariumFoodR[type])/2f,assets.w(assets.aquariumFoodR[type])/2f, assets.h(assets.aquariumFoodR[type])/2f , assets.w(assets.aquariumFoodR[type]), assets.h(assets.aquariumFoodR[type]),1f,1f,0f);
		}
		
		public void update() {
			// Applies a fall of 540 px/s² and caps the downward speed at 600 px/s, then moves the
			// crumb by its velocity.
			vel.y -= (9)*delta*60;
			float maxV = 600;
			if(vel.y<-maxV) vel.y = -maxV;
			if (pos.y<-140) active = false;
			pos.x += vel.x*delta;
			pos.y += vel.y*delta;
		}
	}
	
	private void updateCrumbles() {
		// Walks backwards so that removeIndex does not shift an element that has not been visited
		// yet; a crumb is dropped once it falls below y -50.
		for (int i=crumble.size-1;i>=0;i--) {
			Crumble f = (Crumble) crumble.get(i);
			f.update();
			if(f.pos.y<-50) crumble.removeIndex(i);
		}
		if (crumblesToCreate>0) {
			crumbleCD -= delta;
			if (crumbleCD<0) {
				crumble.add(new Crumble(this));
				crumble.add(new Crumble(this));
				// Pairs after the first are spaced 0.35 s apart, and each pair takes two crumbs
				// off the queue.
				crumbleCD = 0.35f;
				crumblesToCreate -= 2;
			}
		}
	}
}
