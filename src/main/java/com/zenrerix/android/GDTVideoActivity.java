/*
 * Starts a rewarded video as soon as it is created. It finishes with the extra "result" set to
 * UnityPlayerActivity.m_VideoFinish once the reward arrives, or to m_VideoError if the ad fails.
 * Success and close do nothing, so only those two callbacks end the screen.
 */
package com.zenrerix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ij.gdt.ADRewardListener;
import com.ij.gdt.ADShow;
import com.qq.e.comm.util.AdError;

/**
 * 广点通视频广告界面，结果放在 result 里返回
 */
public class GDTVideoActivity extends Activity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ADShow.getInstance().addRewardVideo(this, new ADRewardListener() {
			@Override public void onError(AdError error) {
				finishWithResult(UnityPlayerActivity.m_VideoError);
			}
			@Override public void onSuccess() {
			}
			@Override public void onClose() {
			}
			@Override public void onReward() {
				finishWithResult(UnityPlayerActivity.m_VideoFinish);
			}
		}).loadAd();
	}

	/**
	 * The result code is RESULT_OK either way, so a caller tells reward from failure only by the
	 * "result" extra.
	 */
	private void finishWithResult(String result) {
		setResult(RESULT_OK, new Intent().putExtra("result", result));
		finish();
	}
}
