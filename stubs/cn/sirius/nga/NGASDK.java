// Stand-in for the NGA video ad SDK.
package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public interface NGASDK {
	void init(Activity activity, Map<String, Object> params, InitCallback callback);
	void loadAd(NGAVideoProperties properties);

	interface InitCallback {
	}
}
