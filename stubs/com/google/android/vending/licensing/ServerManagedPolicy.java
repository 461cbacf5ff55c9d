/*
 * Stand-in for the Google Play licensing library (LVL): the policy that keeps the server's answer,
 * obfuscated. This stand-in keeps nothing, so no stored answer can allow access.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
