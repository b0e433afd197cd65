package com.zenrerix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.tencent.ysdk.api.YSDKApi;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private Intent launch;
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	@Before public void start() {
		Context context = RuntimeEnvironment.getApplication();
		launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
		activity = controller.get();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test public void startShowsThePlayerAndAnEmptyBanner() {
		assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(activity.mUnityPlayer, content.getChildAt(0));
		assertTrue(activity.mUnityPlayer.isFocused());
		assertEquals(activity.bannerContainer, content.getChildAt(1));
		assertEquals(0, activity.bannerContainer.getChildCount());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) activity.bannerContainer.getLayoutParams()).gravity);
		assertEquals(activity.ysdkListener, YSDKApi.userListener);
		assertEquals(activity.ysdkBugLyListener, YSDKApi.buglyListener);
		assertTrue(logs("YSDK").contains("handleIntent " + launch));
		assertTrue(logs("YSDK").contains("switchUser true"));
		assertTrue(logs("Umeng").contains("init"));
	}
}
