/*
 * Finds a resource id by type and name in the host package; getIdentifier returns 0 when nothing
 * matches.
 */
package com.valnonor.sdk.util;

import android.content.Context;

/**
 * Looks the app's resources up by name, so that this SDK needs no R of its own.
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
