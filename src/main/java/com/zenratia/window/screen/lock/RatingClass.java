/*
 * Two static helpers with no shared state: isOnline asks the connectivity service for the active
 * network, and RateApp opens a view intent on rate_url joined with the package name.
 */
package com.zenratia.window.screen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Network check for the app link grid, and the store page of this app.
 */
public class RatingClass {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which reads as offline.
		return info != null && info.isConnected();
	}

	public static void RateApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(AppHelper.rate_url + activity.getPackageName())));
	}
}
