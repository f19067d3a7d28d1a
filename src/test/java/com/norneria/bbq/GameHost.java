/*
 * Gives Robolectric tests a freshly launched Game and a record of what Java reports to the native
 * game. launch clears static state left by an earlier test (the render thread, the interfaceSDK
 * singleton and each manager's instance field), builds the launcher activity through its full
 * setup, then empties the record. The nested shadow classes replace native methods of interfaceSDK
 * and bmobpayManager so each call appends a readable line to nativeCalls, which tests compare with
 * expected lists.
 */
package com.norneria.bbq;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norneria.sdk.bmobpay.bmobpayManager;
import com.norneria.sdk.interfaceSDK;
import com.norneria.sdk.qq.QQShareManager;
import com.norneria.sdk.tweibo.TencentWeiboShareManager;
import com.norneria.sdk.weibo.WeiboShareManager;
import com.norneria.sdk.weixin.WeixinShareManager;
import com.norneria.sdk.youmi.YoumiAdManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts Game as a launcher would, before each test of a subclass, and records what the native
 * game is told.
 */
public abstract class GameHost {
	/**
	 * Copy-on-write, so a line appended from any thread while a test reads the list doesn't cause
	 * a ConcurrentModificationException.
	 */
	public static final List<String> nativeCalls = new CopyOnWriteArrayList<String>();
	protected ActivityController<? extends Game> controller;
	protected Game game;
	protected interfaceSDK sdk;

	@Before
	public void launchGame() throws Exception {
		controller = launch();
		game = controller.get();
		sdk = interfaceSDK.getInstance();
	}

	/**
	 * Creates the manifest's launcher activity as in a new process: the render loop of an earlier
	 * test is stopped, as it outlives its activity, and no singleton is kept from an earlier test.
	 */
	public static ActivityController<? extends Game> launch() throws Exception {
		Field thread = Game.class.getDeclaredField("thread");
		thread.setAccessible(true);
		if (thread.get(null) != null) {
			((GameThread) thread.get(null)).stop();
		}
		thread.set(null, null);
		Field sdk = interfaceSDK.class.getDeclaredField("uniqueInstance");
		sdk.setAccessible(true);
		sdk.set(null, null);
		// Each listed manager keeps a static instance bound to the activity of its first use;
		// clearing the field makes the next getInstance build one for the new Game.
		for (Class<?> manager : new Class<?>[] { bmobpayManager.class, WeixinShareManager.class, QQShareManager.class,
				WeiboShareManager.class, TencentWeiboShareManager.class, YoumiAdManager.class }) {
			Field instance = manager.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launch intent, so whichever Game subclass is
		// declared there is the one started; asSubclass throws if it isn't a Game.
		Class<? extends Game> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Game.class);
		ActivityController<? extends Game> controller = Robolectric.buildActivity(launcher, intent).setup();
		// Cleared after setup, so calls made while the game starts don't appear in a test's
		// expectations.
		nativeCalls.clear();
		return controller;
	}

	/**
	 * Runs the messages that Game's handler has been sent.
	 */
	public static void handleMessages() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Implements(interfaceSDK.class)
	public static class NativeShare {
		@Implementation
		protected static void nativeShareSucceed(int shareId) {
			nativeCalls.add("share " + shareId);
		}
	}

	@Implements(bmobpayManager.class)
	public static class NativePay {
		@Implementation
		protected static void nativePaySucceed(String orderId) {
			nativeCalls.add("paid " + orderId);
		}

		@Implementation
		protected static void nativePayFail(String orderId) {
			nativeCalls.add("fail " + orderId);
		}

		@Implementation
		protected static void nativeAddPayOrder(String orderId, int itemType, int itemNum) {
			nativeCalls.add("order " + orderId + " " + itemType + " " + itemNum);
		}

		@Implementation
		protected static void nativeQueryPayFail() {
			nativeCalls.add("query failed");
		}
	}
}
