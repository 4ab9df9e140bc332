/*
 * Runs a LayaAir GameEngine plugin in a full-screen activity by building a game URL, starting the
 * engine and adding its view to gameContainer. onCreate sets up the window, notch padding and
 * splash, then calls initEngine directly. A second path, checkApkUpdate(Context), loads
 * config.ini, checks the network and an optional self-update before calling initEngine. Lifecycle
 * callbacks forward to OutFace only when isGameSdk and AgameSdkMgr.inst.isEnvord are both true,
 * and reach the plugin only once isLoad is set.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import com.taitan.ffyx1.yiyuan.R;

import fly.fish.aidl.OutFace;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;
import layaair.game.utility.LayaAudioMusic;

public class MainActivity extends Activity {    
    public static final String TAG = "MyLaya";
    /**
     * Request code that settingNetwork passes to startActivityForResult; onActivityResult matches
     * it to rerun the update check after the user returns from network settings.
     */
    public static final int AR_CHECK_UPDATE = 1;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Posts the delayed plugin pause and resume calls from onPause and onResume.
     */
    private Handler norHandler = new Handler();
    /**
     * Set only at the end of initEngine, after mPlugin exists and its view is attached; every
     * lifecycle call on mPlugin checks it first.
     */
    boolean isLoad=false;
    public static MainActivity Inst;
    boolean isExit=false;
    private Handler handler = new Handler();
    public static SplashDialog mSplashDialog;
    /**
     * True unless the game_statue string resource equals "test"; it selects SDK init, the URL
     * query and the back-key behaviour.
     */
    private boolean isGameSdk = false;
    private long m_nBackPressTime= 0l;//上一次点击返回键的系统时间。

    /**
     * Finishes this activity, starts the package's launch intent with CLEAR_TOP, then kills the
     * current process right after starting it.
     */
    public void onReloadGame() {
        finish();
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);	
        // Requesting the no-title feature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        JSBridge.mMainActivity = this;
        Inst=this;
        setContentView(R.layout.activity_main);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bkcolor));
        boolean isHasNotchScreen= LiuhaiMgr.hasNotchScreen(this,this);
        DisplayCutout displayCutout = LiuhaiMgr.isAndroidP(this);
        RelativeLayout gameContainer= (RelativeLayout)findViewById(R.id.gameContainer);
        // With no cutout the container gets no padding; otherwise the top padding is the cutout's
        // safe top inset, applied only on a notched screen on API 28 or later, so the game view is
        // not drawn under the notch.
        if (displayCutout == null) {
            gameContainer.setPadding(0,0,0,0);
        }else{
            if(isHasNotchScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int top = displayCutout.getSafeInsetTop();
                gameContainer.setPadding(0, top, 0,0);
            }
        }
        LiuhaiMgr.hideBottomUIMenu(this,this);

        mSplashDialog=new SplashDialog(this);
        mSplashDialog.showSplash();
        //游戏盒子分包
        isGameSdk = !getString(R.string.game_statue).equals("test");

        if(isGameSdk) {
            AgameSdkMgr.inst.initGameSdk();
		}
        initEngine();
	}

    public void initEngine() {
        // Stays empty in test mode. Example with package p and device id d:
        // "?conchPlatform=AndroidApp&packname=p&deviceid=d", plus "&zhiZiType=z" when that
        // resource is not empty.
        String webParam="";
        if(isGameSdk) {
            webParam= "?conchPlatform=AndroidApp&packname="+getApplication().getPackageName()+"&";
            webParam+= "deviceid="+GetDeviceId.deviceId;
            if(getString(R.string.zhiZiType).length() > 0){
                webParam += "&";
                webParam+= "zhiZiType="+getString(R.string.zhiZiType);
            }
		}
        // The runtime proxy and options are set before game_plugin_init, then the plugin's view is
        // fetched and attached.
        mProxy = new RuntimeProxy(this);
        mPlugin=new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        // 设置游戏地址
        mPlugin.game_plugin_set_option("gameUrl", getString(R.string.game_url)+webParam);
        mPlugin.game_plugin_init(5);
        View view = mPlugin.game_plugin_get_view();
        RelativeLayout gameContainer= (RelativeLayout)findViewById(R.id.gameContainer);
        gameContainer.addView(view);
        // Set last, so lifecycle callbacks that arrive before this point skip the plugin.
        isLoad=true;
    }

    public boolean isOpenNetwork(Context p_pContext) {
        // When the config turns network checking off, this returns true without querying the
        // system.
        boolean bIsCheck = config.GetInstance().m_bCheckNetwork;
        if(!bIsCheck)
            return true;
        ConnectivityManager connManager = (ConnectivityManager) p_pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, or one that is not available or not connected, counts as offline.
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * The positive button opens wireless settings for a result with p_nType as the request code;
     * the negative button cancels and finishes the activity. p_pContext must be an Activity
     * because of the casts.
     */
    public void settingNetwork(final Context p_pContext, final int p_nType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(p_pContext);
        builder.setTitle("连接失败，请检查网络或与开发商联系");
        builder.setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface p_pDialog, int which) {
                try {
                    String sdkVersion = android.os.Build.VERSION.SDK;
                    Intent intent;
                    //判断手机系统的版本  即API大于10 就是3.0或以上版本
                    if(Integer.valueOf(sdkVersion) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent( android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity)p_pContext).startActivityForResult(intent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity)p_pContext).finish();
            }
        });
        AlertDialog m_Builder = builder.create();
        // Touches outside do not dismiss it, so the user must pick a button.
        m_Builder.setCanceledOnTouchOutside(false);
        m_Builder.show();
    }

    /**
     * When offline, only the settings dialog is shown and the callback is not called here; the
     * check reruns from onActivityResult. When IsHandleUpdateAPK is "0" (also the default), the
     * callback gets 1 at once; otherwise AutoUpdateAPK's value is passed through.
     */
    public void checkApkUpdate(final Context p_pContext, final ValueCallback<Integer> p_pFunctionCallback) {
        if (!isOpenNetwork(p_pContext)) {
            settingNetwork(p_pContext, AR_CHECK_UPDATE);
        } else {
            String isHandle = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
            if (!"0".equals(isHandle)) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(p_pContext, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        p_pFunctionCallback.onReceiveValue(value);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                p_pFunctionCallback.onReceiveValue(1);
            }
        }
    }

    public void checkApkUpdate(final Context p_pContext) {
        //读配置文件
        InputStream m_pFile = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(m_pFile);
        checkApkUpdate(p_pContext, new ValueCallback<Integer>(){
            @Override
            public void onReceiveValue(Integer value) {
                // 1 means go ahead and start the engine; any other value closes the activity.
                if(value == 1) {
                    initEngine();
                }else {
                    MainActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-hides the system navigation each time the window regains focus.
        if (hasFocus) {
            LiuhaiMgr.hideBottomUIMenu(this,this);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reruns the whole check whatever the resultCode, so a user who is still offline gets
            // the dialog again.
            case AR_CHECK_UPDATE:
                // 设置了网络后，重新检查更新
                checkApkUpdate(this);
                break;
            default:
                break;
        }
        // Results are also passed on to OutFace after this class's own handling.
        if(isGameSdk && AgameSdkMgr.inst.isEnvord) {
            OutFace.getInstance(this).outActivityResult(this,requestCode,resultCode,data);
        }
	}
	
	@Override
	public void  onNewIntent(Intent newIntent)  {
		super.onNewIntent(newIntent);
		if(isGameSdk && AgameSdkMgr.inst.isEnvord) {
            OutFace.getInstance(this).outNewIntent(this, newIntent);
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(isGameSdk && AgameSdkMgr.inst.isEnvord) {
            OutFace.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(isGameSdk && AgameSdkMgr.inst.isEnvord) {
            OutFace.getInstance(this).outConfigurationChanged(newConfig);
        }
        // The plugin gets the configuration change only after it has been created.
        if (isLoad) mPlugin.game_plugin_configonChanged(newConfig);
    }
    @Override
    protected void onStart() {
        super.onStart();
        if(isGameSdk && AgameSdkMgr.inst.isEnvord) {
            OutFace.getInstance(this).outOnStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(isGameSdk && AgameSdkMgr.inst.isEnvord) {
            OutFace.getInstance(this).outRestart(this);
        }
	}

	@Override
    protected void onResume() {
        super.onResume();
        if(isGameSdk && AgameSdkMgr.inst.isEnvord) {
            OutFace.getInstance(this).outOnResume(this);
        }
        if (isLoad) {
            // The plugin resumes 200 ms later, while the JS focus notice is sent right away and
            // acts only if window.ThirdMgr exists.
            norHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlugin.game_plugin_onResume();
                }
            }, 200);
            ConchJNI.RunJS("if(window.ThirdMgr) {ThirdMgr.onFocusCalled();}");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isGameSdk && AgameSdkMgr.inst.isEnvord) {
            OutFace.getInstance(this).outOnPause(this);
        }

		if (isLoad) {
            // Background music stops after 100 ms and the plugin pauses after 200 ms; the blur
            // notice below is sent immediately.
            norHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LayaAudioMusic.stopBackgroundMusic();
                }
            }, 100);
            norHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlugin.game_plugin_onPause();
                }
            }, 200);
			ConchJNI.RunJS("if(window.ThirdMgr){ThirdMgr.onBlurCalled();}");
        }
    }
    @Override
    protected void onStop() {
    	super.onStop();
    	if(isGameSdk && AgameSdkMgr.inst.isEnvord) {
            OutFace.getInstance(this).outOnStop(this);
        }
    	if (isLoad) {
    		// Unlike pause and resume, stop and destroy reach the plugin at once, not through
    		// norHandler.
    		mPlugin.game_plugin_onStop();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isGameSdk && AgameSdkMgr.inst.isEnvord) {
            OutFace.getInstance(this).outDestroy(this);
        }
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press, or one more than 2000 ms after the last, records the time and returns
        // false without calling super. Example: presses at 10000 and 11500 ms differ by 1500, so
        // the second one exits; a press at 12500 ms differs by 2500 and counts as a new first
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long recentlyTime = System.currentTimeMillis();
            if (m_nBackPressTime == 0 || (m_nBackPressTime > 0 && recentlyTime - m_nBackPressTime > 2000)) {
                m_nBackPressTime = System.currentTimeMillis();
                if(isGameSdk) {
				    // In SDK mode the first press goes to AgameSdkMgr's exit flow instead of
				    // showing the toast.
				    AgameSdkMgr.inst.exitGame();
				} else {
                    android.widget.Toast.makeText(this, getString(R.string.on_back_pressed), android.widget.Toast.LENGTH_SHORT).show();
				}
                return false;
            } else {
                // A quick second press in non-SDK mode finishes and ends the process with
                // System.exit(0); in SDK mode it falls through to super.onKeyDown.
                if(!isGameSdk) {
                    finish();
                    //真正的退出，结束进程
                    System.exit(0);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
