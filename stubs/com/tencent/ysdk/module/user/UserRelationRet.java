// Stand-in for the sign-in SDK's friends notice.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
	public int flag, platform;
	public String msg;
	public Vector<PersonInfo> persons;
}
