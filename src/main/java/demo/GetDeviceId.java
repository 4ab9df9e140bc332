/*
 * Holds ANDROID_ID, read when the class first loads, so MainActivity.Inst must be set by then.
 */
package demo;

import android.provider.Settings;

public class GetDeviceId {
    /** The device's id, read when initEngine first asks for it. */
    public static String deviceId = Settings.Secure.getString(MainActivity.Inst.getContentResolver(),
            Settings.Secure.ANDROID_ID);
}
