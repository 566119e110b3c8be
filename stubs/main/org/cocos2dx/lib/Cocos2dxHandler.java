/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHandler: only the message type NewTouch reads.
 */
package org.cocos2dx.lib;

public class Cocos2dxHandler {
	public static class DialogMessage {
	}
}
