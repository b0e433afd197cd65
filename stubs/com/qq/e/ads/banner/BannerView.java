// Stand-in for the GDT banner view, which the activity only declares.
package com.qq.e.ads.banner;

public class BannerView {
}
