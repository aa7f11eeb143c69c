/*
 * A piece of debris is thrown upward in a random left or right direction, then pulled down by
 * gravity on each update until it falls below y = -140 and clears active. Its type sets gravity
 * and launch speed, and draw renders a timberDebrisR region at the given scale.
 */
package com.briladex.pet3;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class FlyingObject {
	Random gen = new Random();
	Vector2 pos = new Vector2();
	Vector2 vel = new Vector2();
	RenderGame game;

	SpriteBatch batch;
	AssetLoader assets;

	boolean active;

	private float coinTime,delta;

	private int coinFrame;

	private float gravity;

	private int type, subType;

	private float scale;

	FlyingObject(RenderGame game, float x, float y, int type,float scale) {
		this.game = game;
		this.type=type;
		this.scale=scale;
		this.batch = game.batch;
		this.assets = game.assets;
		active = true;
		pos.set(x, y);
		float vMod=1;
		gravity=9;
		// Type -2 doubles gravity and launch speed and picks a random debris region. Every other
		// type leaves subType at 0, so it draws the first region.
		if(type==-2){
			gravity=18;
			vMod=2;
			subType=gen.nextInt(assets.timberDebrisR.length);
		}
		// Non-negative types scale launch speed by 0.6, so a vertical speed of 220 to 320 becomes
		// 132 to 192.
		if(type>-1) vMod=0.6f;
		vel.x = 30+gen.nextFloat()*140;
		if(gen.nextInt(2)==0) vel.x*=-1;
		vel.y = 220+gen.nextFloat()*100;
		vel.x*=vMod;
		vel.y*=vMod;
	}

	// render
	public void draw() {
		
		batch.draw(assets.timberDebrisR[subType], pos.x - assets.w(assets.timberDebrisR[subType])/2, pos.y - assets.h(assets.timberDebrisR[subType])/2, assets.w(assets.timberDebrisR[subType])/2, assets.h(assets.timberDebrisR[subType])/2, assets.w(assets.timberDebrisR[subType]), assets.h(assets.timberDebrisR[subType]), scale, scale, 0);
	}

	// update
	public void update(float delta) {
		this.delta = delta;
		// This removes gravity * 50 units per second of speed each second: 450 normally, 900 for
		// type -2.
		vel.y -= (gravity*delta)*50;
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
		if(coinTime>=RenderGame.COIN_CD){
			coinTime=0;
			coinFrame++;
			if(coinFrame>9) coinFrame=0;
		}
	}
}
