/*
 * Click listener that sends code 101 through SettingsFragment's sendMessage and returns true to
 * mark the click as handled.
 */
package eu.valriza.education.worldmap;

import android.preference.Preference;

class SettingsClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settings;

    SettingsClickListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        settings.sendMessage(101);

        return true;
    }

}
