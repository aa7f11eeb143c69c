/*
 * Gathers the game's images, fonts, skeleton animations, sounds and music into fields that the
 * rest of the game reads. Shared assets are queued on an AssetManager in the constructor. Each
 * frame, update() advances that manager and draws a progress bar over the loading image. When
 * loading completes, update() pulls every asset into its field with createTextureRegions(), sets
 * done and frees the loading-screen resources. Per-screen image sheets are not managed: each
 * loadX(true) creates a texture directly and cuts regions from fixed pixel rectangles,
 * loadX(false) disposes it, and loadFloor, loadWall and loadInstructions swap one numbered image
 * at a time, while loadMusic() switches the current track and dispose() clears everything the
 * manager holds.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.ArrayList;

/**
 * Most fields are package-private and are filled in place rather than returned, so other classes
 * in this package read regions, sounds and music straight from one shared instance; a field stays
 * null until the step that fills it has run.
 */
public class AssetLoader { // handles all loading of resources and disposing of resources when we are done
	
	/**
	 * Read once when the class is initialised, so a later change of window size does not update
	 * it; on a 720-pixel-wide screen it is 720 / 480 = 1.5, and a design x of 50 maps to 75
	 * pixels.
	 */
	protected static final float Sx = (Gdx.graphics.getWidth() / 480.0f); // the width scale of anything we draw
	/**
	 * Same rule along the vertical axis against an 800-pixel design height: a 1200-pixel-tall
	 * screen gives 1.5 and a 960-pixel-tall one gives 1.2.
	 */
	protected static final float Sy = (Gdx.graphics.getHeight() / 800.0f); // the height scale of anything we draw
	
	/**
	 * Set to true by update() once the manager reports every queued asset loaded and the regions
	 * have been built; nothing in this class sets it back to false.
	 */
	public boolean done;
	Game game;
	
	/**
	 * Draws the loading screen and is disposed in disposeLoading(), so it cannot be drawn with
	 * after loading finishes.
	 */
	SpriteBatch batch;
	Texture loadingScreenT;
	/**
	 * Both regions are cut from the one loading texture; the second is the strip whose drawn width
	 * follows load progress.
	 */
	TextureRegion loadingScreenR, loadingProgressR;
	/**
	 * Holds every asset queued in the constructor; the fields filled from it in
	 * createTextureRegions() are references obtained with get(), and clearing the manager in
	 * dispose() releases them together.
	 */
	public AssetManager manager;
	
	ArrayList activeTextures;
	
	/* ARCHER GAME */
	TextureRegion arrowArrowR, arrowBk, arrowBowFiredR, arrowBowR, arrowGoalR, arrowMeterBkR, arrowMeterR;
	Sound arrow_d, arrow_hitS, arrow_l, arrow_r, arrow_u, bow_shootS;
	Texture arrowT;
	
	/* AQUARIUM GAME */
	TextureRegion aquariumBubbleR, aquariumDispenserR, aquariumR;

	Texture aquariumT;
	/**
	 * Three food frames filled from the atlas regions aquariumFood0 to aquariumFood2 by loadArray.
	 */
	TextureRegion[] aquariumFoodR;

	/* BLOCK GAME */
	TextureRegion blockBkR, blockCloudR, blockClosedR, blockOpenR, blockScoreR;
	Sound blockImpactS, crane_openS;
	Texture blockT;
	/* BUG GAME */
	TextureRegion bugBk, bugScoreR;
	Sound bugDie0S, bugDie1S;
	Texture bugT;
	/* COOKING GAME */
	TextureRegion cookingR;
	Sound cooking_doneS;
	Texture cookingT;
	/* COPTER GAME */
	TextureRegion copterBkR, copterGroundR, copterR, copterScoreR, copterTopR;
	TextureRegion poleBottomR, poleTopR, propellerR;
	Sound treeS;
	Texture copterT;

	/* CUSTOM AD */
	TextureRegion customAdR;
	Texture customAdT;

	/* DANCE GAME */
	TextureRegion danceBallR, danceOverlayR, danceR, danceScoreR;
	/**
	 * Four arrow regions danceArrow0 to danceArrow3 from the atlas, unlike danceMoyR, which is cut
	 * from danceMoy.png only when the dance game loads.
	 */
	TextureRegion danceArrowR[];
	TextureRegion[] danceMoyR;

	Texture danceT, danceMoyT;
	/* DRUMS */
	TextureRegion drumsBassR, drumsBkR, drumsCymbalR, drumsHiHatR, drumsKickR, drumsSnareR, drumsTomR;
	Texture drumsT;
	/* FLOOR */
	TextureRegion floorR;
	Texture floorT;
	/* WALL */
	TextureRegion wallR;
	Texture wallT;
	/* FONT, COLORS */
	BitmapFont font;
	Texture fontT;
	/* FOOTBALL GAME */
	TextureRegion footballBk, footballDotR, footballGoalR, footballR, footballScoreR, footballSpikesR;
	Texture footballT;
	/* FROGGER GAME */
	TextureRegion froggerArrowLeftR, froggerArrowRightR, froggerBk, froggerLeafR, froggerLogR;
	TextureRegion[] froggerCarR;
	TextureRegion[] froggerMoyR;

	Texture froggerT;
	/* FRUIT GAME */
	TextureRegion fruitBk, fruitScoreR;
	TextureRegion[] fruitR;
	Texture fruitT;
	/* GAMBLING */
	TextureRegion gamblingBk, gamblingCrateR, gamblingShineR, gamblingStartR, gamblingStopR;
	Texture gamblingT;
	/* IN-APP SCREEN */
	TextureRegion iapParticleR, iapScreenR;
	Texture iapScreenT;
	/* INSTRUCTIONS */
	TextureRegion instructionsR;
	Texture instructionsT;
	/* JUMPING GAME */
	TextureRegion jumpBk, jumpCollisionR, jumpEyesR, jumpGateR, jumpHeavenR, jumpHeavenWeakR, jumpMoyR,
			jumpPlatformR, jumpPlatformWeakR, jumpScoreR, jumpSpaceR, jumpSpaceStarR, jumpSpaceWeakR;
	Sound coinS, heavenS, jumpS;
	Texture jumpT;
	/* LINE GAME */
	TextureRegion lineBk;

	TextureRegion[] lineDebrisR;

	Texture lineT;
	TextureRegion lineMoyR;
	/* MAIN */
	TextureRegion ageR[];
	TextureRegion smackR;
	TextureRegion[] medicineR;
	Sound medicineS;
	/* SHOP */
	TextureRegion blackR, whiteR;
	Texture blackT, whiteT;
	TextureRegion[] coinR;
	TextureRegion[] cookieR;
	Sound eatingS, happyS, hatchS, yippieS;
	/* ITEMS */
	TextureAtlas items;
	/* MOON GAME */
	Sound moonS;
	/* SUN GAME */
	Sound sunS;
	/* WASHING */
	Sound washing_machineS, washingReadyS;
	/* MAIN MENU */
	TextureRegion bodyR, button_rateR, button_shopR, button_settingsR, button_tvR;
	TextureRegion exitButtonR;
	TextureRegion eyeR;
	TextureRegion eyelid_sleepyR, eyelid_closedR, heartR, mouthR;
	TextureRegion facebookR;
	TextureRegion foodShortcutR, mouth_yawnR, mouth_illR, sleepyZR;
	TextureRegion shortcut_medicineR, shortcut_ingredientsR, shortcut_fishesR;
	TextureRegion icon_clothesR, icon_clothes_openR, icon_gamesR, icon_foodR, icon_lotteryR, icon_medicineR,
			icon_cleanerR, icon_cleaner_activeR, icon_visitR;
	/**
	 * iconGameR has one slot per RenderGame.GAMES_MADE; fruitSplashR holds five regions and
	 * moyDirtR two, all filled from the items atlas by numbered name.
	 */
	TextureRegion[] iconGameR, fruitSplashR, moyDirtR;
	TextureRegion main_menuR, mouth_happyR, mouth_sadR, pencilR;
	TextureRegion ninjaCoinR, ninjaPowerR, ninjaPowerShineR, ninjaShieldR;
	Sound ninja_breakS, ninja_shieldS;
	TextureRegion statsR;
	/* SETTINGS */
	TextureRegion settingsR;
	Texture settingsT;
	/* NINJA GAME */
	Texture ninjaT;
	TextureRegion ninjaBk, ninjaCraneR, ninjaRackR, ninjaLeftWallR, ninjaRightWallR;
	TextureRegion[] ninjaCraneDebrisR;
	TextureRegion[] ninjaMoyR;

	TextureRegion[] ninjaRackDebrisR;
	/* PERFECTION GAME */
	TextureRegion perfectionBk;
	TextureRegion[] perfectionSymbolR;
	Texture perfectionT;

	Texture pausedT;
	
	/* PLANET GAME */
	Texture planetT;
	TextureRegion planetBkR;
	
	Sound planetThrowS;
	/**
	 * Four variants; index i holds sounds5/planetFit i .mp3, so indices 0 to 3 are valid.
	 */
	Sound[] planetFitS;
	TextureRegion[] planetR;
	
	TextureRegion shopEquippedR;
	/* SHOP EXTRA */
	TextureRegion shopEyeR[];
	TextureRegion[] pupilR;
	TextureRegion[] shopFishesR;
	TextureRegion shopR, shop_returnR, price_bkR, price_bk_colorR;
	Texture shopT;
	/* SHOP FURNITURE */
	TextureRegion[] shopInteriorR;
	TextureRegion[] furniture_ceilingR, furniture_floorR, furniture_carpetR;
	/* SLURPING */
	Sound slurpS;

