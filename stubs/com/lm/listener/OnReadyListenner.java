// Stand-in for the video SDK's ready listener.
package com.lm.listener;

public interface OnReadyListenner {
	void onNotReady(String reason);
	void onIsReady();
}
