/*
 * Bridges the game's native code to a billing SDK. A pack index is stored in SimId, the SDK's
 * doBilling runs with that pack's code from charges, and the pay callback sends a success through
 * giveBuy back to native methods on the GL thread. charges, wenzi and givetxt are parallel
 * 16-entry arrays indexed by SimId. SimId and SimIp are static state written before billing and
 * read again when the result arrives. The activity also passes the SDK's music setting to native
 * code, wraps the SDK's exit prompt and keeps the window in immersive full screen.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NewTouch extends Cocos2dxActivity {
	public static Activity actInstance;
	public static NewTouch jd = null;
	/**
	 * Index into charges, wenzi and givetxt, valid from 0 to 15; it must hold the billed pack
	 * until the pay callback and its GL runnable have run.
	 */
	public static int SimId = 0;
	/**
	 * Set to 0 or 1 only by buy and buy0; giveBuy reads it only for indices 6 to 11, to choose
	 * between givebuy and givebuy0.
	 */
	public static int SimIp = 0;
	static final String[] charges = new String[] { "001", "002", "003", "004",
			"005", "006", "007", "008", "009", "010", "011", "012", "013",
			"014", "015", "016" };
	static final String[] wenzi = new String[] { "2元金币礼包,仅需2元",
			"3元金币礼包,仅需3元", "5元金币礼包,仅需5元", "10元金币礼包,仅需10元", "15元金币礼包,仅需15元",
			"25元金币礼包,仅需25元", "购买1500金币,仅需2元", "购买3000金币,仅需3元", "购买7500金币,仅需5元",
			"购买20000金币,仅需10元", "购买40000金币,仅需15元", "购买80000金币,仅需25元", "超级复活,仅需1元",
			"一键满级,仅需15元", "“3秒”真男人,仅需25元", "“真”赌神,仅需25元" };
	static final String[] givetxt = new String[] { "购买成功，获得3000金币！",
			"购买成功，获得5000金币！", "购买成功，获得10000金币！", "购买成功，获得25000金币！",
			"购买成功，获得60000金币！", "购买成功，获得120000金币！", "购买成功，获得1500金币！",
			"购买成功，获得3000金币！", "购买成功，获得7500金币！", "购买成功，获得20000金币！",
			"购买成功，获得40000金币！", "购买成功，获得80000金币！", "购买成功，立即超级复活！",
			"购买成功，角色一键满级！", "购买成功，开启“3秒”真男人！", "购买成功，开启“真”赌神！" };

	public NewTouch() {
		jd = this;
	}

	private GameInterface.IPayCallback payCallback;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Lists only the first 12 entries, with entry 0 checked. Tapping an entry stores
				// its index in SimId, and the buy button bills the code at that index.
				new AlertDialog.Builder(NewTouch.this)
						.setTitle("请选择")
						.setSingleChoiceItems(new String[] {
								NewTouch.wenzi[0], NewTouch.wenzi[1],
								NewTouch.wenzi[2], NewTouch.wenzi[3],
								NewTouch.wenzi[4], NewTouch.wenzi[5],
								NewTouch.wenzi[6], NewTouch.wenzi[7],
								NewTouch.wenzi[8], NewTouch.wenzi[9],
								NewTouch.wenzi[10], NewTouch.wenzi[11] },
								0, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										NewTouch.SimId = which;
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("购买",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										GameInterface.doBilling(NewTouch.this,
												true, true,
												NewTouch.charges[NewTouch.SimId],
												null, NewTouch.this.payCallback);
										dialog.dismiss();
									}
								}).show();

				break;
			case 2:
				// A confirmation for whatever SimId already holds; no choice is offered, so the
				// caller must set SimId before posting message 2.
				new AlertDialog.Builder(NewTouch.this)
						.setTitle(NewTouch.wenzi[NewTouch.SimId])
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("购买",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										GameInterface.doBilling(NewTouch.this,
												true, true,
												NewTouch.charges[NewTouch.SimId],
												null, NewTouch.this.payCallback);
										dialog.dismiss();
									}
								}).create().show();
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NewTouch.setPackageName(getPackageName());
		actInstance = this;
		String appcode = "0123456789101112";
		GameInterface.initializeApp(this, appcode,
				new GameInterface.ILoginCallback() {

					public void onResult(int result, String share,
							Object obj) {

					}
				});

		// Result code 1 is success and grants the pack through giveBuy; 2 is failure, and any
		// other code counts as cancelled. Both of those report through givebuystatus. Every case
		// shows a toast naming billingIndex.
		payCallback = new GameInterface.IPayCallback() {
			public void onResult(int resultCode, String billingIndex,
					Object obj) {
				String result = "";
				switch (resultCode) {
				case 1:
					result = "购买道具：[" + billingIndex + "] 成功！";
					giveBuy();
					break;
				case 2:
					result = "购买道具：[" + billingIndex + "] 失败！";
					NewTouch.givebuystatus();
					break;
				default:
					result = "购买道具：[" + billingIndex + "] 取消！";
					NewTouch.givebuystatus();
					break;
				}
				Toast.makeText(NewTouch.this, result, Toast.LENGTH_SHORT)
						.show();
			}
		};
		// Passes the SDK's music flag on to native code once at startup.
		if (GameInterface.isMusicEnabled()) {
			Log.e("yinon", "0");
			NewTouch.openSound();
		} else {
			Log.e("yinoff", "1");
			NewTouch.closeSound();
		}
		setFullScreen();
	}

	public static Object rtnActivity() {
		return actInstance;
	}

	/**
	 * Posts message 2, so the confirmation dialog is built by mHandler rather than by the caller.
	 */
	public void setSms() {
		Message message = Message.obtain();
		message.what = 2;
		this.mHandler.sendMessage(message);
	}

	/**
	 * Posts message 1 so the pack list is shown through mHandler, with SimId at the checked entry 0.
	 */
	public void setSmsList() {
		SimId = 0;
		Message message = Message.obtain();
		message.what = 1;
		this.mHandler.sendMessage(message);
	}

	public void buy(int i) {
		// Maps i to indices 6 and up; for example, buy(2) bills charges[8], and on success giveBuy
		// calls givebuy(2, 0).
		SimId = i + 6;
		SimIp = 0;
		GameInterface.doBilling(this, true, true, charges[SimId], null,
				this.payCallback);
	}

	public void buy0(int i) {
		// Same mapping as buy, but SimIp 1 makes a success go to givebuy0; for example, buy0(3)
		// bills charges[9] and then calls givebuy0(3, 1).
		SimId = i + 6;
		SimIp = 1;
		GameInterface.doBilling(this, true, true, charges[SimId], null,
				this.payCallback);
	}

	public void buy1(int i) {
		// Uses i directly as the index and leaves SimIp unchanged.
		SimId = i;
		Log.e("simid=", "i=" + SimId);
		GameInterface.doBilling(this, true, true, charges[SimId], null,
				this.payCallback);
	}

	public void buy2(int i) {
		SimId = i;
		GameInterface.doBilling(this, true, true, charges[SimId], null,
				this.payCallback);
	}

	/**
	 * Uses the instance stored by the constructor as the dialog's context and shows the givetxt
	 * entry for the current SimId.
	 */
	private static void showDialog() {
		new AlertDialog.Builder(jd).setTitle("恭喜")
				.setMessage(NewTouch.givetxt[SimId])
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Picks the native reward call from SimId. Indices 12 to 15 go to givebuy1 with the index,
	 * indices below 6 go to givebuy2, and the rest go to givebuy or givebuy0 with SimId minus 6
	 * and SimIp. Each runnable reads SimId when it runs on the GL thread, while showDialog uses it
	 * at once. For example, SimId 9 with SimIp 1 calls givebuy0(3, 1).
	 */
	public void giveBuy() {
		if (SimId == 13) {
			runOnGLThread(new Runnable() {
				public void run() {
					NewTouch.givebuy1(NewTouch.SimId);
				}
			});
			showDialog();
		}

		else if (SimId == 14) {
			runOnGLThread(new Runnable() {
				public void run() {
					NewTouch.givebuy1(NewTouch.SimId);
				}
			});
			showDialog();
		}

		else if (SimId == 12) {
			runOnGLThread(new Runnable() {
				public void run() {
					NewTouch.givebuy1(NewTouch.SimId);
				}
			});
			showDialog();
		}

		else if (SimId == 15) {
			runOnGLThread(new Runnable() {
				public void run() {
					NewTouch.givebuy1(NewTouch.SimId);
				}
			});
			showDialog();
		}

		else if (SimId < 6) {
			runOnGLThread(new Runnable() {
				public void run() {
					NewTouch.givebuy2(NewTouch.SimId);
				}
			});
			showDialog();
		}

		else if (SimIp == 0) {
			runOnGLThread(new Runnable() {
				public void run() {
					NewTouch.givebuy(NewTouch.SimId - 6, NewTouch.SimIp);
				}
			});
			showDialog();
		} else {

			runOnGLThread(new Runnable() {
				public void run() {
					NewTouch.givebuy0(NewTouch.SimId - 6, NewTouch.SimIp);
				}
			});
			showDialog();
		}
	}

	public void exitend() {
		this.exitGame();
	}

	/**
	 * The SDK shows its own exit prompt. Confirming finishes the activity and then ends the
	 * process with System.exit(0); cancelling only shows a toast.
	 */
	private void exitGame() {
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
				NewTouch.this.finish();
				System.exit(0);
			}

			public void onCancelExit() {
				Toast.makeText(NewTouch.this, "取消退出", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setFullScreen();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		setFullScreen();
	}

	/**
	 * Reapplies the full-screen flags before every key event, as onResume and onWindowFocusChanged
	 * do, so the flags are restored after the window regains control.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		setFullScreen();
		return super.dispatchKeyEvent(event);
	}

	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}

	@SuppressLint("NewApi")
	public void setFullScreen() {

		View m_DecorView = getWindow().getDecorView();// 得到当前activity的顶级view
		// Applies only above JELLY_BEAN_MR2, that is API 19 and up, where
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY is available; older versions get no flags.
		if (getSystemVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2)
			m_DecorView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

	}

	/**
	 * Implemented in native code; onCreate calls it first, before the SDK is initialised.
	 */
	public static native void setPackageName(String packageName);

	public static native void openSound();

	public static native void closeSound();

	public static native void givebuy(int j, int k);

	public static native void givebuystatus();

	public static native void exitApp();

	public static native void givebuy0(int j, int k);

	public static native void givebuy1(int i);

	public static native void givebuy2(int i);
}