	/* BUBBLE SPLIT GAME */
	Texture splitT;
	TextureRegion splitBk, splitCartR, splitWheelR, splitShotR, splitMuzzleR, splitBubbleR;
	
	TextureRegion colorBodyR, colorEyeR, colorBodyStripesR, crossR, handR, bodyStripesR;
	/* FLAGS */
	TextureRegion[] flagR;
	TextureRegion[] shopIconR;
	/* SOUND RECORDER */
	SkeletonData soundRecorderData;
	TextureRegion recordR;
	/* SUCCESS */
	Sound successS;
	
	/* DRUMS GAME */
	SkeletonData drumsData;
	/**
	 * Eight clips, index i holding sounds/drums/drumSound i .mp3, so indices 0 to 7 are valid.
	 */
	Sound[] drumS;
	
	/* GAMING GAME */
	SkeletonData gamingData;
	
	/* FISHES */
	TextureRegion fish1_mouthR, fish0_mouthR, fish11_mouthR, fish10_mouthR, fish7_mouthR, fish6_mouthR;
	TextureRegion[] fish0R;
	TextureRegion[] fish10R;
	TextureRegion[] fish11R;
	TextureRegion[] fish12R;
	TextureRegion[] fish1R;
	TextureRegion[] fish2R;
	TextureRegion[] fish3R;
	TextureRegion[] fish4R;
	TextureRegion[] fish5R;
	TextureRegion[] fish6R;
	/**
	 * Groups the thirteen per-fish arrays so a fish can be chosen by number: fishesR[3][1] is the
	 * same region as fish3R[1]. The rows are the same array objects as the named fields, so
	 * filling fish3R also fills row 3 here.
	 */
	TextureRegion[][] fishesR;
	TextureRegion[] fish7R;
	TextureRegion[] fish8R;
	TextureRegion[] fish9R;
	TextureRegion flyingHeartRedR, flyingHeartPurpleR;

	/* PORT VICTORY */
	SkeletonData portVictData;
	
	/* LAND VICTORY */
	SkeletonData landVictData;
	
	/* TV */
	TextureRegion[] dirtR, gamblingR;
	TextureRegion shineR, button_cameraR;
	
	/* UMBRELLA GAME */
	Texture umbrellaT;
	TextureRegion umbrellaBk, umbrellaLoyR, umbrellaEyesR, umbrellaHappyR, umbrellaClosedR, umbrellaOpenR, umbrellaPipeR, umbrellaCloudR;
	TextureRegion[] umbrellaRainR;
	
	/* SPINE BUG */
	SkeletonData bugData;
	
	/* SPINE AQUARIUM */
	SkeletonData aquariumData;
	
	/* AGE BAR, ARROWS */
	TextureRegion age_bar_bkR, age_bkR, age_bar_outlineR, arrow_leftR, arrow_rightR, barR;
	
	/* SPINE COOKING */
	SkeletonData cookingData;
	
	/* SPINE BLOCK */
	SkeletonData blockData;
	
	/* SPINE EGG */
	SkeletonData eggData;

	/* SPINE WASHER */
	SkeletonData washerData;

	/* SPINE MOON and SPINE SUN */
	SkeletonData moonData, sunData;
	TextureRegion sunR;
	
	/* TRAMPOLINE GAME */
	TextureRegion[] trampolineBtn;
	Texture trampolineT;
	TextureRegion trampolineBk, trampolineBubble, trampolineMoy, trampolineScoreR;

	/* TIMBER GAME */
	TextureRegion timberAxeR, timberAxeSwungR, timberBk, timberTimerBk, timberTimerR, timberTreeR, timberTwigR;
	Texture timberT;
	Sound timberS;
	TextureRegion[] timberDebrisR;

	/* TV */
	TextureRegion tvNotReadyR, tvReadyR;

	/* TILE GAME */
	Texture tileT;
	TextureRegion tileBk, tileTouchedR, tileUntouchedR, tileScoreR; 
	
	/* MATCH GAME */
	Texture matchT;
	TextureRegion matchBk, matchRainbowR, matchClockR, matchScoreR;
	TextureRegion[] matchFruitR;
	TextureRegion[] matchGlowR;
	
	/* VISIT */
	TextureRegion antennaR, antennaGlowR, visit_exitR, visit_giftR, visit_gift_openR, visit_likeR, visit_like_greenR, visit_shineR, visit_thumbR;
	
	/**
	 * hatR and shirtR are sized 105 so that regular items at the start and extra items at indices
	 * 100 to 104 share one array; glassesR and foodR are sized from their cost or meal tables.
	 */
	TextureRegion[] shirtR, hatR, glassesR, foodR;
	
	/**
	 * activeMusic points at whichever of the other tracks is current; it is set to the main track
	 * at the end of createTextureRegions() and loadMusic() repoints it.
	 */
	Music activeMusic, music, musicArcher, musicDance, musicBug, musicFootball, musicBlock, musicTimber, musicFrogger, musicWall, musicLine;
	
	Sound[] propS;
	Sound comboS, pageS;
	Sound stoneS;
	Sound casino_crateS;
	Sound whistleS, whistle1S;
	Sound item_selectS;
	Sound symbol_rightS;
	TextureRegion inappR, inappDollarR, inappClothesR;
	Sound casino_buttonS;
	Sound space_crashS;
	Sound ninja_jumpS;
	Sound roll_casinoS;
	Sound running_timeS;
	Sound[] fruitSplashS;
	Sound win_casinoS;
	Sound bubbles_aquariumS;
	Sound bubble_popS;
	Sound buy_itemS;
	Sound shoot_canonS;
	
	TextureRegion[] ingredientR;
	
	Sound vacuumS;
	Sound bubble_bounceS;
	
	TextureRegion bowlR;
	
	Sound tapS;
	Sound clickS;
	Sound victoryS;
	Sound landS, throwS;
	Sound yawnS;
	
