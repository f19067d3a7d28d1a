/*
 * Stand-in for Tencent's QQ open SDK, which is not served: it hands a web page share on to the QQ
 * app, for a chat or for QZone, by an activity intent, and reports back once QQ has taken it.
 */
package com.tencent.qq;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class QQShare {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private final String appId;

	public interface Listener {
		void onComplete();
	}

	public QQShare(String appId) {
		this.appId = appId;
	}

	public void shareWebPage(Activity activity, boolean toQzone, String title, String summary,
			String targetUrl, String imageUrl, Listener listener) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
				.putExtra("appId", appId).putExtra("target", toQzone ? "qzone" : "chat")
				.putExtra("title", title).putExtra("summary", summary)
				.putExtra("targetUrl", targetUrl).putExtra("imageUrl", imageUrl);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return;
		}
		listener.onComplete();
	}
}
