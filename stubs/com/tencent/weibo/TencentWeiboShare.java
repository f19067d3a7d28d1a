/*
 * Stand-in for Tencent Weibo's SDK, which is not served: it hands a post on to the Tencent Weibo
 * app by an activity intent, and reports back once the app has taken it.
 */
package com.tencent.weibo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class TencentWeiboShare {
	public static final String TWEIBO_PACKAGE = "com.tencent.WBlog";
	private final String appKey;

	public interface Listener {
		void onComplete();
	}

	public TencentWeiboShare(String appKey) {
		this.appKey = appKey;
	}

	public void post(Activity activity, String content, String imageUrl, Listener listener) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(TWEIBO_PACKAGE).setType("text/plain")
				.putExtra("appKey", appKey).putExtra("content", content).putExtra("imageUrl", imageUrl);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return;
		}
		listener.onComplete();
	}
}
