/*
 * Stand-in for the Cocos2d-x engine's renderer: it draws nothing and counts the frames it is
 * handed.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	private static final int FRAMES_PER_SECOND = 60;
	public static volatile long framesDrawn = 0;

	/**
	 * The frame budget in milliseconds: 16 at 60 frames per second.
	 */
	public static int getMicroSecondPerCycle() {
		return 1000 / FRAMES_PER_SECOND;
	}

	void onDrawFrame() {
		// Draws nothing, unlike the engine's renderer; it only counts.
		framesDrawn++;
	}
}
