/*
 * Paces rendering on its own thread: each cycle either opens VideoViewActivity, if the static
 * videoActivation flag was raised, or asks the GL view to render. It then waits out the rest of
 * the renderer's per-cycle budget. stop() clears a volatile flag, so the loop ends after its
 * current cycle.
 */
package com.norneria.bbq;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GameThread implements Runnable{
	private volatile boolean isThreadRunning = false ;
	private Thread thread ;
	private long lastCycleTime ;
	/**
	 * Raised elsewhere to request the video; run() clears it before launching so the activity
	 * opens once per request.
	 */
	static boolean videoActivation = false;
	
	private Cocos2dxActivity mainActivity;
	
	public GameThread(Cocos2dxActivity act)
	{
		mainActivity = act;
	}
	
	void threadStart(){
		isThreadRunning = true ;
		thread = new Thread(this) ;
		thread.start() ;
	}
    
    void stop(){
		isThreadRunning = false ;
	}

	@Override
	public void run() {
		while(isThreadRunning){
			try{
				lastCycleTime = System.currentTimeMillis() ;
				if (videoActivation) {
					videoActivation = false;
					try {
						Intent intent = new Intent();
						intent.setClass(Cocos2dxActivity.getContext(),
								VideoViewActivity.class);
						mainActivity.startActivity(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					Cocos2dxGLSurfaceView.getInstance().requestRender();
				}
				long time_taken = System.currentTimeMillis() - lastCycleTime;
				synchronized(this){
					// Example: with a budget of 16 and 5 ms spent, the thread waits 11; if the
					// cycle overran, it loops at once.
					final int TIME_PER_FRAME = Cocos2dxRenderer.getMicroSecondPerCycle();
					if(time_taken < TIME_PER_FRAME){
						this.wait(TIME_PER_FRAME - time_taken);
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		System.out.println(">>>>>>>>>>>>> game thread exit");
		thread = null ;
	}

}
