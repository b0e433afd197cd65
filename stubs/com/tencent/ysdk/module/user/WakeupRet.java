// Stand-in for the sign-in SDK's wake-up notice.
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
}
