/*
 * Runs a tower-stacking mini-game in which a crane swings a block from side to side, a tap drops
 * it, and each block that lands on the one before it adds to the score, speeds up the crane and
 * later lifts the camera. update is the per-frame entry point: it reads input, advances the fades,
 * clears the screen, opens the batch and calls drawGame, then shows the instructions overlay, runs
 * one game step, or shows the game-over overlay. The nested Bopper class holds each block's
 * position, bounds and Spine skeleton, and reports landings back into the outer score, crane speed
 * and height fields. The best score is read from and saved to game.prefs under "block_record".
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class BlockGame {

    /**
     * Indices into alpha and targetAlpha: slot 0 fades the instructions overlay and slot 1 fades
     * the game-over overlay.
     */
    protected static final int ALPHA_INSTR = 0;
    protected static final int ALPHA_OVER = 1;

    /**
     * Fade rates in alpha per second, so the instructions fade out over 1 s and the game-over
     * screen over 0.5 s.
     */
    protected static final float[] ALPHA_SPEED = {1.0f, 2.0f};

    public boolean active;
    private boolean bopperAvailable;
    
    /**
     * craneX is derived from craneDeg as 240 + sin * 150, so it stays between 90 and 390; deltaX
     * is the crane's movement over the last frame; height follows newHeight upward and shifts the
     * camera, the crane and new blocks.
     */
    float bopperCD, craneDeg, craneSpeed, craneX, delta, deltaX, height, newHeight, prevX;
    private int dropsMade, score;
    /**
     * Parallel cloud arrays, where index i in each array describes the same cloud.
     */
    private float[] cloudsY = new float[]{ 600f, 400f, 500f};
    private float[] cloudsX = new float[]{-200f, -200f, -200f};
    private float[] cloudsSpeed = new float[]{3f, 5f, 10f};
    private float[] cloudsSize = new float[]{ 0.5f, 0.8f, 1f};
    
    private boolean gameOver, instructions;
    Bopper currentBopper, prevBopper;
    Random gen = new Random();
    private float[] alpha = new float[]{1f, 0f};
    private float[] targetAlpha = new float[]{1f, 0f};

    /**
     * Button hit areas in the 480x800 virtual space, checked on both the instructions and
     * game-over overlays.
     */
    Circle playCircle = new Circle(328, 211, 80);
    Circle exitCircle = new Circle(139, 211, 80);

    /**
     * A block whose bounds overlap this strip counts as having landed on the ground.
     */
    Rectangle groundRect = new Rectangle(0, 0, 480, 55);
    ArrayList bopperArray = new ArrayList();
    /**
     * Entries are removed from bopperArray only after the update loop, so the list is never
     * changed while it is being iterated.
     */
    ArrayList toBeRemoved = new ArrayList();

    RenderGame game;
    SpriteBatch batch;
    AssetLoader assets;
    SkeletonRenderer renderer;

    OrthographicCamera cam;

    private int record;

    Skeleton victorySkel;
    AnimationState victoryState;

    BlockGame(RenderGame game) {
        this.game = game;
        this.batch = game.batch;
        this.assets = game.assets;
        this.renderer = new SkeletonRenderer();
        this.cam = game.cam;
        // libGDX Preferences.getInteger returns 0 when the key has never been saved.
        record = game.prefs.getInteger("block_record");

        victorySkel = new Skeleton(assets.portVictData);
        victorySkel.setX(240);
        victorySkel.setY(400);
        victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
    }

    /**
     * The new block hangs at 471 + height, so it keeps pace with the raised camera; the old
     * current block becomes prevBopper, which is the only block a new one may legally land on.
     */
    public void createBopper() {
        if (currentBopper != null) {
            prevBopper = currentBopper;
        }
        bopperAvailable = true;
        currentBopper = new Bopper(this, craneX, 471 + height);
        bopperArray.add(currentBopper);
    }

    /**
     * Writes the record back before the assets are unloaded and control returns to the main game.
     */
    public void dispose() {
        game.prefs.putInteger("block_record", record);
        active = false;
        assets.loadBlockGame(false);
        game.disposeMiniGame();
    }

    /**
     * Clouds drift right at their own speed in units per second and are respawned once they pass x
     * 485 or fall 465 below the camera centre; a respawned cloud gets y 400 to 1000 above height,
     * scale 0.6 to 1.3 and speed 2 to 22.
     */
    public void drawClouds() {
        for (int i = 0; i < 3; i++) {
            cloudsX[i] += cloudsSpeed[i] * delta;
            if (cloudsX[i] > 485 || cloudsY[i] < cam.position.y - 465) {
                cloudsX[i] = -200;
                cloudsY[i] = 400 + gen.nextFloat() * 600 + height;
                cloudsSize[i] = gen.nextFloat() * 0.7f + 0.6f;
                cloudsSpeed[i] = gen.nextFloat() * 20f + 2f;
            }
            batch.draw(assets.blockCloudR, cloudsX[i], cloudsY[i], assets.w(assets.blockCloudR) * cloudsSize[i], assets.h(assets.blockCloudR) * cloudsSize[i]);
        }
    }

    public void drawGame() {
        //Game Rendering
        cam.update();
        batch.setProjectionMatrix(cam.combined);
        batch.draw(assets.blockBkR, 0, -8, assets.w(assets.blockBkR), assets.h(assets.blockBkR));

        drawClouds();

        // The open claw is shown while the drop cooldown runs, and the closed claw holding a block
        // is shown otherwise.
        if (bopperCD > 0) {
            batch.draw(assets.blockOpenR, craneX - 0.8f - assets.w(assets.blockOpenR) / 2f, 571 + height, assets.w(assets.blockOpenR) / 2f, assets.h(assets.blockOpenR) / 2f, assets.w(assets.blockOpenR), assets.h(assets.blockOpenR), 1.1f, 1.1f, 0);
        }
        else {
            batch.draw(assets.blockClosedR, craneX - assets.w(assets.blockClosedR) / 2f, 496.4f + height, assets.w(assets.blockClosedR) / 2f, assets.h(assets.blockClosedR) / 2f, assets.w(assets.blockClosedR), assets.h(assets.blockClosedR), 1.1f, 1.1f, 0);
        }
        Iterator iter = bopperArray.iterator();
        while (iter.hasNext()) {
            Bopper currentBopper = (Bopper) iter.next();
            currentBopper.draw();
        }

        // The batch is restarted with a fixed 0..480 by 0..800 projection, so the score panel
        // stays in place while the camera climbs.
        batch.end();
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
        batch.begin();

        //Score Rendering
        batch.draw(assets.recordR, 12, 3, assets.w(assets.recordR), assets.h(assets.recordR));
        batch.draw(assets.jumpScoreR, 346, 3, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));

        assets.font.getData().setScale(0.8f);

        assets.font.draw(batch, Integer.toString(record), 0, 48, 147, Align.center, true);
        assets.font.draw(batch, Integer.toString(score), 305, 48, 200, Align.center, true);
        // The batch is ended here only when no overlay follows, because the overlay branches in
        // update draw on the same batch and end it themselves.
        if (!instructions && !gameOver) {
            batch.end();
        }
    }

    /**
     * The two flags choose the overlay: reset passes instructions, and the game-over play button
     * passes gameOver so the old screen keeps drawing while it fades out.
     */
    public void newGame(boolean instructions, boolean gameOver) {
        this.instructions = instructions;
        this.gameOver = gameOver;
        cam.position.set(240, 400, 0);
        score = 0;
        dropsMade = 0;
        height = 0;
        craneSpeed = 0;
        newHeight = 0;
        bopperCD = 0;
        craneX = 240;
        bopperArray.clear();
        createBopper();
        resetClouds();
    }

    public void reset() {
        newGame(true, false);
        alpha[0] = 1f;
        targetAlpha[0] = 1f;
    }

    /**
     * Moves each alpha toward its target at its own rate and clamps it there; for example, the
     * instructions fade from 1 to 0 at delta 0.016 in about 63 frames. Reaching a lower target
     * ends that overlay, which hands control to the game step.
     */
    public void setAlpha() {
        for (int i = 0; i < ALPHA_SPEED.length; i++) {
            if (targetAlpha[i] < alpha[i]) {
                alpha[i] -= delta * ALPHA_SPEED[i];
                if (alpha[i] <= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                    if (i == 0) {
                        assets.loadInstructions(-1);
                        instructions = false;
                    }
                    else if (i == 1) {
                        gameOver = false;
                    }
                }
            }
            else if (targetAlpha[i] > alpha[i]) {
                alpha[i] += delta * ALPHA_SPEED[i];
                if (alpha[i] >= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                }
            }
        }
    }

    public void update(float delta) {
        this.delta = delta;
        // Maps screen pixels to the 480x800 virtual space and flips y, because input has its
        // origin at the top left; on a 1080x1920 screen a touch at (540, 960) becomes (240, 400).
        float touchX = (Gdx.input.getX() * 480f / Gdx.graphics.getWidth());
        float touchY = (((Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f) / Gdx.graphics.getHeight());
        boolean touched = Gdx.input.justTouched();

        // Back is honoured only while game.delay is negative, and setting it to 0.2 here keeps the
        // same press from being handled twice.
        if (Gdx.input.isKeyPressed(Keys.BACK) && !(game.delay >= 0)) {
            dispose();
            game.delay = 0.2f;
        }
        else {
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                if (touched) {
                    System.out.println("x: " + touchX + " y: " + touchY);
                }
            }

            // Fades are advanced before drawing, so this frame already uses the new alpha values.
            setAlpha();

            Gdx.graphics.getGL20().glClearColor(0.69803921568627450980392156862745f, 0.87843137254901960784313725490196f, 0.92156862745098039215686274509804f, 1);
            Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);

            batch.begin();

            drawGame();

            if (instructions) {
                batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);

                batch.draw(assets.blackR, 0, 0, 480, 800);
                batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));

                if (touched) {
                    if (playCircle.contains(touchX, touchY)) {
                        // Only starts the fade; instructions stays true, and the game does not
                        // run, until setAlpha brings the alpha to 0.
                        targetAlpha[ALPHA_INSTR] = 0;
                    }
                    if (exitCircle.contains(touchX, touchY)) {
                        dispose();
                        assets.loadInstructions(-1);
                    }
                }
                batch.setColor(1, 1, 1, 1);
                batch.end();
            }
            else {
                if (!gameOver) {
                    // The camera climbs at 150 units per second and stops at newHeight; a rise of
                    // 120 takes 0.8 s.
                    if (height < newHeight) {
                        height += 150 * delta;
                        if (height > newHeight) {
                            height = newHeight;
                        }
                        cam.position.set(240, 400 + height, 0);
                    }
                    // Only the falling current block is tested: touching prevBopper is a valid
                    // landing, and touching any other block calls collided(false), which ends the
                    // game.
                    Iterator bopperIter = bopperArray.iterator();
                    while (bopperIter.hasNext()) {
                        Bopper other = (Bopper) bopperIter.next();
                        if (!currentBopper.hasCollided && other != currentBopper && other.bounds.overlaps(currentBopper.bounds)) {
                            currentBopper.collided(other == prevBopper);
                        }
                    }
                    if (currentBopper != null) {
                        if (prevBopper != null) {
                            // The game ends when the top of either block, pos.y + 120, drops below
                            // the bottom edge of the view at camera y - 400.
                            if (currentBopper.pos.y + 120 < cam.position.y - 400 || prevBopper.pos.y + 120 < cam.position.y - 400) {
                                loadGameOver();
                            }
                        }
                    }

                    // After a drop, the next block appears once the 2 s cooldown has run out.
                    bopperCD -= delta;
                    if (bopperCD < 0f) {
                        if (!bopperAvailable) {
                            createBopper();
                        }
                    }

                    if (touched) {
                        if (bopperAvailable) {
                            bopperCD = 2f;
                            bopperAvailable = false;
                            // The crane's last-frame movement becomes the block's sideways drift,
                            // so a tap at the edge of the swing drops the block almost straight
                            // down.
                            currentBopper.drop(deltaX);
                        }
                    }

                    prevX = craneX;

                    // The swing speed starts at 100 degrees per second and gains 17 per landing,
                    // so after three landings it is 151.
                    craneDeg += (100 + craneSpeed) * delta;
                    craneX = 240 + MathUtils.sinDeg(craneDeg) * 150;
                    deltaX = craneX - prevX;

                    Iterator iter = bopperArray.iterator();
                    while (iter.hasNext()) {
                        Bopper temp = (Bopper) iter.next();
                        temp.update(delta);
                    }
                    if (toBeRemoved.size() > 0) {
                        iter = toBeRemoved.iterator();
                        while (iter.hasNext()) {
                            bopperArray.remove(iter.next());
                        }
                        toBeRemoved.clear();
                    }
                }
                else {
                    batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);

                    batch.draw(assets.blackR, 0, 0, 480, 800);

                    victoryState.update(delta * 0.6f);
                    victoryState.apply(victorySkel);
                    victorySkel.updateWorldTransform();
                    victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
                    renderer.draw(batch, victorySkel);

                    assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
                    assets.font.getData().setScale(1.3f);

                    assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);

                    assets.font.setColor(1, 1, 1, 1);

                    // The record is raised here, and it is persisted only in dispose.
                    if (score > record) {
                        record = score;
                    }

                    if (touched) {
                        if (playCircle.contains(touchX, touchY)) {
                            // Resets the round but keeps gameOver true; setAlpha clears it when
                            // the overlay reaches 0.
                            newGame(false, true);
                            targetAlpha[ALPHA_OVER] = 0;
                        }
                        if (exitCircle.contains(touchX, touchY)) {
                            dispose();
                        }
                    }
                    batch.setColor(1, 1, 1, 1);
                    batch.end();
                }
            }
        }
    }

    /**
     * Sets both alpha and target to 1 at once, so the game-over screen appears without fading in.
     */
    private void loadGameOver() {
        float fullAlpha = 1.0f;
        if (game.soundOn) {
            assets.victoryS.play();
        }
        gameOver = true;
        victoryState.setAnimation(0, "Rain", true);
        victorySkel.setSlotsToSetupPose();
        alpha[ALPHA_OVER] = fullAlpha;
        targetAlpha[ALPHA_OVER] = fullAlpha;
    }

    private void resetClouds() {
        for (int i = 0; i < 3; i++) {
            cloudsX[i] = 500;
        }
    }

    /**
     * One stacked block: it follows the crane until dropped, falls under gravity with constant
     * sideways drift, and stops moving at its first collision.
     */
    class Bopper {

        protected static final float WIDTH = 0f;
        protected static final float HEIGHT = 0f;
        float delta, fallSpeed, verticalSpeed;
        Vector2 pos;
        Rectangle bounds;
        Skeleton skeleton;
        boolean hasCollided, released;
        AnimationState animState;

        Bopper(BlockGame blockGame, float x, float y) {
            this.bounds = new Rectangle();
            this.pos = new Vector2();
            skeleton = new Skeleton(blockGame.assets.blockData);
            verticalSpeed *= 0.5f;
            pos.x = x;
            pos.y = y;
            skeleton.setX(x);
            skeleton.setY(y);
            animState = new AnimationState(new AnimationStateData(blockGame.assets.blockData));
            animState.setAnimation(0, "Idle", true);
            switch (blockGame.gen.nextInt(4)) {
                case 0:
                    skeleton.setSkin("Blue");
                    break;
                case 1:
                    skeleton.setSkin("Green");
                    break;
                case 2:
                    skeleton.setSkin("Pink");
                    break;
                case 3:
                    skeleton.setSkin("Red");
                    break;
            }
            skeleton.setSlotsToSetupPose();
            // Bounds are 117 wide and centred on pos.x, and 120 tall measured upward from pos.y.
            bounds.set(pos.x - 58.5f, pos.y, 117, 120);
        }

        /**
         * dropsMade counts valid landings. Because newHeight rises only when it is already 2, the
         * camera first lifts on the third landing. The crane speeds up even on a landing that ends
         * the game.
         */
        public void collided(boolean prevBopper) {
            if (game.soundOn) {
                assets.blockImpactS.play();
            }
            hasCollided = true;
            animState.setAnimation(0, "Impact", false);
            animState.addAnimation(0, "Idle", true, 0);
            if (dropsMade >= 2) {
                newHeight += 120;
            }
            craneSpeed += 17;
            if (prevBopper) {
                dropsMade++;
                score += 8;
                game.coins += 8;
                game.bars.modifyFun(0.1f);
            }
            else {
                loadGameOver();
            }
        }

        public void draw() {
            // Uses the delta stored by the last update call, so the animation advances in step
            // with the game frame.
            animState.update(delta);
            animState.apply(skeleton);
            skeleton.updateWorldTransform();
            renderer.draw(batch, skeleton);
        }

        public void drop(float speed) {
            verticalSpeed = speed * 0.3f;
            released = true;
            animState.setAnimation(0, "Falling", true);
        }

        public void update(float delta) {
            this.delta = delta;
            if (released) {
                if (!hasCollided) {
                    // Gravity of 720 units per second squared: at 60 fps fallSpeed gains 12 each
                    // frame and reaches 120 after ten frames.
                    fallSpeed += 12 * delta * 60f;
                    pos.y -= fallSpeed * delta;
                }
            }
            bounds.set(pos.x - 58.5f, pos.y, 117, 120);
            if (!hasCollided && Intersector.overlaps(bounds, groundRect)) {
                // Only the very first block of a round may land on the ground; any later block
                // that reaches it ends the game.
                collided(dropsMade == 0);
            }
            if (!hasCollided) {
                if (!released) {
                    pos.x = craneX;
                }
                else {
                    // Drift is added once per frame and is not scaled by delta: a crane move of
                    // 2.5 gives 0.75 units each frame.
                    pos.x += verticalSpeed;
                }
            }
            skeleton.setX(pos.x);
            skeleton.setY(pos.y);
        }
    }
}
