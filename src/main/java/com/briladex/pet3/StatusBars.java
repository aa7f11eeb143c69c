/*
 * Tracks four pet stats (hunger, energy, fun, health), each kept in 0..1, and lowers each by 0.05
 * after a fixed number of minutes per stat. The stats are saved in libGDX Preferences and drawn as
 * coloured vertical bars. load() reads the saved values and adds the minutes since the last saved
 * timestamp to every minute counter. It then calls statUpdate(), which turns whole tick periods
 * into stat drops and also triggers ageing, dirt and gifts. While the game runs, update() feeds
 * frame time to secCounter(), which calls statUpdate() once per minute. save() stores the current
 * time and the leftover counters so the next load() carries on from there.
 */
package com.briladex.pet3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

public class StatusBars {
	
	public  boolean animation_active; 
	public int mins_age, notification_time;
	/**
	 * Minutes counted since each stat's last drop; statUpdate() keeps only the remainder, so a
	 * partly finished tick carries over.
	 */
	private int mins_dirt, mins_energy,mins_fun,mins_hunger,mins_health,mins_gift,time_elapsed;
	public String notification_text,notification_title;
	protected static final int TICKS_HUNGER = 18, TICKS_ENERGY = 28, TICKS_FUN = 20, TICKS_HEALTH = 24, 
			MINS_TO_GET_GIFT = 1440/2, MINS_TO_GET_DIRTY =24*60;
	/**
	 * Indexed by game.age: the minutes needed at that age stage before the next stage begins.
	 */
	protected static float[] MINS_TO_AGE = null;
	public float health, hunger, energy, fun, happiness;
	SpriteBatch batch ; 
	RenderGame game; 
	AssetLoader assets;
	Random gen = new Random();
	private Preferences prefs;
	public float minuteT; 
	
	//TICKS_* are the minutes it takes for each bar to go down by 0.05
	
	//scale factors from the 480x800 design resolution to the device screen
	protected static float Sx = 0, Sy = 0;
	
	static {
		 //5 days, 7 days, 12 days, 365 days
		MINS_TO_AGE = new float[]{7200, 10080, 17280, 525600};
		// Runs when the class is first used, so Gdx.graphics must already be set up by then.
		Sx = Gdx.graphics.getWidth()/480f;
		Sy = Gdx.graphics.getHeight()/800f;
	}
	
	StatusBars( RenderGame game , SpriteBatch batch , AssetLoader assets ){
		this.batch = batch ;
		this.game = game; 
		this.assets = assets;
		prefs = game.prefs;
	}
	
	public void draw(){
		// Colour goes from green through yellow to red. At 0.75 red is (1-0.75)*2=0.5 with full
		// green; at 0.25 green is 0.5 with full red. Bar height is value*60+4, so full is 64 px
		// and the 0.05 floor gives 7 px.
		if(fun > 0.5f){
			batch.setColor((1-fun)*2, 1, 0, 1);
		}else if (fun == 0.5f){
			batch.setColor(1, 1, 0, 1);
		}else {
			batch.setColor(1, (fun)*2, 0, 1);
		}
		float t = fun;
		if(t < 0.05f){t = 0.05f;} //maintain a bare minimum length for the bar so it doesnt look like it's totally empty
		batch.draw(assets.barR, 19, 561, assets.w(assets.barR), t*60 + 4);
		batch.setColor(1, 1, 1, 1);
		
		if(hunger > 0.5f){

			batch.setColor((1-hunger)*2, 1, 0, 1);
		}else if (hunger == 0.5f){
			batch.setColor(1, 1, 0, 1);
		}else {

			batch.setColor(1, (hunger)*2, 0, 1);
		}
		float len = hunger;
		if(len < 0.05f){len = 0.05f;} //maintain a bare minimum length for the bar so it doesnt look like it's totally empty

		batch.draw(assets.barR, 19, 474.4f, assets.w(assets.barR), 60*len + 4);
		batch.setColor(1, 1, 1, 1);
		
		if(energy > 0.5f){

			batch.setColor((1-energy)*2, 1, 0, 1);
		}else if (energy == 0.5f){
			batch.setColor(1, 1, 0, 1);
		}else {

			batch.setColor(1, (energy)*2, 0, 1);
		}
		len = energy;
		if(len < 0.05f){len = 0.05f;} //maintain a bare minimum length for the bar so it doesnt look like it's totally empty
		batch.draw(assets.barR, 19, 388, assets.w(assets.barR), 60*len + 4);
		batch.setColor(1, 1, 1, 1);
		
		if(health > 0.5f){
			batch.setColor((1-health)*2, 1, 0, 1);
		}else if (health == 0.5f){
			batch.setColor(1, 1, 0, 1);
		}else {
			batch.setColor(1, (health)*2, 0, 1);
		}
		len = health;
		if(len < 0.05f){len = 0.05f;} //maintain a bare minimum length for the bar so it doesnt look like it's totally empty
		batch.draw(assets.barR, 19, 301.5f, assets.w(assets.barR), 60*len + 4);
		batch.setColor(1, 1, 1, 1);
		
		// The stats frame is drawn after the bars so it sits over them.
		batch.draw(assets.statsR, 0, 295, assets.w(assets.statsR), assets.h(assets.statsR));
	}
	
