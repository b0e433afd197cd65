/*
 * Runs the Unity player as this app's activity and connects it to the YSDKApi login and payment
 * SDK, the UMGameAgent, MobclickAgent and ReYunGame analytics, several ad SDKs and OssUtil
 * storage. Lifecycle callbacks are forwarded to UnityPlayer and YSDKApi, and input events reach
 * the player through injectEvent. Results go back to the game through SendUnityMessage, mostly to
 * "GlobalScripts" and "Canvas": login JSON after ysdkListener reports success, pay parameters from
 * NetHelper, reward notices after video ads, and payment failures from the PayListener. The static
 * credential fields are filled by OnLoginNotify before NetHelper and sendLoginMessage read them.
 * Banner ads need bannerContainer, which onCreate creates through F_InitBannerGDT before getBanner
 * uses it.
 */
package com.zenrerix.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zenrerix.android.ossutil.OssUtil;
import com.gdt.android.GDTSplashActivity;
import com.ij.gdt.ADListener;
import com.ij.gdt.ADRewardListener;
import com.ij.gdt.ADShow;
import com.lm.listener.OnReadyListenner;
import com.lm.videosdkshell.VideoSdk;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.reyun.sdk.ReYunGame;
import com.tencent.tmgp.zhaohegame.android.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Extends a plain Activity, so every UnityPlayer lifecycle, focus, configuration and input hook is
 * forwarded by hand in the overrides below.
 */
public class UnityPlayerActivity extends Activity {

	/**
	 * Request code for GDTSplashActivity; onActivityResult matches it and shows the banner once
	 * the result extra is "splashFinish".
	 */
	private static final int SPLASH_REQ_CODE_GDT = 7658901; //广点通开屏广告
	/**
	 * Request code for GDTVideoActivity; onActivityResult compares the "result" extra against
	 * m_VideoFinish to grant the reward.
	 */
	private static final int Video_REQ_Code_GDT = 215733;
	public static final String m_VideoFinish = "videoFinish";
	public static final String m_VideoError = "videoError";
	/**
	 * Stays null until InitOssClient runs; UploadScord and DownLoadScord dereference it, so
	 * InitOssClient must be called first.
	 */
	public OssUtil _oss = null;
	/**
	 * Joined into the VideoSdk channel string, the CheckGameHttpOptionsCall message, the login
	 * JSON's channel_id and nothing else shown here.
	 */
	public static String ChannelID = "8400";
	
	public static String platformName = "";
	
	protected UnityPlayer mUnityPlayer;
	public Context context = this;
	/**
	 * Holds ret.platform from the most recent successful login in OnLoginNotify.
	 */
	int logintype = 0;
	/**
	 * Guards ReYunGame.startHeartBeat so it starts once per foreground period; onStop clears it
	 * only when ReYunGame reports the app is no longer in the foreground.
	 */
	private boolean isActive = false;
	private String URL_GetGameOptions = "http://203.0.113.7:85/game/getOption";
	private String goodsTokenUrl = "";
	private String zoneId = "1";
	/**
	 * Set true by sendLoginMessage and false by letUserLogout; _CY_Login uses it to choose between
	 * logging in again directly and showing ChooseLoginActivity.
	 */
	private boolean userIsLogin = false; //标记用户是否是否登录
	/**
	 * Written by _stratPayment_CY and read later inside the asynchronous PayListener, so a second
	 * payment started before the first callback overwrites the order the first callback reports.
	 */
	private String orderID = "";
	private double goodsAmount = 0;
	private boolean useBuy = true;
	
	/**
	 * These flags are sent to Unity by _CY_UseSDKLogin; splashONOFF also picks splash versus
	 * banner in _DoCallAD, and debuggable gates the toasts in _CY_ShowLog.
	 */
	public static boolean useSdkLogin = false;  //是否使用SDK的登录
	public static boolean useAD = true;       //是否使用广告
	public static boolean bannerONOFF = true;  //是否使用banner开屏
	public static boolean splashONOFF = true;  //是否使用开屏广告
	public static boolean debuggable = false;  //测试开关
	/**
	 * Both values go to Unity as plain numbers in the first message of _CY_UseSDKLogin.
	 */
	private int bannerHeight = 150;
	private int JiFenLeftTime = 600;
	
	/**
	 * Prefix of the completion message in onCompletedAd; JifenAdCoin is appended only when the
	 * prefix is "JIFENAD".
	 */
	private String MovieValType = "";
	private int JifenAdCoin = 1;
	
	private String serverVersion = "1.1.0";
	private String showVersion = "100";
	
	//videoAd
	private boolean isUseMovieAD = true;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is added to the window, so it comes
		// ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBX_8888);
		UMGameAgent.init(this);
		
		// The UnityPlayer view becomes the whole content view and takes focus so key events are
		// delivered to it.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		// YSDKApi.onCreate and both listeners come before handleIntent, so a login result carried
		// by the launch intent already finds ysdkListener registered.
		YSDKApi.onCreate(this);
		YSDKApi.setUserListener(ysdkListener);
		YSDKApi.setBuglyListener(ysdkBugLyListener);
		YSDKApi.handleIntent(getIntent());
		YSDKApi.switchUser(true);
		
