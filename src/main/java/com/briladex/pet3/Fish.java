package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * Wandering fish in an 800x480 area that drifts, sprints, sleeps, follows the finger or heads for
 * food.
 */
public class Fish {
	Random generator = new Random();
	/**
	 * Drifting phase: while floatT is below this (3 s), the fish slows down and keeps its fins
	 * still.
	 */
	private float timeFloating = 5-2;
	protected final static int ONE_DAY = 60 * 24;

	Vector2 pos = new Vector2();
	Vector2 target = new Vector2();
	Vector2 randomTar = new Vector2();
	Random gen = new Random();

	Aquarium aqua;

	SpriteBatch batch;
	AssetLoader assets;

	public boolean followFinger;
	public int type, minutesAlive, age;
	public boolean alive;
	public float alpha;
	TextureRegion[] fishTexture;
	
	private float delta, animT, velocity, angVel, angVelLimit, remainder, moveRandomT;
	private float angle, newAng; // left side 90 - 270
	private float sprintT, sprintCD; // the sprint effect
	private float sleepT, sleepY, sleepCD, sleepDeg; //sleeps horizontally
	private float floatT; // makes it slow down and drift
	private float modifier; // speed modifier
	private int frame;
	private boolean isTouched;

	public Fish(Aquarium aqua, int type, int age, int minutesAlive) {
		this.aqua = aqua;
		this.batch = aqua.batch;
		this.assets = aqua.assets;
		this.type = type;
		this.minutesAlive = minutesAlive;
		this.age = age;
		alive = true;
		alpha = 1;
		
		fishTexture = assets.fishesR[type];

		// randomise the periods of sprinting
		sprintCD = gen.nextFloat() * 10 + 3;
		modifier = 1;

		sleepCD = 20 + gen.nextFloat() * 20;

		// randomise the velocity and the angular velocity limit
		velocity = 60 + gen.nextFloat() * 40;
		angVelLimit = 1.2f + gen.nextFloat() * 0.6f;

		// random start pos and random target
		pos.set(gen.nextFloat() * 800, gen.nextFloat() * 480);
		randomTar.set(gen.nextFloat() * 800, gen.nextFloat() * 480);
	}

	// render
	public void draw() {
		// Fish grow with age. Age 2 gives 0.8, and age 4 or more is capped at full size.
		float scale=0.6f+ age*0.1f;
		if(scale>1)scale=1f;
		if(!alive){
			// A dead fish fades at 0.2 alpha per second, so it is gone after 5 s.
			alpha-=delta*0.2f;
			if(alpha<0)alpha=0;
			batch.setColor(1, 1, 1, alpha);
		}
		// Headings between 90 and 270 face left, so the sprite is mirrored with a negative x
		// scale.
		if (newAng < 90 || newAng > 270) 
			batch.draw(fishTexture[frame], pos.x - assets.w(fishTexture[frame])/2, pos.y - assets.h(fishTexture[frame])/2, assets.w(fishTexture[frame])/2, assets.h(fishTexture[frame])/2, assets.w(fishTexture[frame]), assets.h(fishTexture[frame]), scale, scale, 0);
		else
			batch.draw(fishTexture[frame], pos.x - assets.w(fishTexture[frame])/2, pos.y - assets.h(fishTexture[frame])/2, assets.w(fishTexture[frame])/2, assets.h(fishTexture[frame])/2, assets.w(fishTexture[frame]), assets.h(fishTexture[frame]), -scale, scale, 0);
		// Reset the tint so later draws are not faded.
		batch.setColor(1, 1, 1, 1);
	}

	public void incrementMinutesAlive(int minutes) {
		minutesAlive += minutes;
		// Only one day rolls over per call, and any minutes past ONE_DAY are dropped. The fish
		// dies on reaching age 7.
		if (minutesAlive >= Fish.ONE_DAY) {
			minutesAlive = 0;
			age++;
			if (age >= 7)
				alive = false;
		}
	}

	// update
	public void update(float delta, float x, float y) {
		this.delta = delta;
		isTouched = Gdx.input.isTouched();
		if (followFinger && !isTouched)
			followFinger = false;
		// the overall move function
		move(x, y);

		updateAnimations();
	}

	public void updatePosition() {
		// using sin/ cos
		pos.x += MathUtils.cosDeg(newAng) * velocity * delta * modifier;
		pos.y += MathUtils.sinDeg(newAng) * velocity * delta * modifier;
	}