	public void load(){
		
		
		// First run only: a start time and starting stat values are seeded so the reads below find
		// stored data.
		if(!prefs.contains("initiate_time")){
			prefs.putLong("initiate_time", System.currentTimeMillis()/(1000*60)); //minutes 
			prefs.putFloat("hunger", 0.65f);
			prefs.putFloat("energy", 0.7f);
			prefs.putFloat("fun", 0.3f);
			prefs.putFloat("health", 0.6f);
			prefs.flush();

		}
		// Minutes since the stored timestamp. Saved at minute 1000 and loaded at minute 1090 adds
		// 90 to every counter. A clock set backwards gives a negative value, which is clamped to
		// 0.
		time_elapsed = (int) (System.currentTimeMillis()/(1000*60) - prefs.getLong("initiate_time"));
		if(time_elapsed < 0){time_elapsed = 0;}
		
		// Keys that were never written read back as 0 from libGDX Preferences, so first-run
		// counters start at zero.
		mins_energy = prefs.getInteger("mins_energy") + time_elapsed;
		energy = prefs.getFloat("energy");
		mins_age = prefs.getInteger("mins_age") + time_elapsed;
		mins_health = prefs.getInteger("mins_health") + time_elapsed;
		mins_fun = prefs.getInteger("mins_fun") + time_elapsed;
		mins_hunger = prefs.getInteger("mins_hunger") + time_elapsed; 
		mins_dirt = prefs.getInteger("mins_dirt") + time_elapsed;
		mins_gift = prefs.getInteger("mins_gift") + time_elapsed;
		
		health = prefs.getFloat("health");
		fun = prefs.getFloat("fun");
		hunger = prefs.getFloat("hunger");
		
		
		
		// Time spent offline is applied all at once. For example, mins_hunger of 90 gives 5 ticks,
		// and hunger drops by 0.25.
		statUpdate();
	}
	
	public void modifyEnergy(float val){
		if(energy >= 0){energy += val;}
		// The result is clamped to the 0..1 range that draw() and setNotification() expect.
		if(energy < 0){energy = 0;}else if(energy > 1){energy = 1;}  
	}
	
	public void modifyFun(float val){
		if(fun >= 0){fun += val;}
		if(fun < 0){fun = 0;}else if(fun > 1){fun = 1;}  
	}
	
	public void modifyHealth(float val){
		
		if(health >= 0){health += val;}
		if(health < 0){health = 0;}else if(health > 1){health = 1;}   
	}
	
	public void modifyHunger(float val){

		if(hunger >= 0){hunger += val;}
		if(hunger < 0){hunger = 0;}else if(hunger > 1){hunger = 1;}  
	}
	
	public void save(){
		// The current minute becomes the reference, so the next load() counts only the time since
		// this save.
		prefs.putLong("initiate_time", System.currentTimeMillis()/(1000*60)); //minutes 
		
		prefs.putInteger("mins_health", mins_health);
		prefs.putInteger("mins_energy", mins_energy);
		prefs.putInteger("mins_fun", mins_fun);
		prefs.putInteger("mins_hunger", mins_hunger);
		prefs.putInteger("mins_age", mins_age);
		prefs.putInteger("mins_dirt", mins_dirt);
		prefs.putInteger("mins_gift", mins_gift);
			
		prefs.putFloat("hunger", hunger);
		prefs.putFloat("energy", energy);
		prefs.putFloat("fun", fun);
		prefs.putFloat("health", health);
		
		prefs.flush();
	}
	
