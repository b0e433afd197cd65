// Stand-in for the NGA video ad listener.
package cn.sirius.nga.properties;

public interface NGAVideoListener {
	void onShowAd();
	void onRequestAd();
	<T extends NGAdController> void onReadyAd(T controller);
	void onErrorAd(int errorCode, String errorMsg);
	void onCloseAd();
	void onClickAd();
	void onCompletedAd();
}
