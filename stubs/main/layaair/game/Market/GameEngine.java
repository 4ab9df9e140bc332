/*
 * Stand-in for the LayaAir game engine: no renderer or script runtime. Its view is a plain text
 * view that shows the game's address; every call is logged so a run shows what reached it.
 */
package layaair.game.Market;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private TextView mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    public void game_plugin_init(int threadMode) {
        mView = new TextView(mContext);
        mView.setText(mOptions.get("gameUrl"));
        Log.i(TAG, "init " + mOptions + " cache " + mProxy.getCacheDir());
    }

    public View game_plugin_get_view() {
        return mView;
    }

    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    public void game_plugin_onStop() {
        Log.i(TAG, "onStop");
    }

    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestory");
    }

    public void game_plugin_configonChanged(Configuration config) {
        Log.i(TAG, "configonChanged " + config);
    }
}
