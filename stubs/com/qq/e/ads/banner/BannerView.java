// Stand-in for the GDT banner view.
package com.qq.e.ads.banner;

import android.util.Log;

public class BannerView {
	public void destroy() { Log.i("GDT", "BannerView destroy"); }
}
