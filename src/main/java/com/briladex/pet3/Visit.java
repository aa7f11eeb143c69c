/*
 * Shows a randomly generated visiting pet in a random room, with a like button, an exit button, an
 * optional 200-coin gift and a shower of animated coins. loadVisit rolls the room, outfit, age and
 * like count and raises active and game.miniGame, and setupGift arms the gift. update runs each
 * frame: it stores delta for draw and the inner Coin class, advances the pet animations, draws,
 * moves coins, fades the collected gift and handles one tap. leaveVisit clears both flags and
 * reloads the player's own wall and floor. Touches are scaled into a 480 by 800 virtual screen,
 * the space all hit shapes use.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;
import java.util.Random;

public class Visit {

    /**
     * Fraction from 0 to 1 of the age ring that draw fills.
     */
    private float ageProgress;
    /**
     * Indices rolled in loadVisit; for glasses, hat, shirt, floor, carpet, ceiling and the item
     * colors, -1 means none.
     */
    private int glassesColor, hatColor, shirtColor, age,
            floor, carpet, carpetColor, flag, pupils, ceiling,
            likes, bodyColor, glasses, hat, shirt;
    public boolean active;
    String name;

    /**
     * loadVisit picks uniformly from this array, so it must hold at least one entry or nextInt
     * throws.
     */
    protected static String[] names =
            {""};

    private boolean giftOpened;
    /**
     * The "+200" label starts at alpha 2 and loses 0.7 per second, clamped to 1 when drawn, so it
     * stays opaque about 1.4 s and fades over the next 1.4 s while rising 40 units per second.
     */
    private float giftStringY, giftStringA;
    private float shineDeg;

    SpriteBatch batch;
    AssetLoader assets;
    /**
     * Set to 2 by setupGift and reduced by 1 per second only after collection, so the gift stays
     * opaque one more second and then fades out.
     */
    private float giftAlpha;
    public boolean giftAvailable;
    private boolean ratedMoy;
    RenderGame game;

    Random gen = new Random();
    /**
     * Hit areas in virtual coordinates: the bottom strip splits into a left like half and a right
     * exit half.
     */
    Rectangle leaveVisitRect = new Rectangle(240, 0, 240, 144);
    Rectangle rateMoyRect = new Rectangle(0, 0, 240, 144);
    Circle moyCirc = new Circle(240, 385, 150);
    Circle giftCirc = new Circle(396, 235, 70);

    Array flyingCoins = new Array();

    /**
     * Shares the game's batch and assets, so those must exist before a Visit is built.
     */
    public Visit(RenderGame game) {
        this.game = game;
        batch = this.game.batch;
        assets = this.game.assets;
    }

    public void draw() {


        // Background layers are drawn opaque with blending off; blending returns before furniture
        // that needs transparency.
        batch.begin();

        /** Room */
        batch.disableBlending();
        batch.draw(assets.wallR,
                0, 385,
                assets.w(assets.wallR), assets.h(assets.wallR));

        batch.draw(assets.floorR,
                0, 150,
                assets.w(assets.floorR), assets.h(assets.floorR));

        batch.draw(assets.main_menuR, 0, 0, assets.w(assets.main_menuR),
                assets.h(assets.main_menuR));

        batch.enableBlending();

        game.furniture.drawCarpet(carpet, carpetColor);
        game.furniture.drawCeiling(ceiling);
        game.furniture.drawFloor(floor);

        // Room, pet and HUD use separate batch runs around the camera changes of setAgeZoom and
        // resetCamera.
        batch.end();

        /** Moy */
        game.setAgeZoom(age);

        batch.begin();

        // Later parts overlap earlier ones, so glasses land over hat, shirt and face.
        game.moy.drawMoy(bodyColor);
        game.moy.drawMouth(1, 1, 4);
        game.moy.drawPupils(pupils, 1);
        game.moy.drawEyeLids(bodyColor, 1);

        game.moy.drawEyebrows(glasses, glassesColor);
        game.moy.drawShirt(shirt, shirtColor, false);
        game.moy.drawHat(hat, hatColor);
        game.moy.drawGlasses(glasses, glassesColor);

        // Resets the tint so the HUD starts untinted whatever the pet drawing left set.
        batch.setColor(1, 1, 1, 1);
        batch.end();

        /** HUD */
        game.resetCamera();
        batch.begin();

        assets.font.getData().setScale(1);
        assets.font.draw(batch, name, 0, 722, 480, Align.center, true);

        /** Buttons */
        batch.draw(assets.visit_exitR,
                300, 17,
                assets.w(assets.visit_exitR), assets.h(assets.visit_exitR));

        // Once rated, the green variant replaces the like button at a slightly shifted position.
        if (ratedMoy == false) {
            batch.draw(assets.visit_likeR,
                    90, 20,
                    assets.w(assets.visit_likeR), assets.h(assets.visit_likeR));
        } else {
            batch.draw(assets.visit_like_greenR,
                    82, 13,
                    assets.w(assets.visit_like_greenR), assets.h(assets.visit_like_greenR));
        }

        batch.draw(assets.visit_thumbR,
                140, 105,
                assets.w(assets.visit_thumbR), assets.h(assets.visit_thumbR));

        assets.font.getData().setScale(.63f);
        // Like count right-aligned in a 116-wide box starting at x 20.
        assets.font.draw(batch, Integer.toString(likes), 20, 134, 116,
                Align.right, true);


        /** Age bar */
        batch.draw(assets.age_bar_bkR,
                12, 714,
                assets.w(assets.age_bar_bkR), assets.h(assets.age_bar_bkR));

        batch.end();

        // The batch is ended first because ShapeRenderer and SpriteBatch cannot draw at once;
        // sharing the projection keeps the ring aligned with the sprites.
        game.shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        game.shapeRenderer.setColor(0.54902f, 0.827451f, 0.364706f, 1);
        // Starts at 90 degrees (top) and sweeps clockwise; ageProgress 0.25 fills a quarter from
        // twelve to three o'clock, in 20 segments.
        game.shapeRenderer.arc(49, 749, 37, 90, -360 * ageProgress, 20);

        game.shapeRenderer.end();

        batch.begin();

        batch.draw(assets.age_bar_outlineR,
                12, 711,
                assets.w(assets.age_bar_outlineR), assets.h(assets.age_bar_outlineR));

        batch.draw(assets.age_bkR,
                27, 727,
                assets.w(assets.age_bkR), assets.h(assets.age_bkR));

        // age is 0 to 3, so ageR needs four entries; the sprite is centered on the ring.
        batch.draw(assets.ageR[age],
                48 - assets.w(assets.ageR[age]) / 2f, 749 - assets.h(assets.ageR[age]) / 2f,
                assets.w(assets.ageR[age]), assets.h(assets.ageR[age]));

        // delta here is the value update stored just before calling draw.
        if (giftStringA > 0) {
            giftStringA -= delta * .7f;
            float checkA = giftStringA;

            giftStringY += delta * 40;

            if (checkA > 1)
                checkA = 1;
            if (checkA < 0)
                checkA = 0;

            assets.font.getData().setScale(.8f);
            assets.font.setColor(1, 1, 1, checkA);
            batch.setColor(1, 1, 1, checkA);
            assets.font.draw(batch, "+200", 327, 340 + giftStringY);
            batch.draw(assets.coinR[0],
                    418, 301 + giftStringY,
                    assets.w(assets.coinR[0]), assets.h(assets.coinR[0]));
            assets.font.setColor(1, 1, 1, 1);
            batch.setColor(1, 1, 1, 1);
        }

        if (giftAlpha > 0) {
            // The shine spins 50 degrees per second about its own center.
            shineDeg += delta * 50f;

            float checkAlpha = giftAlpha;
            if (checkAlpha > 1) {
                checkAlpha = 1;

            }
            batch.setColor(1, 1, 1, checkAlpha);

            batch.draw(assets.visit_shineR, 315, 160,
                    assets.w(assets.visit_shineR) / 2, assets.h(assets.visit_shineR) / 2,
                    assets.w(assets.visit_shineR), assets.h(assets.visit_shineR),
                    1, 1, shineDeg);

            if (giftOpened == false) {
                batch.draw(assets.visit_giftR,
                        332, 184,
                        assets.w(assets.visit_giftR), assets.h(assets.visit_giftR));
            } else {
                batch.draw(assets.visit_gift_openR,
                        347, 172,
                        assets.w(assets.visit_gift_openR), assets.h(assets.visit_gift_openR));
            }

            batch.setColor(1, 1, 1, 1);
        }

        // Coins marked inactive this frame are still drawn once, because update removes them only
        // after draw.
        Iterator it = flyingCoins.iterator();
        while (it.hasNext()) {
            ((Coin) it.next()).draw();
        }

        batch.end();
    }

    public void loadVisit() {

        // 30% chance used for rare body colors, floor furniture and carpets.
        float extraChance = .3f;

        // Replaces the loaded wall and floor; leaveVisit restores the player's own.
        assets.loadWall(gen.nextInt(RenderGame.WALL_INDEX.length));
        assets.loadFloor(gen.nextInt(RenderGame.FLOOR_INDEX.length));

        flag = gen.nextInt(22);

        name = names[gen.nextInt(names.length)];
        age = gen.nextInt(4);
        ageProgress = gen.nextFloat();

        game.miniGame = true;
        active = true;
        ratedMoy = false;

        likes = gen.nextInt(1000) + 10;

        // Body
        bodyColor = gen.nextInt(Shop.BODY_COST.length / 2);
        if (gen.nextFloat() < extraChance) {
            bodyColor = gen.nextInt(Shop.BODY_COST.length);
        }

        //Eyes
        pupils = gen.nextInt(Shop.EYES_COST.length);

        // Glasses
        glasses = gen.nextInt(Shop.GLASSES_COST.length + 1) - 1;
        glassesColor = -1;
        // A color is rolled only when the shop entry for that item is 2; otherwise it stays -1.
        if (glasses > -1 && game.shop.glassesArray[glasses] == 2) {
            glassesColor = gen.nextInt(Shop.ITEM_COLORS.length);
        }

        // Hat
        hat = gen.nextInt(Shop.HAT_COST.length + 1) - 1;
        hatColor = -1;
        if (hat > -1 && game.shop.hatArray[hat] == 2) {
            hatColor = gen.nextInt(Shop.ITEM_COLORS.length);
        }

        // Shirt
        shirt = gen.nextInt(Shop.SHIRT_COST.length + 1) - 1;
        shirtColor = -1;
        if (shirt > -1 && game.shop.shirtArray[shirt] == 2) {
            shirtColor = gen.nextInt(Shop.ITEM_COLORS.length);
        }

        // Floor
        floor = -1;
        if (gen.nextFloat() < extraChance) {
            floor = gen.nextInt(RenderGame.FURNITURE_FLOOR_INDEX.length);
        }
        
        // Carpet
        carpet = -1;
        // Rolled even when no carpet is chosen; carpet 2 gets color -1.
        carpetColor = gen.nextInt(9);
        if (gen.nextFloat() < extraChance) {
            carpet = gen.nextInt(RenderGame.FURNITURE_CARPET_INDEX.length);
            if (carpet == 2) {
                carpetColor = -1;
            }
        }
        
        // Ceiling
        ceiling = -1;
        // 15% chance of ceiling 0, else none.
        if (gen.nextFloat() < .15f) {
            ceiling = 0;
        }
    }

    public void setupGift() {
        giftOpened = false;
        giftAvailable = true;
        giftAlpha = 2;
    }

    /**
     * Shared with draw and Coin, which take no delta parameter.
     */
    private float delta;

    public void update(float delta) {
        this.delta = delta;
        
        // Scales to 480 by 800 and flips y, since input counts from the top; on a 1080 by 1920
        // screen, touch (540, 960) becomes (240, 400).
        float touchX = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
        float touchY = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f
                / Gdx.graphics.getHeight();

        boolean touched = Gdx.input.justTouched();
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            if (touched) {
                System.out.println("x: " + touchX + " y: " + touchY);
            }
        }

        game.moy.moveEyes();
        game.moy.updateJumping();
        game.moy.updateMouth();

        draw();

        // Walks backwards so removeIndex does not skip the next coin.
        for (int i = flyingCoins.size - 1; i >= 0; i--) {
            Coin obj = (Coin) flyingCoins.get(i);
            obj.update();
            if (obj.active == false) {
                flyingCoins.removeIndex(i);
            }
        }

        if (giftAvailable == false && giftAlpha > 0) {
            giftAlpha -= delta;
        }

        // Checks run in order and only one fires; a tap where the gift circle overlaps the pet
        // circle opens the gift while it is available.
        if (touched) {
            if (leaveVisitRect.contains(touchX, touchY)) {
                leaveVisit();
            } else if (rateMoyRect.contains(touchX, touchY) && ratedMoy == false) {
                // Sound and happy mouth need sound on, but the like is counted either way, once
                // per visit.
                if (game.soundOn) {
                    assets.yippieS.play();
                    game.moy.openMouth(2, 1.2f, Moy.MOUTH_HAPPY);
                }
                likes++;
                ratedMoy = true;
            } else if (giftCirc.contains(touchX, touchY) && giftAvailable) {
                collectGift();
            } else if (moyCirc.contains(touchX, touchY)) {
                game.moy.tapMoy();
            }

        }
    }

    /**
     * Clearing giftAvailable starts the giftAlpha fade in update.
     */
    private void collectGift() {
        if (game.soundOn) {
            assets.win_casinoS.play();
        }
        giftAvailable = false;
        giftOpened = true;
        giftStringY = 0;
        giftStringA = 2;
        createCoinRain();
        
        game.coins += 200;
    }

    private void createCoinRain() {
        // Fifteen coins burst from the gift's position.
        for (int i = 0; i < 15; i++) {
            flyingCoins.add(new Coin(this, 395, 276));
        }
    }

    private void leaveVisit() {
        active = false;
        game.miniGame = false;

        // Restores the player's own room textures chosen in the main game.
        assets.loadWall(
                game.wall);
        assets.loadFloor(game.floor);
        
        game.showInterstitial();
    }

    /**
     * Uses the outer batch, assets and delta, so it only works inside a Visit.
     */
    public class Coin {

        Vector2 pos, vel;
        boolean active;
        private int coinFrame;
        private float coinTime;

        Coin(Visit visit, float x, float y) {
            pos = new Vector2();
            vel = new Vector2();
            active = true;
            pos.set(x, y);

            // Horizontal speed 60 to 200 units per second, either way; vertical 220 to 520 upward.
            vel.x = (visit.gen.nextFloat() * 140) + 60;
            if (visit.gen.nextInt(2) == 0) {
                vel.x *= -1;
            }

            vel.y = (visit.gen.nextFloat() * 300) + 220;
        }

        public void draw() {
            batch.draw(assets.coinR[coinFrame],
                    pos.x - assets.w(assets.coinR[coinFrame]) / 2,
                    pos.y - assets.h(assets.coinR[coinFrame]) / 2,
                    assets.w(assets.coinR[coinFrame]) / 2, assets.h(assets.coinR[coinFrame]) / 2,
                    assets.w(assets.coinR[coinFrame]), assets.h(assets.coinR[coinFrame]),
                    1, 1, 0);
        }

        public void update() {
            // Gravity of 540 units per second squared; a coin launched at 220 stops rising after
            // about 0.41 s.
            vel.y -= 9 * delta * 60;

            float max = 600;
            // Fall speed is capped at 600.
            if (vel.y < -max) {
                vel.y = -max;
            }

            // Tested before moving, so a coin is retired on the frame after it passes y -140, well
            // below the screen.
            if (pos.y < -140) {
                active = false;
            }

            pos.x += vel.x * delta;
            pos.y += vel.y * delta;

            updateCoin();
        }

        public void updateCoin() {
            coinTime += delta;
            // Steps one frame every COIN_CD seconds through frames 0 to 9, so coinR needs ten
            // frames; resetting to 0 drops any remainder.
            if (coinTime >= RenderGame.COIN_CD) {
                coinTime = 0;
                coinFrame++;
                if (coinFrame > 9) {
                    coinFrame = 0;
                }
            }
        }
    }
}
