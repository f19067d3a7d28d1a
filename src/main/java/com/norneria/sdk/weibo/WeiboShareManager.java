/*
 * Shares text, a link and a decoded drawable to Sina Weibo without reporting success at once: the
 * listener only marks the share as handed on, and the static onResume, called when the player
 * returns, reports SHARE_WEIBO and clears the mark.
 */
package com.norneria.sdk.weibo;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.norneria.sdk.interfaceSDK;
import com.sina.weibo.WeiboShare;

public class WeiboShareManager {

	// 这里请将微博的应用KEY换成您自己的KEY
	private static final String APPKEY = "YOUR_WEIBO_APP_KEY";
	private Activity activity;
	private WeiboShare weiboShare;
	private static boolean shareHandedOn = false; // 分享已交给微博，等待返回游戏

	private static WeiboShareManager instance;

	private WeiboShareManager(Activity act) {
		activity = act;
		weiboShare = new WeiboShare(APPKEY);
	}

	public static WeiboShareManager getInstance(Activity act) {
		if (instance == null) {
			instance = new WeiboShareManager(act);
		}
		return instance;
	}

	public void shareWeibo(String text, String url, int imageResId) {
		weiboShare.share(activity, text, url, BitmapFactory.decodeResource(activity.getResources(), imageResId),
				new WeiboShare.Listener() {
			@Override
			public void onHandedOn() {
				shareHandedOn = true;
			}
		});
	}

	/**
	 * 玩家从微博回到游戏时，报告交给微博的分享
	 */
	public static void onResume() {
		if (shareHandedOn) {
			// Cleared before reporting, so a second resume without a new share reports nothing.
			shareHandedOn = false;
			interfaceSDK.nativeShareSucceed(interfaceSDK.SHARE_WEIBO);
		}
	}
}
