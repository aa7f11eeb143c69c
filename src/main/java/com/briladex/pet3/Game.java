/*
 * Acts as the libGDX application: it builds the 480x800 camera, the batch, the assets and the
 * RenderGame in create, and then runs a two-state loop in render. While loading, it pumps the
 * asset loader until done, then starts the game and shows the banner. While running, it checks
 * purchases once, fades and toggles the music, applies the screen shake, updates RenderGame, and
 * draws and handles the back key only when no mini-game owns the screen. pause saves and schedules
 * a notification, and resume cancels it and reloads the bars and aquarium.
 */
package com.briladex.pet3;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

public class Game implements ApplicationListener {

	RenderGame rendergame;
	AssetLoader assets;
	SpriteBatch batch;
	Preferences prefs;
	String language;
	Language lang;
	Random gen = new Random();
	OrthographicCamera cam;
	/**
	 * Target volume that the music fades up to.
	 */
	float MUSIC_VOLUME = .4f;

	public static boolean debug = false;

	private float x, y;
	private boolean justTouched;
	private float delay, rumbleT, rumblePower, totalRumbleT;
	private boolean resetScreen;

	private float delta;

	protected static final int STATE_LOADING = 0;
	protected static final int STATE_RUNNING = 1;

	protected static final int MUSIC_NORMAL = 0;
	protected static final int MUSIC_DANCE = 1;
	protected static final int MUSIC_BUG = 2;
	protected static final int MUSIC_FOOTBALL = 3;
	protected static final int MUSIC_BLOCK = 4;
	protected static final int MUSIC_ARCHER = 5;
	protected static final int MUSIC_LINE = 6;
	protected static final int MUSIC_FROGGER = 7;
	protected static final int MUSIC_WALL = 8;
	protected static final int MUSIC_TIMBER = 9;

	/**
	 * The purchase check runs in one frame only, the first one in which billing is supported and
	 * the communicator is not busy.
	 */
	private boolean checkForIAP = true;
	private Communicator communicator;

	int state = STATE_LOADING;

	public Game(Communicator communicator) {
		this.communicator = communicator;
	}

	@Override
	public void create() {
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);

		language = communicator.getLanguage();

		lang = new Language(language);

		assets = new AssetLoader(this);
		prefs = Gdx.app.getPreferences("moy3");
		batch = new SpriteBatch();
		cam = new OrthographicCamera();
		// A fixed 480x800 view whatever the window size; resize does nothing, so the image is
		// stretched to fit.
		cam.setToOrtho(false, 480, 800);
		batch.setProjectionMatrix(cam.combined);

		rendergame = new RenderGame(this, communicator, assets, prefs, batch, lang, cam);
		rendergame.bars.load();
		rendergame.aquarium.load();
	}

	@Override
	public void dispose() {
		assets.dispose();
		batch.dispose();
	}

	@Override
	public void pause() {
		if (state != STATE_LOADING) {
			rendergame.saveData();
			if (assets.music.isPlaying()) {
				assets.music.pause();
			}
			if (rendergame.notificationsOn)
				rendergame.bars.setNotification();
		}
	}

	@Override
	public void render() {
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		// A frame's step is capped at 40 ms, so a stall or a resume does not jump timers and
		// motion forward.
		delta = Math.min(.04f, Gdx.graphics.getDeltaTime());

		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);

		// delay debounces the back key; it must be negative before another exit dialog can open.
		if (delay >= 0)
			delay -= delta;

		if (state == STATE_RUNNING) {

			if (checkForIAP) {
				if(communicator.billingSupported() && !communicator.isBusy()) {
					if(communicator.hasPurchasedCoins())
						rendergame.coins += 25000;

					for (int i = 0; i < 5; i++) {
						rendergame.shop.iapClothes.shirtUnlocked[i] = communicator.isShirtUnlocked(i);
					}
					checkForIAP = false;
				}
			}

			if (assets.activeMusic != null) {
				if (rendergame.musicOn) {
					// Volume rises by 0.25 per second, so the music reaches 0.4 in 1.6 seconds
					// from silence.
					if (assets.activeMusic.getVolume() < MUSIC_VOLUME) {
						assets.activeMusic.setVolume(assets.activeMusic.getVolume() + (delta / 4));
						if (assets.activeMusic.getVolume() > MUSIC_VOLUME) {
							assets.activeMusic.setVolume(MUSIC_VOLUME);
						}
					}
				}
				boolean playing = assets.activeMusic.isPlaying();
				if (rendergame.musicOn && !playing) {
					assets.activeMusic.play();
				}
				if (!rendergame.musicOn && playing) {
					assets.activeMusic.pause();
				}
			}
			if (rendergame.adTimer >= 0)
				rendergame.adTimer -= delta;

			shakeScreen();
			rendergame.update(delta);

			// A mini-game draws inside its own update, so the room is drawn and the back key
			// handled only outside one.
			if (!rendergame.miniGame) {

				rendergame.draw();

				if (Gdx.input.isKeyPressed(Keys.BACK)) {
					if (delay < 0 && rendergame.delay < 0) {
						delay = .5f;
						communicator.confirm(new ConfirmInterface() {

							@Override
							public void yes() {
								Gdx.app.exit();
							}

							@Override
							public void no() {
							}
						}, lang.exit);
					}
				}

				if (rendergame.takingPic) {
					rendergame.takeSS();
				}

			}

		} else if (state == STATE_LOADING) {

			assets.update();
			if (assets.done) {
				rendergame.initiate();

				// With no saved name, the pet starts as an egg.
				if (!prefs.contains("name")) {
					rendergame.moy.setEgg();
				}

				state = STATE_RUNNING;
				communicator.showBanner();
			}

		}

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		communicator.cancelNotification();
		rendergame.bars.load();
		rendergame.aquarium.load();
	}

	/**
	 * A new rumble replaces the current one only if it lasts at least as long as the time the
	 * current one has left, so a short rumble cannot cut a longer one short.
	 */
	public void rumbleScreen(float t, float power) {

		if (t >= rumbleT) {
			rumblePower = power;
			totalRumbleT = t;
			rumbleT = t;

		}
	}

	public void shakeScreen() {

		float centerX = 480 / 2;
		float centerY = 800 / 2;

		float mult = 2f;

		if (rumbleT > 0) {

			// The shake shrinks in a straight line with the time left; for example, power 10 with
			// half the time left moves the camera up to 5 pixels either way on each axis.
			float offset = rumblePower * (rumbleT / totalRumbleT);

			cam.position.x = centerX + (gen.nextFloat() - .5f) * mult * offset;
			cam.position.y = centerY + (gen.nextFloat() - .5f) * mult * offset;
			cam.update();
			batch.setProjectionMatrix(cam.combined);

			rumbleT -= delta;

			// resetScreen makes the next frame re-centre the camera, because the last shake offset
			// would otherwise remain.
			if (rumbleT <= 0) {
				resetScreen = true;
			}

		} else if (resetScreen) {

			resetScreen = false;

			cam.position.x = centerX;
			cam.position.y = centerY;
			cam.update();
			batch.setProjectionMatrix(cam.combined);

		}

	}

}
