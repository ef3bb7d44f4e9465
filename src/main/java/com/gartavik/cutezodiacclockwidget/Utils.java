/*
 * Reads the saved theme and per-view text colours from preferences, and redraws both clock widget
 * layouts through RemoteViews. updateWidget builds one layout with background and time, plus
 * weekday and date for the 4x2 layout, then pushes it to every id bound to the given provider. The
 * theme index picks entries from widgets and fontColors together, so the two arrays must stay the
 * same length.
 */
package com.gartavik.cutezodiacclockwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.gartavik.widgetlibrary.expand.FunyUtils;

import java.util.Date;

public class Utils {
	public static final int DEF_COLOR = Color.TRANSPARENT;
	public static final int[] widgets = { R.drawable.widget_0,
			R.drawable.widget_1, R.drawable.widget_2, R.drawable.widget_3 };
	public static final int[] fontColors = { Color.WHITE, Color.BLACK,
			0xFF4A148C, Color.YELLOW };

	public static int getTheme(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"theme", 0);
	}

	public static void saveTheme(Context context, int theme) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("theme", theme).apply();
	}

	public static int getWidgetResId(Context context) {
		// The saved theme must lie in 0..widgets.length-1, or this throws
		// ArrayIndexOutOfBoundsException.
		return widgets[getTheme(context)];
	}

	private static int getTextColor(Context context, int id) {
		int color = FunyUtils.getColor(context, id, DEF_COLOR);
		// A stored colour equal to DEF_COLOR means no custom colour, so the theme's font colour is
		// used; for example, theme 2 with nothing stored gives 0xFF4A148C.
		return color == DEF_COLOR ? fontColors[getTheme(context)] : color;
	}

	public static void updateTimeWidget(Context context) {
		updateWidget(context, TimeWidget.class, R.layout.widget_time);
	}

	public static void updateTimeWidget4x2Full(Context context) {
		updateWidget(context, TimeWidget4x2Full.class,
				R.layout.widget_4x2_full);
	}

	private static void updateWidget(Context context, Class<?> provider,
			int layout) {
		Date now = new Date();
		RemoteViews views = new RemoteViews(context.getPackageName(), layout);
		views.setInt(R.id.root, "setBackgroundResource",
				getWidgetResId(context));
		views.setTextViewText(R.id.time,
				DateFormat.getTimeFormat(context).format(now));
		// Ids 100, 101 and 102 are the colour keys for time, weekday and date.
		views.setTextColor(R.id.time, getTextColor(context, 100));
		// Only the 4x2 layout has weekday and date views; the smaller layout shows time alone.
		if (layout == R.layout.widget_4x2_full) {
			views.setTextViewText(R.id.week, DateFormat.format("EEEE", now));
			views.setTextColor(R.id.week, getTextColor(context, 101));
			views.setTextViewText(R.id.date,
					DateFormat.getDateFormat(context).format(now));
			views.setTextColor(R.id.date, getTextColor(context, 102));
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// The same views go to every bound instance of the provider; if none is bound, the id
		// array is empty and nothing is drawn.
		manager.updateAppWidget(
				manager.getAppWidgetIds(new ComponentName(context, provider)),
				views);
	}

	public static void startAppService(Context context) {
		context.startService(new Intent(context, AppService.class));
	}

	public static void viewAppMore(Context context, String publisher) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=pub:" + publisher)));
	}

	public static void viewAppDetail(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + packageName)));
	}
}
