// Stand-in for the Umeng game analytics SDK (an analytics service, not rebuilt): records nothing.
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {
	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
