/*
 * Runs an in-app clothing shop screen in a 480x800 y-up coordinate space. update rescales the
 * touch point and either advances a running slide tween or sends a tap to the next, previous,
 * purchase or exit regions. draw renders the pet wearing the selected outfit, shifted by tweenX,
 * plus hearts and falling particles inside one batch begin/end. update stores delta, which the
 * tween and drawing methods read, so it should run before draw each frame. A billing purchase
 * records shirtPurchased, which checkForPurchasedShirt resolves once the communicator is no longer
 * busy.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class IAPClothes {

	protected static final int IAPClothesMade = 5;

	AssetLoader assets;
	Communicator communicator;
	SpriteBatch batch;
	private float tweenX = 0;
	private float delta;
	Random gen = new Random();

	int MAX_RAIN = 10, MAX_HEARTS = 4;
	private float[] rainX = new float[MAX_RAIN];
	private float[] rainY = new float[MAX_RAIN];
	private float[] rainAlpha = new float[MAX_RAIN];
	private float[] rainRotation = new float[MAX_RAIN];
	private float[] rainSize = new float[MAX_RAIN];
	private float happyT, lidT;
	
	private float[] heartX = new float[MAX_RAIN];
	private float[] heartY = new float[MAX_RAIN];

	int currentItem, newItem;
	boolean active;
	
	/**
	 * Unlock flags indexed by shop item 0..4, the same range that preTween wraps currentItem
	 * within.
	 */
	boolean[] shirtUnlocked = new boolean[5];
	/**
	 * Item awaiting a billing result, or -1 when none is pending.
	 */
	int shirtPurchased = -1;
	/**
	 * Tap regions in the rescaled 480x800 space, with the origin at the bottom-left.
	 */
	Circle nextItemCirc = new Circle(440, 377, 50), prevItemCirc = new Circle(40, 377, 50);
	Circle exitCirc = new Circle(449,769,35);
	Rectangle purchaseRect = new Rectangle(58,42,365,146);
	RenderGame game;
	
	public IAPClothes(RenderGame game){
		this.game = game;
		assets = game.assets;
		communicator = game.communicator;
		batch = game.batch;
		// Spreads particles over the whole screen, with alpha 0.3..0.8 and scale 0.5..1.0; hearts
		// start in x 90..390, y 270..590.
		for (int i = 0; i < MAX_RAIN; i++) {
			rainY[i] = gen.nextFloat() * 800;
			rainX[i] = gen.nextFloat() * 480;
			rainAlpha[i] = 0.3f + 0.5f * gen.nextFloat();
			rainSize[i] = 0.5f + 0.5f * gen.nextFloat();
		}
		for(int i = 0; i < MAX_HEARTS; i++){
			heartY[i] = 270 + gen.nextFloat() * 320;
			heartX[i] = 90 + gen.nextFloat() * (390 - 90);
		}
	}

	/**
	 * Acts once per pending purchase: shirtPurchased is reset to -1 whether or not the item turned
	 * out to be unlocked.
	 */
	public void checkForPurchasedShirt(){
		if(!communicator.isBusy()){
			if(communicator.isShirtUnlocked(shirtPurchased)){
				equipClothes(shirtPurchased);
				shirtUnlocked[shirtPurchased] = true;
			}
			shirtPurchased = -1;
		}
	}

	public void draw() {
		
		batch.begin();
		// The background covers the full screen, so it is drawn without blending; later layers are
		// drawn on top in call order, with rain last.
		batch.disableBlending();
		batch.draw(assets.iapScreenR, 0, 0, assets.w(assets.iapScreenR), assets.h(assets.iapScreenR));
		batch.enableBlending();
		drawMoy();
		
		// Each drawShirt/drawHat call draws only when its number equals currentItem, so each pair
		// holds the offsets for one item.
		drawShirt(0, 101, 284);
		drawHat(0, 102, 333);
		
		drawShirt(1, 52, 254);
		drawHat(1, 86, 333);
		
		drawShirt(2, 45, 247);
		drawHat(2, 40, 334);
		
		drawShirt(3, 73, 263);
		drawHat(3, 39, 336);
		
		drawShirt(4, 51, 264);
		drawHat(4, 67, 299);
		
		if(currentItem == 2) drawHearts(assets.flyingHeartRedR, 0, tweenX);
		if(currentItem == 3) drawHearts(assets.flyingHeartPurpleR, 0, tweenX);
	
		batch.draw(assets.arrow_leftR, 0 + 10, 342, assets.w(assets.arrow_leftR), assets.h(assets.arrow_leftR));
		batch.draw(assets.arrow_rightR, 408 + 10, 342, assets.w(assets.arrow_rightR), assets.h(assets.arrow_rightR));
		batch.draw(assets.exitButtonR, 420, 740, assets.w(assets.exitButtonR), assets.h(assets.exitButtonR));
		// Shop items are stored in game.shirt offset by 100, so item 2 is equipped when game.shirt is
		// 102.
		if(shirtUnlocked[currentItem] && game.shirt == currentItem + 100) batch.draw(assets.shopEquippedR, 215, 95, assets.w(assets.shopEquippedR)*1.2f, assets.h(assets.shopEquippedR)*1.2f);
		
		if(!shirtUnlocked[currentItem]) batch.draw(assets.inappDollarR, 240 - assets.w(assets.inappDollarR)/2, 90, assets.w(assets.inappDollarR), assets.h(assets.inappDollarR));
		drawRain();

		batch.end();
	}

	/**
	 * Hearts rise at 40 units/s and fade linearly from alpha 1 at y 270 to 0 at y 590; for
	 * example, y 430 gives 1 - 160/320 = 0.5. Only the first MAX_HEARTS entries are used.
	 */
	void drawHearts(TextureRegion texture, float y, float x) {
		final float SPEED = 40;
		for (int i = 0; i < MAX_HEARTS; i++) {
			heartY[i] += SPEED * delta;
			// Past the top, a heart respawns low in the band (y 270..320) at a new x.
			if (heartY[i] > 270 + 320) {
				heartY[i] = 270 + gen.nextFloat() * 50;
				heartX[i] = 90 + gen.nextFloat() * (390 - 90);
			}
			batch.setColor(1f, 1f, 1f, 1f - (heartY[i] - 270) / 320f);
			batch.draw(texture, heartX[i] - assets.w(texture) / 2 + x, heartY[i] - assets.h(texture) / 2 + y, assets.w(texture), assets.h(texture));
			batch.setColor(1f, 1f, 1f, 1f);
		}
	}

	/**
	 * Particles fall at 250 units/s. Rotation grows by rainSize on every call, so smaller
	 * particles spin more slowly.
	 */
	void drawRain() {
		final float SPEED = 250;
		for (int i = 0; i < MAX_RAIN; i++) {
			rainY[i] -= SPEED * delta;
			rainRotation[i] += rainSize[i];

			// A particle respawns just above the top edge only once it is entirely below the
			// bottom edge.
			if (rainY[i] < -assets.h(assets.iapParticleR)) {
				rainY[i] = 800 + assets.h(assets.iapParticleR) + gen.nextFloat() * 50;
				rainX[i] = gen.nextFloat() * (480);
			}
			batch.setColor(1f, 1f, 1f, rainAlpha[i]);
			batch.draw(assets.iapParticleR, rainX[i], rainY[i], assets.w(assets.iapParticleR) / 2, assets.h(assets.iapParticleR) / 2,
					assets.w(assets.iapParticleR), assets.h(assets.iapParticleR), rainSize[i], rainSize[i], rainRotation[i]);
		}
		batch.setColor(1f, 1f, 1f, 1f);
	}
	void drawShirt(int number, float x, float y){
		// Shop textures sit at index item+100 in shirtR and hatR, the same offset that
		// equipClothes writes into game.shirt and game.hat.
		if(currentItem == number) batch.draw(assets.shirtR[currentItem + 100], tweenX + x, y, assets.w(assets.shirtR[currentItem + 100]), assets.h(assets.shirtR[currentItem + 100]));
	}
	
	void drawHat(int number, float x, float y){
		if(currentItem == number) batch.draw(assets.hatR[currentItem + 100], tweenX + x, y, assets.w(assets.hatR[currentItem + 100]), assets.h(assets.hatR[currentItem + 100]));		
	}

	void load() {
		active = true;
		assets.loadShop(false);
		assets.loadInAppScreen(true);
	}

	/**
	 * Wraps around at both ends: moving left from item 0 goes to 4, and moving right from 4 goes
	 * to 0.
	 */
	void preTween(boolean left) {
		newItem = left ? currentItem - 1 : currentItem + 1;

		if (newItem < 0)
			newItem = 4;
		if (newItem > 4)
			newItem = 0;
		// Marks this as the slide-out phase; tween swaps the item when it ends and then slides the
		// new one in.
		followUpTween = true;
		startTween(left);
	}

	private void close() {
		active = false;
		assets.loadInAppScreen(false);
		assets.loadShop(true);
	}
	private float tweenTarget, tweenOffset, tweenT;
	boolean tweenRight, tweening, followUpTween;
	/**
	 * The slide-out phase starts at offset 0. The slide-in phase starts at -480 or +480, on the
	 * side opposite its travel, so it ends at tweenX 0.
	 */
	public void startTween(boolean right) {
		tweenRight = right;
		tweenTarget = 480;
		tweenOffset = 0;
		if(!followUpTween){
			tweenOffset = right? -480: 480;
		}
		tweenT = 0;
		tweening = true;
	}
	
	/**
	 * Quadratic ease from b to b+c over duration d. For example, t=0.2 and d=0.4 gives t=1 after
	 * scaling, which takes the second branch and returns b + c/2, i.e. 240 for c=480.
	 */
	public float easeInOutQuad(float t, float b, float c, float d) {

		if ((t /= d / 2) < 1)
			return c / 2 * t * t + b;
		return -c / 2 * ((--t) * (t - 2) - 1) + b;
	}
	public void tween() {
		final float TIME = 0.4f;
		
		if (tweenT < TIME) {
			tweenT += delta;
			if (tweenT >= TIME) {
				tweenT = TIME;
				tweening = false;
				
				// Swaps to the new item while it is fully off screen. startTween resets tweenT to
				// 0, so tweenX is set to the new offset in this same frame.
				if(followUpTween){
					happyT = 1;
					currentItem = newItem;
					followUpTween = false;
					startTween(tweenRight);
				}
			}
			if (tweenRight)
				tweenX = tweenOffset + easeInOutQuad(tweenT, 0, tweenTarget, TIME);
			else
				tweenX = tweenOffset - easeInOutQuad(tweenT, 0, tweenTarget, TIME);
		}
	}
	
	public void update(float delta){
		
		this.delta = delta;
		float x = Gdx.input.getX();
		float y = Gdx.input.getY();
		
		final float originalWidth = 480, originalHeight = 800;
		final float currentWidth = Gdx.graphics.getWidth(),
				currentHeight = Gdx.graphics.getHeight();
		// Rescales from screen pixels and flips y. For example, on a 960x1600 screen a touch at
		// (880, 846) maps to (440, 377), the center of nextItemCirc.
		x = originalWidth * x / currentWidth;
		y = originalHeight * (currentHeight - y) / currentHeight;
		boolean justTouched = Gdx.input.justTouched();
		
		// Taps are ignored while a slide is running.
		if(tweening){
			tween();
		} else if(justTouched){
			if(nextItemCirc.contains(x, y)){
				preTween(false);
			} else if(prevItemCirc.contains(x, y)){
				preTween(true);
			} else if(purchaseRect.contains(x, y)){
				purchaseClothing();
			} else if(exitCirc.contains(x, y)){
				close();
			}
		}
	}

	private void drawMoy() {
		batch.setColor(Moy.COLOR_PURPLE[0], Moy.COLOR_PURPLE[1], Moy.COLOR_PURPLE[2], 1);
		final float off = 45;
		
		batch.draw(assets.bodyR, 100 + 0.5f + tweenX, 250 + off, assets.w(assets.bodyR),
				assets.h(assets.bodyR));
		batch.setColor(1f, 1f, 1f, 1f);
		batch.draw(assets.eyeR, 127 + tweenX, 335 + off, assets.w(assets.eyeR),
				assets.h(assets.eyeR));
		batch.draw(assets.eyeR, 253 + 1 + tweenX, 335 + off, assets.w(assets.eyeR),
				assets.h(assets.eyeR));
		// happyT is set to 1 when the item changes, so the happy mouth shows for about one second.
		if (happyT > 0) {
			happyT -= delta;

			batch.draw(assets.mouth_happyR, 214 + tweenX, 308 + off, assets.w(assets.mouth_happyR) / 2,
					assets.h(assets.mouth_happyR) / 2, assets.w(assets.mouth_happyR), assets.h(assets.mouth_happyR), 1, 1, 0);
		} else {
			batch.draw(assets.mouthR, 238 - assets.w(assets.mouthR) / 2 + tweenX, 320 + off, assets.w(assets.mouthR) / 2,
					assets.h(assets.mouthR) / 2, assets.w(assets.mouthR), assets.h(assets.mouthR), 1, 1, 0);
		}
		
		game.moy.moveEyes();
		batch.draw(assets.pupilR[0], game.moy.eye.x - assets.w(assets.pupilR[0]) / 2 + tweenX,
				game.moy.eye.y - assets.h(assets.pupilR[0]) / 2 + off, assets.w(assets.pupilR[0]) / 2, assets.h(assets.pupilR[0]) / 2,
				assets.w(assets.pupilR[0]), assets.h(assets.pupilR[0]), 1, 1, 0);
		batch.draw(assets.pupilR[0], game.moy.eye_right.x - assets.w(assets.pupilR[0]) / 2 + tweenX,
				game.moy.eye_right.y - assets.h(assets.pupilR[0]) / 2 + off, assets.w(assets.pupilR[0]) / 2,
				assets.h(assets.pupilR[0]) / 2, assets.w(assets.pupilR[0]), assets.h(assets.pupilR[0]), 1, 1, 0);
		// draw the eyelids
		batch.setColor(Moy.COLOR_PURPLE[0], Moy.COLOR_PURPLE[1], Moy.COLOR_PURPLE[2], 1);
		// Eyelids are drawn while lidT is at or below 0.22, which gives a blink of about 0.22 s
		// before lidT resets to 2.2..6.2 s.
		if (lidT <= 0.22f) {
			batch.draw(assets.eyelid_closedR, 127 + tweenX, 336 + off,
					assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
			batch.draw(assets.eyelid_closedR, 254 + tweenX, 336 + off,
					assets.w(assets.eyelid_closedR), assets.h(assets.eyelid_closedR));
		}
		batch.setColor(1f, 1f, 1f, 1f);
		lidT -= delta;
		if (lidT < 0) {
			lidT = 2.2f + 4 * gen.nextFloat();
		}
	}

	private void equipClothes(int clothesID){
		game.shirt = clothesID + 100;
		game.shirtColor = -1;
		// Items 0 and 1 also clear glasses. Every item sets both shirt and hat to the same offset
		// id and clears their tint colors.
		if(clothesID == 0 || clothesID == 1) game.glasses = -1;
		game.hat = clothesID + 100;
		game.hatColor = -1;
	}
	private void purchaseClothing(){
		// Desktop builds equip any item directly, without billing.
		if(shirtUnlocked[currentItem] || Gdx.app.getType() == Application.ApplicationType.Desktop){
			equipClothes(currentItem);
		} else {
			if(!communicator.billingSupported()){
				communicator.showToast("支付暂不可用");
			} else {
				communicator.purchaseShirt(currentItem);
				// Remembered so that checkForPurchasedShirt can equip the item once billing
				// finishes.
				shirtPurchased = currentItem;
			}
		}
	}
}
