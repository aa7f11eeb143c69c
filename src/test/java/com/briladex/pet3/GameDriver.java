package com.briladex.pet3;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the game under Robolectric as the device's GL thread would: the surface, one frame at a time
 * on the fake clock, touches in the game's design space (y up), keys and the activity's lifecycle.
 */
class GameDriver {
	static final float FRAME = 0.04f;
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GameDriver.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("glGetString")) return "OpenGL ES 2.0";
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				return null;
			});

	ActivityController<MainActivity> controller;
	MainActivity activity;
	AndroidGraphics graphics;
	Game game;

	/** Launches MainActivity and creates the GL surface, which runs Game.create(). */
	GameDriver() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, 480, 800);
		game = (Game) activity.getApplicationListener();
	}

	/** The game's saved prefs, to seed before a launch. */
	static SharedPreferences.Editor prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("moy3", 0).edit();
	}

	/** Launches a pet that has hatched before (a saved name), loaded into its room. */
	static GameDriver room() {
		prefs().putString("name", "Alice").commit();
		return new GameDriver().load();
	}

	RenderGame rg() {
		return game.rendergame;
	}

	/** Frames until the loading screen is done and the game runs. */
	GameDriver load() {
		// libGDX's loader thread works in real time: wait for it without moving the game clock.
		for (int i = 0; i < 20000 && game.state != Game.STATE_RUNNING; i++) {
			graphics.onDrawFrame(GL);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		if (game.state != Game.STATE_RUNNING) throw new AssertionError("the game did not finish loading");
		return this;
	}

	/** One frame of FRAME seconds: the Android clock and libGDX's frame time both move by that much. */
	void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (FRAME * 1000)));
		set(graphics, "lastFrameTime", System.nanoTime() - (long) (FRAME * 1e9));
		graphics.onDrawFrame(GL);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	void seconds(float s) {
		frames(Math.round(s / FRAME));
	}

	private boolean landscape() {
		return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	private float[] pixels(float x, float y) {
		float w = landscape() ? 800 : 480, h = landscape() ? 480 : 800;
		return new float[] { x * Gdx.graphics.getWidth() / w, (h - y) * Gdx.graphics.getHeight() / h };
	}

	private void motion(int action, float x, float y) {
		float[] p = pixels(x, y);
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	void down(float x, float y) {
		motion(MotionEvent.ACTION_DOWN, x, y);
		frame();
	}

	void move(float x, float y) {
		motion(MotionEvent.ACTION_MOVE, x, y);
		frame();
	}

	void up(float x, float y) {
		motion(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** A tap in design units: down for one frame, then up. */
	void tap(float x, float y) {
		down(x, y);
		up(x, y);
	}

	/** Presses a finger at (x0,y0), drags it in steps to (x1,y1) and lifts it there. */
	void drag(float x0, float y0, float x1, float y1) {
		down(x0, y0);
		for (int i = 1; i <= 10; i++)
			move(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		up(x1, y1);
	}

	/** Turns the bottom menu to page n with the right arrow. */
	void menuPage(int n) {
		while (rg().activeMenu != n)
			tap(450, 70);
	}

	void back() {
		activity.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
		activity.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/**
	 * Pauses the activity. Game.pause() runs on whichever thread picks up the pause; it is done once
	 * the view's GL thread has run the events queued before this one.
	 */
	void pause() {
		withGlThread(() -> controller.pause());
		CountDownLatch drained = new CountDownLatch(1);
		((GLSurfaceView) activity.gameView).queueEvent(drained::countDown);
		try {
			drained.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	void resume() {
		controller.resume();
		frame();
	}

	/** Pauses and finishes the activity, which saves through Game.pause(). */
	void finish() {
		pause();
		withGlThread(() -> controller.stop().destroy());
	}

	/**
	 * Pausing or finishing the activity waits until the GL thread has seen the pause or destroy flag:
	 * a helper thread plays that part while the step runs.
	 */
	private void withGlThread(Runnable step) {
		boolean[] done = { false };
		Thread gl = new Thread(() -> {
			while (!done[0]) {
				if (flag("pause") || flag("destroy"))
					graphics.onDrawFrame(GL);
				Thread.yield();
			}
		});
		gl.start();
		try {
			step.run();
		} finally {
			done[0] = true;
			try {
				gl.join();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private boolean flag(String name) {
		return (Boolean) get(graphics, name);
	}

	/** Sets a field of the object's class that the game keeps to itself. */
	static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** A field of the object's class that the game keeps to itself, read as the test needs it. */
	static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Object o, String name) throws NoSuchFieldException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
