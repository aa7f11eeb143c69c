/*
 * Runs a wall-jumping mini-game drawn on a 480x800 virtual screen, where update is the per-frame
 * entry point. Each frame it advances the overlay fades, begins the batch, draws the scene with
 * drawGame, then either shows the instructions overlay, steps the gameplay, or shows the game-over
 * overlay. Tapping sends the player circle moy across to the other wall. Obstacles spawn every 0.7
 * s, sometimes paired with a coin, and scroll down at the shared wallSpeed. Touching an obstacle
 * ends the run unless the shield timer is positive. The inner classes read the outer batch,
 * assets, delta and wallSpeed directly, and the best score goes to prefs in dispose.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class NinjaGame {
    protected static final int ALPHA_INSTR = 0;
    protected static final int ALPHA_OVER = 1;
    /**
     * Fade rates per second, indexed by ALPHA_INSTR and ALPHA_OVER: a full fade takes 1 s for
     * instructions and 0.5 s for game over.
     */
    protected static float[] ALPHA_SPEED = {1.0f, 2.0f};
    public boolean active;
    boolean clickedTile;
    float delta;
    private int frame;
    private float frameT;
    private boolean frameUp;
    private boolean gameOver;
    private boolean instructions;
    private float invincibleDeg;
    private float invincibleT;
    private boolean jumping;
    private boolean justTouched;
    private float obstacleT;
    private int score;
    boolean started;
    /**
     * wall0 and wall1 are the y offsets of two wall strips kept 800 apart, which update scrolls
     * and wraps so the walls tile without a gap.
     */
    private float wall0;
    /**
     * Per-frame displacement in whole pixels, shared by walls, obstacles, coins and debris; for
     * example delta 1/60 gives round(-8.67) = -9.
     */
    private float wallSpeed;
    private float x;
    private float y;
    /**
     * Horizontal scale of the player sprite, 1 or -1, switched when the player crosses x = 240.
     */
    private int textFlip = 1;
    private boolean leftSide = true;
    Random gen = new Random();
    private float wall1 = 800.0f;
    private float[] alpha = new float[]{1, 0};
    private float[] targetAlpha = new float[]{1, 0};
    float[] tileY = new float[]{0,200,400,600,800};
    int[] tilesUsed = new int[5];
    boolean[] tileTapped = new boolean[5];
    /**
     * Player collision circle of radius 40; only x moves, and y stays at 300.
     */
    Circle moy = new Circle(0, 300, 40);

    Array obstacles = new Array();
    Array coins = new Array();
    Array debris = new Array();

    /**
     * playCircle and exitCircle are tap targets in virtual coordinates, tested on both the
     * instructions and game-over overlays.
     */
    Circle playCircle = new Circle(328,211,80);
    Circle exitCircle = new Circle(139,211,80);

    RenderGame renderGame;
    SpriteBatch batch;
    AssetLoader assets;
    SkeletonRenderer renderer;

    private int record;
    Skeleton victorySkel;
    AnimationState victoryState;

    NinjaGame(RenderGame renderGame) {
        this.renderGame = renderGame;
        batch = renderGame.batch;
        this.assets = renderGame.assets;
        renderer = new SkeletonRenderer();
        record = renderGame.prefs.getInteger("ninja_record");

        victorySkel = new Skeleton(assets.portVictData);
        victorySkel.setX(240);
        victorySkel.setY(400);

        victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
    }

    /**
     * Saves the best score, then unloads the game assets and hands control back through
     * renderGame.disposeMiniGame.
     */
    public void dispose() {
        renderGame.prefs.putInteger("ninja_record", record);
        active = false;
        assets.loadNinjaGame(false);
        renderGame.disposeMiniGame();
    }

    public void drawGame() {
        batch.disableBlending();
        batch.draw(assets.ninjaBk, 0, 0, 480, 800);
        batch.enableBlending();

        for (Object coin : coins) {
            ((Coin) coin).draw();
        }
        for (Object obstacle : obstacles) {
            ((Obstacle) obstacle).draw();
        }
        // Each side is drawn twice, at wall0 and wall1, so one strip covers the screen while the
        // other scrolls in.
        batch.draw(assets.ninjaLeftWallR, -1, wall0, assets.w(assets.ninjaLeftWallR), assets.h(assets.ninjaRightWallR));
        batch.draw(assets.ninjaLeftWallR, -1, wall1, assets.w(assets.ninjaLeftWallR), assets.h(assets.ninjaLeftWallR));
        batch.draw(assets.ninjaRightWallR, 440 - 26, wall0, assets.w(assets.ninjaRightWallR), assets.h(assets.ninjaRightWallR));
        batch.draw(assets.ninjaRightWallR, 440 - 26, wall1, assets.w(assets.ninjaRightWallR), assets.h(assets.ninjaRightWallR));
        for (Object piece : debris) {
            ((Debris) piece).draw();
        }
        // The sprite is centred on moy and rotated about its own centre, so textFlip = -1 mirrors
        // it in place.
        batch.draw(assets.ninjaMoyR[this.frame], this.moy.x - (assets.w(assets.ninjaMoyR[this.frame]) / 2.0f), this.moy.y - (assets.h(assets.ninjaMoyR[this.frame]) / 2.0f), assets.w(assets.ninjaMoyR[this.frame]) / 2.0f, assets.h(assets.ninjaMoyR[this.frame]) / 2.0f, assets.w(assets.ninjaMoyR[this.frame]), assets.h(assets.ninjaMoyR[this.frame]), this.textFlip, 1.0f, 0.0f);
        if (this.invincibleT > 0.0f) {
            // Pulses the shield between 0.88 and 1.04 scale as invincibleDeg grows.
            float shieldScale = (MathUtils.sinDeg(this.invincibleDeg) * 0.08f) + 0.96f;
            // During the last 2 s the shield fades out; for example invincibleT = 1 draws it at
            // alpha 0.5.
            if (this.invincibleT < 2.0f) {
                batch.setColor(1.0f, 1.0f, 1.0f, this.invincibleT / 2.0f);
            }
            batch.draw(assets.ninjaShieldR, this.moy.x - (assets.w(assets.ninjaShieldR) / 2.0f), this.moy.y - (assets.h(assets.ninjaShieldR) / 2.0f), assets.w(assets.ninjaShieldR) / 2.0f, assets.h(assets.ninjaShieldR) / 2.0f, assets.w(assets.ninjaShieldR), assets.h(assets.ninjaShieldR), shieldScale, shieldScale, 0.0f);
            batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        batch.draw(assets.recordR, 350, 14, assets.w(assets.recordR), assets.h(assets.recordR));
        batch.draw(assets.jumpScoreR, 8, 14, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));

        assets.font.getData().setScale(0.8f);
        assets.font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        assets.font.draw(batch, Integer.toString(record), 203, 58, 410, Align.center, true);
        assets.font.draw(batch, Integer.toString(score), 14, 58, 100, Align.center, true);

        // During play the batch ends here, while the overlay paths in update keep drawing on top
        // and end it themselves.
        if (!instructions && !gameOver) {
            batch.end();
        }
    }

    /**
     * Clears the run state and puts the player back on the left wall at x = 82. Neither alpha
     * array is touched, so callers set the fades.
     */
    public void newGame(boolean instructions, boolean gameOver) {
        this.instructions = instructions;
        this.gameOver = gameOver;

        this.score = 0;
        this.wall0 = 0;
        this.wall1 = 800;
        this.moy.x = 440-358;
        this.leftSide = true;
        this.textFlip = 1;
        this.obstacles.clear();
        this.debris.clear();
        this.coins.clear();
        this.obstacleT = 0;
    }

    /**
     * Shows the instructions overlay at full opacity before play starts.
     */
    public void reset() {
        newGame(true, false);
        this.alpha[0] = 1;
        this.targetAlpha[0] = 1;
    }

    /**
     * Moves each alpha toward its target by ALPHA_SPEED per second and clamps it there. Only a
     * fade-out that finishes clears its flag, which ends the instructions or the game-over screen.
     * For example, with delta 0.016 the game-over alpha drops 0.032 per frame, reaching 0 after
     * about 31 frames.
     */
    public void setAlpha(){
        for(int i = 0; i < ALPHA_SPEED.length; i++) {
            if (targetAlpha[i] < alpha[i]) {
                alpha[i] -= delta * ALPHA_SPEED[i];
                if (alpha[i] <= targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                    if(i == ALPHA_INSTR) {
                        assets.loadInstructions(-1);
                        instructions = false;
                    }else if(i == ALPHA_OVER){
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

    public void update(float delta) {
        this.delta = delta;

        // Map the touch position onto the 480x800 virtual screen
        x = Gdx.input.getX() * 480.0f / Gdx.graphics.getWidth();
        // Input y has its origin at the top while drawing has it at the bottom, so y is flipped
        // before scaling.
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800.0f / Gdx.graphics.getHeight();
        justTouched = Gdx.input.justTouched();

        // Back is handled only while renderGame.delay is negative, and setting it to 0.2 blocks
        // this branch until it drops below zero again.
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && !(renderGame.delay >= 0)){
            dispose();
            renderGame.delay = 0.2f;
            return;
        }

        setAlpha();
        batch.begin();

        drawGame();

        // Gameplay stays paused under the overlay. A play tap starts the fade, and setAlpha clears
        // instructions once the alpha reaches 0.
        if(instructions){
            batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
            batch.draw(assets.blackR, 0, 0, 480, 800);
            batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));

            if(justTouched){
                if(playCircle.contains(x,y)){
                    targetAlpha[ALPHA_INSTR] = 0;
                }
                if(exitCircle.contains(x,y)){
                    dispose();
                    assets.loadInstructions(-1);
                }
            }

            batch.setColor(1,1,1,1);
            batch.end();
            return;
        }

        // Walk animation ping-pongs every 0.13 s through frames 0,1,2,1,0,1,2: overshooting either
        // end bounces back to frame 1 and reverses.
        if(!gameOver) {
            frameT -= delta;
            if (frameT < 0) {
                frameT = 0.13f;
                if (frameUp) {
                    frame++;
                    if (frame > 2) {
                        frameUp = false;
                        frame = 1;
                    }
                } else {
                    frame--;
                    if (frame < 0) {
                        frameUp = true;
                        frame = 1;
                    }
                }
            }

            // newGame zeroes obstacleT, so the first obstacle appears on the first frame of play
            // and then one every 0.7 s.
            obstacleT -= delta;
            if(obstacleT < 0){
                obstacleT = 0.7f;
                createObstacle();
            }

            // Taps made mid-jump are ignored, so each jump finishes before the side can change
            // again.
            if(justTouched && !jumping) {
                if(renderGame.soundOn) {
                    assets.ninja_jumpS.play(0.5f);
                }
                jumping = true;
                leftSide = !leftSide;
            }

            // At 700 px/s the 318 px trip between x = 82 and x = 400 takes about 0.45 s, and the
            // player is clamped to the wall on arrival.
            float jumpSpeed = 700;
            if(jumping){
                if(!leftSide) {
                    moy.x += delta * jumpSpeed;
                    if (moy.x > 400) {
                        moy.x = 400;
                        jumping = false;
                    }
                }
                if(leftSide) {
                    moy.x -= delta * jumpSpeed;
                    if (moy.x < 82) {
                        moy.x = 82;
                        jumping = false;
                    }
                }

                // The sprite mirrors only once the player passes the centre heading toward the new
                // wall.
                if(moy.x < 240 && textFlip == -1 && leftSide){
                    textFlip = 1;
                }
                if(moy.x > 240 && textFlip == 1 && !leftSide){
                    textFlip = -1;
                }
            }

            wallSpeed = MathUtils.round(-520 * delta);

            // Iterating backwards keeps indices valid when removeIndex shifts later elements down.
            for(int i = obstacles.size - 1; i >= 0; i --){
                Obstacle obstacle = (Obstacle) obstacles.get(i);
                obstacle.update(delta);
                // Dropped once fully below the bottom edge.
                if(obstacle.bounds.y < -obstacle.texture.getRegionHeight()){
                    obstacles.removeIndex(i);
                }
                // Without a shield, touching an obstacle ends the run. With a shield it smashes
                // the obstacle for 5 points and coins and scatters 10 debris pieces.
                if(Intersector.overlaps(moy, obstacle.bounds)){
                    if(invincibleT <= 0) {
                        loadGameOver();
                    }else{
                        obstacles.removeIndex(i);
                        renderGame.coins += 5;
                        score += 5;
                        if (renderGame.soundOn) {
                            assets.ninja_breakS.play();
                        }
                        createDebris(obstacle.bounds.x, obstacle.bounds.y, obstacle.type);
                    }
                }
            }

            // invincibleT keeps falling below zero; only values above zero count.
            invincibleDeg += 150 * delta;
            invincibleT -= delta;

            // A type 0 coin gives 5 points and 0.05 fun. A type 1 power-up gives 5 points, 0.02
            // fun and a 5 s shield. Either way the coin is removed on contact.
            for(int i = coins.size - 1; i >= 0; i --){
                Coin coin = (Coin) coins.get(i);
                coin.update();
                if(coin.bounds.y < -assets.h(assets.coinR[0])){
                    coins.removeIndex(i);
                }
                if(Intersector.overlaps(moy, coin.bounds)){
                    if(coin.type == 0) {
                        renderGame.coins += 5;
                        score += 5;
                        renderGame.bars.modifyFun(0.05f);
                        if (renderGame.soundOn) {
                            assets.coinS.play();
                        }
                    }else{
                        if (renderGame.soundOn) {
                            assets.ninja_shieldS.play();
                        }
                        renderGame.coins += 5;
                        score += 5;
                        renderGame.bars.modifyFun(0.02f);
                        invincibleT = 5;
                    }
                    coins.removeIndex(i);
                }
            }

            for(int i = debris.size - 1; i >= 0; i --){
                Debris piece = (Debris) debris.get(i);
                piece.update();
                if(piece.pos.y < -100){
                    debris.removeIndex(i);
                }
            }

            // A strip that falls to -800 is moved up 1600 to sit above the other one; for example
            // -805 becomes 795.
            wall0 += wallSpeed;
            wall1 += wallSpeed;
            if(wall0 <= -800){
                wall0 += 1600;
            }
            if(!(wall1 > -800)){
                wall1 += 1600;
            }

        }else{
            // Game-over overlay: the dimming layer, victory skeleton and final score all share the
            // ALPHA_OVER fade.
            batch.setColor(1,1,1,alpha[ALPHA_OVER]);
            batch.draw(assets.blackR, 0, 0, 480, 800);

            // Animation runs at 60% speed.
            victoryState.update(delta * 0.6f);
            victoryState.apply(victorySkel);
            victorySkel.updateWorldTransform();
            victorySkel.getColor().set(1,1,1,alpha[ALPHA_OVER]);
            renderer.draw(batch, victorySkel);

            assets.font.setColor(1,1,1,alpha[ALPHA_OVER]);
            assets.font.getData().setScale(1.3f);
            assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
            assets.font.setColor(1,1,1,1);

            // record is only updated here and is written to prefs only in dispose.
            if(score > record){
                record = score;
            }

            if(justTouched){
                // newGame(false, true) keeps gameOver set so the overlay keeps drawing while it
                // fades to 0, and setAlpha clears gameOver when the fade ends.
                if(playCircle.contains(x,y)){
                    newGame(false, true);
                    targetAlpha[ALPHA_OVER] = 0;
                }
                if(exitCircle.contains(x,y)){
                    dispose();
                }
            }

            batch.setColor(1,1,1,1);
            batch.end();
        }
    }

    /**
     * Scatters 10 pieces at random points inside the obstacle's footprint: type 0 picks from 4
     * rack pieces, and any other type from 2 crane pieces.
     */
    private void createDebris(float x, float y, int type) {
        for(int i = 0; i < 10; i ++){
            if(type == 0) {
                debris.add(new Debris(this, (gen.nextFloat() * assets.w(assets.ninjaRackR)) + x, (gen.nextFloat() * assets.h(assets.ninjaRackR)) + y, assets.ninjaRackDebrisR[gen.nextInt(4)]));
            }else{
                debris.add(new Debris(this, (gen.nextFloat() * assets.w(assets.ninjaCraneR)) + x, (gen.nextFloat() * assets.h(assets.ninjaCraneR)) + y, assets.ninjaCraneDebrisR[gen.nextInt(2)]));
            }
        }
    }

    private void createObstacle() {
        obstacles.add(new Obstacle(this));
    }

    /**
     * Shows the game-over overlay at once at full opacity and starts the looping "Rain" animation
     * on track 0 from the setup pose.
     */
    private void loadGameOver() {
        if(renderGame.soundOn) {
            assets.victoryS.play();
        }
        gameOver = true;

        victoryState.setAnimation(0, "Rain", true);
        victorySkel.setSlotsToSetupPose();
        alpha[ALPHA_OVER] = 1;
        targetAlpha[ALPHA_OVER] = 1;
    }

    /**
     * Collectible circle of radius 25. A 7% roll makes it a type 1 shield power-up of radius 32,
     * shifted 10 px toward the screen centre and mirrored on the right wall; for example x = 390
     * becomes 380.
     */
    class Coin{
        private int coinF;
        private float coinT;
        private float powerDeg;
        Circle bounds = new Circle();
        int flip = 1;
        int type;

        Coin(NinjaGame game, float x, float y){
            bounds.set(x, y, 25);
            if (game.gen.nextFloat() < 0.07f) {
                this.type = 1;
                bounds.set(x, y, 32);
                if(x > 240){
                    flip = -1;
                    bounds.x -= 10;
                }else{
                    bounds.x += 10;
                }
            }
        }

        public void draw(){
            if (this.type == 0) {
                batch.draw(assets.coinR[coinF], bounds.x - assets.w(assets.coinR[coinF]) / 2.0f, bounds.y - assets.h(assets.coinR[coinF]) / 2.0f, assets.w(assets.coinR[coinF]), assets.h(assets.coinR[coinF]));
            } else {
                batch.draw(assets.ninjaPowerShineR, this.bounds.x - (assets.w(assets.ninjaPowerShineR) / 2.0f), this.bounds.y - (assets.h(assets.ninjaPowerShineR) / 2.0f), assets.w(assets.ninjaPowerShineR) / 2.0f, assets.h(assets.ninjaPowerShineR) / 2.0f, assets.w(assets.ninjaPowerShineR), assets.h(assets.ninjaPowerShineR), 1.0f, 1.0f, this.powerDeg);
                // Scales the power-up icon between 0.7 and 1.1 as powerDeg grows.
                float shineScale = (MathUtils.sinDeg(this.powerDeg) * 0.2f) + 0.9f;
                batch.draw(assets.ninjaPowerR, this.bounds.x - (assets.w(assets.ninjaPowerR) / 2.0f), this.bounds.y - (assets.h(assets.ninjaPowerR) / 2.0f), assets.w(assets.ninjaPowerR) / 2.0f, assets.h(assets.ninjaPowerR) / 2.0f, assets.w(assets.ninjaPowerR), assets.h(assets.ninjaPowerR), this.flip * shineScale, shineScale, 0.0f);
            }
        }

        /**
         * Scrolls with the walls and steps through 10 coin frames, one every RenderGame.COIN_CD
         * seconds.
         */
        public void update(){
            bounds.y += wallSpeed;
            coinT += delta;
            powerDeg += delta * 100;
            if(coinT > RenderGame.COIN_CD){
                coinT = 0;
                coinF ++;
                if(coinF > 9){
                    coinF = 0;
                }
            }
        }
    }

    /**
     * Flying fragment of a smashed obstacle, launched upward at 120 to 300 px/s. It drifts
     * sideways at 60 to 230 px/s in a random direction and spins at 20 to 50 degrees per second.
     */
    class Debris {
        float[] color;
        private float rotation;
        Vector2 pos = new Vector2();
        Vector2 vel = new Vector2();
        TextureRegion texture;
        boolean clockwise;
        private float rotationVel;

        Debris(NinjaGame game, float x, float y, TextureRegion texture){
            this.texture = texture;
            game.active = true;
            pos.set(x,y);
            vel.x = (game.gen.nextFloat() * 170) + 60;
            if(game.gen.nextInt(2) == 0){
                vel.x *= -1;
            }
            vel.y = (game.gen.nextFloat() * 180) + 120;
            if(game.gen.nextInt(2) == 0){
                clockwise = true;
            }
            rotationVel = (game.gen.nextFloat() * 30) + 20;
        }

        public void draw(){
            batch.draw(texture, pos.x - assets.w(texture)/2f, pos.y - assets.h(texture)/2f, assets.w(texture)/2f, assets.h(texture)/2f, assets.w(texture), assets.h(texture), 1,1, rotation);
        }

        public void update() {
            // Gravity of 540 px/s², and wallSpeed is added so falling pieces also scroll with the
            // walls.
            vel.y -= 9 * delta * 60;
            if (clockwise){
                rotation += delta * rotationVel;
            }else {
                rotation -= delta * rotationVel;
            }
            pos.x += vel.x * delta;
            pos.y += vel.y * delta + wallSpeed;
        }
    }

    /**
     * Rack (type 0) or crane (type 1) placed on a random wall and spawned at y = 810, just above
     * the screen. It has a 60% chance of a coin on the opposite wall at y = 880.
     */
    class Obstacle {
        Rectangle bounds = new Rectangle();
        private int type;
        private int flip;
        TextureRegion texture;

        Obstacle(NinjaGame game) {
            type = game.gen.nextInt(2);

            int side = game.gen.nextInt(2);
            bounds.y = 810;
            if(type < 2 && game.gen.nextFloat() < 0.6f){
                if(side == 0) {
                    game.coins.add(new Coin(game, 390, 880));
                }else{
                    game.coins.add(new Coin(game, 90, 880));
                }
            }
            if(side == 0){
                flip = -1;
                bounds.x = 50;
            }else{
                // On the right wall x depends on type, 262 for the rack and 215 for the crane.
                bounds.x = type == 0?262:215;
                flip = 1;
            }
            switch(type){
                case 0:
                    texture = game.assets.ninjaRackR;
                    break;
                case 1:
                    texture = game.assets.ninjaCraneR;
                    break;
            }

            // Collision rectangle matches the texture region size.
            bounds.width = texture.getRegionWidth();
            bounds.height = texture.getRegionHeight();
        }

        void draw(){
            // Flip mirrors about the texture centre, so left-wall copies face inward while staying
            // inside their bounds.
            batch.draw(texture, bounds.x, bounds.y, assets.w(texture)/2f, assets.h(texture)/2f, assets.w(texture), assets.h(texture), flip,1,0);
        }

        void update(float delta){
            bounds.y += wallSpeed;
        }
    }
}
