/*
 * Bridges the game's generic SDK layer to the YYReleaseSDK channel SDK. It forwards init, login,
 * logout, pay, exit, role reports and lifecycle events to the SDK, always with the shared
 * mICallback. mICallback turns the SDK's results into intents for MyRemoteService, or into codes
 * for the listener given to InitLaunch. State is held in static fields: the activity and listener
 * from InitLaunch, the login and pay intents from loginSDK and paySDK, and the role data from
 * submitData. InitLaunch and loginSDK must run before the callbacks that read their fields.
 */
package fly.fish.othersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yaoyue.release.ICallback;
import com.yaoyue.release.YYReleaseSDK;
import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;
import com.yaoyue.release.util.SDKUtils;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.MyRemoteService;
import fly.fish.asdk.MyApplication;
import fly.fish.tools.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YiYuanSDK {

    /**
     * Set by InitLaunch; every callback uses it to start MyRemoteService, and submitData passes it
     * to the SDK, so it must be set before either runs.
     */
    private static Activity mAct;
    /**
     * Receives only the init result: 0 on success and 1 on init failure.
     */
    private static CallBackListener call;
    private static String userId = "";//用户Id
    private static String serverid = "";//游戏区服Id
    private static String Roleid = "";//角色id
    private static String servername = "";//游戏区服名
    private static String rolename = "";//角色名字
    private static String rolelevel = "";//角色等级
    /**
     * Picks the report action in submitData; stays null until a submitData parse reaches the
     * sceneValue key.
     */
    private static String sceneValue;
    private static String vip = "0";//VIP等级
    private static String partyName = "无帮派";//公會名字（無公會則為"無幫派"）
    private static String balance = "1";//遊戲鑽石數量
    private static String addtime = "";
    /**
     * Stored by loginSDK; login success, login failure and logout all reuse this intent and its
     * extras, including callBackData.
     */
    private static Intent logintent;
    /**
     * Stored by paySDK; pay success resends it, and pay failure reads its desc, account,
     * callBackData and merchantsOrder extras.
     */
    private static Intent payintent;



    /**
     * SDK 回调
     *
     */
    public static final ICallback mICallback = new ICallback() {
        @Override
        public void initSuccess() {
            MLog.a("YiYuanSDK", "游戏初始化成功");
            call.callback(0, true);
        }

        @Override
        public void loginSuccess(UserInfoModel data) {
            MLog.a("YiYuanSDK====登录成功---- " + " =" + data.toString());
            // The SDK session id becomes sessionid, and username joins pid and appId with a bar,
            // so pid "123" and appId "45" give "123|45".
            String token = data.sessionId;
            logintent.setClass(mAct, MyRemoteService.class);
            Bundle bundle = logintent.getExtras();
            String extData = bundle.getString("callBackData");
            bundle.putString("flag", "gamelogin");
            bundle.putString("username", data.pid + "|" + data.appId);
            bundle.putString("sessionid", token);
            bundle.putString("callBackData", extData);
            SharedPreferences account_server = MyApplication.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // Appends the validation parameter to the saved accountserver prefix; with no saved
            // value the server is just "gameparam=othersdkloginvalid".
            bundle.putString("server", account_server.getString("accountserver", "") + "gameparam=othersdkloginvalid");
            logintent.putExtras(bundle);
            mAct.startService(logintent);
        }
        /**
         * 游戏进入，上报角色信息成功
         */
        @Override
        public void setGameInfoSuccess(String msg) {
            MLog.a("YiYuanSDK", "游戏进入，登录上报成功");
        }

        /**
         * 游戏创建角色成功
         */
        @Override
        public void createRoleSuccess() {
            MLog.a("YiYuanSDK", "游戏创角成功");
        }

        @Override
        public void onError(int num, String posterUrl) {
            // Only codes 1 (init), 2 (login) and 3 (pay) notify anything; codes 4 to 8 and any
            // other code only log or do nothing.
            switch (num) {
                case 1:
                    MLog.a("YiYuanSDK", "初始化失败");
                    call.callback(1, true);
                    break;
                case 2:
                    MLog.a("YiYuanSDK", "登陆失败");
                    // Reports the failed login with flag login, zero session and account ids and
                    // status 1, keeping the extras first set on the login intent.
                    Bundle bundle = logintent.getExtras();
                    logintent.setClass(mAct, MyRemoteService.class);
                    bundle.putString("flag", "login");
                    bundle.putString("sessionid", "0");
                    bundle.putString("accountid", "0");
                    bundle.putString("status", "1");
                    bundle.putString("custominfo", logintent.getExtras().getString("callBackData"));
                    logintent.putExtras(bundle);
                    mAct.startService(logintent);
                    break;
                case 6:
                    MLog.a("YiYuanSDK", "注销失败");

                    break;
                case 4:
                    MLog.a("YiYuanSDK", "创建角色失败");

                    break;
                case 5:
                    MLog.a("YiYuanSDK", "进入游戏角色上报失败");
                    break;
                case 3:
                    MLog.a("YiYuanSDK", "支付失败");
                    // Builds a fresh intent for the failure report instead of reusing payintent,
                    // so only the listed fields reach the service, with status 1.
                    Bundle bundle1 = payintent.getExtras();
                    Intent in1 = new Intent();
                    in1.setClass(mAct, MyRemoteService.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("flag", "pay");
                    bundle2.putString("msg", bundle1.getString("desc"));
                    bundle2.putString("sum", bundle1.getString("account"));
                    bundle2.putString("chargetype", "pay");
                    bundle2.putString("custominfo", bundle1.getString("callBackData"));
                    bundle2.putString("customorderid", bundle1.getString("merchantsOrder"));
                    bundle2.putString("status", "1");
                    in1.putExtras(bundle2);
                    mAct.startService(in1);
                    break;
                case 8:
                    MLog.a("YiYuanSDK", "支付完成，无关支付结果");
                    break;
                case 7:
                    MLog.a("YiYuanSDK", "退出失败");
                    break;
            }
        }

        @Override
        public void logoutSuccess() {
            MLog.a("X7sdk", "onLogoutSuccess----");
            Bundle bundle = logintent.getExtras();
            logintent.setClass(mAct, MyRemoteService.class);
            bundle.putString("flag", "login");
            bundle.putString("sessionid", "0");
            bundle.putString("accountid", "0");
            // Logout uses the same login report as a failed login, but with status 2 so the
            // service can tell the two apart.
            bundle.putString("status", "2");
            bundle.putString("custominfo", logintent.getExtras().getString("callBackData"));
            logintent.putExtras(bundle);
            mAct.startService(logintent);
        }

        @Override
        public void paySuccess(String cpOrderId) {
            Bundle bundle = payintent.getExtras();
            payintent.setClass(mAct, MyRemoteService.class);
            // Pay success only changes the flag to sec_confirmation and resends every pay extra
            // unchanged.
            bundle.putString("flag", "sec_confirmation");
            payintent.putExtras(bundle);
            mAct.startService(payintent);

        }

        @Override
        public void exitSuccess() {
            // Releases the SDK first, then finishes the activity, then ends the process.
            YYReleaseSDK.getInstance().onSdkDestory(mAct);
            mAct.finish();
            System.exit(0);
        }
    };

    public static void applicationOnCreate(Application application) {
        YYReleaseSDK.getInstance().showSplash(application);
    }

    public static void initSDK(Activity act) {
    }

    /**
     * Stores the activity and listener before posting the work, because init callbacks read them;
     * disableSdkModule is not read.
     */
    public static void InitLaunch(final Activity activity, boolean disableSdkModule, final CallBackListener callBackListener) {
        mAct = activity;
        call = callBackListener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK's onCreate runs before sdkInit in the same UI-thread task.
                YYReleaseSDK.getInstance().onCreate(activity);
                YYReleaseSDK.getInstance().sdkInit(activity, mICallback);
            }
        });
    }

    /**
     * 调用登录接口
     *
     * @param act
     * @param intent void
     */
    public static void loginSDK(final Activity act, Intent intent) {
        // Saved before the login call because the login callbacks read its extras.
        logintent = intent;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YYReleaseSDK.getInstance().sdkLogin(act, mICallback);
            }
        });
    }

    /**
     * 调用登出接口
     *
     */
    public static void logout(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logout sends the role data as last set by submitData.
                GameInfo gameInfo = getGameInfo();
                YYReleaseSDK.getInstance().onSdkLogOut(act, gameInfo, mICallback);
            }
        });
    }

    /**
     * 调用支付接口
     *
     * @param act
     * @param intent   void
     */
    public static void paySDK(final Activity act, Intent intent, String orderId, String notifyURL, String extradata1, String extra2, String extdata3) {
        payintent = intent;
        MLog.a("YiYuanSDK====充值----");
        Bundle bundle = intent.getExtras();
        intent.setClass(act, MyRemoteService.class);
        String productName = bundle.getString("desc");
        // The account extra is whole currency units turned into hundredths, so "6" becomes "600";
        // a value that is not an integer throws NumberFormatException here.
        String amount = Integer.parseInt(bundle.getString("account")) * 100 + "";
        GamePayInfo payInfo1 = new GamePayInfo();
        // The role snapshot and pay info are built on the calling thread; only doPay is posted to
        // the UI thread.
        final GameInfo gameInfo = getGameInfo();
        // orderId is sent as both ext info and CP order id, extradata1 as the sign and extra2 as
        // the product id, with a fixed count of 1 and ratio "1".
        payInfo1.setExtInfo(orderId);
        payInfo1.setMoney(amount.trim());
        payInfo1.setNotifyUrl(notifyURL);
        payInfo1.setCpOrderId(orderId);
        payInfo1.setProductCount(1);
        payInfo1.setProductId(extra2);
        payInfo1.setProductName(productName);
        payInfo1.setRatio("1");
        //获取
        SDKUtils.getAppId(act);
        payInfo1.setSign(extradata1);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                YYReleaseSDK.getInstance().doPay(act, gameInfo, payInfo1, mICallback);
            }
        });
    }

    public static void onResume(Activity act) {
        YYReleaseSDK.getInstance().onSdkResume(act);
    }

    public static void onPause(Activity act) {
        YYReleaseSDK.getInstance().onSdkPause(act);
    }

    public static void onStop(Activity act) {
        YYReleaseSDK.getInstance().onSdkStop(act);
    }

    public static void onRestart(Activity act) {
        YYReleaseSDK.getInstance().onRestart(act);
    }

    public static void onStart(Activity act) {
        YYReleaseSDK.getInstance().onSdkStart(act);
    }

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // The activity argument is ignored; only the request and result values go to the SDK.
        YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity act, Intent intent) {
        YYReleaseSDK.getInstance().onNewIntent(intent);
    }

    public static void onDestroy(Activity act) {
        YYReleaseSDK.getInstance().onSdkDestory(act);
    }

    public static void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {

    }

    public static void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Joins role id and server id with a bar, so "1001" and "s1" give "1001|s1"; before any
     * submitData it returns "|".
     */
    public static String getid() {
        System.out.println("yiyuansdk------getid  =" + Roleid + "|" + serverid);
        return Roleid + "|" + serverid;
    }

    /**
     * Reads the role fields in order. A missing key throws JSONException, which is caught, so keys
     * read before it keep their new values and later fields keep their old ones. The report still
     * runs with whatever sceneValue then holds.
     */
    public static void submitData(String userInfo) {
        MLog.a("submitData==========" + 1);
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            Roleid = jsonObject.getString("playerId");//角色Id
            serverid = jsonObject.getString("serverId");//游戏区服Id
            servername = jsonObject.getString("serverName");//游戏区服名
            rolename = jsonObject.getString("playerName");//角色名字
            rolelevel = jsonObject.getString("playerLevel");//角色等级
            sceneValue = jsonObject.getString("sceneValue");
            balance = jsonObject.getString("ingot");//遊戲鑽石數量
            vip = jsonObject.getString("vipLevel");//VIP等级
            partyName = jsonObject.getString("factionName");//公會名
            addtime = jsonObject.getString("addtime");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameInfo gameInfo = getGameInfo();
        // Scene null or "0" is an enter-game report, "1" is role creation and "2" is a level-up;
        // "3" and any other value send nothing to the SDK.
        if (sceneValue == null || "0".equals(sceneValue)) {
            MLog.a("登录上报==========" + 1);
            YYReleaseSDK.getInstance().setGameInfo(mAct, gameInfo, true, mICallback);
            MLog.a("登录上报==========" + 1);
        } else {
            if ("1".equals(sceneValue)) {
                YYReleaseSDK.getInstance().createRole(mAct, gameInfo, mICallback);
                MLog.a("创建角色==========" + 1);
            } else if ("2".equals(sceneValue)) {
                YYReleaseSDK.getInstance().levelUpdate(mAct, gameInfo);
                MLog.a("升级==========" + 1);
            } else if ("3".equals(sceneValue)) {
                MLog.a("退出=========" + 1);
            }
        }

    }

    /**
     * Builds a fresh GameInfo from the static role fields on each call; serverid fills both the
     * zone and server ids, and role power is a constant, not taken from submitData.
     */
    public static GameInfo getGameInfo() {
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(Roleid);//角色id
        gameInfo.setRoleLevel(rolelevel);//角色等级
        gameInfo.setRoleName(rolename);//角色名字
        gameInfo.setZoneId(serverid);//游戏区服ID
        gameInfo.setServerId(serverid);//游戏区服ID
        gameInfo.setZoneName(servername);//游戏区服名
        gameInfo.setVipLevel(vip);//VIP等级
        gameInfo.setRolePower("7465");//角色戰力
        gameInfo.setBalance(balance);//遊戲鑽石數量
        gameInfo.setPartyName(partyName);//公會名字（無公會則為"無幫派"）
        return gameInfo;
    }


    public static void exit(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MLog.a("YiYuanSDK", "exit");
                GameInfo gameInfo = getGameInfo();
                // When exit succeeds, exitSuccess in mICallback shuts down the SDK and the
                // process.
                YYReleaseSDK.getInstance().onSdkExit(act, gameInfo, mICallback);
            }
        });
    }
}
