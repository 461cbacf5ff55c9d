/*
 * Stand-in for the Google Play licensing library (LVL): the obfuscator of the stored policy,
 * keyed by a salt, the package and the device.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {

    /**
     * Unlike LVL, derives no key.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
