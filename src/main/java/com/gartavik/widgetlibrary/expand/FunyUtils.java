/*
 * Stores per-view text colours in a private preferences file named after the package, keyed by the
 * id as a string. It also offers a dialog to pick one of six named colours, a reset for ids 100 to
 * 102, and a help dialog.
 */
package com.gartavik.widgetlibrary.expand;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.gartavik.cutezodiacclockwidget.R;

public class FunyUtils {
	private static final String[] NAMES = { "White", "Black", "Red",
			"Yellow", "Green", "Blue" };

	public static int getColor(Context context, int id, int defColor) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).getInt(String.valueOf(id), defColor);
	}

	private static void saveColor(Context context, int id, int color) {
		context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE).edit()
				.putInt(String.valueOf(id), color).apply();
	}

	public static void showColorPickerDialog(final Activity activity,
			final int id, int defColor) {
		int checked = -1;
		for (int i = 0; i < NAMES.length; i++) {
			// Keeps the last name whose parsed colour matches the stored one; with no match,
			// checked stays -1 and no row is preselected.
			if (Color.parseColor(NAMES[i]) == getColor(activity, id, defColor)) {
				checked = i;
			}
		}
		new AlertDialog.Builder(activity).setSingleChoiceItems(NAMES,
				checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The colour is saved as soon as a row is clicked, and the dialog closes
						// without a confirm button.
						saveColor(activity, id, Color.parseColor(NAMES[which]));
						dialog.dismiss();
					}
				}).show();
	}

	public static void reSetAllColor(Context context, int defColor) {
		// Writing defColor back makes getColor return it, which Utils.getTextColor treats as no
		// custom colour when it equals DEF_COLOR.
		for (int id = 100; id <= 102; id++) {
			saveColor(context, id, defColor);
		}
	}

	public static void showHelpDialog(Context context) {
		new AlertDialog.Builder(context).setMessage(R.string.help_text)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
