/*
 * Boots the app under Robolectric as a launcher would, then calls its methods by name, as game
 * scripts do. The launcher activity is found from the package's launch intent and brought up
 * through setup. The system property "calls" lists the methods to run one after another.
 * Afterwards the main looper runs the tasks already due, and the activity is paused, stopped and
 * destroyed. The call helper is also used by UnityPlayerActivityTest.
 */
package com.zenrerix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * 启动入口：mvn test -Dtest=GameHost -Dcalls="_CY_UseSDKLogin;_CY_ShowLog:hi"
 * 像 Android 一样启动并恢复 launcher activity，再像游戏脚本一样按名字和参数个数调用方法
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

	@Test public void run() throws Exception {
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		for (String call : System.getProperty("calls", "").split(";")) {
			// An empty property splits into one empty string, which is skipped here, and so is a
			// stray ";".
			if (call.isEmpty())
				continue;
			String[] parts = call.split(":", 2);
			// Arguments are always strings split on commas, with no way to quote a comma.
			// "_CY_ShowLog:hi" calls a one-parameter method with "hi", while a name alone calls a
			// method with no parameters.
			Object[] args = parts.length > 1 ? parts[1].split(",") : new Object[0];
			try {
				System.out.println("call " + call + " -> " + call(controller.get(), parts[0], args));
			} catch (InvocationTargetException e) {
				System.out.println("call " + call + " threw " + e.getCause());
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
	}

	/**
	 * Only methods declared on the target's own class are searched, matched by name and parameter
	 * count. If two overloads have the same count, whichever reflection lists first is used.
	 */
	static Object call(Object target, String name, Object... args) throws Exception {
		for (Method method : target.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				// Lets private methods be called too.
				method.setAccessible(true);
				return method.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name + "/" + args.length);
	}
}
