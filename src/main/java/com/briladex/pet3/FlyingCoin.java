/*
 * A coin is launched up and to the right at a random speed, then pulled down by constant gravity
 * on each update while it cycles through ten frames of assets.coinR. Once it drops below y = -140
 * it clears active.
 */
package com.briladex.pet3;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class FlyingCoin {
	Random gen = new Random();
	Vector2 pos = new Vector2();
	Vector2 vel = new Vector2();
	RenderGame game;

	SpriteBatch batch;
	AssetLoader assets;

	boolean active;

	private float coinTime,delta;

	private int coinFrame;

	FlyingCoin(RenderGame game, float x, float y) {
		this.game = game;
		this.batch = game.batch;
		this.assets = game.assets;
		active = true;
		pos.set(x, y);
		vel.x = 60+gen.nextFloat()*140;
		vel.y = 120+gen.nextFloat()*200;
	}

	// render
	public void draw() {
		batch.draw(assets.coinR[coinFrame], pos.x - assets.w(assets.coinR[coinFrame])/2, pos.y - assets.h(assets.coinR[coinFrame])/2, assets.w(assets.coinR[coinFrame])/2, assets.h(assets.coinR[coinFrame])/2, assets.w(assets.coinR[coinFrame]), assets.h(assets.coinR[coinFrame]), 1, 1, 0);
	}

	// update
	public void update(float delta) {
		this.delta = delta;
		// Gravity adds 9 * 50 = 450 units per second of downward speed each second, and the fall
		// speed is capped at 600.
		vel.y -= (9*delta)*50;
		if(vel.y<-600){
			vel.y=-600;
		}
		if(pos.y<-140) active=false;
		// move!
		pos.x += vel.x*delta;
		pos.y += vel.y*delta;
		
		updateCoin();
	}
	
	public void updateCoin() {
		coinTime += delta;
		// The frame advances once every RenderGame.COIN_CD seconds and wraps from 9 back to 0, so
		// coinR must hold at least ten regions.
		if(coinTime>=RenderGame.COIN_CD){
			coinTime=0;
			coinFrame++;
			if(coinFrame>9) coinFrame=0;
		}
	}
}
