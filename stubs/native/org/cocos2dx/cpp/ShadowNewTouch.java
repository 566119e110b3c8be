/*
 * Stand-in for the native C++ game behind NewTouch's native methods, as a Robolectric shadow: the
 * game is not rebuilt. It keeps each call it receives, name and arguments, in calls.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(NewTouch.class)
public class ShadowNewTouch extends ShadowActivity {
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void setPackageName(String packageName) {
		calls.add("setPackageName(" + packageName + ")");
	}

	@Implementation
	protected static void openSound() {
		calls.add("openSound()");
	}

	@Implementation
	protected static void closeSound() {
		calls.add("closeSound()");
	}

	@Implementation
	protected static void givebuy(int j, int k) {
		calls.add("givebuy(" + j + ", " + k + ")");
	}

	@Implementation
	protected static void givebuystatus() {
		calls.add("givebuystatus()");
	}

	@Implementation
	protected static void givebuy0(int j, int k) {
		calls.add("givebuy0(" + j + ", " + k + ")");
	}

	@Implementation
	protected static void givebuy1(int i) {
		calls.add("givebuy1(" + i + ")");
	}

	@Implementation
	protected static void givebuy2(int i) {
		calls.add("givebuy2(" + i + ")");
	}
}
