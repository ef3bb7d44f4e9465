/*
 * Settings screen for the time widgets. It loads preferences from an XML resource and attaches
 * click handlers for color pickers, a theme list, color reset, help and store pages. When
 * confirmed, it returns the widget id to the host. It listens to two preference files, the default
 * one and a private file named after the package. On any change in either file it asks Utils to
 * redraw both widget layouts and refreshes the theme preview icon. Listeners are registered in
 * init and removed in onDestroy.
 */
package com.gartavik.cutezodiacclockwidget;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.gartavik.clockwidget.ColorsPreference;
import com.gartavik.widgetlibrary.expand.FunyUtils;

import java.util.ArrayList;

public class SettingActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	/**
	 * Stays 0 if the launching intent has no extras, and becomes INVALID_APPWIDGET_ID if extras
	 * exist without the id key.
	 */
	private int mWidgetId;
	private Button bt_ok;
	private Button bt_cancel;

	private SharedPreferences preferences;
	private SharedPreferences colorPreferences;

	private Preference mColorTimePreference;
	private Preference mColorDatePreference;
	private Preference mColorWeekPreference;
	private Preference mRateUsPreference;

	private ColorsPreference mColorsPreference;
	private Preference mMoreApPreference;

	/**
	 * Each row holder inflated by MyAdapter is appended here; recycled rows are not added again.
	 */
	private ArrayList<ViewHolder> mViewHolders;
	/**
	 * Kept so that a row click inside MyAdapter can dismiss the theme dialog, and so onDestroy can
	 * close it.
	 */
	private AlertDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init, because findPreference returns the preferences this XML creates;
		// setContentView likewise must precede the findViewById calls for the buttons.
		addPreferencesFromResource(R.xml.set);
		setContentView(R.layout.time_main);
		init();
		Utils.startAppService(this);
	}

	private void init() {
		mViewHolders = new ArrayList<ViewHolder>();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// The same activity listens to both files, so a change in either one triggers
		// onSharedPreferenceChanged.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.registerOnSharedPreferenceChangeListener(this);
		colorPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
		colorPreferences.registerOnSharedPreferenceChangeListener(this);
		bt_ok = findViewById(R.id.bt_ok);
		bt_cancel = findViewById(R.id.bt_cancel);
		bt_ok.setOnClickListener(listener);
		bt_cancel.setOnClickListener(listener);
		mMoreApPreference = findPreference(getString(R.string.set_more_app_key));
		mMoreApPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						Utils.viewAppMore(SettingActivity.this,
								"SampleStudio");
						return true;
					}
				});

		mRateUsPreference = findPreference(getString(R.string.set_rate_up_key));
		mRateUsPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						Utils.viewAppDetail(SettingActivity.this,
								getPackageName());
						return true;
					}
				});

		mColorTimePreference = findPreference(getString(R.string.set_color_time_key));
		mColorTimePreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Each of the three color preferences passes its own number (100, 101,
						// 102) to the picker, with Utils.DEF_COLOR as the starting color.
						FunyUtils.showColorPickerDialog(SettingActivity.this,
								100, Utils.DEF_COLOR);
						return true;
					}
				});

		mColorWeekPreference = findPreference(getString(R.string.set_color_week_key));
		mColorWeekPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						FunyUtils.showColorPickerDialog(SettingActivity.this,
								101, Utils.DEF_COLOR);
						return true;
					}
				});

		mColorDatePreference = findPreference(getString(R.string.set_color_date_key));
		mColorDatePreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						FunyUtils.showColorPickerDialog(SettingActivity.this,
								102, Utils.DEF_COLOR);
						return true;
					}
				});

		mColorsPreference = (ColorsPreference) findPreference(getString(R.string.set_select_key));
		mColorsPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The adapter's click listener is null, so selection is handled by the
						// OnClickListener each row sets in MyAdapter.getView.
						Builder builder = new Builder(SettingActivity.this)
								.setTitle(R.string.set_color).setAdapter(
										new MyAdapter(SettingActivity.this),
										null);
						mDialog = builder.show();
						return true;
					}
				});
		Preference reSetColorPreference = findPreference(getString(R.string.set_color_reset_key));
		reSetColorPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						FunyUtils.reSetAllColor(SettingActivity.this,
								Utils.DEF_COLOR);
						return true;
					}
				});

		Preference helPreference = findPreference(getString(R.string.set_help_key));
		helPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						FunyUtils.showHelpDialog(SettingActivity.this);
						return true;
					}
				});
	}

	/**
	 * Lists one row per entry of Utils.fontColors, and each row shows the image Utils.widgets
	 * holds at that index. The row whose position equals Utils.getTheme is checked.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public MyAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return Utils.fontColors.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is simply its position, which is also the theme index saved on click.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no view to recycle; a recycled row brings
			// back its holder through the view tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.choose_color_item,
						null);
				holder = new ViewHolder();
				holder.icon = convertView
						.findViewById(R.id.choose_bg_icon);
				holder.checkBox = convertView
						.findViewById(R.id.choose_checkbox);
				convertView.setTag(holder);
				mViewHolders.add(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The checkbox is set in both branches because a recycled row may still carry the
			// checked state of the row it showed before.
			if (position == Utils.getTheme(mContext)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			holder.icon.setBackgroundResource(Utils.widgets[position]);
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is final so this listener stores the index of the row it was bound
					// to, for example 2 for the third row.
					Utils.saveTheme(mContext, position);
					if (mDialog != null) {
						mDialog.dismiss();
					}
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		ImageView icon;
		CheckBox checkBox;
	}

	/**
	 * Shared by both buttons, which are told apart by identity.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == bt_ok) {
				postOkResult();
			} else if (v == bt_cancel) {
				// Finishing without setResult leaves the result as RESULT_CANCELED.
				finish();
			}
		}
	};

	/**
	 * Returns RESULT_OK with the widget id in EXTRA_APPWIDGET_ID, which an app widget
	 * configuration activity must send back before the host keeps the widget.
	 */
	private void postOkResult() {
		Intent intent = new Intent();
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mWidgetId);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Runs for every key in either registered file, so each change redraws both widget
		// layouts, whichever setting changed.
		Utils.updateTimeWidget(this);
		Utils.updateTimeWidget4x2Full(this);
		// The null check covers the case where no preference matched the key during init.
		if (mColorsPreference != null) {
			mColorsPreference
					.setPreviewIconBg(Utils.widgets[Utils.getTheme(this)]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops an open theme dialog from outliving the activity.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// Unregistering stops callbacks that would otherwise update widgets through this finished
		// activity; the null checks cover an init that did not complete.
		if (preferences != null) {
			preferences.unregisterOnSharedPreferenceChangeListener(this);
		}
		if (colorPreferences != null) {
			colorPreferences.unregisterOnSharedPreferenceChangeListener(this);
		}
	}
}
