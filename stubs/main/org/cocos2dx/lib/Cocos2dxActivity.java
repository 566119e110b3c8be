/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: the engine and its GL view are not
 * rebuilt. runOnGLThread queues the runnable to run later, as the GL thread would.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;

public class Cocos2dxActivity extends Activity {
	private final Handler glThread = new Handler();

	public void runOnGLThread(Runnable runnable) {
		glThread.post(runnable);
	}
}
