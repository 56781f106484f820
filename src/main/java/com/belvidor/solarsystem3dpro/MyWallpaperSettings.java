package com.belvidor.solarsystem3dpro;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. It edits the preferences file that MyEngine reads, so the running
 * wallpaper applies each change through onSharedPreferenceChanged.
 */
public class MyWallpaperSettings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(MyWallpaperService.PREFERENCES);
		addPreferencesFromResource(R.xml.settings);
	}
}
