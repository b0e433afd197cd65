// Stand-in for the sign-in SDK's user listener.
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);
	void OnWakeupNotify(WakeupRet ret);
	void OnRelationNotify(UserRelationRet ret);
}
