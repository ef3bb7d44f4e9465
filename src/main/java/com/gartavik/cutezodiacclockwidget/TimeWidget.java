/*
 * On each widget update request, redraws both clock layouts at once and starts the service that
 * keeps them ticking afterwards.
 */
package com.gartavik.cutezodiacclockwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class TimeWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Utils.updateTimeWidget(context);
		Utils.updateTimeWidget4x2Full(context);
		Utils.startAppService(context);
	}
}
