/*
 * Registers one IWXAPI client for the app and sends web-page messages to Weixin, as a chat or to
 * Moments. A share builds a WXMediaMessage with title, description and a thumbnail decoded from a
 * resource, wraps it in a SendMessageToWX.Req, and reports success to the native game only when
 * Weixin is installed and accepts the request.
 */
package com.norneria.sdk.weixin;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.norneria.sdk.interfaceSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinShareManager {

	// 这里请将微信的应用ID换成您自己的ID
	private static final String APPID = "YOUR_WEIXIN_APP_ID";
	private Activity activity;
	private IWXAPI api;

	private static WeixinShareManager instance;

	private WeixinShareManager(Activity act) {
		activity = act;
		api = WXAPIFactory.createWXAPI(activity, APPID, false);
		api.registerApp(APPID);
	}

	public static WeixinShareManager getInstance(Activity act) {
		if (instance == null) {
			instance = new WeixinShareManager(act);
		}
		return instance;
	}

	/**
	 * scene 0 分享到会话，1 分享到朋友圈
	 */
	public void shareWebPage(int scene, String title, String description, String url, int thumbResId) {
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), thumbResId));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Appending the current milliseconds keeps the transaction tags of successive shares
		// distinct.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Any scene other than 1, not just 0, falls back to a chat and is reported as
		// SHARE_WEIXINCHAT.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// 已安装的微信接受了请求即视为分享完成
		if (api.isWXAppInstalled() && api.sendReq(req)) {
			interfaceSDK.nativeShareSucceed(scene == 1 ? interfaceSDK.SHARE_WEIXINSHARE : interfaceSDK.SHARE_WEIXINCHAT);
		}
	}
}
