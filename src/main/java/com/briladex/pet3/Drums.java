/*
 * Runs a landscape 800x480 drum-kit screen with eight tappable drums. loadDrums mutes music,
 * switches orientation, swaps room assets for drum assets and installs an input processor that
 * plays a drum on each touch-down, so several fingers can hit drums together. update draws the
 * kit, shrinks each hit drum's pulse back to normal, and polls the close button, which calls
 * leaveDrums to restore music, orientation and room.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class Drums {

	boolean active;
	private float delta;
	/**
	 * Per-drum draw scale, in the same index order as drumCirc and assets.drumS; a hit sets it to
	 * 1.1.
	 */
	private float[] drumScale = { 1, 1, 1, 1, 1, 1, 1, 1 };
	Circle closeCirc = new Circle(764, 445, 35);
	/**
	 * Hit areas in 800x480 virtual coordinates, index-matched to drumScale and drumS.
	 */
	Circle[] drumCirc = new Circle[8];

	RenderGame renderGame;
	SpriteBatch batch;
	AssetLoader assets;

	public Drums(RenderGame renderGame) {
		this.renderGame = renderGame;
		batch = renderGame.batch;
		assets = renderGame.assets;
		drumCirc[0] = new Circle(442, 170, 132);
		drumCirc[1] = new Circle(221, 112, 82);
		drumCirc[2] = new Circle(679, 122, 94);
		drumCirc[3] = new Circle(553, 341, 70);
		drumCirc[4] = new Circle(338, 339, 79);
		drumCirc[5] = new Circle(183, 382, 93);
		drumCirc[6] = new Circle(705, 309, 93);
		drumCirc[7] = new Circle(89, 227, 83);
	}

	public void draw() {
		batch.begin();
		// Blending is off for the opaque full-screen background and back on for the drum sprites.
		batch.disableBlending();
		batch.draw(assets.drumsBkR, 0, 0, 800, 480);
		batch.enableBlending();

		// Each drum scales around its center, so a hit grows it outward from its middle.
		batch.draw(assets.drumsKickR, 280, 8, assets.w(assets.drumsKickR) / 2,
				assets.h(assets.drumsKickR) / 2,
				assets.w(assets.drumsKickR), assets.h(assets.drumsKickR),
				drumScale[0], drumScale[0], 0);
		batch.draw(assets.drumsSnareR, 105,
				-6, assets.w(assets.drumsSnareR) / 2,
				assets.h(assets.drumsSnareR) / 2,
				assets.w(assets.drumsSnareR), assets.h(assets.drumsSnareR),
				drumScale[1], drumScale[1], 0);
		batch.draw(assets.drumsBassR, 570, 13, assets.w(assets.drumsBassR) / 2,
				assets.h(assets.drumsBassR) / 2,
				assets.w(assets.drumsBassR), assets.h(assets.drumsBassR),
				drumScale[2], drumScale[2], 0);
		// The negative x scales mirror the shared tom and cymbal textures for the second copy of
		// each.
		batch.draw(assets.drumsTomR, 453, 242,
				assets.w(assets.drumsTomR) / 2, assets.h(assets.drumsTomR) / 2,
				assets.w(assets.drumsTomR), assets.h(assets.drumsTomR),
				-drumScale[3], drumScale[3], 0);
		batch.draw(assets.drumsTomR, 242,
				242, assets.w(assets.drumsTomR) / 2,
				assets.h(assets.drumsTomR) / 2,
				assets.w(assets.drumsTomR), assets.h(assets.drumsTomR),
				drumScale[4], drumScale[4], 0);
		batch.draw(assets.drumsCymbalR, 88, 282,
				assets.w(assets.drumsCymbalR) / 2,
				assets.h(assets.drumsCymbalR) / 2, assets.w(assets.drumsCymbalR),
				assets.h(assets.drumsCymbalR), -drumScale[5], drumScale[5], 0);
		batch.draw(assets.drumsCymbalR, 608, 209,
				assets.w(assets.drumsCymbalR) / 2,
				assets.h(assets.drumsCymbalR) / 2, assets.w(assets.drumsCymbalR),
				assets.h(assets.drumsCymbalR), drumScale[6], drumScale[6], 0);
		batch.draw(assets.drumsHiHatR, 0, 132, assets.w(assets.drumsHiHatR) / 2,
				assets.h(assets.drumsHiHatR) / 2,
				assets.w(assets.drumsHiHatR), assets.h(assets.drumsHiHatR),
				drumScale[7], drumScale[7], 0);

		// Drawn near the top right to line up with closeCirc at (764, 445).
		batch.draw(assets.exitButtonR, 797 - 62, 416,
				assets.w(assets.exitButtonR), assets.h(assets.exitButtonR));
		batch.end();
	}

	/**
	 * Undoes loadDrums: sets music volume to .4, calls setOrientation(true), reloads the room's
	 * wall and floor and requests an interstitial. The touch processor is not removed here; with
	 * active false it plays nothing.
	 */
	public void leaveDrums() {
		renderGame.game.MUSIC_VOLUME = .4f;
		renderGame.setOrientation(true);
		active = false;
		renderGame.miniGame = false;
		assets.loadDrums(false);
		assets.loadWall(renderGame.wall);
		assets.loadFloor(renderGame.floor);
		renderGame.showInterstitial();
	}

	/**
	 * Music is muted both through MUSIC_VOLUME and directly on the playing track; wall and floor
	 * get -1 until leaveDrums restores the room's values.
	 */
	public void loadDrums() {
		renderGame.game.MUSIC_VOLUME = 0.f;
		assets.activeMusic.setVolume(0.f);
		renderGame.setOrientation(false);
		assets.loadDrums(true);
		assets.loadWall(-1);
		assets.loadFloor(-1);
		renderGame.miniGame = true;
		active = true;

		handleMultiTouch();
	}

	public void update(float delta) {
		this.delta = delta;
		float x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		float y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f
				/ Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		// On desktop, each new tap prints its virtual coordinates.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched) {
			System.out.println("x: " + x + " y: " + y);
		}

		draw();

		// The pulse decays at 1 per second, so a hit's 1.1 returns to 1 in 0.1 s.
		for (int i = 0; i < 8; i++) {
			if (drumScale[i] > 1) {
				drumScale[i] -= delta;
				if (drumScale[i] < 1)
					drumScale[i] = 1;
			}
		}

		if (justTouched && closeCirc.contains(x, y))
			leaveDrums();
	}

	private void handleMultiTouch() {
		// drum hits are handled per pointer so several drums can be struck at once
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer,
					int button) {
				if (active) {
					float x = screenX * 800f / Gdx.graphics.getWidth();
					float y = (Gdx.graphics.getHeight() - screenY) * 480f
							/ Gdx.graphics.getHeight();
					// Checks from index 7 down, so where circles overlap the higher index wins and
					// only one drum sounds per touch.
					for (int i = 7; i >= 0; i--)
						if (drumCirc[i].contains(x, y)) {
							assets.drumS[i].play();
							drumScale[i] = 1.1f;
							return true;
						}
					// Returns true in every case, reporting each touch-down as handled.
					return true;
				}
				return true;
			}
		});
	}
}
