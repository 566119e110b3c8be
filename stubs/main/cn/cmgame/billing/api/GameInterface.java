/*
 * Stand-in for China Mobile's carrier billing SDK: a billing service, not rebuilt. doBilling
 * answers unpaid (code 2) unless a test sets payResult; isMusicEnabled is a setting, on unless set
 * off; exit asks for confirmation.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {
	public static String appCode;
	public static int payResult = 2;
	public static boolean musicEnabled = true;

	public interface ILoginCallback {
		void onResult(int result, String share, Object obj);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity, String code,
			ILoginCallback callback) {
		appCode = code;
	}

	public static void doBilling(Context context, boolean useSms,
			boolean repeated, String billingIndex, String cpParam,
			IPayCallback callback) {
		callback.onResult(payResult, billingIndex, null);
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setTitle("退出游戏？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
