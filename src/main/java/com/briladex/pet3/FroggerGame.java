/*
 * Runs a frog-crossing minigame on a 480×800 virtual screen: the player hops between cells of a
 * 7-column grid, dodging cars on road rows 1–4 and riding leaves and logs on river rows 6–10. The
 * host calls update once per frame. It scales the touch point, fades the two overlays through
 * setAlpha, begins the batch and draws the board via drawGame, then runs exactly one of three
 * modes: instructions overlay, play, or game-over screen. drawGame ends the batch only when
 * neither overlay is up, and each overlay branch ends it after drawing on top. Obstacles scroll
 * and wrap each frame, and the player sticks to the one it lands on by keeping a fixed x offset
 * from it.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Iterator;
import java.util.Random;

public class FroggerGame {
    /**
     * Index 0 of alpha, targetAlpha and ALPHA_SPEED belongs to the instructions overlay and index
     * 1 to the game-over overlay; the methods below use the literals 0 and 1 for the same slots.
     */
    protected static final int ALPHA_INSTR = 0;
    protected static final int ALPHA_OVER = 1;
    /**
     * Opacity change per second for each overlay: alpha moves by delta times this value, so the
     * instructions fade from 1 to 0 in one second and the game-over screen in half a second.
     */
    protected static final float[] ALPHA_SPEED = { 1 , 2};
    public boolean active;
    float delta;
    private boolean floating;
    private int frame;
    private float frameT;
    private boolean frameUp;
    private boolean gameOver;
    private float inWaterT;
    private boolean instructions;
    private boolean justTouched;
    private boolean moving;
    Obstacle moyObstacle;
    private float obstacleOffset;
    private float obstacleT;
    private int rotation;
    private int score;
    private int tileX;
    private int tileY;
    private float x;
    private float y;
    /**
     * Horizontal scale passed to every player draw; 1 draws the sprites unmirrored.
     */
    private int textFlip = 1;
    Random gen = new Random();
    /**
     * Current overlay opacities; setAlpha steps each toward the matching targetAlpha entry every
     * frame.
     */
    private float[] alpha = new float[] { 1 , 0 };
    private float[] targetAlpha = new float[] { 1 , 0 };
    /**
     * Touch zones splitting the bottom 120 units into three equal 160-wide thirds for left, up and
     * right hops.
     */
    Rectangle arrowLeft = new Rectangle(0 , 0 , 160 , 120);
    Rectangle arrowUp = new Rectangle(160 , 0 , 160 , 120);
    Rectangle arrowRight = new Rectangle(320 , 0 , 160 , 120);
    Vector2 moy = new Vector2();
    Vector2 moyTarget = new Vector2();
    /**
     * Collision circle of radius 23, re-centred on moy every play frame before the obstacle
     * checks.
     */
    Circle moyCirc = new Circle(0 , 0 , 23);
    Array obstacles = new Array();
    /**
     * Button hit areas in virtual coordinates, shared by the instructions screen and the game-over
     * screen.
     */
    Circle playCircle = new Circle(328 , 211 , 80);
    Circle exitCircle = new Circle(139 , 211 , 80);
    RenderGame renderGame;
    SpriteBatch batch;
    AssetLoader assets;
    SkeletonRenderer renderer;
    /**
     * Best score; Preferences.getInteger yields 0 when the key is absent, so a first run starts at
     * 0.
     */
    private int record;
    Skeleton victorySkel;
    AnimationState victoryState;

    /**
     * Borrows the host's batch, assets and preferences, and builds the victory skeleton centred at
     * (240, 400).
     */
    FroggerGame(RenderGame renderGame) {
        this.renderGame = renderGame;
        this.batch = renderGame.batch;
        this.assets = renderGame.assets;
        this.renderer = new SkeletonRenderer();
        this.record = renderGame.prefs.getInteger("frogger_record");
        this.victorySkel = new Skeleton(this.assets.portVictData);
        this.victorySkel.setX(240);
        this.victorySkel.setY(400);
        this.victoryState = new AnimationState(new AnimationStateData(this.assets.portVictData));
    }

    /**
     * Saves the record, marks the game inactive, releases its assets with loadFroggerGame(false),
     * and then hands control back to the host.
     */
    public void dispose() {
        this.renderGame.prefs.putInteger("frogger_record", this.record);
        this.active = false;
        this.assets.loadFroggerGame(false);
        this.renderGame.disposeMiniGame();
    }

    /**
     * Draws the board in order, so later items cover earlier ones: background, obstacles, player,
     * then the side arrows.
     */
    public void drawGame() {
        int i = 1;

        // The background fills the whole screen, so it is drawn with blending off and blending is
        // switched back on for the sprites that follow.
        this.batch.disableBlending();
        this.batch.draw(this.assets.froggerBk, 0, 0, 480, 800);
        this.batch.enableBlending();
        Iterator iter = this.obstacles.iterator();

        while (iter.hasNext()) {
            FroggerGame.Obstacle obs = (FroggerGame.Obstacle) iter.next();

            obs.draw();
        }

        // While a hop is under way, frame 1 is drawn rotated about its centre by the hop direction
        // (0 up, 90 left, -90 right); at rest, frame 0 is drawn unrotated.
        if (this.moving) {
            this.batch.draw(this.assets.froggerMoyR[i], this.moy.x - this.assets.w(this.assets.froggerMoyR[i]) / 2.0F, this.moy.y - this.assets.h(this.assets.froggerMoyR[i]) / 2.0F, this.assets.w(this.assets.froggerMoyR[i]) / 2.0F, this.assets.h(this.assets.froggerMoyR[i]) / 2.0F, this.assets.w(this.assets.froggerMoyR[i]), this.assets.h(this.assets.froggerMoyR[i]), this.textFlip, 1.0F, this.rotation);
        } else {
            this.batch.draw(this.assets.froggerMoyR[0], this.moy.x - this.assets.w(this.assets.froggerMoyR[0]) / 2.0F, this.moy.y - this.assets.h(this.assets.froggerMoyR[0]) / 2.0F, this.assets.w(this.assets.froggerMoyR[0]) / 2.0F, this.assets.h(this.assets.froggerMoyR[0]) / 2.0F, this.assets.w(this.assets.froggerMoyR[0]), this.assets.h(this.assets.froggerMoyR[0]), this.textFlip, 1.0F, 0.0F);
        }

        // The side arrows appear only on rows 0–5, matching the rule in update that left and right
        // hops are refused from row 6 up.
        if (this.tileY < 6) {
            this.batch.draw(this.assets.froggerArrowLeftR, 5, 10, this.assets.w(this.assets.froggerArrowLeftR), this.assets.h(this.assets.froggerArrowLeftR));
            this.batch.draw(this.assets.froggerArrowRightR, 331, 10, this.assets.w(this.assets.froggerArrowRightR), this.assets.h(this.assets.froggerArrowRightR));
        }

        // With an overlay showing, the batch stays open so update can draw the overlay over the
        // board and end the batch itself.
        if (!this.instructions && !this.gameOver) {
            this.batch.end();
        }

    }

    /**
     * Clears all obstacles and places the player at column 3, row 0. Then it spawns each lane with
     * one shared random speed, so spacing within a lane never changes. Road lanes get 80–140
     * units/s and river lanes 100–180. gameOver is taken as given, so a replay can keep the
     * game-over screen up while it fades.
     */
    public void newGame(boolean instructions, boolean gameOver) {
        this.instructions = instructions;
        this.gameOver = gameOver;
        this.score = 0;
        this.textFlip = 1;
        this.obstacles.clear();
        this.floating = false;
        this.moyObstacle = null;
        this.inWaterT = 0.0F;
        this.tileY = 0;
        this.tileX = 3;
        // Cell centre: columns are 480/7 ≈ 68.57 wide, so the half-width 34.29 is added; for tileX
        // 3, 1440/7 + 34.29 = 240, the screen centre.
        this.moyTarget.x = this.tileX * 480 / 7.0F + 34.285713F;
        // Rows are 700/12 ≈ 58.33 tall and start at y = 100, plus a half-row of 29.17; row 0 gives
        // 129.17 and row 6 gives 479.17.
        this.moyTarget.y = this.tileY * 700 / 12.0F + 100.0F + 29.166666F;
        this.moy.x = this.moyTarget.x;
        this.moy.y = this.moyTarget.y;
        // In odd lanes a negative start offset puts the obstacle on screen at once: offset -50
        // gives x = 480 - 50 = 430.
        float f = this.gen.nextFloat() * 60.0F + 80.0F;

        this.obstacles.add(new FroggerGame.Obstacle(this, 1, f, -50.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 1, f, 60.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 1, f, 170.0F));
        f = this.gen.nextFloat() * 60.0F + 80.0F;
        this.obstacles.add(new FroggerGame.Obstacle(this, 2, f, 50.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 2, f, 160.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 2, f, 320.0F));
        f = this.gen.nextFloat() * 60.0F + 80.0F;
        this.obstacles.add(new FroggerGame.Obstacle(this, 3, f, -100.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 3, f, 110.0F));
        f = this.gen.nextFloat() * 60.0F + 80.0F;
        this.obstacles.add(new FroggerGame.Obstacle(this, 4, f, -50.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 4, f, 200.0F));
        f = this.gen.nextFloat() * 80.0F + 100.0F;
        this.obstacles.add(new FroggerGame.Obstacle(this, 6, f, -100.0F));
        // Even lanes place obstacles at -width - startOffset, so offsets that step by one leaf
        // width put leaves edge to edge, giving two three-leaf rafts in lane 6.
        this.obstacles.add(new FroggerGame.Obstacle(this, 6, f, this.assets.w(this.assets.froggerLeafR) - 100.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 6, f, this.assets.w(this.assets.froggerLeafR) * 2.0F - 100.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 6, f, -350.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 6, f, -350.0F + this.assets.w(this.assets.froggerLeafR)));
        this.obstacles.add(new FroggerGame.Obstacle(this, 6, f, -350.0F + this.assets.w(this.assets.froggerLeafR) * 2.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 7, this.gen.nextFloat() * 80.0F + 100.0F, -150.0F));
        f = this.gen.nextFloat() * 80.0F + 100.0F;
        this.obstacles.add(new FroggerGame.Obstacle(this, 8, f, -200.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 8, f, -200.0F + this.assets.w(this.assets.froggerLeafR)));
        this.obstacles.add(new FroggerGame.Obstacle(this, 9, this.gen.nextFloat() * 80.0F + 100.0F, -350.0F));
        f = this.gen.nextFloat() * 80.0F + 100.0F;
        this.obstacles.add(new FroggerGame.Obstacle(this, 10, f, 0.0F));
        this.obstacles.add(new FroggerGame.Obstacle(this, 10, f, -200.0F + this.assets.w(this.assets.froggerLeafR)));
    }

    /**
     * Used to start a fresh session with the instructions overlay fully opaque.
     */
    public void reset() {
        this.newGame(true, false);
        this.alpha[0] = 1.0F;
        this.targetAlpha[0] = 1.0F;
    }

    /**
     * Moves each overlay's alpha toward its target and clamps any overshoot. The fade-out end is
     * the only place the overlay flags get cleared, so the instructions or game-over mode lasts
     * until its fade has fully finished. Fading in runs no action.
     */
    public void setAlpha() {
        for (int i = 0; i < FroggerGame.ALPHA_SPEED.length; ++i) {
            if (this.targetAlpha[i] < this.alpha[i]) {
                this.alpha[i] -= this.delta * FroggerGame.ALPHA_SPEED[i];
                if (this.alpha[i] <= this.targetAlpha[i]) {
                    this.alpha[i] = this.targetAlpha[i];
                    // When the instructions finish fading out, their assets are dropped with
                    // loadInstructions(-1) and play begins.
                    if (i == 0) {
                        this.assets.loadInstructions(-1);
                        this.instructions = false;
                    } else if (i == 1) {
                        this.gameOver = false;
                    }
                }
            } else if (this.targetAlpha[i] > this.alpha[i]) {
                this.alpha[i] += this.delta * FroggerGame.ALPHA_SPEED[i];
                if (this.alpha[i] >= this.targetAlpha[i]) {
                    this.alpha[i] = this.targetAlpha[i];
                }
            }
        }

    }

    /**
     * Per-frame entry point. The batch is begun here and must be ended exactly once per frame,
     * either by drawGame or by whichever overlay branch runs.
     */
    public void update(float delta) {
        float full = 1.0F;
		this.delta = delta;
        // Maps the real screen to the 480×800 virtual space, flipping y because input has its
        // origin at the top-left. On a 1080×1920 display, a touch at (540, 960) becomes (240,
        // 400).
        this.x = Gdx.input.getX() * 480.0F / Gdx.graphics.getWidth();
        this.y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800.0F / Gdx.graphics.getHeight();
        this.justTouched = Gdx.input.justTouched();
        // Key code 4 is libGDX's BACK key. Exiting is allowed only while the host's delay is
        // negative, and it is then set to 0.2 so the check fails on the frames right after.
        if (Gdx.input.isKeyPressed(4) && !(this.renderGame.delay >= 0.0F)) {
            this.dispose();
            this.renderGame.delay = 0.2F;
        } else {
            this.setAlpha();
			this.batch.begin();
			this.drawGame();
            // While instructions are up, play and game-over logic are skipped; the board is drawn
            // but frozen beneath the dimmed overlay.
            if (this.instructions) {
                this.batch.setColor(full, full, full, this.alpha[0]);
                this.batch.draw(this.assets.blackR, 0, 0, 480, 800);
                this.batch.draw(this.assets.instructionsR, 34, 152, this.assets.w(this.assets.instructionsR), this.assets.h(this.assets.instructionsR));
                // Play only starts the fade-out; instructions stays true until setAlpha sees alpha
                // reach 0.
                if (this.justTouched) {
                    if (this.playCircle.contains(this.x, this.y)) {
                        this.targetAlpha[0] = 0.0F;
                    }

                    if (this.exitCircle.contains(this.x, this.y)) {
                        this.dispose();
                        this.assets.loadInstructions(-1);
                    }
                }

                this.batch.setColor(full, full, full, full);
                this.batch.end();
            } else {
                if (!this.gameOver) {
                    // Each frame the player covers 20% of the remaining distance, so a 58.33 hop
                    // takes about 18 frames to get within 1 unit. At that point moving clears and
                    // touches are accepted again.
                    if (this.moy.dst(this.moyTarget) > 1.0F) {
                        this.moy.lerp(this.moyTarget, 0.2F);
                    } else {
                        this.moving = false;
                    }

                    this.moyCirc.x = this.moy.x;
                    this.moyCirc.y = this.moy.y;
                    // Taps are ignored mid-hop. Each accepted hop plays the same sound and updates
                    // one tile coordinate and its target.
                    if (this.justTouched && !this.moving) {
                        // Left and right are allowed only on rows 0–5 and within columns 0–6.
                        if (this.arrowLeft.contains(this.x, this.y) && this.tileX > 0 && this.tileY < 6) {
                            this.rotation = 90;
                            this.moving = true;
                            if (this.renderGame.soundOn) {
								this.assets.bugDie1S.play(0.5F);
                            }

                            --this.tileX;
                            this.moyTarget.x = this.tileX * 480 / 7.0F + 34.285713F;
                        } else if (this.arrowUp.contains(this.x, this.y)) {
                            if (this.renderGame.soundOn) {
								this.assets.bugDie1S.play(0.5F);
                            }

                            this.moyObstacle = null;
                            this.moving = true;
                            this.rotation = 0;
                            ++this.tileY;
                            this.moyTarget.y = this.tileY * 700 / 12.0F + 100.0F + 29.166666F;
                        } else if (this.arrowRight.contains(this.x, this.y) && this.tileX < 6 && this.tileY < 6) {
                            if (this.renderGame.soundOn) {
								this.assets.bugDie1S.play(0.5F);
                            }

                            this.moving = true;
                            this.rotation = -90;
                            ++this.tileX;
                            this.moyTarget.x = this.tileX * 480 / 7.0F + 34.285713F;
                        }
                    }

                    // While riding, both the position and the hop target follow the obstacle, so
                    // the easing above does not pull the player back off it.
                    if (this.floating && this.moyObstacle != null) {
                        this.moy.x = this.moyObstacle.bounds.x + this.obstacleOffset;
                        this.moyTarget.x = this.moyObstacle.bounds.x + this.obstacleOffset;
                    }

                    Iterator iter = this.obstacles.iterator();

                    while (iter.hasNext()) {
                        FroggerGame.Obstacle obj = (FroggerGame.Obstacle) iter.next();
                        obj.update(delta);
                        // Overlapping any obstacle counts as a hit only on rows 0–5; on the river,
                        // touching obstacles is how the player survives.
                        if (Intersector.overlaps(this.moyCirc, obj.bounds) && this.tileY < 6) {
                            this.loadGameOver();
                        }

                        // Attaches only to an obstacle in the player's own lane and only when the
                        // player's centre lies inside its bounds, remembering the x offset. For
                        // example, landing 30 units in from a leaf's left edge keeps the player 30
                        // units from that edge.
                        if (obj.bounds.contains(this.moy.x, this.moy.y) && this.moyObstacle == null && obj.lane == this.tileY) {
                            this.inWaterT = 0.0F;
                            this.floating = true;
                            this.moyObstacle = obj;
                            this.obstacleOffset = this.moy.x - obj.bounds.x;
                        }
                    }

                    // On row 6 and above, time spent without a raft builds up. Half a second ends
                    // the round, and attaching resets the timer.
                    if (this.tileY > 5 && this.moyObstacle == null) {
                        this.inWaterT += delta;
                        if (this.inWaterT > 0.5F) {
                            // Row 11 lies above the last river lane and has no obstacles, so
                            // reaching it always runs this timer out and ends the round with a
                            // 100-point reward.
                            if (this.tileY > 10) {
                                this.score += 100;
                                this.renderGame.coins += 100;
                                this.renderGame.bars.modifyFun(0.5F);
                            }

                            this.loadGameOver();
                        }
                    }
                } else {
                    this.batch.setColor(full, full, full, this.alpha[1]);
                    this.batch.draw(this.assets.blackR, 0, 0, 480, 800);
                    // The victory animation runs at 0.6 times real speed and fades with the
                    // game-over alpha.
                    this.victoryState.update(0.6F * delta);
                    this.victoryState.apply(this.victorySkel);
                    this.victorySkel.updateWorldTransform();
                    this.victorySkel.getColor().set(full, full, full, this.alpha[1]);
                    this.renderer.draw(this.batch, this.victorySkel);
                    this.assets.font.setColor(full, full, full, this.alpha[1]);
                    this.assets.font.getData().setScale(1.3F);
                    this.assets.font.draw(this.batch, Integer.toString(this.score), 0.0F, 388.0F, 405.0F, Align.center, true);
                    this.assets.font.setColor(full, full, full, full);
                    // The record is raised here while the game-over screen shows; dispose saves
                    // it.
                    if (this.score > this.record) {
                        this.record = this.score;
                    }

                    if (this.justTouched) {
                        if (this.playCircle.contains(this.x, this.y)) {
                            // Resets the board but keeps gameOver true so this screen stays up
                            // while fading out over half a second; setAlpha clears the flag when
                            // alpha reaches 0.
                            this.newGame(false, true);
                            this.targetAlpha[1] = 0.0F;
                        }

                        if (this.exitCircle.contains(this.x, this.y)) {
                            this.dispose();
                        }
                    }

                    this.batch.setColor(full, full, full, full);
                    this.batch.end();
                }

            }
        }
    }

    /**
     * Switches to the game-over screen: it plays the victory sound, loops the "Rain" animation on
     * track 0 from the setup pose, and sets the overlay to full opacity at once.
     */
    private void loadGameOver() {
        float full = 1.0F;
        if (this.renderGame.soundOn) {
            this.assets.victoryS.play();
        }

        this.gameOver = true;
        this.victoryState.setAnimation(0, "Rain", true);
        this.victorySkel.setSlotsToSetupPose();
        // Setting both alpha and target to 1 skips any fade-in; setAlpha never raises this value
        // itself.
        this.alpha[1] = full;
        this.targetAlpha[1] = full;
    }

    /**
     * One moving car, leaf or log tied to a lane. It draws and moves through the outer game's
     * batch and assets.
     */
    class Obstacle {
        Rectangle bounds = new Rectangle();
        private int lane;
        float speed;
        TextureRegion texture;
        private int flip;


        /**
         * Picks the texture by lane and places the bounds on the lane's row, nudged up by a
         * per-texture offset. Even lanes start left of the screen, mirrored to move right; odd
         * lanes start right of it, moving left. For lane 1 with a car, y = 100 + 58.33 + 4 =
         * 162.33.
         */
        Obstacle(FroggerGame game , int lane , float speed , float startOffset) {
            this.lane = lane;
            this.speed = speed;
            float yOffset;
	
            // Road lanes get cars, even river lanes leaves, odd river lanes logs
            if (lane < 6) {
		this.texture = game.assets.froggerCarR[game.gen.nextInt(2)];
		yOffset = 4.0F;
            } else if (lane % 2 == 0) {
		this.texture = game.assets.froggerLeafR;
		yOffset = 6.0F;
            } else {
		this.texture = game.assets.froggerLogR;
		yOffset = 3.0F;
            }
	
    		this.bounds.y = 100.0F + lane * 700 / 12.0F + yOffset;
		// Scaling by flip -1 about the texture centre mirrors the sprite in place, so the drawn
		// image stays inside the bounds.
		if (lane % 2 == 0) {
		    this.flip = -1;
		    this.bounds.x = -game.assets.w(this.texture) - startOffset;
		} else {
		    this.bounds.x = 480.0F + startOffset;
		    this.flip = 1;
		}
			
		this.bounds.width = this.texture.getRegionWidth();
		this.bounds.height = this.texture.getRegionHeight();
        }

        void draw() {
            FroggerGame.this.batch.draw(this.texture, this.bounds.x, this.bounds.y, FroggerGame.this.assets.w(this.texture) / 2.0F, FroggerGame.this.assets.h(this.texture) / 2.0F, FroggerGame.this.assets.w(this.texture), FroggerGame.this.assets.h(this.texture), this.flip, 1.0F, 0.0F);
        }

        /**
         * Moves at speed × delta units, rightward in even lanes and leftward in odd ones. It wraps
         * once an obstacle is fully off screen: x past 480 goes back to -width, and x below -width
         * goes to 480.
         */
        void update(float delta) {
            float screenWidth = 480.0F;
            if (this.lane % 2 == 0) {
                this.bounds.x = this.bounds.x + this.speed * delta;
                if (this.bounds.x > screenWidth) {
                    this.bounds.x = -FroggerGame.this.assets.w(this.texture);
                }
            } else {
                this.bounds.x = this.bounds.x - this.speed * delta;
                if (this.bounds.x < -FroggerGame.this.assets.w(this.texture)) {
                    this.bounds.x = screenWidth;
                }
            }

        }
    }
}
