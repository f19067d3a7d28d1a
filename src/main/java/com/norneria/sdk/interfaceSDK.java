/*
 * Bridge between the game and third-party share, payment and ad managers. Public start*, query and
 * ad methods pack their arguments into a Bundle and post it with a message ID through
 * Game.sendMessage. Game's Handler then calls doMessage on the main thread, which unpacks the
 * Bundle by ID and calls the matching manager. Bundle keys and IDs must match on both sides. The
 * lifecycle hooks mirror Game's; only onResume does work.
 */
package com.norneria.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.norneria.bbq.Game;
import com.norneria.bbq.R;
import com.norneria.sdk.bmobpay.bmobpayManager;
import com.norneria.sdk.qq.QQShareManager;
import com.norneria.sdk.tweibo.TencentWeiboShareManager;
import com.norneria.sdk.weibo.WeiboShareManager;
import com.norneria.sdk.weixin.WeixinShareManager;
import com.norneria.sdk.youmi.YoumiAdManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class interfaceSDK {
	private static final String TAG = "cocos2d-x java sdk";
	/**
	 * Link attached to every web-page and Weibo share.
	 */
	private static final String APP_URL = "http://www.game-site.example/bbq/index.html";
	
	/**
	 * IDs fall into groups: 1000x shares, 20000–20002 payments, 3000x ads; each needs a case in
	 * doMessage.
	 */
	public static final int SHARE_WEIXINCHAT = 10001;
	public static final int SHARE_WEIXINSHARE = 10002;
	public static final int SHARE_QQCHAT = 10003;
	public static final int SHARE_QZONE = 10004;
	public static final int SHARE_WEIBO = 10005;
	public static final int SHARE_TENCENTWEIBO = 10006;
	public static final int PAY_QUERY = 20000;
	public static final int PAY_ALI = 20001;
	public static final int PAY_WEIXIN = 20002;
	public static final int AD_YOUMISPOT = 30001;
	public static final int AD_YOUMIBANNER = 30002;
	
	/**
	 * Implemented in the native game library.
	 */
	public static native void nativeShareSucceed(int shareId);
	private static volatile interfaceSDK uniqueInstance = null;
	
	/**
	 * Lazy singleton using the same volatile double-checked locking as GameUtils.
	 */
	public static interfaceSDK getInstance() {
		if (uniqueInstance == null){
			synchronized (interfaceSDK.class){
				if (uniqueInstance == null){
					uniqueInstance = new interfaceSDK();
				}
			}
		}
		return uniqueInstance;
	}
	
	public interfaceSDK(){
	}
	
	public void onCreate(Bundle savedInstanceState, Cocos2dxActivity cxt){
	}
	
	public void onPause(Cocos2dxActivity cxt){
	}

	public void onResume(Cocos2dxActivity cxt){
		// Runs on every resume, so the payment manager and Weibo resume whenever the game returns
		// to the foreground.
		bmobpayManager.getInstance(Game.getInstance()).addOrderId();
		WeiboShareManager.onResume();
	}
	
	public void onStop(Cocos2dxActivity cxt){
	}

	public void onExit(Cocos2dxActivity cxt){
	}
	
	public void onDestroy(Cocos2dxActivity cxt){
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data, Cocos2dxActivity cxt){
	}
	
	public void onNewIntent(Intent intent, Cocos2dxActivity cxt) {
	}
	
	/**
	 * Runs on the Handler's thread; IDs without a case are ignored. Absent keys read as null
	 * strings, 0, 0.0 or false.
	 */
	public void doMessage(Message msg) {
		int msgId = msg.what;
    	String title = "";
    	String content = "";
    	
		switch (msgId) {	
		case SHARE_WEIXINCHAT:
			title = msg.getData().getString("title");
			content = msg.getData().getString("content");
			WeixinShareManager.getInstance(Game.getInstance()).shareWebPage(0, title, content, APP_URL, R.drawable.icon);
			break;
		case SHARE_WEIXINSHARE:
			title = msg.getData().getString("title");
			content = msg.getData().getString("content");
			// Differs from the chat case in its first argument and in passing the title where the
			// chat case passes content.
			WeixinShareManager.getInstance(Game.getInstance()).shareWebPage(1, title, title, APP_URL, R.drawable.icon);
			break;
		case SHARE_QQCHAT:
			title = msg.getData().getString("title");
			content = msg.getData().getString("content");
			// A fixed string is passed before the title; content is not sent.
			QQShareManager.getInstance(Game.getInstance()).shareWebPageQQ(Game.getInstance(), "烧烤大师", title, APP_URL, "");
			break;
		case SHARE_QZONE:
			title = msg.getData().getString("title");
			content = msg.getData().getString("content");
			QQShareManager.getInstance(Game.getInstance()).shareWebPageQzone(Game.getInstance(), title, content,  APP_URL, "");
			break;
		case SHARE_WEIBO:
			title = msg.getData().getString("title");
			content = msg.getData().getString("content");
			// Weibo gets only the content, the link and the icon.
			WeiboShareManager.getInstance(Game.getInstance()).shareWeibo(content, APP_URL, R.drawable.icon);
			break;
		
		case SHARE_TENCENTWEIBO:
			title = msg.getData().getString("title");
			content = msg.getData().getString("content");
			TencentWeiboShareManager.getInstance(Game.getInstance()).shareWeibo(content, "");
		    break;
		case PAY_QUERY:
			String orderId = msg.getData().getString("orderId");
			String itemName = msg.getData().getString("itemName");
			int itemType = msg.getData().getInt("itemType");
			int itemNum = msg.getData().getInt("itemNum");
			
			bmobpayManager.getInstance(Game.getInstance()).query(orderId, itemName, itemType, itemNum);
		    break;
		case PAY_ALI:
			// Payment requests store the item name under "title", unlike the query's "itemName".
			String aliItemName = msg.getData().getString("title");
			double aliPrice = msg.getData().getDouble("price");
			int aliItemType = msg.getData().getInt("itemType");
			int aliItemNum = msg.getData().getInt("itemNum");
			
			bmobpayManager.getInstance(Game.getInstance()).startAliPay(aliItemName, aliPrice, aliItemType, aliItemNum);
		    break;
		case PAY_WEIXIN:
			String weixinItemName = msg.getData().getString("title");
			double weixinPrice = msg.getData().getDouble("price");
			int weixinItemType = msg.getData().getInt("itemType");
			int weixinItemNum = msg.getData().getInt("itemNum");
			
			bmobpayManager.getInstance(Game.getInstance()).startWeixinPay(weixinItemName, weixinPrice, weixinItemType, weixinItemNum);
		    break;
		case AD_YOUMISPOT:
			YoumiAdManager.getInstance(Game.getInstance()).showSpotAd();
		    break;
		case AD_YOUMIBANNER:
			boolean visible = msg.getData().getBoolean("visible");
			YoumiAdManager.getInstance(Game.getInstance()).setBannerAdVisible(visible);
		    break;
		}

	}

	/**
	 * Each share method uses the keys "title" and "content", which doMessage reads back.
	 */
	public void startWeixinChatText(String title, String content) {
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("content", content);
		Game.getInstance().sendMessage(SHARE_WEIXINCHAT, data);
	}
	
	public void startWeixinShareText(String title, String content) {
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("content", content);
		Game.getInstance().sendMessage(SHARE_WEIXINSHARE, data);
	}

	public void startQQChatText(String title, String content) {
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("content", content);
		Game.getInstance().sendMessage(SHARE_QQCHAT, data);
	}

	public void startQZoneShareText(String title, String content) {
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("content", content);
		Game.getInstance().sendMessage(SHARE_QZONE, data);
	}
	
	public void startTiebaShareText(String title, String content) {
	}
	
	public void startWeiboShareText(String title, String content) {
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("content", content);
		Game.getInstance().sendMessage(SHARE_WEIBO, data);
	}
	
	public void startTencentWeiboShareText(String title, String content) {
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("content", content);
		Game.getInstance().sendMessage(SHARE_TENCENTWEIBO, data);
	}
	
    /**
     * Price goes in as a double and arrives as 0.0 if the key were missing.
     */
    public void startWeixinPay(String title, double price, int itemType, int itemNum)
    {
    	Bundle data = new Bundle();
       	data.putString("title", title);
       	data.putDouble("price", price);
       	data.putInt("itemType", itemType);
       	data.putInt("itemNum", itemNum);
       	Game.getInstance().sendMessage(PAY_WEIXIN, data);	 
    }
    
    public void startAliPay(String title, double price, int itemType, int itemNum)
    {
    	Bundle data = new Bundle();
       	data.putString("title", title);
       	data.putDouble("price", price);
       	data.putInt("itemType", itemType);
       	data.putInt("itemNum", itemNum);
       	Game.getInstance().sendMessage(PAY_ALI, data);	 
    }
	
	/**
	 * Uses "orderId" and "itemName", the keys the PAY_QUERY case reads.
	 */
	public void queryPayOrder(String orderId, String itemName, int itemType, int itemNum) {
		Bundle data = new Bundle();
       	data.putString("orderId", orderId);
       	data.putString("itemName", itemName);
       	data.putInt("itemType", itemType);
       	data.putInt("itemNum", itemNum);
       	Game.getInstance().sendMessage(PAY_QUERY, data);	
	}

    public void showAdSpot() {
    	Bundle data = new Bundle();
       	// The spot ad needs no arguments, so an empty Bundle is sent.
       	Game.getInstance().sendMessage(AD_YOUMISPOT, data);
    }
    
    public void setAdBannerVisible(boolean visible) {
    	Bundle data = new Bundle();
    	// Read back with getBoolean, where a missing key would mean hidden.
    	data.putBoolean("visible", visible);
       	Game.getInstance().sendMessage(AD_YOUMIBANNER, data);
    }
}
