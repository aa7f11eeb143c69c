package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * The aquarium screen, laid out landscape in 800x480, and the fish bought in the shop. The fish
 * age on every screen and are kept in the prefs.
 */
public class Aquarium {

	public boolean active, foodOut;
	private float x, y, delta, minuteT, bubbleT;
	private boolean justTouched;

	Circle closeCirc = new Circle(764, 445, 35);
	Rectangle shortcutShopRect = new Rectangle(0, 400, 90, 80);
	Circle dispenserCirc = new Circle(203, 430, 50);

	Array<Fish> fishes = new Array<Fish>();
	Array<Food> food = new Array<Food>();
	Array<Vector2> bubbles = new Array<Vector2>();
	Random gen = new Random();

	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	Preferences prefs;

	public Aquarium(RenderGame game) {
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		prefs = game.prefs;
	}

	/**
	 * Runs before the assets are loaded and again on every resume: it rebuilds the fish list from
	 * the prefs and applies the whole minutes passed since the last save.
	 */
	public void load() {
		fishes.clear();
		int elapsed = 0;
		if (prefs.contains("aquarium_time"))
			elapsed = (int) (System.currentTimeMillis() / (1000 * 60) - prefs.getLong("aquarium_time"));
		if (elapsed < 0) elapsed = 0;
		for (int i = 0; i < prefs.getInteger("fish_amount"); i++) {
			Fish fish = new Fish(this, prefs.getInteger("fish_type" + i), prefs.getInteger("fish_age" + i),
					prefs.getInteger("fish_minutes" + i));
			fish.incrementMinutesAlive(elapsed);
			fishes.add(fish);
		}
	}

	/**
	 * Only living fish are written. The flush comes from StatusBars.save().
	 */
	public void save() {
		int n = 0;
		for (Fish fish : fishes) {
			if (!fish.alive) continue;
			prefs.putInteger("fish_type" + n, fish.type);
			prefs.putInteger("fish_age" + n, fish.age);
			prefs.putInteger("fish_minutes" + n, fish.minutesAlive);
			n++;
		}
		prefs.putInteger("fish_amount", n);
		prefs.putLong("aquarium_time", System.currentTimeMillis() / (1000 * 60));
	}

	/**
	 * Runs every frame on every screen: each fish gets one minute per 60 s, as StatusBars does.
	 */
	public void simulateTime(float delta) {
		minuteT += delta;
		if (minuteT >= 60) {
			minuteT -= 60;
			for (Fish fish : fishes)
				fish.incrementMinutesAlive(1);
		}
	}

	/**
	 * The shop has already taken the coins. The fish type is the shop slot.
	 */
	public void addNewFish(int type) {
		fishes.add(new Fish(this, type, 0, 0));
	}

	public void loadAquarium() {
		game.setOrientation(false);
		assets.loadAquarium(true);
		assets.loadWall(-1);
		assets.loadFloor(-1);
		game.miniGame = true;
		active = true;
	}

	public void update(float delta) {
		this.delta = delta;
		x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched)
			System.out.println("x: " + x + " y: " + y);

		if (Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0) {
			leaveAquarium();
			game.delay = 0.2f;
			return;
		}

		if (justTouched) {
			if (closeCirc.contains(x, y)) {
				leaveAquarium();
				return;
			} else if (shortcutShopRect.contains(x, y)) {
				loadFishShop();
				return;
			} else if (dispenserCirc.contains(x, y))
				dropFood();
			else
				for (Fish fish : fishes)
					if (fish.alive && fish.pos.dst(x, y) < 60) {
						fish.followFinger = true;
						break;
					}
		}

		for (int i = food.size - 1; i >= 0; i--) {
			food.get(i).update();
			if (!food.get(i).active)
				food.removeIndex(i);
		}
		foodOut = food.size > 0;

		for (int i = fishes.size - 1; i >= 0; i--) {
			fishes.get(i).update(delta, x, y);
			if (!fishes.get(i).alive && fishes.get(i).alpha <= 0)
				fishes.removeIndex(i);
		}

		// A bubble rises from the floor about once a second and is gone above the water.
		bubbleT -= delta;
		if (bubbleT < 0) {
			bubbleT = 0.5f + gen.nextFloat();
			bubbles.add(new Vector2(100 + gen.nextFloat() * 600, -20));
		}
		for (int i = bubbles.size - 1; i >= 0; i--) {
			bubbles.get(i).y += 80 * delta;
			if (bubbles.get(i).y > 480)
				bubbles.removeIndex(i);
		}

		draw();
	}

	public void draw() {
		batch.begin();
		batch.disableBlending();
		batch.draw(assets.aquariumR, 0, 0, 800, 480);
		batch.enableBlending();
		for (Vector2 bubble : bubbles)
			batch.draw(assets.aquariumBubbleR, bubble.x, bubble.y, assets.w(assets.aquariumBubbleR), assets.h(assets.aquariumBubbleR));
		for (Food pellet : food)
			pellet.draw();
		for (Fish fish : fishes)
			fish.draw();
		batch.draw(assets.aquariumDispenserR, 203 - assets.w(assets.aquariumDispenserR) / 2, 480 - assets.h(assets.aquariumDispenserR),
				assets.w(assets.aquariumDispenserR), assets.h(assets.aquariumDispenserR));
		batch.draw(assets.shortcut_fishesR, 2, 404, assets.w(assets.shortcut_fishesR) * 0.95f, assets.h(assets.shortcut_fishesR) * 0.95f);
		batch.draw(assets.exitButtonR, 797 - 62, 416, assets.w(assets.exitButtonR), assets.h(assets.exitButtonR));
		batch.end();
	}

	private void dropFood() {
		if (game.soundOn) assets.bubbles_aquariumS.play();
		for (int i = 0; i < 3; i++)
			food.add(new Food());
	}

	private void closeAquarium() {
		game.setOrientation(true);
		active = false;
		game.miniGame = false;
		food.clear();
		foodOut = false;
		assets.loadAquarium(false);
	}

	private void leaveAquarium() {
		closeAquarium();
		assets.loadWall(game.wall);
		assets.loadFloor(game.floor);
		game.showInterstitial();
	}

	/**
	 * Closing that shop comes back here through Shop.closeShop().
	 */
	private void loadFishShop() {
		closeAquarium();
		game.shop.loadShop(Shop.SHOP_AQUARIUM);
	}

	/**
	 * A pellet sinks from the dispenser to the point the fish swim to, where it is eaten.
	 */
	class Food {
		Vector2 pos = new Vector2();
		boolean active = true;
		int type = gen.nextInt(3);

		Food() {
			pos.set(188 + gen.nextFloat() * 30, 420 + gen.nextFloat() * 20);
		}

		void update() {
			pos.y -= 50 * delta;
			if (pos.y <= 250)
				active = false;
		}

		void draw() {
			batch.draw(assets.aquariumFoodR[type], pos.x, pos.y, assets.w(assets.aquariumFoodR[type]), assets.h(assets.aquariumFoodR[type]));
		}
	}
}
