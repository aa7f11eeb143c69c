/*
 * Draws the room's chosen carpet, ceiling item and floor item with the shared SpriteBatch, dimmed
 * to 70 percent brightness when the room light is off. Each choice is an index into its texture
 * array, and a negative value means nothing is placed; the fields start at -2. The carpet is drawn
 * first, so the ceiling and floor items cover it. The carpet may carry its own color tint.
 */
package com.briladex.pet3;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Furniture {

	SpriteBatch batch;
	AssetLoader assets;

	RenderGame game;

	/**
	 * Index into Shop.ITEM_COLORS for the carpet tint; a negative value draws the carpet with only
	 * the room tint.
	 */
	public int carpetColor;
	public int ceiling = -2;
	public int floor = -2;
	public int carpet = -2;

	Furniture(RenderGame game) {
		this.game = game;
		batch = game.batch;
		assets = game.assets;
	}

	public void draw() {

		// lights off so darken everything in the room
		if (!game.lightOn)
			batch.setColor(.7f, .7f, .7f, 1);

		else
			// full brightness
			batch.setColor(1, 1, 1, 1);

		// draw carpet if there is one
		drawCarpet(carpet, carpetColor);

		drawCeiling(ceiling);

		drawFloor(floor);
	
		// Resets the batch to white so anything drawn after the room is not darkened.
		batch.setColor(1, 1, 1, 1);
	}
	
	/**
	 * Each index has a fixed position; indices 1 and 2 share one, and any index above 2 draws
	 * nothing.
	 */
	void drawCeiling(int c){
		if (c > -1) {
			if (c == 0)
				batch.draw(assets.furniture_ceilingR[c], 171, 625,
						assets.w(assets.furniture_ceilingR[c]), assets.h(assets.furniture_ceilingR[c]));

			else if(c == 1)
				batch.draw(assets.furniture_ceilingR[c], 143, 585,
						assets.w(assets.furniture_ceilingR[c]), assets.h(assets.furniture_ceilingR[c]));
			
			else if(c == 2)
				batch.draw(assets.furniture_ceilingR[c], 143, 585,
						assets.w(assets.furniture_ceilingR[c]), assets.h(assets.furniture_ceilingR[c]));

		}
	}


	/**
	 * Floor indices 0 to 5 each have their own fixed position; any other index draws nothing.
	 */
	void drawFloor(int f) {

		if (f > -1) {
			if (f == 0)
				batch.draw(assets.furniture_floorR[f], 50, 340,
						assets.w(assets.furniture_floorR[f]), assets.h(assets.furniture_floorR[f]));

			else if(f == 1)
				batch.draw(assets.furniture_floorR[f], 50, 330,
						assets.w(assets.furniture_floorR[f]), assets.h(assets.furniture_floorR[f]));

			else if(f == 2)
				batch.draw(assets.furniture_floorR[f], 40, 350,
						assets.w(assets.furniture_floorR[f]), assets.h(assets.furniture_floorR[f]));

			else if(f == 3)
				batch.draw(assets.furniture_floorR[f], 50, 350,
						assets.w(assets.furniture_floorR[f]), assets.h(assets.furniture_floorR[f]));

			else if(f == 4)
				batch.draw(assets.furniture_floorR[f], 60, 350,
						assets.w(assets.furniture_floorR[f]), assets.h(assets.furniture_floorR[f]));

			else if(f == 5)
				batch.draw(assets.furniture_floorR[f], 40, 330,
						assets.w(assets.furniture_floorR[f]), assets.h(assets.furniture_floorR[f]));


		}
	}

	/**
	 * c picks the carpet texture and r its color. With the lights off, the color is multiplied by
	 * 0.7 to match the rest of the room, so a channel of 1.0 becomes 0.7. The room tint is
	 * restored at the end so the carpet color does not carry over onto the ceiling and floor
	 * items.
	 */
	void drawCarpet(int c, int r) {

		// if there is a carpet
		if (c > -1) {
			if (r > -1) {
				// tint the carpet with its color, darkened when the lights
				// are off
				if (game.lightOn)
					batch.setColor(Shop.ITEM_COLORS[r][0],
							Shop.ITEM_COLORS[r][1], Shop.ITEM_COLORS[r][2], 1);
				else
					batch.setColor(Shop.ITEM_COLORS[r][0] * .7f,
							Shop.ITEM_COLORS[r][1] * .7f,
							Shop.ITEM_COLORS[r][2] * .7f, 1);
			}

			// draw carpet
			if (c == 0)
				batch.draw(assets.furniture_carpetR[c], 25, 240,
						assets.w(assets.furniture_carpetR[c]), assets.h(assets.furniture_carpetR[c]));

			else if (c == 1)
				batch.draw(assets.furniture_carpetR[c], 53, 247,
						assets.w(assets.furniture_carpetR[c]), assets.h(assets.furniture_carpetR[c]));
			else if (c == 2)
				batch.draw(assets.furniture_carpetR[c], 50, 247,
						assets.w(assets.furniture_carpetR[c]), assets.h(assets.furniture_carpetR[c]));
			else if (c == 3)
				batch.draw(assets.furniture_carpetR[c], 55, 230,
						assets.w(assets.furniture_carpetR[c]), assets.h(assets.furniture_carpetR[c]));

		}

		// restore the room tint for the current lighting
		if (!game.lightOn)
			batch.setColor(.7f, .7f, .7f, 1);
		else
			batch.setColor(1, 1, 1, 1);
	}
}
