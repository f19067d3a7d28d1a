/*
 * Lazily builds one shared wrapper around a QQShare client and uses it to send web-page shares
 * either to a QQ chat or to QZone. Each share passes a listener that, once QQ reports completion,
 * tells the native game which target succeeded through interfaceSDK.nativeShareSucceed.
 */
package com.norneria.sdk.qq;

import android.app.Activity;

import com.norneria.sdk.interfaceSDK;
import com.tencent.qq.QQShare;

public class QQShareManager {

	// 这里请将QQ的应用ID换成您自己的ID
	private static final String APPID = "YOUR_QQ_APP_ID";
	private QQShare qqShare;

	private static QQShareManager instance;

	private QQShareManager(Activity act) {
		qqShare = new QQShare(APPID);
	}

	public static QQShareManager getInstance(Activity act) {
		if (instance == null) {
			instance = new QQShareManager(act);
		}
		return instance;
	}

	public void shareWebPageQQ(Activity act, String title, String summary, String targetUrl, String imageUrl) {
		// Passing false selects a chat share; shareWebPageQzone differs only in passing true and
		// reporting SHARE_QZONE.
		qqShare.shareWebPage(act, false, title, summary, targetUrl, imageUrl, new QQShare.Listener() {
			@Override
			public void onComplete() {
				interfaceSDK.nativeShareSucceed(interfaceSDK.SHARE_QQCHAT);
			}
		});
	}

	public void shareWebPageQzone(Activity act, String title, String summary, String targetUrl, String imageUrl) {
		qqShare.shareWebPage(act, true, title, summary, targetUrl, imageUrl, new QQShare.Listener() {
			@Override
			public void onComplete() {
				interfaceSDK.nativeShareSucceed(interfaceSDK.SHARE_QZONE);
			}
		});
	}
}
