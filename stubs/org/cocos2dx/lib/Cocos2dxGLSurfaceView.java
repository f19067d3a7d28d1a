/*
 * Stand-in for the Cocos2d-x engine's game view: the latest one created is the live view, and
 * each requested frame goes to its renderer.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
	private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
	private final Cocos2dxRenderer mCocos2dxRenderer = new Cocos2dxRenderer();

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mCocos2dxGLSurfaceView = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mCocos2dxGLSurfaceView;
	}

	public void requestRender() {
		// Renders at once on the calling thread, where GLSurfaceView queues the frame for its GL
		// thread.
		mCocos2dxRenderer.onDrawFrame();
	}
}
