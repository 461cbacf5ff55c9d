package eu.valriza.education.worldmap.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import eu.valriza.education.worldmap.prefs.AppPreferences;

/**
 * Class implements special language helper methods
 * 
 * This class implements special methods for language 
 * handling in the App.
 * 
 */
public class LanguageHelper {

	private Context context;


	// -------------------------------------------------------
	// --- Internal support methods
	// -------------------------------------------------------
	
	/**
	 * Static method resolving the language of an application and activity
	 * 
	 * @param context  : calling activity context
	 * @param language : language name
	 * @return the resolved language
	 */
	public static String resolveLanguage(Context context, String language) {
		
		String lang = "";
		try {
			LanguageHelper helper = new LanguageHelper(context);

			/* handle application settings */
			AppPreferences appSettings = new AppPreferences(context);

			/* get device & application language */
			String deviceLanguage = helper.getDeviceLanguage();
			String systemLanguage = helper.getSystemLanguage();
			// "#" is both the default for a missing key and the stored marker that means "follow
			// the system language".
			String storedLanguage = appSettings.getString(AppPreferences.KEY_LANGUAGE, "#");
			// Empty or "#" means no explicit user choice; any other value is a language the user
			// picked.
			if (storedLanguage.equals("") || 
					storedLanguage.equals("#")) {
				/* set & (re-) apply language */
				if (storedLanguage.equals("")) {
					// On first run the key is set to "#", and the system language is applied as
					// for "#".
					appSettings.setString(AppPreferences.KEY_LANGUAGE, "#");
					lang = helper.validateLanguage(systemLanguage, language);
				} else {
					/* get and validate language */
					lang = helper.validateLanguage(systemLanguage, language);
				}
				/* reset application language */
				if ((!storedLanguage.equals("#")) || (!deviceLanguage.equals(lang))) {
					helper.applyLanguage(lang);
				}
			} else {
				// With an explicit choice, the language is reapplied only when the device
				// configuration differs from it.
				lang = deviceLanguage;
				/* reset application language */
				if (deviceLanguage.equals(storedLanguage) == false) {
					/* use stored language */
					lang = storedLanguage;
					helper.applyLanguage(lang);
				}
			}		

		} catch(Exception e) { }

		/* return */
		return lang;
	}

	
	/**
	 * Constructor for a LanguageHelper instance
	 * 
	 * @param context : app context
	 */
	public LanguageHelper(Context context) {
		this.context = context;
	}

	/**
	 * Get device language
	 * 
	 * @return the resolved device language
	 */
	public String getDeviceLanguage() {

		String lang = "";
		try {
			Configuration conf = this.context.getResources().getConfiguration();
            Locale loc = null;
            // Android N replaced the single Configuration.locale field with a locale list, so the
            // first entry is read there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { 
            	loc = this.getLocale(conf);
            } else {
            	loc = this.getLocaleField(conf);
            }
            // Any failure, including a null locale, yields an empty string instead of an
            // exception.
            lang = loc.getLanguage();

		} catch(Exception e) { lang = ""; }

		/* return now */
		return lang;
	}

	/**
	 * Method to validate the language
	 *
	 * @param language  : language to validate
	 * @param requested : not used
	 * @return the validated language
	 */
	public String validateLanguage(String language, String requested) {
		
		String lang = language;
		try {
			/* Validate language against the supported languages */
			if ((lang.equals("en") == false) &&
					(lang.equals("de") == false) &&
					(lang.equals("es") == false) &&
					(lang.equals("fr") == false) &&
					(lang.equals("it") == false) &&
					(lang.equals("pl") == false) &&
					(lang.equals("pt") == false) &&
					(lang.equals("ru") == false) &&
					(lang.equals("uk") == false)) {
				lang = "en";
			}
		} catch(Exception e) { lang = ""; }
		
		/* return validation */
		return lang;
	}

	@TargetApi(Build.VERSION_CODES.N)
	public Locale getLocale(Configuration config) {
		return config.getLocales().get(0);
	}
	
	@TargetApi(Build.VERSION_CODES.N)
	public void setLocale(Configuration config, Locale loc) {
		config.setLocale(loc);
	}

	public Locale getLocaleField(Configuration config) {
		return config.locale;
	}
	
	public void setLocaleField(Configuration config, Locale loc) {
		config.locale = loc;
	}
	
	/**
	 * Apply a specific language
	 * 
	 * @param language : language name
	 */
	public void applyLanguage(String language) {
		
    	try {
    		/* change and apply language */
    		Resources res = this.context.getResources(); 
    		// An empty name leaves the current configuration unchanged.
    		if (!language.equals("")) {
    			Locale loc = new Locale(language);
    			// A fresh Configuration is passed, so only the locale is set in it before
    			// updateConfiguration.
    			Configuration conf = new Configuration();
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { 
    				this.setLocale(conf, loc);
    			} else {
    				this.setLocaleField(conf, loc);
    			}
    			/* apply (new) language */
    			this.context.getResources().updateConfiguration(conf, res.getDisplayMetrics());
    		}
    	} catch(Exception e) { }
	}

	/**
	 * Get system language
	 * 
	 * @return the resolved language
	 */
	public String getSystemLanguage() {
		
		String lang = "";
    	try {
    		lang = Locale.getDefault().getLanguage();
    	} catch(Exception e) { }
    	
    	return lang;
	}

}
