/*
 * Runs a three-slot lottery mini-game on a 480x800 virtual screen. update is the per-frame entry
 * point: it reads touch, advances the button pulse, the coin counter and the lottery, draws, and
 * then moves the falling coins. A round costs 10 coins, and startLottery fixes its outcome before
 * any icon spins. updateLottery only cycles the icon until it lands on that chosen icon once the
 * player has pressed stop. Slots fill left to right, and after the third slot a win pays out and
 * starts a coin rain. loadGambling enters the mode, and leaveGambling gives the room's wall and
 * floor back.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;
import java.util.Random;

public class Gambling {

	RenderGame game;
	AssetLoader assets;
	SpriteBatch batch;
	Random gen = new Random();

	public boolean active;
	public boolean gameStarted;

	private float x, y;
	private float delta;
	/**
	 * swapT is time since the last icon change and swapCD is the change interval; completedT and
	 * gameEndedT are countdowns that are positive only while a landed icon is held or a finished
	 * round stays on screen.
	 */
	private float swapT, swapCD, completedT, gameEndedT;
	private float shineRot;
	private float visualCoins;
	private float coinT;
	private int coinF;
	private boolean justTouched;
	private boolean stoppedSwap;

	/**
	 * Icon index landed in each slot, or -1 for a slot not yet filled; draw skips -1 slots and
	 * updateLottery fills the first -1 slot it finds.
	 */
	private int[] crate = new int[3];
	private int[] lostIcons = new int[3];
	private int crateIcon, combo;
	private float buttonDeg, buttonPulse;
	/**
	 * Payout indexed by combo, which is both the winning icon and its prize tier.
	 */
	private int[] PRIZE = { 20, 50, 100, 200, 250, 500 };
	
	protected static final float COIN_CD = .08f;
	protected static final float GRAVITY = 0f;

	Array flyingCoins = new Array();

	/**
	 * Touch targets in the same 480x800 space that update maps input into.
	 */
	Circle buttonCirc = new Circle(240, 94, 50);
	Circle exitGamblingCirc = new Circle(449, 769, 35);

	public Gambling(RenderGame game) {
		this.game = game;
		assets = game.assets;
		this.batch = game.batch;
	}

	public void loadGambling() {
		assets.loadGambling(true);
		assets.loadWall(-1);
		assets.loadFloor(-1);
		game.miniGame = true;
		active = true;
		// Starts the displayed counter at the real balance so it does not count up from an old
		// value on entry.
		visualCoins = game.coins;
	}

	public void update(float delta) {

		this.delta = delta;
		// Maps screen pixels to the 480x800 view and flips y, because input y grows downward and
		// drawing y grows upward.
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (justTouched)
				System.out.println("x: " + x + " y: " + y);
		}

		pulseButton();
		updateVisualCoins();
		updateCoin();
		updateLottery();
		draw();

		// Walks backward so removeIndex does not shift coins that have not been visited yet.
		for (int i = flyingCoins.size - 1; i >= 0; i--) {

			Coin coin = (Coin) flyingCoins.get(i);
			coin.update();

			if (coin.active == false) {
				flyingCoins.removeIndex(i);
			}

		}

		if (justTouched) {
			if (!gameStarted) {
				if (buttonCirc.contains(x, y)) {
					// A spin needs at least 10 coins, the cost that startLottery deducts.
					if (game.coins >= 10) {
						startLottery();
					}
				}
			} else {
				// A press during a round only sets stoppedSwap, which slows the cycling; the icon
				// lands later in updateLottery.
				if (buttonCirc.contains(x, y)) {
					if (game.soundOn)
						assets.casino_buttonS.play();
					stoppedSwap = true;
					assets.roll_casinoS.stop();
				}
			}
			if (exitGamblingCirc.contains(x, y)) {
				leaveGambling();
			}
		}

	}

	/**
	 * Advances the HUD coin frame through 0..9 every COIN_CD seconds, so one full spin takes 0.8
	 * s.
	 */
	public void updateCoin() {
		coinT += delta;

		if (coinT >= COIN_CD) {
			coinT = 0;
			coinF++;
			if (coinF > 9)
				coinF = 0;
		}
	}

	private void addCoins(int coins) {
		game.coins += coins;
	}

	private void createCoinRain() {

		// Each coin gets its own random velocity in its constructor, so the 15 coins fan out.
		for (int i = 0; i < 15; i++) {
			flyingCoins.add(new Coin());
		}
	}

	private void draw() {
		batch.begin();

		// The background covers the whole view and needs no blending; blending is turned back on
		// for every sprite drawn over it.
		batch.disableBlending();
		batch.draw(assets.gamblingBk, 0, 0, 480, 800);
		batch.enableBlending();

		if (!gameStarted) {
			batch.draw(assets.gamblingStartR, 240 - assets.w(assets.gamblingStartR) / 2, 5, assets.w(assets.gamblingStartR) / 2,
					assets.h(assets.gamblingStartR) / 2, assets.w(assets.gamblingStartR), assets.h(assets.gamblingStartR), buttonPulse, buttonPulse,
					0);
			Iterator it = flyingCoins.iterator();
			while (it.hasNext()) {
				((Coin) it.next()).draw();
			}
		} else {

			drawShine();

			batch.draw(assets.gamblingStopR, 240 - assets.w(assets.gamblingStopR) / 2, 5, assets.w(assets.gamblingStopR) / 2,
					assets.h(assets.gamblingStopR) / 2, assets.w(assets.gamblingStopR), assets.h(assets.gamblingStopR), buttonPulse, buttonPulse, 0);

			if (crate[0] > -1) {
				batch.draw(assets.gamblingR[crate[0]], 87 - assets.w(assets.gamblingR[crate[0]]) / 2,
						447 - assets.h(assets.gamblingR[crate[0]]) / 2, assets.w(assets.gamblingR[crate[0]]), assets.h(assets.gamblingR[crate[0]]));
			}
			if (crate[1] > -1) {
				batch.draw(assets.gamblingR[crate[1]], 240 - assets.w(assets.gamblingR[crate[1]]) / 2,
						447 - assets.h(assets.gamblingR[crate[1]]) / 2, assets.w(assets.gamblingR[crate[1]]), assets.h(assets.gamblingR[crate[1]]));
			}
			if (crate[2] > -1) {
				batch.draw(assets.gamblingR[crate[2]], 392 - assets.w(assets.gamblingR[crate[2]]) / 2,
						447 - assets.h(assets.gamblingR[crate[2]]) / 2, assets.w(assets.gamblingR[crate[2]]), assets.h(assets.gamblingR[crate[2]]));
			}

			// Coins are drawn before the crate, so coins spawned at the crate's centre first
			// appear from behind it.
			Iterator it = flyingCoins.iterator();
			while (it.hasNext()) {
				((Coin) it.next()).draw();
			}

			batch.draw(assets.gamblingCrateR, 240 - assets.w(assets.gamblingCrateR) / 2, 200, assets.w(assets.gamblingCrateR),
					assets.h(assets.gamblingCrateR));
			batch.draw(assets.gamblingR[crateIcon], 240 - assets.w(assets.gamblingR[crateIcon]) / 2,
					277 - assets.h(assets.gamblingR[crateIcon]) / 2, assets.w(assets.gamblingR[crateIcon]), assets.h(assets.gamblingR[crateIcon]));
		}

		assets.font.getData().setScale(1f);
		batch.draw(assets.coinR[coinF], 130, 731, assets.w(assets.coinR[coinF]), assets.h(assets.coinR[coinF]));
		assets.font.draw(batch, Integer.toString((int) (visualCoins)), 180, 777, 200, Align.left, true);
		batch.draw(assets.exitButtonR, 420, 740, assets.w(assets.exitButtonR), assets.h(assets.exitButtonR));

		batch.end();
	}

	private void drawShine() {

		// Shine angle advances 60 degrees per second; the second layer turns the other way at 0.8
		// times that speed and is drawn slightly larger.
		shineRot += delta * 60;

		batch.draw(assets.gamblingShineR, 240 - assets.w(assets.gamblingShineR) / 2, 160, assets.w(assets.gamblingShineR) / 2,
				assets.h(assets.gamblingShineR) / 2, assets.w(assets.gamblingShineR), assets.h(assets.gamblingShineR), 1.2f, 1.2f, shineRot);
		batch.draw(assets.gamblingShineR, 240 - assets.w(assets.gamblingShineR) / 2, 160, assets.w(assets.gamblingShineR) / 2,
				assets.h(assets.gamblingShineR) / 2, assets.w(assets.gamblingShineR), assets.h(assets.gamblingShineR), 1.3f, 1.3f, -shineRot * .8f);

	}

	private void leaveGambling() {
		assets.roll_casinoS.stop();
		active = false;
		game.miniGame = false;
		assets.loadGambling(false);
		assets.loadWall(game.wall);
		assets.loadFloor(game.floor);

		game.showInterstitial();
	}

	private void pulseButton() {
		float speed = 90;
		float base = .96f;
		float mult = .08f;
		float end = 1f;

		if (!gameStarted) {
			buttonDeg += delta * speed;
			// The scale swings between 0.88 and 1.04, with one full cycle every 4 seconds at 90
			// degrees per second.
			buttonPulse = base + MathUtils.sinDeg(buttonDeg) * mult;
		} else {
			if (!stoppedSwap) {
				buttonDeg += delta * speed;
				buttonPulse = base + MathUtils.sinDeg(buttonDeg) * mult;
			} else {
				// After a stop the button eases down to scale 1 at 0.1 per second and then keeps
				// that size; the phase is reset to 45 degrees for the next pulse.
				if (buttonPulse > end) {
					buttonPulse -= delta * .1f;
					if (buttonPulse < end) {
						buttonPulse = end;
						buttonDeg = 45;
					}
				}
			}
		}
	}

	/**
	 * Called at round start and again after each of the first two slots fills, so every slot needs
	 * its own stop press.
	 */
	private void resetSwap() {
		
		swapCD = .05f;
		swapT = 0;
		stoppedSwap = false;

		if (game.soundOn)
			assets.roll_casinoS.loop();

	}

	private void startLottery() {

		addCoins(-10);
		resetSwap();

		for (int i = 0; i < 3; i++) {
			crate[i] = -1;
		}

		gameStarted = true;
		completedT = 0;
		combo = -1;

		// A round wins 40% of the time; within wins the icons 0..5 come up 70%, 10%, 10%, 5%, 3%
		// and 2% of the time, so the larger prizes are rarer.
		if (gen.nextFloat() < .4f) {

			float rand = gen.nextFloat();
			if (rand < .7f) {
				combo = 0;
			} else if (rand < .8f) {
				combo = 1;
			} else if (rand < .9f) {
				combo = 2;
			} else if (rand < .95f) {
				combo = 3;
			} else if (rand < .98f) {
				combo = 4;
			} else {
				combo = 5;
			}

		} else {

			// losing round: first two icons match, the third differs
			lostIcons[0] = gen.nextInt(6);
			lostIcons[1] = lostIcons[0];
			// Redraws until the third icon differs from the pair, so a losing round never shows
			// three of a kind.
			int r = gen.nextInt(6);
			while (r == lostIcons[0]) {
				r = gen.nextInt(6);
			}
			lostIcons[2] = r;

		}

	}

	private void updateLottery() {
		swapT += delta;

		// While the finished round is shown, nothing else advances; gameStarted turns false after
		// 2 seconds, which brings back the start button.
		if (gameEndedT > 0) {
			gameEndedT -= delta;
			if (gameEndedT <= 0) {
				gameStarted = false;
			}
		} else {

			if (completedT > 0) {
				completedT -= delta;
				if (completedT <= 0) {
					// Only the first empty slot is filled, with the icon held on screen, and then
					// the loop breaks; one slot fills per completed hold.
					for (int i = 0; i < 3; i++) {
						if (crate[i] == -1) {
							crate[i] = crateIcon;
							if (game.soundOn)
								assets.casino_crateS.play();
							// The third slot ends the round; on a win all three slots carry the
							// same icon, combo.
							if (i == 2) {
								gameEndedT = 2f;
								if (combo > -1) {
									if (game.soundOn)
										assets.win_casinoS.play();
									addCoins(PRIZE[combo]);
									createCoinRain();
								}
							} else {
								resetSwap();
							}
							break;
						}
					}
				}
			} else {
				// The icon index runs 0..5 and wraps, so the wheel shows a new icon every swapCD
				// seconds.
				if (swapT >= swapCD) {
					crateIcon++;
					swapT = 0;
					if (crateIcon > 5)
						crateIcon = 0;
				}

				// The interval grows by 0.0023 per 60 Hz frame, so it goes from 0.05 past 0.3
				// after about 109 frames, roughly 1.8 seconds after the stop press.
				if (stoppedSwap)
					swapCD += .0023f * delta * 60;

				// A landing is checked only once the wheel is this slow: a win waits for the icon
				// to equal combo, and a loss waits for the planned icon of the next empty slot;
				// completedT then freezes the icon for one second.
				if (!(swapCD <= .3f)) {
					if (combo > -1) {
						if (crateIcon == combo) {
							completedT = 1f;
						}
					} else {
						for (int i = 0; i < 3; i++) {
							if (crate[i] == -1) {
								if (lostIcons[i] == crateIcon) {
									completedT = 1f;
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	private void updateVisualCoins() {
		float spd = 60;

		// Moves the shown balance toward the real one at 60 coins per second without passing it; a
		// 500 prize takes about 8.3 seconds to count up.
		if (visualCoins < game.coins) {
			visualCoins += delta * spd;
			if (visualCoins >= game.coins) {
				visualCoins = game.coins;
			}
		} else {
			if (visualCoins > game.coins) {
				visualCoins -= delta * spd;
				if (visualCoins <= game.coins) {
					visualCoins = game.coins;
				}
			}
		}
	}

	/**
	 * One coin of the rain, moving in the 480x800 view with its own animation frame and removed by
	 * update once active is false.
	 */
	class Coin {

		private int coinFrame;
		private float coinTime;

		Vector2 pos = new Vector2();
		Vector2 vel = new Vector2();
		boolean active = true;

		Coin() {

			pos.set(240, 275);
			// Horizontal speed is 60 to 200 in a random direction and upward speed is 220 to 520,
			// both in pixels per second.
			vel.x = 60 + gen.nextFloat() * 140;
			if (gen.nextInt(2) == 0)
				vel.x *= -1;
			vel.y = 220 + gen.nextFloat() * 300;

		}

		public void draw() {
			batch.draw(assets.coinR[coinFrame], pos.x - assets.w(assets.coinR[coinFrame]) / 2,
					pos.y - assets.h(assets.coinR[coinFrame]) / 2, assets.w(assets.coinR[coinFrame]) / 2, assets.h(assets.coinR[coinFrame]) / 2,
					assets.w(assets.coinR[coinFrame]), assets.h(assets.coinR[coinFrame]), 1f, 1f, 0f);
		}

		public void update() {

			// Gravity pulls 540 pixels per second squared, and fall speed is capped at 600.
			vel.y -= 9f * delta * 60;
			float max = 600;
			
			if (vel.y < -max)
				vel.y = -max;

			// The check runs before the move, so a coin is marked inactive on the frame after it
			// passes below -140, well off screen.
			if (pos.y < -140) {
				active = false;
			}

			pos.x += vel.x * delta;
			pos.y += vel.y * delta;

			updateCoin();
		}

		public void updateCoin() {
			coinTime += delta;

			if (coinTime >= COIN_CD) {
				coinTime = 0;
				coinFrame++;
				if (coinFrame > 9)
					coinFrame = 0;
			}
		}

	}
}
