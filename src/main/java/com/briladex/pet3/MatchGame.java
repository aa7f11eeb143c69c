/*
 * A timed match-three game on an 8 by 12 grid of candies, with row 0 at the bottom. Each frame,
 * update reads touch, draws the board through drawGame, then either shows an overlay or advances
 * play. A press and drag onto a neighbouring cell tweens two candies. checkSwappedCandy then swaps
 * them back or calls removeCandy, which collects the run, may upgrade a candy to a special, clears
 * cells, drops candies down and refills from above. The grid array and the candy list must agree.
 * Moved or new candies queue in candyToCheck until they settle, then cascade through
 * checkFallingCandy.
 */
package com.briladex.pet3;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;

public class MatchGame {

/**
 * Values of Candy.type; 0 is a plain fruit, and drawGame picks glow art for 1 to 3 and rainbow art
 * for 4.
 */
protected static final int HORIZONTAL_COMBO = 1;
protected static final int VERTICAL_COMBO = 2;
protected static final int X_COMBO = 3;
protected static final int COLOR_COMBO = 4;

protected static final int NO_COMBO = 0;
/**
 * Wildcard color, and also the bound for gen.nextInt, so random colors run 0 to 5 and a wildcard
 * appears only through a five-run upgrade.
 */
protected static final int ALL_COLORS = 6;

/**
 * Scaled by 60 in Splash.update, giving 540 pixels per second squared of fall.
 */
protected static final float GRAVITY = 9f;

protected static final int GRID_TOP = 24;
/**
 * Cells are 60 pixels, so the board fills 480 by 720 of the 480 by 800 view; update passes input
 * to swapping only below y 720.
 */
protected static final int GRID_WIDTH = 8;
protected static final int GRID_HEIGHT = 12;


public boolean active;
RenderGame game;
SpriteBatch batch;
AssetLoader assets;
SkeletonRenderer renderer;
OrthographicCamera cam;


/**
 * Frame time stored by update and read by setAlpha, showHint, uiAnimations and Splash.update,
 * which take no time argument.
 */
float delta;
/**
 * Touch position in the 480 by 800 virtual space, y pointing up.
 */
private float x, y;
private boolean justTouched;


private String tr; //time remaining




// INSTRUCTIONS
private boolean instructions;
/**
 * Indexes into alpha and targetAlpha; setAlpha moves each alpha toward its target.
 */
protected static final int ALPHA_INSTR = 0;
protected static final int ALPHA_OVER = 1;
private float[] alpha = { 1, 0 }, //instructions screen, game over screen
                 targetAlpha = { 1, 0 };

/**
 * Alpha units per second: the instructions fade over 1 second, the game-over overlay over half a
 * second.
 */
protected final static float[] ALPHA_SPEED = { 1, 2 };
private boolean gameOver;


/**
 * Play and exit hit areas in virtual coordinates, shared by the instructions screen and the
 * game-over screen.
 */
Circle playCircle = new Circle(328f, 211f, 80f),
       exitCircle = new Circle(139f, 211f, 80f);


// GRID
public Candy [][] grid = new Candy[GRID_WIDTH][GRID_HEIGHT*2]; // twice the visible height
/**
 * Every live candy; each frame update ticks its tween and drawGame draws it, so an entry here must
 * also sit in grid.
 */
ArrayList <Candy> candy = new ArrayList<Candy>();
/**
 * Candies that moved or were added and must be tested for a match once their tween ends.
 */
ArrayList <Candy> candyToCheck = new ArrayList<Candy>();
/**
 * Working set for one removeCandy call; the clear methods skip candies in it so the main loop
 * scores each of them once.
 */
ArrayList <Candy> candyToRemove = new ArrayList<Candy>();
/**
 * firstX and firstY hold the pressed cell; the toCheck fields hold the two cells of a pending
 * swap.
 */
private int firstX, firstY, toCheckTx, toCheckTy, toCheckFx, toCheckFy;
private boolean gemsToCheck;
Candy cToSwap;

/**
 * Armed by a press and disarmed after one swap, so one drag swaps at most once.
 */
private boolean swappingGem;
Random gen = new Random();





// HINTS
Candy hintCandy1, hintCandy2;
/**
 * Filled in pairs by getHint: each even index and the element after it form one swap.
 */
ArrayList <Candy> hintArray = new ArrayList<Candy>();
/**
 * Idle seconds since the last press or settle; update looks for a hint once this passes 3.
 */
private float user_t; // seconds until hint appears
private boolean showingHint, hint_enlarge;


// COLORS
protected static final float[] 
	COLOR_CHOCOLATE = { 0.470588f, 0.266666f, 0.129411f },
	COLOR_SUN = { 1.0f, 0.964705f, 0.835294f };

protected static final float[] CORN = { 252f/255f, 203f/255f, 0f/255f },
	STRAWBERRY = { 201f/255f, 59f/255f, 59f/255f },
	APPLE = { 188f/255f, 211f/255f, 95f/255f },
	GRAPES = { 136f/255f, 50f/255f, 232f/255f },
	PUMPKIN = { 244f/255f, 117f/255f, 16f/255f },
	MELON = { 79f/255f, 128f/255f, 56f/255f };
	
/**
 * Indexed by candy color 0 to 5; spawnSplash rejects higher values and ScoreText clamps them.
 */
protected static final float[][] FRUIT_COLOR = { CORN, STRAWBERRY, APPLE, GRAPES, PUMPKIN, MELON };


ArrayList <Splash> splashArray = new ArrayList<Splash>();
/**
 * Splashes gathered while splashArray is iterated and removed afterwards, since removing inside a
 * for-each loop would throw ConcurrentModificationException.
 */
ArrayList <Splash> sToRemove = new ArrayList<Splash>();

ArrayList <ScoreText> scoreTexts = new ArrayList<ScoreText>();

// SCORE
private int score;
/**
 * removeCandy calls since the last press; addScore caps its multiplier at 3.
 */
private int combo;
/**
 * combo_alpha and combo_y fade and raise the combo word drawn by drawGame.
 */
private float time_remaining, // in seconds
		      combo_alpha, combo_y;
/**
 * Best score, read from and saved to preferences under "match_record".
 */
private int record;



Skeleton victorySkel;
AnimationState victoryState;

/**
 * Shares the batch, assets and camera owned by game, and places the victory skeleton at the centre
 * of the 480 by 800 view.
 */
MatchGame(RenderGame game)
	{
	this.game = game;
	batch = game.batch;
	assets = game.assets;
	renderer = new SkeletonRenderer();
	cam = game.cam;
	
	record = game.prefs.getInteger("match_record");

	
		victorySkel = new Skeleton(assets.portVictData);
		victorySkel.setX(240f);
		victorySkel.setY(400f);
		
		victoryState = new AnimationState(new AnimationStateData(assets.portVictData));
	}
	


/**
 * Sets the overlay alpha straight to 1 with no fade-in; setAlpha later fades it out once play
 * restarts.
 */
private void loadGameOver()
	{
		if(game.soundOn)
			assets.victoryS.play();
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}



/**
 * Example: with combo 5 and add 1, combo_mult is 3, so score and coins each gain 3. removeCandy
 * raises combo before scoring, so it is at least 1 here.
 */
public void addScore(int add)
	{
	int combo_mult = combo < 3 ? combo : 3; 
		score += add * combo_mult;
		game.coins += add * combo_mult;
		game.bars.modifyFun(0.02f);
		
	}

/**
 * Scans bottom-up; each empty cell takes the nearest candy above it, moved at once in the grid by
 * setTile and visually by a tween. Example: with candies only at rows 0 and 3 of a column, row 1
 * takes the candy from row 3, and row 2 finds nothing above and is left for replaceCandy. The
 * candy read after setTile is the one just moved, and it is queued for checking.
 */
public void adjustCandy()
	{
		for(int y=0;y<GRID_HEIGHT;y++)
			{
				for(int x=0;x<GRID_WIDTH;x++)
					{
						if(grid[x][y] == null)
							{
								for(int aboveY=y;aboveY<GRID_HEIGHT;aboveY++)
									{
										if(grid[x][aboveY] != null)
										{
										grid[x][aboveY].tweenTo(x, y, 0);
										grid[x][aboveY].setTile(x, y);
										candyToCheck.add(grid[x][y]);
										break;
										}
									}
							}
					}
			}
		
		
	}

/**
 * update calls this only while showingHint is set, so both hint candies are set.
 */
public void cancelHint()
	{
	showingHint = false;
	hintCandy1.scale = 1f;
	hintCandy2.scale = 1f;
	}


/**
 * Stops after the first match because removeCandy rebuilds candyToCheck and the grid; the next
 * frame resumes. A candy still tweening stays queued, and a settled one with no match is dropped.
 */
public void checkFallingCandy()
	{
		for(int i=0;i<candyToCheck.size();i++)
			{
			Candy cToCheck = candyToCheck.get(i);
			if(!cToCheck.tweening)
				{
					if(isStreak(cToCheck.tileX, cToCheck.tileY))
						{
							removeCandy(cToCheck.tileX, cToCheck.tileY);
							candyToCheck.remove(cToCheck);
							return;
						}
					else
					candyToCheck.remove(i);
				}
			}
		
	}

/**
 * Out-of-range and empty cells never match. Two colors match if equal or if either is the
 * wildcard, and a wildcard cell records the color it was tested against in hiddenColor as a side
 * effect.
 */
public boolean checkGem(int colorToMatch, int checkX, int checkY)
	{

	if(checkX >= GRID_WIDTH || checkX < 0 || checkY >= GRID_HEIGHT || checkY < 0)
		return false;

		if(grid[checkX][checkY] != null)
			{
			if(grid[checkX][checkY].color == ALL_COLORS)
				grid[checkX][checkY].hiddenColor = colorToMatch;
		    if(grid[checkX][checkY].color == colorToMatch || grid[checkX][checkY].color == ALL_COLORS || colorToMatch == ALL_COLORS)
		    	return true;
			}
		else return false;
		
	return false;
	}

/**
 * The tweens commit to the grid only when they end in Candy.update, so until both swapped candies
 * settle, each cell still holds the candy that is moving out and the check waits. Swapping back
 * leaves gemsToCheck false, so the reverse swap is never checked.
 */
public void checkSwappedCandy()
	{
		if(grid[toCheckTx][toCheckTy].tweening == true || grid[toCheckFx][toCheckFy].tweening == true)
			return;

		 gemsToCheck = false;
		
		boolean isStreak1 = isStreak(toCheckTx, toCheckTy);
		boolean isStreak2 = isStreak(toCheckFx, toCheckFy);
		
		if(!isStreak1 && !isStreak2)
			{
			// no match, swap back
			swapGem(toCheckTx, toCheckTy, toCheckFx, toCheckFy);
			return;
			}
		else
			{
				if(isStreak1)
					removeCandy(toCheckTx, toCheckTy);
				// The first removal may have dropped another candy into this cell, so it is checked again.
				if(isStreak2 && isStreak(toCheckFx, toCheckFy))
					removeCandy(toCheckFx, toCheckFy);
			}
	}

/**
 * Scores and removes every settled candy of the given color; candies still falling are skipped.
 */
public void clearColor(int colorToClear)
	{

		// Walks backwards so a removal does not skip the candy after it.
		for (int i = candy.size() - 1; i >= 0; i--)
			{
				Candy cTemp = candy.get(i);
				if (!candyToRemove.contains(cTemp))
					if (!cTemp.tweening && cTemp.color == colorToClear)
						{
						spawnSplash(cTemp.x + 30f, cTemp.y + 30f, cTemp.color);
						scoreTexts.add(new ScoreText(cTemp.x, cTemp.y, cTemp.color));
					 		addScore(1);
					 		grid[cTemp.tileX][cTemp.tileY] = null;
					 		candy.remove(cTemp);
						}
			}

	}

/**
 * Empties the whole row streak_y, scoring each candy that the main loop of removeCandy will not
 * score itself.
 */
public void clearHorizontal(int streak_y)
	{
		for(int i=0;i<GRID_WIDTH;i++)
			{
			if(grid[i][streak_y] != null)
				{
					Candy cTemp = grid[i][streak_y];
					if(!candyToRemove.contains(cTemp))
						{
						 spawnSplash(cTemp.x + 30f, cTemp.y + 30f, cTemp.color);
						 scoreTexts.add(new ScoreText(cTemp.x, cTemp.y, cTemp.color));
						 addScore(1);
						grid[i][streak_y] = null;
						candy.remove(cTemp);
						}
				}
			}
	}

/**
 * Column counterpart of clearHorizontal.
 */
public void clearVertical(int streak_x)
	{
		for(int i=0;i<GRID_HEIGHT;i++)
			{
			if(grid[streak_x][i] != null)
				{
					Candy cTemp = grid[streak_x][i];
					if(!candyToRemove.contains(cTemp))
						{
						spawnSplash(cTemp.x + 30f, cTemp.y + 30f, cTemp.color);
						scoreTexts.add(new ScoreText(cTemp.x, cTemp.y, cTemp.color));
						addScore(1);
						grid[streak_x][i] = null;
						candy.remove(cTemp);
						}
				}
			}
	}

/**
 * Stores the record, unloads the match assets and hands control back through game.disposeMiniGame.
 */
public void dispose()
	{
		game.prefs.putInteger("match_record", record);
		active = false;
		assets.loadMatchGame(false);
		game.disposeMiniGame();
	}

/**
 * Expects update to have begun the batch. The background is drawn with blending off as it is
 * opaque and fills the screen. Each candy is drawn centred in its 60 pixel cell and scaled about
 * that centre by c.scale, which showHint changes.
 */
public void drawGame()
	{
	
	 //normal render
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batch.disableBlending();
		batch.draw(assets.matchBk, 0,0,480,800);
		batch.enableBlending();


		
	
	for(Candy c : candy)
		{
			switch(c.type)
			{
			case 0: // regular
				batch.draw(assets.matchFruitR[c.color], c.x + 30f  -assets.w(assets.matchFruitR[c.color])/2f, c.y + 30f -assets.h(assets.matchFruitR[c.color])/2f, assets.w(assets.matchFruitR[c.color])/2f, 
						assets.h(assets.matchFruitR[c.color])/2f, assets.w(assets.matchFruitR[c.color]), assets.h(assets.matchFruitR[c.color]), c.scale, c.scale, 0f);
				break;
			case 1: // horizontal
				batch.draw(assets.matchGlowR[c.color], c.x + 30f  -assets.w(assets.matchGlowR[c.color])/2f, c.y + 30f -assets.h(assets.matchGlowR[c.color])/2f, assets.w(assets.matchGlowR[c.color])/2f, 
						assets.h(assets.matchGlowR[c.color])/2f, assets.w(assets.matchGlowR[c.color]), assets.h(assets.matchGlowR[c.color]), c.scale, c.scale, 0f);
				break;
			case 2: // vertical
				batch.draw(assets.matchGlowR[c.color], c.x + 30f  -assets.w(assets.matchGlowR[c.color])/2f, c.y + 30f -assets.h(assets.matchGlowR[c.color])/2f, assets.w(assets.matchGlowR[c.color])/2f, 
						assets.h(assets.matchGlowR[c.color])/2f, assets.w(assets.matchGlowR[c.color]), assets.h(assets.matchGlowR[c.color]), c.scale, c.scale, 0f);
				break;
			case 3: // x combo
				batch.draw(assets.matchGlowR[c.color], c.x + 30f  -assets.w(assets.matchGlowR[c.color])/2f, c.y + 30f -assets.h(assets.matchGlowR[c.color])/2f, assets.w(assets.matchGlowR[c.color])/2f, 
						assets.h(assets.matchGlowR[c.color])/2f, assets.w(assets.matchGlowR[c.color]), assets.h(assets.matchGlowR[c.color]), c.scale, c.scale, 0f);
				break;
			case 4: // all colors
				batch.draw(assets.matchRainbowR, c.x + 30f  -assets.w(assets.matchRainbowR)/2f, c.y + 30f -assets.h(assets.matchRainbowR)/2f, assets.w(assets.matchRainbowR)/2f, 
						assets.h(assets.matchRainbowR)/2f, assets.w(assets.matchRainbowR), assets.h(assets.matchRainbowR), c.scale, c.scale, 0f);
				break;
			}
		
		
		}
	
	for(Splash s : splashArray)
		{
			s.draw();
		}
	


	
	batch.draw(assets.recordR, 12f,733f, assets.w(assets.recordR), assets.h(assets.recordR));
	batch.draw(assets.matchScoreR, 346f, 733f, assets.w(assets.matchScoreR), assets.h(assets.matchScoreR));
		
	assets.font.getData().setScale(0.8f);
	assets.font.setColor(1f,1f,1f,1f);
	assets.font.draw(batch, Integer.toString(record), 0f, 778f, 147f, Align.center, true);
	assets.font.draw(batch, Integer.toString(score), 305f, 778f, 200f, Align.center, true);
	
	
	batch.draw(assets.matchClockR, 260f,733f,assets.w(assets.matchClockR), assets.h(assets.matchClockR));
	

		
		// time remaining
		if(time_remaining > 119.51)
			tr = "2:00";
		else if(time_remaining > 69.51)
			tr = "1:" + Integer.toString(Math.round(time_remaining - 60f));
		else if(time_remaining > 60.51)
			tr = "1:0" + Integer.toString(Math.round(time_remaining - 60f));
		else if(time_remaining > 59.51)
			tr = "1:00";
		else if(time_remaining > 9.51)
			tr = "0:" + Integer.toString(Math.round(time_remaining));
		else
			tr = "0:0" + Integer.toString(Math.round(time_remaining));
		

	assets.font.draw(batch, tr, 50f, 776f, 200f, Align.right, true);
	

	
	for(ScoreText sT : scoreTexts)
		if(sT.alpha > 0f)
		sT.draw(batch);
	
	
	// combos
	if(combo_alpha > 0 && combo > 1)
	{
		// The word grows with the chain length; 11 or more falls to the default.
		switch(combo)
			{
		case 2:
			tr = "Tasty!";
			break;	
		case 3:
			tr = "Yummy!";
			break;	
		case 4:
			tr = "Mhmhmm!";
			break;	
		case 5:
			tr = "Luscious!";
			break;	
		case 6:
			tr = "Exquisite!";
			break;	
		case 7:
			tr = "Heavenly!";
			break;	
		case 8:
			tr = "Choco-licious!";
			break;	
		case 9:
			tr = "Outstanding!";
			break;	
		case 10:
			tr = "Exceptional!";
			break;	
		default:
			tr = "Sweetest Ever!";
			break;	
			}
		
		

		assets.font.getData().setScale(1.2f, 1.2f);
		assets.font.setColor(COLOR_SUN[0],COLOR_SUN[1],COLOR_SUN[2],combo_alpha);
		assets.font.draw(batch, tr, 0f, 500f + combo_y, 480f, Align.center, true);
		assets.font.setColor(1f,1f,1f,1f);
	}
	
	// With an overlay showing, update still draws onto this batch and ends it itself.
	if(instructions || gameOver)
		;
		else
			batch.end();
	}


/**
 * Arms checkSwappedCandy, which update calls each frame until both candies settle.
 */
public void gemsToBeChecked(int tx, int ty, int fx, int fy)
	{
		toCheckTx = tx; toCheckTy = ty;
		toCheckFx = fx; toCheckFy = fy;
		gemsToCheck = true;
	}


/**
 * Relies on every cell holding a candy, which holds because update calls this only after every
 * candy has settled. Each right and downward neighbour swap is tried in the array alone with
 * swapGrid, tested with isStreak and swapped back. If no move exists, the board is rebuilt.
 * Otherwise a random index is mapped to its pair: index 5 gives elements 4 and 5.
 */
public void getHint()
	{
		hintArray.clear();
		for(int y=GRID_HEIGHT-1;y>=0;y--)
			{
				for(int x=0;x<GRID_WIDTH;x++) //COMPARE HORIZONTALLY AND VERTICALLY
					{
						if(x < GRID_WIDTH-1)
						{
						swapGrid(x, y, x+1, y);
						if(isStreak(x, y) || isStreak(x+1, y))
							{
							hintArray.add(grid[x][y]);
							hintArray.add(grid[x+1][y]);
							}
						swapGrid(x, y, x+1, y);
						}
						
						if(y > 0)
						{
						swapGrid(x, y, x, y-1);
						if(isStreak(x, y) || isStreak(x, y-1))
							{
							hintArray.add(grid[x][y]);
							hintArray.add(grid[x][y-1]);
							}
						swapGrid(x, y, x, y-1);
						}
					}
			}
		
		
		int hintSize = hintArray.size();
		if(hintSize == 0) //NO HINT
			rePopulateGrid();
		else //A HINT?
			{
				int index = gen.nextInt(hintSize);
				if(index % 2 == 0) // even - first element
					{
					hintCandy1 = hintArray.get(index);
					hintCandy2 = hintArray.get(index+1);
					}
				else
					{
					hintCandy1 = hintArray.get(index-1);
					hintCandy2 = hintArray.get(index);
					}
			}
		
		
		
		
	}


/**
 * For a wildcard, the left run is counted with the left neighbour's color and the right run with
 * the right neighbour's color, and both are summed. Example: colors 2, 2, W, 3, 3 give 1 + 2 + 2 =
 * 5, and hiddenColor ends as 3. At an edge, the out-of-range check stops that side at once.
 */
public int horizontalAllColors(int startX, int streak_y)
	{
		int streak = 1;
		int i = 0;
		int c = ALL_COLORS;
	
		if(startX > 0)
			c = grid[startX-1][streak_y].color;
		
		i = startX;
		while(checkGem(c, i-1, streak_y))
			{
			i--;
				streak++;
			}
		
		if(streak > 2)
			grid[startX][streak_y].hiddenColor = c;
		
			
	
		if(startX < (GRID_WIDTH-1))
			c = grid[startX+1][streak_y].color;
		
		i = startX;
		while(checkGem(c, i+1, streak_y))
			{
			i++;
				streak++;
			}
		
		if(streak > 2)
			grid[startX][streak_y].hiddenColor = c;
		
	
		
		return streak;
		
	}

/**
 * Counts the candy itself plus matching neighbours to the left and right; grid[x][y] must not be
 * null.
 */
public int horizontalStreak(int x, int y)
	{
		
		if(grid[x][y].color == ALL_COLORS)
			return horizontalAllColors(x,y);
		
		int streak = 1;
		int i = 0;
		int c = grid[x][y].color;
			
		i = x;
		while(checkGem(c, i-1, y))
			{
			i--;
				streak++;
			}
	
			
		while(checkGem(c, x+1, y))
			{
			x++;
				streak++;
			}
		
		return streak;
	}


/**
 * True only for the four side neighbours; diagonals and the same cell are false.
 */
public boolean isAdjacent(int x1, int y1, int x2, int y2)
	{
		if ((x1 - 1 == x2 || x1 + 1 == x2) && y1 == y2)
			return true;
		else if ((y1 - 1 == y2 || y1 + 1 == y2) && x1 == x2)
			return true;
		else
			return false;
	}

/**
 * True when the cell lies in a run of three or more in either direction.
 */
public boolean isStreak(int startX, int startY)
	{
		return horizontalStreak(startX, startY) > 2 || verticalStreak(startX, startY) > 2;
	}

/**
 * Clears only the visible rows 0 to 11 of grid and recentres the camera on the 480 by 800 view
 * before dealing a fresh board.
 */
public void newGame(boolean instructions, boolean over)
	{
		this.instructions = instructions;
		this.gameOver = over;
		cam.position.set(480/2, 800/2, 0f);
		score = 0;
		time_remaining = 120f; //seconds
		combo_alpha = 0f;
		combo = 0;
		user_t = 0f;

		hintArray.clear();
		scoreTexts.clear();
		
		for(int x=0;x<GRID_WIDTH;x++)
			for(int y=0;y<GRID_HEIGHT;y++)
				grid[x][y] = null;
		
		candy.clear();
		candyToCheck.clear();
		candyToRemove.clear();
		
		splashArray.clear();
	sToRemove.clear();
		swappingGem = false;
		gemsToCheck = false;
		
		populateGrid();
	}


/**
 * Fills bottom-up, left to right, and rerolls a cell until it completes no run. Only cells below
 * and to the left are filled yet, and checkGem treats empty cells as no match. A rerolled candy
 * leaves both the list and the grid first. Each candy starts GRID_HEIGHT + 2 rows higher: row 0
 * starts at row 14, above the screen, and tweens down.
 */
public void populateGrid()
	{

		for(int y=0;y<GRID_HEIGHT;y++)
			{
				for(int x=0;x<GRID_WIDTH;x++)
					{
				do { 
					
					int rColor = gen.nextInt(ALL_COLORS);
					if(grid[x][y] != null)
					{
					candy.remove(grid[x][y]); grid[x][y] = null; 
					}
					candy.add(new Candy(x, y+GRID_HEIGHT+2, x, y, rColor, 0));
		    	} 
		        while(isStreak(x, y));
					}
		}
		
	}


/**
 * Deals a new board while keeping score, time and combo.
 */
public void rePopulateGrid()
	{
	scoreTexts.clear();
	for(int x=0;x<GRID_WIDTH;x++)
	for(int y=0;y<GRID_HEIGHT;y++)
		grid[x][y] = null;

	candy.clear();
	user_t = 0f;
	candyToCheck.clear();
	candyToRemove.clear();
	swappingGem = false;
	gemsToCheck = false;
	
	populateGrid();
	}




/**
 * Records the color before any upgrade. An upgraded candy leaves candyToRemove and stays on the
 * board, queued for checking. A run of 4 makes a line candy, horizontal winning if both runs are
 * 4. A run of 5 picks type 3 or 4 at random, and type 4 becomes a wildcard. The run is then walked
 * both ways into candyToRemove, each special in it fires its clear, and the gaps are filled.
 */
public void removeCandy(int streak_x, int streak_y)
	{	
	Candy c = grid[streak_x][streak_y];
	candyToRemove.add(c);
	int color = grid[streak_x][streak_y].color;
	
	int vStreak = verticalStreak(streak_x, streak_y);
	int hStreak = horizontalStreak(streak_x, streak_y);
	
	// Returns without removing anything when the cell is in no run of even two.
	if(vStreak < 2 && hStreak < 2)
		{
		candyToRemove.remove(c);
		return;
		}
		
	if(c.type == 0) // FRUIT type, may be new combo
	{
		if(vStreak == 4)
		{
			spawnSplash(c.x + 30f, c.y + 30f, c.color);
			candyToRemove.remove(c);
			candyToCheck.add(c);
			c.type = VERTICAL_COMBO;
		}
		
		if(hStreak == 4)
		{
			candyToRemove.remove(c);
			candyToCheck.add(c);
			spawnSplash(c.x + 30f, c.y + 30f, c.color);
			c.type = HORIZONTAL_COMBO;
		}
		
		
		if(hStreak == 5  || vStreak == 5 )
		{
			candyToRemove.remove(c);
			candyToCheck.add(c);
			spawnSplash(c.x + 30f, c.y + 30f, c.color);
			int rand = gen.nextInt(2) + 3;
			c.type = rand;
			if(rand == COLOR_COMBO)
				c.color = ALL_COLORS;
		}
		
	}
	
	// Uses the color read before any upgrade, so a fresh wildcard still collects its original run. A
	// wildcard that was already one collects each side by that neighbour's color, as it was counted.
	if(vStreak > 2)
		{
		int vStreakPos = streak_y;
		int side = color == ALL_COLORS && streak_y > 0 ? grid[streak_x][streak_y-1].color : color;
		while(checkGem(side, streak_x, vStreakPos-1))
			{
				vStreakPos--;
				candyToRemove.add(grid[streak_x][vStreakPos]);
			}
	
		vStreakPos = streak_y;
		side = color == ALL_COLORS && streak_y < GRID_HEIGHT-1 ? grid[streak_x][streak_y+1].color : color;
		while(checkGem(side, streak_x, vStreakPos+1))
			{
				vStreakPos++;
				candyToRemove.add(grid[streak_x][vStreakPos]);
			}
		}
		
		
	if(hStreak > 2)
		{
		int hStreakPos = streak_x;
		int side = color == ALL_COLORS && streak_x > 0 ? grid[streak_x-1][streak_y].color : color;
		while(checkGem(side, hStreakPos-1, streak_y))
			{
				hStreakPos--;
				candyToRemove.add(grid[hStreakPos][streak_y]);
			}
		
		
		hStreakPos = streak_x;
		side = color == ALL_COLORS && streak_x < GRID_WIDTH-1 ? grid[streak_x+1][streak_y].color : color;
		while(checkGem(side, hStreakPos+1, streak_y))
			{
				hStreakPos++;
				candyToRemove.add(grid[hStreakPos][streak_y]);
			}
		}
		

	// The combo word and sound start from the second removal in a chain.
	if(++combo > 1){
	combo_alpha = 1f;
	combo_y = 0f;
	if(game.soundOn)
		assets.comboS.play();
	}

	if(game.soundOn)
		assets.fruitSplashS[gen.nextInt(3)].play();
	
	
	for(Candy cTemp : candyToRemove)

	{

		int candyColor = cTemp.color;

		if(cTemp.type == HORIZONTAL_COMBO)		
			clearHorizontal(cTemp.tileY);
			
		if(cTemp.type == VERTICAL_COMBO)		
			clearVertical(cTemp.tileX);
		
		if(cTemp.type == X_COMBO)
		{
			clearHorizontal(cTemp.tileY);
			clearVertical(cTemp.tileX);
		}
		
		if(cTemp.type == COLOR_COMBO)
		{
			candyColor = cTemp.hiddenColor;
			clearColor(candyColor);
		}
		
				
		addScore(1);

	 		spawnSplash(cTemp.x + 30f, cTemp.y + 30f, candyColor);
	 		scoreTexts.add(new ScoreText(cTemp.x, cTemp.y, candyColor));
	 		// The candy also leaves candyToCheck, so checkFallingCandy never tests a removed
	 		// candy.
	 		grid[cTemp.tileX][cTemp.tileY] = null;
	 		candyToCheck.remove(cTemp);
	 		candy.remove(cTemp);
	}
	
	candyToRemove.clear();
	
	// Gravity must run before refill, so replaceCandy finds only the top cells of each column
	// empty.
	adjustCandy();
	replaceCandy();
	}


/**
 * New candies in a column start stacked from row 14 upward in fill order. Example: empty rows 9,
 * 10 and 11 start at rows 14, 15 and 16 and tween into place. The constructor writes each into
 * grid, so queueing grid[x][y] queues the new candy, and matches made by the refill cascade.
 */
public void replaceCandy()
	{
		for(int x=0;x<GRID_WIDTH;x++)
			{
				int candyPosY = GRID_HEIGHT;
				for(int y=0;y<GRID_HEIGHT;y++)
					{
						if(grid[x][y] == null)
							{
							
								candy.add(new Candy(x, (candyPosY) + 2, x, y, gen.nextInt(ALL_COLORS), 0));
								candyPosY++;
								
							candyToCheck.add(grid[x][y]);
							
							}
					}
			}
		
	}

/**
 * Starts a game behind a fully opaque instructions screen.
 */
public void reset()
	{
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1f;
		targetAlpha[ALPHA_INSTR] = 1f;
	}


/**
 * Example: at delta 0.016 the game-over alpha drops 0.032 per frame, about 31 frames from 1 to 0.
 * Only a fade reaching a lower target ends a screen: the instructions are unloaded, or gameOver is
 * cleared.
 */
public void setAlpha()
	{
		
		for(int i=0;i<ALPHA_SPEED.length;i++)
			{
				if(targetAlpha[i] < alpha[i])
					{
						alpha[i] -= ALPHA_SPEED[i] * delta;
						if(alpha[i] <= targetAlpha[i])
							{
							alpha[i] = targetAlpha[i];
							if(i == ALPHA_INSTR)
								{
								assets.loadInstructions(-1);
								instructions = false;
								}
							else if(i == ALPHA_OVER)
								gameOver = false;
							}
					}
				else if(targetAlpha[i] > alpha[i])
					{
						alpha[i] += ALPHA_SPEED[i] * delta;
						if(alpha[i] >= targetAlpha[i])
							alpha[i] = targetAlpha[i];
					}
			}
		
	}


/**
 * Both hint candies follow hintCandy1's scale between 1 and 1.3 at 1 unit per second. pulses
 * counts turns: grow, shrink, grow, shrink makes 4, about 1.2 seconds, and then the hint stops.
 */
public void showHint()
{
if(hint_enlarge)
	{
		hintCandy1.scale += delta;
		hintCandy2.scale += delta;
		if(hintCandy1.scale > 1.3)
			{
			hint_enlarge = false;
			pulses++;
			}
	}
else
	{
		hintCandy1.scale -= delta;
		hintCandy2.scale -= delta;
		if(hintCandy1.scale <= 1f)
			{
			hintCandy1.scale = 1f;
			hintCandy2.scale = 1f;
			hint_enlarge = true;
			pulses++;
			if(pulses >= 4)
				{
				showingHint = false;
				}
			}
	}


}

/**
 * Turns made by the current hint pulse; update resets it when a hint starts.
 */
private int pulses;

/**
 * Skips points above y 760, where candies start off-screen, and the wildcard color, which has no
 * fruit color. Each call adds five pieces, one per splash texture.
 */
public void spawnSplash(float x, float y, int color)
	{
	if(y > (480f + 280f) || color > 5)
	return;
	for(int i=0;i<5;i++)
		splashArray.add(new Splash(x, y, assets.fruitSplashR[i], FRUIT_COLOR[color]));
	}


/**
 * Starts both tweens only. Each candy writes itself into its new cell when its tween ends, and
 * until then grid keeps the old layout.
 */
public void swapGem(int tx, int ty, int fx, int fy) //SWAPS BOTH TILE AND GEM (VISUAL)
	{
		int tempX = grid[tx][ty].tileX, tempY = grid[tx][ty].tileY;
		grid[tx][ty].tweenTo(grid[fx][fy].tileX, grid[fx][fy].tileY, 0);
		grid[fx][fy].tweenTo(tempX, tempY, 0);
	}

/**
 * Leaves each candy's tileX and tileY unchanged, which is why getHint swaps back before the grid
 * is used again.
 */
public void swapGrid(int tx, int ty, int fx, int fy) // SWAPS ONLY TILE (USE FOR HINTS)
	{
			Candy temp = grid[fx][fy];
			grid[fx][fy] = grid[tx][ty];
			grid[tx][ty] = temp;
	}

/**
 * Example: a touch at (130, 250) maps to cell (2, 4), and values are clamped to 0 to 7 and 0 to
 * 11. A new press resets combo and the idle timer and records the cell. Dragging while held into a
 * side neighbour of it swaps once.
 */
public void swapping(float x, float y, boolean justTouched)
	{
int touchX = 7;
int touchY = 11;	

		boolean touched = Gdx.input.isTouched();
		
		
		touchX = (int) Math.floor(x/60f);
		touchY = (int) Math.floor(y/60f);

		if(touchX < 0)
			touchX = 0;
		if(touchY < 0)
			touchY = 0;
		
		
		if(touchY > 11)
			touchY = 11;
		if(touchX > 7)
			touchX = 7;
		
if(touched)
	{
	if(justTouched)
		{
		if(showingHint)
			cancelHint();
		combo = 0;
		user_t = 0;
		firstX = touchX;
		firstY = touchY;
		swappingGem = true;
		}
	else if(isAdjacent(touchX, touchY, firstX, firstY) && swappingGem)
		{

		swappingGem = false;
			
		swapGem(touchX, touchY, firstX, firstY);
			gemsToBeChecked(touchX, touchY, firstX, firstY);
		}
	}
	}


/**
 * The combo word fades over 1.25 seconds while rising 50 pixels per second.
 */
public void uiAnimations()
	{
	
	if(combo_alpha > 0)
		{
		combo_alpha -= 0.8f * delta;
		combo_y += 50f * delta;

		if(combo_alpha < 0)
			combo_alpha = 0f;
		}
	}


/**
 * Converts the touch to the 480 by 800 virtual space with y flipped, begins the batch and draws
 * the board. It then runs the instructions overlay, a frame of play, or the game-over overlay, and
 * each branch ends the batch when it draws.
 */
public void update(float delta)
	{
		this.delta = delta;
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (800f * (Gdx.graphics.getHeight() - Gdx.input.getY())) / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();


	// game.delay keeps one back press from being handled twice.
	if(Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0f)
	{
		dispose();
		game.delay = 0.2f;
		return;
	}
		


		setAlpha();
	
		batch.begin();
		drawGame();
		
		if(instructions)
			{
			batch.setColor(1f,1f,1f,alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0f,0f,480f,800f);
			batch.draw(assets.instructionsR, 34f, 152f, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
			if(justTouched)
				{
				if(playCircle.contains(x, y))
					targetAlpha[ALPHA_INSTR] = 0f;
				if(exitCircle.contains(x, y))
					{
					dispose();
					assets.loadInstructions(-1);
					}
				}
			batch.setColor(1f,1f,1f,1f);
			batch.end();
			}
		else if (!gameOver)
			{

			uiAnimations();
	
				time_remaining -= delta;
				
				// Flags the game as over; the rest of this frame still runs, and the next frame
				// takes the game-over branch.
				if(time_remaining <= 0)
	        		{
	        		
	        		loadGameOver();
	        		}
			

	        		
	        	
				for(Splash s : splashArray)
					{
					s.update();
					if(!s.active)
						sToRemove.add(s);
					}
				
				
				if(sToRemove.size() > 0)
					{
					for(Splash sTemp : sToRemove)
						splashArray.remove(sTemp);
					sToRemove.clear();
					}

				
				for(Candy c : candy)
					{
					c.update(delta);
					}
				

				for(int i=0;i< scoreTexts.size();i++)
					{
						ScoreText sTemp = scoreTexts.get(i);
						sTemp.update(delta);
						if(sTemp.alpha <= 0)
							scoreTexts.remove(i);
					}
				


				if(showingHint)
					showHint();
				
				// no input or matching while any candy is still moving
				for(Candy c : candy)
					if(c.tweening)
						return;
				

				
				// Reached only once every candy has settled.
				user_t += delta;

	        	if(user_t > 3)
	        		{
	        		getHint();
	        		user_t = 0f;
	        		showingHint = hintArray.size() > 0;
	        		hint_enlarge = true;
	        		pulses = 0;
	        		}
				
				
				if(y <= 480f + 240f)
					swapping(x, y, justTouched);

				if(gemsToCheck)
					checkSwappedCandy();
				
				if(candyToCheck.size() > 0)
					checkFallingCandy();
				

			}
			else
				{
				batch.setColor(1f,1f,1f,alpha[ALPHA_OVER]);
				batch.draw(assets.blackR, 0f, 0f, 480f, 800f);
				
				
				victoryState.update(0.6f * delta);
				victoryState.apply(victorySkel);
				victorySkel.updateWorldTransform();
				victorySkel.getColor().set(1f, 1f, 1f, alpha[ALPHA_OVER]);
				renderer.draw(batch, victorySkel);
				assets.font.setColor(1f,1f,1f,alpha[ALPHA_OVER]);
		
				assets.font.getData().setScale(1.3f);
				assets.font.draw(batch, Integer.toString(score), 0f, 388f, 405f, Align.center, true);
				assets.font.setColor(1f,1f,1f,1f);
		
				// Updated while the overlay shows, so dispose saves the new best.
				if (score > record)
					record = score;
				
				
				if(justTouched)
					{
		
					if(playCircle.contains(x, y))
						{
		
						// Keeps gameOver set while the overlay fades over the new board; setAlpha
						// clears it once alpha reaches 0.
						newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
						}
		
					if(exitCircle.contains(x, y))
						{
						dispose();
						}
					
					}
				
				batch.setColor(1f,1f,1f,1f);
				batch.end();
				
				}

		
	}
	


/**
 * Column counterpart of horizontalAllColors, with the run below counted by the lower neighbour's
 * color and the run above by the upper one's.
 */
public int verticalAllColors(int startX, int streak_y)
	{
		int streak = 1;
		int i = 0;
		int c = ALL_COLORS;
		
	
		if(streak_y > 0)
			c = grid[startX][streak_y-1].color;
		
		i = streak_y;
		while(checkGem(c, startX, i-1))
			{
			i--;
				streak++;
			}

		if(streak > 2)
			grid[startX][streak_y].hiddenColor = c;

		
		
		
		if(streak_y < (GRID_HEIGHT-1))
			c = grid[startX][streak_y+1].color;
		
		i = streak_y;
		while(checkGem(c, startX, i+1))
			{
			i++;
				streak++;
			}
		
		if(streak > 2)
			grid[startX][streak_y].hiddenColor = c;
		
		return streak;
		
	}

/**
 * Counts the candy itself plus matching neighbours below and above; grid[x][startY] must not be
 * null.
 */
public int verticalStreak(int x, int startY)
	{
		if(grid[x][startY].color == ALL_COLORS)
			return verticalAllColors(x,startY);
		
		int streak = 1;
		int i = 0;
		int c = grid[x][startY].color;
		
				
		i = startY;
		while(checkGem(c, x, i-1))
			{
			i--;
				streak++;
			}
			
		while(checkGem(c, x, startY+1))
			{
			startY++;
				streak++;
			}
		
		return streak;
	}

/**
 * A candy's own TweenManager animates its pixel x and y; tileX and tileY name its cell. While
 * settled, x equals tileX times 60.
 */
private class Candy implements TweenAccessor<Candy>
{
	private int targetTileX, targetTileY;
    /**
     * Color a wildcard stands for, written by checkGem and the AllColors methods; removeCandy
     * clears that color when a color combo fires.
     */
    private int hiddenColor = -1;
	private boolean tweening;
	
		private int color;
	    private int type;
	private float scale = 1.0f;
		
		// Update
		private int tileX, tileY;
		private float x, y;
		TweenManager manager = new TweenManager();
		
		
		/**
		 * tempX and tempY give the start cell in tile units. The candy claims its target cell in
		 * grid at once and tweens there if it starts elsewhere.
		 */
		private Candy(int tempX, int tempY, int tileX, int tileY, int color, int type)
		{
			// The accessor reads and writes the candy it is passed, so any registered instance
			// serves every candy.
			Tween.registerAccessor(getClass(), this);
						
			this.color = color;
			this.type = type;

			
			this.tileX = tileX;
			this.tileY = tileY;
			this.x = tempX * 60; // start position
			this.y = tempY * 60;
			
			grid[tileX][tileY] = this;
			
			if(tempX != tileX || tempY != tileY)
			tweenTo(tileX, tileY, 1);
			
		}
		
		/**
		 * Moves the candy in the grid at once, emptying the old cell before claiming the new one.
		 */
		private void setTile(int x, int y)
		{
			grid[tileX][tileY] = null;
			tileX = x;
			tileY = y;
			grid[tileX][tileY] = this;
		}
		
		private void tweenTo(int x, int y, int mode)
		{
			tweening = true;
			
			// Moves over 0.6 seconds with cubic ease in and out; the tween type 0 is ignored by
			// getValues and setValues.
			Tween.to(this, 0, 0.6f).target(x * 60, y * 60).ease(Cubic.INOUT).start(manager);
		 
			targetTileX = x;
			targetTileY = y;
			
			
		}
		
		/**
		 * When the manager has no running tween, the target cell is committed and the candy writes
		 * itself into grid. A swap reaches the grid here.
		 */
		private void update(float delta)
		{
		    manager.update(delta);
		    if(tweening == true)
		    	{
		    if(manager.getRunningTweensCount() == 0)
		    	{
				tileX = targetTileX;
				tileY = targetTileY;
				grid[tileX][tileY] = this;
				tweening = false;
		    	}
		    	}
		}

		@Override
		public int getValues(Candy c, int fx, float[] fy) {
			fy[0] = c.x;
			fy[1] = c.y;
			// Tells the tween engine that two values, x and y, are animated.
			return 2;
		}

		@Override
		public void setValues(Candy c, int fx, float[] fy) {
			c.x = fy[0];
			c.y = fy[1];
			
		}
}



/**
 * A floating score number drawn near the top of the candy's cell.
 */
private class ScoreText
{
		public float alpha = 1f;
		float[] activeColor = new float[3];
		// The points addScore gives for this candy.
		int points = combo < 3 ? combo : 3;
		
		private float x, y;
			
			public ScoreText(float x, float y, int color)
			{
				
				this.x = 3 + x;
				this.y = 53 + y;
				
				// A wildcard color of 6 is drawn in the color at index 5.
				color = color > 5 ? 5 : color;
				activeColor = FRUIT_COLOR[color];
				
			}
			
			
			public void draw(SpriteBatch batch)
			{
				assets.font.getData().setScale(1f);
				assets.font.setColor(activeColor[0], activeColor[1], activeColor[2], alpha);
				assets.font.draw(batch, Integer.toString(points), x, y);
			}
			
			public void update(float delta)
			{
				// Rises 70 pixels per second and is fully faded after about 0.9 seconds, when
				// update removes it.
				y += 70f * delta;
				alpha -= 1.1f * delta;
				if(alpha < 0f)
					alpha = 0f;
			}
		
}



/**
 * One spinning splash piece thrown from a cleared candy.
 */
private class Splash
{
		
		Vector2 pos = new Vector2 ();
		Vector2 vel = new Vector2 ();
		
		TextureRegion texture;
		float[] color;
		
		private float rotation;
		boolean clockwise, active;
		private float rotationVel;
		
	
		Splash(float x, float y, TextureRegion texture, float[] color)
			{
			this.color = color;
			this.texture = texture;
			active = true;
			pos.set(x, y);
			
			
			// Flies 60 to 230 pixels per second left or right and 120 to 300 upward, spinning 20
			// to 50 degrees per second in a random direction.
			vel.x = 60f + 170f * gen.nextFloat();
			if(gen.nextInt(2) == 0)
				vel.x *= -1f;


			vel.y = 120f + 180f * gen.nextFloat();
			
			if(gen.nextInt(2) == 0)
				clockwise = true;
			
			rotationVel = 20f + 30f * gen.nextFloat();
			}
		
		
		
		public void draw()
		{
			// Tints the shared batch for this piece, then resets it to white so later draws are
			// not tinted.
			batch.setColor(color[0],color[1],color[2],1f);
			batch.draw(texture, pos.x - assets.w(texture)/2f + 0f, pos.y - assets.h(texture)/2f + 0f,
					assets.w(texture)/2f, assets.h(texture)/2f,
					assets.w(texture), assets.h(texture), 1f, 1f, rotation);
			batch.setColor(1f,1f,1f,1f);
			
		}
		
		
		public void update()
		{
			
			vel.y -= 60f * (GRAVITY * delta);
			
			// Inactive once it falls 140 pixels below the bottom edge; update then removes it.
			if(pos.y < -80f + -60f)
				active = false;
			
			
			if(clockwise)
				rotation += delta * rotationVel;
			else
				rotation -= delta * rotationVel;
			
			pos.x += vel.x * delta;
			pos.y += vel.y * delta;
			
		}
		

}

}
