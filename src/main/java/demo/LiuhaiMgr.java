/*
 * Finds a display cutout and hides the system bars. hasNotchScreen is true exactly when isAndroidP
 * returns a cutout, so below API 28 it is always false.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Notch (刘海) screens and the system bars.
 */
public class LiuhaiMgr {

    public static boolean hasNotchScreen(Context context, Activity activity) {
        return isAndroidP(activity) != null;
    }

    /**
     * The display's cutout on API 28 and later, null otherwise or when there is none. The display
     * answers before the window is attached; API 28 only has the window's insets.
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return activity.getWindowManager().getDefaultDisplay().getCutout();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets is null until the decor view is attached, so on API 28 an early
            // call reports no notch.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets == null ? null : insets.getDisplayCutout();
        }
        return null;
    }

    public static void hideBottomUIMenu(Context context, Activity activity) {
        // Replaces every system UI flag, so any flag set earlier is cleared. IMMERSIVE_STICKY lets
        // a swipe show the bars briefly without clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
