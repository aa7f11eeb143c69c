/*
 * Runs a vertical jumping minigame. Each update call reads touch, key or tilt input, applies
 * gravity to the player, bounces it off the ground and platforms, scrolls the camera to the
 * highest point reached, and draws the sky, stars, clouds, platforms, coins and score panels.
 * Platforms are spawned 260 units apart on one shared list, and each frame that removes any adds
 * one replacement above. The running platform count switches the theme to heaven at 50 and to
 * space at 100. The instruction and game-over overlays stop the physics and fade through the
 * shared alpha arrays, and reset prepares both the overlay and the starting platforms.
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
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds all minigame state; the inner Platform and Coin classes read its batch, assets and delta
 * directly.
 */
public class JumpGame {
  RenderGame game;
  SpriteBatch batch;
  AssetLoader assets;
  OrthographicCamera cam;
  SkeletonRenderer renderer;

  /**
   * While either flag is set, update draws an overlay and returns before any physics runs.
   */
  private boolean instructions, gameOver;
  public boolean active;

  /**
   * The record is loaded from preferences in the constructor and written back only in dispose.
   */
  private int score, record;

  //Player
  float hSpeed, vSpeed, maxY, vDelta, collisionT;

  //Play area
  protected static final float groundY = 0;
  Vector2 player = new Vector2();
  Rectangle playerRect = new Rectangle();
  float delta;

  //Platforms
  private boolean inHeaven, inSpace, jumpedOnFinalPlatform;
  /**
   * Counts every platform created since newGame; update compares it against 50 and 100 to pick the
   * next theme.
   */
  private int platforms;
  /**
   * Holds the y of the next platform to create; each create method advances it by PLATFORM_OFFSET
   * after use.
   */
  float platformY, starAlpha;
  Rectangle groundRect = new Rectangle(0, -75, 480, 60);
  ArrayList<Platform> platformArray = new ArrayList<Platform>();
  /**
   * Removals are collected here and applied after the loop, because removing from platformArray
   * inside its for-each loop would throw ConcurrentModificationException.
   */
  ArrayList<Platform> toBeRemoved = new ArrayList<Platform>();
  Platform pToBeRemoved;
  protected static final int PLATFORM_OFFSET = 260;

  //Coins
  ArrayList<Coin> coinArray = new ArrayList<Coin>();
  ArrayList<Coin> cToRemove = new ArrayList<Coin>();

  //Background
  float red = 178, green = 224, blue = 235;
  /**
   * The three clouds start far left and are repositioned by resetClouds and drawClouds.
   */
  private float[] cloudsY = {600, 400, 500};
  private float[] cloudsX = {-200, -200, -200};
  private float[] cloudsSpeed = {3, 5, 10};
  private float[] cloudsSize = {0.5f, 0.8f, 1};

  private float[] starX = {50, 150, 250, 350, 400, 20, 120, 220, 370, 410,
      50, 150, 250, 350, 400, 20, 120, 220, 370, 410};
  private float[] starY = {40, 80, 230, 30, 50, 120, 690, 130, 490, 750,
      530, 510, 480, 650, 500, 680, 755, 650, 600, 620};
  /**
   * Filled with random scales from 0.5 up to 1.0 in the constructor.
   */
  private float[] starSize = new float[starY.length];
  Random gen = new Random();

  //Animation
  private float[] alpha = {1, 0}, targetAlpha = {1, 0};
  /**
   * Fade rates per second, indexed by ALPHA_INSTR and ALPHA_OVER; the game-over overlay fades from
   * 1 to 0 in 0.5 s.
   */
  protected static final float[] ALPHA_SPEED = {1, 2};
  protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;

  //Input
  Circle playCircle = new Circle(328, 211, 80),
      exitCircle = new Circle(139, 211, 80);
  Vector3 target = new Vector3();

  Skeleton victorySkel;
  AnimationState victoryState;

  JumpGame(RenderGame game) {
    this.game = game;
    batch = game.batch;
    assets = game.assets;
    renderer = new SkeletonRenderer();
    cam = game.cam;
    // A missing key comes back as 0 from the preferences lookup, so the first record starts at
    // zero.
    record = game.prefs.getInteger("jump_record");

    victorySkel = new Skeleton(assets.portVictData);
    victorySkel.setX(240);
    victorySkel.setY(400);
    victoryState = new AnimationState(new AnimationStateData(assets.portVictData));

    //Randomize star sizes
    for (int i = 0; i < starY.length; i++) {
      starSize[i] = gen.nextFloat() / 2 + 0.5f;
    }
  }

