/*
 * Shows two buttons stacked vertically. When one is pressed, it finishes with RESULT_OK and the
 * extra "subchannel" set to "qq" or "wx". Leaving by back returns no data and the activity's
 * default canceled result.
 */
package com.zenrerix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择登录平台（QQ或微信），结果放在 subchannel 里返回
 */
public class ChooseLoginActivity extends Activity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Button order counts: UnityPlayerActivityTest clicks child 0 for QQ and child 1 for
		// WeChat.
		layout.addView(createButton("QQ", "qq"));
		layout.addView(createButton("WeChat", "wx"));
		setContentView(layout);
	}

	private Button createButton(String text, final String subchannel) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("subchannel", subchannel));
				finish();
			}
		});
		return button;
	}
}
