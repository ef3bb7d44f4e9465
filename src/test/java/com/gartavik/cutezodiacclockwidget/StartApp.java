/*
 * Base for the settings tests, and itself a test that renders the settings screen to a PNG. The
 * field initialisers bind fresh widget ids for every test instance. open builds SettingActivity as
 * a configure request for timeId and keeps it in activity for the subclass.
 */
package com.gartavik.cutezodiacclockwidget;

import static android.appwidget.AppWidgetManager.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.*;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.*;

/** The launcher's part: binds one of each widget and opens SettingActivity to configure the first. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	final Application context = RuntimeEnvironment.getApplication();
	final ShadowAppWidgetManager widgets = shadowOf(getInstance(context));
	final int timeId = widgets.createWidget(TimeWidget.class, R.layout.widget_time);
	final int fullId = widgets.createWidget(TimeWidget4x2Full.class, R.layout.widget_4x2_full);
	SettingActivity activity;

	SettingActivity open() {
		return activity = Robolectric.buildActivity(SettingActivity.class,
				new Intent(ACTION_APPWIDGET_CONFIGURE).putExtra(EXTRA_APPWIDGET_ID, timeId)).setup().get();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws IOException {
		View screen = open().getWindow().getDecorView();
		// Sizes the bitmap to the laid-out window; native graphics mode is needed for real pixels
		// to be drawn.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// there.
		File file = new File("target/settings.png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Prints the absolute path so the image can be found after the run.
		System.out.println(file.getAbsolutePath());
	}
}
