/*
 * Stand-in for the LayaAir engine's APK updater. There is no update server here, so it reports
 * that there is nothing to update (1).
 */
package layaair.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        Log.i("AutoUpdateAPK", "no update");
        callback.onReceiveValue(1);
    }
}
