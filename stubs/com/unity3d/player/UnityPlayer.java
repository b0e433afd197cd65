// Stand-in for the engine's player view: logs what the activity hands it and what is sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
		setFocusable(true);
	}

	/**
	 * Only logs; Unity would call the named method on the named game object.
	 */
	public static void UnitySendMessage(String object, String method, String value) {
		Log.i("Unity", object + "." + method + "(" + value + ")");
	}

	public void quit() { Log.i("UnityPlayer", "quit"); }
	public void pause() { Log.i("UnityPlayer", "pause"); }
	public void resume() { Log.i("UnityPlayer", "resume"); }
	public void configurationChanged(Configuration config) { Log.i("UnityPlayer", "configurationChanged " + config); }
	public void windowFocusChanged(boolean hasFocus) { Log.i("UnityPlayer", "windowFocusChanged " + hasFocus); }

	public boolean injectEvent(InputEvent event) {
		Log.i("UnityPlayer", "injectEvent " + event);
		return true;
	}
}
