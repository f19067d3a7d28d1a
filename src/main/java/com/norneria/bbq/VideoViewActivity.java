/*
 * Full-screen video player started by GameThread: it plays the view's URI, then finishes on
 * completion, error, back press or any touch. Leaving the screen clears the game's video flag, and
 * coming back after a pause ends the video rather than resuming it.
 */
package com.norneria.bbq;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

public class VideoViewActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnTouchListener{
	
	private VideoView vv_video;
	private final String VIDEO_FILENAME = "";// video file name
	private final String TAG = "[Cocos2dx][GB][VideoViewActivity]";
	
	// 跳过点击累计数
	private int skipClickCount;
	/**
	 * Set in onPause so onResume can tell a return from the first start.
	 */
	private boolean isPaused;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        
        skipClickCount = 0;
		isPaused = false;
		
		// 视频画面控制
		vv_video = findViewById(R.id.vv_videoview);
		vv_video.setVideoURI(Uri.parse(VIDEO_FILENAME));
		vv_video.start();
		vv_video.setOnTouchListener(this);
		vv_video.setOnCompletionListener(this);
		vv_video.setOnErrorListener(this);
    }
    
	@Override
    public void onPause() {
		super.onPause();
		
		// Clears the request so GameThread does not open the video again.
		GameThread.videoActivation = false;
		
		isPaused = true;
    }
	
	@Override
    public void onResume() {
		super.onResume();
		
		if (isPaused) {
			isPaused = false;
			// After an interruption the video is skipped instead of resumed.
			skip();
		}
    }
	
	@Override
	public void onBackPressed() {
		skip();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {	
		
		skip();
		// Consumes the touch so the view does no further handling.
		return true;
	}
	
	/**
	 * Stops playback before finishing so the player is released with the activity.
	 */
	private void skip() {
		vv_video.stopPlayback();
		finish();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {		
		finish();
		// Returning false tells the player the error was not handled here.
		return false;
	}
}
