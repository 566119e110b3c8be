/*
 * Robolectric tests drive NewTouch through launch, purchases, confirmation dialogs, exit and
 * full-screen handling. They observe it through the native calls recorded in ShadowNewTouch.calls,
 * the latest toast and the latest AlertDialog. Static state is shared across tests, so reset
 * clears it before each one. Grants are posted through runOnGLThread onto the main looper, so a
 * grant shows up in calls only after idle() runs the queued work.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewTouchTest {
	/**
	 * The exact flag set NewTouch must leave on the decor view; it is compared with equals, so one
	 * extra or missing flag fails the test.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private ActivityController<NewTouch> controller;
	private NewTouch game;

	@Before
	public void reset() {
		// Statics survive between tests in one JVM. A payResult of 2 makes doBilling report
		// failure unless a test sets another code, and clearing actInstance lets the launch test
		// expect rtnActivity() to be null first.
		GameInterface.payResult = 2;
		GameInterface.musicEnabled = true;
		NewTouch.actInstance = null;
		ShadowNewTouch.calls.clear();
	}

	/** Launches the game as the host does, from the app's launcher entry; returns what the game was told. */
	private String launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solvarel.newtouch");
		controller = Robolectric.buildActivity(NewTouch.class, intent).setup();
		game = controller.get();
		// Calls made during setup are returned and then cleared, so later assertions see only what
		// the step under test caused.
		String told = ShadowNewTouch.calls.toString();
		ShadowNewTouch.calls.clear();
		return told;
	}

	private static void idle() {
		// Runs every task queued on the main looper, including posted GL-thread runnables and work
		// posted by dialog clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Checks a paid purchase: toast, the one grant, run on the GL thread, and the dialog. */
	private static void assertGranted(String billed, String grant, int simId) {
		// The toast is already present before idle because the pay callback runs synchronously
		// inside doBilling; only the grant waits for the looper.
		assertEquals("购买道具：[" + billed + "] 成功！", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals("[" + grant + "]", ShadowNewTouch.calls.toString());
		ShadowNewTouch.calls.clear();
		assertEquals("恭喜", shadowOf(dialog()).getTitle());
		assertEquals(NewTouch.givetxt[simId], shadowOf(dialog()).getMessage());
	}

	@Test
	public void launchTellsTheGameAndGoesFullScreen() {
		assertNull(NewTouch.rtnActivity());
		assertEquals("[setPackageName(com.solvarel.newtouch), openSound()]", launch());
		assertEquals("0123456789101112", GameInterface.appCode);
		assertEquals(IMMERSIVE, game.getWindow().getDecorView().getSystemUiVisibility());
		assertSame(game, NewTouch.rtnActivity());
		assertEquals(35, NewTouch.getSystemVersion());
	}

	@Test
	public void launchWithMusicOffClosesSound() {
		GameInterface.musicEnabled = false;
		assertEquals("[setPackageName(com.solvarel.newtouch), closeSound()]", launch());
	}

	@Test
	public void buyCoins() {
		launch();
		GameInterface.payResult = 1;
		game.buy(2);
		// Nothing has been granted yet because the grant runnable is still queued.
		assertEquals("[]", ShadowNewTouch.calls.toString());
		// Example: buy(2) bills "009", grants givebuy(2, 0) and shows givetxt[8], so buy index 2
		// corresponds to SimId 8.
		assertGranted("009", "givebuy(2, 0)", 8);
	}

	@Test
	public void buyCoinsFromSecondEntry() {
		launch();
		GameInterface.payResult = 1;
		game.buy0(5);
		assertGranted("012", "givebuy0(5, 1)", 11);
	}

	@Test
	public void buyGiftPack() {
		launch();
		GameInterface.payResult = 1;
		game.buy2(3);
		assertGranted("004", "givebuy2(3)", 3);
		// Buying index 0 through buy1 still grants through givebuy2(0), so the grant method
		// follows the item index, not the Java entry point.
		game.buy1(0);
		assertGranted("001", "givebuy2(0)", 0);
	}

	@Test
	public void buySpecialItems() {
		launch();
		GameInterface.payResult = 1;
		for (int i = 12; i <= 15; i++) {
			game.buy1(i);
			assertGranted(NewTouch.charges[i], "givebuy1(" + i + ")", i);
		}
		game.buy2(13);
		assertGranted("014", "givebuy1(13)", 13);
	}

	@Test
	public void failedOrCancelledPaymentGrantsNothing() {
		launch();
		// With the default code 2 a failure toast appears, code 3 below gives a cancel toast, and
		// each case reports givebuystatus() with no congratulation dialog.
		game.buy(0);
		idle();
		assertEquals("购买道具：[007] 失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("[givebuystatus()]", ShadowNewTouch.calls.toString());
		GameInterface.payResult = 3;
		game.buy1(12);
		idle();
		assertEquals("购买道具：[013] 取消！", ShadowToast.getTextOfLatestToast());
		assertEquals("[givebuystatus(), givebuystatus()]", ShadowNewTouch.calls.toString());
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void setSmsConfirmsAndBuysTheCurrentItem() {
		launch();
		NewTouch.SimId = 7;
		game.setSms();
		idle();
		assertEquals(NewTouch.wenzi[7], shadowOf(dialog()).getTitle());
		GameInterface.payResult = 1;
		press(AlertDialog.BUTTON_POSITIVE);
		assertGranted("008", "givebuy(1, 0)", 7);
	}

	@Test
	public void packListBuysTheChosenEntry() {
		launch();
		// With no item chosen, the list's positive button buys entry 0; after clickOnItem(4) it
		// buys entry 4, billed "005".
		NewTouch.SimId = 14;
		game.setSmsList();
		idle();
		GameInterface.payResult = 1;
		press(AlertDialog.BUTTON_POSITIVE);
		assertGranted("001", "givebuy2(0)", 0);
		game.setSmsList();
		idle();
		shadowOf(dialog()).clickOnItem(4);
		press(AlertDialog.BUTTON_POSITIVE);
		assertGranted("005", "givebuy2(4)", 4);
	}

	@Test
	public void exitAsksForConfirmationAndCancelStays() {
		launch();
		game.exitend();
		assertEquals("退出游戏？", shadowOf(dialog()).getTitle());
		// Only the cancel path is checked here; it shows a toast and leaves the activity running.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
	}

	@Test
	public void fullScreenComesBackOnResumeFocusAndKeys() {
		launch();
		View decor = game.getWindow().getDecorView();
		// Flags are cleared before each trigger, so each assertion proves that the trigger itself
		// restored them.
		decor.setSystemUiVisibility(0);
		controller.pause().resume();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
		decor.setSystemUiVisibility(0);
		game.onWindowFocusChanged(true);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
		decor.setSystemUiVisibility(0);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
	}
}
