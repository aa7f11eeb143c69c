/*
 * Hosts the game inside an Android activity and implements Communicator so game code can reach
 * platform services: confirm dialogs, toasts, sharing, orientation, interstitial ads, scheduled
 * notifications and app exit. onCreate fills the locale strings, the UI Handler, the fullscreen
 * window and game view, then starts analytics, ads and the update check; the other methods rely on
 * those fields. Any call that touches the UI is moved onto the UI thread through gameView.post,
 * runOnUiThread or uiThread. Screenshot sharing runs compress and then share, with screenshotUri
 * passing the result between them. The purchase, video-ad, shirt and banner hooks return fixed
 * values or do nothing.
 */
package com.briladex.pet3;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.briladex.self.plugin.AppActivity;
import com.umeng.analytics.game.UMGameAgent;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AndroidApplication implements Communicator  {

	/**
	 * Set by compress only after the smaller image is written; share checks it for null before it
	 * builds an intent.
	 */
	Uri screenshotUri;
	protected final static String COINS = "buy_coins";
	protected final static int BILLING_HELPER = 1074;
	AdView adView;	
	
	/**
	 * Polled by the game through completedAdView. Both showVideoAd and wasRewardedForAdView set it
	 * back to false.
	 */
	private boolean watchCompleted;
	String language = ""; 
	public static String appid = "YOUR_BAIDU_APP_ID";
	public static String []SHIRT = {"clothes0","clothes1","clothes2","clothes3","clothes4"};
	private static String adBannerId = "";
	private static String adInterId = "YOUR_INTERSTITIAL_AD_ID";
	public static String adSplashId = "YOUR_SPLASH_AD_ID";
	/**
	 * Static and created in onCreate, so showInterstitial needs onCreate to have run first. The
	 * listener reloads this same instance.
	 */
	public static InterstitialAd interAd;					   
	View gameView;
	
	RelativeLayout layout;
	Context context;
	NotificationManager notificationManager;
	/**
	 * Localized dialog texts, filled by setLanguage from the two-letter language code before any
	 * dialog can ask for them.
	 */
	String str_cancel_title,str_cancel_text,str_cancel_close,str_cancel_continue,str_yes,str_no;
	String str_download; 
	/**
	 * Created in onCreate on the main thread, so the runnables that compress posts here run on the
	 * UI thread.
	 */
	Handler uiThread;
	
	@Override
	public void cancelNotification() {
		// Removes the notification posted under id 532412. The manager is fetched again on each
		// call, so this works without any earlier setup.
		notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(532412);
	}  

	@Override
	public boolean isVideoAdReady() {
		return false;
	}
	
	@Override
	public boolean isShirtUnlocked(int i) {
		return false;
	}

	@Override
	public void showVideoAd() {	
		watchCompleted = false;
	}
	@Override
	public boolean completedAdView() {	
		return watchCompleted;
	}
	@Override
	public void wasRewardedForAdView() {
		watchCompleted = false;
	}

	@Override
	public void confirm(final ConfirmInterface confirmInterface, final String question) {		
		// Posting to the game view's queue builds and shows the dialog on the UI thread, where
		// Android requires dialogs to be made. The caller does not wait for the answer.
		gameView.post(new Runnable() {
		    public void run() {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);	  
		    	builder.setMessage(question);  	
	
		    	builder.setPositiveButton(str_yes,
		    	     new DialogInterface.OnClickListener() {
		    	         public void onClick(DialogInterface dialog, int id) {		    	        
		    	        	// The game's callback runs before the dialog is closed. Both buttons
		    	        	// follow this order, and only the first tap calls back.
		    	        	confirmInterface.yes();
		    	        	dialog.cancel();
		    	         }
		    	     });
		    	builder.setNegativeButton(str_no,
		    	     new DialogInterface.OnClickListener() {
		    	         public void onClick(DialogInterface dialog, int id) {   	        
		    	        	confirmInterface.no();
		    	        	dialog.cancel();
		    	         }
		    	     });
		    	builder.create();
		    	builder.show();
		    }
		});		
	}

	public void openURL(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	@Override
	public void userAcceptedCustomPrompt(boolean worked) {
	}
	@Override
	public void userPressedCustomAd(boolean pressed) {
	}
	@Override
	public void showBanner() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean hasPurchasedCoins() {
		return false;	
	}
	@Override
	public boolean billingSupported() {
		return false;
	}	
	
	@Override
	public void buyCoins() { }
	@Override
	public boolean isBusy() { return false; }
	@Override
	public void purchaseShirt(int shirt) { }
	
	@Override
	public void showToast(final String info) {
		runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(context, info, Toast.LENGTH_LONG).show();
            }
        });
	}
	
	@Override
	public String getLanguage() {
		return language;
	}
	
	@Override
	public String getPackage() {
		return getApplicationContext().getPackageName();
	}


	@Override
	public void showInterstitial() {
		try{
			runOnUiThread(new Runnable() {
				public void run() {
					// When an ad is ready it is shown. Otherwise this call only starts a load, so
					// a later call can show it.
					if (interAd.isAdReady()){
						interAd.showAd(MainActivity.this);
					} else {
						interAd.loadAd();
					}
				}
			});
		}catch(Exception e){
		}
	}

	@Override
	public void compress(){
		uiThread.post(new Runnable(){
			@Override
			public void run() {
				String uridirectory = getExternalFilesDir(null)+"/moy3_pet";
				BitmapFactory.Options options = new  BitmapFactory.Options();
				// A sample size of 2 halves each side of the decoded image. For example, a
				// 1024x768 capture becomes 512x384, a quarter of the pixels.
				options.inSampleSize = 2;
				// If the HD capture is missing, decodeFile returns null and createBitmap throws.
				// The catch block logs it and share is not reached.
				Bitmap   bmp   =   BitmapFactory.decodeFile(uridirectory+"/moy3_hd.png",options);
				try {
					Bitmap compressImage = Bitmap.createBitmap(bmp);
					String imagePath = getExternalFilesDir(null)+"/moy3_pet"+"/moy3.png";
					FileOutputStream out = new FileOutputStream(imagePath);
					compressImage.compress(Bitmap.CompressFormat.PNG,60,out);
					out.close();
					// Set only after the stream is closed, so share never sees a path to a file
					// that was only half written.
					screenshotUri = Uri.parse(imagePath);
					share();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void share() {

		if (screenshotUri != null) {
			// The path is built again from the same folder and name that compress wrote.
			// screenshotUri only acts as the flag that a file exists.
			String uridirectory = getExternalFilesDir(null)+"/moy3_pet";
			String imagePath = uridirectory+"/moy3.png";
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

			sharingIntent.setType("image/*");

			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "我的宠物3 - 我的虚拟电子宠物");
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file:///" + imagePath));
			sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, str_download);
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, str_download);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}
	}
	
	@Override
	public void setOrientation(boolean portrait) {
		this.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come before setLanguage, which picks the strings by this two-letter code.
		language = Locale.getDefault().getLanguage();
		setLanguage();
		uiThread = new Handler();
		context = getApplicationContext();
		layout = new RelativeLayout(this);
		// Window features must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
				getWindow().clearFlags(   
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    // Wraps the game in the backend's view and places it in a RelativeLayout, so other views
	    // could later sit on top of it.
	    gameView = initializeForView(new Game(MainActivity.this));
		layout.addView(gameView);
		setContentView(layout);
        // The plugin gets this activity here, and exitapp later asks the same plugin to end the
        // app.
        AppActivity.init(MainActivity.this);
		UMGameAgent.init(this);
		UMGameAgent.setDebugMode(false);

		AdView.setAppSid(this, appid);
		interAd = new InterstitialAd(this, adInterId);
		interAd.setListener(new InterstitialAdListener() {
			@Override
			public void onAdReady() {
				Log.i("InterstitialAd", "onAdReady");
			}

			@Override
			public void onAdPresent() {
				Log.i("InterstitialAd", "onAdPresent");
			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
				Log.i("InterstitialAd", "onAdClick");
			}

			@Override
			public void onAdDismissed() {
				Log.i("InterstitialAd", "onAdDismissed");
				// A fresh load starts after each dismissal, so the next showInterstitial call
				// finds an ad ready.
				interAd.loadAd();
			}

			@Override
			public void onAdFailed(String arg0) {
				Log.i("InterstitialAd", "onAdFailed");
				// Retries right away after a failure. If loads keep failing, this keeps starting
				// new loads.
				interAd.loadAd();
			}
		});
		// The first load starts at launch, so an ad may be ready by the first showInterstitial
		// call.
		interAd.loadAd();
		// 静默更新
		BDAutoUpdateSDK.silenceUpdateAction(this);
	}		
	
	@Override
	public void onResume() {
	    super.onResume();
	    com.umeng.analytics.game.UMGameAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    com.umeng.analytics.game.UMGameAgent.onPause(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void setLanguage() {
		// The checks run in order with contains on the code, and the first match wins. Any code
		// not listed here, "en" for example, falls through to the Chinese strings in the else
		// branch.
		if (language.contains("pt")) {
			str_yes = "Sim"; str_no = "N\u832bo";
			str_download = "Crie o seu pr\u8d38prio animal de estima\u83bd\u832bo virtual para livre! https://play.google.com/store/apps/details?id=com.frojo.moy3.android";
			str_cancel_title = "Perto de v\u94c6deo?";
			str_cancel_text = "Se voc\u951a fechar este v\u94c6deo, voc\u951a n\u832bo receber\u8c29 100 moedas! Continuar a ver o v\u94c6deo?";
			str_cancel_close = "Perto de V\u94c6deo";
			str_cancel_continue = "Continuar";
		} else if (language.contains("es")) {
			str_yes = "S\u94c6"; str_no = "No";
			str_download = "Crea tu propia mascota virtual gratis! https://play.google.com/store/apps/details?id=com.frojo.moy3.android";
			str_cancel_title = "Cerrar v\u94c6deo?";
			str_cancel_text = "Si cierra este video usted no recibir\u8c29 100 monedas! Contin\u7164e viendo el video?";
			str_cancel_close = "Cerrar v\u94c6deo";
			str_cancel_continue = "Continuar viendo";
		} else if (language.contains("ru")) {
			str_yes = "\u889b\u90aa";str_no = "\u88a7\u68b0\u890c";
			str_download = "\u5c0f\u82af\u87f9\u5199\u90aa\u6cc4\u890c\u68b0 \u890b\u80c1\u82af\u6cc4 \u890b\u82af\u659c\u890b\u890c\u80c1\u68b0\u85aa\u85aa\u8918\u6cc4 \u80c1\u61c8\u8909\u890c\u890d\u90aa\u8c22\u891c\u85aa\u8918\u6cc4 \u950c\u61c8\u890c\u82af\u5c51\u68b0\u8911 \u659c\u68b0\u890b\u950c\u8c22\u90aa\u890c\u85aa\u82af! https://play.google.com/store/apps/details?id=com.frojo.moy3.android";
			str_cancel_title = "\u889f\u90aa\u6cfb\u8909\u8918\u890c\u891c \u8899\u61c8\u5199\u68b0\u82af?";
			str_cancel_text = "\u889d\u890b\u8c22\u61c8 \u87f9\u90aa\u6cfb\u8909\u8918\u890c\u891c \u891d\u890c\u82af \u80c1\u61c8\u5199\u68b0\u82af \u80c1\u8918 \u85aa\u68b0 \u950c\u82af\u8c22\u890d\u8914\u61c8\u890c\u68b0 100 \u5c51\u82af\u85aa\u68b0\u890c! \u88a9\u8909\u82af\u5199\u82af\u8c22\u5378\u61c8\u890c\u891c \u950c\u8909\u82af\u890b\u5c51\u82af\u890c\u8909 \u80c1\u61c8\u5199\u68b0\u82af?";
			str_cancel_close = "\u889f\u90aa\u6cfb\u8909\u8918\u890c\u891c \u8899\u61c8\u5199\u68b0\u82af";
			str_cancel_continue = "\u88a9\u8909\u82af\u5199\u82af\u8c22\u5378\u61c8\u890c\u891c \u5c0f\u5c51\u82af\u890c\u8909\u891f";
		} else if (language.contains("pl")) {
			str_yes = "Tak";str_no = "Nie";
			str_download = "Tworzenie w\u8242asnego wirtualnego zwierzaka za darmo! https://play.google.com/store/apps/details?id=com.frojo.moy3.android";
			str_cancel_title = "kontynuowa\u81b0 ogl\u81aedanie";
			str_cancel_text = "Je\u8263li zamkniesz ten film nie otrzymasz 100 monet! Kontynuowa\u81b0 ogl\u81aedanie wideo?";
			str_cancel_close = "Zamknij wideo";
			str_cancel_continue = "kontynuowa\u81b0 ogl\u81aedanie";
		} else{
			str_yes = "是";
			str_no = "否";
			str_download = "你也可以有一个自己的宠物哦";
			str_cancel_title = "关闭视频?";
			str_cancel_text = "如果关闭视频就不能获得奖励，是否继续观看？";
			str_cancel_close = "关闭视频";
			str_cancel_continue = "继续观看";
		}
	}
	
	/**
	 * Schedules a one-shot alarm that sends the title, text and type to AlarmReceiver after mins
	 * minutes. For example, mins = 30 fires thirty minutes from now, and the wakeup alarm type
	 * wakes the device if it sleeps.
	 */
	public void setNotification(String title, String text, int mins, int type) {
		Calendar dateAndTime = Calendar.getInstance();
		dateAndTime.add(Calendar.MINUTE, mins);
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		intent.putExtra("type", type);
		AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Request code 192213 and FLAG_UPDATE_CURRENT make each call reuse the same PendingIntent
		// with new extras. The alarm set here replaces the earlier one, so only one reminder is
		// ever waiting.
		mgr.set(AlarmManager.RTC_WAKEUP, dateAndTime.getTimeInMillis(), PendingIntent.getBroadcast(this, 192213, intent, PendingIntent.FLAG_UPDATE_CURRENT ));
	}

	@Override
	public void exitapp() {
		// Exit is handed to the plugin set up by AppActivity.init in onCreate. This activity does
		// not call finish itself.
		AppActivity.exitByThread();
	}
}
