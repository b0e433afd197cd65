// Stand-in for the ad library's banner listener.
package com.ij.gdt;

import com.qq.e.comm.util.AdError;

public interface ADListener {
	void onSuccess();
	void onError(AdError error);
	void onClose();
}
