/*
 * Stand-in for the Google Play licensing library (LVL), which no registry here serves: the
 * callback that receives the licence server's answer.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