	// turns newAng towards angle by at most angVelLimit per call
	private void angVelocity() {
		// Turn step is a tenth of the remaining gap, capped at angVelLimit. A 50 degree gap gives
		// 5, capped to at most 1.8. The step is per call, not scaled by delta.
		angVel = (angle - newAng) / 10;
		if (angVel < 0)
			angVel = -angVel;
		if (angVel >= angVelLimit) {
			angVel = angVelLimit;
		}
		// A 0.1 degree dead band stops jitter around the target heading.
		if (newAng < angle - 0.1f || newAng > angle + 0.1f) {
			remainder = (angle + 180 > 360) ? (angle - 180) : 0;
			// Turn down when angle lies up to 180 degrees below newAng, including across the 0/360
			// wrap. Otherwise turn up. Each direction wraps at the ends.
			if ((newAng > angle) && (newAng < angle + 180) || newAng < remainder) {
				newAng = newAng - angVel;
				if (!(newAng >= 0))
					newAng = 360;
			} else {
				newAng = newAng + angVel;
				if (!(newAng <= 360))
					newAng = 0;
			}
		}
	}

	private void move(float x, float y) {
		// Wander and sleep timers pause while following the finger.
		if (!followFinger) {
			moveRandomT -= delta;
			sleepT -= delta;
			sleepCD -= delta;
		}
		floatT -= delta;
		sprintCD -= delta;
		sprintT -= delta;

		// Asleep: speed decays at 0.4/s, then y bobs 8 units around sleepY with a 4.5 s period.
		if (sleepT > 0) {
			// slow down and bob up and down while sleeping
			if (modifier > 0) {
				modifier -= delta * 0.4f;
				updatePosition();
			}
			sleepDeg += delta * 80;
			pos.y = sleepY + MathUtils.sinDeg(sleepDeg) * 8;
		} else {
			// check fish sleep period
			if (sleepCD < 0 && sprintT < 0) { // sleeps if it's inside a range
				// Sleep only away from the edges, so the bobbing stays on screen.
				if (pos.x > 50 && pos.x < 750 && pos.y > 20 && pos.y < 460) {
					if (!followFinger) {
						sleepT = gen.nextFloat() * 8 + 5;
						sleepCD = 20 + gen.nextFloat() * 20;
						sleepY = pos.y;
						modifier = 1;
					}
				}
			}

			// Each float cycle lasts 4 to 16 s, and its last 3 s are the drift.
			if (floatT < 0) {
				floatT = 4 + gen.nextFloat() * 12;
				modifier = 1;
			}

			// check random target move
			if (moveRandomT < 0) {
				moveRandomT = 3 + gen.nextFloat() *5;
				// Random targets keep a margin of 100 in x and 50 in y from the edges.
				randomTar.set(100 + gen.nextFloat() * 600, 50 + gen.nextFloat() * 380);
			}

			// start a sprint when the cooldown runs out
			if (sprintCD < 0) {
				sprintCD = 3 + gen.nextFloat() * 15;
				sprintT = 1.2f + gen.nextFloat() * 1;
			}

			// checks whether the fish is following the finger
			if (followFinger) {
				modifier = 1.7f;
				sleepT = 0;
				target.set(x, y);
				angVelocity();
			} else {
				if(aqua.foodOut){
					// While food is out, every fish not following the finger heads for the same
					// point.
					target.set(203, 250);
				}else{
					target.set(randomTar.x, randomTar.y);
				}
			}

			// minus it to obtain the angle
			target.sub(pos).nor();

			// floating acts as an "Ease in, Ease out"
			if (floatT >= timeFloating && sprintT < 0 && !followFinger)
				angVelocity();

			angle = target.angle();

			if (!followFinger) {
				// Per call, so 100 calls leave about 41% of the speed.
				if (floatT < timeFloating)
					modifier *= 0.991f;
				else {
					if (sprintT > 0)
						modifier = 2;
					else
						modifier = 1;
				}
			}
			updatePosition();
		}
	}

	private void updateAnimations() {
		if (sleepT > 0)
			frame = 2;
		else {
			// keep the fins still when floating, otherwise alternate them
			if (floatT < timeFloating)
				frame = 0;
			else {
				// A frame lasts about 0.13 s while sprinting and 0.25 s otherwise.
				animT += (sprintT > 0) ? delta * 1.5f : delta * 0.8f;
				if (animT > 0.2f) {
					animT = 0;
					frame++;
					if (frame > 1)
						frame = 0;
				}
			}
		}
	}
}
