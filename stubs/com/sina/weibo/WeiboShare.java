/*
 * Stand-in for Sina Weibo's SDK, which can't run here: it hands a post with a link and an image
 * on to the Weibo app by an activity intent, and reports back once Weibo has taken it.
 */
package com.sina.weibo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;

public class WeiboShare {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	private final String appKey;

	public interface Listener {
		void onHandedOn();
	}

	public WeiboShare(String appKey) {
		this.appKey = appKey;
	}

	public void share(Activity activity, String text, String url, Bitmap image, Listener listener) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("image/*")
				.putExtra("appKey", appKey).putExtra("text", text).putExtra("url", url)
				.putExtra("image", image);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return;
		}
		listener.onHandedOn();
	}
}
