/*
 * Shows a preview image on a settings row: each time the row's view is bound, it finds the preview
 * ImageView and loads the resource id from Utils.getWidgetResId. setPreviewIconBg can swap the
 * image later, but it does nothing before the first bind.
 */
package com.gartavik.clockwidget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gartavik.cutezodiacclockwidget.R;
import com.gartavik.cutezodiacclockwidget.Utils;

public class ColorsPreference extends Preference implements Preference.OnPreferenceClickListener{
    
	/**
	 * Stays null until onBindView runs, and then points at the most recently bound row's view.
	 */
	private ImageView mIcon_preview;
	private Context mContext;
	
	public ColorsPreference(Context context) {
        super(context);
        init(context);
    }

    public ColorsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorsPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mIcon_preview = view.findViewById(R.id.icon_preview);
        setPreviewIconBg(Utils.getWidgetResId(mContext));
    }
    
    public void setPreviewIconBg(int resId) {
        // Calls made before binding are dropped instead of failing.
        if (mIcon_preview != null) {
            mIcon_preview.setImageResource(resId);
        }
    }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning false reports the click as not handled.
		return false;
	}
    
}
