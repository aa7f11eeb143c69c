/*
 * Declares the calls the game makes for ads, coin and shirt purchases, notifications, toasts,
 * sharing, links, language and screen orientation, leaving each behaviour to the implementing
 * class.
 */
package com.briladex.pet3;

public interface Communicator{	
	boolean completedAdView();
    void wasRewardedForAdView();
	boolean hasPurchasedCoins();
	boolean isShirtUnlocked(int id);
	boolean isBusy();
	boolean billingSupported();
	void showToast(String text);
	void showInterstitial();
	void showBanner();
	boolean isVideoAdReady();
	void showVideoAd();
	void buyCoins();
	void userPressedCustomAd(boolean isVideo);
	void userAcceptedCustomPrompt(boolean isVideo);
	String getPackage();
	void share();
	void openURL(String url);
	void exitapp();
	void cancelNotification();
	void compress();
	String getLanguage();
	/**
	 * Passes the prompt text with a ConfirmInterface, so the implementer can answer through its
	 * yes or no method.
	 */
	void confirm(ConfirmInterface c, String text);
	void purchaseShirt(int id);
	void setNotification(String title, String text, int mins, int type);
	void setOrientation(boolean isPort);
}
