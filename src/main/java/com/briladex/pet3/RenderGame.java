/*
 * Runs the pet's main room screen: it restores saved state from Preferences, reads input each
 * frame in update, and draws the room, pet, status widgets and bottom menu in draw. It hands
 * control to the shop, the settings overlay, the mini-games and the activity screens. update takes
 * one branch per frame in priority order: a pending voice recording, the unhatched egg, an active
 * mini-game, the open shop, then the room itself. Touch coordinates are stored in x and y during
 * update and then read by draw helpers such as drawSubMenu. initiate must run before the first
 * draw or update, because it builds the Spine skeletons and the mini-game objects those calls use.
 * saveData writes back the same keys the constructor reads.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;

// 游戏渲染和逻辑
public class RenderGame {

	//Items
	protected static final int   ITEM_FOOD      	 =  0;
	/**
	 * Item IDs are the values held in activeItem, which selects the submenu that drawSubMenu draws
	 * and the touch handling in update; menu 5 uses the bare value 10, which has no constant here.
	 */
	protected static final int   ITEM_SUN       	 =  1; //light
	protected static final int   ITEM_WARDROBE  	 =  2;
	protected static final int   ITEM_GAMES     	 =  3;

	protected static final int   ITEM_CLEANER       =  4;
	protected static final int   ITEM_WASHER        =  5;
	protected static final int   ITEM_MEDICINE      =  6;
	protected static final int   ITEM_AQUARIUM      =  7;
	protected static final int   ITEM_RECORDER      =  8;
	protected static final int   ITEM_GAMBLING      =  9;

	/**
	 * Bounds the game grid: five pages of four slots give twenty cells, and any cell whose index
	 * is 19 or more is neither drawn nor launched.
	 */
	protected static final int   GAMES_MADE         = 19; // Games in the game list

	/**
	 * dishwasherActive sends update to updateDishwasher instead of the menu, and cleaningScreen
	 * sends it to dirtyScreen.update until the bottom bar is touched.
	 */
	public  boolean poop0, poop1, poop2, miniGame, takingPic, cleaningScreen, justTouched, dishwasherActive;
	protected static final int AGE_BABY = 0, AGE_TEEN = 1, AGE_ADULT = 2, AGE_OLD = 3;

	/**
	 * ADS_CD is the value adTimer is reset to after an interstitial is shown. COIN_CD is the
	 * number of seconds each coin animation frame stays on screen.
	 */
	protected static final int   ADS_CD = 160;
	protected static final float COIN_CD = 0.08f;


	//Children
	AssetLoader  assets;

	/**
	 * The batch is shared with the caller and with the child objects, so any method that ends it
	 * partway, as drawAgeBar does, must begin it again before returning.
	 */
	SpriteBatch  batch;
	SkeletonRenderer   renderer;
	ShapeRenderer shapeRenderer;
	Particles  particles;
	StatusBars bars;
	Shop shop;
	Moy moy;
	Aquarium aquarium;
	Furniture furniture;
	Cooking cooking;
	Gambling gambling;
	DirtyScreen dirtyScreen;
	Visit visit;
	Drums drums;

	/**
	 * Each mini-game object is created in initiate, not in the constructor, so these fields stay
	 * null until initiate has run.
	 */
	GamePlanets planetGame;
	TileGame tileGame;
	MatchGame matchGame;
	CopterGame copterGame;
	TrampolineGame trampolineGame;
	BugGame bugGame;
	JumpGame jumpGame;
	FootballGame footballGame;
	FruitGame fruitGame;
	BlockGame blockGame;
	DanceGame danceGame;

	Umbrella umbrella;
	ArrowGame arrowGame;
	SplitGame splitGame;
	NinjaGame ninjaGame;
	PerfectionGame perfectionGame;
	FroggerGame froggerGame;
	LineGame lineGame;

	Timber timber;

	//Skeletons
	Skeleton sunSkel, moonSkel, washerSkel, soundRecorderSkel, aquariumSkel, cookingSkel, gamingSkel, drumsSkel;
	AnimationState sunState, moonState, washerState, soundRecorderState, aquariumState, cookingState, gamingState, drumsState;

	//Settings
	protected static final int     SETTINGS_SCALE  = 0;
	protected static final int     SETTINGS_TEXT   = 1;
	protected static final float   RETURN_SPEED    = 0f;
	/**
	 * Per-slot fade rates in alpha units per second, used by setAlpha: 1.5 for the panel, so it
	 * takes about 0.67 s, and 3 for the marks, so they take about 0.33 s.
	 */
	protected static float[] ALPHA_SPEED = null;

	/**
	 * Lookup tables for equipItem and getIndex: a shop item ID is matched against each table, and
	 * its position in the table becomes the stored floor, wall or furniture index. DRINK_INDEXES
	 * instead marks food IDs that play the slurp reaction in moveFood.
	 */
	protected static int[] DRINK_INDEXES = null;
	protected static int[] FLOOR_INDEX   = null;
	protected static int[] WALL_INDEX    = null;
	protected static int[] FURNITURE_FLOOR_INDEX  = null;
	protected static int[] FURNITURE_CEILING_INDEX = null;
	protected static int[] FURNITURE_CARPET_INDEX = null;

	// Shop categories opened by the wardrobe shortcuts
	protected static int[] SHORTCUTS  = new int[] { 5, 4, 3, 1, 2 };

	static {
		DRINK_INDEXES = new int[] { 9 };

		// Example: item ID 5 sits at position 2 of FLOOR_INDEX, so equipping it sets floor to 2.
		// Item ID 24 sits at position 2 of FURNITURE_CARPET_INDEX, so it sets furniture.carpet to
		// 2.
		FLOOR_INDEX  = new int[] { 1, 3, 5, 7, 9, 11, 13 };
		WALL_INDEX   = new int[] { 0, 2, 4, 6, 8, 10, 12, 14, 21, 22, 23, 29, 30, 32 };

		FURNITURE_CEILING_INDEX = new int[] { 15, 16, 28 };
		FURNITURE_FLOOR_INDEX   = new int[] { 17, 18, 26, 27, 31, 33 };
		FURNITURE_CARPET_INDEX  = new int[] { 19, 20, 24, 25 };

		ALPHA_SPEED = new float[] { 1.5f, 3f };
	};

	Game game;

	/**
	 * Clothing slots use -1 for "nothing worn", and their color fields use -1 for "default color".
	 * equipItem resets a color to -1 whenever a different item goes into the slot.
	 */
	public  int glasses = -1;
	public  int hat = -1;
	public  int shirt = -1;
	public  int shirtColor = -1;
	/**
	 * movingItem is -1 when no food or medicine is being dragged; otherwise it holds the shop item
	 * ID taken from foodArray or medicineArray.
	 */
	public  int activeItem, movingItem = -1, activeMenu;
	public  int hatColor = -1;
	public  int glassesColor = -1;
	/**
	 * Counted down by update while the room is shown; disposeMiniGame sets it to 1 s on return
	 * from a mini-game.
	 */
	public  float delay;
	float adTimer = 80;

	private float coinT;
	private float checkVideoAdT, recordAudioT, rewardUserT;
	private boolean drawItem, movingFood, settings, showRateApp, likedFacebook, videoAdReady;

	/**
	 * delta caches the last frame time from update, so the draw helpers that animate must run
	 * after update in the same frame. The *Deg fields are phase angles in degrees that keep
	 * growing and feed sinDeg.
	 */
	private float delta, antennaDeg, cleanerDeg, antennaGlowA, movingValue;
	/**
	 * Current and target fade values for the settings overlay, indexed by SETTINGS_SCALE and
	 * SETTINGS_TEXT. setAlpha moves each value toward its target.
	 */
	private float[] alpha = { 0f, 0f };
	private float[] targetAlpha = { 0f, 0f };

	/**
	 * Position of the dragged item, and the submenu cell it came from and snaps back to.
	 */
	Vector2 item = new Vector2();
	Vector2 item_origin = new Vector2();
	TextureRegion movingTexture;

	/**
	 * All hit areas are in the 480x800 virtual coordinates that update computes from raw touch
	 * input, not in device pixels.
	 */
	Rectangle moyRect = new Rectangle(135, 283, 209, 255);
	Circle videoAdCirc = new Circle(429, 686, 40), walletCirc = new Circle(429, 576, 40), settingsCirc = new Circle(429, 500, 40), cameraCirc = new Circle(429, 416, 40), rateCirc = new Circle(429, 336, 40);
	Circle mouthCircle = new Circle(239, 358, 50);

	Rectangle leftArrowRect = new Rectangle(0, 0, 60, 140);
	Rectangle rightArrowRect = new Rectangle(420, 0, 60, 140);
	Rectangle menuLeftRect = new Rectangle(60, 0, 180, 140);
	Rectangle menuRightRect = new Rectangle(240, 0, 180, 140);

	Rectangle itemsPrevRect = new Rectangle(0, 150, 50, 100);
	Rectangle itemsNextRect = new Rectangle(430, 150, 50, 100);
	Rectangle submenuArea = new Rectangle(50, 150, 380, 110);

	Circle nameChangeCircle = new Circle(30, 767, 40);

	/**
	 * FlyingCoin objects. update removes a coin once it reports inactive, and draw renders the
	 * rest.
	 */
	Array flyingCoins = new Array();

	/**
	 * gameRow, foodRow and medicineRow are the current submenu pages of four slots each. coinFrame
	 * cycles 0 to 9 through the coin animation.
	 */
	private int gameRow, foodRow, totalFoodRows, medicineRow, totalMedicineRows, coinFrame;
	public boolean musicOn, soundOn, lightOn, notificationsOn;

	String name = "";

	public int age, coins, floor, wall, body, pupils;

	Circle closeSettingsCirc = new Circle(393, 603, 50), musicCirc = new Circle(350, 510, 50), soundCirc = new Circle(350, 390, 50), notificationsCirc = new Circle(350, 272, 50);

	/**
	 * Touch position from the latest update, mapped to the 480x800 virtual screen with y pointing
	 * up.
	 */
	private float x, y; //Touch coordinates
	Language lang;
	Preferences prefs;
	Communicator communicator;
	OrthographicCamera cam;

	/**
	 * Children that take this object are built before the saved values are read, because restoring
	 * state calls into them (visit.setupGift, dirtyScreen.createDirt, furniture fields).
	 */
	public RenderGame(Game game, Communicator communicator, AssetLoader assets, Preferences prefs, SpriteBatch batch, Language lang, OrthographicCamera cam) {
		this.game = game;
		this.cam  = cam;
		this.lang = lang;
		this.prefs = prefs;
		this.communicator = communicator;
		this.assets = assets;
		this.batch = batch;

		renderer = new SkeletonRenderer();
		shapeRenderer = new ShapeRenderer();
		particles = new Particles(this);
		bars   = new StatusBars(this, batch, assets);
		shop   = new Shop(this, batch, assets, prefs);
		moy    = new Moy(this);
		aquarium = new Aquarium(this);
		furniture = new Furniture(this);
		cooking = new Cooking(this);
		gambling = new Gambling(this);
		dirtyScreen = new DirtyScreen(this);
		visit = new Visit(this);
		drums = new Drums(this);

		// The key "soundOn" acts as the marker for a previous save: saveData always writes it, so
		// a fresh install takes the else branch with defaults, and every later launch restores the
		// saved values.
		if (prefs.contains("soundOn")) {
			showRateApp = prefs.getBoolean("showRateApp");
			likedFacebook = prefs.getBoolean("likedFacebook");
			notificationsOn = prefs.getBoolean("notificationsOn");
			musicOn = prefs.getBoolean("musicOn");
			soundOn = prefs.getBoolean("soundOn");
			age     = prefs.getInteger("age");
			if (prefs.getBoolean("giftAvailable"))
				visit.setupGift();
			lightOn = prefs.getBoolean("lightOn");
			name    = prefs.getString("name");
			coins   = prefs.getInteger("coins");

			moy.dirty = prefs.getBoolean("dirty");
			if (prefs.getBoolean("screenDirty"))
				dirtyScreen.createDirt();

			floor   = prefs.getInteger("floor");
			wall    = prefs.getInteger("wall");
			body    = prefs.getInteger("body");
			pupils  = prefs.getInteger("pupils");

			glasses = prefs.getInteger("glasses");
			furniture.ceiling = prefs.getInteger("furniture_ceiling");
			furniture.floor   = prefs.getInteger("furniture_floor");
			furniture.carpet  = prefs.getInteger("furniture_carpet");
			glassesColor = prefs.getInteger("glassesColor");
			hat = prefs.getInteger("hat");
			hatColor = prefs.getInteger("hatColor");
			shirt = prefs.getInteger("shirt");
			shirtColor = prefs.getInteger("shirtColor");
			furniture.carpetColor = prefs.getInteger("carpetColor");
		} else {
			visit.setupGift();
			notificationsOn = true;
			musicOn = true;
			showRateApp = true;
			lightOn = true;
			soundOn = true;

			// Starting coins for a new save. The debug flag replaces them with a much larger
			// amount.
			coins   = 200;
			if (Game.debug) coins = 2000000;
		}

		// Floor and wall textures are loaded only after both branches, so a new save loads index 0
		// for each; int fields default to 0.
		assets.loadWall(wall);
		assets.loadFloor(floor);
	}

	//Reset the dishwasher
	public void closedDishwasher() {
		// Ends the dishwasher mode, so update goes back to the normal menu path on the next frame.
		dishwasherActive = false;
	}

	//Leave the mini-game
	public void disposeMiniGame() {
		// An interstitial may show here, gated by adTimer. The camera is re-centered at (240,
		// 400), the middle of the portrait 480x800 view, and the room floor, wall and music are
		// reloaded because loadGame replaced them.
		showInterstitial();
		miniGame = false;
		delay = 1.0f;
		setOrientation(true);
		cam.position.set(240, 400, 0);
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		assets.font.setColor(1, 1, 1, 1);
		assets.loadFloor(floor);
		assets.loadWall(wall);
		assets.loadMusic(Game.MUSIC_NORMAL);
	}

	//Main Game Drawing Loop
	public void draw() {
		// The room is drawn in three batch passes. The background goes at the default zoom, the
		// pet goes after setAgeZoom has zoomed the camera by age, and the UI goes after
		// resetCamera has restored zoom 1. Each camera change needs its own begin and end so the
		// new projection matrix takes effect.
		if (!shop.active) {
			batch.begin();
			// Blending is off while the opaque floor and wall cover the scene, and is turned back
			// on before anything with transparency is drawn.
			batch.disableBlending();
			// With the light off the tint stays at 70% grey, so furniture and the pet are darkened
			// too; draw sets white again before the UI pass.
			if (!lightOn) batch.setColor(0.7f, 0.7f, 0.7f, 1); //Turn off the lights
			batch.draw(assets.floorR, 0, 150, assets.w(assets.floorR), assets.h(assets.floorR));
			batch.draw(assets.wallR, 0, 385, assets.w(assets.wallR), assets.h(assets.wallR));
			batch.enableBlending();
			furniture.draw();
			batch.end();

			setAgeZoom(age);

			batch.begin();
			moy.draw();
			batch.setColor(1, 1, 1, 1);
			if (!lightOn) batch.setColor(0.7f, 0.7f, 0.7f, 1); //Turn off the lights
			batch.end();

			//Draw Bars
			resetCamera();
			batch.begin();
			batch.setColor(1, 1, 1, 1);
			assets.font.getData().setScale(0.8f);
			batch.draw(assets.coinR[coinFrame], 430, 663, assets.w(assets.coinR[coinFrame]), assets.h(assets.coinR[coinFrame]));
			// The coin count is right-aligned in a 200-wide box that ends at x = 422, so its right
			// edge stays fixed as the digit count grows.
			assets.font.draw(batch, Integer.toString(coins), 222, 703, 200, Align.right, true);
			drawAgeBar();

			batch.draw(assets.button_shopR, 390, 544, assets.w(assets.button_shopR), assets.h(assets.button_shopR));
			batch.draw(assets.button_settingsR, 398, 465, assets.w(assets.button_settingsR), assets.h(assets.button_settingsR));
			batch.draw(assets.button_cameraR, 392, 384, assets.w(assets.button_cameraR), assets.h(assets.button_cameraR));
			batch.draw(assets.button_rateR, 400, 295, assets.w(assets.button_rateR), assets.h(assets.button_rateR));

			bars.draw();

			// Submenus
			drawSubMenu();
			dirtyScreen.draw();

			// Main Menu
			batch.draw(assets.main_menuR, 0, 0, assets.w(assets.main_menuR), assets.h(assets.main_menuR));
			drawMainMenu();

			//Flying coins
			Iterator it = flyingCoins.iterator();
			while (it.hasNext()) {
				FlyingCoin flyingCoin = (FlyingCoin) it.next();
				flyingCoin.draw();
			}

			// Item Moving
			if (drawItem)
				batch.draw(movingTexture, item.x - (assets.w(movingTexture) / 2),
						                  item.y - (assets.h(movingTexture) / 2),
						                  assets.w(movingTexture), assets.h(movingTexture));

			// The settings overlay is drawn last, above the menu and the coins. It keeps drawing
			// while settings stays true, which setAlpha clears only when the closing fade
			// finishes.
			if (settings) drawSettings();
			batch.end();
		} else
			shop.draw();
	}

	/**
	 * The batch has to end before ShapeRenderer begins, because the two cannot draw at once, and
	 * begin again afterwards for the outline and icon. The arc starts at 90 degrees (straight up)
	 * and sweeps clockwise in proportion to progress; for example, mins_age at half of
	 * MINS_TO_AGE[age] gives a -180 degree sweep, a half circle.
	 */
	public void drawAgeBar() {
		batch.draw(assets.age_bar_bkR, 16, 650, assets.w(assets.age_bar_bkR), assets.h(assets.age_bar_bkR));
		batch.end();
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(0.54902f, 0.827451f, 0.364706f, 1);
		shapeRenderer.arc(53, 685, 37, 90, -360f * (bars.mins_age / StatusBars.MINS_TO_AGE[age]), 20);
		shapeRenderer.end();
		batch.begin();
		batch.draw(assets.age_bar_outlineR, 16, 647, assets.w(assets.age_bar_outlineR), assets.h(assets.age_bar_outlineR));
		batch.draw(assets.age_bkR, 31, 663, assets.w(assets.age_bkR), assets.h(assets.age_bkR));
		batch.draw(assets.ageR[age], 52 - (assets.w(assets.ageR[age]) / 2), 685 - (assets.h(assets.ageR[age]) / 2), assets.w(assets.ageR[age]), assets.h(assets.ageR[age]));
	}

	/**
	 * Each activeMenu value 0 to 5 shows two icons: the left one near x 80 to 105 and the right
	 * one near x 250 to 330, matching menuLeftRect and menuRightRect in updateMenu.
	 */
	public void drawMainMenu() {
		batch.draw(assets.arrow_leftR, 3, 40, assets.w(assets.arrow_leftR), assets.h(assets.arrow_leftR));
		batch.draw(assets.arrow_rightR, 426, 40, assets.w(assets.arrow_rightR), assets.h(assets.arrow_rightR));
		switch (activeMenu) {
		case 0: //Food/Light
			drawCooking();
			drawSunMoon();
			break;
		case 1: //Wardrobe/Games
			if (activeItem == ITEM_WARDROBE)
				batch.draw(assets.icon_clothes_openR, 80 + 24, 15, assets.w(assets.icon_clothes_openR), assets.h(assets.icon_clothes_openR));
			else
				batch.draw(assets.icon_clothesR, 80 + 24, 15, assets.w(assets.icon_clothesR), assets.h(assets.icon_clothesR));
			drawGaming();
			break;
		case 2: //Cleaner/Dishwasher
			drawCleaner();
			drawWashingMachine();
			break;
		case 3: //Medicine/Aquarium
			batch.draw(assets.icon_medicineR, 80, 15, assets.w(assets.icon_medicineR), assets.h(assets.icon_medicineR));
			drawAquarium();
			break;
		case 4: //Recorder/Gambling
			drawSoundRecorder();
			batch.draw(assets.icon_lotteryR, 250, 25, assets.w(assets.icon_lotteryR), assets.h(assets.icon_lotteryR));
			break;
		case 5: //Visit/Drums
			batch.draw(assets.icon_visitR, 90, 24, assets.w(assets.icon_visitR), assets.h(assets.icon_visitR));
			drawDrums();
			break;
		}
	}

	/**
	 * The panel scales with alpha[0] around its center while its origin slides from (260, 265) at
	 * alpha 0 to (60, 165) at alpha 1. The backdrop darkens by the same amount, and the marks use
	 * alpha[1], so they appear only after the panel has fully grown.
	 */
	public void drawSettings() {
		batch.setColor(1, 1, 1, alpha[0]);
		batch.draw(assets.blackR, 0, 0, 480, 800);

		batch.setColor(1, 1, 1, 1);
		batch.draw(assets.settingsR, 60 + 200 * (1 - alpha[0]), 165 + 100 * (1 - alpha[0]), assets.w(assets.settingsR) / 2, assets.h(assets.settingsR) / 2, assets.w(assets.settingsR), assets.h(assets.settingsR), alpha[0], alpha[0], 0);

		batch.setColor(1, 1, 1, alpha[1]);
		if (musicOn) batch.draw(assets.shopEquippedR, 325, 493, assets.w(assets.shopEquippedR), assets.h(assets.shopEquippedR));
		else         batch.draw(assets.crossR, 327, 492, assets.w(assets.crossR), assets.h(assets.crossR));
		if (soundOn) batch.draw(assets.shopEquippedR, 325, 374, assets.w(assets.shopEquippedR), assets.h(assets.shopEquippedR));
		else         batch.draw(assets.crossR, 327, 374, assets.w(assets.crossR), assets.h(assets.crossR));
		if (notificationsOn) batch.draw(assets.shopEquippedR, 325, 256, assets.w(assets.shopEquippedR), assets.h(assets.shopEquippedR));
		else         batch.draw(assets.crossR, 327, 255, assets.w(assets.crossR), assets.h(assets.crossR));

		batch.setColor(1, 1, 1, 1);
	}

	public void drawSoundRecorder() {
		soundRecorderState.update(delta);
		soundRecorderState.apply(soundRecorderSkel);
		soundRecorderSkel.updateWorldTransform();
		renderer.draw(batch, soundRecorderSkel);
	}

	/**
	 * Handles paging input as well as drawing, using the x, y and justTouched values set by the
	 * last update. Slots are 94 units apart, centered at x = 99 + 94 * column and y = 204, and
	 * startMovingItem uses the same centers as the point a dragged item returns to.
	 */
	public void drawSubMenu() {
		float tapVolume = 0.4f;
		int i;
		switch(activeItem) {
		case ITEM_WARDROBE:
			batch.draw(assets.shopIconR[5], 45  - (assets.w(assets.shopIconR[5]) / 2) * 0.8f, 165, assets.w(assets.shopIconR[5]) * 0.8f,  assets.h(assets.shopIconR[5]) * 0.8f);
			batch.draw(assets.shopIconR[4],    142.5f - (assets.w(assets.shopIconR[4]) / 2) * 0.8f, 165, assets.w(assets.shopIconR[4]) * 0.8f, assets.h(assets.shopIconR[4]) * 0.8f);
			batch.draw(assets.shopIconR[3], 240    - (assets.w(assets.shopIconR[3]) / 2) * 0.8f, 165, assets.w(assets.shopIconR[3]) * 0.8f, assets.h(assets.shopIconR[3]) * 0.8f);
			batch.draw(assets.shopIconR[1], 337.5f - (assets.w(assets.shopIconR[1]) / 2) * 0.8f, 165, assets.w(assets.shopIconR[1]) * 0.8f, assets.h(assets.shopIconR[1]) * 0.8f);
			batch.draw(assets.shopIconR[2], 435  - (assets.w(assets.shopIconR[2]) / 2) * 0.8f, 165, assets.w(assets.shopIconR[2]) * 0.8f, assets.h(assets.shopIconR[2]) * 0.8f);
			break;
		case ITEM_FOOD: //FOOD
			// The highest filled slot sets the page count: if slot 9 is the last one filled, 9 / 4
			// + 1 gives 3 pages. Slot 0 is never checked, so when only it is filled the page count
			// keeps its earlier value.
			for (i = Cooking.MEALS.length - 1; i > 0; i--)
				if (shop.foodArray[i] > -1) {
					totalFoodRows = (i / 4) + 1;
					break;
				}

			if (shop.foodArray[0] > -1) {
				batch.draw(assets.arrow_leftR, 4, 172, assets.w(assets.arrow_leftR) * 0.8f, assets.h(assets.arrow_leftR) * 0.8f);
				batch.draw(assets.arrow_rightR, 434, 172, assets.w(assets.arrow_rightR) * 0.8f, assets.h(assets.arrow_rightR) * 0.8f);
			}

			// Paging reacts only once slot 4 is filled, that is, only when a second page has
			// content. Both directions wrap, so from the last page "next" goes to page 0.
			if (shop.foodArray[4] > -1 && justTouched) {
				if (itemsNextRect.contains(x, y)) {
					if (soundOn) assets.tapS.play(tapVolume);
					foodRow ++;
					if (foodRow >= totalFoodRows) foodRow = 0;
				} else if (itemsPrevRect.contains(x, y)){
					if (soundOn) assets.tapS.play(tapVolume);
					foodRow --;
					if (foodRow < 0) foodRow = totalFoodRows - 1;
				}
			}

			assets.font.getData().setScale(0.7f);
			// Each page shows slots foodRow * 4 through foodRow * 4 + 3. The bounds check keeps
			// the last page from reading past the MEALS-sized arrays, and empty slots (-1) are
			// skipped, which also leaves their quantity labels out.
			for (i = 0; i < 4; i++)
				if (foodRow * 4 + i < Cooking.MEALS.length)
					if (shop.foodArray[foodRow * 4 + i] > -1) {
						batch.draw(assets.foodR[shop.foodArray[foodRow * 4 + i]], (i * 94) + 99 - (assets.w(assets.foodR[shop.foodArray[foodRow * 4 + i]]) / 2), 204 - (assets.h(assets.foodR[shop.foodArray[foodRow * 4 + i]]) / 2), assets.w(assets.foodR[shop.foodArray[foodRow * 4 + i]]), assets.h(assets.foodR[shop.foodArray[foodRow * 4 + i]]));
						assets.font.draw(batch, Integer.toString(shop.foodQuantity[shop.foodArray[foodRow * 4 + i]]), i * 94 + 30, 185, 200, Align.center, true);
					}
			break;
		case ITEM_MEDICINE: //MEDICINE
			for (i = Shop.MEDICINE_COST.length - 1; i > 0; i--)
				if (shop.medicineArray[i] > -1) {
					totalMedicineRows = (i / 4) + 1;
					break;
				}

			batch.draw(assets.arrow_leftR, 4, 172, assets.w(assets.arrow_leftR) * 0.8f, assets.h(assets.arrow_leftR) * 0.8f);
			batch.draw(assets.arrow_rightR, 434, 172, assets.w(assets.arrow_rightR) * 0.8f, assets.h(assets.arrow_rightR) * 0.8f);

			if (shop.medicineArray[4] > -1 && justTouched) {
				if (itemsNextRect.contains(x, y)) {
					if (soundOn) assets.tapS.play(tapVolume);
					medicineRow ++;
					if (medicineRow >= totalMedicineRows) medicineRow = 0;
				} else if (itemsPrevRect.contains(x, y)){
					if (soundOn) assets.tapS.play(tapVolume);
					medicineRow --;
					if (medicineRow < 0) medicineRow = totalMedicineRows - 1;
				}
			}
			// With nothing in slot 0 a shortcut icon fills the first cell, and update then opens
			// the medicine shop when that column is tapped.
			if (shop.medicineArray[0] == -1)
				batch.draw(assets.shortcut_medicineR, 99 - (assets.w(assets.shortcut_medicineR) / 2), 197 - (assets.h(assets.shortcut_medicineR) / 2),
						assets.w(assets.shortcut_medicineR), assets.h(assets.shortcut_medicineR));

			assets.font.getData().setScale(0.7f);
			for (i = 0; i < 4; i++)
				if (medicineRow * 4 + i < Shop.MEDICINE_COST.length)
					if (shop.medicineArray[medicineRow * 4 + i] > -1) {
						batch.draw(assets.medicineR[shop.medicineArray[medicineRow * 4 + i]], (i * 94) + 99 - (assets.w(assets.medicineR[shop.medicineArray[medicineRow * 4 + i]]) / 2), 204 - (assets.h(assets.medicineR[shop.medicineArray[medicineRow * 4 + i]]) / 2), assets.w(assets.medicineR[shop.medicineArray[medicineRow * 4 + i]]), assets.h(assets.medicineR[shop.medicineArray[medicineRow * 4 + i]]));
						assets.font.draw(batch, Integer.toString(shop.medicineQuantity[shop.medicineArray[medicineRow * 4 + i]]), i * 94 + 30, 185, 200, Align.center, true);
					}
			break;
		case ITEM_GAMES:
			batch.draw(assets.arrow_leftR, 4, 172, assets.w(assets.arrow_leftR) * 0.8f, assets.h(assets.arrow_leftR) * 0.8f);
			batch.draw(assets.arrow_rightR, 434, 172, assets.w(assets.arrow_rightR) * 0.8f, assets.h(assets.arrow_rightR) * 0.8f);

			// Game pages wrap over 0 to 4, five pages of four; with GAMES_MADE = 19 the last page
			// shows three icons.
			if (justTouched) {
				if (itemsNextRect.contains(x, y)) {
					if (soundOn) assets.tapS.play(tapVolume);
					gameRow ++;
					if (gameRow > 4) gameRow = 0;
				} else if (itemsPrevRect.contains(x, y)){
					if (soundOn) assets.tapS.play(tapVolume);
					gameRow --;
					if (gameRow < 0) gameRow = 4;
				}
			}

			for (i = 0; i < 4; i++)
				if (gameRow * 4 + i < GAMES_MADE)
					batch.draw(assets.iconGameR[gameRow * 4 + i], i * 94 + 99 - (assets.w(assets.iconGameR[gameRow * 4 + i]) / 2), 204 - (assets.h(assets.iconGameR[gameRow * 4 + i]) / 2), assets.w(assets.iconGameR[gameRow * 4 + i]), assets.h(assets.iconGameR[gameRow * 4 + i]));
			break;
		}
	}

	/**
	 * Only the skeleton that is drawn has its animation advanced, so the hidden one stays paused
	 * until the light changes.
	 */
	public void drawSunMoon() {
		if (lightOn) {
			sunState.update(delta);
			sunState.apply(sunSkel);
			sunSkel.updateWorldTransform();
			renderer.draw(batch, sunSkel);
		} else {
			moonState.update(delta);
			moonState.apply(moonSkel);
			moonSkel.updateWorldTransform();
			renderer.draw(batch, moonSkel);
		}
	}

	/**
	 * The washer's position is set again on every draw, so the values given in initiate are
	 * overridden here.
	 */
	public void drawWashingMachine() {
		washerSkel.setX(330);
		washerSkel.setY(20);
		washerState.update(delta);
		washerState.apply(washerSkel);
		washerSkel.updateWorldTransform();
		renderer.draw(batch, washerSkel);
	}

	/**
	 * colorID means the item ID for most categories and the color for SHOP_COLOR, where
	 * shop.colorID supplies the item being painted. Choosing what is already worn takes it off: -1
	 * for clothing, -2 for furniture.
	 */
	public void equipItem(int colorID, int category) {
		int index;
		switch(category) {
		case Shop.SHOP_EYES:
			pupils = colorID;
			break;
		case Shop.SHOP_BODY:
			body = colorID;
			break;
		case Shop.SHOP_HAT:
			if (hat == colorID) hat = -1; else { hat = colorID; hatColor = -1; }
			break;
		case Shop.SHOP_GLASSES:
			if (glasses == colorID) glasses = -1; else { glasses = colorID; glassesColor = -1; }
			break;
		case Shop.SHOP_SHIRT:
			if (shirt == colorID) shirt = -1; else { shirt = colorID; shirtColor = -1; }
			break;
		case Shop.SHOP_INTERIOR: //Floors, walls and furniture
			// One interior ID may be tried against every table. Only the table that contains it
			// yields an index above -1, so only that part of the room changes.
			index = getIndex(colorID, FLOOR_INDEX);
			if (index > -1) { floor = index; assets.loadFloor(floor); }
			index = getIndex(colorID, WALL_INDEX);
			if (index > -1) { wall = index; assets.loadWall(wall); }
			index = getIndex(colorID, FURNITURE_CEILING_INDEX);
			// Choosing the same ceiling or floor piece again sets it to -2. Clothing uses -1 for
			// "none", so the two sentinels differ.
			if (index > -1) { furniture.ceiling = (furniture.ceiling == index) ? -2 : index; }
			index = getIndex(colorID, FURNITURE_FLOOR_INDEX);
			if (index > -1) { furniture.floor = (furniture.floor == index) ? -2 : index; }
			index = getIndex(colorID, FURNITURE_CARPET_INDEX);
			if (index > -1) {
				if (furniture.carpet == index) furniture.carpet = -2;
				else { furniture.carpet = index; furniture.carpetColor = -1; }
			}
			break;
		case Shop.SHOP_COLOR: //Paints the item
			switch(shop.prevCat) {
			case Shop.SHOP_HAT:
				if (hat == shop.colorID && hatColor == colorID) hat = -1; else {
					hat = shop.colorID;
					hatColor = colorID;
				}
				break;
			case Shop.SHOP_GLASSES:
				if (glasses == shop.colorID && glassesColor == colorID) glasses = -1; else {
					glasses = shop.colorID;
					glassesColor = colorID;
				}
				break;
			case Shop.SHOP_SHIRT:
				if (shirt == shop.colorID && shirtColor == colorID) shirt = -1; else {
					shirt = shop.colorID;
					shirtColor = colorID;
				}
				break;
			case Shop.SHOP_INTERIOR:
				// A carpet is taken off only when both the piece and the color already match;
				// picking a new color for the same carpet repaints it instead.
				if (furniture.carpet == getIndex(shop.colorID, FURNITURE_CARPET_INDEX) && furniture.carpetColor == colorID) furniture.carpet = -2; else {
					furniture.carpet = getIndex(shop.colorID, FURNITURE_CARPET_INDEX);
					furniture.carpetColor = colorID;
				}
				break;
			}
			break;
		}
	}

	// Loop through the array of items
	public int getIndex(int colorID, int[] array) {
		// Linear search that returns the position of the first element equal to colorID, or -1
		// when there is none; an empty array always gives -1.
		for (int i = 0; i < array.length; i++)
			if (array[i] == colorID)
				return i;
		return -1;
	}

	// Read a region of the screen into a pixmap
	public Pixmap getScreenshot(int x, int y, int w, int h, boolean flipY) {
		// Pack alignment 1 makes glReadPixels write rows of exactly w * 4 bytes with no padding,
		// which the row copy below assumes.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		pixmap.setBlending(Pixmap.Blending.SourceOver);
		ByteBuffer pixels = pixmap.getPixels();
		// OpenGL returns rows bottom-up, because its origin is the lower-left corner.
		Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
		final byte[] lines = new byte[w * h * 4];
		// Copies rows in reverse order so the image is top-down. For h = 360, output row 0 comes
		// from byte offset 359 * bytesPerLine. The buffer is then cleared and refilled from lines.
		if (flipY) {
			final int bytesPerLine = w * 4;
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * bytesPerLine);
				pixels.get(lines, i * bytesPerLine, bytesPerLine);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		} else {
			((Buffer) pixels).clear();
			pixels.get(lines);
		}
		return pixmap;
	}

	/**
	 * Skeleton positions are in the 480x800 UI coordinates used when draw renders the bottom menu.
	 * Every AnimationState starts a track-0 animation here, so the draw helpers always have
	 * something to apply; the washer alone starts on a non-looping "idle".
	 */
	public void initiate() {
		moonSkel = new Skeleton(assets.moonData);
		moonSkel.setX(326);
		moonSkel.setY(19);
		moonState = new AnimationState(new AnimationStateData(assets.moonData));
		moonState.setAnimation(0, "animation", true);

		sunSkel   = new Skeleton(assets.sunData);
		sunSkel.setX(325);
		sunSkel.setY(10);
		sunState  = new AnimationState(new AnimationStateData(assets.sunData));
		sunState.setAnimation(0, "animation", true);

		washerSkel = new Skeleton(assets.washerData);
		washerSkel.setSkin("Idle");
		washerSkel.setSlotsToSetupPose();
		washerSkel.setX(325);
		washerSkel.setY(10);
		washerState  = new AnimationState(new AnimationStateData(assets.washerData));
		washerState.setAnimation(0, "idle", false);

		soundRecorderSkel = new Skeleton(assets.soundRecorderData);
		soundRecorderSkel.setX(150);
		soundRecorderSkel.setY(70);
		soundRecorderState = new AnimationState(new AnimationStateData(assets.soundRecorderData));
		soundRecorderState.setAnimation(0, "idle", true);

		aquariumSkel = new Skeleton(assets.aquariumData);
		aquariumSkel.setX(320);
		aquariumSkel.setY(68);
		aquariumState = new AnimationState(new AnimationStateData(assets.aquariumData));
		aquariumState.setAnimation(0, "animation", true);

		drumsSkel = new Skeleton(assets.drumsData);
		drumsSkel.setX(320);
		drumsSkel.setY(60);
		drumsState = new AnimationState(new AnimationStateData(assets.drumsData));
		drumsState.setAnimation(0, "animation", true);

		cookingSkel = new Skeleton(assets.cookingData);
		cookingSkel.setX(155);
		cookingSkel.setY(68);
		cookingState = new AnimationState(new AnimationStateData(assets.cookingData));
		cookingState.setAnimation(0, "animation", true);

		gamingSkel = new Skeleton(assets.gamingData);
		gamingSkel.setX(315);
		gamingSkel.setY(68);
		gamingState = new AnimationState(new AnimationStateData(assets.gamingData));
		gamingState.setAnimation(0, "button_pressed", true);

		matchGame      = new MatchGame(this);
		jumpGame       = new JumpGame(this);
		footballGame   = new FootballGame(this);
		fruitGame      = new FruitGame(this);
		blockGame      = new BlockGame(this);
		danceGame      = new DanceGame(this);
		bugGame        = new BugGame(this);
		trampolineGame = new TrampolineGame(this);
		copterGame     = new CopterGame(this);
		tileGame       = new TileGame(this);
		arrowGame      = new ArrowGame(this);
		splitGame      = new SplitGame(this);
		umbrella       = new Umbrella(this);
		ninjaGame      = new NinjaGame(this);
		lineGame       = new LineGame(this);
		perfectionGame = new PerfectionGame(this);
		froggerGame    = new FroggerGame(this);
		timber         = new Timber(this);
		planetGame     = new GamePlanets(this);
	}

	// Load a mini-game
	public void loadGame(int ID) {
		// The room floor and wall are replaced with index -1 for the game's duration;
		// disposeMiniGame reloads them from floor and wall.
		assets.loadFloor(-1);
		assets.loadWall(-1);

		assets.loadInstructions(ID); // Load the tutorial for the game.

		miniGame = true;
		// IDs 0 to 5 choose an orientation, and the rest keep the current one. Each branch loads
		// assets and music, then calls reset before setting active, so updateMiniGames never sees
		// a game in its old state. An ID outside 0 to 18 sets miniGame and activates no game.
		if (ID == 0) {
			setOrientation(false);
			assets.loadArrowGame(true);
			assets.loadMusic(Game.MUSIC_ARCHER);
			arrowGame.reset();
			arrowGame.active = true;
		} else if (ID == 1) {
			setOrientation(false);
			assets.loadSplitGame(true);
			assets.loadMusic(Game.MUSIC_FROGGER);
			splitGame.reset();
			splitGame.active = true;
		} else if (ID == 2) {
			setOrientation(true);
			assets.loadNinjaGame(true);
			assets.loadMusic(Game.MUSIC_WALL);
			ninjaGame.reset();
			ninjaGame.active = true;
		} else if (ID == 3) {
			setOrientation(false);
			assets.loadLineGame(true);
			assets.loadMusic(Game.MUSIC_LINE);
			lineGame.reset();
			lineGame.active = true;
		} else if (ID == 4) {
			setOrientation(true);
			assets.loadPerfectionGame(true);
			assets.loadMusic(Game.MUSIC_ARCHER);
			perfectionGame.reset();
			perfectionGame.active = true;
		} else if (ID == 5) {
			setOrientation(true);
			assets.loadFroggerGame(true);
			assets.loadMusic(Game.MUSIC_FROGGER);
			froggerGame.reset();
			froggerGame.active = true;
		} else if (ID == 6) {
			assets.loadTrampolineGame(true);
			assets.loadMusic(Game.MUSIC_FOOTBALL);
			trampolineGame.reset();
			trampolineGame.active = true;
		} else if (ID == 7) {
			assets.loadCopterGame(true);
			assets.loadMusic(Game.MUSIC_BLOCK);
			copterGame.reset();
			copterGame.active = true;
		} else if (ID == 8) {
			assets.loadMatchGame(true);
			assets.loadMusic(Game.MUSIC_BUG);
			matchGame.reset();
			matchGame.active = true;
		} else if (ID == 9) {
			assets.loadTileGame(true);
			assets.loadMusic(Game.MUSIC_DANCE);
			tileGame.reset();
			tileGame.active = true;
		} else if (ID == 10) {
			assets.loadBlockGame(true);
			assets.loadMusic(Game.MUSIC_BLOCK);
			blockGame.reset();
			blockGame.active = true;
		} else if (ID == 11) {
			assets.loadDanceGame(true);
			assets.loadMusic(Game.MUSIC_DANCE);
			danceGame.reset();
			danceGame.active = true;
		} else if (ID == 12) {
			assets.loadFruitGame(true);
			assets.loadMusic(Game.MUSIC_FOOTBALL);
			fruitGame.reset();
			fruitGame.active = true;
		} else if (ID == 13) {
			assets.loadFootballGame(true);
			assets.loadMusic(Game.MUSIC_FOOTBALL);
			footballGame.reset();
			footballGame.active = true;
		} else if (ID == 14) {
			assets.loadBugGame(true);
			assets.loadMusic(Game.MUSIC_BUG);
			bugGame.reset();
			bugGame.active = true;
		} else if (ID == 15) {
			assets.loadJumpGame(true);
			assets.loadMusic(Game.MUSIC_BUG);
			jumpGame.reset();
			jumpGame.active = true;
		} else if (ID == 16) {
			// Load Timber
			assets.loadTimber(true); //Load Assets
			assets.loadMusic(Game.MUSIC_TIMBER); //Load Music
			timber.reset();
			timber.active = true;
		} else if (ID == 17) {
			assets.loadUmbrella(true);
			assets.loadMusic(Game.MUSIC_FOOTBALL);
			umbrella.reset();
			umbrella.active = true;
		} else if (ID == 18) {
			assets.loadPlanetGame(true);
			assets.loadMusic(Game.MUSIC_BLOCK);
			planetGame.reset();
			planetGame.active = true;
		}
	}

	/**
	 * Only the panel's target is raised here. setAlpha raises the marks' target once the panel
	 * reaches full size.
	 */
	public void loadSettings() {
		assets.loadSettings(true);
		settings = true;
		targetAlpha[SETTINGS_SCALE] = 1;
	}

	// Drag item and feed moy
	public void moveFood() {
		// While the finger is down the item follows the touch. On release it is consumed only if
		// it lies in mouthCircle and the matching bar is below 1. In every release case movingItem
		// goes back to -1, so an item that is not consumed stays drawn and glides home in the else
		// branch.
		if (movingItem > -1) {
			if (Gdx.input.isTouched()) {
				item.x = x;
				item.y = y;
			} else {
				if (mouthCircle.contains(item.x, item.y)) {
					if (movingFood) {
						if (bars.hunger < 1) {
							drawItem = false;
							bars.modifyHunger(movingValue);
							shop.foodQuantity[movingItem] --;
							// Drink IDs listed in DRINK_INDEXES get a short yawn-shaped mouth and
							// the slurp sound. Other food gets crumbs and a longer happy mouth.
							if (getIndex(movingItem, DRINK_INDEXES) > -1) {
								if (soundOn) assets.slurpS.play(0.6f);
								moy.openMouth(1, 0.7f, Moy.MOUTH_YAWN);
							} else {
								if (soundOn) assets.eatingS.play();
								moy.createCrumbles();
								moy.openMouth(7, 1f, Moy.MOUTH_HAPPY);
							}
						}
					} else { // Medicine
						if (bars.health < 1) {
							drawItem = false;
							if (soundOn) assets.medicineS.play();
							bars.modifyHealth(movingValue);
							shop.medicineQuantity[movingItem] --;
						}
					}
				}
				movingItem = -1;
			}
		} else
			if (item.dst(item_origin) > 1f){
				float diffX = item_origin.x - item.x;
				float diffY = item_origin.y - item.y;
				float norm = (float) Math.sqrt(diffX * diffX + diffY * diffY);
				diffX = diffX / norm;
				diffY = diffY / norm;
				if (item.dst(item_origin) < 15) {
					item.x += (delta * diffX * 600) / 12;
					item.y += (delta * diffY * 600) / 12;
				} else {
					item.x += delta * diffX * 600;
					item.y += delta * diffY * 600;
				}
				if (item.dst(item_origin) <= 1f)
					drawItem = false;
			}
	}

	/**
	 * Hides the shirt and opens the washer. Setting dishwasherActive makes update call
	 * updateDishwasher instead of updateMenu on later frames.
	 */
	public void prepareDishwasher() {
		dishwasherActive = true;
		moy.shirtTargetAlpha = 0;
		washerSkel.setSkin("Open");
		washerSkel.setSlotsToSetupPose();
	}

	/**
	 * Zoom back to 1 after setAgeZoom, so UI positions match the touch coordinates, which assume
	 * no zoom.
	 */
	public void resetCamera() {
		cam.zoom = 1;
		cam.update();
		batch.setProjectionMatrix(cam.combined);
	}

	/**
	 * Mirrors the constructor's keys. The stored showRateApp is true only when showRateApp is true
	 * and likedFacebook is false. The children then save their own state.
	 */
	public void saveData() {
		prefs.putInteger("furniture_ceiling", furniture.ceiling);
		prefs.putInteger("furniture_floor", furniture.floor);
		prefs.putInteger("furniture_carpet", furniture.carpet);
		prefs.putInteger("carpetColor", furniture.carpetColor);

		prefs.putBoolean("dirty", moy.dirty);
		prefs.putBoolean("screenDirty", dirtyScreen.dirty);
		prefs.putInteger("coins", coins);
		prefs.putInteger("body", body);
		prefs.putBoolean("likedFacebook", likedFacebook);
		prefs.putBoolean("giftAvailable", visit.giftAvailable);
		if (!showRateApp || likedFacebook) prefs.putBoolean("showRateApp", false);
		else if (!likedFacebook) prefs.putBoolean("showRateApp", true);
		prefs.putBoolean("soundOn", soundOn);
		prefs.putBoolean("musicOn", musicOn);
		prefs.putBoolean("notificationsOn", notificationsOn);
		prefs.putBoolean("lightOn", lightOn);
		prefs.putInteger("glasses", glasses);
		prefs.putInteger("glassesColor", glassesColor);

		prefs.putInteger("hat", hat);
		prefs.putInteger("hatColor", hatColor);
		prefs.putInteger("pupils", pupils);
		prefs.putInteger("shirt", shirt);
		prefs.putInteger("shirtColor", shirtColor);
		prefs.putInteger("floor", floor);
		prefs.putInteger("wall", wall);
		prefs.putInteger("age", age);

		aquarium.save();
		shop.save();
		bars.save();
	}

	/**
	 * Younger pets get a larger zoom value, which makes the pet appear smaller. An unknown age
	 * leaves the zoom as it was but still refreshes the matrix.
	 */
	public void setAgeZoom(int ageID) {
		switch(ageID) {
		case AGE_BABY: cam.zoom = 1.6f; break;
		case AGE_TEEN: cam.zoom = 1.45f; break;
		case AGE_ADULT: cam.zoom = 1.35f; break;
		case AGE_OLD:  cam.zoom = 1.20f; break;
		}

		cam.update();
		batch.setProjectionMatrix(cam.combined);
	}

	/**
	 * Chains the overlay fades. When the panel reaches 1, the marks start fading in. When the
	 * marks reach 0, the panel starts shrinking. When the panel reaches 0, settings is cleared,
	 * which stops drawSettings and updateSettings. Values are clamped to the target so they never
	 * overshoot.
	 */
	public void setAlpha() {
		for (int i = 0; i < alpha.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == SETTINGS_TEXT) targetAlpha[SETTINGS_SCALE] = 0;
					if (i == SETTINGS_SCALE) settings = false;
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) { alpha[i] = targetAlpha[i]; if (i == SETTINGS_SCALE) targetAlpha[SETTINGS_TEXT] = 1; }
			}
		}
	}

	public void setName(boolean isChanging) {
		prefs.putString("name", "Alice");
		prefs.flush();
	}

	/**
	 * Rebuilds the batch projection for a 480x800 portrait or an 800x480 landscape view and tells
	 * the platform layer to rotate the screen.
	 */
	public void setOrientation(boolean portrait) {
		if (portrait)
			batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		else
			batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		communicator.setOrientation(portrait);
	}

	// Show Interstitial Ad to user
	public boolean showInterstitial() {
		// Shows an interstitial only once adTimer has dropped below zero, then restarts it at
		// ADS_CD. This method only reads and resets the timer.
		if (adTimer < 0f) { communicator.showInterstitial();  adTimer = ADS_CD; return true; }
		return false;
	}

	// Make the washing machine wash clothes
	public void startDishwasher() {
		// Queues three plays of the wash animation followed by idle, all on track 0;
		// updateDishwasher waits until idle is current with nothing queued after it.
		washerSkel.setSkin("Anim_skin");
		washerSkel.setSlotsToSetupPose();
		washerState.addAnimation(0, "animation", false, 0);
		washerState.addAnimation(0, "animation", false, 0);
		washerState.addAnimation(0, "animation", false, 0);
		washerState.addAnimation(0, "idle", false, 0);
		if (soundOn) assets.washing_machineS.play();		
	}

	// Save screenshot
	public void takeSS() {
		// The capture rectangle (100, 250, 280x360) is in 480x800 virtual units and is scaled to
		// device pixels. On a 1080x1800 screen the scale is 2.25, giving (225, 563, 630x810) after
		// rounding. A failed write is caught, so compress is then skipped, while the pixmap is
		// still disposed and takingPic still cleared.
		FileHandle file = Gdx.files.external("moy3_pet/moy3_hd.png");
		float scaleWidth = Gdx.graphics.getWidth() / 480f;
		float scaleHeight = Gdx.graphics.getHeight() / 800f;
		Pixmap shot = getScreenshot(MathUtils.round(100 * scaleWidth), MathUtils.round(250 * scaleHeight), MathUtils.round(280 * scaleWidth), MathUtils.round(360 * scaleHeight), true); //Taking the screenshot

		try { PixmapIO.writePNG(file, shot); communicator.compress(); } catch (GdxRuntimeException e) {}
		shot.dispose();
		takingPic = false;
	}

	/**
	 * Bars and the aquarium advance every frame whichever screen is showing, before any branch is
	 * chosen.
	 */
	public void update(float delta) {
		this.delta = delta;
		bars.update(delta);
		aquarium.simulateTime(delta);

		if (shop.iapClothes.shirtPurchased > -1)
			shop.iapClothes.checkForPurchasedShirt();

		// Maps device pixels to the 480x800 virtual screen and flips y so it grows upward. On a
		// 1080-wide screen, a touch at pixel x 540 becomes x = 240.
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();

		justTouched = Gdx.input.justTouched();

		if (shop.boughtCoins) shop.checkForCoinPurchase();

		// Iterates backwards so that removeIndex does not shift an unvisited coin into the index
		// just checked.
		for (int i = flyingCoins.size -1; i >= 0; i--) { // Flying coins
			FlyingCoin flyingCoin = (FlyingCoin) flyingCoins.get(i);
			flyingCoin.update(delta);
			if (!flyingCoin.active)
				flyingCoins.removeIndex(i);
		}

		// Polls the platform once per second instead of every frame; draw helpers read the cached
		// videoAdReady.
		checkVideoAdT -= delta;
		if (checkVideoAdT < 0) {
			videoAdReady = communicator.isVideoAdReady();
			checkVideoAdT = 1;
		}

		// Pays out one second after a completed ad is reported; the check below then marks the
		// view as rewarded so it is not counted again.
		if (rewardUserT > 0) {
			rewardUserT -= delta;
			if (rewardUserT <= 0) rewardUserForVideoAd();
		}
		if (communicator.completedAdView()) {
			rewardUserT = 1;
			communicator.wasRewardedForAdView();
		}

		// The branches are exclusive in priority order. During the 0.1 s recording countdown no
		// other input is handled, and the egg blocks the mini-games, shop and room until it
		// hatches.
		if (recordAudioT > 0) {
			recordAudioT -= delta;
			if (recordAudioT <= 0) recordAudio();
		} else if (moy.egg) {
			moy.update(delta);
			if (justTouched) {
				if (moyRect.contains(x, y))
					moy.hatch();
			}
		} else if (miniGame)
			updateMiniGames();
		else if (shop.active)
			shop.update(delta);
		else {
			if (Gdx.app.getType() == Application.ApplicationType.Desktop && justTouched)
				System.out.println( "x: " + x + " y: " + y);

			setAlpha();
			if (delay >= 0) delay -= delta;
			updateCoin();

			if (settings)
				updateSettings();
			else {
				// In the dark the energy bar gains delta / 20, which is 0.05 per second. Any tap
				// turns the light on, and the return keeps that same tap from also reaching a menu
				// button.
				if (!lightOn) {
					bars.modifyEnergy(delta/20);
					if (justTouched) {
						lightOn = true;
						if (soundOn) assets.sunS.play();
						return;
					}
				}

				moy.update(delta);
				// A drag over the pet moving more than 4 pixels per frame on either axis sets
				// lidT.
				if (Gdx.input.isTouched() && moyRect.contains(x, y) && (Gdx.input.getDeltaX() > 4 || Gdx.input.getDeltaY() > 4)) {
					moy.lidT = 0.22f;
				}

				if (cleaningScreen) {
					dirtyScreen.update(delta);
					if (justTouched)
						if (y < 150) { cleaningScreen = false;  assets.vacuumS.stop(); }
				} else
					if (dishwasherActive)
						updateDishwasher();
					else {
						updateMenu();
						moveFood();
						if (justTouched) {
							if (rightArrowRect.contains(x, y)) {
								// activeMenu cycles over 0 to 5 in both directions, and each step
								// also selects that menu's left item so the matching submenu
								// appears.
								activeMenu ++;
								if (soundOn) assets.tapS.play(0.4f);
								if (activeMenu == 1) activeItem = ITEM_WARDROBE; else
									if (activeMenu == 2) activeItem = ITEM_CLEANER; else
										if (activeMenu == 3) activeItem = ITEM_MEDICINE; else
											if (activeMenu == 4) activeItem = ITEM_RECORDER; else
												if (activeMenu == 5) activeItem = 10; else
													if (activeMenu > 5) { activeMenu = 0; activeItem = ITEM_FOOD; }
							} else if (leftArrowRect.contains(x, y)) {
								activeMenu --;
								if (soundOn) assets.tapS.play(0.4f);
								if (activeMenu == 0) activeItem = ITEM_FOOD; else
									if (activeMenu == 1) activeItem = ITEM_WARDROBE; else
										if (activeMenu == 2) activeItem = ITEM_CLEANER; else
											if (activeMenu == 3) activeItem = ITEM_MEDICINE; else
												if (activeMenu == 4) activeItem = ITEM_RECORDER; else
													if (activeMenu < 0) { activeMenu = 5; activeItem = 10; }
							} else if (cameraCirc.contains(x, y))
								takingPic = true;
							else if (walletCirc.contains(x, y))
								shop.loadShop(Shop.SHOP_MAIN);
							else if (settingsCirc.contains(x, y))
								loadSettings();
							else if (videoAdReady && videoAdCirc.contains(x, y))
								communicator.showVideoAd();
							else if (rateCirc.contains(x, y)) {
								communicator.openURL("market://details?id=com.briladex.pet3");
								showRateApp = false;
							} else if (y > 150 && y <= 260 && activeItem == ITEM_WARDROBE)
								shop.loadShop(SHORTCUTS[MathUtils.floor(x / 96f)]);
							else if (submenuArea.contains(x, y)) { // Touching the submenu area
								// Columns are 95 wide from x = 50. For example, x = 300 gives (250
								// / 95) = 2. The clamp handles the right edge: x = 430 would give
								// 4, which becomes 3.
								int column = (int) ((x - 50) / 95);
								if (column > 3) column = 3;
								switch(activeItem) {
								case ITEM_FOOD:
									if (!moy.jumping) {
										int foodID = column + foodRow * 4;
										if (foodID < Cooking.MEALS.length)
											if (shop.foodArray[foodID] > -1)
												if (shop.getQuantity(shop.foodArray, shop.foodQuantity, foodID) > 0) {
													// Returning after startMovingItem ends the frame, so
													// moveFood does not run on the tap that picked the
													// item up.
													startMovingItem(column, foodID, true);
													return;
												}
									}
									break;
								case ITEM_MEDICINE:
									if (!moy.jumping) {
										// The shop opens on the empty-slot shortcut, and the rest
										// of the case still runs; with slot 0 empty it does not
										// start a drag.
										if (shop.medicineArray[0] == -1 && column == 0)
											shop.loadShop(Shop.SHOP_MEDICINE);
										int medID = column + medicineRow * 4;
										if (medID < Shop.MEDICINE_COST.length)
											if (shop.medicineArray[medID] > -1)
												if (shop.getQuantity(shop.medicineArray, shop.medicineQuantity, medID) > 0) {
													startMovingItem(column, medID, false);
													return;
												}
									}
									break;
								case ITEM_GAMES:
									column = column + (gameRow * 4);
									if (column < GAMES_MADE)
										loadGame(column);
									break;
								}
							} else if (moyRect.contains(x, y))
								moy.tapMoy();
						}
					}
			}
		}
	}

	/**
	 * Advances the coin frame every 0.08 s and wraps after frame 9, so a full spin takes 0.8 s.
	 * coinT is set to 0 rather than reduced by the cooldown, so any leftover time is dropped.
	 */
	public void updateCoin() {
		coinT += delta;
		if (coinT >= COIN_CD) {
			coinT = 0;
			coinFrame ++;
			if (coinFrame > 9) coinFrame = 0;
		}
	}

	public void updateDishwasher() {
		// The idle animation is also current before washing starts, so the skin name is what tells
		// a finished wash apart from a machine that never ran, and the queued cycles must be done.
		if (washerSkel.getSkin().getName().equals("Anim_skin")) { // Clothes washed
			if (washerState.getCurrent(0).getAnimation().getName().equals("idle") && washerState.getCurrent(0).getNext() == null) {
				// Restores the shirt and reports the wash. Switching the skin back to Idle means
				// this block cannot run again until startDishwasher sets the animated skin once
				// more.
				moy.shirtTargetAlpha = 1;
				moy.washedClothes();
				washerSkel.setSkin("Idle");
				washerSkel.setSlotsToSetupPose();
				if (soundOn) assets.washingReadyS.play(0.5f);
			}
		}
	}

	// Menu icon and submenu items interaction
	public void updateMenu() {
		// Only justTouched frames act. menuLeftRect and menuRightRect cover the two icons that
		// drawMainMenu draws for the current activeMenu.
		if (justTouched)
			switch (activeMenu) {
			case 0:  // FOOD/LIGHT
				if (menuLeftRect.contains(x, y)) { cooking.loadCooking(); activeItem = ITEM_FOOD; } else
					if (menuRightRect.contains(x, y)) { lightOn = false; if (soundOn) assets.moonS.play(); }
				break;
			case 1:  // WARDROBE/GAMES
				if (menuLeftRect.contains(x, y)) activeItem = ITEM_WARDROBE; else
					if (menuRightRect.contains(x, y)) activeItem = ITEM_GAMES;
				break;
			case 2:  // CLEANER/DISHWASHER
				if (menuLeftRect.contains(x, y))
					if (dirtyScreen.dirty) {
						cleaningScreen = true;
						if (soundOn) assets.vacuumS.loop();
						communicator.showToast("在脏污处滑动来清洁脏污");//Slide where dirty for it to clean
					} else
						communicator.showToast("已经很干净了!");//Already nice and clean
				else
					if (menuRightRect.contains(x, y))
						prepareDishwasher();
				break;
			case 3: // MEDICINE
				if (menuLeftRect.contains(x, y)) { activeItem = ITEM_MEDICINE; shop.loadShop(Shop.SHOP_MEDICINE); } if (menuRightRect.contains(x, y)) aquarium.loadAquarium();
				break;
			case 4: // SOUND RECORDER
				// Music is muted first, and the recording then starts from update after 0.1 s. The
				// recordAudioT check stops a second tap from restarting the countdown. Both
				// outcomes of recordAudio set the music volume back to 0.4.
				if (menuLeftRect.contains(x, y) && recordAudioT <= 0) { recordAudioT = 0.1f; assets.activeMusic.setVolume(0); game.MUSIC_VOLUME = 0; } if (menuRightRect.contains(x, y)) gambling.loadGambling();
				break;
			case 5: // VISIT/DRUMS
				if (menuLeftRect.contains(x, y)) visit.loadVisit();
				if (menuRightRect.contains(x, y)) drums.loadDrums();
				break;
			}
	}

	/**
	 * Taps count only once the panel is fully open (alpha exactly 1), so buttons cannot be hit
	 * mid-animation. Closing lowers only the marks' target, and setAlpha takes it from there.
	 */
	public void updateSettings() {
		if (justTouched)
			if (alpha[SETTINGS_SCALE] == 1) {
				if (closeSettingsCirc.contains(x, y))
					targetAlpha[SETTINGS_TEXT] = 0;
				else {
					if (musicCirc.contains(x, y)) musicOn = (musicOn) ? false : true;
					if (soundCirc.contains(x, y)) soundOn = (soundOn) ? false : true;
					if (notificationsCirc.contains(x, y)) notificationsOn = (notificationsOn) ? false : true;
				}
			}
	}

	private void drawAquarium() {
		// AQUARIUM
		aquariumState.update(delta);
		aquariumState.apply(aquariumSkel);
		aquariumSkel.updateWorldTransform();
		renderer.draw(batch, aquariumSkel);
	}

	/**
	 * While cleaning, the icon pulses between 0.9 and 1.1 scale at 200 degrees per second. While
	 * the screen is dirty but not being cleaned, it wobbles by up to 10 degrees at 500 degrees per
	 * second; when clean, the phase goes to 0 so it rests upright.
	 */
	private void drawCleaner() {
		if (cleaningScreen) {
			cleanerDeg += delta * 200;
			float scale = 1 + (MathUtils.sinDeg(cleanerDeg) * 0.1f);
			batch.draw(assets.icon_cleaner_activeR, 90, 16, assets.w(assets.icon_cleaner_activeR) / 2, assets.h(assets.icon_cleaner_activeR) / 2, 
					assets.w(assets.icon_cleaner_activeR), assets.h(assets.icon_cleaner_activeR), scale, scale, 0);
		} else {
			if (dirtyScreen.dirty) cleanerDeg += delta * 500; else cleanerDeg = 0;
			batch.draw(assets.icon_cleanerR, 90, 16, assets.w(assets.icon_cleanerR) / 2, assets.h(assets.icon_cleanerR) / 2, assets.w(assets.icon_cleanerR), assets.h(assets.icon_cleanerR), 1, 1, MathUtils.sinDeg(cleanerDeg) * 10);
		}
	}

	private void drawCooking() {
		// COOKING
		cookingState.update(delta);
		cookingState.apply(cookingSkel);
		cookingSkel.updateWorldTransform();
		renderer.draw(batch, cookingSkel);
	}

	private void drawDrums() {
		drumsState.update(delta);
		drumsState.apply(drumsSkel);
		drumsSkel.updateWorldTransform();
		renderer.draw(batch, drumsSkel);
	}

	private void drawGaming() {
		// GAMING
		gamingState.update(delta);
		gamingState.apply(gamingSkel);
		gamingSkel.updateWorldTransform();
		renderer.draw(batch, gamingSkel);
	}

	/**
	 * Antenna swing is plus or minus 10 degrees around 20 degrees at 250 degrees per second. Glow
	 * alpha counts down from 1 to 0 each second and restarts, so the glow grows (scale 1 - alpha)
	 * and drifts up as it fades.
	 */
	private void drawTV() {
		float tvX = 393, tvY = 650;
		antennaDeg += delta * 250;
		float rotation = MathUtils.sinDeg(antennaDeg) * 10;
		antennaGlowA -= delta;
		if (antennaGlowA < 0) antennaGlowA = 1;

		if (!videoAdReady)
			batch.draw(assets.tvNotReadyR, tvX, tvY, assets.w(assets.tvNotReadyR), assets.h(assets.tvNotReadyR));
		else {
			// Antenna
			batch.draw(assets.antennaR, tvX + 38, tvY + 59, assets.w(assets.antennaR) / 2, 0, assets.w(assets.antennaR), assets.h(assets.antennaR), 1, 1, 20 + rotation);
			batch.draw(assets.antennaR, tvX + 49, tvY + 58, assets.w(assets.antennaR) / 2, 0, assets.w(assets.antennaR), assets.h(assets.antennaR), 1, 1, -20 - rotation);
			// Antenna glow effect
			batch.setColor(1, 1, 1, antennaGlowA);
			batch.draw(assets.antennaGlowR, 7 + tvX + (antennaGlowA * 10), 93 + tvY - (antennaGlowA * 30), assets.w(assets.antennaGlowR) / 2, assets.h(assets.antennaGlowR) / 2, assets.w(assets.antennaGlowR), assets.h(assets.antennaGlowR), 1 - antennaGlowA, 1 - antennaGlowA, 20);
			batch.draw(assets.antennaGlowR, 50 + tvX - (antennaGlowA * 10), 93 + tvY - (antennaGlowA * 30), assets.w(assets.antennaGlowR) / 2, assets.h(assets.antennaGlowR) / 2, assets.w(assets.antennaGlowR), assets.h(assets.antennaGlowR), 1 - antennaGlowA, 1 - antennaGlowA, -20);
			batch.setColor(1, 1, 1, 1);
			// TV
			batch.draw(assets.tvReadyR, tvX, tvY, assets.w(assets.tvReadyR) / 2, assets.h(assets.tvReadyR) / 2, assets.w(assets.tvReadyR), assets.h(assets.tvReadyR), 1 + (rotation * 0.007f), 1, 0);
		}
	}

	// Record sound
	private void recordAudio() {
		// 176400 mono samples at 44100 Hz is four seconds of recording. Keeping every other sample
		// leaves 88200, which plays in two seconds at the same rate.
		short[] data = new short[44100 * 2 * 2];
		short[] sampledData = new short[44100 * 2];

		// Constructor throws errors, if the sound recorder doesn't exist on the device.
		try {
			// Device creation runs on the calling thread, so an unsupported recorder lands in the
			// catch below before any thread starts. The blocking read and playback then run on a
			// new thread.
			final AudioRecorder recorder = Gdx.audio.newAudioRecorder(44100, true);
			final AudioDevice player = Gdx.audio.newAudioDevice(44100, true);

			new Thread(new Runnable() {
				@Override
				public void run() {
					// The recorder's animation and the mouth belong to the render thread, so they are
					// changed there.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							startSoundRecorder(); // Start the animation on the screen and record your beautiful voice!
						}
					});
					// Blocks the worker thread until the whole buffer has been filled, then
					// releases the recorder before playback begins.
					recorder.read(data, 0, data.length);
					recorder.dispose();
					int index = 0;

					// Make the sound 2 times faster by sampling the data.
					for (int i = 0; i < data.length; i++)
						if (i % 2 == 0) 
						{ 
							sampledData[index] = data[i]; 
							index++; 
						}

					// Mouth moving of course
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							moy.openMouth(6, 1, Moy.MOUTH_HAPPY);
						}
					});
					// writeSamples blocks for the length of the playback, so the music volume is
					// restored only after the sped-up clip has finished.
					player.writeSamples(sampledData, 0, sampledData.length);
					player.dispose();
					game.MUSIC_VOLUME = 0.4f;
				}
			}).start();
		} catch (GdxRuntimeException e) {
			game.MUSIC_VOLUME = 0.4f;
		}
	}

	/**
	 * Adds 40 coins and sends 15 coin sprites from (429, 686), the center of videoAdCirc.
	 */
	private void rewardUserForVideoAd() {
		if (soundOn) assets.win_casinoS.play();
		coins += 40;
		for (int i = 0; i < 15; i++) // Create coins moving to the bank
			flyingCoins.add(new FlyingCoin(this, 429, 686));
	}

	// Feed moy from the submenu
	private void startMovingItem(int column, int itemNum, boolean foodItem) {
		// The item starts under the finger, and its origin is the center of the tapped cell (99 +
		// 94 * column, 204). itemNum is a slot position, so both arrays map it to the shop item ID
		// that moveFood later uses for quantity and sound lookups.
		item.x = x;
		item.y = y;
		movingFood = foodItem;
		if (foodItem) {
			movingItem = shop.foodArray[itemNum];
			movingTexture = assets.foodR[shop.foodArray[itemNum]];
			movingValue = shop.getValue(Shop.FOOD_VALUE, shop.foodArray[itemNum]);
		} else {
			movingItem = shop.medicineArray[itemNum];
			movingTexture = assets.medicineR[shop.medicineArray[itemNum]];
			movingValue = shop.getValue(Shop.MEDICINE_VALUE, shop.medicineArray[itemNum]);
		}
		drawItem = true;
		item_origin.x = column * 94 + 99;
		item_origin.y = 204;
	}

	// The sound recorder starts running!
	private void startSoundRecorder() {
		// Plays the button press once and then loops idle again; it runs on the render thread
		// through postRunnable from recordAudio.
		soundRecorderState.setAnimation(0, "button_pressed", false);
		soundRecorderState.addAnimation(0, "idle", true, 0);
	}

	// Looking for a mini-game to update..
	private void updateMiniGames() {
		// Only the first active entry in this order is updated each frame. The chain also covers
		// the aquarium, cooking, gambling, visit and drums screens, which are driven through the
		// same path.
		if (blockGame.active) 
			blockGame.update(delta); else
				if (danceGame.active) 
					danceGame.update(delta); else
						if (fruitGame.active) 
							fruitGame.update(delta); else
								if (footballGame.active) 
									footballGame.update(delta); else
										if (bugGame.active) 
											bugGame.update(delta); else
												if (jumpGame.active) 
													jumpGame.update(delta); else
														if (aquarium.active) 
															aquarium.update(delta); else
																if (trampolineGame.active) 
																	trampolineGame.update(delta); else
																		if (copterGame.active) 
																			copterGame.update(delta); else
																				if (matchGame.active) 
																					matchGame.update(delta); else
																						if (tileGame.active) 
																							tileGame.update(delta); else
																								if (cooking.active) 
																									cooking.update(delta); else
																										if (gambling.active) 
																											gambling.update(delta); else
																												if (arrowGame.active) 
																													arrowGame.update(delta); else
																														if (splitGame.active) 
																															splitGame.update(delta); else
																																if (ninjaGame.active) 
																																	ninjaGame.update(delta); else
																																		if (lineGame.active) 
																																			lineGame.update(delta); else
																																				if (perfectionGame.active)
																																					perfectionGame.update(delta); else
																																						if (froggerGame.active)
																																							froggerGame.update(delta); else
																																								if (visit.active)
																																									visit.update(delta); else
																																										if (drums.active)
																																											drums.update(delta);
																																										else
																																											if (timber.active)
																																												timber.update(delta);
																																											else
																																												if (umbrella.active)
																																													umbrella.update(delta);
																																												else
																																													if (planetGame.active)
																																														planetGame.update(delta);
	}
}
