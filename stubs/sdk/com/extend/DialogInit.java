// Stand-in for the exit-dialog plug-in SDK: init keeps the activity; exitDialog asks on that activity's
// UI thread whether to exit, and yes finishes the activity.
package com.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogInit {
	private static Activity activity;

	public static void init(Activity activity) {
		DialogInit.activity = activity;
	}

	public static void exitDialog() {
		final Activity a = activity;
		a.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(a).setMessage("Exit?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								a.finish();
							}
						}).setNegativeButton("No", null).show();
			}
		});
	}
}
