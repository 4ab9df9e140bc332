/* Stand-in for the LayaAir engine's music player: nothing plays, the call is logged. */
package layaair.game.utility;

import android.util.Log;

public class LayaAudioMusic {
    public static void stopBackgroundMusic() {
        Log.i("LayaAudioMusic", "stopBackgroundMusic");
    }
}
