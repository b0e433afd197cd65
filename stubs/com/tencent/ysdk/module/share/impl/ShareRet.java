// Stand-in for the sign-in SDK's share result.
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.common.ePlatform;

public class ShareRet {
	public ePlatform shareType;
	public int retCode;
	public String retMsg, extInfo;
}
