package eu.valriza.education.worldmappro;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.util.Calendar;

public class LicenceService {

    // service for checking licence and administration datas in database

    // main settings object
    private VonConfigurations cls_cc_configuration = null;

    public String Device_Android_Id = "";
    public int ModeCheckLic = 0; //-1:nemáme licenci,    //-2:máme zastaralou licenci   //1:máme Licenci

    // salt for the licence obfuscator (placeholder)
    private static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private LicenseCheckerCallback mLicenseCheckerCallback; //kontrola licence
    private boolean LicenceTestMode = false; //mód testu licence
    private boolean ApplicationVersionPro = true; //true == verze Pro
    private LicenseChecker mChecker = null;

    private Handler h_mainHandler;  //pointer to Handler in Main process
    private Context c_cls_context2 = null; //context
    private Activity a_cls_activity = null; //activity

    // konstruktor
    public LicenceService(Context c_context, Activity a_activity, VonConfigurations cc, Handler main_Handler, boolean b_ApplicationVersionPro, boolean b_LicenceTestMode) {
        // The activity is used later to check isFinishing in the licence callbacks and to read app
        // info, so it must stay valid while a check is in progress.
        c_cls_context2 = c_context;
        a_cls_activity = a_activity;
        h_mainHandler = main_Handler;    //pointer to Handler in Main process
        cls_cc_configuration = cc;
        ApplicationVersionPro = b_ApplicationVersionPro; //true == verze Pro
        LicenceTestMode = b_LicenceTestMode; //mód testu licence
    }

    // zabíjení tříd
    public void LicenceServiceDestroy() {
        //ukončení kontroly licence
        if (mChecker != null) {
            // Only set when a Pro licence check was started, so a free or already licensed run has
            // nothing to release.
            mChecker.onDestroy();
        }
    }

    // posílá odpověď dané třídě v handleru
    private void SendMessageToHandler(int i_mode, int i_arg1) {
        // Every result goes to the main handler as what=500 with arg1 2 (allowed), 1 (retry, e.g.
        // no connection) or 0 (exit).
        Message msg = h_mainHandler.obtainMessage();
        msg.what = i_mode;
        msg.arg1 = i_arg1;
        msg.arg2 = 0;
        h_mainHandler.sendMessage(msg);
    }

    // primární definice kontroly servisu
    public boolean LicenceServiceDone(String s_key) {
        boolean b_test_mode_and_test_device_ok = false;

        //získání Id zařízení
        Device_Android_Id = AppMethods.GetDeviceAndroidId(c_cls_context2);

        //mám licenci ?
        ModeCheckLic = IsAppLicence(); // -1=nemáme licenci, -2=máme zastaralou licenci/IsLicence, 1=máme Licenci

        //test mode
        if (LicenceTestMode) {
            //ověření zda jsem vlastník daného zařízení
            if (AppMethods.IsDeviceOwner(Device_Android_Id)) {
                b_test_mode_and_test_device_ok = true;
            } else {
                // In test mode, only the owner's device may continue. Any other device gets false
                // and no handler message.
                return false;
            }
        }

        //Pro version or no
        if (ApplicationVersionPro) {
            // Reached only for -1 or -2. A current licence (1) skips the checker and is answered
            // below.
            if (!(ModeCheckLic >= 0)) {
                //actual kontrolu licence - je nezbytné i pro kontrolu zastaralostní datum licence
                boolean b_check_conn = AppMethods.CheckConn(c_cls_context2);

                // Construct the LicenseCheckerCallback
                mLicenseCheckerCallback = new MyLicenseCheckerCallback();

                // Construct the LicenseChecker with a policy
                mChecker = new LicenseChecker(c_cls_context2,
                        new ServerManagedPolicy(c_cls_context2,
                                new AESObfuscator(SALT, c_cls_context2.getPackageName(), Device_Android_Id)),
                        s_key);

                boolean b_do_check_licence = false;
                // A missing licence is always checked. A stale one is rechecked only when a
                // connection exists. Otherwise it is accepted as is.
                if ((b_check_conn && ModeCheckLic == -2) || ModeCheckLic == -1) {
                    b_do_check_licence = true;
                }
                // test mode
                if (LicenceTestMode) {
                    if (b_test_mode_and_test_device_ok) {
                        // The test device is granted a licence locally without contacting the
                        // licensing server.
                        SaveAllowLicence();
                        b_do_check_licence = false;
                    }
                }
                //actual kontrolu Google licence
                if (b_do_check_licence) {
                    // The stored licence is cleared before checking. If the check never reports
                    // back, the next start sees -1 instead of the stale data.
                    SaveDontAllowLicence(); //při každé kontrole vymazávat licenci
                    doCheck(ModeCheckLic);
                } else {
                    // Answers "allowed" when no server check is run, e.g. a stale licence while
                    // offline.
                    SendMessageToHandler(500, 2);
                }
            }
            if (ModeCheckLic == 1) {
                SendMessageToHandler(500, 2);
            }
        } else {
            //free verze
            if (!LicenceTestMode) {
                //ok free version, update db, debug
                SaveAllowLicence();
                SendMessageToHandler(500, 2);
            } else {
                // A free build in test mode is told to exit.
                SendMessageToHandler(500, 0);
            }
        }

        // Returns true whenever the test-mode device check passed, regardless of the licence
        // outcome.
        return true;
    }

