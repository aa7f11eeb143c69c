/*
 * Holds fixed Chinese UI and notification strings; the constructor ignores its lang argument.
 */
package com.briladex.pet3;

public class Language {

	String rate_game = "觉得游戏不错就给个五星好评吧!", exit = "确定退出吗？", notif_hunger = " 好饿吖!",
			notif_energy = " 好困哦!", notif_fun = " 心情不太好!", notif_health = " 生病了!", enable_sound, name_pet, like_fb;

	public Language(String lang){
	}
}
