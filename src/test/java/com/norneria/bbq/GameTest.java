/*
 * Checks Game end to end under Robolectric: a launch from the manifest gives the expected
 * application, keep-screen-on flag, view tree and a running render loop; lifecycle callbacks reach
 * interfaceSDK in order and the render loop stops on destroy and on exit; playVideo starts
 * VideoViewActivity, which closes on a touch, on back, or on a pause.
 */
package com.norneria.bbq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norneria.sdk.interfaceSDK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void startsFromTheLauncherAndRendersFrames() throws Exception {
		Game game = GameHost.launch().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
		assertSame(game, Game.getInstance());
		assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertTrue(content.getChildAt(1) instanceof FrameLayout);
		// framesDrawn is a static counter, so the render thread must draw more than five frames
		// within 300 ms for this to pass.
		long frames = Cocos2dxRenderer.framesDrawn;
		Thread.sleep(300);
		assertTrue(Cocos2dxRenderer.framesDrawn > frames + 5);
	}

	@Implements(interfaceSDK.class)
	public static class SdkCalls {
		/**
		 * Static so the record outlives the shadow instances; the test that installs this shadow
		 * clears it first.
		 */
		static final List<String> calls = new ArrayList<String>();

		/**
		 * Each shadowed method only records its name, so the order of calls can be compared as one
		 * list.
		 */
		@Implementation protected void onCreate(Bundle savedInstanceState, Cocos2dxActivity cxt) { calls.add("create"); }
		@Implementation protected void onPause(Cocos2dxActivity cxt) { calls.add("pause"); }
		@Implementation protected void onResume(Cocos2dxActivity cxt) { calls.add("resume"); }
		@Implementation protected void onStop(Cocos2dxActivity cxt) { calls.add("stop"); }
		@Implementation protected void onExit(Cocos2dxActivity cxt) { calls.add("exit"); }
		@Implementation protected void onDestroy(Cocos2dxActivity cxt) { calls.add("destroy"); }
		@Implementation protected void onActivityResult(int requestCode, int resultCode, Intent data, Cocos2dxActivity cxt) {
			calls.add("result " + requestCode + " " + resultCode);
		}
		@Implementation protected void onNewIntent(Intent intent, Cocos2dxActivity cxt) { calls.add("intent " + intent.getAction()); }
	}

	@Test
	@Config(shadows = SdkCalls.class)
	public void lifecycleReachesTheSdkAndARecreatedGameRendersAgain() throws Exception {
		SdkCalls.calls.clear();
		ActivityController<? extends Game> controller = GameHost.launch();
		controller.pause().stop().newIntent(new Intent("again"));
		controller.get().onActivityResult(7, Activity.RESULT_OK, null);
		controller.destroy();
		assertRenderLoopStops();
		// Built directly rather than through launch, so no static state is reset; the new Game
		// must still start drawing after the earlier render loop was stopped.
		Game recreated = Robolectric.buildActivity(Game.class).setup().get();
		long frames = Cocos2dxRenderer.framesDrawn;
		Thread.sleep(100);
		assertTrue(Cocos2dxRenderer.framesDrawn > frames);
		recreated.onExit();
		assertRenderLoopStops();

		// The entry 'result 7 -1' is the request code with RESULT_OK, which is -1; the second
		// 'create' and 'resume' belong to the recreated Game and 'exit' to its onExit.
		assertEquals(Arrays.asList("create", "resume", "pause", "stop", "intent again", "result 7 -1", "destroy",
				"create", "resume", "exit"), SdkCalls.calls);
	}

	/**
	 * Waits 50 ms for frames already in flight, then requires the counter to stay unchanged over a
	 * further 100 ms.
	 */
	private static void assertRenderLoopStops() throws InterruptedException {
		Thread.sleep(50);
		long frames = Cocos2dxRenderer.framesDrawn;
		Thread.sleep(100);
		assertEquals(frames, Cocos2dxRenderer.framesDrawn);
	}

	@Test
	public void playVideoOpensTheVideoThatTouchBackAndAPauseClose() throws Exception {
		Game game = GameHost.launch().get();
		GameUtils.getInstance().playVideo();
		Intent intent = null;
		// Polls up to 100 times at 10 ms intervals, about one second, because the video activity
		// may not be started at once.
		for (int i = 0; i < 100 && intent == null; i++) {
			Thread.sleep(10);
			intent = shadowOf(game).getNextStartedActivity();
		}
		assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());

		VideoViewActivity touched = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
		touched.findViewById(R.id.vv_videoview).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(touched.isFinishing());
		VideoViewActivity back = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
		back.onBackPressed();
		assertTrue(back.isFinishing());
		// Three activities are built from one intent, one per closing path; this last one shows
		// that setup alone doesn't finish it and only a pause followed by a resume does.
		ActivityController<VideoViewActivity> paused = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
		assertFalse(paused.get().isFinishing());
		paused.pause().resume();
		assertTrue(paused.get().isFinishing());
	}
}
