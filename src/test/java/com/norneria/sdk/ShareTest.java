/*
 * Checks that each share call on interfaceSDK reaches the intended app and reports the right share
 * id to the native game. sentTo runs pending handler messages, then takes the next started intent
 * and requires it to target the given package, either by setPackage or by an explicit component.
 * Reported ids run from 10001 to 10006 for Weixin chat, Weixin Moments, QQ chat, QZone, Weibo and
 * Tencent Weibo.
 */
package com.norneria.sdk;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.norneria.bbq.GameHost;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.NativeShare.class)
public class ShareTest extends GameHost {
	private static final String APP_URL = "http://www.game-site.example/bbq/index.html";
	private Intent sentTo(String packageName) {
		handleMessages();
		Intent intent = shadowOf(game).getNextStartedActivity();
		// Falls back to the component's package when the intent names no package.
		assertEquals(packageName, intent.getPackage() != null ? intent.getPackage() : intent.getComponent().getPackageName());
		return intent;
	}

	@Test
	public void weixinChatAndMomentsReachWeixin() {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// Without this package nothing is sent, as weixinShareWithoutWeixinReportsNothing shows.
		shadowOf(game.getPackageManager()).installPackage(weixin);

		sdk.startWeixinChatText("Best grill", "I scored 900");
		// The request is rebuilt from the intent's extras to read back its message and scene.
		SendMessageToWX.Req chat = new SendMessageToWX.Req(sentTo("com.tencent.mm").getExtras());
		assertEquals("Best grill", chat.message.title);
		assertEquals("I scored 900", chat.message.description);
		assertEquals(APP_URL, ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);

		sdk.startWeixinShareText("Best grill", "I scored 900");
		SendMessageToWX.Req moments = new SendMessageToWX.Req(sentTo("com.tencent.mm").getExtras());
		// In Moments the first argument, not the second, becomes the description.
		assertEquals("Best grill", moments.message.description);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals(Arrays.asList("share 10001", "share 10002"), nativeCalls);
	}

	@Test
	public void weixinShareWithoutWeixinReportsNothing() {
		sdk.startWeixinChatText("Best grill", "I scored 900");
		handleMessages();
		assertNull(shadowOf(game).getNextStartedActivity());
		// Nothing is reported, because WeixinShareManager reports only when Weixin is installed
		// and accepts the request.
		assertEquals(Collections.emptyList(), nativeCalls);
	}

	@Test
	public void qqChatAndQzoneReachQQ() {
		sdk.startQQChatText("Best grill", "I scored 900");
		Intent chat = sentTo("com.tencent.mobileqq");
		assertEquals("chat", chat.getStringExtra("target"));
		// A chat share uses a fixed title and puts the first argument in the summary; a QZone
		// share uses the two arguments as title and summary.
		assertEquals("烧烤大师", chat.getStringExtra("title"));
		assertEquals("Best grill", chat.getStringExtra("summary"));
		assertEquals(APP_URL, chat.getStringExtra("targetUrl"));

		sdk.startQZoneShareText("Best grill", "I scored 900");
		Intent qzone = sentTo("com.tencent.mobileqq");
		assertEquals("qzone", qzone.getStringExtra("target"));
		assertEquals("Best grill", qzone.getStringExtra("title"));
		assertEquals("I scored 900", qzone.getStringExtra("summary"));
		assertEquals(APP_URL, qzone.getStringExtra("targetUrl"));
		assertEquals(Arrays.asList("share 10003", "share 10004"), nativeCalls);
	}

	@Test
	public void weiboShareIsReportedOnceWhenThePlayerComesBack() {
		sdk.startWeiboShareText("Best grill", "I scored 900");
		Intent weibo = sentTo("com.sina.weibo");
		assertEquals("I scored 900", weibo.getStringExtra("text"));
		assertEquals(APP_URL, weibo.getStringExtra("url"));
		assertEquals(Collections.emptyList(), nativeCalls);

		// The share is reported only after the return to the game, and only once across two
		// resumes.
		controller.pause().resume();
		controller.pause().resume();
		assertEquals(Arrays.asList("share 10005"), nativeCalls);
	}

	@Test
	public void tencentWeiboShareReachesTencentWeibo() {
		sdk.startTencentWeiboShareText("Best grill", "I scored 900");
		assertEquals("I scored 900", sentTo("com.tencent.WBlog").getStringExtra("content"));
		assertEquals(Arrays.asList("share 10006"), nativeCalls);
	}
}
