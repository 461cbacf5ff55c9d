package eu.valriza.education.worldmap.tools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

import eu.valriza.education.worldmap.prefs.AppPreferences;

/**
 * Class implements a license verifier.
 * 
 * This class uses the Google Play licensing library for the network check.
 *
 */
public class LicenseVerifier {

    /**
     * Receives the status messages of this verifier; every message uses what = 500, with the
     * status in arg1.
     */
    private Handler handler;
    
    private boolean enforceLicense = false;
    private boolean allowUnverified = true;

    private AppPreferences settings;

    /**
     * Holds the ANDROID_ID read in startCheck, not a language code; the stored session must carry
     * the same value to count as valid.
     */
    public String language = ""; 				/* ANDROID_ID */
    /**
     * Holds the last result of computeLicenseStatus: 1, -2 or -1.
     */
    public int licenseStatus = 0;

    private Activity activity = null;
    private Context context;

    /* License verifier */
    private LicenseChecker validator = null;
    private LicenseCheckerCallback licenseChecker;
    
    // Generate 20 random bytes, and put them here.
    private static final byte[] salt = new byte[] {
	    	0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	    	0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    // The app's public licensing key from the store goes here; this is a placeholder, not a key.
    private static final String PUBLIC_KEY = "PUBLIC_KEY_PLACEHOLDER";



	/**
	 * Constructor for the license verification
	 * 
	 * @param context  : application context
	 * @param activity : activity context
	 * @param settings : application preferences
	 * @param handler  : handler processing messages
	 * @param allowUnverified  : flag storing the settings without enforced check
	 * @param enforceLicense   : flag requiring a test device
	 */
	public LicenseVerifier(
			Context context, 
			Activity activity, 
			AppPreferences settings, 
			Handler handler, 
			boolean allowUnverified, 
			boolean enforceLicense) {

		this.context = context;
		this.activity = activity;
		this.handler = handler;
		this.settings = settings;
		this.allowUnverified = allowUnverified;
		this.enforceLicense = enforceLicense;
		this.validator = new LicenseChecker(context, new ServerManagedPolicy(context,
				new AESObfuscator(salt, context.getPackageName(), AppHelper.getAndroidId(context))), PUBLIC_KEY);
		this.licenseChecker = new CheckerCallback();
	}

	/**
	 * Passes the licence server's answer on: allowed 2, refused 0, a refusal to retry 1.
	 */
	private class CheckerCallback implements LicenseCheckerCallback {
		@Override
		public void allow(int reason) {
			sendStatus(500, 2);
		}

		@Override
		public void dontAllow(int reason) {
			sendStatus(500, reason == Policy.RETRY ? 1 : 0);
		}

		@Override
		public void applicationError(int errorCode) {
			sendStatus(500, 0);
		}
	}

	
	// -------------------------------------------------------------
	// --- Internal methods
	// -------------------------------------------------------------

	/**
	 * Compute license status from the stored session
	 * 
	 * Return the license status for the verifier (not the license check) status 
	 *   value 1: session valid for this device
	 *   value -2: session valid, but more than one minute elapsed
	 *   value -1: not set
	 * 
	 * @return the detected license status
	 */
	private int computeLicenseStatus() {

		// Stays null when loading fails, so any loader exception ends as status -1 rather than
		// escaping.
		SessionLoader.SessionInfo session = null;
    	try {
    		// Create session loader
    		SessionLoader sessionLoader = new SessionLoader(this.settings);
    	    // Try to load session from settings
    	    session = sessionLoader.loadSession();
    	} catch(Exception e) { }
    	// Every session field must be non-empty and the name must match this device's id;
    	// otherwise the session belongs to no one here.
    	if (session != null && 
    			!session.name.equals("") &&
    			!session.extra.equals("") &&
    			!session.startedAt.equals("") &&
    			session.name.equals(this.language)) {
   	    	// Only more than one elapsed minute marks the session as stale; exactly one minute
   	    	// still returns 1.
   	    	if (session.elapsedMinutes > 1L) {
   	    		return -2;
   	    	}
    		return 1;
    	}

    	/* not set */
    	return -1;
	}

	/**
	 * Send message to activity
	 * 
	 * @param type  : message type
	 * @param value : message value
	 */
	private void sendStatus(int type, int value) {
		
		// obtainMessage reuses a pooled Message; arg2 is cleared so no stale value from a recycled
		// message reaches the receiver.
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.arg1 = value;
		msg.arg2 = 0;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Store the current settings
	 * 
	 * Internal method storing device id, installer and check time
	 * 
	 */
	private void storeSettings() {

		/* Save encrypted device id */
		String encryptedLang = ""; 
		// A failed encryption leaves the value empty, and the empty check below then skips writing
		// it.
		try {
    		String theKey = AesHexCipher.getSecretKeyHex();
    		encryptedLang = AesHexCipher.encryptHex(theKey, this.language);
		} catch (Exception e) { }
		try {
			if (!encryptedLang.equals("")) {
				this.settings.setString(AppPreferences.KEY_ENCRYPTED_LANGUAGE, encryptedLang);
			}
			/* Set installer */
			String install = AppHelper.getPackageInfoValue(this.activity, 3);
			if (!install.equals("")) {
				/* Encrypt value */
				String theKey = AesHexCipher.getSecretKeyHex();
				String encryptedInstaller = AesHexCipher.encryptHex(theKey, install);
				this.settings.setString(AppPreferences.KEY_ENCRYPTED_INSTALLER, encryptedInstaller);
			}
		} catch (Exception e) { return; }

		/* Save encrypted check time */
		String encryptedMinutes = ""; 
		try {
			Calendar c = Calendar.getInstance();
			// Whole minutes since the Java epoch, e.g. 1,500,000,000,000 ms / 60000 = 25,000,000.
			long minutesSinceJan1st2015 = c.getTimeInMillis() / 60000L;
			/* Encrypt time */
			String theKey = AesHexCipher.getSecretKeyHex();
    		encryptedMinutes = AesHexCipher.encryptHex(theKey, AppHelper.longToString(minutesSinceJan1st2015));
		} catch (Exception e) { }
		try {
			if (!encryptedMinutes.equals("")) {
				this.settings.setString(AppPreferences.KEY_CHECK_TIME, encryptedMinutes);
			}
		} catch (Exception e) { }
	}

	// ----------------------------------------------------------------------
	// --- Public methods
	// ----------------------------------------------------------------------

	/**
	 * Method checking the network condition 
	 * 
	 */
	public void checkNetwork(int status) {
		/* Test network connection before receiving a new license. */	
		boolean found = false;
		ConnectivityManager conMgr;
		try {
			conMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr != null) {
				// A network that is connected or only available both count, so the Play check may
				// also run without an active connection.
				NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
				if ((netInfo != null) && 
						(netInfo.isConnected() || 
							netInfo.isAvailable())){	
						/* check Google play validator */
						validator.checkAccess(this.licenseChecker);
						// Set only after checkAccess returns without throwing; an exception leaves
						// found false and falls through to the stored status.
						found = true;
				}
			}
		} catch (Exception e) { }
		
		/* use old status */			
		if ((!found) && (status == -1)) {
			/* no license status set and no check done */
			sendStatus(500, 1);  /* license message */
		}
	}

	
	/**
	 * Method checking the user license  
	 * 
	 * @param timestamp : not used
	 * @return boolean  : flag defining the status of the start check
	 */
	public boolean startCheck(String timestamp) {
		
		/* use the ANDROID_ID value */
		this.language = AppHelper.getAndroidId(this.context);
	    /* Compute and save license status */
	    this.licenseStatus = computeLicenseStatus();

	    // With enforcement on, only a test device may continue; no status message is sent in that
	    // case.
	    if (this.enforceLicense && ! AppHelper.isTestDevice(this.language)) {
	    	/* enforced license needs a test device */
	    	return false;
	    }

	    /* Store settings unless the license is enforced without unverified use */
    	if ((this.allowUnverified) || (! this.enforceLicense)) {
			/* Store settings */
    		storeSettings();
			// arg1 2 tells the handler the settings were stored; arg1 0 below tells it they were
			// not.
			sendStatus(500, 2);  /* license message */
    	} else {
			sendStatus(500, 0);  /* license message */
    	}
    	
    	return true;
	}
	
	
}
