/*
 * These are static entry points for the game script, and each one posts its work through
 * mMainActivity.runOnUiThread. mMainActivity must be assigned before the first call, or runOnUi
 * throws NullPointerException. From another thread, a call returns before its work runs. On the UI
 * thread, runOnUiThread runs the work at once.
 */
package demo;

import android.util.Log;

import org.json.JSONException;

/**
 * Called by the game's script through the engine. Each call is handed on to the UI thread.
 */
public class JSBridge {
    /**
     * Stays null until assigned; every method dereferences it through runOnUi.
     */
    public static MainActivity mMainActivity = null;

    private static void runOnUi(Runnable runnable) {
        mMainActivity.runOnUiThread(runnable);
    }

    public static void hideSplash() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Needs mSplashDialog to exist already. A repeated call only dismisses a dialog
                // that is already closed, which does nothing.
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    public static void loginGame() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AgameSdkMgr.inst.loginGame();
            }
        });
    }

    public static void logOut() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AgameSdkMgr.inst.logOut();
            }
        });
    }

    /**
     * Every argument passes through as a string. AgameSdkMgr parses moneyStr: AgameSdkMgrTest
     * shows "abc" throwing NumberFormatException and "6" reaching the channel as money=600.
     */
    public static void payGame(final String moneyStr, final String radio, final String cpOrderId, final String prodId,
                               final String prodName, final String serverId, final String serverName, final String roleId,
                               final String roleName, final String orderTime, final String serverSign, final String cpExt,
                               final String platId, final String notiyUrl) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AgameSdkMgr.inst.payGame(moneyStr, radio, cpOrderId, prodId, prodName, serverId, serverName, roleId,
                        roleName, orderTime, serverSign, cpExt, platId, notiyUrl);
            }
        });
    }

    public static void reportGame(final String reportType, final String serverId, final String serverName,
                                  final String gameRoleId, final String gameRoleName, final String roleLevel,
                                  final String rolePower, final String vipLevel, final String factionName,
                                  final String balance, final String createTime, final String levelUpTime) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Runnable.run cannot throw checked exceptions, so a JSONException is logged here
                // and that report is dropped.
                try {
                    AgameSdkMgr.inst.reportGame(reportType, serverId, serverName, gameRoleId, gameRoleName, roleLevel,
                            rolePower, vipLevel, factionName, balance, createTime, levelUpTime);
                } catch (JSONException e) {
                    Log.e(MainActivity.TAG, "reportGame", e);
                }
            }
        });
    }

    public static void adultAuth() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AgameSdkMgr.inst.adultAuth();
            }
        });
    }

    /**
     * Goes to the activity rather than AgameSdkMgr. MainActivityTest shows it finishing the
     * activity and starting a launcher intent for MainActivity.
     */
    public static void reloadGame() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onReloadGame();
            }
        });
    }
}
