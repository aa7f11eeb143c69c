// Stand-in for the Baidu ad SDK's banner view (an ad service, not rebuilt): it only keeps the app id.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
	static String appSid;

	public static void setAppSid(Context context, String appSid) {
		AdView.appSid = appSid;
	}
}
