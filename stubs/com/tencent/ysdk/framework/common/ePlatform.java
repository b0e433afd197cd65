// Stand-in for the sign-in SDK's platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None, QQ, WX, Guest;

	public static ePlatform getEnum(int platform) {
		return values()[platform];
	}
}
