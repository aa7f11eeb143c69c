/*
 * Covers the play area with random dirt specks that the player wipes away by dragging a 50-unit
 * circle over them, in 480x800 virtual space. createDirt fills the list, update removes specks
 * under the touch and ends cleaning, and draw renders what remains.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class DirtyScreen {

	protected static final int CLEAN_RAD = 50;
	boolean dirty;
	private float x, y, delta;
	private boolean justTouched, isTouched;
	Random gen = new Random();
	Circle cleanArea = new Circle(0, 0, CLEAN_RAD);
	
	Array<Dirt> dirt = new Array<Dirt>();

	RenderGame renderGame;
	SpriteBatch batch;
	AssetLoader assets;

	DirtyScreen(RenderGame renderGame) {
		this.renderGame = renderGame;
		batch = renderGame.batch;
		assets = renderGame.assets;
	}

	/**
	 * Adds 250 specks to any already in the list rather than replacing them.
	 */
	public void createDirt() {
		dirty = true;
		for (int i = 0; i < 250; i++)
			dirt.add(new Dirt());
	}

	public void draw() {
		for (Dirt j : dirt)
			j.draw();
	}

	public void update(float delta) {
		this.delta = delta;
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f
				/ Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		
		// CHECK IF CLEANING DONE
		if (dirt.size < 5 && dirty) {
			dirty = false;
			dirt.clear();
			renderGame.cleaningScreen = false;
			assets.vacuumS.stop();
		}
		
		// CHECK FOR CLEANING
		if (isTouched) {
			cleanArea.set(x, y, CLEAN_RAD);
			int i = dirt.size;
			// Iterates from the end so removeIndex does not shift specks that are not yet checked.
			for (i = i - 1; i >= 0; i--) {
				Dirt d = dirt.get(i);
				if (cleanArea.contains(d.posX, d.posY))
					dirt.removeIndex(i);
			}
		}
	}

	class Dirt {
		
		private int type;
		private float size, posX, posY, opacity;
		boolean active = true;
		
		/**
		 * Random look and spot: type 0 to 5, scale 0.8 to 1.2, x 0 to 480, y 150 to 800, opacity
		 * 0.8 to 1.0.
		 */
		Dirt() {
			type = gen.nextInt(6);
			size = gen.nextFloat() * .4f + .8f;
			posX = gen.nextFloat()*480;
			posY = gen.nextFloat()*650 + 150;
			opacity = gen.nextFloat()*.2f + .8f;
		}
		
		void draw() {
			batch.setColor(1, 1, 1, opacity);
			batch.draw(assets.dirtR[type], posX - assets.w(assets.dirtR[type])
					/ 2, posY - assets.h(assets.dirtR[type]) / 2,
					assets.w(assets.dirtR[type]) / 2, assets
							.h(assets.dirtR[type]) / 2,
					assets.w(assets.dirtR[type]), assets.h(assets.dirtR[type]),
					size, size, 0);
			// The tint is reset after drawing so later sprites are not left translucent.
			batch.setColor(1,1,1,1);
		}
	}
}
