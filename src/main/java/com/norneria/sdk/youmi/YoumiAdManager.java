/*
 * Adds Youmi ad views over the activity's content: a full-screen spot ad each time one is
 * requested, and a single bottom banner created on first use whose visibility is toggled
 * afterwards.
 */
package com.norneria.sdk.youmi;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.youmi.ad.AdView;

public class YoumiAdManager {

	private static final int BANNER_HEIGHT_DP = 50;
	private Activity activity;
	private View banner;

	private static YoumiAdManager instance;

	private YoumiAdManager(Activity act) {
		activity = act;
	}

	public static YoumiAdManager getInstance(Activity act) {
		if (instance == null) {
			instance = new YoumiAdManager(act);
		}
		return instance;
	}

	/**
	 * 插屏广告盖在游戏上，点击后关闭
	 */
	public void showSpotAd() {
		activity.addContentView(new AdView(activity, true), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 横幅广告只加入一次，位于窗口底部
	 */
	public void setBannerAdVisible(boolean visible) {
		if (banner == null) {
			banner = new AdView(activity, false);
			// Converts 50 dp to pixels, truncated toward zero; at density 2.0 that gives 100 px.
			int height = (int) (BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
			activity.addContentView(banner, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
		}
		// GONE rather than INVISIBLE, so the hidden banner keeps its place in the view tree but
		// takes no layout space.
		banner.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