  public void createFirstPlatform() {
    // The first platform is built as ENTER_SPACE, which the Platform constructor turns into a
    // plain SOLID platform without a coin.
    platformArray.add(new Platform(this, 20, platformY, Platform.ENTER_SPACE));
    platformY += PLATFORM_OFFSET;
    platforms++;
  }

  public void createHeavenPlatform() {
    // The Platform is built before inHeaven is set, so this gate still reads heaven as false and
    // keeps the 283 width.
    platformArray.add(new Platform(this, 112, platformY, Platform.FINAL));
    platformY += PLATFORM_OFFSET;
    inHeaven = true;
    platforms++;
  }

  public void createPlatform() {
    // The x range is 0 up to 333, so a 147-wide strip stays on screen; the platform itself is 180
    // wide, or 100 in space.
    platformArray.add(new Platform(this, gen.nextFloat() * (480 - 147), platformY, Platform.SOLID));
    platformY += PLATFORM_OFFSET;
    platforms++;
  }

  public void createSpacePlatform() {
    // It is built while inHeaven is still true and inSpace false, so this platform keeps heaven
    // styling and the full 180 width; only later ones take space width.
    platformArray.add(new Platform(this, 112, platformY, Platform.ENTER_SPACE));
    platformY += PLATFORM_OFFSET;
    inHeaven = false;
    inSpace = true;
    platforms++;
  }

  public void dispose() {
    // Saves the record before the assets and minigame are released.
    game.prefs.putInteger("jump_record", record);
    active = false;
    assets.loadJumpGame(false);
    game.disposeMiniGame();
  }

  //Moves and draws the background clouds; they are only respawned outside heaven and space
  public void drawClouds() {
    for (int i = 0; i < 3; i++) {
      cloudsX[i] += cloudsSpeed[i] * delta;
      // A cloud counts as finished once it passes 485 on the right or falls 465 below the camera
      // centre; in heaven or space it is left where it is and never respawns.
      if (cloudsX[i] > 480 + 5 || cloudsY[i] < cam.position.y - 465)
        if (!inHeaven && !inSpace) {
          cloudsX[i] = -200;
          // The respawn height is 400 to 1000 above maxY, so new clouds appear above the view and
          // drift into it as the player climbs.
          cloudsY[i] = 400 + gen.nextFloat() * 600 + maxY;
          cloudsSize[i] = 0.6f + gen.nextFloat() * 0.7f;
          cloudsSpeed[i] = 2 + gen.nextFloat() * 20;
        }
      batch.draw(assets.blockCloudR, cloudsX[i], cloudsY[i],
          assets.w(assets.blockCloudR) * cloudsSize[i], assets.h(assets.blockCloudR) * cloudsSize[i]);
    }
  }

