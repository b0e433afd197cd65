// Stand-in for the ReYun analytics SDK: logs each call.
package com.reyun.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class ReYunGame {
	public static void startHeartBeat(Context context) { Log.i("ReYun", "startHeartBeat"); }
	public static void exitSdk() { Log.i("ReYun", "exitSdk"); }

	public static boolean isAppOnForeground() {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(info);
		Log.i("ReYun", "isAppOnForeground " + info.importance);
		return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}
}
