/*
 * Stand-in for the Google Play licensing library (LVL): the licence server cannot be reached from
 * here, so this checker always refuses, as the server does for a copy that is not licensed.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    /**
     * Calls back before returning; LVL checks asynchronously.
     */
    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    /** Ends the checker's work; this stand-in holds no connection to end. */
    public synchronized void onDestroy() {
    }
}
