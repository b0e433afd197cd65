// Stand-in for the video SDK: logs its set-up and is ready at once.
package com.lm.videosdkshell;

import android.content.Context;
import android.util.Log;

import com.lm.listener.OnReadyListenner;

public class VideoSdk {
	public static void init(Context context, String appKeys, String channel) { Log.i("VideoSdk", "init " + channel); }
	public static void setDebugModel(boolean debug) { Log.i("VideoSdk", "setDebugModel " + debug); }

	public static void inReady(OnReadyListenner listener) {
		Log.i("VideoSdk", "inReady");
		listener.onIsReady();
	}
}
