/*
 * Runs the cooking mini-game. Each update call maps the touch to a 480 by 800 view, routes taps to
 * the shelf, bowl, button and exit regions, moves any dragged ingredient, then redraws the whole
 * screen. An ingredient picked from a shelf follows the finger. When it is released over the bowl
 * it is kept if addIngredient accepts it; otherwise it glides back to its shelf. The bowl contents
 * and the list of still-possible recipe rows are shared state: addIngredient narrows them,
 * completedMeal checks them and emptyKitchenMachine clears them. Ingredient counts live in the
 * Shop object.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Cooking {
	public boolean active;
	/**
	 * x and y hold the latest touch point in the 480 by 800 view, and delta holds the frame time.
	 * All three are set at the start of update and read by the move and draw helpers in the same
	 * frame.
	 */
	private float x, y, delta;
	private boolean justTouched, isTouched, drawMovingIngredient;
	/**
	 * displayMealAlpha counts down in seconds from 2 after a meal is cooked, and displayFoodY is
	 * how far the meal picture has risen meanwhile.
	 */
	private float displayMealAlpha, displayFoodY;
	/**
	 * recipePage is the MEALS row shown on the left recipe card and stays even; displayMeal is the
	 * row whose picture rises after cooking.
	 */
	private int recipePage, displayMeal;
	/**
	 * A value of -1 means nothing is held, and moveIngredient sets it back to -1 on release.
	 */
	private int movingIngredient = -1; // holds the id of the ingredient being moved
	/**
	 * Selects which group of four shop slots the shelves show; a shelf's slot index is
	 * ingredientRow*4 plus its column.
	 */
	private int ingredientRow;

	/**
	 * All regions are in the 480 by 800 view with the origin at the bottom left, matching the
	 * conversion in update.
	 */
	Circle exitCookingCirc = new Circle(449, 769, 35);
	Rectangle shortcutShopRect = new Rectangle(0,720,90,80);
	/**
	 * possibleMeals holds the MEALS row indexes still compatible with the bowl; ingredients holds
	 * the bowl's ingredient ids in drop order; mealsToRemove is scratch space for addIngredient.
	 */
	Array<Integer> possibleMeals = new Array<Integer>();
	Array<Integer> ingredients = new Array<Integer>();
	Array<Integer> mealsToRemove = new Array<Integer>();
	
	// navigation areas
	Rectangle prevRect = new Rectangle(0, 630, 45, 90);
	Rectangle nextRect = new Rectangle(435, 630, 45, 90);
	Circle prevRecipeCirc = new Circle(44, 264, 35);
	Circle nextRecipeCirc = new Circle(436, 264, 35);
	
	/**
	 * The four shelf columns are each 97.5 wide and fill the span from 45 to 435 between the prev
	 * and next strips.
	 */
	Rectangle shelf0Rect = new Rectangle(45, 630, 97.5f, 90);
	Rectangle shelf1Rect = new Rectangle(142.5f, 630, 97.5f, 90);
	Rectangle shelf2Rect = new Rectangle(240, 630, 97.5f, 90);
	Rectangle shelf3Rect = new Rectangle(337.5f, 630, 97.5f, 90);
	Rectangle bowlRect = new Rectangle(204, 280, 204, 220);
	Circle createFoodCirc = new Circle(291, 545, 40);
	Circle emptyKitchenMachineCirc = new Circle(155, 545, 40);
	Vector2 ingredientPos = new Vector2();
	/**
	 * ingredientOrig is the shelf icon centre a dragged ingredient returns to; ingredientPos is
	 * its current point, used as the bottom centre when drawn.
	 */
	Vector2 ingredientOrig = new Vector2();
	TextureRegion movingTexture;

	ParticleEffect smoke;
	
	RenderGame renderGame;
	AssetLoader assets;
	SpriteBatch batch;
	Shop shop;

	protected static final float RETURN_SPEED = 0.0f; 

	/**
	 * Ingredient ids index assets.ingredientR and shop.ingredientQuantity.
	 */
	protected static final int BREAD = 0;
	protected static final int SALT = 1;
	protected static final int HAM = 2;
	protected static final int EGG = 3;
	protected static final int MILK = 4;
	protected static final int BUTTER = 5;
	protected static final int CHOCOLATE = 6;
	protected static final int SALAD = 7;
	protected static final int FLOUR = 8;
	protected static final int SUGAR = 9;
	protected static final int COLORIZER = 10;
	
	/**
	 * Element 0 of every recipe row is skipped by mealContains, completedMeal and drawRecipes, so
	 * only elements from index 1 on count as ingredients; COOKIE therefore needs EGG, BUTTER and
	 * SUGAR.
	 */
	protected static final int[] COOKIE = {EGG, EGG, BUTTER, SUGAR};
	protected static final int[] HAMBURGER = {BREAD, HAM, BREAD, SALAD, SALT};
	protected static final int[] ICE_CREAM = {MILK, BREAD, SUGAR, MILK, CHOCOLATE};
	protected static final int[] MUFFIN = {SALT, EGG, MILK, SUGAR, BUTTER};
	protected static final int[] PANCAKE = {HAM, EGG, MILK, FLOUR};
	protected static final int[] OMELETTE = {BUTTER, EGG, SALT};
	protected static final int[] PIZZA = {CHOCOLATE, BREAD, SALT, HAM};
	protected static final int[] COOKIE_CHOCOLATE = {SALAD, EGG, BUTTER, SUGAR, CHOCOLATE};
	protected static final int[] ICE_CREAM_VANILLA = {FLOUR, BREAD, SUGAR, MILK};	
	protected static final int[] CHOCOLATE_MILK = {SUGAR, MILK, CHOCOLATE};	
	protected static final int[] EGG_BACON = {COLORIZER, EGG, HAM, SALT};
	protected static final int[] CAKE = {11, SUGAR, BUTTER, FLOUR};
	protected static final int[] SALAD_PLATE = {12, SALAD, SALT};
	protected static final int[] COTTON_CANDY = {13, SUGAR, COLORIZER};
	protected static final int[] DONUT = {14, SUGAR, COLORIZER, FLOUR, BUTTER};
	
	/**
	 * A meal's id is its row index here, which indexes assets.foodR and is passed to the shop, so
	 * the row order fixes each recipe's picture and id.
	 */
	public static int[][] MEALS = {HAMBURGER, MUFFIN, PANCAKE, COOKIE, 
			ICE_CREAM, OMELETTE, PIZZA, COOKIE_CHOCOLATE, ICE_CREAM_VANILLA,
			CHOCOLATE_MILK, EGG_BACON, CAKE, SALAD_PLATE, COTTON_CANDY, DONUT};
	
	Cooking(RenderGame rg) {
	
		renderGame = rg;
		assets = rg.assets;
		batch = rg.batch;
		shop = rg.shop;
		
		smoke = new ParticleEffect();
 		// Image files for the effect are looked up in the data folder, and the effect counts as
 		// complete until createdMeal starts it.
 		smoke.load(Gdx.files.internal("data/createdMeal"), Gdx.files.internal("data"));
 		smoke.setPosition(200, 200);
		
	}

	public void draw() {
		
		// The first four bowl ingredients are drawn in a 2 by 2 grid centred on x 260 and 335 and
		// on y 445 and 390.
		float rightColumnX = 480 - 145;
		float leftColumnX = 260;
		
		batch.begin();
		// The full-screen background is drawn opaque with blending off, then blending is restored;
		// everything after it is drawn back to front.
		batch.disableBlending();
		batch.draw(assets.cookingR,  0,  0, 480, 800);
		batch.enableBlending();
		drawIngredients();
		if(!smoke.isComplete()){
 			smoke.setPosition(220, 470);
 			// ParticleEffect.draw with a delta advances the effect as well as drawing it, so the
 			// smoke animates only while this branch runs.
 			smoke.draw(batch, delta);
 		}
		drawDisplayMeal();
		batch.draw(assets.bowlR, 195, 358.5f, assets.w(assets.bowlR), assets.h(assets.bowlR));
		drawAddedIngredient(0, leftColumnX, 445);
		drawAddedIngredient(1, rightColumnX, 445);
		drawAddedIngredient(2, leftColumnX, 390);
		drawAddedIngredient(3, rightColumnX, 390);
		// The dragged ingredient is drawn after the bowl so it lies on top, centred horizontally
		// on the touch point with its bottom edge at it.
		if(drawMovingIngredient)batch.draw(movingTexture, ingredientPos.x-
				assets.w(movingTexture)/2, ingredientPos.y, assets.w(movingTexture), assets.h(movingTexture));
		batch.draw(assets.shortcut_ingredientsR, 2, 724,
				assets.w(assets.shortcut_ingredientsR) * 0.95f, assets.h(assets.shortcut_ingredientsR) * 0.95f);
		batch.draw(assets.exitButtonR, 420, 740, assets.w(assets.exitButtonR), assets.h(assets.exitButtonR));
		// drawRecipes also handles the recipe page arrows, so page taps are handled during drawing
		// rather than in the tap chain of update.
		drawRecipes();
		batch.end();
		
	}

	public void loadCooking() {
		// The -1 passed to loadWall and loadFloor is undone by leaveCooking, which reloads
		// renderGame.wall and renderGame.floor.
		assets.loadCooking(true);
		assets.loadWall(-1);
		assets.loadFloor(-1);
		renderGame.miniGame = true;
		active = true;
	}

	public void update(float deltaTime) {
		delta = deltaTime;
		// Scales the screen touch to 480 by 800 and flips y, because input y grows downward; on a
		// 960 by 1600 screen a touch at (480, 400) becomes x 240, y 600.
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		if(Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched)System.out.println("x: " + x + " y: " + y);

		// handle tap events
		if(justTouched) { 
			// Because this is an else-if chain, only the first region containing the tap handles
			// it.
			if (exitCookingCirc.contains(x, y)) 
				leaveCooking();
			else if (shortcutShopRect.contains(x, y))
				loadIngredientShop();
			else if(prevRect.contains(x, y) || nextRect.contains(x, y))
				changeIngredientRow();
			else if (shelf0Rect.contains(x, y)) 
				selectShelf(0);
			else if (shelf1Rect.contains(x, y)) 
				selectShelf(1);
			else if (shelf2Rect.contains(x, y)) 
				selectShelf(2);
			else if (shelf3Rect.contains(x, y)) 
				selectShelf(3);
			else if(createFoodCirc.contains(x, y))
				completedMeal();
			else if(emptyKitchenMachineCirc.contains(x, y))
				emptyKitchenMachine(true);
		}
		// moveIngredient runs every frame, not only on taps, so releases are noticed and the
		// return glide keeps moving.
		moveIngredient();
		draw();
	}

	private boolean addIngredient(int ingredientID) {
		boolean show = true;
		boolean fit = false;
		
		mealsToRemove.clear();

		// With no candidates yet, the ingredient is always accepted and the candidates become
		// every row that lists it.
		if(possibleMeals.size == 0){
			ingredients.add(ingredientID);
			for(int i = 0; i < MEALS.length; i++){
				if(mealContains(i, ingredientID))
					possibleMeals.add(i);
			}
			return show;
		}		

		// Identity comparison finds repeats here because autoboxed ids this small come from the
		// Integer cache, and a repeated ingredient is rejected.
		if(!ingredients.contains(ingredientID, true)){
			// figure out if the ingredient works
			for(int i = possibleMeals.size-1; i >= 0; i--){
				if(mealContains(possibleMeals.get(i), ingredientID)) fit =true;
				// else add to array of meals to remove
				else mealsToRemove.add(i);				
			}
			// if it's okay:
			if(fit){
				// Removing the indexes in descending order keeps the lower ones valid; the example
				// above leaves [1,3,7,11,14].
				ingredients.add(ingredientID);
				// remove impossible meals
				for(int i = 0; i < mealsToRemove.size; i++)
					possibleMeals.removeIndex(mealsToRemove.get(i));
			}
		}
		// If no candidate lists the ingredient, it is refused and the candidate list stays as it
		// was.
		show = fit;
		return show;
	}

	private void changeIngredientRow() {
		// An empty slot 4 means everything fits on one row, so there is nothing to page through.
		if(shop.ingredientArray[4] == -1) return;
		
		// find the max row based on how many ingredients the player has
		int maxRow = 0;
		// maxRow comes from the highest filled slot; if slot 9 is the last filled one, maxRow is
		// 9/4 = 2.
		for(int i = Shop.INGREDIENT_COST.length-1; i > 0; i--){
			if(shop.ingredientArray[i] > -1){
				maxRow = i/4;
				break;
			}
		}
		if(prevRect.contains(x, y)){
			if(renderGame.soundOn)assets.tapS.play(0.4f);
			// Both directions wrap, so stepping back from row 0 lands on maxRow and stepping past
			// maxRow lands on 0.
			ingredientRow--;
			if(ingredientRow < 0)ingredientRow = maxRow;
		} else if (nextRect.contains(x, y)){
			if(renderGame.soundOn)assets.tapS.play(0.4f);
			ingredientRow++;
			if(ingredientRow > maxRow){
				ingredientRow = 0;
			}
		}
	}

	private boolean completedMeal() {
		
		int matches = 0;
		
		for(int i = 0; i < possibleMeals.size; i++){
			matches = 0;
			// max is the recipe's ingredient count, because element 0 is skipped. For MUFFIN, a
			// bowl of EGG, MILK, SUGAR and BUTTER gives 4 matches and completes it, while three of
			// them give only 3.
			int max = MEALS[possibleMeals.get(i)].length-1;
			// loop through combined ingredients, and count matches
			for(int j = 1; j < max+1; j++) // start at 1 because index 0 is the ID for the food type
				for(int k = 0; k < ingredients.size; k++)
					if(MEALS[possibleMeals.get(i)][j] == ingredients.get(k))
						matches++;
			// if all ingredients match, call the food the food it claims to be
			if(max == matches){
				createdMeal(possibleMeals.get(i));
				// Emptying without a refund consumes the ingredients, and clearing possibleMeals
				// also ends the loop, so one tap makes at most one meal.
				emptyKitchenMachine(false);
			}
		}
		
		return false;
	}

	private void createdMeal(int id) {
		smoke.start();
		if(renderGame.soundOn)assets.cooking_doneS.play();
		displayMeal = id;
		// The alpha starts at 2 but is clamped to 1 when drawn, so the picture stays opaque for
		// one second and then fades out over the next.
		displayMealAlpha = 2;		
		displayFoodY = 0;
		// Passes the meal id, a zero second argument and the shop's food arrays to buyConsumable.
		shop.buyConsumable(id, 0, shop.foodArray, shop.foodQuantity);
	}

	private void drawAddedIngredient(int slot, float x, float y) {
		// Only the first four bowl ingredients have a slot; each is drawn at 60% scale around its
		// centre.
		if(ingredients.size > slot){
			int i = ingredients.get(slot);
			batch.draw(assets.ingredientR[i], x-assets.w(assets.ingredientR[i])/2, y-assets.h(assets.ingredientR[i])/2,
					assets.w(assets.ingredientR[i])/2, assets.h(assets.ingredientR[i])/2,
					assets.w(assets.ingredientR[i]), assets.h(assets.ingredientR[i]), 0.6f, 0.6f, 0);
		}
		
	}

	private void drawDisplayMeal() {
		if(displayMealAlpha > 0){
			// After 1.5 seconds the alpha is 0.5 and the picture has risen 120 units.
			displayMealAlpha -= delta;
			displayFoodY += delta * 80;
			float alpha = displayMealAlpha;
			if(alpha > 1f) alpha = 1f;
			if(alpha < 0) alpha = 0f;
			batch.setColor(1, 1, 1, alpha);
			batch.draw(assets.foodR[displayMeal], 305-assets.w(assets.foodR[displayMeal])/2, 484f+ displayFoodY-assets.h(assets.foodR[displayMeal]), assets.w(assets.foodR[displayMeal]), assets.h(assets.foodR[displayMeal]));
			batch.setColor(1,1,1,1);
		}
		
	}

	private void drawIngredients() {
		assets.font.getData().setScale(0.55f);
		// The slot index row*4+s is bounded by Shop.INGREDIENT_COST.length, so the last row may
		// show fewer than four shelves.
		for(int s = 0; s < 4 && ((ingredientRow * 4) + s) < Shop.INGREDIENT_COST.length; s++){
			if(shop.ingredientArray[(ingredientRow *4) + s] > -1){
				// The icon is centred at s*98+93, 641, the same point startMovingIngredient uses
				// as the return target.
				batch.draw(assets.ingredientR[shop.ingredientArray[(ingredientRow * 4) + s]],
						(s * 98) + 93 - assets.w(assets.ingredientR[shop.ingredientArray[(ingredientRow *4) + s]])/2, 641,
						assets.w(assets.ingredientR[shop.ingredientArray[(ingredientRow *4) + s]])/2,
						assets.h(assets.ingredientR[shop.ingredientArray[(ingredientRow *4) + s]])/2,
						assets.w(assets.ingredientR[shop.ingredientArray[(ingredientRow *4) + s]]),
						assets.h(assets.ingredientR[shop.ingredientArray[(ingredientRow *4) + s]]), 0.8f, 0.8f, 0);
				// The stock count is centred in a 200-wide box starting at s*99-5, which puts it
				// near the shelf centre.
				assets.font.draw(batch, Integer.toString(
						shop.ingredientQuantity[shop.ingredientArray[(ingredientRow *4) + s]]),
						(s * 99) - 5, 645, 200, Align.center, true);}
		}
		// The row arrows appear only when slot 4 is filled, the same rule changeIngredientRow uses
		// before paging.
		if(shop.ingredientArray[4] > -1){
			batch.draw(assets.arrow_leftR, 5, 650,
					0.6f * assets.w(assets.arrow_leftR), 0.6f * assets.h(assets.arrow_leftR));
			batch.draw(assets.arrow_rightR, 445, 650,
					0.6f * assets.w(assets.arrow_leftR), 0.6f * assets.h(assets.arrow_leftR));
		}

		
	}
	
	private void drawRecipes() {
		
		// draw 2 recipes
		batch.draw(assets.foodR[recipePage], 128 - assets.w(assets.foodR[recipePage])/2, 249 - assets.h(assets.foodR[recipePage])/2, assets.w(assets.foodR[recipePage]), assets.h(assets.foodR[recipePage]));
		// Ingredients 1 and 2 go on the upper row at x 80 and 180, and ingredients 3 and 4 go
		// below; the right card uses the same layout shifted by 224.
		for(int i = 1; i < MEALS[recipePage].length; i++){
			int ingredientNum = MEALS[recipePage][i];
			if(i < 3){
				batch.draw(assets.ingredientR[ingredientNum], (i-1)*100 + 80 - assets.w(assets.ingredientR[ingredientNum])/2, 161 - assets.h(assets.ingredientR[ingredientNum])/2, 
						assets.w(assets.ingredientR[ingredientNum])/2, assets.h(assets.ingredientR[ingredientNum])/2,
						assets.w(assets.ingredientR[ingredientNum]), assets.h(assets.ingredientR[ingredientNum]), 0.75f, 0.75f, 0);				
			} else {
				// A row of length 4 has a single lower ingredient, which is drawn at 130, midway
				// between the two above.
				if(MEALS[recipePage].length == 4)
					batch.draw(assets.ingredientR[ingredientNum], (i-3)*100 + 130 - assets.w(assets.ingredientR[ingredientNum])/2, 92 - assets.h(assets.ingredientR[ingredientNum])/2, 
							assets.w(assets.ingredientR[ingredientNum])/2, assets.h(assets.ingredientR[ingredientNum])/2,
							assets.w(assets.ingredientR[ingredientNum]), assets.h(assets.ingredientR[ingredientNum]), 0.75f, 0.75f, 0);
				else 
					batch.draw(assets.ingredientR[ingredientNum], (i-3)*100 + 80 - assets.w(assets.ingredientR[ingredientNum])/2, 92 - assets.h(assets.ingredientR[ingredientNum])/2, 
						assets.w(assets.ingredientR[ingredientNum])/2, assets.h(assets.ingredientR[ingredientNum])/2,
						assets.w(assets.ingredientR[ingredientNum]), assets.h(assets.ingredientR[ingredientNum]), 0.75f, 0.75f, 0);
			}
		}
		// With 15 rows the last page, 14, has no right-hand neighbour, so only one card is drawn
		// there.
		if(MEALS.length > recipePage+1){
			batch.draw(assets.foodR[recipePage+1], 354 - assets.w(assets.foodR[recipePage+1])/2, 249 - assets.h(assets.foodR[recipePage+1])/2, assets.w(assets.foodR[recipePage+1]), assets.h(assets.foodR[recipePage+1]));
			for(int i = 1; i < MEALS[recipePage+1].length; i++){
				int ingredientNum = MEALS[recipePage+1][i];
				if(i < 3){
					batch.draw(assets.ingredientR[ingredientNum], (i-1)*100 + 304 - assets.w(assets.ingredientR[ingredientNum])/2, 161 - assets.h(assets.ingredientR[ingredientNum])/2, 
							assets.w(assets.ingredientR[ingredientNum])/2, assets.h(assets.ingredientR[ingredientNum])/2,
							assets.w(assets.ingredientR[ingredientNum]), assets.h(assets.ingredientR[ingredientNum]), 0.75f, 0.75f, 0);					
				} else {
					if(MEALS[recipePage+1].length == 4)
						batch.draw(assets.ingredientR[ingredientNum], (i-3)*100 + 354 - assets.w(assets.ingredientR[ingredientNum])/2, 92 - assets.h(assets.ingredientR[ingredientNum])/2, 
								assets.w(assets.ingredientR[ingredientNum])/2, assets.h(assets.ingredientR[ingredientNum])/2,
								assets.w(assets.ingredientR[ingredientNum]), assets.h(assets.ingredientR[ingredientNum]), 0.75f, 0.75f, 0);
					else 
						batch.draw(assets.ingredientR[ingredientNum], (i-3)*100 + 304 - assets.w(assets.ingredientR[ingredientNum])/2, 92 - assets.h(assets.ingredientR[ingredientNum])/2, 
							assets.w(assets.ingredientR[ingredientNum])/2, assets.h(assets.ingredientR[ingredientNum])/2,
							assets.w(assets.ingredientR[ingredientNum]), assets.h(assets.ingredientR[ingredientNum]), 0.75f, 0.75f, 0);
				}
			}
		}
		
		batch.draw(assets.arrow_rightR, 420, 238, assets.w(assets.arrow_rightR)*0.70f, assets.h(assets.arrow_rightR)*0.70f);
		batch.draw(assets.arrow_leftR, 24, 238, assets.w(assets.arrow_leftR)*0.70f, assets.h(assets.arrow_leftR)*0.70f);
		// logic
		int maxPage = (MEALS.length-1)/2;
		if(justTouched){
			if(prevRecipeCirc.contains(x, y)){
				if(renderGame.soundOn)assets.pageS.play(0.6f); 
				recipePage -= 2;
				if(recipePage < 0) recipePage = maxPage * 2;
			} else if (nextRecipeCirc.contains(x, y)){
				if(renderGame.soundOn)assets.pageS.play(0.6f);
				recipePage += 2;
				if(recipePage > maxPage * 2) recipePage = 0;
			}
		}
		
	}

	private void emptyKitchenMachine(boolean returnIngredients) {
		// Refunds one unit for each bowl ingredient, undoing the decrement made when it was
		// dropped in.
		if(returnIngredients)
			for(int i = 0; i < ingredients.size; i++)
				shop.ingredientQuantity[ingredients.get(i)]++;
		ingredients.clear();
		possibleMeals.clear();
		mealsToRemove.clear();
	}
	
	private void leaveCooking() {
		active = false;
		renderGame.miniGame = false;
		// Unloads the cooking assets and reloads the room's wall and floor.
		assets.loadCooking(false);
		assets.loadWall(renderGame.wall);
		assets.loadFloor(renderGame.floor);
		renderGame.showInterstitial();
	}

	private void loadIngredientShop() {
		active = false;
		renderGame.miniGame = false;
		assets.loadCooking(false);
		// Unlike leaveCooking, this path does not reload the wall and floor or show an
		// interstitial.
		renderGame.shop.loadShop(Shop.SHOP_INGREDIENT);
		
	}

	private boolean mealContains(int meal, int ingredient) {
	
		// Starts at 1 because element 0 of every recipe row is ignored.
		for(int i = 1; i < MEALS[meal].length; i++)
			if(MEALS[meal][i] == ingredient) return true;
		return false;
	}

	private void moveIngredient() {
		if(movingIngredient > -1){
			// while being held, follow touch
			if(isTouched){
				ingredientPos.x = x;
				ingredientPos.y = y;
			} else {
				// if not dropped into kitchen, return to shelf
				if(bowlRect.contains(ingredientPos.x, ingredientPos.y)){
					// mix if possible
					if(addIngredient(movingIngredient)) {
						// Stock drops only when the bowl accepts the ingredient. A refused or
						// missed drop leaves drawMovingIngredient true, so the next frames take
						// the return branch.
						shop.ingredientQuantity[movingIngredient]--;
						drawMovingIngredient = false;
					}
				}
				movingIngredient = -1;
			}
		} else if (ingredientPos.dst(ingredientOrig) > 1f){
			float adjacent = ingredientOrig.x - ingredientPos.x;
			float opposite = ingredientOrig.y - ingredientPos.y;
			float h = (float)Math.sqrt(adjacent*adjacent + opposite*opposite);
			adjacent /= h;
			opposite /= h;
			// slow down when close to the shelf
			if(ingredientPos.dst(ingredientOrig) < 15f){
				ingredientPos.x += delta * adjacent * 600 / 12f;
				ingredientPos.y += delta * opposite * 600 / 12f;
			} else {
				ingredientPos.x += delta * adjacent * 600;
				ingredientPos.y += delta * opposite * 600;
			}
			// The ingredient is hidden once it is within 1 unit of the shelf, which also stops
			// further steps.
			if(ingredientPos.dst(ingredientOrig) <= 1f){
				drawMovingIngredient = false;
			}
		}
		
	}

	private void selectShelf(int shelfSelect) {
		// Converts the shelf column into a shop slot index for the current row; the ingredient can
		// be picked up only if the slot is filled and its stock is above zero.
		int i = shelfSelect + ingredientRow*4;
		if(i < Shop.INGREDIENT_COST.length)
		if(shop.ingredientArray[i] > -1 && shop.ingredientQuantity[shop.ingredientArray[i]] > 0){
			startMovingIngredient(shelfSelect, i);
		}
	}

	private void startMovingIngredient(int loc, int ingredient) {
		ingredientPos.x = x;
		ingredientPos.y = y;
		movingIngredient = shop.ingredientArray[ingredient];
		movingTexture = assets.ingredientR[shop.ingredientArray[ingredient]];
		drawMovingIngredient = true;
		// The return target is the shelf icon centre that drawIngredients uses for this column.
		ingredientOrig.x = loc * 98 + 93;
		ingredientOrig.y = 641;
	}
	
}
