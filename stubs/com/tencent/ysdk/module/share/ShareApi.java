// Stand-in for the sign-in SDK's share API: keeps the callback.
package com.tencent.ysdk.module.share;

import android.util.Log;

public class ShareApi {
	private static final ShareApi instance = new ShareApi();
	ShareCallBack callBack;

	public static ShareApi getInstance() { return instance; }

	public void regShareCallBack(ShareCallBack callBack) {
		Log.i("YSDK", "regShareCallBack");
		this.callBack = callBack;
	}
}
