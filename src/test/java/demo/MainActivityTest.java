/*
 * These Robolectric tests cover MainActivity: launch and its window flags, cutout padding, and
 * lifecycle forwarding to the channel SDK and the engine with their delays. They also cover back
 * handling in SDK and test modes, the network gate before the engine starts, reload by the script,
 * and the SimplePreference helper. Checks read views in gameContainer and Log output by tag.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taitan.ffyx1.yiyuan.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void idleFor(long ms) {
        // Advances the paused main looper by ms and runs only the posts due by then, so delays can
        // be checked to the millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launchAttachesTheEngineWithTheGameUrlFullScreenBehindTheSplash() {
        MainActivity activity = Phone.launch().get();
        RelativeLayout container = activity.findViewById(R.id.gameContainer);
        // The engine's URL is the game_url resource plus conchPlatform, package name, device id
        // and zhiZiType query parameters, in that order.
        assertEquals(activity.getString(R.string.game_url) + "?conchPlatform=AndroidApp&packname=com.taitan.ffyx1.yiyuan&deviceid="
                + Phone.DEVICE_ID + "&zhiZiType=" + activity.getString(R.string.zhiZiType),
                ((TextView) container.getChildAt(0)).getText().toString());
        // With no cutout by default, the container gets no top padding.
        assertEquals(0, container.getPaddingTop());
        assertTrue(MainActivity.mSplashDialog.isShowing());
        int flags = activity.getWindow().getAttributes().flags;
        // Masks the flags so that only fullscreen and keep-screen-on are compared; both must be
        // set.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void aNotchPadsTheContainerByItsSafeTopInset() {
        // A cutout whose safe top inset is 80 pixels; the container's top padding must equal it.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
        MainActivity activity = Phone.launch().get();
        assertEquals(80, activity.findViewById(R.id.gameContainer).getPaddingTop());
    }

    @Test
    public void theScriptClosesTheSplash() {
        Phone.launch();
        JSBridge.hideSplash();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void lifecycleReachesTheSdkAndTheEngineWithTheirDelays() {
        ActivityController<MainActivity> controller = Phone.launch();
        // Lets launch-time posts run and then clears the log, so only what follows pause is
        // checked.
        idleFor(200);
        ShadowLog.clear();
        controller.pause();
        // Pause tells the script and the channel at once. The engine stops music 100 ms after
        // pause and runs onPause at 200 ms; the idleFor calls add up to 99, 100, 199 and 200.
        assertTrue(Phone.logs("ConchJNI").contains("ThirdMgr.onBlurCalled()"));
        assertTrue(Phone.logs("YYReleaseSDK").contains("onSdkPause"));
        idleFor(99);
        assertEquals("", Phone.logs("LayaAudioMusic"));
        idleFor(1);
        assertEquals("stopBackgroundMusic\n", Phone.logs("LayaAudioMusic"));
        idleFor(99);
        assertEquals("", Phone.logs("GameEngine"));
        idleFor(1);
        assertEquals("onPause\n", Phone.logs("GameEngine"));
        controller.resume();
        // Resume tells the script at once and resumes the engine 200 ms later, checked at 199 and
        // 200.
        assertTrue(Phone.logs("ConchJNI").contains("ThirdMgr.onFocusCalled()"));
        idleFor(199);
        assertEquals("onPause\n", Phone.logs("GameEngine"));
        idleFor(1);
        assertEquals("onPause\nonResume\n", Phone.logs("GameEngine"));
        // Clears all UI flags to show that regaining window focus hides the navigation bar again.
        controller.get().getWindow().getDecorView().setSystemUiVisibility(0);
        controller.windowFocusChanged(true);
        assertTrue((controller.get().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A rotation reaches the engine as configonChanged, and a new intent reaches the channel's
        // onNewIntent.
        controller.configurationChange(landscape);
        controller.newIntent(new Intent("again"));
        assertTrue(Phone.logs("GameEngine").contains("configonChanged"));
        assertTrue(Phone.logs("YYReleaseSDK").contains("onNewIntent"));
        controller.pause().stop().destroy();
        // Teardown ends with the engine's onStop then onDestory, and the channel's onSdkStop then
        // onSdkDestory.
        assertTrue(Phone.logs("GameEngine").endsWith("onStop\nonDestory\n"));
        assertTrue(Phone.logs("YYReleaseSDK").endsWith("onSdkStop\nonSdkDestory\n"));
    }

    @Test
    public void backInSdkModeOpensTheExitFlowThenTakesTheDefault() {
        MainActivity activity = Phone.launch().get();
        Phone.back(activity);
        // In SDK mode, the first back opens the channel's 退出游戏 box without finishing; a second
        // back finishes the activity.
        assertEquals("退出游戏", shadowOf((android.app.AlertDialog) Phone.showing().get(0)).getTitle().toString());
        assertFalse(activity.isFinishing());
        Phone.back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInTestModeToastsThenEndsTheProcess() {
        final MainActivity activity = Phone.launch().get();
        // Setting isGameSdk to false selects test mode: the first back only shows the
        // on_back_pressed toast, and the second ends the process.
        ReflectionHelpers.setField(activity, "isGameSdk", false);
        Phone.back(activity);
        assertEquals(activity.getString(R.string.on_back_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(Phone.exits(() -> Phone.back(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGateAsksForNetworkSettingsAndStartsTheEngineOnceOnline() {
        MainActivity activity = Phone.launch().get();
        RelativeLayout container = activity.findViewById(R.id.gameContainer);
        activity.checkApkUpdate(activity);
        // Online, the check leaves the container at its two children.
        assertEquals(2, container.getChildCount());
        // A null active network counts as offline, which opens the 是/否 box.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        Phone.click("是");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // 是 opens the wireless settings screen for result AR_CHECK_UPDATE. Its result is logged by
        // the channel with request code 1. The box is asked again, and 否 finishes without adding
        // the engine.
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        Phone.settle();
        assertTrue(Phone.logs("YYReleaseSDK").contains("onActivityResult 1 0"));
        Phone.click("否");
        assertTrue(activity.isFinishing());
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void theScriptReloadsTheGame() {
        MainActivity activity = Phone.launch().get();
        JSBridge.reloadGame();
        assertTrue(activity.isFinishing());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        // Reload starts MainActivity again through a launcher intent and finishes the current
        // instance.
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void preferencesReadBackWhatWasSaved() {
        Context context = RuntimeEnvironment.getApplication();
        SimplePreference.saveString(context, "account", "player1");
        assertEquals("player1", SimplePreference.getString(context, "account"));
        // An absent key reads back as null. Saved values land in the private 95blink shared
        // preferences file.
        assertNull(SimplePreference.getString(context, "absent"));
        assertEquals("player1", context.getSharedPreferences("95blink", Context.MODE_PRIVATE).getString("account", null));
    }
}
