/*
 * Keeps both clock widget layouts current while the service runs. onCreate registers a receiver
 * for minute ticks, clock changes and time zone changes, and each broadcast redraws both layouts;
 * onDestroy unregisters it, after which the widgets stop updating.
 */
package com.gartavik.cutezodiacclockwidget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class AppService extends Service {
	private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Utils.updateTimeWidget(context);
			Utils.updateTimeWidget4x2Full(context);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(mTimeReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mTimeReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and runs only through startService.
		return null;
	}
}
