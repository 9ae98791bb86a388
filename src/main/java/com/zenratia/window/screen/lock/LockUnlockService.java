/*
 * Registration and unregistration are tied to the service's create and destroy, so screen
 * broadcasts reach BootReceiver only while it runs. The same receiver instance is removed in
 * onDestroy.
 */
package com.zenratia.window.screen.lock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a BootReceiver registered for screen off and on while the lock is enabled; those
 * broadcasts reach only receivers registered at runtime.
 */
public class LockUnlockService extends Service {

	BootReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new BootReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null gives bind callers no interface to call.
		return null;
	}
}
