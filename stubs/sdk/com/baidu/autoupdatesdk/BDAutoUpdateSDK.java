// Stand-in for the Baidu update SDK (an update server, not rebuilt): there is never an update.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
	public static void silenceUpdateAction(Context context) {
	}
}
