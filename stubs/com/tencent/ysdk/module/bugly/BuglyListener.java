// Stand-in for the sign-in SDK's crash report listener.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	String OnCrashExtMessageNotify();
	byte[] OnCrashExtDataNotify();
}
