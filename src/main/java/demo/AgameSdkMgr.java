/*
 * Connects the OutFace SDK to the game's JavaScript layer, which it calls through ConchJNI.RunJS.
 * initGameSdk must run first: it creates out, starts the launch step, registers the callback
 * object and calls outOnCreate. Login runs as a chain held together by isLogining, isEnvord and
 * isinit: loginGame marks a login as pending, the launch callback starts init if one is pending,
 * initback starts login if one is pending, and loginback reports the account and session to
 * ThirdMgr.onLoginGameBack, or -1 for both on failure. Exit, logout, role reports and JS calls are
 * posted through a shared static Handler.
 */
package demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class AgameSdkMgr {

	/**
	 * The no-argument constructor binds this Handler to the Looper of the thread that initializes
	 * the class; it is used only to post Runnables.
	 */
	static Handler mTestHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Created by initGameSdk; every other method dereferences it, so none may run before that
	 * call.
	 */
	public OutFace out;
	public static AgameSdkMgr inst = 	new AgameSdkMgr();
	private static String cpid = "YOUR_CP_ID";//cp的id
	private static String gameid = "YOUR_GAME_ID";//游戏id
	private static String gamekey = "YOUR_GAME_KEY";//游戏key
	private static String gamename = "ffyx";//游戏名称
	/**
	 * True only after initback reports "0"; decides whether loginGame and payGame call login and
	 * pay or init.
	 */
	private boolean isinit;
	/**
	 * Set when the launch callback fires; until then loginGame only records the pending login.
	 */
	public boolean isEnvord = false;
	/**
	 * Taken from the launch callback; chooses between the SDK's own exit flow and the local
	 * confirm dialog in exitGame.
	 */
	private boolean hasExitBox;
	/**
	 * Set by loginGame and cleared by initback and loginback; it blocks a second loginGame and
	 * tells the launch and init callbacks whether to continue towards login.
	 */
	private boolean isLogining = false;

	public void initGameSdk(){

		out= OutFace.getInstance(MainActivity.Inst);
		out.setDebug(false);
		
		out.outInitLaunch(MainActivity.Inst, false, new CallBackListener() {
			@Override
			public void callback(int code, boolean isHasExitBox) {
				// The result code is ignored; the launch counts as done whatever it reports.
				hasExitBox = isHasExitBox;
				isEnvord = true;
				if(isLogining){
					Log.d("MyLaya","to init ----> ");
					out.init(cpid,gameid, gamekey, gamename);
				}
			}
		});
		
		// The callback field is already set here, because instance fields are initialized when
		// inst is constructed.
		out.callBack(callback,gamekey);
		
		out.outOnCreate(MainActivity.Inst);
		Log.d("MyLaya","获取到 gameId:"+gameid);
		Log.d("MyLaya","获取到 cpId:"+cpid);
	}

	public OutFace.FlyFishSDK callback = new OutFace.FlyFishSDK() {
		//即0初始化成功，其他失败
		@Override
		public void initback(String result) throws RemoteException {
			Log.d("MyLaya","initback ----> "+result);
			// A result of "0" with a pending login goes straight on to login; any other result
			// with a pending login reports a failed login to the script side.
			if("0".equals(result)) {
				isinit = true;
				if(isLogining){
					out.login(MainActivity.Inst, "myself", gamekey);
				}
			}else{
				Log.d("MyLaya","sdk初始化失败");
				if(isLogining){
					mTestHandler.post(new Runnable() {
						@Override
						public void run() {
							// Same seven quoted arguments as a successful login, with -1 in place
							// of the account and session ids.
							String arg = "\'0\',\'18\',\'-1\',\'-1\',"
									+"\'testUname\',"+"\'"+gameid+"\',"+"\'"+cpid+"\'";
							ConchJNI.RunJS("ThirdMgr.onLoginGameBack("+arg+")");
						}
					});
				}
			}
			// Cleared even when a login was just started, so loginGame can start another attempt
			// before loginback arrives.
			isLogining = false;
		}
   
		@Override
		public void loginback(final String sessionid, final String accountid, final String status, final String customstring) throws RemoteException {

			System.out.println("loginback ----> " + accountid + " = " + status + " = " + customstring);
			isLogining = false;
			// Status "0" passes the account and session ids to the script, "2" calls onLogOutBack,
			// and any other status shows a toast and reports -1 ids.
			if ("0".equals(status)) {
				mTestHandler.post(new Runnable() {
					@Override
					public void run() {
						String arg = "\'0\',\'18\',"+"\'"+accountid+"\',"+"\'"+sessionid+"\',"
								+"\'testUname\',"+"\'"+gameid+"\',"+"\'"+cpid+"\'";
						ConchJNI.RunJS("ThirdMgr.onLoginGameBack("+arg+")");
					}
				});

			} else if("2".equals(status)){
				mTestHandler.post(new Runnable() {
					@Override
					public void run() {
						ConchJNI.RunJS("ThirdMgr.onLogOutBack()");
					}
				});
			} else {
				Toast.makeText(MainActivity.Inst, "登录失败", Toast.LENGTH_SHORT).show();
				mTestHandler.post(new Runnable() {
					@Override
					public void run() {
						// The nested post delays the script call by one more turn of the handler's
						// queue.
						mTestHandler.post(new Runnable() {
							@Override
							public void run() {
								String arg = "\'0\',\'18\',"+"\'-1\',"+
										"\'-1\',"+"\'testUname\',"+"\'"+gameid+"\',"+"\'"+cpid+"\'";


								ConchJNI.RunJS("ThirdMgr.onLoginGameBack("+arg+")");
							}
						});
					}
				});
			}
		}

		@Override
        public void payback(String msg, String status, String sum, String chargetype, String customorgerid, String customstring) throws RemoteException {
            System.out.println("payback ----> " + msg + " = " + status + " = " + sum+"="+chargetype + " = " + customorgerid + " = " + customstring);
		}

		@Override
		public void queryback(String status, String sum, String chargetype, String customstring) throws RemoteException {
			System.out.println("queryback ----> " + status + " = " + sum + "="+chargetype + " = " + customstring);
		}
		
	};


 
	/**
	 * Until the launch callback fires, this only marks a login as pending; afterwards it logs in
	 * directly if init succeeded, or starts init and lets initback go on to login.
	 */
	public void loginGame() {
		if(isLogining){
			return;
		}
		isLogining = true;
		if(!isEnvord){
			return;
		}
		if(isinit) {
			Log.d("MyLaya","to login ----> ");
			out.login(MainActivity.Inst, "myself", gamekey);
		}else {
			Log.d("MyLaya","to init ----> ");
			out.init(cpid,gameid, gamekey, gamename);
		}
	}
 
	public void logOut() {
		mTestHandler.post(new Runnable() {
			@Override
			public void run() {
				out.outLogout(MainActivity.Inst);
			}
		});
	}

	public void exitGame() {

		mTestHandler.post(new Runnable() {
			@Override
			public void run() {
				// With an SDK exit box, outQuit handles the exit; otherwise a confirm dialog
				// appears, and confirming calls outQuit, finishes the activity and ends the
				// process with System.exit(0).
				if(hasExitBox){
					out.outQuit(MainActivity.Inst);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.Inst);
					builder.setTitle("温馨提示");
					builder.setMessage("您确定退出游戏？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							out.outQuit(MainActivity.Inst);
							MainActivity.Inst.finish();
							System.exit(0);
						}
					});
					builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setCancelable(true);
					builder.create().show();
				}
			}
		});
	}

	public void payGame(String moneyStr, String radio, String cpOrderId, String prodId, String prodName,
						String serverId, String serverName, String roleId, final String roleName, String orderTime,
						String serverSign, String cpExt, String platId, final String notiyUrl) {
		// The parsed value is discarded; a moneyStr that is not a number throws
		// NumberFormatException, so no payment call reaches the SDK.
		Float.parseFloat(moneyStr);    //转化成float

		// Before init succeeds, only init is started; the payment is not kept, and initback goes
		// on to login only when one is pending.
		if(isinit) {
				out.pay(MainActivity.Inst,cpOrderId,notiyUrl, moneyStr, prodName, cpExt, serverSign);
		}else {
			out.init(cpid,gameid, gamekey, gamename);
		}
	}
	public void reportGame(String reportType ,String serverId,String serverName,
						   String gameRoleId,String gameRoleName,String roleLevel,
						   String rolePower,String vipLevel,String factionName,
						   String balance,String createTime,String levelUpTime) throws JSONException {
		// A reportType that does not parse leaves -1, which falls into the default case and keeps
		// scene 0.
		int type = -1;
		try{
			type = Integer.parseInt(reportType);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}

		int scene = 0;
		// Codes 1001 to 1004 map to scenes 0 to 3, so "1003" gives scene 2; any other code keeps
		// scene 0.
		switch(type){
			case 1001:{
				scene = 0;
			}break;
			case 1002:{
				scene = 1;
			}break;
			case 1003:{
				scene = 2;
			}break;
			case 1004:{
				scene = 3;
			}break;
			default:{

			}break;
		}

		// Only some arguments go into the report, under the SDK's own key names; campId is always
		// 0 and balance is sent as ingot.
		JSONObject jobj = new JSONObject();
		jobj.put("ingot",balance);
		jobj.put("playerId",gameRoleId);
		jobj.put("factionName",factionName);
		jobj.put("vipLevel",vipLevel);
		jobj.put("serverName",serverName);
		jobj.put("playerLevel",roleLevel);
		jobj.put("serverId",serverId);
		jobj.put("playerName",gameRoleName);
		jobj.put("campId",0);
		jobj.put("sceneValue",scene);
		final String outGameInfo = jobj.toString();

		// The JSON string is built here and handed to outInGame on the handler's thread.
		mTestHandler.post(new Runnable() {
			@Override
			public void run() {
		out.outInGame(outGameInfo);
			}
		});
	}
 
	public void adultAuth() {
	}
	
 

}