		// Runs after setContentView because addContentView layers the banner container over the
		// Unity view; the zero sizes select WRAP_CONTENT.
		F_InitBannerGDT(0, 0);
	}
	
	private void initYSDK(){
		// Registers a user listener that only logs each result, then starts a Guest login; nothing
		// in this path stores tokens or calls sendLoginMessage.
		YSDKApi.setUserListener(new UserListener() {
			public void OnLoginNotify(UserLoginRet userLoginRet) {
				Log.i("", userLoginRet.toString());
			}

			public void OnWakeupNotify(WakeupRet wakeupRet) {
				Log.i("", wakeupRet.toString());
			}

			public void OnRelationNotify(UserRelationRet userRelationRet) {
				Log.i("", userRelationRet.toString());
			}
		});
		UserApi.getInstance().login(ePlatform.Guest);
	}
	
	/**
	 * 分享功能
	 */
	private void my_shareAPI() {
		// Each share outcome is only logged with the share type, extra info and, on error, the
		// return code and message.
		ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
			@Override
			public void onSuccess(ShareRet ret) {
				Log.d("Share", "" + ret.shareType.name() + ""
						+ ret.extInfo);
			}

			@Override
			public void onError(ShareRet ret) {
				Log.d("Share", "" + ret.shareType.name() + ""
						+ ret.retCode + "" + ret.retMsg + ""
						+ ret.extInfo);
			}

			@Override
			public void onCancel(ShareRet ret) {
				Log.d("Share", ""
						+ ret.shareType.name() + ""+ ret.extInfo);
			}
		});
	}

/******************************************************************************************/	
	
	/**
	 * 显示广点通视频广告
	 */
	private void F_ShowVideo2_GDT() 
	{
		// Opens GDTVideoActivity for a result; onActivityResult grants the reward when it reports
		// m_VideoFinish.
		Intent intent = new Intent();
		intent.setClass(this, GDTVideoActivity.class);
		startActivityForResult(intent, Video_REQ_Code_GDT);
	}
	
/******************************************************************************************/	

	/**
	 * 初始化NGA视频广告SDK
	 * @param activity
	 * @param initCallback
	 */
	private static void initSdk(Activity activity, NGASDK.InitCallback initCallback) {
		// Initializes the singleton from NGASDKFactory with the appId and debugMode entries; the
		// caller's callback receives the outcome.
		NGASDK ngaSDK = NGASDKFactory.getNGASDK();
		Map<String, Object> initParamMap = new HashMap<String, Object>();
		initParamMap.put("appId", "");
		initParamMap.put("debugMode", false);
		ngaSDK.init(activity, initParamMap, initCallback);
	}

	protected void runAppLogic()
	{
		String appKeys = "";
		// The channel argument is platformName and ChannelID joined by "_", for example "abc_8400"
		// when platformName is "abc".
		VideoSdk.init(this, appKeys,platformName + "_" + ChannelID);
		VideoSdk.setDebugModel(false);
		// Both readiness outcomes are only logged.
		VideoSdk.inReady(new OnReadyListenner() {
			@Override public void onNotReady(String string)	{Log.e("", "");	}
			@Override public void onIsReady() {	Log.e("", "");}
		});
	}
	

