/*
 * Activity that passes itself to DialogInit when created and shows DialogInit's exit dialog when
 * the back key is pressed; exitByThread shows the same dialog from a new thread.
 */
package com.briladex.self.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.extend.DialogInit;

public class AppActivity extends Activity {
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(this);
	}
	/**
	 * 初始化
	 *
	 *
	 */
	public static void init(Activity obj){
		DialogInit.init(obj);
	}
	/**
	 * 退出确定
	 *
	 *
	 */
	public static void exit(){
		DialogInit.exitDialog();
	}
	public static void exitByThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives the new thread a message loop, which loop() then runs so the thread keeps
				// serving messages after the dialog call.
				Looper.prepare();
				try {
					DialogInit.exitDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Looper.loop();
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;
		default:
			break;
		}
		// Every key is reported as unhandled, and super is never called, so the default back
		// handling does not run here.
		return false;
	}
}
