/*
 * Opens the shop from the wallet and plays it through taps on a shared grid of nine cell
 * positions. The helpers return to the main menu before choosing a category, so each test can move
 * between categories in any order. The tests cover buying and equipping, taking an item off, too
 * few coins, colour variants kept across a relaunch, the wardrobe shortcuts, counted ingredients
 * and medicine, and purchases that need billing.
 */
package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop, played through the running game. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * The nine cells row by row: indices 0–2 at y 624, 3–5 at y 423 and 6–8 at y 212. The same
	 * positions serve the category menu, indexed by the Shop.SHOP_* constants, and the item pages.
	 */
	static final float[][] CELL = { { 84, 624 }, { 240, 624 }, { 392, 624 }, { 84, 423 }, { 240, 423 }, { 392, 423 },
			{ 84, 212 }, { 240, 212 }, { 392, 212 } };

	/**
	 * Coins are set before the wallet is tapped, so every later price is checked against a known
	 * sum.
	 */
	static GameDriver shop(int coins) {
		GameDriver g = GameDriver.room();
		g.rg().coins = coins;
		g.tap(429, 576); // the wallet
		assertTrue(g.rg().shop.active);
		return g;
	}

	static void cell(GameDriver g, int i) {
		g.tap(CELL[i][0], CELL[i][1]);
		g.seconds(1); // a category slides in
	}

	/**
	 * Tapping the return button first makes this work from the main menu or from any open
	 * category.
	 */
	static void category(GameDriver g, int category) {
		g.tap(359, 762); // return to the main menu
		g.seconds(1);
		cell(g, category);
	}

	@Test
	public void buyAndEquipOneOfEachKindThenCloseToTheRoom() {
		GameDriver g = shop(20000);
		RenderGame rg = g.rg();
		category(g, Shop.SHOP_EYES);
		g.tap(CELL[1][0], CELL[1][1]);
		assertEquals(1, rg.pupils);
		category(g, Shop.SHOP_BODY);
		g.tap(CELL[1][0], CELL[1][1]);
		assertEquals(1, rg.body);
		category(g, Shop.SHOP_HAT);
		g.tap(CELL[0][0], CELL[0][1]);
		assertEquals(0, rg.hat);
		g.tap(CELL[0][0], CELL[0][1]); // an owned hat worn again comes off
		assertEquals(-1, rg.hat);
		category(g, Shop.SHOP_GLASSES);
		g.tap(338, 56); // next page: glasses 9..12
		g.tap(CELL[0][0], CELL[0][1]);
		assertEquals(9, rg.glasses);
		category(g, Shop.SHOP_SHIRT);
		g.tap(CELL[0][0], CELL[0][1]);
		assertEquals(0, rg.shirt);
		category(g, Shop.SHOP_INTERIOR);
		g.tap(CELL[2][0], CELL[2][1]); // interior 2 is wall 1
		assertEquals(1, rg.wall);
		// Six purchases in all. Hat 0 is paid once, though it was tapped twice, so taking it off
		// costs nothing and returns nothing.
		int spent = Shop.EYES_COST[1] + Shop.BODY_COST[1] + Shop.HAT_COST[0] + Shop.GLASSES_COST[9] + Shop.SHIRT_COST[0]
				+ Shop.INTERIOR_COST[2];
		assertEquals(20000 - spent, rg.coins);
		g.tap(440, 762); // close
		assertFalse(rg.shop.active);
	}

	@Test
	public void tooFewCoinsBuyNothing() {
		// 100 coins are too few for hat 0, so nothing is worn, nothing is paid and hatArray[0]
		// stays 0.
		GameDriver g = shop(100);
		category(g, Shop.SHOP_HAT);
		g.tap(CELL[0][0], CELL[0][1]);
		assertEquals(-1, g.rg().hat);
		assertEquals(100, g.rg().coins);
		assertEquals(0, g.rg().shop.hatArray[0]);
	}

	@Test
	public void aColourIsPaidOnceWornAndRemembered() {
		GameDriver g = shop(20000);
		RenderGame rg = g.rg();
		category(g, Shop.SHOP_HAT);
		g.tap(338, 56);
		// Page 3 starts at hat 18, so cell 4 is 18 + 4 = 22. A tap on a cell that has colours
		// opens them instead of buying, and colour cell 2 is bought and worn.
		g.tap(338, 56); // page 3: hats 18..26
		cell(g, 4); // hat 22 opens its colours
		g.tap(CELL[2][0], CELL[2][1]);
		assertEquals(22, rg.hat);
		assertEquals(2, rg.hatColor);
		assertEquals(20000 - Shop.HAT_COST[22], rg.coins);
		g.finish();

		// After the relaunch, coins are reset to 20000 and the same path is taken. No coins go,
		// which shows the colour was saved as owned.
		g = new GameDriver().load();
		g.rg().coins = 20000;
		g.tap(429, 576);
		category(g, Shop.SHOP_HAT);
		g.tap(338, 56);
		g.tap(338, 56);
		cell(g, 4);
		g.tap(CELL[2][0], CELL[2][1]); // the colour is owned: wearing it again takes it off
		assertEquals(20000, g.rg().coins);
		assertEquals(-1, g.rg().hat);
	}

	@Test
	public void theWardrobeShortcutsOpenEachClothesCategory() {
		GameDriver g = GameDriver.room();
		g.menuPage(1);
		g.tap(150, 70);
		int[] bands = { Shop.SHOP_SHIRT, Shop.SHOP_GLASSES, Shop.SHOP_HAT, Shop.SHOP_EYES, Shop.SHOP_BODY };
		for (int i = 0; i < bands.length; i++) {
			// Shortcut bands are 96 wide, centred from x 48: i = 0 gives 48 and i = 4 gives 432.
			// Each opens the category in bands[i], and (440, 762) closes the shop before the next
			// band.
			g.tap(48 + 96 * i, 200);
			g.seconds(1);
			assertTrue(g.rg().shop.active);
			assertEquals(bands[i], g.rg().shop.category);
			g.tap(440, 762);
		}
	}

	@Test
	public void ingredientsAndMedicineAreCounted() {
		GameDriver g = shop(1000);
		Shop shop = g.rg().shop;
		category(g, Shop.SHOP_INGREDIENT);
		// The grid index used is the ingredient id itself. The first item bought fills slot 0 of
		// ingredientArray, and the two taps count up to a quantity of 2.
		g.tap(CELL[Cooking.EGG][0], CELL[Cooking.EGG][1]);
		g.tap(CELL[Cooking.EGG][0], CELL[Cooking.EGG][1]);
		assertEquals(Cooking.EGG, shop.ingredientArray[0]);
		assertEquals(2, shop.ingredientQuantity[Cooking.EGG]);
		category(g, Shop.SHOP_MEDICINE);
		g.tap(CELL[4][0], CELL[4][1]);
		assertEquals(4, shop.medicineArray[0]);
		assertEquals(1, shop.medicineQuantity[4]);
		// Two eggs and one medicine 4 are the only coins spent.
		assertEquals(1000 - 2 * Shop.INGREDIENT_COST[Cooking.EGG] - Shop.MEDICINE_COST[4], g.rg().coins);
	}

	@Test
	public void coinsAndOutfitsAreNeverSoldWithoutBilling() {
		GameDriver g = shop(500);
		// After the coin-pack tap and three frames, coins stay at 500. A premium outfit gives a
		// toast and leaves the shirt unworn at -1.
		g.tap(135, 55); // buy coins
		g.frames(3);
		assertEquals(500, g.rg().coins);
		g.tap(375, 55); // premium outfits
		g.tap(240, 115); // buy
		assertEquals("支付暂不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, g.rg().shirt);
	}
}