/******************************************************************************************/	
	
	@Override protected void onDestroy () {
		// Logout runs first so YSDKApi.logout is called before YSDKApi.onDestroy, and it also
		// resets userIsLogin.
		letUserLogout();
		ReYunGame.exitSdk();
		YSDKApi.onDestroy(this);
		mUnityPlayer.quit();
		// shutdownNow cancels any pending 15-second retry from loadAd, so loadVideoAd cannot fire
		// after the activity is torn down.
		threadPoolExecutor.shutdownNow();
		super.onDestroy();
	}

	@Override protected void onPause () {
		// SDKs are paused before the Unity player, and super.onPause comes last.
		UMGameAgent.onPause(this);
		YSDKApi.onPause(this);
		mUnityPlayer.pause();
		super.onPause();
	}

	@Override protected void onResume () {
		UMGameAgent.onResume(this);
		YSDKApi.onResume(this);
		// Starts the ReYunGame heartbeat only when isActive is false, which is the first resume or
		// the first one after onStop saw the app leave the foreground.
		if (!isActive) {
			ReYunGame.startHeartBeat(this);
			isActive = true;
		}	
		mUnityPlayer.resume();
		super.onResume();
	}
		
	@Override protected void onStart() {
		super.onStart();
	}
	
	@Override protected void onStop(){
		YSDKApi.onStop(this);
		// isActive is cleared only if the whole app is in the background, so switching between
		// this app's own activities does not restart the heartbeat.
		if (!ReYunGame.isAppOnForeground()) {
			isActive = false;
		}
		super.onStop();
	}
	
	@Override protected void onRestart() {
		YSDKApi.onRestart(this);
		super.onRestart();
	}
		
	@Override protected void onNewIntent(Intent intent)
	{
		// New intents delivered to the running activity are handed to YSDKApi as well, just like
		// the launch intent in onCreate.
		YSDKApi.handleIntent(intent);
		super.onNewIntent(intent);
	}
	
	/**
	 * Permission results are ignored.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
	@Override public void onConfigurationChanged(Configuration newConfig) { mUnityPlayer.configurationChanged(newConfig); super.onConfigurationChanged(newConfig); }
	@Override public void onWindowFocusChanged(boolean hasFocus) { mUnityPlayer.windowFocusChanged(hasFocus); super.onWindowFocusChanged(hasFocus); }
	/**
	 * ACTION_MULTIPLE events go straight to Unity; all other key events take normal dispatch,
	 * which ends in onKeyDown or onKeyUp and is injected there.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event) { return event.getAction() == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);}
	@Override public boolean onKeyUp(int keyCode, KeyEvent event){ return mUnityPlayer.injectEvent(event); }	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	
	public void SendUnityMessage(String ObjStr, String FunStr, String ValStr)
	{
		// Every message to the game passes through here as target object name, method name and a
		// single string argument.
		UnityPlayer.UnitySendMessage(ObjStr, FunStr, ValStr);
	}
	
	private void _CY_UseSDKLogin()
	{
		String isLoginSDKStr = useSdkLogin ? "true" : "false";
		String isUserAD = useAD ? "true" : "false";
		
		// With the defaults (useSdkLogin false, useAD true, bannerHeight 150, JiFenLeftTime 600)
		// the value is "false_true_150_600".
		SendUnityMessage("GlobalScripts", "", isLoginSDKStr + "_" + isUserAD + "_" + bannerHeight + "_" + 
		JiFenLeftTime);
		
		// Fields are joined with "|": the GAME_ID meta-data as returned by getMetaData, ChannelID,
		// the options URL and useBuy, e.g. "<gameId>|8400|<url>|true".
		SendUnityMessage("GlobalScripts", "CheckGameHttpOptionsCall", getMetaData("GAME_ID") + "|" + ChannelID + "|" + URL_GetGameOptions + "|" + useBuy);
		
		if (isUseMovieAD)
			SendUnityMessage("GlobalScripts", "CY_UserMovieAD", "true");
		
		SendUnityMessage("GlobalScripts", "SetServerChanelVersion", serverVersion);
		SendUnityMessage("GlobalScripts", "SetGameShowVersion", showVersion);
	}
		
	
	private void _AndroidADClose()
	{
		// Removes the current banner; Close_AllAd itself switches to the UI thread.
		Close_AllAd();
	}
	
	
/******************************************************************************************/	
	
	NGAVideoListener mVideoAdLis = new NGAVideoListener() {

		@Override
		public void onShowAd() {
			Log.e("1", "video showing");
		}

		@Override
		public void onRequestAd() {
			Log.e("1", "video request");
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T ngaAdController) {
			// Keeps the ready controller; onErrorAd and onCloseAd clear it again.
			mVideoCtrl = (NGAVideoController) ngaAdController;
			Log.e("1", "video ready");
		}

		@Override
		public void onErrorAd(int errorCode, String errorMsg) {
			Log.e("1", "video errorcode: " + errorCode + "" + errorMsg);
			// On a load error the controller is dropped and loadAd schedules another attempt 15
			// seconds later on the executor thread.
			mVideoCtrl = null;
			loadAd();
		}

		@Override
		public void onCloseAd() {
			// Closing the video tells Canvas to show the reward and then calls loadVideoAd at
			// once, with no delay, to prepare the next video.
			SendUnityMessage("Canvas", "ShowReward", "");
			Log.e("1", "video close");
			mVideoCtrl = null;
			loadVideoAd();
		}

		@Override
		public void onClickAd() {
			Log.e("1", "video click");
		}

		@Override
		public void onCompletedAd() {
			Log.e("1", "video compl");
			// With MovieValType "JIFENAD" and JifenAdCoin 1 the message is "JIFENAD_true_1"; with
			// a value such as "X" it is "X_true".
			if(MovieValType.equals("JIFENAD"))
				SendUnityMessage("GlobalScripts", "", MovieValType + "_true_" + JifenAdCoin);
			else 
				SendUnityMessage("GlobalScripts", "", MovieValType + "_true" );
			
		}
	};
	
	BuglyListener ysdkBugLyListener = new BuglyListener() {
		@Override
		public String OnCrashExtMessageNotify() {
			// Supplies a fixed text for crash reports and no extra data bytes.
			return "game crash";
		}

		@Override
		public byte[] OnCrashExtDataNotify() {
			return null;
		}
	};
	
	/**
	 * Main login listener, registered in onCreate; only flag 0 changes state, and the listed
	 * failure flags redirect to ChooseLoginActivity.
	 */
	UserListener ysdkListener = new UserListener() {
		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			// Wakeup results are only logged by flag; no login is started from here.
			if(3302 == ret.flag)
				Log.e("\ufffd\ufffd\ufffd\ufffd","eFlag.Wakeup_YSDKLogining");
			else if(ret.flag == 3303)
				Log.e("\ufffd\ufffd\ufffd\ufffd","eFlag.Wakeup_NeedUserLogin");
			else if(ret.flag == 3301)
				Log.e("\ufffd\ufffd\ufffd\ufffd","eFlag.Wakeup_NeedUserLogin");
			else 
				Log.e("\ufffd\ufffd\ufffd\ufffd","else");

		}

		@Override
		public void OnRelationNotify(UserRelationRet ret) {
			// Builds a text summary from flag, msg and platform plus the fields of the first
			// PersonInfo; a null or empty persons list appends "relationRet.persons is bad"
			// instead.
			String result = "";
			result += "flag:" + ret.flag + "\n";
			result += "msg:" + ret.msg + "\n";
			result += "platform:" + ret.platform + "\n";

			if (ret.persons != null && ret.persons.size() > 0) {
				PersonInfo personInfo = ret.persons.firstElement();
				String nickname = "nick_name: " + personInfo.nickName + "\n";
				String openId = "open_id: " + personInfo.openId + "\n";
				String userId = "userId: " + personInfo.userId + "\n";
				String gender = "gender: " + personInfo.gender + "\n";
				String pictureSmall = "picture_small: " + personInfo.pictureSmall + "\n";
				String pictureMiddle = "picture_middle: " + personInfo.pictureMiddle + "\n";
				String pictureLarge = "picture_large: " + personInfo.pictureLarge + "\n";
				String provice = "provice: " + personInfo.province + "\n";
				String city = "city: " + personInfo.city + "\n";
				String country = "country: " + personInfo.country + "\n";
				String userInfoStr = nickname + openId + userId + gender + pictureSmall + pictureMiddle + pictureLarge
						+ provice + city + country;
				String resultResult = result + "UserInfoResponse json: \n" + userInfoStr;
			} else {
				result += "relationRet.persons is bad";
			}
		}

		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			switch (ret.flag) {
			case 0: {
				
				// The credentials are stored in the static fields first, because NetHelper and
				// sendLoginMessage read them right after.
				openId = ret.open_id;
				payToken = ret.getPayToken();
				pf = ret.pf;
				pfKey = ret.pf_key;
				accessToken = ret.getAccessToken();
				logintype = ret.platform;

				// Runs in the background and sends the credentials to Unity as SetChannelPayParam
				// JSON.
				new NetHelper().execute();

				sendLoginMessage(ePlatform.getEnum(ret.platform));
				showLog("==========openID:"+openId+"=============");
				break;
			}
			// For each listed failure flag a toast is shown, and one second later (1000 * 1 ms)
			// ChooseLoginActivity opens; flags not listed here are ignored. new Handler() binds to
			// the calling thread's Looper, so this callback must arrive on a thread that has one.
			case 1001:
				showToastTips("");
				Handler mHandler_qq = new Handler();
				mHandler_qq.postDelayed(new Runnable() {
					public void run() {
						startChooseLoginActivity();
					}
				}, 1000 * 1);
				break;
			case 1002:
				showToastTips("");
				Handler mHandler_qq1 = new Handler();
				mHandler_qq1.postDelayed(new Runnable() {
					public void run() {
						startChooseLoginActivity();
					}
				}, 1000 * 1);
				break;
			case 2000:
				showToastTips("");
				Handler mHandler_wx1 = new Handler();
				mHandler_wx1.postDelayed(new Runnable() {
					public void run() {
						startChooseLoginActivity();
					}
				}, 1000 * 1);
				break;
			case 2001:
				showToastTips("");
				Handler mHandler_wx2 = new Handler();
				mHandler_wx2.postDelayed(new Runnable() {
					public void run() {
						startChooseLoginActivity();
					}
				}, 1000 * 1);
				break;
			case 2002:
				showToastTips("");
				Handler mHandler_wx = new Handler();
				mHandler_wx.postDelayed(new Runnable() {
					public void run() {
						startChooseLoginActivity();
					}
				}, 1000 * 1);
				break;
			case 2004:
				showToastTips("");
				Handler mHandler_wx3 = new Handler();
				mHandler_wx3.postDelayed(new Runnable() {
					public void run() {
						startChooseLoginActivity();
					}
				}, 1000 * 1);
				break;
			}
		}
	};

	public void sendLoginMessage(ePlatform platform){
		// Only QQ and WX logins send SetChannelIDLong before the login message; any other platform
		// skips it.
		if(platform == ePlatform.QQ)
			SendUnityMessage("GlobalScripts", "SetChannelIDLong", "");
		else if(platform == ePlatform.WX)
			SendUnityMessage("GlobalScripts", "SetChannelIDLong", "");
		
		// The JSON is built by concatenation: state_code 300, opcode "10001", and data fields
		// validateInfo = accessToken, channel_id = ChannelID, verifyId = openId, platformname =
		// platformName, e.g. accessToken "t1" gives "validateInfo":"t1".
		String msg = "{\"state_code\":300,\"message\":\"\ufffd\ufffd\u00bc\ufffd\u0279\ufffd\",\"data\":{\"validateInfo\":\"" + accessToken + 
				"\",\"channel_id\":\"" + ChannelID +  "\",\"opcode\":\"10001\",\"verifyId\":\"" + openId +  "\",\"platformname\":\"" + platformName +  "\"}}";
		SendUnityMessage("GlobalScripts", "CY_Login", msg);
		// Marks the session as logged in, which makes the next _CY_Login log in again directly
		// instead of showing the chooser.
		userIsLogin = true;
	}
	
  	/**
  	 * Static, so the values outlive any single activity instance; OnLoginNotify writes them on
  	 * flag 0, and NetHelper and sendLoginMessage read them.
  	 */
  	public static String openId = "";
	public static String pf = "";
	public static String pfKey = "";
	public static String accessToken = "";
	public static String payToken = "";
	public static String title = "";
	public static String callAPI = "";
	public static String desripton = "";
	
	/**
	 * Makes no network request: it packages the stored credentials as JSON off the UI thread and
	 * sends them to Unity.
	 */
	private class NetHelper extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... arg0) {

			try {
				Map<String, Object> params = new HashMap<String, Object>();

				params.put("openid", openId);
				params.put("openkey", accessToken);
				params.put("pf", pf);
				params.put("pfKey", pfKey);
				params.put("payToken", payToken);

				// Reads the platform from the YSDK login record, so subchannel is added only for
				// QQ or WX; getPlatform returns None when the record's flag is not 0.
				ePlatform platform = getPlatform();
				if(platform == ePlatform.QQ)
					params.put("subchannel", "");
				else if(platform == ePlatform.WX)
					params.put("subchannel", "");
				
				JSONObject jsonobj = new JSONObject(params);
				SendUnityMessage("GlobalScripts", "SetChannelPayParam", jsonobj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex characters; a null argument
	 * throws from getBytes.
	 */
	public static String md5(String string) {
		byte[] hash;

		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown as unchecked RuntimeException, so callers need
			// no try block.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Zero-pads bytes below 0x10, because toHexString drops leading zeros: 0x0A becomes
			// "0a" rather than "a". The & 0xFF turns signed bytes positive, so -1 becomes 255 and
			// then "ff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
	
	private String getMetaData(String metaId) {
		String retStr = "";
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for a key that is absent or not an integer, giving "0"; any
			// exception, such as a missing meta-data bundle, is swallowed and leaves "".
			retStr = appInfo.metaData.getInt(metaId) + "";
		} catch (Exception e) {
		}

		return retStr;
	}
	
	/**
	 * 获取用户登录时的平台
	 * 
	 * @return
	 */
	public ePlatform getPlatform() {
		// Fills a fresh UserLoginRet from YSDK's stored record; flag 0 means a valid login, and
		// anything else maps to ePlatform.None.
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		if (ret.flag == 0) {
			return ePlatform.getEnum(ret.platform);
		} else {
			return ePlatform.None;
		}
	}
	
	public void showToastTips(String tips){
		Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
	}
	
	private String[] getGoodsTokenUrl(String originTokenContent){
		// Splits on the literal "#@#", e.g. "a#@#b#@#c#@#60" gives [a, b, c, 60]; _stratPayment_CY
		// reads entries 1 and 3.
		return originTokenContent.split("#@#");
	}
	
	private void letUserLogout(){
		userIsLogin = false;
		YSDKApi.logout();
	}
	
	private void startChooseLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ChooseLoginActivity.class);
		// Request code 1 has no special branch in onActivityResult; its "subchannel" extra is
		// handled by the general branch there.
		startActivityForResult(intent, 1);
	}
	
	private void showLog(String msg){
		Log.e("", msg);
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == Video_REQ_Code_GDT)
        {
        	if(data != null)
        	{
        		// A video finish sends ShowReward and returns, so YSDKApi.onActivityResult is
        		// skipped; m_VideoError or any other value falls through to the branches below.
        		String resultStr = data.getExtras().getString("result");
        		if(resultStr != null && resultStr.equals(m_VideoFinish))
        		{
        			SendUnityMessage("Canvas", "ShowReward", "");
        			return;
        		}
        		else if(resultStr != null && resultStr.equals(m_VideoError))
        		{
        		}
        	}
        }
		
		if(requestCode == SPLASH_REQ_CODE_GDT)
        {
        	if(data != null)
        	{
        		String resultStr = data.getExtras().getString("result");
        		if(resultStr != null && resultStr.equals("splashFinish"))
        		{
        			// The banner is shown on the UI thread, and returning here skips the YSDK
        			// forwarding.
        			runOnUiThread(new Runnable() 
        			{
						@Override public void run() 
						{
							F_showBanner_GDT();
						}
					});
        			return;
        		}
        	}
        }
    	
		if(data != null)
		{
			// A "qq" or "wx" subchannel starts the matching YSDK login; any other non-null value
			// returns without forwarding, and a null one goes straight to the forwarding below.
			String phonetype = data.getStringExtra("subchannel");
			if(phonetype != null & phonetype != "")
			{
				if(phonetype.equals("qq"))
				{
					YSDKApi.login(ePlatform.QQ);
				}
				else if(phonetype.equals("wx"))
				{
					YSDKApi.login(ePlatform.WX);
				}
				else 
				{
					return;
				}
			}
		}
		// Only results not consumed by the branches above reach YSDKApi.onActivityResult.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 应用内消耗类道具购买接口
	 * @param goodsTokenUrl
	 */
	public void callBuyGoodsWithTokenUrl(String goodsTokenUrl){
		// Encodes the sample_yuanbao drawable as PNG bytes and passes them to buyGoods as app
		// resource data; PNG is lossless, so the quality value 100 has no effect.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sample_yuanbao);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();
		String ysdkExt = "";
		
		// Uses the fixed zoneId "1"; the result arrives later in OnPayNotify, which reads orderID
		// and goodsAmount as they are at that time.
		YSDKApi.buyGoods(zoneId,  goodsTokenUrl, appResData, ysdkExt, new PayListener() {
			@Override
             public void OnPayNotify(PayRet ret) {
				showLog(""+ret.ret+""+ret.flag+""+ret.msg+""+ret.payChannel+"ret.payState:"+ret.payState);
                 // When ret is 0 the outcome is read from payState; otherwise every flag sends
                 // PayFailedOrder, and only the analytics event name differs (4001 logs
                 // pay_cancel, all others pay_error).
                 if(ret.ret==0)
 				{
 					 switch (ret.payState)
 					 {
 					    case 1:
 					    	MobclickAgent.onEvent(UnityPlayerActivity.this, "pay_cancel", orderID);
 					    	SendUnityMessage("GlobalScripts", "PayFailedOrder", "");
     					    break;
     				    // Success sends no message to Unity; it only records the pay_success event
     				    // and UMGameAgent.exchange with goodsAmount and orderID.
     				    case 0:
     				    	MobclickAgent.onEvent(UnityPlayerActivity.this, "pay_success", orderID);
     				    	UMGameAgent.exchange(goodsAmount, "", goodsAmount, 99, orderID);
     				    	showLog(""+ret.ret+""+ret.flag+""+ret.msg+""+ret.payChannel+"ret.payState:"+ret.payState);
     				    	break;
     				    case 2:
     				    	SendUnityMessage("GlobalScripts", "PayFailedOrder", "");
                            MobclickAgent.onEvent(UnityPlayerActivity.this, "pay_error", orderID);
     				    	break;
     				    // payState -1 sends PayFailedOrder but records no analytics event.
     				    case -1:
     				    	SendUnityMessage("GlobalScripts", "PayFailedOrder", "");
     				    	break;
 					 }
 				}
 				else{	
 					switch (ret.flag) {
					case 4002:
						SendUnityMessage("GlobalScripts", "PayFailedOrder", "");
						MobclickAgent.onEvent(UnityPlayerActivity.this, "pay_error", orderID);
						break;
					case 4001:
						SendUnityMessage("GlobalScripts", "PayFailedOrder", "");
						MobclickAgent.onEvent(UnityPlayerActivity.this, "pay_cancel", orderID);
						break;
					case 3100:
						SendUnityMessage("GlobalScripts", "PayFailedOrder", "");
						MobclickAgent.onEvent(UnityPlayerActivity.this, "pay_error", orderID);
						break;
					case -1:
						SendUnityMessage("GlobalScripts", "PayFailedOrder", "");
						MobclickAgent.onEvent(UnityPlayerActivity.this, "pay_error", orderID);
						break;
					default:
						SendUnityMessage("GlobalScripts", "PayFailedOrder", "");
						MobclickAgent.onEvent(UnityPlayerActivity.this, "pay_error", orderID);
						break;
					}
 				}

             }
		});
	}
	
	private void _stratPayment_CY(String paramJson)
	{
		// The input is split on "|" and must hold at least eight fields, otherwise indexing throws
		// ArrayIndexOutOfBoundsException; field 4 becomes the order id and field 7 the token
		// content.
		String[] paramStrArr = paramJson.split("\\|");
		String paramName = paramStrArr[0];
		String paramPrice = paramStrArr[1];
		String paramGoodID = paramStrArr[2];
		String paramGoodName = paramStrArr[3];
		String paramorderID = paramStrArr[4];
		String goodsTokenUrl = paramStrArr[7];
		
		String[] goodsTokenUrlSplit = getGoodsTokenUrl(goodsTokenUrl);

		showLog("===================="+"Begin Pay"+"=====================");

		// The token content needs at least four "#@#" parts: part 1 is the URL passed to buyGoods,
		// and part 3 is the amount.
		this.goodsTokenUrl = goodsTokenUrlSplit[1];
		// orderID is set before the pay_start event and the buyGoods call, so all analytics for
		// this purchase carry the same order.
		orderID = paramorderID;
		
		MobclickAgent.onEvent(this, "pay_start", orderID);
		
		// The amount is divided by ten, e.g. part 3 "60" gives 6.0; a non-numeric value throws
		// NumberFormatException after pay_start has already been recorded.
		goodsAmount = Double.parseDouble(goodsTokenUrlSplit[3])/10.0;
		
		Log.w("Unity", "orderId = "+ paramorderID);
		
		callBuyGoodsWithTokenUrl(this.goodsTokenUrl);
		showLog(this.goodsTokenUrl);
		
		showLog("===================="+"Pay End"+"=====================");
		
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) private void _GetRealTimeSinceStartup()
	{
		// Converts nanoseconds since device boot, deep sleep included, to whole milliseconds, e.g.
		// 5,000,000,000 ns gives "5000"; elapsedRealtimeNanos needs API 17.
		long realTimePassed = SystemClock.elapsedRealtimeNanos() / 1000000;
		SendUnityMessage("GlobalScripts", "CY_RealTimeSinceStartup", realTimePassed + "");
	}
	
	private void _CY_ShowLog(String str)
	{
		// Toasts only when debuggable is true; otherwise the text is dropped.
		if(debuggable)
			Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}
	
	private void _CY_Event(String str)
	{
		MobclickAgent.onEvent(this, str);
	}
	
	private void _CY_Logout()
	{
		letUserLogout();
	}

	private void _CY_Login()
	{
		// An existing session logs in again on the recorded platform (ePlatform.None if the record
		// is invalid); otherwise the user picks QQ or WX in ChooseLoginActivity.
		if(userIsLogin)
			YSDKApi.login(getPlatform());
		else
			startChooseLoginActivity();
	}
	
	private void _MovieAdShow(String valType)
	{
		// The video activity is started on the UI thread; the reward comes back through
		// onActivityResult as m_VideoFinish.
		runOnUiThread(new Runnable() 	{
			@Override public void run() {
				F_ShowVideo2_GDT();
			}
		});
		Log.e("1","renbuwen....................................01");
		
	}
	
	
	
	/**
	 * 显示渠道广告控制
	 * @param adchannel
	 */
	private void _DoCallAD(String adchannel)
	{
		// With splashONOFF true, the splash activity runs first and the banner follows once it
		// reports "splashFinish"; with false, the banner is shown immediately.
		if(splashONOFF)
			createGDTSplash();
		else
			createGDTBanner();
	}
	
	/**
	 * 显示激励视频广告
	 */
	private void _DoCallAD()
	{
		// Overload without arguments that shows the rewarded video instead of a splash or banner.
		ShowJILIVideo();
	}
	
	
	/**
	 * Holds the most recently created rewarded video, replaced on each ShowJILIVideo call.
	 */
	private ADShow.ADReward rewardVideoAD;
	public void ShowJILIVideo() {
		// A load error falls back to the GDTVideoActivity path through _MovieAdShow, and onReward
		// sends the same Canvas ShowReward message as the other video paths.
		rewardVideoAD = ADShow.getInstance().addRewardVideo(this, new ADRewardListener() {
			@Override public void onError(AdError error) {			
				String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg());		 		
				_MovieAdShow("");
			}			 
			@Override public void onSuccess() {				 				 
			}			 
			@Override public void onClose() {	
				
			}
			@Override public void onReward() {			 				
				SendUnityMessage("Canvas", "ShowReward", "");
			}
		});	
		// loadAd is called only when addRewardVideo returned an object.
		if (rewardVideoAD != null) {
			rewardVideoAD.loadAd();
		}
	}
	
	