	public AssetLoader(Game game) { // loads all loading assets, creates arrays and queues every managed asset for loading
		
		/* MAIN GAME */
		ageR = new TextureRegion[4];
		
		/* MAIN MENU */
		coinR = new TextureRegion[10];
		shopIconR = new TextureRegion[9];
		
		/* ALL STORE ELEMENTS */
		pupilR = new TextureRegion[Shop.EYES_COST.length];
		shopEyeR = new TextureRegion[Shop.EYES_COST.length];
		
		/* FOOD */
		foodR = new TextureRegion[Cooking.MEALS.length];
		
		/* SHOP ITEMS */
		ingredientR = new TextureRegion[Shop.INGREDIENT_COST.length];
		
		/* SHOP INTERIOR */
		shopInteriorR = new TextureRegion[Shop.INTERIOR_COST.length];
		
		// Fixed at 105 rather than a cost-table length because createTextureRegions() also writes
		// indices 100 to 104; a HAT_COST or SHIRT_COST length above 105 would throw, and above 100
		// the regular and extra entries would write the same slots.
		hatR = new TextureRegion[105];
		glassesR = new TextureRegion[Shop.GLASSES_COST.length];
		shirtR = new TextureRegion[105];
		
		/* MINIGAMES */
		iconGameR = new TextureRegion[RenderGame.GAMES_MADE];
		
		/* MEDICINE */
		medicineR = new TextureRegion[Shop.MEDICINE_COST.length];
		
		/* DANCE GAME */
		danceArrowR = new TextureRegion[4];
		danceMoyR = new TextureRegion[5];
		
		/* FRUIT GAME */
		fruitR = new TextureRegion[5];
		fruitSplashR = new TextureRegion[5];
		
		/* COOKING ANIMATION */
		cookieR = new TextureRegion[4];
		
		/* MAIN GAME */
		moyDirtR = new TextureRegion[2];
		
		trampolineBtn = new TextureRegion[4];

		/* MATCH GAME */
		matchFruitR = new TextureRegion[6];
		matchGlowR = new TextureRegion[6];
		
		/* AQUARIUM */
		aquariumFoodR = new TextureRegion[3];
		
		/* AQUARIUM FISHES */
		fish0R = new TextureRegion[3];
		fish1R = new TextureRegion[3];
		fish2R = new TextureRegion[3];
		fish3R = new TextureRegion[3];
		fish4R = new TextureRegion[3];
		fish5R = new TextureRegion[3];
		fish6R = new TextureRegion[3];
		fish7R = new TextureRegion[3];
		fish8R = new TextureRegion[3];
		fish9R = new TextureRegion[3];
		fish10R = new TextureRegion[3];
		fish11R = new TextureRegion[3];
		fish12R = new TextureRegion[3];
		
		/* GAMBLING */
		gamblingR = new TextureRegion[ 6 ];
		dirtR = new TextureRegion[ 6 ];
		
		/* NINJA GAME */
		ninjaRackDebrisR = new TextureRegion[ 4 ];
		ninjaCraneDebrisR = new TextureRegion[ 2 ];
		ninjaMoyR = new TextureRegion[ 3 ];
		
		/* LINE GAME */
		lineDebrisR = new TextureRegion[4];
		
		/* PERFECTION GAME */
		perfectionSymbolR = new TextureRegion[20];
		
		/* FROGGER GAME */
		froggerMoyR = new TextureRegion[2];
		froggerCarR = new TextureRegion[2];
		
		/* SHOP FISH */
		shopFishesR = new TextureRegion[Shop.FISH_COST.length];
		
		/* SHOP FURNITURE */
		furniture_ceilingR = new TextureRegion[RenderGame.FURNITURE_CEILING_INDEX.length];
		furniture_floorR = new TextureRegion[RenderGame.FURNITURE_FLOOR_INDEX.length];
		furniture_carpetR = new TextureRegion[RenderGame.FURNITURE_CARPET_INDEX.length];
		
		/* INSTRUCTIONS */
		flagR = new TextureRegion[ 22 ];
		
		/* TIMBER GAME */
		timberDebrisR = new TextureRegion[ 4 ];
		
		umbrellaRainR = new TextureRegion[ 2 ]; 
		
		planetR = new TextureRegion[6];
		
		// Must come after the thirteen fish arrays are allocated, because it stores their current
		// references; reassigning one of those fields later would not change the row held here.
		fishesR = new TextureRegion[][] { fish0R, fish1R, fish2R, fish3R, fish4R, fish5R, fish6R, fish7R, fish8R, fish9R, fish10R, fish11R, fish12R };

		activeTextures = new ArrayList();
		
		/* SOUND ARRAYS */
		fruitSplashS = new Sound[3];
		propS = new Sound[3];
		drumS = new Sound[8];
		planetFitS = new Sound[4];

		this.game = game;
		
		// Created before any queued asset loads, because renderLoadingScreen() needs it on the
		// very first update().
		batch = new SpriteBatch(); // batch used for rendering now
		
		// load loading screen
		loadingScreenT = new Texture(Gdx.files.internal("loadingscreen.png"));
		// The source image is taller than the screen: the 480x800 background sits at the top and
		// the 380x30 progress strip lies below it, starting at y 824.
		loadingScreenR = new TextureRegion(loadingScreenT, 0, 0, 480, 800);
		loadingProgressR = new TextureRegion(loadingScreenT, 10, 824, 380, 30);
		
		manager = new AssetManager(); // initialize asset manager
		
		/* CREATE A NEW TEXTURE PARAMETER TO SET THE TEXTURE TYPE FOR LOADING */
		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
		parameter.minFilter = TextureFilter.Linear;
		parameter.magFilter = TextureFilter.Linear;
		
		/* QUEUE LOAD (NOT ACTUALLY LOAD) */
		manager.load("drums/skeleton.atlas", TextureAtlas.class);
		manager.load("gaming/skeleton.atlas", TextureAtlas.class);
		manager.load("soundRecorder/skeleton.atlas", TextureAtlas.class);
		manager.load("cooking/skeleton.atlas", TextureAtlas.class);
		manager.load("moon/skeleton.atlas", TextureAtlas.class);
		manager.load("sun/skeleton.atlas", TextureAtlas.class);
		manager.load("aquarium/skeleton.atlas", TextureAtlas.class);
		manager.load("washer/skeleton.atlas", TextureAtlas.class);
		manager.load("block/skeleton.atlas", TextureAtlas.class);
		manager.load("landVict/skeleton.atlas", TextureAtlas.class);
		manager.load("portVict/skeleton.atlas", TextureAtlas.class);
		manager.load("bug/skeleton.atlas", TextureAtlas.class);
		manager.load("egg/skeleton.atlas", TextureAtlas.class);
		manager.load("font.png", Texture.class, parameter);
		manager.load("blackT.png", Texture.class);
		manager.load("whiteT.png", Texture.class);
		manager.load("items.pack", TextureAtlas.class); // items pack
		// Music entries are opened by the manager as streaming Music objects, whereas Sound
		// entries are decoded fully into memory.
		manager.load("music/main_music.mp3", Music.class);
		manager.load("music/music_dance.ogg", Music.class);
		manager.load("music/music_block.ogg", Music.class);
		manager.load("music/music_bug.ogg", Music.class);
		manager.load("music/music_football.ogg", Music.class);
		manager.load("music/music_timber.mp3", Music.class);
		manager.load("music/archer_music.mp3", Music.class);
		manager.load("music/bubble_frogger.mp3", Music.class);
		manager.load("music/wall_music.mp3", Music.class);
		manager.load("music/line_game.mp3", Music.class);
		manager.load("sounds/arrow_d.ogg", Sound.class);
		manager.load("sounds/arrow_l.ogg", Sound.class);
		manager.load("sounds/arrow_r.ogg", Sound.class);
		manager.load("sounds/arrow_u.ogg", Sound.class);
		manager.load("sounds/yippie.ogg", Sound.class);
		manager.load("sounds/happy.ogg", Sound.class);
		manager.load("sounds/buy_item.ogg", Sound.class);
		manager.load("sounds/eating.mp3", Sound.class);
		manager.load("sounds/item_select.ogg", Sound.class);
		manager.load("sounds/moon.ogg", Sound.class);
		manager.load("sounds/sun.ogg", Sound.class);
		manager.load("sounds/washing_machine.ogg", Sound.class);
		manager.load("sounds/block/impact.ogg", Sound.class);
		manager.load("sounds/block/crane_open.ogg", Sound.class);
		manager.load("sounds/cookie/bug_die_1.ogg", Sound.class);
		manager.load("sounds/cookie/bug_die_2.ogg", Sound.class);
		manager.load("sounds/football/ball_land.ogg", Sound.class);
		manager.load("sounds/football/ball_throw.ogg", Sound.class);
		manager.load("sounds/platform/coin.ogg", Sound.class);
		manager.load("sounds/platform/heaven.ogg", Sound.class);
		manager.load("sounds/platform/jump.ogg", Sound.class);
		manager.load("sounds/victory.mp3", Sound.class);
		manager.load("sounds/washing_ready.ogg", Sound.class);
		manager.load("sounds/success.ogg", Sound.class);
		manager.load("sounds/click.ogg", Sound.class);
		manager.load("sounds/tap.ogg", Sound.class);
		manager.load("sounds/slurp.ogg", Sound.class);
		manager.load("sounds/hatch.ogg", Sound.class);
		manager.load("sounds/new/medicine.mp3", Sound.class);
		manager.load("sounds/new/page.mp3", Sound.class);
		manager.load("sounds/new/arrow_hit.mp3", Sound.class);
		manager.load("sounds/new/bow_shoot.mp3", Sound.class);
		manager.load("sounds/new/bubble_bounce.mp3", Sound.class);
		manager.load("sounds/loy/timber_break.mp3", Sound.class);
		manager.load("sounds/new/yawn.mp3", Sound.class);
		manager.load("sounds/new/whistle1.mp3", Sound.class);
		manager.load("sounds/new/whistle.mp3", Sound.class);
		manager.load("sounds/new/casino_crate.mp3", Sound.class);
		manager.load("sounds/new/casino_button.mp3", Sound.class);
		manager.load("sounds/new/ninja_jump.mp3", Sound.class);
		manager.load("sounds/new/bubble_pop.mp3", Sound.class);
		manager.load("sounds/new/bubbles_aquarium.mp3", Sound.class);
		manager.load("sounds/new/cooking_done.mp3", Sound.class);
		manager.load("sounds/new/ninja_break.mp3", Sound.class);
		manager.load("sounds/new/ninja_shield.mp3", Sound.class);
		manager.load("sounds/new/roll_casino.mp3", Sound.class);
		manager.load("sounds/new/running_time.mp3", Sound.class);
		manager.load("sounds/new/shoot_canon.mp3", Sound.class);
		manager.load("sounds/new/space_crash.mp3", Sound.class);
		manager.load("sounds/new/symbol_right.mp3", Sound.class);
		manager.load("sounds/new/vacuum.mp3", Sound.class);
		manager.load("sounds/new/win_casino.mp3", Sound.class);
		manager.load("sounds5/planetThrow.mp3", Sound.class );
		// Queues planetFit0.mp3 to planetFit3.mp3; the count 4 must stay equal to
		// planetFitS.length and to the fetch loop in createTextureRegions().
		for (int i = 0; i < 4; i++) {
			manager.load("sounds5/planetFit" + i + ".mp3", Sound.class );
		}

		/* VARIANTS */
		manager.load("sounds/fruit/combo.mp3", Sound.class);
		manager.load("sounds/fruit/stone_hit.ogg", Sound.class);
		manager.load("sounds/copter/tree.ogg", Sound.class);
		// One loop queues both families: i from 0 to 2 gives splash0.ogg to splash2.ogg and
		// prop0.ogg to prop2.ogg.
		for (int i = 0; i < 3; i++) {
			manager.load("sounds/fruit/splash" + i + ".ogg", Sound.class);
			manager.load("sounds/copter/prop" + i + ".ogg", Sound.class);
		}
		// Eight drum clips, drumSound0.mp3 to drumSound7.mp3, matching the eight slots of drumS.
		for (int i = 0; i < 8; i++) {
			manager.load("sounds/drums/drumSound" + i + ".mp3", Sound.class);
		}
	}

