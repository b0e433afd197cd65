// Stand-in for the NGA video ad SDK: a load asks for a video and has it ready at once.
package cn.sirius.nga;

import android.app.Activity;
import android.util.Log;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDKFactory {
	private static final NGASDK sdk = new NGASDK() {
		@Override public void init(Activity activity, Map<String, Object> params, InitCallback callback) {
			Log.i("NGA", "init " + params);
		}

		@Override public void loadAd(NGAVideoProperties properties) {
			Log.i("NGA", "loadAd");
			properties.listener.onRequestAd();
			properties.listener.onReadyAd(new NGAVideoController() { });
		}
	};

	public static NGASDK getNGASDK() { return sdk; }
}