  //Draws the game background, platforms, score indicators, and player
  public void drawGame() {
    // The batch must already be open; it is left open only when an overlay will be drawn over the
    // game, and update ends it.
    float HEIGHT = 800, WIDTH = 480;
    float RECORD_Y = 8, RECORD_W = 147;
    float SCORE_Y = 60 - 7, SCORE_W = 200;
    cam.update();
    batch.setProjectionMatrix(cam.combined);
    //Paints air, space, and horizon

    batch.draw(assets.jumpBk, 0, -80, assets.w(assets.jumpBk), assets.h(assets.jumpBk));
    // Stars are drawn in fixed screen space behind the world, so the projection is switched, the
    // stars are drawn, and then the camera projection is restored.
    if (inSpace) {
      //Draw background items
      batch.end();
      batch.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
      batch.begin();
      drawStars();
      batch.end();
      batch.begin();
      batch.setProjectionMatrix(cam.combined);
    }
    drawClouds();
    for (Platform p : platformArray)
      p.draw();
    for (Coin c : coinArray)
      c.draw();
    //Draw the player
    if (collisionT > 0)
      batch.draw(assets.jumpCollisionR, player.x, player.y, assets.w(assets.jumpCollisionR), assets.h(assets.jumpCollisionR));
    else {
      batch.draw(assets.jumpMoyR, player.x, player.y, assets.w(assets.jumpMoyR), assets.h(assets.jumpMoyR));
      // The pupils shift with speed: at hSpeed 380 they move 3.8 right, and at vSpeed 780 they
      // move 5.2 up.
      batch.draw(assets.jumpEyesR, player.x + 17 + hSpeed / 100,//Eyes pupil moves with speed
          player.y + 38 + vSpeed / 150, assets.w(assets.jumpEyesR), assets.h(assets.jumpEyesR));
    }
    batch.end();
    // The panels use a fixed 480x800 projection so they stay put while the camera scrolls.
    batch.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
    batch.begin();
    //Draw the record and score panels with their values
    batch.draw(assets.recordR, 12, RECORD_Y, assets.w(assets.recordR), assets.h(assets.recordR));
    batch.draw(assets.jumpScoreR, 346, RECORD_Y, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
    assets.font.getData().setScale(0.8f);
    assets.font.draw(batch, Integer.toString(record), 0, SCORE_Y, RECORD_W, Align.center, true);
    assets.font.draw(batch, Integer.toString(score), 310 - 5, SCORE_Y, SCORE_W, Align.center, true);
    if (!instructions && !gameOver)
      batch.end();
  }

  public void drawStars() {
    float MAX_STAR_ALPHA = .5f;
    // Stars fade in at 0.08 per second up to 0.5, about 6.25 s from zero.
    if (starAlpha < MAX_STAR_ALPHA) {
      starAlpha += delta * 0.08f;
      if (starAlpha > MAX_STAR_ALPHA) starAlpha = MAX_STAR_ALPHA;
    }
    for (int i = 0; i < 20; i++) {
      batch.setColor(1, 1, 1, starAlpha);
      batch.draw(assets.jumpSpaceStarR, starX[i], starY[i], assets.w(assets.jumpSpaceStarR) / 2, assets.h(assets.jumpSpaceStarR) / 2,
          assets.w(assets.jumpSpaceStarR), assets.h(assets.jumpSpaceStarR), starSize[i], starSize[i], 0);
      // Stars drift down 7 units per second and wrap to 820 once below -10, giving an endless
      // field.
      starY[i] -= delta * 7;
      if (starY[i] < -10) starY[i] = 800 + 20;
      batch.setColor(1, 1, 1, 1);
    }
  }

  //Plays a jump sound, and initializes the player jump speed
  public void jump() {
    if (game.soundOn) assets.jumpS.play(0.2f);
    // With the gravity of 1050 per second squared in update, a jump of 780 rises about 780²/2100 ≈
    // 290 units, more than the 260 gap between platforms.
    vSpeed = 780;
    // The collision sprite is shown until update counts this back below zero.
    collisionT = 0.25f;
  }

  //Resets variables and lists for a new game
  public void newGame(boolean instructions, boolean gameOver) {
    this.instructions = instructions;
    this.gameOver = gameOver;
    // 650 / 2 is integer division, 325, used for both the camera centre and the starting maxY.
    cam.position.set(240, 650 / 2, 0);
    score = 0;
    player.set(200, 100);
    maxY = 650 / 2;

    red = 178;
    green = 224;
    blue = 235;
    hSpeed = 0;
    vSpeed = 0;
    starAlpha = 0;
    inSpace = false;
    inHeaven = false;
    jumpedOnFinalPlatform = false;
    platformArray.clear();
    coinArray.clear();
    platforms = 0;
    // The starting platforms sit at y 175, 435, 695 and 955, so the next one created is at 1215.
    platformY = 175;

    createFirstPlatform();
    createPlatform();
    createPlatform();
    createPlatform();
    resetClouds();
  }

  /**
   * Shows the instruction overlay at full opacity over a fresh game.
   */
  public void reset() {
    newGame(true, false);
    alpha[ALPHA_INSTR] = 1;
    targetAlpha[ALPHA_INSTR] = 1;
  }

  //Smoothly scales between the target alpha and the current
  public void setAlpha() {
    for (int i = 0; i < ALPHA_SPEED.length; i++) {
      if (targetAlpha[i] < alpha[i]) {
        // A fade that ends on its target below the current value hides its overlay: the
        // instructions are unloaded, or gameOver is cleared.
        alpha[i] -= delta * ALPHA_SPEED[i];
        if (alpha[i] <= targetAlpha[i]) {
          alpha[i] = targetAlpha[i];
          if (i == ALPHA_INSTR) { //Final alpha instr is 0,
            assets.loadInstructions(-1); //destroy instr
            instructions = false;
          } else if (i == ALPHA_OVER)
            gameOver = false;
        }
      } else if (targetAlpha[i] > alpha[i]) {
        alpha[i] += delta * ALPHA_SPEED[i];
        if (alpha[i] >= targetAlpha[i]) alpha[i] = targetAlpha[i];
      }
    }
  }

  //Updates game and instruction screen functionality
  public void update(float delta) {
    this.delta = delta;
    // Maps touch coordinates into the 480x800 play space with y flipped upward; on a 960x1600
    // screen, a touch at (656, 1178) becomes (328, 211), the centre of playCircle.
    float x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
    float y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
    boolean tap = Gdx.input.justTouched();

    //Android back button
    if (Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0) {
      dispose();
      game.delay = 0.2f;
      return;
    }

    setAlpha();

    //Paints the sky background
    Gdx.graphics.getGL20().glClearColor(red / 255, green / 255, blue / 255, 1);
    Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
    batch.begin();
    drawGame();
    if (instructions) {
      batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
      batch.draw(assets.blackR, 0, 0, 480, 800);
      batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
      if (tap) {
        if (playCircle.contains(x, y)) {
          targetAlpha[ALPHA_INSTR] = 0; //Instr finish fading out when they reach 0
        }
        if (exitCircle.contains(x, y)) {
          dispose();
          assets.loadInstructions(-1);
        }
      }
      batch.setColor(1, 1, 1, 1);
      batch.end();
      return;
    }
    if (gameOver) {
      batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
      batch.draw(assets.blackR, 0, 0, 480, 800);
      //Draw the game over animation
      victoryState.update(0.6f * delta);
      victoryState.apply(victorySkel);
      victorySkel.updateWorldTransform();
      victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
      renderer.draw(batch, victorySkel);

      assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
      assets.font.getData().setScale(1.3f);
      assets.font.draw(batch, Integer.toString(score), 0, 388, 405, Align.center, true);
      assets.font.setColor(1, 1, 1, 1);

      if (score > record) record = score;
      if (tap) {
        if (playCircle.contains(x, y)) {
          // Passing true keeps gameOver set, so the overlay fades out over the new game, and
          // setAlpha clears it when the alpha reaches 0.
          newGame(false, true);
          targetAlpha[ALPHA_OVER] = 0; //Game over screen finishes fading out when it reaches 0
        }
        if (exitCircle.contains(x, y))
          dispose();
      }
      batch.setColor(1, 1, 1, 1);
      batch.end();
      return;
    }

    // Gravity applies only while falling slower than 600, which caps the downward speed near -600.
    if (vSpeed > -600) vSpeed -= 1050 * delta;
    //Android accelerometer, desktop keyboard input
    if (Gdx.app.getType() != Application.ApplicationType.Desktop)
      hSpeed = -Gdx.input.getAccelerometerX() * 110;
    else {
      if (Gdx.input.isKeyPressed(Keys.LEFT))
        hSpeed = -380;
      else if (Gdx.input.isKeyPressed(Keys.RIGHT))
        hSpeed = 380;
      else hSpeed = 0;
    }
    player.x += hSpeed * delta;
    player.y += vSpeed * delta;
    // Only a 102x20 strip at the player's feet is used for landing and coin checks.
    playerRect.set(player.x, player.y, 102, 20);

    //Ground collision check
    if (vSpeed <= 0 && Intersector.overlaps(playerRect, groundRect))
      jump();
    //Wrap the player around the screen edges
    if (player.x < -102) player.x = 480;
    else if (player.x > 480) player.x = -102;
    // Falling 500 below the highest point reached ends the run.
    if (player.y < maxY - 500)
      loadGameOver();
    if (player.y > maxY) {
      vDelta = player.y - maxY;
      maxY = player.y;
    }
    //Exponential camera translation for smooth movement
    target.set(240, maxY, 0);
    // Moves the camera half of the remaining distance each frame; if maxY is 100 above the camera,
    // the camera moves up 50 this frame.
    cam.position.lerp(target, 0.5f);
    cam.update();

    if (inHeaven) {
      // Heaven blends the clear colour toward 207, 225, 252 at 10 per second, and space toward 11,
      // 11, 50 at 50 or 40 per second.
      if (red < 207) {
        red += 10 * delta;
        if (red > 207) red = 207;
      }
      if (green < 225) green += 10 * delta;
      if (green > 225) green = 225;
      if (blue < 252) blue += 10 * delta;
      if (blue > 252) blue = 252;
    } else if (inSpace) {
      //Space colors
      if (red > 11) {
        red -= 50 * delta;
        if (red < 11) red = 11;
      }
      if (green > 11) green -= 50 * delta;
      if (green < 11) green = 11;
      if (blue > 50) blue -= 40 * delta;
      if (blue < 50) blue = 50;
    }

    //Update platform behavior and check for collision
    for (Platform p : platformArray) {
      p.update();
      // Landing counts only while falling, so the player passes up through platforms from below.
      if (vSpeed <= 0 && Intersector.overlaps(playerRect, p.pRect)) {
        if (p.type == Platform.FINAL) {
          // The gate pays 30 points and 30 coins once per game, while every later landing on it is
          // a plain bounce.
          if (jumpedOnFinalPlatform == false) { //Reward player for jumping here
            jumpedOnFinalPlatform = true;
            score += 30;
            game.coins += 30;
            if (game.soundOn) assets.heavenS.play(0.7f);
            game.bars.modifyFun(0.1f);
          }
          jump();
        } else jump();
        //Cracked platforms break after one jump
        if (p.type == Platform.CRACKED)
          toBeRemoved.add(p);
      }
      // Platforms 550 below the peak are dropped, slightly past the 500 game-over margin.
      if (p.pRect.y < maxY - 550)
        toBeRemoved.add(p);
    }
    //Update coins and check for collection
    for (Coin c : coinArray) {
      c.update();
      if (Intersector.overlaps(c.bounds, playerRect)) {
        if (game.soundOn) assets.coinS.play(0.6f);
        score += 5;
        game.coins += 5;
        game.bars.modifyFun(0.01f);
        cToRemove.add(c);
      }
    }

    collisionT -= delta;
    if (cToRemove.size() > 0) {
      for (Coin c : cToRemove)
        coinArray.remove(c);
      cToRemove.clear();
    }
    if (toBeRemoved.size() > 0) {
      for (Platform p : toBeRemoved)
        platformArray.remove(p);
      toBeRemoved.clear();
      // One platform is created per frame that removed any, whatever the number removed; the
      // counter picks heaven at 50, space at 100, or a normal platform otherwise.
      if (platforms == 50) createHeavenPlatform();
      else if (platforms == 100) createSpacePlatform();
      else createPlatform();
    }
  }

  private void loadGameOver() {
    if (game.soundOn) assets.victoryS.play();
    gameOver = true;
    // Loops the skeleton's Rain animation on track 0, and the overlay appears at full alpha with
    // no fade in.
    victoryState.setAnimation(0, "Rain", true);
    victorySkel.setSlotsToSetupPose();
    alpha[ALPHA_OVER] = 1;
    targetAlpha[ALPHA_OVER] = 1;
  }

  private void resetClouds() {
    for (int i = 0; i < 3; i++)
      cloudsX[i] = 480 + 20;
  }

  //Inner class coin
  class Coin {
    Circle bounds = new Circle();
    private int coinF;
    private float coinT;

    Coin(JumpGame game, float x, float y) {
      // The circle is centred on x and y with radius 25, and draw centres the frame on the same
      // point.
      bounds.set(x, y, 25);
    }

    public void draw() {
      batch.draw(assets.coinR[coinF], bounds.x - (assets.w(assets.coinR[coinF])) / 2, bounds.y - (assets.h(assets.coinR[coinF])) / 2, assets.w(assets.coinR[coinF]), assets.h(assets.coinR[coinF]));
    }

    public void update() {
      coinT += delta;
      // Moves to the next of the 10 frames every RenderGame.COIN_CD seconds, wrapping from 9 back
      // to 0.
      if (coinT > RenderGame.COIN_CD) {
        coinT = 0;
        coinF++;
        if (coinF > 9) coinF = 0;
      }
    }
  }

  class Platform {
    protected static final int SOLID = 0, MOVING = 1, CRACKED = 2, FINAL = 3, ENTER_SPACE = 4;
    protected final float PLATFORM_HEIGHT = 40;
    int type;
    float targetPos;
    float startingPos;
    Rectangle pRect;

    //Flags
    boolean right;
    float width = 180;
    boolean heaven, space;

    Platform(JumpGame game, float x, float y, int type) {
      pRect = new Rectangle();
      if (type == FINAL)
        width = 283;
      // Width is 283 for the gate, 100 once space has begun, and 180 otherwise; the theme flags
      // are taken from the game at construction time.
      if (game.inSpace) width = 100;
      heaven = game.inHeaven;
      space = game.inSpace;
      pRect.set(x, y, width, PLATFORM_HEIGHT);
      if (type == FINAL)
        this.type = type;
      else if (type == ENTER_SPACE)
        this.type = SOLID;
      else {
        //Cracked platforms can only appear above a certain height
        this.type = y > 1000 ? game.gen.nextInt(3) : game.gen.nextInt(2);
        if (this.type == MOVING) {
          if (heaven) {
            // Moving platforms sweep toward the screen centre by 100, 150 in heaven or 180 in
            // space; at x 300 in heaven, the sweep runs between 300 and 150.
            if (x > 240)
              targetPos = x - 150;
            else
              targetPos = x + 150;
          } else if (space) {
            if (x > 240)
              targetPos = x - 180;
            else
              targetPos = x + 180;
          } else {
            if (x > 240)
              targetPos = x - 100;
            else
              targetPos = x + 100;
          }
          startingPos = x;
          if (targetPos > startingPos)
            right = true;
          else
            right = false;
        } else if (game.gen.nextFloat() < 0.6f) { //Not a moving platform, generate coins (random chance)
          if (space)
            game.coinArray.add(new Coin(game, x + 50, y + 32 + 40));
          else
            game.coinArray.add(new Coin(game, x + 90, y + 32 + 40));
        }
      }
    }

    //Draws different variations of platforms based on type
    public void draw() {
      if (type == CRACKED)
        if (heaven)
          batch.draw(assets.jumpHeavenWeakR, pRect.x, pRect.y, assets.w(assets.jumpHeavenWeakR), assets.h(assets.jumpHeavenWeakR));
        else if (space)
          batch.draw(assets.jumpSpaceWeakR, pRect.x, pRect.y, assets.w(assets.jumpSpaceWeakR), assets.h(assets.jumpSpaceWeakR));
        else
          batch.draw(assets.jumpPlatformWeakR, pRect.x, pRect.y, assets.w(assets.jumpPlatformWeakR), assets.h(assets.jumpPlatformWeakR));
      else if (type == FINAL)
        batch.draw(assets.jumpGateR, pRect.x - 41, pRect.y - 56, assets.w(assets.jumpGateR), assets.h(assets.jumpGateR));
      else {
        if (heaven)
          batch.draw(assets.jumpHeavenR, pRect.x, pRect.y, assets.w(assets.jumpHeavenR), assets.h(assets.jumpHeavenR));
        else if (space)
          batch.draw(assets.jumpSpaceR, pRect.x, pRect.y, assets.w(assets.jumpSpaceR), assets.h(assets.jumpSpaceR));
        else
          batch.draw(assets.jumpPlatformR, pRect.x, pRect.y, assets.w(assets.jumpPlatformR), assets.h(assets.jumpPlatformR));
      }
    }

    //Moves the platform towards the final destination and reverses on contact
    public void update() {
      if (type == MOVING) {
        // Speed is 60, 180 in heaven or 320 in space; at 320 a 180-unit sweep takes about 0.56 s.
        float speed = 60;
        if (heaven)
          speed = 180;
        else if (space)
          speed = 320;
        if (right)
          pRect.x += delta * speed;
        else
          pRect.x -= delta * speed;

        // Direction flips once the platform passes either end of its range, so it swings between
        // startingPos and targetPos; each branch handles one orientation of that range.
        if (targetPos > startingPos) {
          if (pRect.x > targetPos)
            right = false;
          if (!(pRect.x >= startingPos))
            right = true;
        } else {
          if (!(targetPos >= startingPos)) {
            if (pRect.x < targetPos)
              right = true;
            if (!(pRect.x <= startingPos))
              right = false;
          }
        }
      }
    }
  }
}
