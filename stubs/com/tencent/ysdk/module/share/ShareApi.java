// Stand-in for the sign-in SDK's share API: logs the registration; nothing here shares.
package com.tencent.ysdk.module.share;

import android.util.Log;

public class ShareApi {
	private static final ShareApi instance = new ShareApi();

	public static ShareApi getInstance() { return instance; }

	public void regShareCallBack(ShareCallBack callBack) {
		Log.i("YSDK", "regShareCallBack");
	}
}
