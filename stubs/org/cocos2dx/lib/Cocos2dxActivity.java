/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it sets up the game
 * view and keeps the context, so that the host's code runs without the engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(new Cocos2dxGLSurfaceView(this));
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * The engine calls this when the game ends.
	 */
	public void onExit() {
	}
}
