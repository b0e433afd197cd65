// Stand-in for the sign-in SDK's login answer.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag = -1, platform;
	public String open_id = "", pf = "", pf_key = "", accessToken = "", payToken = "";

	public String getAccessToken() { return accessToken; }
	public String getPayToken() { return payToken; }
}
