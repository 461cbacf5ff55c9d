/*
 * Preference screen that loads its items from an XML resource, links the website, email, rate and
 * more items to intents, and keeps list and text summaries in step with stored values. onResume
 * registers the fragment as a shared-preference listener and onPause removes it, so
 * onSharedPreferenceChanged runs only while the screen is resumed. The first language change sends
 * code 100 through the handler given at construction, and the description item sends 101 through
 * SettingsClickListener; both use sendMessage.
 */
package eu.valriza.education.worldmap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.valriza.education.worldmap.prefs.AppPreferences;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.LanguageHelper;
import eu.valriza.education.worldmappro.R;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences prefs;

    // Language
    ListPreference languagePref;

    Preference descriptionPref;

    // App
    Preference websitePref;
    Preference emailPref;
    Preference ratePref;
    Preference morePref;

    /**
     * Set on the first language change, so a later change of that key only updates its summary.
     */
    private boolean resetPending = false;

    AppPreferences settingsStore = null;

    /**
     * Supplied by the constructor and used for every message this fragment sends; the fragment
     * never handles messages itself.
     */
    private Handler handler;

    @SuppressLint("ValidFragment")
    public SettingsFragment(Handler handler) {
        this.handler = handler;
    }

    private void updateLanguageSummary() {

        // When no language has been stored, the first entry value of the list is used.
        String lastLanguage = prefs.getString(AppPreferences.KEY_LANGUAGE, languagePref.getEntryValues()[0].toString());

        languagePref.setValue(lastLanguage);
    }

    final void sendMessage(int msgId){

        // The message comes from the handler's pool with the handler as target; both args are
        // zeroed so only what carries meaning.
        Message msg = handler.obtainMessage();

        msg.what = msgId;
        msg.arg1 = 0;
        msg.arg2 = 0;

        handler.sendMessage(msg);

    }

    private void updateSummaries(SharedPreferences prefs, Preference preference) {

        // Categories are walked recursively, so items at any depth get a summary; other items are
        // updated by key.
        if (preference instanceof PreferenceCategory) {

            // category
            PreferenceCategory catPref = (PreferenceCategory) preference;

            for (int i = 0; i < catPref.getPreferenceCount(); i++) {
                // this.prefs is passed instead of the parameter; updateSummary does not read
                // either.
                updateSummaries(this.prefs, catPref.getPreference(i));
            }

        } else {
            updateSummary(this.prefs, preference.getKey());
        }

    }

    private void updateSummary(SharedPreferences prefs, String key) {

        Preference pref = findPreference(key);

        if (pref instanceof ListPreference) {

            ListPreference lst = (ListPreference) pref;

            // A list shows the label of its selected entry rather than the stored value.
            pref.setSummary(lst.getEntry());
        }

        if (pref instanceof EditTextPreference) {

            EditTextPreference txt = (EditTextPreference) pref;

            pref.setSummary(txt.getText());
        }

    }

    private void requestRestart() {

        try {

            sendMessage(100);

        } catch (Exception ignored) {
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            LanguageHelper.resolveLanguage(getActivity(), "MyPreferences onCreate");

            addPreferencesFromResource(R.xml.preferences);

            settingsStore = new AppPreferences(getActivity());

            this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            languagePref = (ListPreference) findPreference(AppPreferences.KEY_LANGUAGE);
            // The listener accepts every change, so a picked language is always stored.
            languagePref.setOnPreferenceChangeListener(new SettingsChangeListener(this));

            this.descriptionPref = getPreferenceManager().findPreference("pref_o_ps_description");

            if (this.descriptionPref != null) {
                this.descriptionPref.setOnPreferenceClickListener(new SettingsClickListener(this));
            }

            // Others

            this.websitePref = getPreferenceManager().findPreference("pref_o_ps_www");
            // Each link item is optional in the XML; a missing item or a null intent leaves it
            // without an intent.
            if (this.websitePref != null) {

                Intent intent = AppHelper.createViewIntent(
                        getActivity(),
                        getResources().getString(R.string.tf_www_company_full)
                );

                if (intent != null) {
                    websitePref.setIntent(intent);
                }
            }

            this.emailPref = getPreferenceManager().findPreference("pref_o_ps_email");
            if (this.emailPref != null) {

                Intent intent = AppHelper.createEmailIntent(
                        getActivity(),
                        getResources().getString(R.string.tf_email),
                        AppHelper.getPackageNameVariant(getActivity(), false),
                        ""
                );

                if (intent != null) {
                    emailPref.setIntent(intent);
                }
            }

            this.ratePref = getPreferenceManager().findPreference("pref_o_ps_rate");
            if (this.ratePref != null) {

                Intent intent = AppHelper.createViewIntent(
                        getActivity(),
                        getResources().getString(R.string.tf_www_market) + AppHelper.getPackageNameVariant(getActivity(), false)
                );

                // If no intent can be built for the market URL, the store web URL with the same
                // package name is tried.
                if (intent == null) {

                    intent = AppHelper.createViewIntent(
                            getActivity(),
                            getResources().getString(R.string.tf_www_play_google_com) + AppHelper.getPackageNameVariant(getActivity(), false)
                    );

                }

                if (intent != null) {
                    ratePref.setIntent(intent);
                }

            }

            this.morePref = getPreferenceManager().findPreference("pref_o_ps_more");

            if (this.morePref != null) {

                Intent intent = AppHelper.createViewIntent(
                        getActivity(),
                        getResources().getString(R.string.tf_www_cygnus_software)
                );

                if (intent != null) {
                    morePref.setIntent(intent);
                }

            }

            updateLanguageSummary();

            // Only top-level items are looped here; updateSummaries descends into categories.
            for (int i = 0; i < this.getPreferenceScreen().getPreferenceCount(); i++) {
                updateSummaries(this.prefs, this.getPreferenceScreen().getPreference(i));
            }

        } catch (Exception ignored) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        view.setBackgroundColor(AppHelper.getCompatColor(getActivity().getApplicationContext(), R.color.color_white));

        return view;
    }

    @Override
    public void onPause() {

        super.onPause();

        try {
            // Pairs with the registration in onResume, so changes made while paused do not reach
            // this fragment.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

            AppHelper.checkSourceType(1, "onPause");

        } catch (Exception ignored) {
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        try {

            Preference preference = findPreference(key);

            // Keys with no item on this screen are ignored.
            if (preference == null) {
                return;
            }

            // resetPending is never cleared here, so only the first language change requests a
            // restart and later ones fall through to updateSummary.
            if (key.equals(AppPreferences.KEY_LANGUAGE) && resetPending != true) {

                resetPending = true;

                requestRestart();

                return;

            } else {
                updateSummary(prefs, key);
            }

        } catch (Exception ignored) {

        }
    }

}
