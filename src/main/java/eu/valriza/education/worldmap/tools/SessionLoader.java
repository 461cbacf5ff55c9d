/*
 * Reads a saved session from AppPreferences. The stored values are hex strings decrypted with
 * AesHexCipher. It returns them with the minutes elapsed since the session started. A session
 * exists only when the start value is stored.
 */
package eu.valriza.education.worldmap.tools;

import eu.valriza.education.worldmap.prefs.AppPreferences;

import java.util.Calendar;

public class SessionLoader {

    private AppPreferences store;

    /**
     * An inner, non-static class, so each instance needs an enclosing SessionLoader. Times are
     * whole minutes since the Unix epoch.
     */
    public class SessionInfo {
        public String name;
        public String startedAt;
        public String extra;
        public long startedMinutes;
        public long nowMinutes;
        public long elapsedMinutes;
        public SessionInfo(String nm, String st, String ex, long smins, long nmins, long emins) {
            name = nm;
            startedAt = st;
            extra = ex;
            startedMinutes = smins;
            nowMinutes = nmins;
            elapsedMinutes = emins;
        }
    }

    public SessionLoader(AppPreferences s) {
        store = s;
    }

    /**
     * Returns null when STARTED_AT is empty or when any read or decryption throws.
     */
    public SessionInfo loadSession() {
        SessionInfo info = null;
        try {
            String nm = store.getString(AppPreferences.NAME, "");
            String nmDecrypted = nm;
            // An empty stored value is passed on as an empty string, without decryption.
            if (!nm.equals("")) {
                nmDecrypted = AesHexCipher.decryptHex(
                        AesHexCipher.getSecretKeyHex(),
                        nm
                );
            }
            String ex = store.getString(AppPreferences.EXTRA, "");
            String exDecrypted = ex;
            if (!ex.equals("")) {
                exDecrypted = AesHexCipher.decryptHex(
                        AesHexCipher.getSecretKeyHex(),
                        ex
                );
            }
            String st = store.getString(AppPreferences.STARTED_AT, "");
            if (!st.equals("")) {
                String stDecrypted = AesHexCipher.decryptHex(
                        AesHexCipher.getSecretKeyHex(),
                        st
                );
                // calculate elapsed
                Calendar calendar;
                long elapsed = 0;
                long min = 0;
                long now = 0;
                try {
                    calendar = Calendar.getInstance();
                    // The decrypted start must be a decimal minute count. If it fails to parse,
                    // start, now and elapsed all stay 0.
                    min = Long.parseLong(stDecrypted);
                    now = calendar.getTimeInMillis() / 60000;
                    // For a stored start of 28000000 and a current time of 28000090 minutes,
                    // elapsed is 90.
                    elapsed = now - min;
                } catch (Exception e) {
                    min = 0;
                    now = 0;
                }
                info = new SessionInfo(nmDecrypted, stDecrypted, exDecrypted, min, now, elapsed);
            }
        } catch (Exception e) {
        }
        return info;
    }
}