/******************************************************************************************/	

	public void UploadScord(Object accessKeyId,Object accessKeySecret,
				Object token,Object bucketName,Object bucketKey,Object operateId,
				Object content,Object IndexID)
	{
		// Delegates to the OssUtil instance, which InitOssClient must have created first.
		_oss.UploadScord(accessKeyId,accessKeySecret,token,bucketName,bucketKey,operateId,content,IndexID);
	}
	
	public void InitOssClient(String ossAddRess)
	{
		// Takes the OssUtil singleton and initializes it with the given address; it must run
		// before UploadScord or DownLoadScord.
		_oss = OssUtil.getInstance();
		_oss.InitOssClient2(ossAddRess);
	}
	
	private void DownLoadScord(String _accessKeyId, String _accessKeySecret, String _token,
			String _bucketName, String _bucketKey, String _key) 
	{
		_oss.DownLoadScord(_accessKeyId,_accessKeySecret,_token,_bucketName,_bucketKey,_key);
	}
	
	public static class AdThreadFactory implements ThreadFactory {
		/**
		 * POOL_NUMBER and TOTAL_THREAD_NUMBER are static, so they count across every factory
		 * instance, while threadNumber counts per factory.
		 */
		private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
		private static final AtomicInteger TOTAL_THREAD_NUMBER = new AtomicInteger(1);
		private final ThreadGroup group;
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		private final String namePrefix;

		public AdThreadFactory() {
			SecurityManager s = System.getSecurityManager();
			// Uses the SecurityManager's thread group when one is installed, otherwise the group
			// of the thread building the factory.
			this.group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
			this.namePrefix = "pool-id-" + POOL_NUMBER.getAndIncrement();
		}

		@Override public Thread newThread(Runnable r) {
			// The first thread of the first factory is named
			// "pool-id-1-thread-id-1-total-thread-num1"; a stack size of 0 means the default.
			Thread t = new Thread(this.group, r,
					this.namePrefix + "-thread-id-" + this.threadNumber.getAndIncrement() + "-total" + "-thread-num" + TOTAL_THREAD_NUMBER.getAndIncrement(), 0);
			// Threads are forced to be non-daemon and to normal priority, whatever the creating
			// thread's settings were.
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			if (t.getPriority() != Thread.NORM_PRIORITY) {
				t.setPriority(Thread.NORM_PRIORITY);
			}
			return t;
		}
	}
	
	/**
	 * A single worker thread runs the delayed loadAd retries; onDestroy shuts it down.
	 */
	private ScheduledThreadPoolExecutor threadPoolExecutor = new ScheduledThreadPoolExecutor(1, new AdThreadFactory());
	
	/**
	 * Set by onReadyAd and cleared in onErrorAd and onCloseAd.
	 */
	private NGAVideoController mVideoCtrl = null;

	private void loadVideoAd() {
		// The properties carry this activity and mVideoAdLis, so every load result comes back to
		// the listener defined above.
		NGAVideoProperties props = new NGAVideoProperties(this, "", "");
		props.setListener(mVideoAdLis);
		NGASDK ngaSDK = NGASDKFactory.getNGASDK();		
		ngaSDK.loadAd(props);
	}

	public void loadAd() {
		// Runs loadVideoAd on the executor thread after 15 seconds, whereas onCloseAd calls
		// loadVideoAd directly with no delay.
		threadPoolExecutor.schedule(() -> {
			loadVideoAd();			
		}, 15, TimeUnit.SECONDS);
	}
