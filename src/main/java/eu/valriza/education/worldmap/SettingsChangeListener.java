/*
 * Preference change listener that accepts every new value by returning true, so the framework
 * stores it; the fragment reference is kept but not read.
 */
package eu.valriza.education.worldmap;

import android.preference.Preference;

class SettingsChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settings;

    SettingsChangeListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }
}
