/*
 * Covers the pet-care actions: feeding, medicine and cooking in the kitchen. Each test writes the
 * shop's slot and stock arrays directly. It then drags or taps through GameDriver in portrait
 * design units and checks the bars and the stock. An item's slot array holds the item id, and its
 * quantity array is indexed by that id.
 */
package com.briladex.pet3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feeding, medicine and the kitchen, played through the running game. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {

	@Test
	public void foodAndMedicineGiveTheValueOfTheItemDragged() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		Shop shop = rg.shop;
		shop.foodArray[0] = 6; // a pizza in slot 0
		shop.foodQuantity[6] = 1;
		rg.bars.hunger = 0.1f;
		// The drag starts on menu slot 0 and drops the item at (239, 358).
		g.drag(97, 200, 239, 358);
		assertEquals(0.1f + Shop.FOOD_VALUE[6], rg.bars.hunger, 1e-5);
		assertEquals(0, shop.foodQuantity[6]);

		shop.medicineArray[0] = 4; // the first medicine bought sits in slot 0
		shop.medicineQuantity[4] = 1;
		rg.bars.health = 0.2f;
		// Medicine sits on menu page 3, in the same slot position as food.
		g.menuPage(3);
		g.drag(97, 200, 239, 358);
		assertEquals(0.95f, rg.bars.health, 1e-5);
		assertEquals(0, shop.medicineQuantity[4]);
	}

	@Test
	public void theKitchenTakesOnlyIngredientsOfAPossibleMealAndCooksIt() {
		GameDriver g = GameDriver.room();
		RenderGame rg = g.rg();
		Shop shop = rg.shop;
		int[] stock = { Cooking.EGG, Cooking.SALT, Cooking.BUTTER, Cooking.HAM };
		for (int i = 0; i < stock.length; i++) {
			shop.ingredientArray[i] = stock[i];
			shop.ingredientQuantity[stock[i]] = 1;
		}
		// Opens the kitchen, which the next assertion checks.
		g.tap(150, 70);
		assertTrue(rg.cooking.active);
		for (int shelf = 0; shelf < 4; shelf++)
			g.drag(93 + 98 * shelf, 675, 306, 390);
		assertEquals(0, shop.ingredientQuantity[Cooking.EGG]);
		assertEquals(0, shop.ingredientQuantity[Cooking.SALT]);
		// Egg, salt and ham are taken, and butter stays in stock.
		assertEquals("butter is refused", 1, shop.ingredientQuantity[Cooking.BUTTER]);
		assertEquals(0, shop.ingredientQuantity[Cooking.HAM]);

		// Cooking the taken ingredients adds one of food item 10 to the stock.
		g.tap(291, 545);
		assertEquals(1, shop.foodQuantity[10]); // egg and bacon
		g.tap(449, 769);
		assertTrue(!rg.miniGame && !rg.cooking.active);
	}
}
