/*
 * Hosts the cocos2d-x game: it loads the native library, keeps the screen on, adds a full-screen
 * layout, forwards each lifecycle callback to the interfaceSDK singleton and starts the shared
 * GameThread. Other code reaches it through the static instance and calls sendMessage, which posts
 * a Message to a Handler built in onCreate. That Handler passes the message to the SDK's
 * doMessage. onDestroy stops and clears the thread, while onExit only stops it.
 */
package com.norneria.bbq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norneria.sdk.interfaceSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Game extends Cocos2dxActivity {
	static {
		// Runs once when the class loads, before any native method can be called.
		System.loadLibrary("game");
	}
	
	private static final String TAG = "cocos2d-x java bbq";
	
	
	private static Game instance = null;
	private static GameThread thread;
	private Handler handler;
	private FrameLayout m_webLayout;
	private interfaceSDK sdk;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 

		m_webLayout = new FrameLayout(this);
        addContentView(m_webLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
 
	    // Built during onCreate on the main thread, so queued messages are handled there;
	    // handleMessage reads the sdk field when each message is delivered.
	    handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	sdk.doMessage(msg);
	        }
	    };

	    sdk = interfaceSDK.getInstance();
	    sdk.onCreate(savedInstanceState, this);

		// The thread is static, so only one render loop runs. onDestroy stops and clears it, so a
		// recreated activity starts a new one.
		if(thread == null)
		{
			thread = new GameThread(this);
	        thread.threadStart();
		}  
	}
	
	@Override
	public void onPause(){
		super.onPause();
	    sdk.onPause(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	    sdk.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	    sdk.onStop(this);
	}
	
	@Override
	public void onExit(){
		// Only clears the loop flag; the static field stays set, so onCreate starts no new thread
		// until onDestroy nulls it.
		thread.stop();
	    sdk.onExit(this);
	}

	@Override
	protected void onDestroy(){
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		thread.stop();
		thread = null;
	    sdk.onDestroy(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    sdk.onActivityResult(requestCode, resultCode, data, this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(intent, this);
	}
	
    /**
     * Callable from any thread; the Bundle travels with the Message and doMessage unpacks it by
     * msgId.
     */
    public void sendMessage(int msgId, Bundle data) {
      Message m = new Message();
      m.what = msgId;
      m.setData(data);
      handler.sendMessage(m);    	
    }
	
	public static Game getInstance() {
	     return instance;
	}
}
