// Stand-in for the NGA video ad request.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {
	public NGAVideoListener listener;

	public NGAVideoProperties(Activity activity, String appId, String positionId) { }

	public void setListener(NGAVideoListener listener) { this.listener = listener; }
}
