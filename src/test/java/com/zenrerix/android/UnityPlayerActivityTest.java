/*
 * Launches the app's launcher activity under Robolectric before each test and drives it the way
 * the game does, calling its methods by name through GameHost.call. Results are checked through
 * log lines captured by ShadowLog: each SDK class logs under its own tag, and messages to the game
 * are read from the "Unity" tag in the form Object.Method(value). Activities that the game starts
 * for a result are run by answer, which hands their result back. Main-looper time is advanced by
 * hand where work is posted with a delay.
 */
package com.zenrerix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.gdt.android.GDTSplashActivity;
import com.ij.gdt.ADShow;
import com.qq.e.comm.util.AdError;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import oss.OssServer;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private Intent launch;
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	/**
	 * setup brings a fresh activity through create, start and resume for every test, so the
	 * activity itself carries no state from one test to the next.
	 */
	@Before public void start() {
		Context context = RuntimeEnvironment.getApplication();
		launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
		activity = controller.get();
	}

	/**
	 * Some tests flip these static switches; putting them back here lets the next test start from
	 * the same values.
	 */
	@After public void reset() {
		UnityPlayerActivity.debuggable = false;
		UnityPlayerActivity.splashONOFF = true;
	}

	private Object call(String name, Object... args) throws Exception {
		return GameHost.call(activity, name, args);
	}

	/**
	 * Reads a private field of the activity by reflection, for checks that have no public getter.
	 */
	private Object field(String name) throws Exception {
		Field field = UnityPlayerActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static List<String> messages() {
		return logs("Unity");
	}

	/** Waits for the message to the game that starts with objectMethod and gives its value. */
	private static String value(String objectMethod) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds in all, because some messages come
		// from background threads. The first matching message wins, and the value is the text
		// between "(" and the final ")". For example, "GlobalScripts.UploadScordCall(op1|7|true)"
		// gives "op1|7|true".
		for (int i = 0; i < 200; i++) {
			for (String message : messages())
				if (message.startsWith(objectMethod + "("))
					return message.substring(objectMethod.length() + 1, message.length() - 1);
			Thread.sleep(50);
		}
		throw new AssertionError(objectMethod + " not in " + messages());
	}

	/** Runs the activity that the game's activity started for result and hands its result back. */
	private <T extends Activity> T answer(Class<T> type, int button) {
		// Takes the next activity started for a result and fails if it is not of the expected
		// class.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), request.getComponent().getClassName());
		T started = Robolectric.buildActivity(type, request).setup().get();
		// A button of 0 or more clicks that child of the top view in the content frame, which is
		// the chooser's list. A value of -1 presses back. Any other value leaves the activity as
		// its onCreate left it.
		if (button >= 0)
			((ViewGroup) ((ViewGroup) started.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
		else if (button == -1)
			started.onBackPressed();
		// Passes on the started activity's code and data as they stand; an activity that never set
		// a result hands back RESULT_CANCELED with no data.
		shadowOf(activity).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		return started;
	}

	/**
	 * Expects the player as the first, focused child of the content frame, and the empty banner
	 * container as the second, pinned bottom-centre. It also expects the SDK set-up that creation
	 * logs.
	 */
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

	/**
	 * Setup already resumed once, so the test expects a single startHeartBeat even though the
	 * activity has now resumed twice.
	 */
	@Test public void lifecycleIsHandedOn() {
		controller.pause().resume();
		assertEquals(1, logs("ReYun").stream().filter("startHeartBeat"::equals).count());
		Intent intent = new Intent("wakeup");
		// Runs the rest of the lifecycle, including a new intent. It expects each step to be
		// handed to YSDK, the player and ReYun, with a YSDK logout during teardown.
		controller.pause().stop().restart().resume().newIntent(intent).pause().stop().destroy();
		assertTrue(logs("YSDK").containsAll(List.of("handleIntent " + intent, "onPause", "onStop", "onRestart", "logout", "onDestroy")));
		assertTrue(logs("UnityPlayer").containsAll(List.of("resume", "pause", "quit")));
		assertTrue(logs("ReYun").contains("exitSdk"));
	}

	@Test public void inputAndWindowEventsGoToThePlayer() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
		activity.onConfigurationChanged(new Configuration());
		activity.onWindowFocusChanged(false);
		List<String> player = logs("UnityPlayer");
		// The five injectEvent lines come from key down, key up, the multi-character key event,
		// the touch and the hover move; configuration and focus changes are logged on separate
		// lines.
		assertEquals(5, player.stream().filter(line -> line.startsWith("injectEvent")).count());
		assertTrue(player.contains("windowFocusChanged false"));
		assertTrue(player.stream().anyMatch(line -> line.startsWith("configurationChanged")));
	}

	/**
	 * The list must match exactly and in order, so any extra or reordered message to the game
	 * fails this test.
	 */
	@Test public void channelSettingsGoToTheGame() throws Exception {
		call("_CY_UseSDKLogin");
		assertEquals(List.of("GlobalScripts.(false_true_150_600)",
				"GlobalScripts.CheckGameHttpOptionsCall(100|8400|http://203.0.113.7:85/game/getOption|true)",
				"GlobalScripts.CY_UserMovieAD(true)", "GlobalScripts.SetServerChanelVersion(1.1.0)",
				"GlobalScripts.SetGameShowVersion(100)"), messages());
	}

	@Test public void signInThroughTheChooser() throws Exception {
		call("_CY_Login");
		answer(ChooseLoginActivity.class, 0);
		// The QQ button leads to a QQ login. The login counter in YSDKApi is static and keeps
		// growing across tests, so only the id prefixes are checked.
		JSONObject pay = new JSONObject(value("GlobalScripts.SetChannelPayParam"));
		assertTrue(pay.getString("pf").startsWith("pf-QQ-"));
		assertTrue(pay.getString("pfKey").startsWith("pfkey-QQ-"));
		JSONObject data = new JSONObject(value("GlobalScripts.CY_Login")).getJSONObject("data");
		// The pay parameters and the login data must carry the same open key and the same open id.
		assertEquals(pay.getString("openkey"), data.getString("validateInfo"));
		assertEquals(pay.getString("openid"), data.getString("verifyId"));
		assertEquals("8400", data.getString("channel_id"));
		assertEquals("10001", data.getString("opcode"));
		// With a QQ login on record, a second _CY_Login is expected to sign in again straight away
		// without starting the chooser, which gives two "login QQ" lines.
		call("_CY_Login");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(2, logs("YSDK").stream().filter("login QQ"::equals).count());
		// Results for request code 10001 are expected to be handed on to YSDK.
		activity.onActivityResult(10001, Activity.RESULT_OK, new Intent());
		assertTrue(logs("YSDK").contains("onActivityResult 10001"));
	}

	/**
	 * YSDKApi.logout clears the login record, so the next _CY_Login shows the chooser again, and
	 * button 1 picks WeChat.
	 */
	@Test public void signOutThenTheChooserAgain() throws Exception {
		call("_CY_Login");
		answer(ChooseLoginActivity.class, 0);
		call("_CY_Logout");
		assertTrue(logs("YSDK").contains("logout"));
		call("_CY_Login");
		answer(ChooseLoginActivity.class, 1);
		assertTrue(logs("YSDK").contains("login WX"));
	}

	/**
	 * nextLoginFlag 1001 makes the next login fail. The test expects one toast and no chooser at
	 * first. After the main looper's clock moves on one second, it expects a new chooser, which it
	 * leaves unanswered.
	 */
	@Test public void failedSignInShowsTheChooserAgainAfterASecond() throws Exception {
		YSDKApi.nextLoginFlag = 1001;
		call("_CY_Login");
		answer(ChooseLoginActivity.class, 0);
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		answer(ChooseLoginActivity.class, -2);
	}

	/**
	 * Back closes the chooser with no result data, and the test expects no login and no message to
	 * the game.
	 */
	@Test public void backFromTheChooserSignsNotIn() throws Exception {
		call("_CY_Login");
		assertTrue(answer(ChooseLoginActivity.class, -1).isFinishing());
		assertFalse(logs("YSDK").stream().anyMatch(line -> line.startsWith("login")));
		assertEquals(List.of(), messages());
	}

	/**
	 * The first purchase comes back unpaid (ret 1, flag 4001), which is expected to log pay_start
	 * and then pay_cancel as the third and fourth Umeng lines. The regex also wants bytes 1 to 3
	 * of the resource data to read PNG, as a PNG image does. With nextPayPaid set, the second
	 * purchase is paid and logs pay_success and an exchange of 6.0. Across both purchases,
	 * PayFailedOrder must reach the game exactly once.
	 */
	@Test public void buyAnItem() throws Exception {
		String item = "name|6|1|gem|order1|x|y|a#@#http://token#@#b#@#60";
		call("_stratPayment_CY", item);
		assertTrue(logs("YSDK").stream().anyMatch(line -> line.matches("buyGoods 1 http://token PNG \\d+")));
		assertEquals(List.of("onEvent pay_start order1", "onEvent pay_cancel order1"), logs("Umeng").subList(2, 4));
		YSDKApi.nextPayPaid = true;
		call("_stratPayment_CY", item);
		assertTrue(logs("Umeng").containsAll(List.of("onEvent pay_success order1", "exchange 6.0 6.0 99 order1")));
		assertEquals(1, messages().stream().filter("GlobalScripts.PayFailedOrder()"::equals).count());
	}

	/**
	 * Robolectric's clock does not move unless the test moves it, so the value sent to the game
	 * equals the elapsedRealtime read afterwards.
	 */
	@Test public void timeSinceStart() throws Exception {
		call("_GetRealTimeSinceStartup");
		assertEquals(SystemClock.elapsedRealtime() + "", value("GlobalScripts.CY_RealTimeSinceStartup"));
	}

	/**
	 * A toast appears only once the static debuggable flag is set, and reset clears the flag
	 * again.
	 */
	@Test public void debugToastOnlyWhenDebuggable() throws Exception {
		call("_CY_ShowLog", "hi");
		assertEquals(0, ShadowToast.shownToastCount());
		UnityPlayerActivity.debuggable = true;
		call("_CY_ShowLog", "hi");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
	}

	@Test public void gameEventGoesToAnalytics() throws Exception {
		call("_CY_Event", "level_up");
		assertTrue(logs("Umeng").contains("onEvent level_up"));
	}

	/**
	 * With the splash on, "gdt" first starts GDTSplashActivity, which finishes itself with
	 * "splashFinish". Once that result is handed back, the banner loads and adds its one view.
	 */
	@Test public void splashThenBanner() throws Exception {
		call("_DoCallAD", "gdt");
		answer(GDTSplashActivity.class, -2);
		assertEquals(1, activity.bannerContainer.getChildCount());
	}

	/**
	 * With splashONOFF false, no activity is started and the banner view is added straight away.
	 */
	@Test public void bannerAtOnceWithoutSplash() throws Exception {
		UnityPlayerActivity.splashONOFF = false;
		call("_DoCallAD", "gdt");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(1, activity.bannerContainer.getChildCount());
	}

	/**
	 * Removing the banner takes its view out of the container, which leaves the container empty.
	 */
	@Test public void closeAdsTakesTheBannerAway() throws Exception {
		activity.F_showBanner_GDT();
		call("_AndroidADClose");
		assertEquals(0, activity.bannerContainer.getChildCount());
	}

	/**
	 * With no argument, the rewarded video plays in place. ADShow rewards at once, and the game is
	 * expected to get Canvas.ShowReward with an empty value.
	 */
	@Test public void rewardedVideoRewards() throws Exception {
		call("_DoCallAD");
		assertEquals("", value("Canvas.ShowReward"));
	}

	/**
	 * ADShow clears nextRewardError after one use, so the test sets it twice. The first error is
	 * for the video played in place, and the second is for the one in GDTVideoActivity, whose
	 * m_VideoError result must send nothing to the game.
	 */
	@Test public void rewardedVideoErrorFallsBackToTheVideoScreen() throws Exception {
		ADShow.nextRewardError = new AdError(5004, "no ad");
		call("_DoCallAD");
		ADShow.nextRewardError = new AdError(5004, "no ad");
		answer(GDTVideoActivity.class, -2);
		assertEquals(List.of(), messages());
	}

	/**
	 * GDTVideoActivity is rewarded at once and returns m_VideoFinish, which is expected to become
	 * Canvas.ShowReward().
	 */
	@Test public void videoAdScreenRewards() throws Exception {
		call("_MovieAdShow", "x");
		answer(GDTVideoActivity.class, -2);
		assertEquals(List.of("Canvas.ShowReward()"), messages());
	}

	/**
	 * loadAd is expected to queue one load about 15 seconds ahead, within 1 second. The test takes
	 * the load off the executor and runs it itself, so nothing fires later. The NGA load reports
	 * ready at once, which fills mVideoCtrl. An error must then clear mVideoCtrl and queue another
	 * load, which the test removes too. Closing is expected to reward the player, and two NGA
	 * loadAd lines are counted in all.
	 */
	@Test public void preloadVideoAd() throws Exception {
		activity.loadAd();
		ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) field("threadPoolExecutor");
		Runnable load = executor.getQueue().peek();
		executor.remove(load);
		assertEquals(15, ((ScheduledFuture<?>) load).getDelay(TimeUnit.SECONDS), 1);
		load.run();
		assertTrue(field("mVideoCtrl") != null);
		activity.mVideoAdLis.onErrorAd(1, "no ad");
		assertNull(field("mVideoCtrl"));
		assertTrue(executor.remove(executor.getQueue().peek()));
		activity.mVideoAdLis.onCloseAd();
		assertEquals(List.of("Canvas.ShowReward()"), messages());
		assertEquals(2, logs("NGA").stream().filter("loadAd"::equals).count());
	}

	/**
	 * Port 0 lets the system pick a free port. Reading before anything is stored must fail with an
	 * empty text, and after the upload the same key reads back "score 100".
	 */
	@Test public void saveAndLoadAScoreFile() throws Exception {
		HttpServer server = OssServer.start(0);
		try {
			activity.InitOssClient("http://127.0.0.1:" + server.getAddress().getPort());
			call("DownLoadScord", "id", "secret", "token", "bucket", "scores/1", "k0");
			assertEquals("k0|false|", value("GlobalScripts.DownLoadScordCall"));
			activity.UploadScord("id", "secret", "token", "bucket", "scores/1", "op1", "score 100", "7");
			assertEquals("op1|7|true", value("GlobalScripts.UploadScordCall"));
			// value takes the first matching message, so the earlier DownLoadScordCall is cleared
			// from the log before the second download.
			ShadowLog.reset();
			call("DownLoadScord", "id", "secret", "token", "bucket", "scores/1", "k1");
			assertEquals("k1|true|score 100", value("GlobalScripts.DownLoadScordCall"));
		} finally {
			// Stops the server even when an assertion fails, so no listener is left running.
			server.stop(0);
		}
	}

	/**
	 * Expects the digest as 32 lowercase hex digits.
	 */
	@Test public void md5OfText() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", UnityPlayerActivity.md5("abc"));
	}

	@Test public void crashReportExtras() {
		// The crash listener registered at start must answer with a fixed message and no extra
		// data.
		assertEquals("game crash", YSDKApi.buglyListener.OnCrashExtMessageNotify());
		assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());
	}

	@Test public void wakeupAndFriendsNotices() {
		WakeupRet wakeup = new WakeupRet();
		wakeup.flag = 3302;
		YSDKApi.userListener.OnWakeupNotify(wakeup);
		wakeup.flag = 0;
		YSDKApi.userListener.OnWakeupNotify(wakeup);
		// Flag 3302 and any other flag take different branches, which show up as two log lines
		// under the tag as written.
		assertEquals(List.of("eFlag.Wakeup_YSDKLogining", "else"), logs("\ufffd\ufffd\ufffd\ufffd"));
		UserRelationRet relation = new UserRelationRet();
		relation.persons = new Vector<>(List.of(new PersonInfo()));
		// Passes if a relation notice holding one empty person is handled without throwing.
		YSDKApi.userListener.OnRelationNotify(relation);
	}

	/**
	 * Calls four helpers directly by name. It expects the set-up they log, such as a Guest login,
	 * the share callback registration and the video SDK init for channel _8400.
	 */
	@Test public void helpersThatNothingCallsRun() throws Exception {
		call("initYSDK");
		call("my_shareAPI");
		call("initSdk", activity, null);
		call("runAppLogic");
		assertTrue(logs("YSDK").containsAll(List.of("login Guest", "regShareCallBack")));
		assertTrue(logs("NGA").contains("init {appId=, debugMode=false}"));
		assertTrue(logs("VideoSdk").containsAll(List.of("init _8400", "inReady")));
	}
}