/******************************************************************************************/	
	
	private void createGDTBanner()
	{
		F_showBanner_GDT();
	}
	
	private void createGDTSplash()
	{
		// Checks splashONOFF again, so calling this directly while splashes are off does nothing.
		if(splashONOFF)
		{
			Intent intent = new Intent();
			intent.setClass(this,	GDTSplashActivity.class);
			startActivityForResult(intent, SPLASH_REQ_CODE_GDT);
		}
	}
	
	BannerView banner;
	private void Close_AllAd()
	{
		runOnUiThread(new Runnable() 
		{
			@Override public void run() 
			{
				// Runs on the UI thread; setting bv to null means the next getBanner has no old
				// banner to remove.
				if (bv != null) {
					bv.removeBanner();
					bv = null;
				}
			}
		});
	}
	
/******************************************************************************************/	
	
	ADShow.ADBanner bv;
	
	private ADShow.ADBanner getBanner() throws Exception {
		 // Any previous banner is removed first so only one is attached; a failure there is only
		 // printed and creation continues.
		 if(bv!=null){
			 try {
				 bv.removeBanner();
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }
		 // Attaches to bannerContainer, which F_InitBannerGDT created in onCreate; the listener
		 // callbacks only log.
		 bv = ADShow.getInstance().addBanner(this, bannerContainer,true,new ADListener() {
				
				@Override
				public void onSuccess() {
					Log.i("", "onSuccess"); 
				}
				
				@Override
				public void onError(AdError error) {
					Log.i("", "onError"); 
				}
				
				@Override
				public void onClose() {
					Log.i("", "onClose"); 
				}
			});
		 
		 // Sets a refresh value of 30 and hides the close button before the banner is returned for
		 // loading.
		 bv.setRefresh(30);
	     bv.setShowClose(false);
	     return bv;
	}
	
	public void F_showBanner_GDT() {
		 try {
             // Any exception from creating or loading the banner is printed and not passed on to
             // the caller.
             getBanner().loadAd();
        } catch (Exception e) {
             e.printStackTrace();
        }
   }
	
/******************************************************************************************/	

	ViewGroup bannerContainer;
	BannerView bannerView;

	public void F_InitBannerGDT(int Width, int Height) {
		FrameLayout.LayoutParams params;
		// If both sizes are positive the container is fixed at 300 by 50 dp whatever values were
		// passed, e.g. (320, 100) still gives 300 by 50 dp; otherwise it wraps its content, as
		// with onCreate's (0, 0).
		if (Width > 0 && Height > 0) {
			params = new FrameLayout.LayoutParams(dip2px(this, 300),
					dip2px(this, 50));
		} else {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 设置Banner出现的位置
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// Each call adds another container over the Unity view, and getBanner uses the newest one.
		bannerContainer = new FrameLayout(this);
		// 将Banner容器View添加到当前Activity
		addContentView(bannerContainer, params);
	}
	
	private int dip2px(Context context, float dipValue) 
	{
		// Multiplies dp by the display density and truncates, e.g. 50 dp at density 2.75 gives
		// 137.5, which becomes 137 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context
				.getResources().getDisplayMetrics());
	}
	
/******************************************************************************************/	
}
