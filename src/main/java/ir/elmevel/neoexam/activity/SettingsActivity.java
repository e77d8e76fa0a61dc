/*
 * Builds the settings screen from the preferences XML resource, on the platform PreferenceActivity
 * rather than BaseActivity.
 */
package ir.elmevel.neoexam.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import ir.elmevel.neoexam.R;

public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        addPreferencesFromResource(R.xml.settings);
    }
}