    // CheckerManager implementace
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

        // allow
        public void allow(int reason) {
            // Callbacks can arrive after the activity started finishing. In that case nothing is
            // sent or saved.
            if (a_cls_activity.isFinishing()) {
                // Activity už je v režimu ukončení, takže nic neprovádíme
            } else {
                SendMessageToHandler(500, 2);
                // Save it to settigns
                SaveAllowLicence();
            }
        }

        // dontAllow
        public void dontAllow(int reason) {
            if (a_cls_activity.isFinishing()) {
                // Activity už je v režimu ukončení, takže nic neprovádíme
            } else {
                //nemáme licenci
                if (ModeCheckLic == -1) {
                    //Odpověď v handleru pro dané zobrazení
                    if (reason == Policy.RETRY) {
                        // Retry
                        SendMessageToHandler(500, 1);
                    } else {
                        // Exit
                        SendMessageToHandler(500, 0);
                    }
                }

                //mám zastaralou licenci
                if (ModeCheckLic == -2) {
                    // A stale licence with a RETRY verdict sends no message at all.
                    if (reason == Policy.RETRY) {
                        // Retry
                    } else {
                        // Exit
                        SendMessageToHandler(500, 0);
                    }
                }
            }
        }

        // applicationError
        public void applicationError(int errorCode) {
            // Any licensing library error is treated as exit.
            SendMessageToHandler(500, 0);
        }
    }

    // doCheck
    public void doCheck( int i_mode ) {
        boolean b_connection = true;
        try {
            ConnectivityManager con_manager = (ConnectivityManager)c_cls_context2.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (con_manager == null) {
                b_connection = false;
            } else {
                NetworkInfo i = con_manager.getActiveNetworkInfo();
                if (i == null) {
                    b_connection = false;
                } else {
                    // The check runs if the network is either connected or available. It is
                    // skipped only when both are false.
                    if (!i.isConnected() && !i.isAvailable()) {
                        b_connection = false;
                    } else {
                        mChecker.checkAccess(mLicenseCheckerCallback);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while querying connectivity counts as no connection, and the checker is
            // not called.
            b_connection = false;
        }

        if (!b_connection) {
            // A missing connection is reported (retry) only for -1. A stale licence gets no
            // message here.
            if (i_mode == -1) {
                SendMessageToHandler(500, 1); //neexistuje připojení
            }
        }
    }

    // IsAppLicence
    private int IsAppLicence( ) {

        //mám licenci ?
        // -1=nemáme licenci, -2=máme zastaralou licenci/IsLicence, 1=máme Licenci
        int i_return = -1; //-1=nemáme licenci, 1=máme Licenci

        AppLicenceDataRecord.LicenceDataRecord ldr = null;
        // Instance na data administration
        AppLicenceDataRecord cldr;
        cldr = null;

        // A failure to read the stored data leaves ldr null, which yields -1.
        try {
            // Instance na data administration
            cldr = new AppLicenceDataRecord( cls_cc_configuration );

            ldr  = cldr.GetDataLicence(); //získej data
        }
        catch (Exception e) {
        }

        // All three stored values must be non-empty. This is why clearing DL and DV downgrades the
        // state to -1.
        if ( (ldr != null) && (!ldr.ldr_s_CONST_DL.equals("")) && (!ldr.ldr_s_CONST_DV.equals("")) &&
        (!ldr.ldr_s_CONST_DD.equals("")) ) {
            // A licence stored for a different device id counts as none.
            if ( ldr.ldr_s_CONST_DL.equals(Device_Android_Id) ) {
                //mám licenci, ale podle neaktuálního data
                if (ldr.ldr_l_DIFF_BETWEEN_DD_AND_NOW_IN_MIN > (1)) { //1 minuta
                    i_return = -2; // máme zastaralou licenci
                }
                else {
                    //ok, máme licenci
                    i_return = 1; //máme Licenci
                }
            }
        }

        return i_return;

    }

    // SaveAllowLicence
    private void SaveAllowLicence( ) {
        String s_dl = "";
        try {
            //zašifruji klíč - id zařízení
            s_dl = eu.valriza.education.worldmap.tools.AesHexCipher.encryptHex(eu.valriza.education.worldmap.tools.AesHexCipher.getSecretKeyHex(), Device_Android_Id);
        } catch (Exception e) {
        }

        // Save CONST_DL
        try {
            // An empty result from encryption is not written, and the previous value stays in
            // place.
            if (!s_dl.equals("")) {
                // Instance na data administration
                cls_cc_configuration.setStringConfigurationsByName(VonConfigurations.CONST_DL, s_dl);
            }
        } catch (Exception e) {
            // A failed write stops the save, so DV and DD are not updated either.
            return;
        }

        String s_dv = "";
        try {
            //kontrola a nastavení DV - kontroldigit
            s_dv = AppMethods.GetAppInfo(a_cls_activity, 3);

            if (!s_dv.equals("")) {
                //zašifruji hodnotu DV
                s_dv = eu.valriza.education.worldmap.tools.AesHexCipher.encryptHex(eu.valriza.education.worldmap.tools.AesHexCipher.getSecretKeyHex(), s_dv);

                // Save CONST_DV
                // Instance na data administration
                cls_cc_configuration.setStringConfigurationsByName(VonConfigurations.CONST_DV, s_dv);
            }
        } catch (Exception e) {
            return;
        }

        String s_dd = "";
        try {
            Calendar cal = Calendar.getInstance();
            // DD is the current time in whole minutes, e.g. 120000 ms gives 2. This is the value
            // IsAppLicence compares against.
            s_dd = eu.valriza.education.worldmap.tools.AesHexCipher.encryptHex(eu.valriza.education.worldmap.tools.AesHexCipher.getSecretKeyHex(), AppMethods.LongToStr(cal.getTimeInMillis() / (60 * 1000)));
        } catch (Exception e) {
        }

        // Save CONST_DD
        try {
            if (!s_dd.equals("")) {
                // Instance na data administration
                cls_cc_configuration.setStringConfigurationsByName(VonConfigurations.CONST_DD, s_dd);
            }
        } catch (Exception e) {
            return;
        }

    }

    // SaveDontAllowLicence
    private void SaveDontAllowLicence( ) {
        // Save to settigns
        try {
            // Save CONST_DL
            String s_dl = "";
            // Instance na data administration
            cls_cc_configuration.setStringConfigurationsByName(VonConfigurations.CONST_DL, s_dl);

            // Save CONST_DV
            String s_dv = "";
            // Instance na data administration
            cls_cc_configuration.setStringConfigurationsByName(VonConfigurations.CONST_DV, s_dv);
        }
        catch (Exception e) {
        }

    }

}
