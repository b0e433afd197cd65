// Stand-in for the sign-in SDK's user API: hands on to YSDKApi.
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class UserApi {
	private static final UserApi instance = new UserApi();

	public static UserApi getInstance() { return instance; }

	public void login(ePlatform platform) { YSDKApi.login(platform); }
}
