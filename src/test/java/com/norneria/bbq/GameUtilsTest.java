/*
 * Exercises GameUtils' device and environment queries against a launched Game, with Robolectric
 * shadows supplying network, Wi-Fi, build, package and file state. Each test fakes one source and
 * checks the value GameUtils returns, plus the intent it starts when it opens a URL or an APK.
 */
package com.norneria.bbq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Method;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest extends GameHost {
	private final GameUtils utils = GameUtils.getInstance();

	@Test
	public void openWebViewViewsTheUrl() {
		utils.openWebView("http://www.game-site.example/news");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.game-site.example/news"), intent.getData());
	}

	/**
	 * Builds a NetworkInfo of the given type whose detailed state, state and connected flag all
	 * agree, whether connected or not.
	 */
	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void networkStateGivesItsBitFlags() {
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, true);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		// Wi-Fi active and connected with mobile disconnected gives 5; connecting mobile as well
		// gives 7, so the mobile network adds 2.
		assertEquals("5", utils.getNetworkState());

		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		assertEquals("7", utils.getNetworkState());

		// With no active network and Wi-Fi disconnected no flag is set, so the result is 0.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		assertEquals("0", utils.getNetworkState());
	}

	@Test
	public void phoneMacAndModelComeFromTheDevice() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		ShadowBuild.setBrand("Acme");
		ShadowBuild.setModel("X1");
		assertEquals("0a:1b:2c:3d:4e:5f", utils.getPhoneMac());
		// The model string is brand and model joined with no separator.
		assertEquals("AcmeX1", utils.getPhoneModel());
	}

	@Test
	public void envAndChannelComeFromTheResources() {
		// The expected values depend on the resource values of the test build.
		assertEquals("release", utils.getEnv());
		assertEquals("official", utils.getChannel());
	}

	@Test
	public void signIsTheFirstSignatureOfTheInstalledPackage() throws Exception {
		PackageManager packages = game.getPackageManager();
		PackageInfo info = packages.getPackageInfo(game.getPackageName(), 0);
		// Two signatures are installed so the test shows that only the first is returned, as its
		// character string.
		info.signatures = new Signature[] { new Signature("c0ffee"), new Signature("0badf00d") };
		shadowOf(packages).installPackage(info);
		assertEquals("c0ffee", utils.getSign());

		// Once the package is gone the lookup fails and getSign gives null instead of throwing.
		shadowOf(packages).deletePackage(game.getPackageName());
		assertNull(utils.getSign());
	}

	@Test
	public void installApkAsTheNativeGameCallsIt() throws Exception {
		// installApk is private, so reflection calls it directly, as the native game does.
		Method installApk = GameUtils.class.getDeclaredMethod("installApk", String.class);
		installApk.setAccessible(true);
		File apk = new File(game.getCacheDir(), "update.apk");
		// A file that doesn't exist returns 1; once the file exists the call returns 0 and starts
		// a package-archive view of it.
		assertEquals(1, installApk.invoke(utils, apk.getPath()));

		assertTrue(apk.createNewFile());
		assertEquals(0, installApk.invoke(utils, apk.getPath()));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}
}
