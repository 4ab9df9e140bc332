/*
 * Stand-in for the channel SDK (an outside sign-in and billing SDK that can't be had). It answers
 * through ICallback as the channel would and logs each call with what it got. Its login box takes
 * any account; billing answers unpaid unless a test's own call says otherwise.
 */
package com.yaoyue.release;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;
import com.yaoyue.release.util.SDKUtils;

import java.util.UUID;

/**
 * One shared instance holds the only state, the paid flag, so setPaidForTest changes every later
 * doPay, which answers paySuccess with the order's cpOrderId or else onError code 3. sdkInit posts
 * initSuccess to the main looper, so the answer comes after sdkInit returns. The login dialog
 * answers onError code 2 on an empty trimmed account or on cancel, and otherwise gives a user with
 * SDKUtils's app id and a fresh random UUID session. Logout, role and game-info calls answer
 * success at once, and the exit dialog answers only on confirm.
 */
public class YYReleaseSDK {
    private static final String TAG = "YYReleaseSDK";
    private static final YYReleaseSDK sInstance = new YYReleaseSDK();
    private boolean mPaid = false;

    public static YYReleaseSDK getInstance() {
        return sInstance;
    }

    /** For tests only: makes billing answer paid. */
    public void setPaidForTest(boolean paid) {
        mPaid = paid;
    }

    public void showSplash(Application application) {
        Log.i(TAG, "showSplash");
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    /** Answers once the main thread is free, as a channel that sets itself up does. */
    public void sdkInit(Activity activity, final ICallback callback) {
        Log.i(TAG, "sdkInit");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.initSuccess();
            }
        });
    }

    public void sdkLogin(final Activity activity, final ICallback callback) {
        Log.i(TAG, "sdkLogin");
        final EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity).setTitle("登录").setView(account).setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pid = account.getText().toString().trim();
                        if (TextUtils.isEmpty(pid)) {
                            callback.onError(2, "empty account");
                            return;
                        }
                        UserInfoModel user = new UserInfoModel();
                        user.pid = pid;
                        user.appId = SDKUtils.getAppId(activity);
                        user.sessionId = UUID.randomUUID().toString();
                        callback.loginSuccess(user);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onError(2, "cancelled");
                    }
                }).show();
    }

    public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
        Log.i(TAG, "onSdkLogOut " + gameInfo);
        callback.logoutSuccess();
    }

    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, ICallback callback) {
        Log.i(TAG, "doPay " + payInfo + " " + gameInfo);
        if (mPaid) {
            callback.paySuccess(payInfo.getCpOrderId());
        } else {
            callback.onError(3, "unpaid");
        }
    }

    public void setGameInfo(Activity activity, GameInfo gameInfo, boolean isCreate, ICallback callback) {
        Log.i(TAG, "setGameInfo " + gameInfo);
        callback.setGameInfoSuccess("ok");
    }

    public void createRole(Activity activity, GameInfo gameInfo, ICallback callback) {
        Log.i(TAG, "createRole " + gameInfo);
        callback.createRoleSuccess();
    }

    public void levelUpdate(Activity activity, GameInfo gameInfo) {
        Log.i(TAG, "levelUpdate " + gameInfo);
    }

    public void onSdkExit(Activity activity, GameInfo gameInfo, final ICallback callback) {
        Log.i(TAG, "onSdkExit " + gameInfo);
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.exitSuccess();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public void onSdkStart(Activity activity) {
        Log.i(TAG, "onSdkStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onSdkResume(Activity activity) {
        Log.i(TAG, "onSdkResume");
    }

    public void onSdkPause(Activity activity) {
        Log.i(TAG, "onSdkPause");
    }

    public void onSdkStop(Activity activity) {
        Log.i(TAG, "onSdkStop");
    }

    public void onSdkDestory(Activity activity) {
        Log.i(TAG, "onSdkDestory");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
