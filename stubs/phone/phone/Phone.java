/*
 * The phone: Robolectric in the host's part. It starts the app as Android does (the manifest's
 * application, then MainActivity from the launch intent), or, with the argument "servers", the
 * server-list server stand-in and ServerFragment in a plain FragmentActivity ("server": only the
 * server). Then it reads one command a line from standard input and prints what a player and the
 * game script see. The tests take its host steps too. Not a test: surefire's includes leave it out.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.server.ServerFragment;

import demo.AgameSdkMgr;
import demo.JSBridge;
import demo.MainActivity;
import fly.fish.aidl.MyRemoteService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    public static final String DEVICE_ID = "5a1d2c3b4e6f7089";
    private int toasts, dialogs;
    private boolean finished;

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("server")) {
            ServerListServer.main(args);
            return;
        }
        System.setProperty("phone.mode", args.length > 0 ? args[0] : "app");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("(process ended)")));
        for (Failure failure : JUnitCore.runClasses(Phone.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    /** A new process: the application is up; MainActivity starts from the launch intent and gets focus. */
    public static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The device id is fixed to DEVICE_ID, so every run looks like the same phone, where a
        // real device reports its own ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        AgameSdkMgr.inst = new AgameSdkMgr();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        settle();
        return controller;
    }

    /** ServerFragment placed in a plain FragmentActivity, as its caller does; returns its view. */
    public static View showServers() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServerFragment fragment = new ServerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment.getView();
    }

    /** Hands each started service intent to its service, as Android does, and runs what is due. */
    public static void settle() {
        Intent service;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                // Every started service intent goes to MyRemoteService, whatever component it
                // names. Each one gets a fresh instance with start id 1 that is never destroyed.
                // Android would instead start the named service, reuse a running instance with
                // rising start ids, and call onDestroy once stopSelf matches the latest id.
                Robolectric.buildService(MyRemoteService.class, service).create().startCommand(0, 1);
            }
        } while (service != null);
    }

    public static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    public static void click(String text) {
        for (Dialog dialog : showing()) {
            for (Button button : buttons(dialog)) {
                if (text.contentEquals(button.getText())) {
                    button.performClick();
                    settle();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no button " + text);
    }

    public static void type(String text) {
        find(showing().get(0).getWindow().getDecorView(), EditText.class).setText(text);
    }

    /** Pull to refresh. */
    public static void refresh(View root) {
        SwipeRefreshLayout layout = find(root, SwipeRefreshLayout.class);
        // The refresh listener is called directly, with no pull gesture. A real SwipeRefreshLayout
        // calls it only after a pull is released and shows its spinner first; here the spinner
        // stays off unless the listener turns it on.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        settle();
    }

    /** Scrolls the list to its bottom and stops there. */
    public static void more(View root) {
        ListView list = find(root, ListView.class);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        int count = list.getAdapter().getCount();
        // The scroll listener is told that only the last row is visible and then that scrolling
        // stopped, with no layout or real scroll behind it. A ListView on a screen reports the
        // rows that actually fit.
        listener.onScroll(list, count - 1, 1, count);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    /** Each row's shown texts; a button's tint follows its text. */
    public static List<String> rows(View root) {
        ListView list = find(root, ListView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)).trim());
        }
        return rows;
    }

    /** What was logged under the tag, a line each. */
    public static String logs(String tag) {
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.append(item.msg).append('\n');
        }
        return logs.toString();
    }

    /** For tests: runs the step, stopping a System.exit in it, and tells whether one came. */
    public static boolean exits(Runnable step) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit");
            }
        });
        try {
            step.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(old);
        }
    }

    public static List<Dialog> showing() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(0, dialog);
            }
        }
        return showing;
    }

    /** An alert's shown buttons: positive, negative, neutral. */
    static List<Button> buttons(Dialog dialog) {
        List<Button> buttons = new ArrayList<>();
        for (int which = -1; which >= -3 && dialog instanceof AlertDialog; which--) {
            Button button = ((AlertDialog) dialog).getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String texts = "";
        if (view instanceof TextView) {
            texts = ((TextView) view).getText() + (view.getBackgroundTintList() == null ? ""
                    : String.format("(#%06X)", view.getBackgroundTintList().getDefaultColor() & 0xFFFFFF)) + " ";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        boolean servers = "servers".equals(System.getProperty("phone.mode"));
        if (servers) {
            ServerListServer.start(ServerListServer.DATA);
        }
        View root = servers ? showServers() : null;
        ActivityController<MainActivity> controller = servers ? null : launch();
        show(controller, root);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        Pattern word = Pattern.compile("\"([^\"]*)\"|(\\S+)");
        for (String line; (line = in.readLine()) != null; ) {
            List<String> words = new ArrayList<>();
            Matcher matcher = word.matcher(line);
            while (matcher.find()) {
                words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            }
            if (words.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(words, controller, root);
                settle();
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("error: " + cause);
            }
            show(controller, root);
        }
    }

    private void command(List<String> words, ActivityController<MainActivity> controller, View root) throws Exception {
        String arg = words.size() > 1 ? words.get(1) : "";
        switch (words.get(0)) {
            case "js":
                String[] args = words.subList(2, words.size()).toArray(new String[0]);
                for (Method method : JSBridge.class.getMethods()) {
                    if (method.getName().equals(arg) && method.getParameterCount() == args.length) {
                        method.invoke(null, (Object[]) args);
                        return;
                    }
                }
                throw new IllegalArgumentException("no JSBridge." + arg + " with " + args.length + " arguments");
            case "back": back(controller.get()); break;
            case "click": click(arg); break;
            case "type": type(arg); break;
            case "start": controller.start(); break;
            case "restart": controller.restart(); break;
            case "resume": controller.resume(); break;
            case "pause": controller.pause(); break;
            case "stop": controller.stop(); break;
            case "destroy": controller.destroy(); break;
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg))); break;
            case "refresh": refresh(root); break;
            case "more": more(root); break;
            default: throw new IllegalArgumentException("unknown command " + words.get(0));
        }
    }

    private void show(ActivityController<MainActivity> controller, View root) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            if (dialog instanceof AlertDialog) {
                String buttons = "";
                for (Button button : buttons(dialog)) {
                    buttons += " [" + button.getText() + "]";
                }
                System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | "
                        + shadowOf((AlertDialog) dialog).getMessage() + " |" + buttons);
            } else {
                System.out.println("dialog: " + dialog.getClass().getSimpleName());
            }
        }
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (controller != null) {
            for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                System.out.println("starts: " + started);
            }
            if (controller.get().isFinishing() && !finished) {
                finished = true;
                System.out.println("activity finished");
            }
        } else {
            for (String row : rows(root)) {
                System.out.println("row: " + (row.isEmpty() ? "(end of list)" : row));
            }
            System.out.println(find(root, ListView.class).getVisibility() == View.VISIBLE ? "list shows"
                    : "tips show: " + texts(root));
        }
    }
}
