/*
 * Runs a two-lane dodging mini-game on an 800x480 virtual screen. Two mirrored characters rest on
 * either side of the centre line while obstacles and coins spawn off the left edge and drift
 * right, and a touch on the upper or lower half makes the matching character jump away from the
 * centre. Each frame, update reads input, advances the overlay fades through setAlpha and draws
 * the scene through drawGame, then runs the instructions overlay, the play logic or the game-over
 * overlay, chosen by the instructions and gameOver flags. update begins the batch and whichever
 * state runs ends it. reset installs the touch handler, and touches only count while active is
 * true.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class LineGame {

    /**
     * Frame time saved by update so that setAlpha, Coin.update and Obstacle.update can read it
     * without taking a parameter.
     */
    float delta;
    Random gen = new Random();
    /**
     * With 320 and 390, a jump rises about 320²/(2·390) ≈ 131 units and lasts about 2·320/390 ≈
     * 1.64 s, just under the 1.7 s between obstacle spawns.
     */
    float jumpVel = 320;
    float gravity = 390;

    /**
     * Indices shared by alpha, targetAlpha and ALPHA_SPEED: the instructions overlay fades at 1
     * per second (a full fade takes 1 s) and the game-over overlay at 2 per second (0.5 s).
     */
    protected static final int ALPHA_INSTR = 0;
    protected static final int ALPHA_OVER = 1;
    private float[] alpha = new float[]{1, 0};
    private float[] targetAlpha = new float[]{1, 0};
    protected static float[] ALPHA_SPEED = new float[]{1f, 2f};

    /**
     * moy is the upper character and moy2 the lower one; both are radius-45 collision circles that
     * newGame places at their rest heights.
     */
    Circle moy = new Circle(0, 300, 45);
    Circle moy2 = new Circle(0, 300, 45);

    public boolean active;
    Array<Obstacle> obstacles;
    Array<Coin> coins;

    /**
     * Hit areas for the play and exit buttons in virtual coordinates, checked on both the
     * instructions and game-over overlays.
     */
    Circle playCircle = new Circle(503, 75, 80);
    Circle exitCircle = new Circle(296, 75, 80);

    RenderGame renderGame;
    SpriteBatch batch;
    AssetLoader assets;
    SkeletonRenderer renderer;

    private float x, y;
    private float moyJumpVel, moy2JumpVel;
    private boolean moyJumping, moy2Jumping;
    private boolean justTouched;
    private boolean gameOver, instructions;
    private int score, record;
    private float debrisSpeed;
    private float obstacleT;

    /**
     * Rest offset from the centre line: moy rests at y = 240 + 62 = 302 and moy2 at 240 - 62 =
     * 178.
     */
    protected static final int PLATFORM_DST = 62;

    Skeleton victorySkel;
    AnimationState victoryState;

    LineGame(RenderGame game) {
        obstacles = new Array<Obstacle>();
        coins = new Array<Coin>();
        renderGame = game;
        batch = game.batch;
        assets = game.assets;

        renderer = new SkeletonRenderer();
        // The best score is read from preferences here and written back under the same key in
        // dispose.
        record = game.prefs.getInteger("line_record");

        victorySkel = new Skeleton(assets.landVictData);
        victorySkel.setX(400);
        victorySkel.setY(240);
        victoryState = new AnimationState(new AnimationStateData(assets.landVictData));
    }

    /**
     * Saves the record, turns off touch handling through active, and calls the asset and mini-game
     * teardown on RenderGame.
     */
    public void dispose() {
        renderGame.prefs.putInteger("line_record", record);

        active = false;
        assets.loadLineGame(false);
        renderGame.disposeMiniGame();
    }

    public void drawGame(){
        // Blending is switched off only for the opaque full-screen background and switched back on
        // before the sprites are drawn.
        batch.disableBlending();
        batch.draw(assets.lineBk, 0, 0, 800, 480);
        batch.enableBlending();

        for (Coin c : coins) {
            c.draw();
        }
        for (Obstacle o : obstacles) {
            o.draw();
        }

        batch.draw(assets.lineMoyR,
                moy.x - assets.w(assets.lineMoyR) / 2, moy.y - assets.h(assets.lineMoyR) / 2, assets.w(assets.lineMoyR) / 2, assets.h(assets.lineMoyR) / 2,
                assets.w(assets.lineMoyR), assets.h(assets.lineMoyR), 1, 1, 0);
        // The lower character uses the same region with a y scale of -1 about its centre, so it is
        // drawn upside down below the line.
        batch.draw(assets.lineMoyR,
                moy2.x - assets.w(assets.lineMoyR) / 2, moy2.y - assets.h(assets.lineMoyR) / 2, assets.w(assets.lineMoyR) / 2, assets.h(assets.lineMoyR) / 2,
                assets.w(assets.lineMoyR), assets.h(assets.lineMoyR), 1, -1, 0);

        batch.draw(assets.recordR, 532, 418, assets.w(assets.recordR), assets.h(assets.recordR));
        batch.draw(assets.jumpScoreR, 666, 418, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));

        assets.font.getData().setScale(.8f);
        assets.font.draw(batch, Integer.toString(record), 532 - 12, 463, 147, Align.center, true);
        assets.font.draw(batch, Integer.toString(score), 666 - 41, 463, 200, Align.center, true);

        // In the play state update draws nothing more and does not end the batch, so it is ended
        // here. The overlay states keep the batch open to draw on top and end it themselves.
        if (!instructions && !gameOver) {

            batch.end();
        }
    }

    /**
     * Clears the playing field and puts both characters on the ground. The flags choose which
     * overlay, if any, shows next.
     */
    public void newGame(boolean instructions, boolean over){
        this.instructions = instructions;
        this.gameOver =over;

        this.score = 0;
        this.moy.x = 400;
        moy.y = 480/2 + PLATFORM_DST;
        moy2.x = 400;
        moy2.y = 480/2 - PLATFORM_DST;

        this.obstacles.clear();
        moyJumping = false;
        moy2Jumping = false;

        this.coins.clear();

        this.obstacleT = 0;
    }

    /**
     * Opens with a fully opaque instructions overlay and installs a new touch handler.
     */
    public void reset(){
        newGame(true, false);

        alpha[ALPHA_INSTR] = 1;
        targetAlpha[ALPHA_INSTR] = 1;
        handleMultiTouch();
    }

    /**
     * Moves each alpha toward its target by delta·speed. At 60 fps the instructions alpha drops
     * about 0.017 per frame and reaches 0 after about 60 frames.
     */
    public void setAlpha(){
        int i;
        for (i = 0; i < ALPHA_SPEED.length; i++) {
            if (targetAlpha[i] < alpha[i]) {
                alpha[i] -= delta * ALPHA_SPEED[i];
                // When a fade-out reaches its target, the overlay's state flag is cleared, so the
                // next state only starts once the fade has finished.
                if (alpha[i] <= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                    if (i == ALPHA_INSTR) {
                        assets.loadInstructions(-1);
                        instructions = false;
                    } else if (i == ALPHA_OVER) {
                        gameOver = false;
                    }
                }
            } else if (targetAlpha[i] > alpha[i]) {
                alpha[i] += delta * ALPHA_SPEED[i];
                if (alpha[i] >= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                }
            }
        }
    }

    public void update(float delta){
        this.delta = delta;

        // Maps the touch to the 800-wide virtual space: on a 1600-pixel-wide screen a touch at x =
        // 800 gives 400.
        x = Gdx.input.getX()* 800f / Gdx.graphics.getWidth();
        // Screen y grows downward, so it is flipped before scaling to 480 high.
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();

        justTouched =  Gdx.input.justTouched();
        // Back only exits while renderGame.delay is negative, and delay is set to .2 after
        // exiting.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) && renderGame.delay<0) {
            dispose();
            renderGame.delay =.2f;
        } else {
            if (Gdx.app.getType()== Application.ApplicationType.Desktop){
                if (justTouched)System.out.println("x: "+x + " y: "+y);
            }

            setAlpha();
            batch.begin();
            drawGame();

            if (instructions){
                batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
                batch.draw(assets.blackR, 0, 0, 800, 480);
                batch.draw(assets.instructionsR, 235, -65, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
                if (justTouched) {
                    if (playCircle.contains(x, y)) {
                        // This only starts the fade. instructions stays true until setAlpha
                        // finishes, so jumps are ignored during the fade.
                        targetAlpha[ALPHA_INSTR] = 0;
                    } if (exitCircle.contains(x, y)) {
                        dispose();
                        assets.loadInstructions(-1);
                    }
                }
                batch.setColor(1,1,1,1);
                batch.end();
            } else if (!gameOver){
                // obstacleT starts at 0 after newGame, so the first obstacle spawns on the first
                // play frame and then one every 1.7 s.
                obstacleT -= delta;
                if (obstacleT < 0) {
                    obstacleT = 1.7f;
                    createObstacle();
                }

                if (moyJumping){
                    // Gravity is applied to the velocity before the position moves. Once the
                    // character falls back to the rest height it is snapped there and the jump
                    // ends.
                    moyJumpVel -= gravity*delta;
                    moy.y += moyJumpVel*delta;
                    if (moy.y <= 480/2 + PLATFORM_DST){
                        moy.y = 480/2 + PLATFORM_DST;
                        moyJumping = false;
                    }
                }

                // the lower moy is mirrored and jumps downwards
                if (moy2Jumping){
                    moy2JumpVel -= gravity*delta;
                    // Position is subtracted, so a positive velocity moves the lower character
                    // downward, away from the centre.
                    moy2.y -= moy2JumpVel*delta;
                    if (moy2.y >= 480/2 - PLATFORM_DST){
                        moy2.y = 480/2 - PLATFORM_DST;
                        moy2Jumping = false;
                    }
                }

                // Pixels per frame at 250 units per second, rounded: delta = 1/60 gives 4.17 → 4,
                // and delta = 1/30 gives 8.33 → 8.
                debrisSpeed = MathUtils.round(250*delta);

                int i;
                // Iterating backwards keeps removeIndex from shifting elements that have not been
                // visited yet.
                for (i = obstacles.size - 1; i >= 0; i--) {
                    Obstacle o = obstacles.get(i);
                    o.update(delta);
                    // An obstacle is removed once its centre is a full texture width past the
                    // right edge.
                    if (o.bounds.x > 800 + o.texture.getRegionWidth()) {
                        obstacles.removeIndex(i);
                    }
                    if (Intersector.overlaps(moy, o.bounds) || Intersector.overlaps(moy2, o.bounds)){
                        loadGameOver();
                    }
                }

                for (i = coins.size - 1; i >= 0; i--) {
                    Coin c = coins.get(i);
                    c.update();
                    if (c.bounds.x > 800 + assets.w(assets.coinR[0])) {
                        coins.removeIndex(i);
                    } else if (Intersector.overlaps(moy, c.bounds) || Intersector.overlaps(moy2, c.bounds)) {
                        if (renderGame.soundOn) assets.coinS.play();
                        renderGame.coins += 10;
                        score += 10;
                        renderGame.bars.modifyFun(.05f);
                        coins.removeIndex(i);
                    }
                }
            } else {
                batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
                batch.draw(assets.blackR, 0, 0, 800, 480);

                victoryState.update(.6f * delta);
                victoryState.apply(victorySkel);
                victorySkel.updateWorldTransform();
                victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
                renderer.draw(batch, victorySkel);

                assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
                assets.font.getData().setScale(1.3f);
                assets.font.draw(batch, Integer.toString(score), 0, 240 - 9, 747, Align.center, true);
                assets.font.setColor(1, 1, 1, 1);

                // The record is updated during the game-over overlay, which dispose later saves.
                if (score > record) record = score;
                if (justTouched) {
                    if (playCircle.contains(x, y)) {
                        // gameOver stays true so the overlay keeps showing over the fresh field.
                        // setAlpha clears it when the 0.5 s fade ends.
                        newGame(false, true);
                        targetAlpha[ALPHA_OVER] = 0;
                    }
                    if (exitCircle.contains(x, y)) {
                        dispose();
                    }
                }
                batch.setColor(1, 1, 1, 1);
                batch.end();
            }
        }
    }

    private void createObstacle(){
        // Picks one lane at random (0 is upper, 1 is lower). With 40% chance an obstacle is also
        // placed on the other lane.
        int random = gen.nextInt(2);

        obstacles.add(new Obstacle(this, random));
        if (gen.nextFloat() < .4f) {
            if (random == 0) obstacles.add(new Obstacle(this, 1));
            else obstacles.add(new Obstacle(this, 0));
        }
    }

    class Coin{
        private int coinF;
        private float coinT;
        Circle bounds;

        Coin(LineGame game,float x, float y){
            bounds = new Circle();
            bounds.set(x, y, 25);
        }

        public void draw(){
            batch.draw(assets.coinR[coinF],
                    bounds.x - assets.w(assets.coinR[coinF])/2, bounds.y - assets.h(assets.coinR[coinF])/2,
                    assets.w(assets.coinR[coinF]), assets.h(assets.coinR[coinF]));
        }

        public void update(){
            bounds.x += debrisSpeed;

            coinT += delta;
            // Steps the coin animation through frames 0 to 9 and back to 0, one frame per
            // RenderGame.COIN_CD seconds.
            if (coinT > RenderGame.COIN_CD){
                coinT = 0;
                coinF ++;
                if (coinF > 9) coinF = 0;
            }
        }
    }

    class Obstacle{
        Circle bounds;
        private int type;
        private float obsSpeed;
        private float obsDeg;
        TextureRegion texture;

        /**
         * Lane 0 is upper. A normal obstacle sits at 302 + 18 = 320 with an 80% chance of a coin
         * above at 430. With 30% chance (doubleCoin) the obstacle itself is raised to 430 and no
         * coin is added. Lane 1 mirrors this at 160 and 50.
         */
        Obstacle(LineGame game, int line) {
            bounds = new Circle();

            this.type = game.gen.nextInt(4);

            bounds.x = -100;
            // A spin factor in [-2, 2), so rotation runs up to 100 degrees per second in either
            // direction.
            obsSpeed = (game.gen.nextFloat()-.5f)*4;

            boolean doubleCoin = false;
            if (game.gen.nextFloat() < .3f) doubleCoin = true;
            if (game.gen.nextFloat() < .8f && !doubleCoin) {
                if (line == 0) game.coins.add(new Coin(game, bounds.x, 480 / 2 + PLATFORM_DST + 128));
                else game.coins.add(new Coin(game, bounds.x, 480 / 2 - PLATFORM_DST - 128));
            }
            if (line == 0){
                if (!doubleCoin) bounds.y = 480/2 + PLATFORM_DST + 18;
                else bounds.y = 480/2 + PLATFORM_DST + 128;
            }else{
                if (!doubleCoin) bounds.y = 480/2 - PLATFORM_DST - 18;
                else bounds.y = 480/2 - PLATFORM_DST - 128;
            }

            texture = assets.lineDebrisR[type];
            // The collision radius is 2 units smaller than half the region height.
            bounds.radius = texture.getRegionHeight()/2f - 2;
        }

        void draw(){
            batch.draw(texture,
                    bounds.x - assets.w(texture)/2, bounds.y - assets.h(texture)/2, assets.w(texture)/2, assets.h(texture)/2,
                    assets.w(texture), assets.h(texture), 1, 1, obsDeg);
        }

        void update(float delta){
            bounds.x += debrisSpeed;
            obsDeg += 50*delta*obsSpeed;
        }
    }

    private void handleMultiTouch(){
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                if (active) {
                    if (!gameOver && !instructions) {
                        // touches on the lower half jump the lower moy, the rest the upper one
                        float touchY = (Gdx.graphics.getHeight() - screenY) * 480f / Gdx.graphics.getHeight();

                        // Touches at or below the centre line move the lower character. Each
                        // character can only start a jump while it is on the ground, so a tap
                        // mid-air does nothing.
                        if (touchY <= 480 / 2) {
                            if (!moy2Jumping) {
                                if (renderGame.soundOn) assets.ninja_jumpS.play(.5f);
                                moy2Jumping = true;
                                moy2JumpVel = jumpVel;
                            }
                        } else if (!moyJumping) {
                            if (renderGame.soundOn) assets.ninja_jumpS.play(.5f);
                            moyJumping = true;
                            moyJumpVel = jumpVel;
                        }
                    }
                }
                // Every touch-down is consumed, whether or not it started a jump.
                return true;
            }
        });

    }

    /**
     * The game-over overlay appears at full opacity at once, with no fade-in, and loops the "Rain"
     * animation on track 0.
     */
    private void loadGameOver() {
        if (renderGame.soundOn) assets.victoryS.play();
        gameOver = true;
        victoryState.setAnimation(0, "Rain", true);
        victorySkel.setSlotsToSetupPose();

        alpha[ALPHA_OVER] = 1;
        targetAlpha[ALPHA_OVER] = 1;
    }
}
