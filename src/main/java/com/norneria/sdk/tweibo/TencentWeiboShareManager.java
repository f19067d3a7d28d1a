/*
 * Keeps one lazily created wrapper that posts text and an image URL to Tencent Weibo through
 * TencentWeiboShare, and reports SHARE_TENCENTWEIBO to the native game when the post completes.
 */
package com.norneria.sdk.tweibo;

import android.app.Activity;

import com.norneria.sdk.interfaceSDK;
import com.tencent.weibo.TencentWeiboShare;

public class TencentWeiboShareManager {

	// 这里请将腾讯微博的应用KEY换成您自己的KEY
	private static final String APPKEY = "YOUR_TENCENT_WEIBO_APP_KEY";
	/**
	 * Captured by the first getInstance call only; later callers get the same instance, so posts
	 * always start from that first activity.
	 */
	private Activity activity;
	private TencentWeiboShare weiboShare;

	private static TencentWeiboShareManager instance;

	private TencentWeiboShareManager(Activity act) {
		activity = act;
		weiboShare = new TencentWeiboShare(APPKEY);
	}

	public static TencentWeiboShareManager getInstance(Activity act) {
		if (instance == null) {
			instance = new TencentWeiboShareManager(act);
		}
		return instance;
	}

	public void shareWeibo(String content, String imageUrl) {
		weiboShare.post(activity, content, imageUrl, new TencentWeiboShare.Listener() {
			@Override
			public void onComplete() {
				interfaceSDK.nativeShareSucceed(interfaceSDK.SHARE_TENCENTWEIBO);
			}
		});
	}
}
