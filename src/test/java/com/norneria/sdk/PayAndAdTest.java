/*
 * Drives pays, order queries and ads through interfaceSDK while BmobPay answers as each test sets
 * it and NativePay records what the native game is told. A pay succeeds or fails with a code whose
 * toast text is checked; a failed order stays pending and is handed on at each resume until it is
 * queried; code -3 offers a plugin install; ads are checked as children of the content view.
 */
package com.norneria.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bmob.pay.tool.BmobPay;
import com.norneria.bbq.GameHost;
import com.youmi.ad.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.NativePay.class)
public class PayAndAdTest extends GameHost {
	/**
	 * Pays with the service answering as given, and returns the order id that the game is told.
	 */
	private String payWeixin(boolean paid, int failCode) {
		BmobPay.answerPays(paid, failCode);
		nativeCalls.clear();
		sdk.startWeixinPay("Golden skewer", 6.0, 2, 10);
		handleMessages();
		// Record lines read 'paid <id>' or 'fail <id>', so dropping the first five characters
		// leaves the order id; null when nothing was reported.
		return nativeCalls.isEmpty() ? null : nativeCalls.get(0).substring(5);
	}

	@Test
	public void unpaidPaysFailAndPaidOnesSucceed() {
		BmobPay.answerPays(false, 6001);
		sdk.startAliPay("Golden skewer", 6.0, 2, 10);
		handleMessages();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertEquals(1, nativeCalls.size());
		// The order id matches \w+ because BmobPay builds it from a UUID with its hyphens removed.
		assertTrue(nativeCalls.get(0).matches("fail \\w+"));

		String orderId = payWeixin(true, 0);
		assertEquals(Arrays.asList("paid " + orderId), nativeCalls);
	}

	@Test
	public void eachResumeHandsThePendingOrderOnUntilItIsQueried() {
		String orderId = payWeixin(false, 9010);
		assertEquals("支付失败(9010)，无法连接到网络", ShadowToast.getTextOfLatestToast());
		nativeCalls.clear();
		controller.pause().resume();
		controller.pause().resume();
		// Each resume repeats the 'order' line with the pay's item type 2 and count 10, until a
		// query settles the order.
		assertEquals(Arrays.asList("order " + orderId + " 2 10", "order " + orderId + " 2 10"), nativeCalls);

		sdk.queryPayOrder(orderId, "Golden skewer", 2, 10);
		handleMessages();
		nativeCalls.clear();
		controller.pause().resume();
		assertEquals(Collections.emptyList(), nativeCalls);
	}

	@Test
	public void missingPluginIsInstalledOrThePayIsCancelled() {
		payWeixin(false, -3);
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		handleMessages();
		Intent intent = shadowOf(game).getNextStartedActivity();
		File plugin = new File(intent.getData().getPath());
		assertEquals("BmobPayPlugin.apk", plugin.getName());
		// The started intent views a file named BmobPayPlugin.apk whose length is checked, so the
		// file must exist on disk by then.
		assertEquals(22, plugin.length());
		assertEquals("application/vnd.android.package-archive", intent.getType());

		payWeixin(false, -3);
		// Declining the install dialog ends the pay as cancelled, with a single fail line.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		handleMessages();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertEquals(1, nativeCalls.size());
		assertTrue(nativeCalls.get(0).matches("fail \\w+"));
	}

	@Test
	public void queryTellsTheGameWhetherTheOrderWasPaid() {
		String paid = payWeixin(false, 6001);
		String unpaid = payWeixin(false, 6001);
		// setPaid only changes orders BmobPay has made, so both ids come from pays made in this
		// test.
		BmobPay.setPaid(paid);
		nativeCalls.clear();
		sdk.queryPayOrder(paid, "Golden skewer", 2, 10);
		handleMessages();
		assertEquals("购买成功！获得 Golden skewer", ShadowToast.getTextOfLatestToast());
		sdk.queryPayOrder(unpaid, "Golden skewer", 2, 10);
		sdk.queryPayOrder("never-made", "Golden skewer", 2, 10);
		handleMessages();
		// An id BmobPay never made fails the query and is reported as 'fail', the same as an
		// unpaid order.
		assertEquals(Arrays.asList("paid " + paid, "fail " + unpaid, "fail never-made"), nativeCalls);
	}

	@Test
	public void adsShowOverTheGame() {
		ViewGroup content = game.findViewById(android.R.id.content);
		sdk.showAdSpot();
		handleMessages();
		// The newest child of the content view is taken to be the ad just added.
		View spot = content.getChildAt(content.getChildCount() - 1);
		assertTrue(spot instanceof AdView);
		assertTrue(spot.isShown());

		sdk.setAdBannerVisible(true);
		handleMessages();
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertTrue(banner instanceof AdView && banner != spot);
		assertTrue(banner.isShown());
		sdk.setAdBannerVisible(false);
		handleMessages();
		assertEquals(View.GONE, banner.getVisibility());
		// Hiding keeps the banner attached and still last, so the call added no new view.
		assertSame(banner, content.getChildAt(content.getChildCount() - 1));
	}
}
