/*
 * Stand-in for the game-box aggregator SDK's service: turns the channel's answers, sent by
 * YiYuanSDK, into the game's callbacks. The account server can't be had, so a channel login is
 * taken at the channel's word.
 */
package fly.fish.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class MyRemoteService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle b = intent.getExtras();
        String flag = b.getString("flag");
        try {
            if ("gamelogin".equals(flag)) {
                OutFace.sCallback.loginback(b.getString("sessionid"), b.getString("username"), "0", b.getString("callBackData"));
            } else if ("login".equals(flag)) {
                OutFace.sCallback.loginback(b.getString("sessionid"), b.getString("accountid"), b.getString("status"), b.getString("custominfo"));
            } else if ("pay".equals(flag)) {
                OutFace.sCallback.payback(b.getString("msg"), b.getString("status"), b.getString("sum"), b.getString("chargetype"),
                        b.getString("customorderid"), b.getString("custominfo"));
            } else if ("sec_confirmation".equals(flag)) {
                OutFace.sCallback.payback(b.getString("desc"), "0", b.getString("account"), "pay",
                        b.getString("merchantsOrder"), b.getString("callBackData"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