	public void secCounter(float delta){
		// minuteT collects seconds; taking away 60 instead of resetting keeps the overflow, so
		// minutes don't drift.
		minuteT += delta;
		
		if(minuteT>= 60){
			minuteT -= 60;
			mins_dirt++;
			mins_age++;
			mins_health++;
			mins_energy++;
			mins_fun++;
			mins_hunger++;
			mins_gift++;
			statUpdate();
		}
		
	}
	public void setNotification(){
		
		int type = 0;
		Map<String,Float> timers = new Hashtable<String, Float>();
		// Minutes until each stat reaches zero: value/0.05 ticks times that stat's tick length.
		// Hunger 0.5 gives 10*18=180; energy 0.3 gives 6*28=168.
		timers.put("hunger", (hunger / 0.05f) * TICKS_HUNGER);
		timers.put("energy", (energy / 0.05f) * TICKS_ENERGY);
		timers.put("fun", (fun / 0.05f) * TICKS_FUN);
		timers.put("health", (health / 0.05f) * TICKS_HEALTH);
		String typeStr = "";
		Float min = Float.POSITIVE_INFINITY;
		// Picks the smallest estimate; in the example above that is energy. Hashtable order is
		// unspecified, so a tie goes to whichever entry comes first.
		for (Map.Entry<String, Float> e : timers.entrySet()) {
		    if(  min.compareTo( e.getValue() ) > 0 ){
		    	typeStr = e.getKey();
		    	min = e.getValue();
		    }
		}
		
		// The notification delay is never less than 10 minutes.
		if(min <= 10){min = 10f;}
		notification_time = MathUtils.round(min); 
		
		// Type codes sent to the communicator are hunger 0, health 1, fun 2 and energy 3.
		if(typeStr == "hunger"){
			type = 0;
			notification_title = "我的宠物3";
			notification_text = game.lang.notif_hunger;
		}else if (typeStr == "energy"){ 
			type = 3;
			notification_title = "我的宠物3";
			notification_text = game.lang.notif_energy;
		}else if(typeStr == "fun"){
			type = 2;
			notification_title = "我的宠物3";
			notification_text = game.lang.notif_fun;
		}else if (typeStr == "health"){
			type = 1;
			notification_title = "我的宠物3";
			notification_text = game.lang.notif_health;
		}
		
		game.communicator.setNotification(notification_title, notification_text, notification_time, type); 
	}
	
	public void statUpdate(){ 
		if(mins_hunger >= TICKS_HUNGER){
			// mins_hunger of 40 gives count 2 and remainder 4, so hunger drops by 0.1.
			int count = mins_hunger/TICKS_HUNGER;
			mins_hunger %= TICKS_HUNGER; 
				modifyHunger(count*(-0.05f));
		}
		
		//ENERGY 
		if(mins_energy >= TICKS_ENERGY){
			int count = mins_energy/TICKS_ENERGY;
			mins_energy %= TICKS_ENERGY;

				modifyEnergy(count*(-0.05f));
			
		}
		
		//FUN
		if(mins_fun >= TICKS_FUN){
			int count = mins_fun/TICKS_FUN;
			mins_fun %= TICKS_FUN;
				modifyFun(count*(-0.05f));
		}
		
		
		//HEALTH
		if(mins_health >= TICKS_HEALTH){
			int count = mins_health/TICKS_HEALTH;
			mins_health %= TICKS_HEALTH; 
					modifyHealth(count*(-0.05f));
		}
		
		if(game.age<RenderGame.AGE_OLD){
			// Advances at most one stage per call and resets the counter to 0, so minutes beyond
			// the threshold are dropped. The new age is flushed at once.
			if(mins_age >= MINS_TO_AGE[game.age]){
				game.age++;
				mins_age = 0;
				prefs.putInteger("age", game.age);
				prefs.flush();
			}
		}
		
		//DIRT / TRASH 
		if(mins_dirt >= MINS_TO_GET_DIRTY)  
		{ 
			// Resetting before createDirt() means one dirt event per 24 hours of counted time.
			mins_dirt = 0; 
			game.moy.dirty = true;
			game.dirtyScreen.createDirt();
		}
		
		//GIFT 
		if(mins_gift >= MINS_TO_GET_GIFT)  
		{ 
			// A gift is set up every 720 counted minutes, and the counter restarts from 0.
			mins_gift = 0; 
			game.visit.setupGift();
		}
		
	}

	public void update(float delta){
		secCounter(delta);

		
		// Simple sum of the four stats, so it ranges from 0 to 4.
		happiness = (hunger + energy + fun + health);
		
	}
}
