/*
 * Robolectric tests that drive the settings screen through its preference rows and dialogs, then
 * check the widgets bound in StartApp. Each test calls open first, clicks rows by their key, and
 * inspects the latest AlertDialog or the rendered widget views. tick saves a theme and broadcasts
 * a minute tick, so any registered receiver redraws with that theme.
 */
package com.gartavik.cutezodiacclockwidget;

import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

public class SettingActivityTest extends StartApp {
	private AlertDialog click(int key) {
		// Uses the preference's order as its list position, so this needs rows listed in declared
		// order with none hidden.
		activity.getListView().performItemClick(null,
				activity.findPreference(activity.getString(key)).getOrder(), 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private int color(int widgetId, int id) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(id)).getCurrentTextColor();
	}

	private void tick(int theme) {
		Utils.saveTheme(context, theme);
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Runs the queued broadcast on the main looper so the receiver has redrawn before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void okReturnsWidgetIdAndCancelCancels() {
		open().findViewById(R.id.bt_ok).performClick();
		assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
		// The result intent must echo the configured id, timeId, passed in by open.
		assertEquals(timeId, shadowOf(activity).getResultIntent().getIntExtra(EXTRA_APPWIDGET_ID, 0));
		open().findViewById(R.id.bt_cancel).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void themeRowSavesChosenThemeAndRedrawsWidgetsAndPreview() {
		open();
		ListView list = click(R.string.set_select_key).getListView();
		assertEquals(Utils.widgets.length, list.getCount());
		View row = list.getAdapter().getView(2, null, list);
		// Row 0 is checked because nothing is saved yet and getTheme defaults to 0.
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.choose_checkbox)).isChecked());
		assertEquals(Utils.widgets[2], shadowOf(row.findViewById(R.id.choose_bg_icon).getBackground()).getCreatedFromResId());
		row.performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(Utils.widgets[2], shadowOf(widgets.getViewFor(fullId).getBackground()).getCreatedFromResId());
		// No custom time colour is saved, so the theme's font colour is shown.
		assertEquals(Utils.fontColors[2], color(timeId, R.id.time));
		assertEquals(Utils.widgets[2], shadowOf(((ImageView) activity.findViewById(R.id.icon_preview)).getDrawable()).getCreatedFromResId());
		click(R.string.set_select_key);
		activity.onDestroy();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void colorRowsSaveChosenColorAndRedrawWidgets() {
		open();
		int[] keys = { R.string.set_color_time_key, R.string.set_color_week_key, R.string.set_color_date_key };
		int[] views = { R.id.time, R.id.week, R.id.date };
		for (int i = 0; i < 3; i++) {
			AlertDialog dialog = click(keys[i]);
			// Position 2 is Red in the picker's name list, hence Color.RED below.
			dialog.getListView().performItemClick(null, 2, 2);
			assertFalse(dialog.isShowing());
			assertEquals(Color.RED, color(fullId, views[i]));
		}
		// Reopening preselects Red because the picker compares each name with the stored colour.
		assertEquals(2, click(keys[0]).getListView().getCheckedItemPosition());
	}

	@Test
	public void resetTurnsColorsBackToThemeColor() {
		open();
		click(R.string.set_color_date_key).getListView().performItemClick(null, 2, 2);
		click(R.string.set_color_reset_key);
		// Reset stores the default colour, so the date text falls back to theme 0's white.
		assertEquals(Utils.fontColors[0], color(fullId, R.id.date));
	}

	@Test
	public void helpShowsHelpText() {
		assertEquals(open().getString(R.string.help_text), shadowOf(click(R.string.set_help_key)).getMessage());
	}

	@Test
	public void moreAppsAndRateUsOpenTheStore() {
		open();
		click(R.string.set_more_app_key);
		assertEquals("market://search?q=pub:SampleStudio", shadowOf(activity).getNextStartedActivity().getDataString());
		click(R.string.set_rate_up_key);
		assertEquals("market://details?id=" + context.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void widgetsShowTimeAndRedrawOnTickWhileServiceRuns() {
		assertTrue(((TextView) widgets.getViewFor(fullId).findViewById(R.id.time)).getText().toString()
				.matches("\\d{1,2}:\\d\\d\\D*"));
		// Binding the widgets ran TimeWidget.onUpdate, which started AppService.
		assertEquals(AppService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
		ServiceController<AppService> service = Robolectric.buildService(AppService.class).create();
		// With the service created, its receiver redraws on the tick and shows theme 3's yellow.
		tick(3);
		assertEquals(Utils.fontColors[3], color(fullId, R.id.week));
		service.destroy();
		tick(1);
		// After destroy the receiver is gone, so theme 1 is saved but the widget keeps theme 3's
		// colour.
		assertEquals(Utils.fontColors[3], color(fullId, R.id.week));
	}
}
