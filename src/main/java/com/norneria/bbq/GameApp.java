/*
 * Application subclass that only runs the platform's default startup.
 */
package com.norneria.bbq;

import android.app.Application;

public class GameApp extends Application{
		
		// 这个最先执行
		public void onCreate() {
			 super.onCreate();
		}

}