	public void createTextureRegions() { // create texture regions and sounds for the sounds loaded

		/* FONT, COLOR */
		fontT = manager.get("font.png", Texture.class);
		fontT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The glyph layout comes from font.fnt, read directly from internal files, while its page
		// is the top-left 512x256 of the managed font texture; false leaves the glyphs unflipped,
		// with y pointing up.
		font = new BitmapFont(Gdx.files.internal("font.fnt"), new TextureRegion(fontT, 0, 0, 512, 256), false);

		/* ITEMS */
		items = manager.get("items.pack", TextureAtlas.class);
		age_bar_bkR =  items.findRegion("age_bar_bk");
		age_bkR =  items.findRegion("age_bk");
		arrow_leftR =  items.findRegion("arrow_left");
		arrow_rightR =  items.findRegion("arrow_right");
		barR =  items.findRegion("bar");
		bodyR = items.findRegion("body");
		button_rateR = items.findRegion("button_rate");
		eyeR = items.findRegion("eye");
		exitButtonR = items.findRegion("exitButton");
		eyelid_sleepyR = items.findRegion("eyelid_sleepy");
		eyelid_closedR = items.findRegion("eyelid_closed");
		heartR = items.findRegion("heart");
		foodShortcutR = items.findRegion("foodShortcut");
		mouth_yawnR = items.findRegion("mouth_yawn");
		mouth_illR = items.findRegion("mouth_ill");
		sleepyZR = items.findRegion("sleepyZ");
		shortcut_medicineR = items.findRegion("shortcut_medicine");
		shortcut_ingredientsR = items.findRegion("shortcut_ingredients");
		shortcut_fishesR = items.findRegion("shortcut_fishes");
		icon_clothes_openR = items.findRegion("icon_clothes_open");
		icon_clothesR = items.findRegion("icon_clothes");
		icon_gamesR = items.findRegion("icon_games");
		icon_foodR = items.findRegion("icon_food");
		icon_medicineR = items.findRegion("icon_medicine");
		icon_cleanerR = items.findRegion("icon_cleaner");
		main_menuR = items.findRegion("main_menu");
		mouthR = items.findRegion("mouth");
		mouth_happyR = items.findRegion("mouth_happy");
		mouth_sadR = items.findRegion("mouth_sad");
		pencilR = items.findRegion("pencil");
		shop_returnR = items.findRegion("shop_return");
		price_bkR = items.findRegion("price_bk");
		shopEquippedR = items.findRegion("shopEquipped");
		colorBodyR = items.findRegion("colorBody");
		colorEyeR = items.findRegion("colorEye");
		crossR = items.findRegion("cross");
		handR = items.findRegion("hand");
		danceBallR = items.findRegion("danceBall");
		danceOverlayR = items.findRegion("danceOverlay");
		fruitScoreR = items.findRegion("fruitScore");
		flyingHeartRedR = items.findRegion("flyingHeartRed");
		flyingHeartPurpleR = items.findRegion("flyingHeartPurple");
		fish1_mouthR = items.findRegion("fish1_mouth");
		fish0_mouthR = items.findRegion("fish0_mouth");
		fish11_mouthR = items.findRegion("fish11_mouth");
		fish10_mouthR = items.findRegion("fish10_mouth");
		fish7_mouthR = items.findRegion("fish7_mouth");
		fish6_mouthR = items.findRegion("fish6_mouth");
		footballR = items.findRegion("fotball");
		footballGoalR = items.findRegion("fotballGoal");
		footballSpikesR = items.findRegion("fotballSpikes");
		footballScoreR = items.findRegion("fotballScore");
		inappR = items.findRegion("inapp");
		inappDollarR = items.findRegion("inappDollar");
		inappClothesR =items.findRegion("inappClothes");
		iapParticleR = items.findRegion("iapParticle");
		icon_lotteryR = items.findRegion("icon_lottery");
		blockCloudR = items.findRegion("blockCloud");
		blockScoreR = items.findRegion("blockScore");
		recordR = items.findRegion("record");
		blockBkR = items.findRegion("blockBk");
		blockOpenR = items.findRegion("blockOpen");
		danceScoreR = items.findRegion("danceScore");
		footballDotR = items.findRegion("fotballDot");
		smackR = items.findRegion("smack");
		bugScoreR = items.findRegion("bugScore");
		jumpScoreR = items.findRegion("jumpScore");
		jumpMoyR = items.findRegion("jumpMoy");
		jumpEyesR = items.findRegion("jumpEyes");
		jumpCollisionR = items.findRegion("jumpCollision");
		shineR = items.findRegion("shine");
		facebookR = items.findRegion("facebook");
		trampolineScoreR =  items.findRegion("trampolineScore");
		copterScoreR =  items.findRegion("copterScore");
		matchScoreR =  items.findRegion("matchScore");
		matchClockR =  items.findRegion("matchClock");
		tileScoreR =  items.findRegion("tileScore");
		aquariumDispenserR = items.findRegion("aquariumDispenser");
		aquariumBubbleR = items.findRegion("aquariumBubble");
		bowlR = items.findRegion("bowl");
		gamblingShineR = items.findRegion("gamblingShine");
		ninjaShieldR = items.findRegion("ninjaShield");
		icon_cleaner_activeR =  items.findRegion("icon_cleaner_active");
		bodyStripesR =  items.findRegion("bodyStripes");
		colorBodyStripesR =  items.findRegion("colorBodyStripes");
		button_cameraR =  items.findRegion("button_camera");
		age_bar_outlineR =  items.findRegion("age_bar_outline");
		sunR =  items.findRegion("sun");
		tvNotReadyR = items.findRegion("tvNotReady");
		tvReadyR =  items.findRegion("tvReady");
		antennaR =  items.findRegion("antenna");
		antennaGlowR = items.findRegion("antennaGlow");
		visit_thumbR = items.findRegion("visit_thumb");
		visit_like_greenR =  items.findRegion("visit_like_green");
		visit_likeR = items.findRegion("visit_like");
		icon_visitR = items.findRegion("icon_visit");
		visit_shineR =  items.findRegion("visit_shine");
		visit_gift_openR =  items.findRegion("visit_gift_open");
		visit_giftR =  items.findRegion("visit_gift");
		visit_exitR =   items.findRegion("visit_exit");
		umbrellaCloudR =  items.findRegion("umbrellaCloud");
		
		// loadArray appends the index to the base name, so flagR receives flag0 through flag21 and
		// umbrellaRainR receives umbrellaRain0 and umbrellaRain1.
		loadArray(2, umbrellaRainR, "umbrellaRain");
		loadArray(22, flagR, "flag");
		loadArray(3, ninjaMoyR, "ninjaMoy");
		loadArray(3, aquariumFoodR, "aquariumFood");

		// Fish number and frame digit are simply concatenated: fish 1 frame 2 is fish12 and fish
		// 12 frame 0 is fish120, so one-digit and two-digit fish sets get names of different
		// lengths and do not clash while frames stay single digits.
		for (int i = 0; i < 3; i++) {
			fish0R[i] = items.findRegion("fish0" + i);
			fish1R[i] = items.findRegion("fish1" + i);
			fish2R[i] = items.findRegion("fish2" + i);
			fish3R[i] = items.findRegion("fish3" + i);
			fish4R[i] = items.findRegion("fish4" + i);
			fish5R[i] = items.findRegion("fish5" + i);
			fish6R[i] = items.findRegion("fish6" + i);
			fish7R[i] = items.findRegion("fish7" + i);
			fish8R[i] = items.findRegion("fish8" + i);
			fish9R[i] = items.findRegion("fish9" + i);
			fish10R[i] = items.findRegion("fish10" + i);
			fish11R[i] = items.findRegion("fish11" + i);
			fish12R[i] = items.findRegion("fish12" + i);
		}
		// Each shop fish uses frame 0 of its fish's animation, so shopFishesR[i] is the same
		// region object as fishesR[i][0].
		for (int i = 0; i < Shop.FISH_COST.length; i++) {
			shopFishesR[i] = fishesR[i][0];
		}

		button_shopR =items.findRegion("button_shop");
		button_tvR =items.findRegion("button_tv");
		button_settingsR =items.findRegion("button_settings");
		statsR =items.findRegion("stats");
		price_bk_colorR =items.findRegion("price_bk_color");
		
		// The counts 5, 2 and 6 in these loops must equal the array lengths set in the constructor
		// for fruitSplashR, moyDirtR and gamblingR.
		for (int i = 0; i < 5; i++) {
			fruitSplashR[i] =items.findRegion("fruitSplash" + i);
		}
		for (int i = 0; i < 2; i++) {
			moyDirtR[i] = items.findRegion("moyDirt" + i);
		}
		for (int i = 0; i < 6; i++) {
			gamblingR[i] = items.findRegion("gambling" + i);
		}
		loadArray(4, cookieR, "cookie");
		// One icon per finished game, named icon_game0 up to icon_game followed by GAMES_MADE - 1.
		for (int i = 0; i < RenderGame.GAMES_MADE; i++) {
		iconGameR[i] = items.findRegion("icon_game" + i);
		}
		// Pupil and shop-eye regions share the index, so pupilR[i] and shopEyeR[i] both belong to
		// eye i of EYES_COST.
		for (int i = 0; i < Shop.EYES_COST.length; i++) {
			pupilR[i] = items.findRegion("pupil" + i);
			shopEyeR[i] = items.findRegion("shopEye" + i);
		}
		for (int i = 0; i < 6; i++) {
			dirtR[i] = items.findRegion("dirt" + i);
		}

		for (int i = 0; i < 4; i++) {
			danceArrowR[i] = items.findRegion("danceArrow" + i);
		}
		// Meal regions start at food0, one per entry in Cooking.MEALS, so foodR[i] matches meal i.
		loadArray( Cooking.MEALS.length, foodR, "food");
		for (int i = 0; i < Shop.INGREDIENT_COST.length; i++) {
			ingredientR[i] = items.findRegion("ingredient" + i);
		}
		for (int i = 0; i < Shop.INTERIOR_COST.length; i++) {
			shopInteriorR[i] = items.findRegion("interior" + i);
		}
		for (int i = 0; i < 4; i++) {
			ageR[i] = items.findRegion("age" + i);
		}
		for (int i = 0; i < 10; i++) {
			coinR[i] = items.findRegion("coin" + i);
		}
		for (int i = 0; i < 9; i++) {
			shopIconR[i] = items.findRegion("shopIcon" + i);
		}
		// Regular hats fill from index 0 upward; slots from HAT_COST.length up to 99 stay null.
		// Shirts below follow the same rule with SHIRT_COST.
		for (int i = 0; i < Shop.HAT_COST.length; i++) {
			hatR[i] = items.findRegion("hat" + i);
		}
		for (int i = 0; i < Shop.GLASSES_COST.length; i++) {
			glassesR[i] = items.findRegion("glasses" + i);
		}
		for (int i = 0; i < Shop.SHIRT_COST.length; i++) {
			shirtR[i] = items.findRegion("shirt" + i);
		}
		// The array index equals the number in the region name, so hatR[102] holds hat102 and
		// these extras are addressed by the same number as their art.
		for (int i = 100; i < 105; i++) { // extra shirts and hats stored at indices 100 - 104
			shirtR[i] = items.findRegion("shirt" + i);
			hatR[i] = items.findRegion("hat" + i);
		}

		// planetR.length is 6 from the constructor, so this fills planet0 to planet5; the
		// perfection symbols use a literal 20 that must match perfectionSymbolR's size.
		loadArray( planetR.length, planetR, "planet");
		loadArray(Shop.MEDICINE_COST.length, medicineR, "medicine");
		loadArray( 20,perfectionSymbolR, "symbol");

		loadArray( RenderGame.FURNITURE_CEILING_INDEX.length, furniture_ceilingR, "furniture_ceiling");
		loadArray( RenderGame.FURNITURE_FLOOR_INDEX.length, furniture_floorR, "furniture_floor");
		loadArray( RenderGame.FURNITURE_CARPET_INDEX.length, furniture_carpetR, "furniture_carpet");

		/* ALL ANIMATIONS */
		sunData = new SkeletonJson(manager.get("sun/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("sun/skeleton.json"));
		// The drums skeleton is the only one read with a scale. setScale(0.85f) must come before
		// readSkeletonData and multiplies the positions and sizes read from the JSON; for example,
		// a 200-unit-wide attachment comes out 170.
		SkeletonJson drumsJson = new SkeletonJson(manager.get("drums/skeleton.atlas", TextureAtlas.class));
		drumsJson.setScale(0.85f);
		drumsData = drumsJson.readSkeletonData(Gdx.files.internal("drums/skeleton.json"));
		gamingData = new SkeletonJson(manager.get("gaming/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("gaming/skeleton.json"));
		portVictData = new SkeletonJson(manager.get("portVict/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("portVict/skeleton.json"));
		landVictData = new SkeletonJson(manager.get("landVict/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("landVict/skeleton.json"));
		moonData = new SkeletonJson(manager.get("moon/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("moon/skeleton.json"));
		soundRecorderData = new SkeletonJson(manager.get("soundRecorder/skeleton.atlas", TextureAtlas.class))
				.readSkeletonData(Gdx.files.internal("soundRecorder/skeleton.json"));
		cookingData = new SkeletonJson(manager.get("cooking/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("cooking/skeleton.json"));
		washerData = new SkeletonJson(manager.get("washer/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("washer/skeleton.json"));
		blockData = new SkeletonJson(manager.get("block/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("block/skeleton.json"));
		bugData = new SkeletonJson(manager.get("bug/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("bug/skeleton.json"));
		eggData = new SkeletonJson(manager.get("egg/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("egg/skeleton.json"));
		aquariumData = new SkeletonJson(manager.get("aquarium/skeleton.atlas", TextureAtlas.class)).readSkeletonData(
				Gdx.files.internal("aquarium/skeleton.json"));

		/* BLACK, WHITE */
		blackT = manager.get("blackT.png", Texture.class);
		blackR = new TextureRegion( blackT, 0, 0, 2, 2);
		whiteT = manager.get("whiteT.png", Texture.class);
		whiteR = new TextureRegion( whiteT, 0, 0, 2, 2);

		/* ALL SOUNDS */
		arrow_d = manager.get("sounds/arrow_d.ogg", Sound.class);
		arrow_l = manager.get("sounds/arrow_l.ogg", Sound.class);
		arrow_r = manager.get("sounds/arrow_r.ogg", Sound.class);
		arrow_u = manager.get("sounds/arrow_u.ogg", Sound.class);
		happyS = manager.get("sounds/happy.ogg", Sound.class);
		yippieS = manager.get("sounds/yippie.ogg", Sound.class);
		buy_itemS = manager.get("sounds/buy_item.ogg", Sound.class);
		eatingS = manager.get("sounds/eating.mp3", Sound.class);
		item_selectS = manager.get("sounds/item_select.ogg", Sound.class);
		moonS = manager.get("sounds/moon.ogg", Sound.class);
		sunS = manager.get("sounds/sun.ogg", Sound.class);
		washing_machineS = manager.get("sounds/washing_machine.ogg", Sound.class);
		blockImpactS = manager.get("sounds/block/impact.ogg", Sound.class);
		crane_openS = manager.get("sounds/block/crane_open.ogg", Sound.class);
		bugDie0S = manager.get("sounds/cookie/bug_die_1.ogg", Sound.class);
		bugDie1S = manager.get("sounds/cookie/bug_die_2.ogg", Sound.class);
		throwS = manager.get("sounds/football/ball_throw.ogg", Sound.class);
		landS = manager.get("sounds/football/ball_land.ogg", Sound.class);
		hatchS = manager.get("sounds/hatch.ogg", Sound.class);
		arrow_hitS = manager.get("sounds/new/arrow_hit.mp3", Sound.class);
		bow_shootS = manager.get("sounds/new/bow_shoot.mp3", Sound.class);
		bubble_bounceS = manager.get("sounds/new/bubble_bounce.mp3", Sound.class);
		timberS = manager.get("sounds/loy/timber_break.mp3", Sound.class);
		bubble_popS = manager.get("sounds/new/bubble_pop.mp3", Sound.class);
		bubbles_aquariumS = manager.get("sounds/new/bubbles_aquarium.mp3", Sound.class);
		cooking_doneS = manager.get("sounds/new/cooking_done.mp3", Sound.class);
		ninja_breakS = manager.get("sounds/new/ninja_break.mp3", Sound.class);
		ninja_shieldS = manager.get("sounds/new/ninja_shield.mp3", Sound.class);
		roll_casinoS = manager.get("sounds/new/roll_casino.mp3", Sound.class);
		running_timeS = manager.get("sounds/new/running_time.mp3", Sound.class);
		shoot_canonS = manager.get("sounds/new/shoot_canon.mp3", Sound.class);
		space_crashS = manager.get("sounds/new/space_crash.mp3", Sound.class);
		symbol_rightS = manager.get("sounds/new/symbol_right.mp3", Sound.class);
		vacuumS = manager.get("sounds/new/vacuum.mp3", Sound.class);
		win_casinoS = manager.get("sounds/new/win_casino.mp3", Sound.class);
		casino_crateS = manager.get("sounds/new/casino_crate.mp3", Sound.class);
		pageS = manager.get("sounds/new/page.mp3", Sound.class);
		ninja_jumpS = manager.get("sounds/new/ninja_jump.mp3", Sound.class);
		casino_buttonS = manager.get("sounds/new/casino_button.mp3", Sound.class);
		medicineS = manager.get("sounds/new/medicine.mp3", Sound.class);
		yawnS = manager.get("sounds/new/yawn.mp3", Sound.class);
		coinS = manager.get("sounds/platform/coin.ogg", Sound.class);
		heavenS = manager.get("sounds/platform/heaven.ogg", Sound.class);
		jumpS = manager.get("sounds/platform/jump.ogg", Sound.class);
		victoryS = manager.get("sounds/victory.mp3", Sound.class);
		washingReadyS = manager.get("sounds/washing_ready.ogg", Sound.class);
		whistleS = manager.get("sounds/new/whistle.mp3", Sound.class);
		whistle1S = manager.get("sounds/new/whistle1.mp3", Sound.class);
		successS = manager.get("sounds/success.ogg", Sound.class);
		clickS = manager.get("sounds/click.ogg", Sound.class);
		tapS = manager.get("sounds/tap.ogg", Sound.class);
		slurpS = manager.get("sounds/slurp.ogg", Sound.class);
		comboS = manager.get("sounds/fruit/combo.mp3", Sound.class);
		stoneS = manager.get("sounds/fruit/stone_hit.ogg", Sound.class);
		treeS = manager.get("sounds/copter/tree.ogg", Sound.class);
		
		// Same loop bounds as the queuing loops in the constructor, so every path fetched here was
		// queued there.
		for (int i = 0; i < 3; i++) {
			fruitSplashS[i] = manager.get("sounds/fruit/splash" + i + ".ogg", Sound.class);
			propS[i] = manager.get("sounds/copter/prop" + i + ".ogg", Sound.class);
		}
		for (int i = 0; i < 8; i++) {
			drumS[i] = manager.get("sounds/drums/drumSound" + i + ".mp3", Sound.class);
		}
		planetThrowS = manager.get("sounds5/planetThrow.mp3", Sound.class );
		for (int i = 0; i < 4; i++) {
			planetFitS[i] = manager.get("sounds5/planetFit" + i + ".mp3", Sound.class );
		}
		
		/* MAIN THEME */
		music = manager.get("music/main_music.mp3", Music.class);

		/* MINIGAME THEMES */
		musicDance = manager.get("music/music_dance.ogg", Music.class);
		musicBlock = manager.get("music/music_block.ogg", Music.class);
		musicBug = manager.get("music/music_bug.ogg", Music.class);
		musicFootball = manager.get("music/music_football.ogg", Music.class);
		musicTimber = manager.get("music/music_timber.mp3", Music.class);
		musicArcher = manager.get("music/archer_music.mp3", Music.class);
		musicFrogger = manager.get("music/bubble_frogger.mp3", Music.class);
		musicWall = manager.get("music/wall_music.mp3", Music.class);
		musicLine = manager.get("music/line_game.mp3", Music.class);
		
		activeMusic = music; // set active music to the main
		// loadMusic() calls stop() on activeMusic first, so this assignment must happen before any
		// loadMusic() call; the track is left silent and is not started here.
		activeMusic.setVolume(0.0f);
	}

	/**
	 * Textures made with new Texture by the load methods and by the floor, wall and instruction
	 * swaps are not managed here; they are released only by their own unload calls. After clear(),
	 * every field fetched from the manager refers to a disposed asset.
	 */
	public void dispose() { // unloads all assets held by the asset manager
		manager.clear(); // dispose of all the resources
	}

	/**
	 * Releases the two resources the constructor created outside the manager for the loading
	 * screen; update() calls it once loading has finished, after which renderLoadingScreen() must
	 * not run.
	 */
	public void disposeLoading() {
		loadingScreenT.dispose();
		batch.dispose();
	}
	
	/**
	 * Returns the region's pixel height, widened from int to float for drawing arithmetic.
	 */
	public float h(TextureRegion t) {
		return t.getRegionHeight();
	}
	
	/**
	 * With true, creates the texture from aquarium.png and cuts its 800x480 region; with false,
	 * disposes it. As in every boolean loader below, a false call needs an earlier true, because
	 * the texture field is null until then, and two true calls in a row replace the field without
	 * disposing the first texture.
	 */
	public void loadAquarium(boolean load) {
		if (load) {
			aquariumT = new Texture(Gdx.files.internal("aquarium.png"));
			aquariumT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			aquariumR = new TextureRegion(aquariumT, 0, 0, 800, 480);
		} else {
			aquariumT.dispose();
		}
	}
	
	/**
	 * Cuts the 800x480 background plus the bow, fired bow, arrow, goal and meter pieces from fixed
	 * rectangles to its right, given as x, y, width, height in pixels; changing the image layout
	 * means changing these numbers.
	 */
	public void loadArrowGame(boolean load) {
		if (load) {
			arrowT = new Texture(Gdx.files.internal("arrow.png"));
			arrowT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			arrowBk = new TextureRegion(arrowT, 0, 0, 800, 480);
			arrowBowR = new TextureRegion(arrowT, 804, 11, 96, 147);
			arrowBowFiredR = new TextureRegion(arrowT, 943, 12, 36, 145);
			arrowArrowR = new TextureRegion(arrowT, 817, 180, 96, 26);
			arrowGoalR = new TextureRegion(arrowT, 837, 235, 65, 113);
			arrowMeterBkR = new TextureRegion(arrowT, 816, 365, 186, 40);
			arrowMeterR = new TextureRegion(arrowT, 833, 425, 153, 16);
		} else {
			arrowT.dispose();
		}
	}
	
	/**
	 * blockBkR and blockOpenR were first set from the items atlas in createTextureRegions(); this
	 * call replaces them with regions of blockGame.png, and unloading does not restore the atlas
	 * versions.
	 */
	public void loadBlockGame( boolean load ) {
		if (load) {
			blockT = new Texture(Gdx.files.internal("blockGame.png"));
			blockT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			blockBkR = new TextureRegion(blockT, 0, 0, 480, 473);
			blockOpenR = new TextureRegion(blockT, 0, 473, 415, 239);
			blockClosedR = new TextureRegion(blockT, 14, 710, 333, 314);
		} else {
			blockT.dispose();
		}
	}

	/**
	 * Only the full-screen 480x800 background comes from bugGame.png; the score region and
	 * skeleton for this game were set from the atlas and skeleton files loaded at start-up.
	 */
	public void loadBugGame( boolean load ) {
		if (load) {
			bugT = new Texture(Gdx.files.internal("bugGame.png"));
			bugT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			bugBk = new TextureRegion(bugT, 0, 0, 480, 800);
		} else {
			bugT.dispose();
		}
	}

	/**
	 * One full-screen 480x800 region; the cooking animation itself comes from cookingData, built
	 * at start-up.
	 */
	public void loadCooking( boolean load ) {
		if (load) {
			cookingT = new Texture(Gdx.files.internal("cooking.png"));
			cookingT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			cookingR = new TextureRegion(cookingT, 0, 0, 480, 800);
		} else {
			cookingT.dispose();
		}
	}
	
	/**
	 * The play-field background starts at y 96, below the 69-pixel top strip, and the ground strip
	 * starts at y 456; the two pole regions are each 69x441, cut from neighbouring columns of the
	 * image.
	 */
	public void loadCopterGame(boolean load) {
		if (load) {
			copterT = new Texture(Gdx.files.internal("copterGame.png"));
			copterT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			copterBkR = new TextureRegion(copterT, 0, 96, 480, 331);
			copterTopR = new TextureRegion(copterT, 0, 0, 480, 69);
			copterGroundR = new TextureRegion(copterT, 0, 456, 480, 75);
			copterR = new TextureRegion(copterT, 27, 616, 91, 94);
			propellerR = new TextureRegion(copterT, 49, 585, 66, 13);
			poleTopR = new TextureRegion(copterT, 270, 559, 69, 441);
			poleBottomR = new TextureRegion(copterT, 388, 559, 69, 441);
		} else {
			copterT.dispose();
		}
	}
	
	/**
	 * A single 320x512 region, smaller than the 480x800 design screen.
	 */
	public void loadCustomAd(boolean load) {
		if (load) {
			customAdT = new Texture(Gdx.files.internal("customAd.png"));
			customAdT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			customAdR = new TextureRegion(customAdT, 0, 0, 320, 512);
		} else {
			customAdT.dispose();
		}
	}
	
	/**
	 * Creates two textures, and both are released on false. The five pose regions have slightly
	 * different sizes: pose 2 is 215x173 while poses 3 and 4 are 219x197.
	 */
	public void loadDanceGame(boolean load) {
		if (load) {
			danceT = new Texture(Gdx.files.internal("danceGame.png"));
			danceT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			danceMoyT = new Texture(Gdx.files.internal("danceMoy.png"));
			danceMoyT.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			danceR = new TextureRegion(danceT, 0, 0, 480, 800);
			danceMoyR[0] = new TextureRegion(danceMoyT, 16, 1, 215, 205);
			danceMoyR[1] = new TextureRegion(danceMoyT, 25, 211, 215, 205);
			danceMoyR[2] = new TextureRegion(danceMoyT, 18, 425, 215, 173);
			danceMoyR[3] = new TextureRegion(danceMoyT, 15, 608, 219, 197);
			danceMoyR[4] = new TextureRegion(danceMoyT, 19, 820, 219, 197);
		} else {
			danceT.dispose();
			danceMoyT.dispose();
		}
	}
	
	/**
	 * Landscape 800x480 background plus six drum pieces, each cut roughly square, from the 182x184
	 * hi-hat up to the 327x325 kick.
	 */
	public void loadDrums(boolean load) {
		if (load) {
			drumsT = new Texture(Gdx.files.internal("drums.png"));
			drumsT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			drumsBkR = new TextureRegion(drumsT, 0, 0, 800, 480);
			drumsTomR = new TextureRegion(drumsT, 364, 508, 199, 199);
			drumsSnareR = new TextureRegion(drumsT, 368, 740, 236, 237);
			drumsKickR = new TextureRegion(drumsT, 11, 689, 327, 325);
			drumsBassR = new TextureRegion(drumsT, 626, 751, 223, 223);
			drumsCymbalR = new TextureRegion(drumsT, 819, 227, 193, 196);
			drumsHiHatR = new TextureRegion(drumsT, 631, 515, 182, 184);
		} else {
			drumsT.dispose();
		}
	}

	public void loadFloor(int floor) { // loads the floor with the argument index number
		// The previous floor texture is disposed before anything else, so a call replaces rather
		// than adds; loadFloor(3) then loadFloor(5) frees floor3.png and loads floors/floor5.png.
		if (floorT != null) {
			floorT.dispose();
		}
		// -1 means no new floor: the old texture is still disposed, nothing replaces it, and
		// floorR keeps referring to the disposed texture, so it must not be drawn until a later
		// call loads a floor.
		if (floor != -1) {
			floorT = new Texture(Gdx.files.internal("floors/floor" + floor + ".png"));
			floorT.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			floorR = new TextureRegion(floorT, 0, 0, 480, 235);
		}
	}
	
	/**
	 * The football background is 480x400, not full screen; the ball, goal, spikes and dot regions
	 * come from the items atlas.
	 */
	public void loadFootballGame( boolean load ) {
		if (load) {
			footballT = new Texture(Gdx.files.internal("footballGame.png"));
			footballT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			footballBk = new TextureRegion(footballT, 0, 0, 480, 400);
		} else {
			footballT.dispose();
		}
	}

	/**
	 * Both car frames share x 399 and differ only in y, and the two frog frames sit side by side
	 * on the same row.
	 */
	public void loadFroggerGame( boolean load ) {
		if (load) {
			froggerT = new Texture(Gdx.files.internal("frogger.png"));
			froggerT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			froggerBk = new TextureRegion(froggerT, 0, 0, 480, 800);
			
			froggerLogR = new TextureRegion(froggerT, 18, 815, 166, 43);
			froggerLeafR = new TextureRegion(froggerT, 210, 809, 56, 52);
			froggerMoyR[0] = new TextureRegion(froggerT, 453, 809, 56, 50);
			froggerMoyR[1] = new TextureRegion(froggerT, 387, 811, 56, 50);
			froggerCarR[0] = new TextureRegion(froggerT, 399, 879, 90, 56);
			froggerCarR[1] = new TextureRegion(froggerT, 399, 954, 90, 56);
			froggerArrowLeftR = new TextureRegion(froggerT, 9, 940, 144, 75);
			froggerArrowRightR = new TextureRegion(froggerT, 159, 940, 144, 75);
		} else {
			froggerT.dispose();
		}
	}
	
	/**
	 * Each fruit is cut to its own size, from 90x113 up to 107x140, so drawing code that sizes by
	 * w() and h() gets per-fruit dimensions.
	 */
	public void loadFruitGame(boolean load) {
		if (load) {
			fruitT = new Texture(Gdx.files.internal("fruitGame.png"));
			fruitT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			fruitBk = new TextureRegion(fruitT, 0, 0, 480, 800);
			
			fruitR[0] = new TextureRegion(fruitT, 101, 804, 109, 115);
			fruitR[1] = new TextureRegion(fruitT, 206, 906, 90, 113);
			fruitR[2] = new TextureRegion(fruitT, 297, 803, 107, 140);
			fruitR[3] = new TextureRegion(fruitT, 410, 896, 100, 126);
			fruitR[4] = new TextureRegion(fruitT, 2, 911, 114, 110);
		} else {
			fruitT.dispose();
		}
	}
	
	/**
	 * Background plus start and stop buttons of equal 156x169 size, so swapping one for the other
	 * keeps the layout.
	 */
	public void loadGambling(boolean load) {
		if (load) {
			gamblingT = new Texture(Gdx.files.internal("gambling.png"));
			gamblingT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			gamblingBk = new TextureRegion(gamblingT, 0, 0, 480, 800);
			
			gamblingStartR = new TextureRegion(gamblingT, 8, 832, 156, 169);
			gamblingStopR = new TextureRegion(gamblingT, 188, 832, 156, 169);
			gamblingCrateR = new TextureRegion(gamblingT, 358, 850, 144, 136);
		} else {
			gamblingT.dispose();
		}
	}
	
	/**
	 * One full-screen 480x800 region; the particle region for this screen was set from the atlas.
	 */
	public void loadInAppScreen(boolean load) {
		if (load) {
			iapScreenT = new Texture(Gdx.files.internal("inAppScreen.png"));
			iapScreenT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			iapScreenR = new TextureRegion(iapScreenT, 0, 0, 480, 800);
		} else {
			iapScreenT.dispose();
		}
	}

	public void loadInstructions(int instructions) { // loads the instruction image
		// Works like loadFloor: the previous texture is disposed first and -1 loads nothing;
		// loadInstructions(4) opens instructions/instructions4.png and cuts a 512x512 region.
		if (instructionsT != null) {
			instructionsT.dispose();
		}
		if (instructions != -1) {
			instructionsT = new Texture(Gdx.files.internal("instructions/instructions" + instructions + ".png"));
			instructionsR = new TextureRegion(instructionsT, 0, 0, 512, 512);
		}
	}
	
	/**
	 * The background is the middle band of jumpGame.png, 385 pixels tall from y 311, with the gate
	 * above it and the platform and space pieces below.
	 */
	public void loadJumpGame( boolean load ) {
		if (load) {
			jumpT = new Texture(Gdx.files.internal("jumpGame.png"));
			jumpT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			jumpBk = new TextureRegion(jumpT, 0, 311, 480, 385);

			jumpPlatformR = new TextureRegion(jumpT, 17, 728, 187, 40);
			jumpPlatformWeakR = new TextureRegion(jumpT, 15, 793, 188, 43);
			jumpHeavenR = new TextureRegion(jumpT, 250, 794, 187, 56);
			jumpHeavenWeakR = new TextureRegion(jumpT, 254, 729, 173, 46);
			jumpGateR = new TextureRegion(jumpT, 50, 24, 370, 253);
			jumpSpaceR = new TextureRegion(jumpT, 33, 913, 106, 39);
			jumpSpaceWeakR = new TextureRegion(jumpT, 150, 909, 99, 35);
			jumpSpaceStarR = new TextureRegion(jumpT, 78, 863, 17, 16);
		} else {
			jumpT.dispose();
		}
	}
	
	/**
	 * Landscape 800x480 background with the player and four debris pieces to its right;
	 * lineDebrisR must keep its four slots.
	 */
	public void loadLineGame( boolean load ) {
		if (load) {
			lineT = new Texture(Gdx.files.internal("line.png"));
			lineT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			lineBk = new TextureRegion(lineT, 0, 0, 800, 480);
			lineMoyR = new TextureRegion(lineT, 823, 14, 85, 94);
			lineDebrisR[0] = new TextureRegion(lineT, 830, 142, 79, 86);
			lineDebrisR[1] = new TextureRegion(lineT, 824, 260, 77, 76);
			lineDebrisR[2] = new TextureRegion(lineT, 931, 258, 77, 76);
			lineDebrisR[3] = new TextureRegion(lineT, 838, 386, 85, 86);
		} else {
			lineT.dispose();
		}
	}

	/**
	 * Six 62x62 fruit tiles lie left to right along y 925 to 927, each with a glow region in
	 * roughly the same column above it, so index i of matchFruitR and matchGlowR line up.
	 */
	public void loadMatchGame(boolean load) {
		if (load) {
			matchT = new Texture(Gdx.files.internal("matchGame.png"));
			matchT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			matchBk = new TextureRegion(matchT, 0, 0, 480, 800);

			matchRainbowR = new TextureRegion(matchT, 449, 929, 62,
					62);
			matchFruitR[0] = new TextureRegion(matchT, 7, 925, 62, 62);
			matchFruitR[1] = new TextureRegion(matchT, 86, 927, 62, 62);
			matchFruitR[2] = new TextureRegion(matchT, 163, 927, 62, 62);
			matchFruitR[3] = new TextureRegion(matchT, 238, 927, 62, 62);
			matchFruitR[4] = new TextureRegion(matchT, 311, 927, 62, 62);
			matchFruitR[5] = new TextureRegion(matchT, 382, 927, 62, 62);
			matchGlowR[0] = new TextureRegion(matchT, 11, 824, 74, 72);
			matchGlowR[1] = new TextureRegion(matchT, 95, 818, 77, 79);
			matchGlowR[2] = new TextureRegion(matchT, 182, 824, 74, 75);
			matchGlowR[3] = new TextureRegion(matchT, 262, 820, 77, 78);
			matchGlowR[4] = new TextureRegion(matchT, 343, 817, 76, 78);
			matchGlowR[5] = new TextureRegion(matchT, 426, 819, 78, 77);
		} else {
			matchT.dispose();
		}
	}

	public void loadMusic(int minigame) { // loads each respective music based on arg minigame
		// Stopping first means the outgoing track always halts; when the id matches no case,
		// activeMusic keeps pointing at that stopped track.
		activeMusic.stop();
		// Each matched case selects a track and sets its volume to 0. This method never calls
		// play(), so starting playback and raising the volume are left to the caller.
		switch (minigame) {
		case Game.MUSIC_NORMAL:
			activeMusic = music;
			activeMusic.setVolume(0.0f);
			break;
		case Game.MUSIC_DANCE:
			activeMusic = musicDance;
			activeMusic.setVolume(0.0f);
			break;
		case Game.MUSIC_BUG:
			activeMusic = musicBug;
			activeMusic.setVolume(0.0f);
			break;
		case Game.MUSIC_FOOTBALL:
			activeMusic = musicFootball;
			activeMusic.setVolume(0.0f);
			break;
		case Game.MUSIC_BLOCK:
			activeMusic = musicBlock;
			activeMusic.setVolume(0.0f);
			break;
		case Game.MUSIC_ARCHER:
			activeMusic = musicArcher;
			activeMusic.setVolume(0.0f);
			break;
		case Game.MUSIC_LINE:
			activeMusic = musicLine;
			activeMusic.setVolume(0.0f);
			break;
		case Game.MUSIC_FROGGER:
			activeMusic = musicFrogger;
			activeMusic.setVolume(0.0f);
			break;
		case Game.MUSIC_WALL:
			activeMusic = musicWall;
			activeMusic.setVolume(0.0f);
			break;
		case Game.MUSIC_TIMBER:
			activeMusic = musicTimber;
			activeMusic.setVolume(0.0f);
			break;
		}
	}
	
	/**
	 * Also fills ninjaPowerR, ninjaPowerShineR and ninjaCoinR, which are declared with the
	 * main-menu fields; the two wall strips are 67x802, slightly taller than the 800-pixel screen.
	 */
	public void loadNinjaGame( boolean load ) {
		if (load) {
			ninjaT = new Texture(Gdx.files.internal("ninja.png"));
			ninjaT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			ninjaBk = new TextureRegion(ninjaT, 0, 0, 480, 800);
			
			ninjaCraneR = new TextureRegion(ninjaT, 10, 810, 216, 147);
			ninjaRackR = new TextureRegion(ninjaT, 244, 814, 176, 94);
			ninjaPowerR = new TextureRegion(ninjaT, 605, 889, 70, 68);
			ninjaPowerShineR = new TextureRegion(ninjaT, 698, 867, 110, 109);
			ninjaCoinR = new TextureRegion(ninjaT, 348, 944, 45, 44);
			
			ninjaRackDebrisR[0] = new TextureRegion(ninjaT, 430, 913, 27, 31);
			ninjaRackDebrisR[1] = new TextureRegion(ninjaT, 464, 915, 41, 23);
			ninjaRackDebrisR[2] = new TextureRegion(ninjaT, 423, 985, 41, 23);
			ninjaRackDebrisR[3] = new TextureRegion(ninjaT, 473, 990, 22, 21);
			
			ninjaCraneDebrisR[0] = new TextureRegion(ninjaT, 435, 954, 22, 20);
			ninjaCraneDebrisR[1] = new TextureRegion(ninjaT, 466, 948, 27, 31);
			
			ninjaLeftWallR = new TextureRegion(ninjaT, 509, 13, 67, 802);
			ninjaRightWallR = new TextureRegion(ninjaT, 639, 13, 67, 802);
		} else {
			ninjaT.dispose();
		}
	}
	
	
	/**
	 * Only the background comes from perfection.png; the twenty symbols were filled from the
	 * atlas.
	 */
	public void loadPerfectionGame(boolean load) {
		if (load) {
			perfectionT = new Texture(Gdx.files.internal("perfection.png"));
			perfectionT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			perfectionBk = new TextureRegion(perfectionT, 0, 0, 480, 800);
		} else {
			perfectionT.dispose();
		}
	}
	
	/**
	 * Only the background comes from planetGame.png; the planet regions and sounds were loaded at
	 * start-up.
	 */
	public void loadPlanetGame(boolean load) {
		if (load) {
			planetT = new Texture(Gdx.files.internal("planetGame.png"));
			planetT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			planetBkR = new TextureRegion(planetT, 0, 0, 480, 800);
		} else {
			planetT.dispose();
		}
	}
	
	/**
	 * A 370x470 panel rather than a full-screen image.
	 */
	public void loadSettings(boolean load) {
		if (load) {
			settingsT = new Texture(Gdx.files.internal("settings.png"));
			settingsT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			settingsR = new TextureRegion(settingsT, 0, 0, 370, 470);
		} else {
			settingsT.dispose();
		}
	}
	
	/**
	 * Full-screen shop backdrop; the item regions drawn over it all come from the atlas.
	 */
	public void loadShop(boolean load) {
		if (load) {
			shopT = new Texture(Gdx.files.internal("shop.png"));
			shopT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			shopR = new TextureRegion(shopT, 0, 0, 480, 800);
		} else {
			shopT.dispose();
		}
	}
	
	/**
	 * Landscape 800x480 background like the arrow, drums, line and aquarium art; the shot is a
	 * 10x11 sprite and the bubble is 174x174.
	 */
	public void loadSplitGame( boolean load ) {
		if (load) {
			splitT = new Texture(Gdx.files.internal("bubbleSplit.png"));
			splitT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			splitBk = new TextureRegion(splitT, 0, 0, 800, 480);
			
			splitCartR = new TextureRegion(splitT, 811, 84, 87, 67);
			splitWheelR = new TextureRegion(splitT, 847, 177, 33, 33);
			splitShotR = new TextureRegion(splitT, 934, 129, 10, 11);
			splitMuzzleR = new TextureRegion(splitT, 930, 184, 33, 27);
			splitBubbleR = new TextureRegion(splitT, 822, 329, 174, 174);
		} else {
			splitT.dispose();
		}
	}

	/**
	 * Touched and untouched tiles are the same 124x204 size, side by side, so drawing one in place
	 * of the other keeps positions unchanged.
	 */
	public void loadTileGame( boolean load ) {
		if (load) {
			tileT = new Texture(Gdx.files.internal("tileGame.png"));
			tileT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			tileBk = new TextureRegion(tileT, 0, 0, 480, 800);
			
			tileTouchedR = new TextureRegion(tileT, 171, 816, 124, 204);
			tileUntouchedR = new TextureRegion(tileT, 15, 816, 124, 204);
		} else {
			tileT.dispose();
		}
	}
	
	/**
	 * Besides the background and tree, axe and timer pieces, fills the four debris slots that
	 * timberDebrisR was sized for.
	 */
	public void loadTimber( boolean load ) {
		if (load) {
			timberT = new Texture(Gdx.files.internal("timber.png"));
			timberT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			timberBk = new TextureRegion(timberT, 0, 0, 480, 800);
			
			timberTreeR = new TextureRegion(timberT, 8, 807, 162, 134);
			timberAxeR = new TextureRegion(timberT, 172, 803, 134, 129);
			timberTwigR = new TextureRegion(timberT, 320, 801, 168, 74);
			timberTimerR = new TextureRegion(timberT, 10, 945, 158, 23);
			timberAxeSwungR = new TextureRegion(timberT, 328, 878, 183, 146);
			timberTimerBk = new TextureRegion(timberT, 3, 973, 189, 49);
			
			timberDebrisR[0] = new TextureRegion(timberT, 176, 932, 43, 37);
			timberDebrisR[1] = new TextureRegion(timberT, 233, 931, 42, 44);
			timberDebrisR[2] = new TextureRegion(timberT, 193, 974, 56, 50);
			timberDebrisR[3] = new TextureRegion(timberT, 267, 972, 62, 49);
		} else {
			timberT.dispose();
		}
	}

	/**
	 * The four buttons form a 2x2 grid at x 3 and 98, y 812 and 915, stored clockwise from
	 * top-left: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
	 */
	public void loadTrampolineGame( boolean load ) {
		if (load) {
			trampolineT = new Texture(Gdx.files.internal("trampolineGame.png"));
			trampolineT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			trampolineBk = new TextureRegion(trampolineT, 0, 0, 480, 800);
			
			trampolineBtn[0] = new TextureRegion(trampolineT, 3, 812, 81, 81);
			trampolineBtn[1] = new TextureRegion(trampolineT, 98, 812, 81, 81);
			trampolineBtn[2] = new TextureRegion(trampolineT, 98, 915, 81, 81);
			trampolineBtn[3] = new TextureRegion(trampolineT, 3, 915, 81, 81);
			trampolineMoy = new TextureRegion(trampolineT, 195, 867, 152, 146);
			trampolineBubble = new TextureRegion(trampolineT, 359, 810, 148, 115);
		} else {
			trampolineT.dispose();
		}
	}
	
	/**
	 * Cuts the background and six umbrella pieces; the cloud and rain regions were set from the
	 * atlas.
	 */
	public void loadUmbrella(boolean load) {
		if (load) {
			umbrellaT = new Texture(Gdx.files.internal("umbrella.png"));
			umbrellaT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			umbrellaBk = new TextureRegion(umbrellaT, 0, 0, 480, 800);
			
			umbrellaLoyR = new TextureRegion(umbrellaT, 15, 810, 80, 76);
			umbrellaEyesR = new TextureRegion(umbrellaT, 28, 894, 53, 18);
			umbrellaHappyR = new TextureRegion(umbrellaT, 109, 869, 18, 15);
			umbrellaClosedR = new TextureRegion(umbrellaT, 168, 810, 49, 97);
			umbrellaOpenR = new TextureRegion(umbrellaT, 246, 810, 117, 96);
			umbrellaPipeR = new TextureRegion(umbrellaT, 15, 937, 290, 78);
		} else {
			umbrellaT.dispose();
		}
	}
	
	public void loadWall(int wall) {
		// Same swap rule as loadFloor: dispose the old wall, then -1 loads nothing, otherwise
		// walls/wall N .png with a 480x415 region.
		if (wallT != null) {
			wallT.dispose();
		}
		if (wall != -1) {
			wallT = new Texture(Gdx.files.internal("walls/wall" + wall + ".png"));
			wallT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			wallR = new TextureRegion(wallT, 0, 0, 480, 415);
		}
	}
	
	public void renderLoadingScreen() { // render the loading screen
		batch.begin();
		
		// Blending is switched off for the opaque background that covers the screen and back on
		// for the bar drawn over it.
		batch.disableBlending();
		// Stretched to the real screen size directly, not through Sx and Sy.
		batch.draw(loadingScreenR, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.enableBlending();
		
		// The bar width grows with getProgress(), which runs from 0 to 1: at half progress with Sx
		// 1.5 it is 380 * 0.5 * 1.5 = 285 pixels, starting at x 75.
		batch.draw(loadingProgressR, 50.0f * Sx, 214.0f * Sy, (380.0f * manager.getProgress()) * Sx, 30.0f * Sy);
		
		batch.end();
	}
	
	public void update() { // update manager, loading screen and if the manager is finished loading, run createTextureRegions() and dispose of the loading resources
		// This first call advances loading before the frame is drawn; only the result of the
		// second call decides whether loading counts as finished.
		manager.update();
		renderLoadingScreen();
		if (manager.update()) {
			// Order matters: regions are built while every managed asset is loaded, done is
			// raised, then the loading texture and batch are freed, so the loading screen must not
			// be drawn again.
			createTextureRegions();
			done = true;
			disposeLoading();
		}
	}
	
	public float w(TextureRegion t) {
		return t.getRegionWidth();
	}
	
	/*
	 * fills texture[0] through texture[length - 1] with the atlas regions name0, name1, ...
	 */
	private void loadArray(int length, TextureRegion[] texture, String name) {
		// Writes exactly length entries, so length must not exceed texture.length; loadArray(4,
		// cookieR, "cookie") sets cookie0 to cookie3, and a missing name leaves null in its slot.
		for (int i = 0; i < length; i++) {
			texture[i] = items.findRegion(name + i);
		}
	}
}
