// Stand-in for the game analytics SDK: logs each call.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	public static void init(Context context) { Log.i("Umeng", "init"); }
	public static void onResume(Context context) { Log.i("Umeng", "onResume"); }
	public static void onPause(Context context) { Log.i("Umeng", "onPause"); }

	/**
	 * Only logs, leaving orderId out; nothing is recorded.
	 */
	public static void exchange(double money, String orderId, double coin, int source, String order) {
		Log.i("Umeng", "exchange " + money + " " + coin + " " + source + " " + order);
	}
}
