/*
 * Wraps Dialog with a black, full-screen, no-title theme; showSplash and dismissSplash only call
 * show and dismiss.
 */
package demo;

import android.app.Dialog;
import android.content.Context;

/**
 * Covers the game while it loads: a plain full-screen placeholder, closed by the script's hideSplash.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Back presses and outside touches can't close it.
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }
}
