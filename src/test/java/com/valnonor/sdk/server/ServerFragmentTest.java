/*
 * These Robolectric tests cover the server-list screen against a local HTTP server. Each test
 * starts ServerListServer with its data, opens the screen through Phone, and checks the rendered
 * rows, paging, refresh and failure handling. show keeps the server in a field so that the @After
 * method can stop it. A test that starts a replacement server must store it back in server.
 */
package com.valnonor.sdk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import phone.ServerListServer;

@RunWith(RobolectricTestRunner.class)
public class ServerFragmentTest {
    /**
     * Each row reads status, colour in brackets, day, hour and server name, as Phone.rows joins
     * them; the first page holds these three.
     */
    private static final List<String> PAGE_1 = Arrays.asList("已开服(#BFBFBF) 12-01 10:00 1区",
            "已开服(#BFBFBF) 12-05 10:00 2区", "已开服(#BFBFBF) 12-09 10:00 3区");
    private HttpServer server;

    private View show(String data) throws Exception {
        server = ServerListServer.start(data);
        return Phone.showServers();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void theFirstPageShowsItsRows() throws Exception {
        View root = show(ServerListServer.DATA);
        assertEquals(PAGE_1, Phone.rows(root));
        assertEquals(View.VISIBLE, root.findViewById(com.taitan.ffyx1.yiyuan.R.id.sever_list).getVisibility());
        assertEquals(View.GONE, root.findViewById(com.taitan.ffyx1.yiyuan.R.id.text_dong).getVisibility());
    }

    @Test
    public void scrollingToTheBottomPagesToTheEndMarker() throws Exception {
        View root = show(ServerListServer.DATA);
        Phone.more(root);
        List<String> rows = Phone.rows(root);
        // One more page adds rows 4 and 5 and then an empty row, which is the end-of-list marker.
        assertEquals(Arrays.asList("未开服(#6137E7) 12-16 10:00 4区", "未开服(#6137E7) 12-20 20:00 5区", ""), rows.subList(3, 6));
        Phone.more(root);
        // Past the marker, a further load changes nothing and only shows the no-more-data toast.
        assertEquals("沒有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, Phone.rows(root));
    }

    @Test
    public void pullToRefreshReloadsThePageOne() throws Exception {
        View root = show(ServerListServer.DATA);
        Phone.more(root);
        Phone.refresh(root);
        assertEquals(PAGE_1, Phone.rows(root));
    }

    @Test
    public void autoShowsTheTipsInsteadOfTheList() throws Exception {
        File data = File.createTempFile("servers", ".json");
        // Category 1 has auto 1 and no servers; start takes this file's path in place of DATA.
        Files.write(data.toPath(), "{\"page_size\":3,\"categories\":{\"1\":{\"auto\":1,\"servers\":[]}}}".getBytes(StandardCharsets.UTF_8));
        View root = show(data.getPath());
        assertEquals(View.GONE, root.findViewById(com.taitan.ffyx1.yiyuan.R.id.sever_list).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(com.taitan.ffyx1.yiyuan.R.id.text_dong).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(com.taitan.ffyx1.yiyuan.R.id.text_dong2).getVisibility());
    }

    @Test
    public void aFailedRequestChangesNothing() throws Exception {
        View root = show(ServerListServer.DATA);
        // With the server down, the load fails and page 1 stays. After a restart, the next load
        // still fetches the second page, so a failed load does not advance the page.
        server.stop(0);
        Phone.more(root);
        assertEquals(PAGE_1, Phone.rows(root));
        server = ServerListServer.start(ServerListServer.DATA);
        Phone.more(root);
        assertEquals("未开服(#6137E7) 12-16 10:00 4区", Phone.rows(root).get(3));
    }

    @Test
    public void aRefreshDropsTheLoadStillPending() throws Exception {
        View root = show(ServerListServer.DATA);
        List<Runnable> pending = new ArrayList<>();
        // Queues AsyncTask work in pending, so the load from more is still waiting when refresh
        // starts. Running both afterwards must leave only page 1, which shows the stale load's
        // result is discarded.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        Phone.more(root);
        Phone.refresh(root);
        for (Runnable task : pending) {
            task.run();
        }
        Phone.settle();
        assertEquals(PAGE_1, Phone.rows(root));
    }
}
