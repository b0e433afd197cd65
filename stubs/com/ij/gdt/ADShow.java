// Stand-in for the ad library: a banner is a plain view in its container; a rewarded video plays through at once.
package com.ij.gdt;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class ADShow {
	private static final ADShow instance = new ADShow();
	public static AdError nextRewardError;   // set only by a test: the next rewarded video fails with it

	public static ADShow getInstance() { return instance; }

	public ADBanner addBanner(Activity activity, ViewGroup container, boolean autoRefresh, ADListener listener) {
		return new ADBanner(activity, container, listener);
	}

	public ADReward addRewardVideo(Activity activity, ADRewardListener listener) {
		return new ADReward(listener);
	}

	public static class ADBanner {
		private final ViewGroup container;
		private final View view;
		private final ADListener listener;

		ADBanner(Activity activity, ViewGroup container, ADListener listener) {
			this.container = container;
			this.listener = listener;
			view = new View(activity);
			view.setBackgroundColor(Color.BLUE);
			view.setMinimumHeight(50);
		}

		public void setRefresh(int seconds) { Log.i("GDT", "setRefresh " + seconds); }
		public void setShowClose(boolean showClose) { Log.i("GDT", "setShowClose " + showClose); }

		public void loadAd() {
			Log.i("GDT", "banner loadAd");
			container.addView(view);
			listener.onSuccess();
		}

		public void removeBanner() {
			Log.i("GDT", "removeBanner");
			container.removeView(view);
		}
	}

	public static class ADReward {
		private final ADRewardListener listener;

		ADReward(ADRewardListener listener) { this.listener = listener; }

		public void loadAd() {
			Log.i("GDT", "reward loadAd");
			AdError error = nextRewardError;
			nextRewardError = null;
			if (error != null) {
				listener.onError(error);
				return;
			}
			listener.onSuccess();
			listener.onReward();
			listener.onClose();
		}
	}
}
