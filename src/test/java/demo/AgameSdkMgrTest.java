/*
 * These Robolectric tests cover AgameSdkMgr between the script bridge and the channel SDK. Each
 * side is observed through Log output by tag: YYReleaseSDK for calls into the channel, and
 * ConchJNI for the strings sent back to the script. Phone launches the activity, types into and
 * clicks dialogs, and lets posted work run.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import fly.fish.asdk.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class AgameSdkMgrTest {
    /**
     * This is the prefix the script receives after a failed login. The third and fourth fields are
     * -1, where a successful login carries the account and its id.
     */
    private static final String FAILED_LOGIN = "ThirdMgr.onLoginGameBack('0','18','-1','-1',";

    /**
     * Launches the activity, asks for a login, types the account into the login box and presses
     * 登录.
     */
    private static MainActivity login(String account) {
        MainActivity activity = Phone.launch().get();
        JSBridge.loginGame();
        Phone.type(account);
        Phone.click("登录");
        return activity;
    }

    private static int count(String text, String in) {
        // Counts matches of text in in. A split limit of -1 keeps trailing empty parts, so n
        // matches give n+1 parts: "x sdkLogin y sdkLogin" splits into 3 parts, which gives 2. text
        // is treated as a regex.
        return in.split(text, -1).length - 1;
    }

    private static void pay(String amount) {
        // The amount comes first, then fixed order, product, server and role values in payGame's
        // parameter order.
        JSBridge.payGame(amount, "1", "order1", "p1", "60 gems", "s1", "S1", "r1", "R1", "0", "sign", "ext", "plat", "url");
        Phone.settle();
    }

    @Test
    public void applicationKeepsItsContextAndStartsTheChannel() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.context);
        // showSplash is logged at application start, before any activity is launched.
        assertTrue(Phone.logs("YYReleaseSDK").contains("showSplash"));
    }

    @Test
    public void launchStartsTheSdkUpToAReadyEnvironment() {
        Phone.launch();
        assertTrue(AgameSdkMgr.inst.isEnvord);
        assertTrue(Phone.logs("YYReleaseSDK").contains("onCreate\nsdkInit\n"));
    }

    @Test
    public void loginInitsThenLogsInAndAnswersTheScript() {
        login("player1");
        assertTrue(Phone.logs("ConchJNI").contains("ThirdMgr.onLoginGameBack('0','18','player1|1001','"));
    }

    @Test
    public void aRepeatedLoginWhilePendingIsIgnored() {
        login("player1");
        JSBridge.loginGame();
        JSBridge.loginGame();
        // The total is two. The first repeat opens a new login box; the second arrives while that
        // box is still pending and is dropped.
        assertEquals(2, count("sdkLogin", Phone.logs("YYReleaseSDK")));
    }

    @Test
    public void aLoginBeforeTheEnvironmentIsReadyIsCarriedForward() {
        Phone.launch();
        // A fresh manager has no ready environment, so this login is held back until initGameSdk
        // completes and is then sent.
        AgameSdkMgr.inst = new AgameSdkMgr();
        AgameSdkMgr.inst.loginGame();
        assertFalse(Phone.logs("YYReleaseSDK").contains("sdkLogin"));
        AgameSdkMgr.inst.initGameSdk();
        Phone.settle();
        assertTrue(Phone.logs("YYReleaseSDK").contains("sdkLogin"));
    }

    @Test
    public void initAndLoginFailuresReachTheScriptWithMinusOne() throws RemoteException {
        Phone.launch();
        AgameSdkMgr.inst.loginGame();
        // Cancelling the box answers with onError, which reaches the script as the failed-login
        // call and shows the 登录失败 toast.
        Phone.click("取消");
        assertTrue(Phone.logs("ConchJNI").contains(FAILED_LOGIN));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        ShadowLog.clear();
        AgameSdkMgr.inst = new AgameSdkMgr();
        AgameSdkMgr.inst.loginGame();
        // A nonzero initback code fails init, and the login held back for it is answered as failed
        // as well.
        AgameSdkMgr.inst.callback.initback("1");
        Phone.settle();
        assertTrue(Phone.logs("ConchJNI").contains(FAILED_LOGIN));
    }

    @Test
    public void logoutAnswersTheScript() {
        login("player1");
        JSBridge.logOut();
        Phone.settle();
        assertTrue(Phone.logs("ConchJNI").contains("ThirdMgr.onLogOutBack()"));
    }

    @Test
    public void payReachesTheChannelInCentsAndComesBackUnpaid() throws Exception {
        login("player1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is captured because the payback line appears there, not in Log.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            pay("6");
        } finally {
            System.setOut(old);
        }
        // The amount 6 reaches the channel as 600. The unpaid answer returns as payback with
        // product, ratio, amount, pay, order and ext.
        assertTrue(Phone.logs("YYReleaseSDK").contains("money=600"));
        assertTrue(out.toString("UTF-8").contains("payback ----> 60 gems = 1 = 6=pay = order1 = ext"));
    }

    @Test
    public void payChecksTheAmountFirstAndBeforeInitOnlyInits() {
        Phone.launch();
        // The amount is parsed before anything else, so a bad amount throws before init. A valid
        // pay before init only starts init and never reaches doPay.
        assertThrows(NumberFormatException.class, () -> pay("abc"));
        assertFalse(Phone.logs("MyLaya").contains("initback"));
        pay("6");
        assertTrue(Phone.logs("MyLaya").contains("initback ----> 0"));
        assertFalse(Phone.logs("YYReleaseSDK").contains("doPay"));
    }

    @Test
    public void reportTypesRouteToTheirChannelReports() {
        Phone.launch();
        for (String type : new String[] {"1001", "1002", "1003", "1004"}) {
            JSBridge.reportGame(type, "s1", "S1", "r1", "R1", "5", "100", "2", "guild", "10", "0", "0");
        }
        Phone.settle();
        String channel = Phone.logs("YYReleaseSDK");
        // Between them, the four types produce setGameInfo, createRole, levelUpdate and an MLog
        // exit line. The server id fills both zoneId and serverId.
        assertTrue(channel.contains("setGameInfo {roleId=r1, roleLevel=5, roleName=R1, zoneId=s1, serverId=s1, zoneName=S1, vipLevel=2"));
        assertTrue(channel.contains("createRole {"));
        assertTrue(channel.contains("levelUpdate {"));
        assertTrue(Phone.logs("MLog").contains("退出=========1"));
    }

    @Test
    public void exitConfirmedInTheSdkBoxReleasesTheSdkAndEndsTheProcess() {
        final MainActivity activity = Phone.launch().get();
        Phone.back(activity);
        // Phone.exits checks that confirming in the channel's exit box ends the process.
        // onSdkDestory must also be logged and the activity must be finishing.
        assertTrue(Phone.exits(() -> Phone.click("确定")));
        assertTrue(Phone.logs("YYReleaseSDK").contains("onSdkDestory"));
        assertTrue(activity.isFinishing());
    }
}
