/* Stand-in for the channel SDK's utilities. */
package com.yaoyue.release.util;

import android.content.Context;

public class SDKUtils {
    /** This build's app id at the channel. */
    public static String getAppId(Context context) {
        return "1001";
    }
}
