/*
 * Runs the in-game shop screen. update maps touches into a 480 by 800 space, drives the sideways
 * slide between categories, and routes taps to category changes, page turns, purchases, or the
 * coin and clothing store screens; draw renders the current category as a grid of nine cells.
 * Prices live in static per-category arrays indexed by item id. Ownership lives in per-item
 * lock-state arrays, in per-color rows for items with color variants, and in id/quantity pairs for
 * consumables, all loaded from and saved to Preferences under the key plus an index. A purchase
 * deducts game.coins, updates those arrays and arms a one-shot flag, which the next draw turns
 * into a rising, fading copy of the item.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class Shop {

    //PROGRAM
    private float x, y;
    Communicator communicator;

    //ARRAYS
    private int[] colorArray;   //loaded in by loadColorCategory
    /**
     * Lock states per item id (0, 1 or 2, as listed below); the constructor seeds the defaults and
     * saved values then overwrite them.
     */
    int[] shirtArray, eyeArray, hatArray, glassesArray;
    /**
     * Same lock-state scheme as the arrays above, reached only through lockArray and the draw
     * methods.
     */
    private int[] interiorArray, bodyArray;

    //SHOP CATEGORIES
    public boolean active;
    /**
     * One of the SHOP_ constants; values 0 to 8 also index costArray, and on the main menu cell i
     * opens category i.
     */
    public int category = SHOP_MAIN;
    /**
     * futureCategory is the category the outgoing half of a slide switches to; currentPage is
     * 1-based, and page p shows item ids (p-1)*9 to (p-1)*9+8.
     */
    private int futureCategory, currentPage = 1;
    /**
     * Category that opened the color menu; the return button goes back to it, and itemEquipped
     * uses it to pick which equipped item to compare.
     */
    public int prevCat;
    /**
     * ceil(item count / 9), e.g. 43 shirts give 5 pages; 1 for the main and color menus.
     */
    private int pages;

    //COIN TWEEN
    private float coinT;
    /**
     * Frame of the spinning coin icon, cycled from 0 to 9 by updateCoin.
     */
    private int coinF;

    //CATEGORY TWEEN
    private float tweenX = 0;
    /**
     * While true, update ignores touches and only advances the slide.
     */
    public boolean tweening;
    /**
     * Direction of the current slide; the incoming half keeps the direction of the outgoing one.
     */
    private boolean tweenRight;

    //PURCHASE TWEEN
    private boolean startFloat;
    /**
     * Item id, or color index in the color menu, that the next draw turns into a Floater while
     * startFloat is set.
     */
    private int purchasedSlot;

    //TWEEN
    private boolean justTouched;
    /**
     * Set while the outgoing half of a category change runs; when that half ends, tween calls
     * setNewCategory to start the incoming half.
     */
    private boolean followUpTween;
    /**
     * tweenTarget is the slide distance (one 480-wide screen), tweenT the elapsed time capped at
     * TWEEN_TIME, delta the last frame time (also used by Floater), and tweenOffset the slide's
     * start position.
     */
    private float tweenTarget, tweenT, delta, tweenOffset;

    //COLOR MENU
    public int colorID;
    /**
     * Price of every color of the chosen item: the item's own cost in its category.
     */
    private int colorPrice;
    /**
     * Texture set of the category that opened the color menu, indexed by colorID.
     */
    TextureRegion[] colorTexture;
    /**
     * Draw scale of the color menu sprites, copied from the scale the item's own category uses.
     */
    private float colorScale;

    //FALLOUT
    Array floater;

    //INSTANCE VARIABLES
    RenderGame game;
    AssetLoader assetLoader;
    SpriteBatch batch;
    Preferences prefs;
    public boolean boughtCoins;
    IAPClothes iapClothes;

    //FOOD, MEDICINE AND INGREDIENT ARRAYS STORE PURCHASED ITEMS AND THEIR AMOUNTS.
    //LOCK STATES:
    //NOT BOUGHT == 0
    //BOUGHT == 1
    //HAS COLOR VARIANTS == 2
    public int[] foodArray, foodQuantity, medicineArray, medicineQuantity, ingredientArray, ingredientQuantity;
    /**
     * costArray is indexed by category 0 to 8. lockArray is indexed only by 0 to 6, and
     * touchedSlot reaches it only for the lock-state categories 1 to 6.
     */
    private int[][] costArray, lockArray;
    /**
     * Touch areas of the nine grid cells, row by row from the top, lined up with the positions the
     * draw methods use.
     */
    Rectangle[] slotRect;
    /**
     * Set by loadShop for the aquarium and ingredient categories so that closeShop returns to that
     * screen instead of the room; the return button clears them.
     */
    private boolean fromAquarium, fromCooking;

    //RECTANGLES
    Rectangle buyCoinsRect, iapClothesRect;

    //CIRCLES
    Circle returnShopCirc, closeShopCirc, nextPageCirc, prevPageCirc;

    //ARRAYS
    protected static float[] COLOR1 = {255f / 255f, 126f / 255f, 42f / 255f},
            COLOR2 = {200f / 255f, 55f / 255f, 55f / 255f},
            COLOR3 = {255f / 255f, 221f / 255f, 85f / 255f},
            COLOR4 = {95f / 255f, 141f / 255f, 211f / 255f},
            COLOR5 = {95f / 255f, 211f / 255f, 95f / 255f},
            COLOR6 = {51f / 255f, 51f / 255f, 51f / 255f},
            COLOR7 = {160f / 255f, 90f / 255f, 44f / 255f},
            COLOR8 = {113f / 255f, 55f / 255f, 200f / 255f},
            COLOR9 = {211f / 255f, 95f / 255f, 188f / 255f},
            ITEM_COLORS[] = {COLOR1, COLOR2, COLOR3, COLOR4, COLOR5, COLOR6, COLOR7, COLOR8, COLOR9};

    /**
     * Values 0 to 8 double as costArray indexes and as the main menu cell that opens each
     * category; the FLOAT_ values select how a Floater is drawn.
     */
    protected static final int
            SHOP_INGREDIENT = 0,
            SHOP_EYES = 1,
            SHOP_BODY = 2,
            SHOP_HAT = 3,
            SHOP_GLASSES = 4,
            SHOP_SHIRT = 5,
            SHOP_INTERIOR = 6,
            SHOP_AQUARIUM = 7,
            SHOP_MEDICINE = 8,
            SHOP_COLOR = 9,
            SHOP_MAIN = 11,

    FLOAT_NORMAL = 0,
            FLOAT_BODY = 1,
            FLOAT_COLOR = 2;


    //SHOP ITEM PRICES
    protected static int[] GLASSES_COST = {500, 550, 500, 1000, 800, 1200, 1800, 700, 800, 1200, 800, 2000, 2500},
            BODY_COST = {600, 600, 600, 600, 600, 600, 600, 600, 600, 800, 800, 800, 800, 1000, 1000, 1000, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1800, 1800, 1800, 1800, 2000, 2000, 2000},
            HAT_COST = {1000, 1200, 2000, 3000, 800, 700, 800, 800, 900, 900, 900, 800, 3500, 4000, 3000, 3000, 3500, 3500, 3500, 4500, 4500, 3500, 3500, 3500, 4000, 4000, 5000},
            FISH_COST = {600, 650, 1000, 1200, 1000, 1000, 1200, 1200, 900, 900, 1500, 1500, 2500},
            MEDICINE_COST = {50, 50, 100, 100, 150, 150},
            SHIRT_COST = {1200, 1000, 3000, 1800, 2800, 2200, 2500, 3000, 1500, 5000, 4000, 3500, 900, 800, 1000, 2000, 6000, 2500, 3000, 5000, 5500, 4000, 4500, 5500, 7000, 5000, 6000, 6000, 6000, 7000, 7000, 7000, 7000, 7500, 7500, 7000, 8500, 8500, 9000, 10000, 10000, 12000, 12000},
            INGREDIENT_COST = {30, 30, 20, 30, 25, 30, 35, 30, 30, 20, 20},
            INTERIOR_COST = {0, 0, 1500, 1000, 3000, 1200, 2500, 800, 2500, 1500, 2000, 1200, 1000, 2000, 1000, 800, 5000, 1500, 1500, 800, 900, 1000, 1000, 1000, 2500, 1500, 3000, 3000, 4000, 3000, 3000, 3500, 4000, 4500},
            EYES_COST = {300, 300, 300, 300, 300, 300, 300, 400, 400, 400, 400, 400, 500, 500, 500, 600, 600, 600, 600, 800, 800, 1000, 1000, 1000, 1000, 1000, 2000};

     /**
      * Per-id values read through getValue; MEDICINE_VALUE has the same six entries as
      * MEDICINE_COST.
      */
     protected static float
                    FOOD_VALUE[] = {1.00f, 1.00f, 0.75f, 0.75f, 1.00f, 0.50f, 0.75f,
         1.00f, 0.75f, 0.50f, 0.75f, 0.75f, 0.50f, 0.50f, 1.00f},
             MEDICINE_VALUE[] = {0.25f, 0.25f, 0.50f, 0.50f, 0.75f, 0.75f};


    /**
     * Duration in seconds of each half of a category slide.
     */
    protected static final float TWEEN_TIME = 0.4f;

    //CONSTRUCTER
    Shop(RenderGame game, SpriteBatch batch, AssetLoader assetLoader, Preferences prefs) {
        // Order must run from SHOP_INGREDIENT to SHOP_MEDICINE (0 to 8), because loadShop,
        // setNewCategory and touchedSlot index this array by category.
        costArray = new int[][]{INGREDIENT_COST, EYES_COST, BODY_COST, HAT_COST, GLASSES_COST, SHIRT_COST, INTERIOR_COST, FISH_COST, MEDICINE_COST};

        this.prefs = prefs;
        this.batch = batch;
        this.game = game;
        this.assetLoader = assetLoader;
        communicator = game.communicator;

        // Separate clothing store screen; while its active flag is set, update and draw hand
        // control to it.
        iapClothes = new IAPClothes(game);

        // foodArray, ingredientArray and medicineArray list item ids in order of first purchase,
        // with -1 marking a free entry; the Quantity arrays are indexed by item id.
        foodArray = new int[Cooking.MEALS.length];
        foodQuantity = new int[Cooking.MEALS.length];
        medicineArray = new int[MEDICINE_COST.length];
        medicineQuantity = new int[MEDICINE_COST.length];
        ingredientArray = new int[INGREDIENT_COST.length];
        ingredientQuantity = new int[INGREDIENT_COST.length];

        //DEFAULT LOCK STATES
        shirtArray = new int[SHIRT_COST.length];
        // Defaults are set before the loadArray calls, so a fresh save starts with these states
        // and any stored value replaces them.
        shirtArray[12] = shirtArray[13] = shirtArray[14] = 2;
        eyeArray = new int[EYES_COST.length];
        eyeArray[0] = 1;
        hatArray = new int[HAT_COST.length];
        for (int i = 4; i <= 11; i++)
            hatArray[i] = 2;
        hatArray[15] = hatArray[22] = 2;
        interiorArray = new int[INTERIOR_COST.length];
        interiorArray[0] = interiorArray[1] = 1;
        interiorArray[19] = interiorArray[20] = interiorArray[25] = 2;
        glassesArray = new int[GLASSES_COST.length];
        for (int i = 0; i <= 8; i++)
            glassesArray[i] = 2;
        bodyArray = new int[BODY_COST.length];
        bodyArray[0] = 1;

        // The rows are the same array objects as the fields, so loadArray's in-place writes and
        // later purchases are visible through lockArray too.
        lockArray = new int[][]{ingredientArray, eyeArray, bodyArray, hatArray, glassesArray, shirtArray, interiorArray};
        // Button positions are in the 480 by 800 space that update maps touches into.
        closeShopCirc = new Circle(440, 762, 40);
        returnShopCirc = new Circle(359, 762, 40);
        nextPageCirc = new Circle(338, 56, 40);
        prevPageCirc = new Circle(144, 56, 40);

        // Bottom strip of the main menu, split into the coin purchase area and the clothing store
        // area.
        buyCoinsRect = new Rectangle(0, 0, 271, 110);

        iapClothesRect = new Rectangle(271, 0, 209, 110);

        // -1 marks an empty entry, which buyConsumable fills and getQuantity reports as 0.
        for (int i = 0; i < Cooking.MEALS.length; i++) {
            foodArray[i] = -1;
        }

        for (int i = 0; i < INGREDIENT_COST.length; i++) {
            ingredientArray[i] = -1;
        }

        for (int i = 0; i < MEDICINE_COST.length; i++) {
            medicineArray[i] = -1;
        }

        floater = new Array<Floater>();
        slotRect = new Rectangle[9];

        slotRect[0] = new Rectangle(16, 564, 137, 120);
        slotRect[1] = new Rectangle(171, 564, 137, 120);
        slotRect[2] = new Rectangle(324, 564, 137, 120);
        slotRect[3] = new Rectangle(16, 358, 137, 130);
        slotRect[4] = new Rectangle(171, 358, 137, 130);
        slotRect[5] = new Rectangle(324, 358, 137, 130);
        slotRect[6] = new Rectangle(16, 147, 137, 130);
        slotRect[7] = new Rectangle(171, 147, 137, 130);
        slotRect[8] = new Rectangle(324, 147, 137, 130);

        // The color row arrays are instance field initializers, which Java runs before this body,
        // so they already exist here; each row is filled from keys such as "hair" + 2 + 5.
        loadColorArray(SHIRT_COLOR_ARRAY, "shirt");
        loadColorArray(HAT_COLOR_ARRAY, "hair");
        loadColorArray(GLASSES_COLOR_ARRAY, "glasses");
        loadColorArray(INTERIOR_COLOR_ARRAY, "interior");
        loadArray(foodQuantity, "foodQuantity");
        loadArray(ingredientQuantity, "ingredientQuantity");
        loadArray(ingredientArray, "ingredientArray");
        loadArray(medicineQuantity, "medicineQuantity");
        loadArray(medicineArray, "medicineArray");
        loadArray(foodArray, "foodArray");
        loadArray(eyeArray, "eyeArray");
        loadArray(hatArray, "hatArray");
        loadArray(bodyArray, "bodyArray");
        loadArray(shirtArray, "shirtArray");
        loadArray(glassesArray, "glassesArray");
        loadArray(interiorArray, "interiorArray");
    }

    /**
     * boughtCoins stays true until checkForCoinPurchase finds the communicator idle.
     */
    public void buyCoins() {

        boughtCoins = true;
        communicator.buyCoins();
    }

    /**
     * Charges cost, then records the purchase. A matching id in buyArray only raises
     * quantityArray[slot]; otherwise the first -1 entry takes the id. With ingredientArray {3, -1,
     * ...}, buying item 3 raises its quantity without changing the list, and buying item 5 gives
     * {3, 5, -1, ...}. Nothing happens if coins fall short.
     */
    public void buyConsumable(int slot, int cost, int[] buyArray, int[] quantityArray) {
        if (game.coins >= cost) {
            game.coins -= cost;
            startFloatingItem(slot);

            // A zero cost plays no sound.
            if (game.soundOn)
                if (cost > 0)
                    assetLoader.buy_itemS.play();

            for (int i = 0; i < buyArray.length; i++) {
                if (buyArray[i] == slot) {
                    quantityArray[slot] += 1; //if the item is already in buy array
                    break;
                } else {
                    if (buyArray[i] == -1) {
                        buyArray[i] = slot;
                        quantityArray[slot] += 1; //if this is first item of its kind
                        break;
                    } else {
                        continue; //continue searching for slot
                    }
                }
            }
        }
    }

    /**
     * Acts on the item's lock state. State 2 opens the color menu for that item instead of
     * charging, 1 equips it for free, and 0 charges cost, marks the item owned and equips it. In
     * the color menu, buyArray is the item's color row and slot is the color index.
     */
    public void buyItem(int slot, int cost, int[] buyArray) {
        if (buyArray[slot] == 2) {
            loadColorCategory(slot, false);
        } else {
            if (buyArray[slot] == 1) {
                game.equipItem(slot, category);
            } else if (buyArray[slot] == 0) {
                // With too few coins the state stays 0, and no sound plays and no floater appears.
                if (game.coins >= cost) {
                    game.coins -= cost;
                    buyArray[slot] = 1;
                    game.equipItem(slot, category);

                    if (game.soundOn)
                        assetLoader.buy_itemS.play();

                    startFloatingItem(slot);
                }
            }
        }
    }

    /**
     * Polled while boughtCoins is set. Adds 25000 coins only once the communicator is idle and
     * reports a purchase, and clears boughtCoins either way.
     */
    public void checkForCoinPurchase() {

        if (!communicator.isBusy()) {

            if (communicator.hasPurchasedCoins()) {
                game.coins += 25000;
            }
            boughtCoins = false;
        }

    }

    /**
     * Unloads the shop assets, then reloads the scene the shop was opened from: the aquarium,
     * cooking, or the room's wall and floor for game.wall and game.floor.
     */
    public void closeShop() {
        assetLoader.loadShop(false);
        active = false;

        if (fromAquarium) {
            game.aquarium.loadAquarium();
            fromAquarium = false;
        } else if (fromCooking) {
            game.cooking.loadCooking();
            fromCooking = false;
        } else {

            assetLoader.loadWall(game.wall);
            assetLoader.loadFloor(game.floor);
        }
        game.showInterstitial();
    }

    /**
     * Draws the clothing store screen instead while it is active. Otherwise everything goes into
     * one batch pass in this order: background, top buttons, page controls or the main menu
     * banners, coin count, the category grid, then floaters on top.
     */
    public void draw() {

        if (!iapClothes.active) {
            batch.begin();
            {
                // The full-screen background is drawn without blending, and blending is restored
                // for everything drawn over it.
                batch.disableBlending();
                batch.draw(assetLoader.shopR, 0, 0, assetLoader.w(assetLoader.shopR),
                        assetLoader.h(assetLoader.shopR));
                batch.enableBlending();

                //EXIT BUTTON
                if (tweenX >= 0)
                    batch.draw(assetLoader.exitButtonR, 411, 732 + tweenX, assetLoader.w(assetLoader.exitButtonR),
                            assetLoader.h(assetLoader.exitButtonR));
                else
                    batch.draw(assetLoader.exitButtonR, 411, 732 - tweenX, assetLoader.w(assetLoader.exitButtonR),
                            assetLoader.h(assetLoader.exitButtonR));

                // During a slide the top buttons rise by the absolute value of tweenX instead of
                // moving sideways; the return button exists only outside the main menu.
                if (category != SHOP_MAIN) {
                    //RETURN BUTTON
                    if (tweenX >= 0)
                        batch.draw(assetLoader.shop_returnR, 330, 732 + tweenX, assetLoader.w(assetLoader.shop_returnR),
                                assetLoader.h(assetLoader.shop_returnR));
                    else
                        batch.draw(assetLoader.shop_returnR, 330, 732 - tweenX, assetLoader.w(assetLoader.shop_returnR),
                                assetLoader.h(assetLoader.shop_returnR));

                    // Page arrows and the page number appear only for categories with more than
                    // one page, and they slide with tweenX.
                    if (pages > 1) {
                        batch.draw(assetLoader.arrow_leftR, 140 - assetLoader.w(assetLoader.arrow_leftR) / 2 + tweenX, 25,
                                assetLoader.w(assetLoader.arrow_leftR), assetLoader.h(assetLoader.arrow_leftR));


                        batch.draw(assetLoader.arrow_rightR, 340 - assetLoader.w(assetLoader.arrow_rightR) / 2 + tweenX, 25,
                                assetLoader.w(assetLoader.arrow_rightR), assetLoader.h(assetLoader.arrow_rightR));

                        assetLoader.font.getData().setScale(1.2f);
                        assetLoader.font.draw(batch, Integer.toString(currentPage), 0 + tweenX, 85, 480,
                                Align.center, true);
                    }
                } else {

                    // Main menu only: banners drawn over buyCoinsRect and iapClothesRect.
                    batch.draw(assetLoader.inappR, 10 + tweenX, 10,
                            assetLoader.w(assetLoader.inappR),
                            assetLoader.h(assetLoader.inappR));

                    batch.draw(assetLoader.inappClothesR, 280 + tweenX, 0,
                            assetLoader.w(assetLoader.inappClothesR),
                            assetLoader.h(assetLoader.inappClothesR));

                }

                //CURRENT COINS
                assetLoader.font.getData().setScale(0.8f);
                assetLoader.font.draw(batch, Integer.toString(game.coins), 60, 779);
                // coinF picks the animation frame that updateCoin advances.
                batch.draw(assetLoader.coinR[coinF], 10, 741, assetLoader.w(assetLoader.coinR[coinF]), assetLoader.h(assetLoader.coinR[coinF]));

                //CATEGORY SPECIFIC STUFF
                switch (category) {
                    case SHOP_MAIN:
                        drawMainMenu();
                        break;
                    // Grid scales: hats 0.44, shirts and glasses 0.5, all others 1.0.
                    case SHOP_HAT:
                        drawSubMenu(assetLoader.hatR, HAT_COST, 0.44f, hatArray);
                        break;
                    case SHOP_SHIRT:
                        drawSubMenu(assetLoader.shirtR, SHIRT_COST, 0.5f, shirtArray);
                        break;
                    case SHOP_GLASSES:
                        drawSubMenu(assetLoader.glassesR, GLASSES_COST, 0.5f, glassesArray);
                        break;
                    case SHOP_BODY:
                        drawBodyMenu(BODY_COST, bodyArray);
                        break;
                    case SHOP_COLOR:
                        drawColorMenu();
                        break;
                    case SHOP_INGREDIENT:
                        // Ingredients, fish and medicine pass null, so every cell shows its price
                        // and no equipped mark.
                        drawSubMenu(assetLoader.ingredientR, INGREDIENT_COST, 1.0f, null);
                        break;
                    case SHOP_EYES:
                        drawSubMenu(assetLoader.shopEyeR, EYES_COST, 1.0f, eyeArray);
                        break;
                    case SHOP_INTERIOR:
                        drawSubMenu(assetLoader.shopInteriorR, INTERIOR_COST, 1.0f, interiorArray);
                        break;
                    case SHOP_AQUARIUM:
                        drawSubMenu(assetLoader.shopFishesR, FISH_COST, 1.0f, null);
                        break;
                    case SHOP_MEDICINE:
                        drawSubMenu(assetLoader.medicineR, MEDICINE_COST, 1.0f, null);
                        break;
                }

                // Floaters are drawn last so they sit above the grid.
                Iterator iter = floater.iterator();
                while (iter.hasNext()) {
                    Floater f = (Floater) iter.next();
                    f.draw();
                }
            }
            batch.end();
        } else
            iapClothes.draw();

    }

    /**
     * Builds each body from a tinted shape and two eyes instead of an item texture. Ids 0 to 15
     * are plain bodies and 16 to 31 are striped ones reusing the same 16 colors, so id 20 is
     * striped with color 4. BODY_COST's 32 entries make 4 pages, and the last page holds 5 items.
     */
    public void drawBodyMenu(int[] cost, int[] buyArray) {
        for (int i = 0; i < 9; i++) {
            int currSlot = i + ((currentPage - 1) * 9);
            if (currSlot >= buyArray.length)
                break;

            // Each index moves 148.7 to the right, and rows restart by subtracting 3 or 6 cells
            // (446.1 or 892.2); newY of -63, 133 and 327 gives baselines 573, 377 and 183. For i =
            // 4, newX = 594.8 - 446.1 = 148.7, the middle column of the second row.
            float newX = i * 148.7f, newY = -63;
            //move down one square
            if (i > 2 && i < 6) {
                newY = 133;
                newX -= 446.09998f;
            }
            //move down two squares
            else if (i > 5) {
                newY = 327;
                newX -= 892.19995f;
            }
            //draw plain body
            if (currSlot < 16) {
                batch.setColor(Moy.BDY_COL[currSlot][0], Moy.BDY_COL[currSlot][1],
                        Moy.BDY_COL[currSlot][2],
                        1);
                batch.draw(assetLoader.colorBodyR, 92 + newX + tweenX
                                - assetLoader.w(assetLoader.colorBodyR) / 2,
                        510 - newY, assetLoader.w(assetLoader.colorBodyR),
                        assetLoader.h(assetLoader.colorBodyR));
            } else {
                //draw striped body
                batch.setColor(Moy.BDY_COL[currSlot - 16][0], Moy.BDY_COL[currSlot - 16][1],
                        Moy.BDY_COL[currSlot - 16][2],
                        1);
                batch.draw(assetLoader.colorBodyStripesR, 92 + newX + tweenX
                                - assetLoader.w(assetLoader.colorBodyStripesR) / 2,
                        510 - newY, assetLoader.w(assetLoader.colorBodyStripesR),
                        assetLoader.h(assetLoader.colorBodyStripesR));
            }

            //draw eyes
            batch.setColor(1, 1, 1, 1);
            // Eyes sit 22.4 left and 20.5 right of the body centre at 92, and 27 units higher;
            // FLOAT_BODY floaters repeat these offsets.
            batch.draw(assetLoader.colorEyeR, 69.6f + newX + tweenX
                            - assetLoader.w(assetLoader.colorEyeR) / 2,
                    537 - newY, assetLoader.w(assetLoader.colorEyeR),
                    assetLoader.h(assetLoader.colorEyeR));
            batch.draw(assetLoader.colorEyeR, 112.5f + newX + tweenX - assetLoader.w(assetLoader.colorEyeR) / 2,
                    537 - newY, assetLoader.w(assetLoader.colorEyeR), assetLoader.h(assetLoader.colorEyeR));

            //DRAW PRICE OR EQUIPPED MARK
            batch.draw(assetLoader.price_bkR,
                    85.5f + newX * 1.04f + tweenX - assetLoader.w(assetLoader.price_bkR) / 2, 447 - newY, assetLoader.w(assetLoader.price_bkR),
                    assetLoader.h(assetLoader.price_bkR));

            // The price background, price text and equipped mark place x with newX * 1.04,
            // spreading them slightly wider than the sprites; a price is shown only for state 0.
            assetLoader.font.getData().setScale(0.9f);
            if (buyArray[currSlot] == 0) {

                assetLoader.font.draw(batch, Integer.toString(cost[currSlot]), -12.5f + newX * 1.04f + tweenX, 491 - newY, 200,
                        Align.center, true);

            }

            if (itemEquipped(currSlot))
                batch.draw(assetLoader.shopEquippedR, 67 + newX * 1.04f + tweenX, 453 - newY,
                        assetLoader.w(assetLoader.shopEquippedR), assetLoader.h(assetLoader.shopEquippedR));


            // Consumes the one-shot purchase flag. The floater starts at the cell's position
            // without tweenX, using the same texture and color as the body just bought.
            if (currSlot == purchasedSlot)
                if (startFloat) {
                    TextureRegion texture = assetLoader.colorBodyR;
                    int index = currSlot;
                    if (currSlot >= 16) {
                        texture = assetLoader.colorBodyStripesR;
                        index -= 16;
                    }
                    floater.add(new Floater(92 + newX, 510 - newY, texture, 1.0f, FLOAT_BODY, Moy.BDY_COL[index]));

                    startFloat = false;
                }
        }
    }

    /**
     * Draws the chosen item nine times, each tinted with ITEM_COLORS at its cell index. That index
     * is also the color index stored in colorArray and passed to buyItem; there is a single page,
     * so cell i is color i.
     */
    public void drawColorMenu() {
        for (int i = 0; i < 9; i++) {
            float newX = i * 148.7f, newY = -63;

            //move down one square
            if (i > 2 && i < 6) {
                newY = 133;
                newX -= 446.09998f;
            }
            //move down two squares
            else if (i > 5) {
                newY = 327;
                newX -= 892.19995f;
            }

            batch.setColor(ITEM_COLORS[i][0], ITEM_COLORS[i][1], ITEM_COLORS[i][2], 1);

            batch.draw(colorTexture[colorID], 93 + newX + tweenX - assetLoader.w(colorTexture[colorID]) / 2 * colorScale,
                    510 - newY, assetLoader.w(colorTexture[colorID]) * colorScale, assetLoader.h(colorTexture[colorID]) * colorScale);

            batch.setColor(1, 1, 1, 1);

            batch.draw(assetLoader.price_bkR, 85.5f + newX * 1.04f + tweenX - assetLoader.w(assetLoader.price_bkR) / 2, 447 - newY,
                    assetLoader.w(assetLoader.price_bkR), assetLoader.h(assetLoader.price_bkR));

            assetLoader.font.getData().setScale(0.9f);
            // All colors share colorPrice, and an owned color (state 1) shows no price.
            if (colorArray[i] == 0) {

                assetLoader.font.draw(batch, Integer.toString(colorPrice), -12.5f + newX * 1.04f + tweenX, 491 - newY, 200,
                        Align.center, true);

            }
            if (itemEquipped(i))
                batch.draw(assetLoader.shopEquippedR, 67 + newX * 1.04f + tweenX, 453 - newY,
                        assetLoader.w(assetLoader.shopEquippedR), assetLoader.h(assetLoader.shopEquippedR));

            if (i == purchasedSlot)
                if (startFloat) {
                    floater.add(new Floater(93 + newX, 510 - newY, colorTexture[colorID], colorScale, FLOAT_COLOR, ITEM_COLORS[i]));

                    startFloat = false;
                }
        }
    }

    /**
     * Icon i sits in grid cell i, and touchedSlot opens category i for cell i, so the icon order
     * must match the SHOP_ constants 0 to 8.
     */
    public void drawMainMenu() {
        //INGREDIENTS
        batch.draw(assetLoader.shopIconR[0], 25 + tweenX, 571,
                assetLoader.w(assetLoader.shopIconR[0]),
                assetLoader.h(assetLoader.shopIconR[0]));

        //EYES
        batch.draw(assetLoader.shopIconR[1], 187 + tweenX, 575,
                assetLoader.w(assetLoader.shopIconR[1]),
                assetLoader.h(assetLoader.shopIconR[1]));

        //BODY
        batch.draw(assetLoader.shopIconR[2], 342 + tweenX, 575,
                assetLoader.w(assetLoader.shopIconR[2]),
                assetLoader.h(assetLoader.shopIconR[2]));


        //HAT
        batch.draw(assetLoader.shopIconR[3], 35 + tweenX, 377,
                assetLoader.w(assetLoader.shopIconR[3]),
                assetLoader.h(assetLoader.shopIconR[3]));

        //GLASSES
        batch.draw(assetLoader.shopIconR[4], 179 + tweenX, 382,
                assetLoader.w(assetLoader.shopIconR[4]),
                assetLoader.h(assetLoader.shopIconR[4]));

        //SHIRT
        batch.draw(assetLoader.shopIconR[5], 339 + tweenX, 377,
                assetLoader.w(assetLoader.shopIconR[5]),
                assetLoader.h(assetLoader.shopIconR[5]));

        //INTERIOR
        batch.draw(assetLoader.shopIconR[6], 42.5f + tweenX, 186,
                assetLoader.w(assetLoader.shopIconR[6]),
                assetLoader.h(assetLoader.shopIconR[6]));

        //AQUARIUM
        batch.draw(assetLoader.shopIconR[7], 194 + tweenX, 182,
                assetLoader.w(assetLoader.shopIconR[7]),
                assetLoader.h(assetLoader.shopIconR[7]));

        //MEDICINE
        batch.draw(assetLoader.shopIconR[8], 342 + tweenX, 180,
                assetLoader.w(assetLoader.shopIconR[8]),
                assetLoader.h(assetLoader.shopIconR[8]));
    }


    /**
     * Next ITEM_COLORS index for tinting color-variant items; drawSubMenu resets it and
     * setSubMenuColor advances it.
     */
    private int subMenuColor;

    /**
     * Draws one page of textured items with a price or an equipped mark; a null buyArray means
     * consumables or fish, which always show a price. Items in state 2 get successive preview
     * tints starting at ITEM_COLORS[2], so on the shirt page holding ids 12, 13 and 14 they get
     * colors 2, 3 and 4.
     */
    public void drawSubMenu(TextureRegion[] arrayTexture, int[] cost, float size, int[] buyArray) {
        subMenuColor = 2;
        for (int i = 0; i < 9; i++) {


            int currSlot = i + ((currentPage - 1) * 9);
            // The last page ends early: 43 shirts leave 7 cells on page 5.
            if (currSlot >= cost.length)
                break;

            float newX = i * 148.7f, newY = -63;

            //move down one square
            if (i > 2 && i < 6) {
                newY = 133;
                newX -= 446.09998f;
            }
            //move down two squares
            else if (i > 5) {
                newY = 327;
                newX -= 892.19995f;
            }

            // The tint is set just before the sprite and reset to white after it, so only state-2
            // items are tinted.
            if (buyArray != null)
                if (buyArray[currSlot] == 2)
                    setSubMenuColor();

            batch.draw(arrayTexture[currSlot], 93 + newX + tweenX - assetLoader.w(arrayTexture[currSlot]) / 2 * size,
                    510 - newY, assetLoader.w(arrayTexture[currSlot]) * size, assetLoader.h(arrayTexture[currSlot]) * size);

            batch.setColor(1, 1, 1, 1);

            // Variant items get a different price background and show neither price text nor an
            // equipped mark.
            if (buyArray != null && buyArray[currSlot] == 2)
                batch.draw(assetLoader.price_bk_colorR, 85.5f + newX * 1.04f + tweenX - assetLoader.w(assetLoader.price_bk_colorR) / 2, 447 - newY,
                        assetLoader.w(assetLoader.price_bk_colorR), assetLoader.h(assetLoader.price_bk_colorR));
            else
                batch.draw(assetLoader.price_bkR, 85.5f + newX * 1.04f + tweenX - assetLoader.w(assetLoader.price_bkR) / 2, 447 - newY,
                        assetLoader.w(assetLoader.price_bkR), assetLoader.h(assetLoader.price_bkR));

            assetLoader.font.getData().setScale(0.9f);

            if (buyArray == null || buyArray[currSlot] == 0) {
                assetLoader.font.draw(batch, Integer.toString(cost[currSlot]), -12.5f + newX * 1.04f + tweenX, 491 - newY, 200,
                        Align.center, true);
            }
            if (buyArray != null)
                if (buyArray[currSlot] != 2)
                    if (itemEquipped(currSlot)) {
                        batch.draw(assetLoader.shopEquippedR, 67 + newX * 1.04f + tweenX, 453 - newY,
                                assetLoader.w(assetLoader.shopEquippedR), assetLoader.h(assetLoader.shopEquippedR));

                    }
            // Same one-shot floater as the body menu, drawn untinted at the grid scale.
            if (currSlot == purchasedSlot) {
                if (startFloat) {
                    floater.add(new Floater(93 + newX, 510 - newY, arrayTexture[currSlot], size, FLOAT_NORMAL, null));

                    startFloat = false;
                }
            }
        }
    }

    /**
     * Quadratic ease from b to b + c over duration d, speeding up in the first half and slowing in
     * the second. With c = 480 and d = 0.4, t = 0.1 gives 60, t = 0.2 gives 240 and t = 0.4 gives
     * 480.
     */
    public float easeInOutQuad(float t, float b, float c, float d) {
        if ((t /= d / 2.0f) < 1)
            return c / 2 * t * t + b;
        return -c / 2 * (((t - 1) * (t - 3)) - 1) + b;
    }

    /**
     * Finds the row whose column 9 holds itemID and returns that stored row itself, so buyItem's
     * writes land in the saved color data. An id with no row gets a new array of 9 zeros, so every
     * color shows as unbought.
     */
    public int[] getColorArray(int itemID, int[][] colorArray) {
        int indexNUM = 9;
        for (int i = 0; i < colorArray.length; i++)
            if (colorArray[i][indexNUM] == itemID)
                return colorArray[i];

        return new int[indexNUM];
    }

    /**
     * slot is a position in buyArray, not an item id: the result is the quantity of whichever item
     * was stored there. With ingredientArray {3, 0, -1, ...}, slot 0 gives ingredientQuantity[3]
     * and slot 2 gives 0.
     */
    public int getQuantity(int[] buyArray, int[] quantityArray, int slot) {

        if (buyArray[slot] == -1) {
            return 0;
        } else {

            return quantityArray[buyArray[slot]];
        }
    }

    public float getValue(float[] valueArray, int slot) {
        return valueArray[slot];
    }

    /**
     * Keys are name plus index, e.g. "hatArray4"; a missing key leaves the constructor default in
     * place.
     */
    public void loadArray(int[] array, String name) {
        for (int i = 0; i < array.length; i++) {

            if (prefs.contains(name + i))
                array[i] = prefs.getInteger(name + i);
        }

    }

    /**
     * Starts the outgoing half of a slide; the switch to the category slot happens in
     * setNewCategory once that half ends.
     */
    public void loadCategory(int slot, boolean right) {

        futureCategory = slot;
        followUpTween = true;
        startTween(right);
    }


    /**
     * Keys join name, row and color index, e.g. "shirt" + 1 + 3 gives "shirt13".
     * Preferences.getInteger returns 0 for a missing key, so unsaved colors count as unbought.
     */
    public void loadColorArray(int[][] array, String name) {

        for (int i = 0; i < array.length; i++)
            for (int j = 0; j < ITEM_COLORS.length; j++) {
                array[i][j] = prefs.getInteger(name + i + j);
            }
    }

    /**
     * Switches to the color menu for item slot of the current category, which becomes prevCat.
     * Only hats, glasses, interior and shirts set the price, scale, color row and textures; these
     * are the categories with state-2 defaults.
     */
    public void loadColorCategory(int slot, boolean right) {

        prevCat = category;
        colorID = slot;
        switch (category) {
            case SHOP_HAT:
                colorPrice = HAT_COST[slot];
                colorScale = 0.5f;
                colorArray = getColorArray(slot, HAT_COLOR_ARRAY);
                colorTexture = assetLoader.hatR;
                break;

            case SHOP_GLASSES:
                colorPrice = GLASSES_COST[slot];
                colorScale = 0.5f;
                colorArray = getColorArray(slot, GLASSES_COLOR_ARRAY);
                colorTexture = assetLoader.glassesR;
                break;
            case SHOP_INTERIOR:
                colorPrice = INTERIOR_COST[slot];
                colorScale = 1.0f;
                colorArray = getColorArray(slot, INTERIOR_COLOR_ARRAY);
                colorTexture = assetLoader.shopInteriorR;
                break;
            case SHOP_SHIRT:
                colorPrice = SHIRT_COST[slot];
                colorScale = 0.5f;
                colorArray = getColorArray(slot, SHIRT_COLOR_ARRAY);
                colorTexture = assetLoader.shirtR;
                break;
        }

        futureCategory = SHOP_COLOR;
        followUpTween = true;

        startTween(right);
    }

    /**
     * Opens the shop at category cat. Opening at ingredients or the aquarium records where
     * closeShop should return. Leftover and pending floaters are dropped, the room and shop assets
     * are swapped, and the page count is computed the same way setNewCategory does it.
     */
    public void loadShop(int cat) {

        startFloat = false;
        floater.clear();

        active = true;
        if (cat == SHOP_INGREDIENT)
            fromCooking = true;
        if (cat == SHOP_AQUARIUM)
            fromAquarium = true;

        assetLoader.loadFloor(-1);
        assetLoader.loadWall(-1);
        assetLoader.loadShop(true);
        category = cat;
        currentPage = 1;
        pages = category == SHOP_MAIN || category == SHOP_COLOR ? 1 : MathUtils.ceil(costArray[category].length / 9f);
    }

    /**
     * Writes with the same keys the constructor reads back through loadArray and loadColorArray.
     */
    public void save() {

        saveColorArray(SHIRT_COLOR_ARRAY, "shirt");
        saveColorArray(HAT_COLOR_ARRAY, "hair");
        saveColorArray(GLASSES_COLOR_ARRAY, "glasses");
        saveColorArray(INTERIOR_COLOR_ARRAY, "interior");

        saveArray(foodArray, "foodArray");
        saveArray(foodQuantity, "foodQuantity");
        saveArray(ingredientArray, "ingredientArray");
        saveArray(ingredientQuantity, "ingredientQuantity");
        saveArray(medicineArray, "medicineArray");
        saveArray(medicineQuantity, "medicineQuantity");
        saveArray(hatArray, "hatArray");
        saveArray(eyeArray, "eyeArray");
        saveArray(shirtArray, "shirtArray");
        saveArray(bodyArray, "bodyArray");
        saveArray(glassesArray, "glassesArray");
        saveArray(interiorArray, "interiorArray");

    }

    public void saveArray(int[] array, String key) {

        for (int i = 0; i < array.length; i++)
            prefs.putInteger(key + i, array[i]);
    }

    public void saveColorArray(int[][] array, String key) {

        for (int i = 0; i < array.length; i++)
            for (int j = 0; j < ITEM_COLORS.length; j++) {
                prefs.putInteger(key + i + j, array[i][j]);
            }
    }

    /**
     * Applies the current preview color, then advances, wrapping from 8 back to 0 across
     * ITEM_COLORS's nine entries.
     */
    public void setSubMenuColor() {
        batch.setColor(ITEM_COLORS[subMenuColor][0], ITEM_COLORS[subMenuColor][1],
                ITEM_COLORS[subMenuColor][2],
                1);
        subMenuColor++;
        if (subMenuColor > 8)
            subMenuColor = 0;
    }

    /**
     * The outgoing half starts at 0 and moves 480 away. The incoming half starts one screen off,
     * at -480 when moving right or 480 when moving left, and ends at 0.
     */
    public void startTween(boolean right) {

        tweenRight = right;
        tweenTarget = 480;
        tweenOffset = 0;

        if (!followUpTween)
            tweenOffset = right ? -480 : 480;

        tweenT = 0;
        tweening = true;
    }

    /**
     * slot already includes the page offset. On the main menu it is the category to open, in the
     * color menu a color index, and elsewhere an item id; ids past the category's last item are
     * ignored, so empty cells on the last page do nothing.
     */
    public void touchedSlot(int slot) {

        if (category == SHOP_MAIN)
            loadCategory(slot, false);
        else if (category == SHOP_COLOR)
            buyItem(slot, colorPrice, colorArray);
        else {
            if (category == SHOP_INGREDIENT) { //ingredients
                if (slot < INGREDIENT_COST.length)
                    buyConsumable(slot, INGREDIENT_COST[slot], ingredientArray, ingredientQuantity);
            } else if (category == SHOP_AQUARIUM) {
                if (slot < FISH_COST.length)
                    buyFish(slot);
            } else if (category == SHOP_MEDICINE) {//medicine
                if (slot < MEDICINE_COST.length)
                    buyConsumable(slot, MEDICINE_COST[slot], medicineArray, medicineQuantity);
            } else {
                if (slot < costArray[category].length)
                    buyItem(slot, costArray[category][slot], lockArray[category]);
            }
        }
    }

    /**
     * Advances tweenT by delta and sets tweenX. When the outgoing half ends, setNewCategory resets
     * tweenT and tweenOffset before tweenX is computed, so that same frame already places the new
     * grid at its start, e.g. -480 when sliding right.
     */
    public void tween() {
        if (tweenT < TWEEN_TIME) {

            tweenT += delta;
            // Clamping to TWEEN_TIME makes the last frame land exactly on the target.
            if (tweenT >= TWEEN_TIME) {
                tweenT = TWEEN_TIME;
                tweening = false;
                if (followUpTween) {
                    setNewCategory();
                }
            }
            if (tweenRight) {

                tweenX = tweenOffset + easeInOutQuad(tweenT, 0, tweenTarget, TWEEN_TIME);

            } else {

                tweenX = tweenOffset - easeInOutQuad(tweenT, 0, tweenTarget, TWEEN_TIME);

            }
        }
    }

    /**
     * Converts the touch to the 480 by 800 space with y pointing up; on an 800-high screen, a
     * touch at screen y 0 maps to y = 800. Floaters keep moving while the clothing store screen is
     * open, but touches are handled only when no slide runs.
     */
    public void update(float delta) {

        this.delta = delta;
        x = Gdx.input.getX() * 480.0f / Gdx.graphics.getWidth();
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800.0f / Gdx.graphics.getHeight();
        justTouched = Gdx.input.justTouched();

        if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched)
            System.out.println("x: " + x + " y: " + y);


        // Iterates backwards so that removeIndex does not skip the next floater.
        for (int i = floater.size - 1; i >= 0; i--) {
            Floater f = (Floater) floater.get(i);

            f.update();

            if (f.alpha <= 0)
                floater.removeIndex(i);
        }

        // While the clothing store screen is active, it receives all input and the coin animation
        // pauses.
        if (iapClothes.active)
            iapClothes.update(delta);
        else {
            updateCoin();


            if (tweening) {
                tween();
            } else {

                // Several checks can act on the same touch: the slot rectangles and page circles
                // are tested after the buttons, not instead of them.
                if (justTouched) {
                    if (closeShopCirc.contains(x, y)) {
                        closeShop();
                    } else if (returnShopCirc.contains(x, y)) {
                        // From the color menu, the return button goes back to the item's category;
                        // from any other category, it goes to the main menu.
                        if (category == SHOP_COLOR) {

                            loadCategory(prevCat, true);
                        } else {

                            if (category != SHOP_MAIN) {

                                loadCategory(SHOP_MAIN, true);
                            }
                        }
                        // Leaving the opening category means closeShop should return to the room.
                        if (fromAquarium)
                            fromAquarium = false;
                        if (fromCooking)
                            fromCooking = false;
                    } else if (category == SHOP_MAIN && buyCoinsRect.contains(x, y)) {
                        buyCoins();


                    } else if (category == SHOP_MAIN && iapClothesRect.contains(x, y)) {
                        iapClothes.load();
                    }
                    // Cell i maps to item id i + (currentPage - 1) * 9, e.g. cell 2 on page 3 is
                    // id 20.
                    for (int i = 0; i < 9; i++)
                        if (slotRect[i].contains(x, y))
                            touchedSlot(i + ((currentPage - 1) * 9));


                    if (category != SHOP_MAIN && category != SHOP_COLOR)
                        if (pages > 1) {
                            // Page turns wrap: next from the last page goes to 1, and previous
                            // from page 1 goes to the last page.
                            if (nextPageCirc.contains(x, y)) {
                                if ( game.soundOn )
                                    assetLoader.tapS.play(0.4f);
                                currentPage++;
                                if (currentPage > pages)
                                    currentPage = 1;
                            } else if (prevPageCirc.contains(x, y)) {
                                if ( game.soundOn )
                                    assetLoader.tapS.play(0.4f);
                                currentPage--;
                                if (currentPage < 1)
                                    currentPage = pages;
                            }
                        }
                }


            }
        }

    }

    /**
     * No ownership is recorded here: each purchase charges the price again and passes the id to
     * game.aquarium.addNewFish.
     */
    private void buyFish(int slot) {

        if (game.coins >= FISH_COST[slot]) {
            if ( game.soundOn )
                assetLoader.buy_itemS.play();
            game.coins -= FISH_COST[slot];
            game.aquarium.addNewFish(slot);
            startFloatingItem(slot);
        }
    }

    //EQUIPPED ITEMS
    private boolean itemEquipped(int slot) {
        // slot means a color index in the color menu and an item id elsewhere. An interior item
        // counts as equipped when game.getIndex maps it to the current wall, floor, ceiling, floor
        // furniture or carpet.
        switch (category) {
            case SHOP_COLOR:
                if (prevCat == SHOP_HAT && game.hat == colorID && game.hatColor == slot)
                    return true;
                if (prevCat == SHOP_GLASSES && game.glasses == colorID && game.glassesColor == slot)
                    return true;
                if (prevCat == SHOP_SHIRT && game.shirt == colorID && game.shirtColor == slot)
                    return true;
                if (prevCat == SHOP_INTERIOR
                        && game.furniture.carpet == game.getIndex(colorID, RenderGame.FURNITURE_CARPET_INDEX)
                        && game.furniture.carpetColor == slot)
                    return true;
                break;
            case SHOP_EYES:
                if (game.pupils == slot)
                    return true;
                break;
            case SHOP_HAT:
                if (game.hat == slot)
                    return true;
                break;
            case SHOP_SHIRT:
                if (game.shirt == slot)
                    return true;
                break;
            case SHOP_GLASSES:
                if (game.glasses == slot)
                    return true;
                break;
            case SHOP_BODY:
                if (game.body == slot)
                    return true;
                break;
            case SHOP_INTERIOR:
                if (game.wall == game.getIndex(slot, RenderGame.WALL_INDEX))
                    return true;
                if (game.floor == game.getIndex(slot, RenderGame.FLOOR_INDEX))
                    return true;
                if (game.furniture.ceiling == game.getIndex(slot, RenderGame.FURNITURE_CEILING_INDEX))
                    return true;
                if (game.furniture.floor == game.getIndex(slot, RenderGame.FURNITURE_FLOOR_INDEX))
                    return true;
                if (game.furniture.carpet == game.getIndex(slot, RenderGame.FURNITURE_CARPET_INDEX))
                    return true;
        }


        return false;
    }


    /**
     * Ends the outgoing half: swaps in futureCategory, clears followUpTween so the next startTween
     * uses an off-screen offset, and resets paging.
     */
    private void setNewCategory() {
        followUpTween = false;
        category = futureCategory;
        startTween(tweenRight);
        if (category != SHOP_MAIN)
            pages = category == SHOP_COLOR ? 1 : MathUtils.ceil(costArray[category].length / 9f);
        else
            pages = 1;
        currentPage = 1;
    }

    private void startFloatingItem(int slot) {
        startFloat = true;
        purchasedSlot = slot;
    }


    //ARRAYS STORE COLOR PREFERENCES FOR SHIRTS, HATS, ETC.
    //INDEX 9 HOLDS THE ITEM ID THE COLORS BELONG TO

    //SHIRT COLOR LOADERS
    private int SHIRT12_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 12},
            SHIRT13_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 13},
            SHIRT14_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 14},
            SHIRT_COLOR_ARRAY[][] = {SHIRT12_COLOR, SHIRT13_COLOR, SHIRT14_COLOR};

    //HAT COLOR LOADERS
    private int HAT4_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 4},
            HAT5_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 5},
            HAT6_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 6},
            HAT7_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 7},
            HAT8_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 8},
            HAT9_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 9},
            HAT10_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 10},
            HAT11_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 11},
            HAT15_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 15},
            HAT22_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 22},
            HAT_COLOR_ARRAY[][] = {HAT4_COLOR, HAT5_COLOR, HAT6_COLOR, HAT7_COLOR, HAT8_COLOR, HAT9_COLOR, HAT10_COLOR, HAT11_COLOR, HAT15_COLOR, HAT22_COLOR};

    //GLASSES COLOR LOADERS
    private int GLASSES0_COLOR[] = new int[10],
            GLASSES1_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
            GLASSES2_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 2},
            GLASSES3_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 3},
            GLASSES4_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 4},
            GLASSES5_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 5},
            GLASSES6_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 6},
            GLASSES7_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 7},
            GLASSES8_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 8},
            GLASSES9_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 9},
            GLASSES_COLOR_ARRAY[][] = {GLASSES0_COLOR, GLASSES1_COLOR, GLASSES2_COLOR, GLASSES3_COLOR, GLASSES4_COLOR,
                    GLASSES5_COLOR, GLASSES6_COLOR, GLASSES7_COLOR, GLASSES8_COLOR, GLASSES9_COLOR};

    //INTERIOR COLOR LOADERS
    private int INTERIOR19_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 19},
            INTERIOR20_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 20},
            INTERIOR25_COLOR[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 25},
            INTERIOR_COLOR_ARRAY[][] = {INTERIOR19_COLOR, INTERIOR20_COLOR, INTERIOR25_COLOR};

    /**
     * Advances the coin frame once coinT passes RenderGame.COIN_CD seconds, cycling from 0 to 9.
     */
    private void updateCoin() {
        coinT += delta;
        if (coinT > RenderGame.COIN_CD) {
            coinT = 0;
            coinF++;
            if (coinF > 9)
                coinF = 0;
        }
    }

    //FALLOUT FOR FLASHY BUYS
    class Floater {
        /**
         * posX is the horizontal centre and posY the bottom of the sprite; alpha starts at 1, and
         * Shop.update removes the floater once alpha reaches 0.
         */
        float posX, posY, size, alpha;
        private int type;
        TextureRegion texture;
        /**
         * RGB tint for FLOAT_BODY and FLOAT_COLOR; FLOAT_NORMAL passes null and never reads it.
         */
        private float[] color;

        Floater(float posX, float posY, TextureRegion texture, float size, int type, float[] color) {

            this.posX = posX;
            this.color = color;
            this.posY = posY;
            this.type = type;

            this.size = size;
            this.texture = texture;
            alpha = 1;
        }


        /**
         * Puts alpha into the tint so the copy fades, then resets the batch to opaque white for
         * later draws.
         */
        void draw() {
            switch (type) {
                case FLOAT_BODY:

                    batch.setColor(color[0], color[1], color[2], alpha);
                    batch.draw(texture, posX - assetLoader.w(texture) * size / 2, posY, assetLoader.w(texture) * size, assetLoader.h(texture) * size);
                    batch.setColor(1, 1, 1, alpha);
                    batch.draw(assetLoader.colorEyeR, posX - 22.4f - assetLoader.w(assetLoader.colorEyeR) / 2, posY + 27, assetLoader.w(assetLoader.colorEyeR), assetLoader.h(assetLoader.colorEyeR));
                    batch.draw(assetLoader.colorEyeR, posX + 20.5f - assetLoader.w(assetLoader.colorEyeR) / 2, posY + 27, assetLoader.w(assetLoader.colorEyeR), assetLoader.h(assetLoader.colorEyeR));

                    batch.setColor(1, 1, 1, 1);
                    break;
                case FLOAT_NORMAL:
                    batch.setColor(1, 1, 1, alpha);
                    batch.draw(texture, posX - assetLoader.w(texture) * size / 2, posY, assetLoader.w(texture) * size, assetLoader.h(texture) * size);
                    batch.setColor(1, 1, 1, 1);
                    break;
                case FLOAT_COLOR:
                    batch.setColor(color[0], color[1], color[2], alpha);
                    batch.draw(texture, posX - assetLoader.w(texture) * size / 2, posY, assetLoader.w(texture) * size, assetLoader.h(texture) * size);
                    batch.setColor(1, 1, 1, 1);
                    break;
            }
        }

        /**
         * Rises 80 units and loses 1.1 alpha per second, so it lasts about 0.91 seconds and climbs
         * about 73 units.
         */
        void update() {
            posY += 80 * delta;

            alpha -= delta * 1.1f;
            if (alpha < 0)
                alpha = 0;
        }
    }


}
