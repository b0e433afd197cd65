// Stand-in for the GDT splash screen: finishes at once with result splashFinish.
package com.gdt.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GDTSplashActivity extends Activity {
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("result", "splashFinish"));
		finish();
	}
}
