// Stand-in for the analytics SDK: logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	/**
	 * Only logs; the real SDK records the event.
	 */
	public static void onEvent(Context context, String event) { Log.i("Umeng", "onEvent " + event); }
	public static void onEvent(Context context, String event, String label) { Log.i("Umeng", "onEvent " + event + " " + label); }
}
