// Stand-in for the sign-in and billing SDK: logs what it is handed, signs in at once, answers purchases unpaid.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
	private static final String TAG = "YSDK";
	public static UserListener userListener;
	public static BuglyListener buglyListener;
	public static int nextLoginFlag;     // set only by a test: the next login fails with it
	public static boolean nextPayPaid;   // set only by a test: the next purchase is paid
	private static UserLoginRet record = new UserLoginRet();
	private static int logins;

	public static void onCreate(Activity activity) { Log.i(TAG, "onCreate " + activity.getLocalClassName()); }
	public static void onResume(Activity activity) { Log.i(TAG, "onResume"); }
	public static void onPause(Activity activity) { Log.i(TAG, "onPause"); }
	public static void onStop(Activity activity) { Log.i(TAG, "onStop"); }
	public static void onRestart(Activity activity) { Log.i(TAG, "onRestart"); }
	public static void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }
	public static void handleIntent(Intent intent) { Log.i(TAG, "handleIntent " + intent); }
	public static void switchUser(boolean switchToLaunchUser) { Log.i(TAG, "switchUser " + switchToLaunchUser); }
	public static void onActivityResult(int requestCode, int resultCode, Intent data) { Log.i(TAG, "onActivityResult " + requestCode); }

	public static void setUserListener(UserListener listener) {
		Log.i(TAG, "setUserListener");
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		Log.i(TAG, "setBuglyListener");
		buglyListener = listener;
	}

	/**
	 * Unlike YSDK, which reports sign-in to the UserListener later, this stub calls OnLoginNotify
	 * before login returns, so setUserListener must be called first.
	 */
	public static void login(ePlatform platform) {
		Log.i(TAG, "login " + platform);
		UserLoginRet ret = new UserLoginRet();
		ret.platform = platform.ordinal();
		ret.flag = nextLoginFlag;
		nextLoginFlag = 0;
		if (ret.flag == 0) {
			String id = platform + "-" + ++logins;
			ret.open_id = "openid-" + id;
			ret.pf = "pf-" + id;
			ret.pf_key = "pfkey-" + id;
			ret.accessToken = "access-" + id;
			ret.payToken = "pay-" + id;
			record = ret;
		}
		userListener.OnLoginNotify(ret);
	}

	public static void logout() {
		Log.i(TAG, "logout");
		record = new UserLoginRet();
	}

	/**
	 * Only flag and platform are copied, whereas YSDK also fills open_id, pf, pf_key and the
	 * tokens; those fields keep whatever the passed object held.
	 */
	public static void getLoginRecord(UserLoginRet ret) {
		ret.flag = record.flag;
		ret.platform = record.platform;
	}

	public static void buyGoods(String zoneId, String tokenUrl, byte[] appResData, String ysdkExt, PayListener listener) {
		Log.i(TAG, "buyGoods " + zoneId + " " + tokenUrl + " " + new String(appResData, 1, 3) + " " + appResData.length);
		PayRet ret = new PayRet();
		if (!nextPayPaid) {
			ret.ret = 1;
			ret.flag = 4001;
		}
		nextPayPaid = false;
		listener.OnPayNotify(ret);
	}
}
