/* Stand-in for the game-box aggregator SDK's application: keeps the context and starts the channel. */
package fly.fish.asdk;

import android.app.Application;
import android.content.Context;

import fly.fish.othersdk.YiYuanSDK;

public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        YiYuanSDK.applicationOnCreate(this);
    }
}
