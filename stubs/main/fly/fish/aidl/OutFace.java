/*
 * Stand-in for the game-box aggregator SDK (an outside sign-in and billing SDK that can't be had).
 * It drives this build's channel adapter, YiYuanSDK, and keeps the game's callback, which
 * MyRemoteService answers.
 */
package fly.fish.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.text.TextUtils;

import fly.fish.othersdk.YiYuanSDK;

/**
 * One lazily made instance forwards the game's calls to YiYuanSDK, mostly as they come. callBack
 * must come before init, because init and MyRemoteService answer through the static sCallback it
 * sets; its key argument is ignored, and setDebug does nothing. login and pay pack their values
 * into Intent extras, under the names that MyRemoteService's gamelogin and sec_confirmation
 * branches read.
 */
public class OutFace {
    private static OutFace sInstance;
    static FlyFishSDK sCallback;

    public interface FlyFishSDK {
        void initback(String result) throws RemoteException;

        void loginback(String sessionid, String accountid, String status, String customstring) throws RemoteException;

        void payback(String msg, String status, String sum, String chargetype, String customorderid, String customstring) throws RemoteException;

        void queryback(String status, String sum, String chargetype, String customstring) throws RemoteException;
    }

    public static OutFace getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OutFace();
        }
        return sInstance;
    }

    public void setDebug(boolean debug) {
    }

    public void callBack(FlyFishSDK callback, String key) {
        sCallback = callback;
    }

    public void outInitLaunch(Activity activity, boolean disableSdkModule, CallBackListener listener) {
        YiYuanSDK.InitLaunch(activity, disableSdkModule, listener);
    }

    public void outOnCreate(Activity activity) {
        YiYuanSDK.initSDK(activity);
    }

    /** Answers "0" when the game gives all four keys, "1" otherwise. */
    public void init(String cpid, String gameid, String gamekey, String gamename) {
        boolean given = !TextUtils.isEmpty(cpid) && !TextUtils.isEmpty(gameid) && !TextUtils.isEmpty(gamekey)
                && !TextUtils.isEmpty(gamename);
        try {
            sCallback.initback(given ? "0" : "1");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void login(Activity activity, String callBackData, String key) {
        Intent intent = new Intent();
        intent.putExtra("callBackData", callBackData);
        YiYuanSDK.loginSDK(activity, intent);
    }

    public void outLogout(Activity activity) {
        YiYuanSDK.logout(activity);
    }

    public void pay(Activity activity, String orderId, String notifyUrl, String account, String desc, String callBackData, String sign) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("desc", desc);
        intent.putExtra("callBackData", callBackData);
        intent.putExtra("merchantsOrder", orderId);
        YiYuanSDK.paySDK(activity, intent, orderId, notifyUrl, sign, "", "");
    }

    public void outInGame(String json) {
        YiYuanSDK.submitData(json);
    }

    public void outQuit(Activity activity) {
        YiYuanSDK.exit(activity);
    }

    public void outOnStart(Activity activity) {
        YiYuanSDK.onStart(activity);
    }

    public void outRestart(Activity activity) {
        YiYuanSDK.onRestart(activity);
    }

    public void outOnResume(Activity activity) {
        YiYuanSDK.onResume(activity);
    }

    public void outOnPause(Activity activity) {
        YiYuanSDK.onPause(activity);
    }

    public void outOnStop(Activity activity) {
        YiYuanSDK.onStop(activity);
    }

    public void outDestroy(Activity activity) {
        YiYuanSDK.onDestroy(activity);
    }

    public void outNewIntent(Activity activity, Intent intent) {
        YiYuanSDK.onNewIntent(activity, intent);
    }

    public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YiYuanSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YiYuanSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void outConfigurationChanged(Configuration newConfig) {
        YiYuanSDK.onConfigurationChanged(newConfig);
    }
}
