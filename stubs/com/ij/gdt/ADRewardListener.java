// Stand-in for the ad library's rewarded video listener.
package com.ij.gdt;

import com.qq.e.comm.util.AdError;

public interface ADRewardListener {
	void onError(AdError error);
	void onSuccess();
	void onClose();
	void onReward();
}
