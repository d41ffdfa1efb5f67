package com.bzsuper.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/** Stand-in for the host framework's activity callback: each event does nothing until overridden. */
public class ActivityCallbackAdapter {
	public void onCreate() {}

	public void onStart() {}

	public void onRestart() {}

	public void onResume() {}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}

	public void onBackPressed() {}

	public void onNewIntent(Intent intent) {}

	public void onConfigurationChanged(Configuration newConfig) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
