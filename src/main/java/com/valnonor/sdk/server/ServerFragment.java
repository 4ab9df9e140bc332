/*
 * Shows a paged list of game servers fetched through ServerApi on a background AsyncTask, with
 * pull-to-refresh and load-more when the list stops at its bottom. onCreateView inflates the
 * layout, initViews wires the listeners and creates the backing list and adapter, and loadServers
 * then requests page 1. The fields page, isLastPage, refreshCount and servers are shared by the
 * refresh listener, the scroll listener and each load's callback. Each successful load appends its
 * rows, and once the last page is reached an isOver marker row is appended and further scrolling
 * only shows a toast. The response's auto flag decides whether the list or the two tip texts are
 * visible.
 */
package com.valnonor.sdk.server;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.domain.ServerResult;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.ServerApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the paged server list, with pull-to-refresh and load-more on scroll.
 */
public class ServerFragment extends Fragment implements View.OnClickListener{
    /**
     * Set once a response reports its current page at or past the total; from then on a scroll to
     * the bottom shows a toast instead of requesting another page.
     */
    private boolean isLastPage = false;
    /**
     * One-based page number sent with each request; it is incremented before a load-more request
     * and decremented again if that request fails.
     */
    private int page=1;
    /**
     * Generation counter; each load captures its value when started, and its result is ignored if
     * a refresh has bumped it since.
     */
    private int refreshCount = 0;
    /**
     * Passed unchanged with every getServerList request.
     */
    private String category = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private View rootView;
    private TextView tipText,tipText2;
    private ListView serverList;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Rows backing the adapter; created in initViews, appended to by each successful load, emptied
     * on refresh, and possibly ending with one isOver marker.
     */
    private List<ServerResult.ListsBean> servers;
    private ServerAdapter adapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_server"), container, false);
        // Must run before loadServers, because the load's callback uses the servers list and
        // adapter that initViews creates.
        initViews();
        loadServers();
        // Setting the adapter after starting the load still works: onPostExecute runs on the main
        // thread, so it cannot run before this method returns.
        serverList.setAdapter(adapter);
        return rootView;
    }

    /**
     * Reads the fragment's servers list directly, so every change to that list must be followed by
     * notifyDataSetChanged; the item id is just the position.
     */
    class ServerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return servers.size();
        }

        @Override
        public Object getItem(int position) {
            return servers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so no state
            // from an earlier row can carry over.
            View v = ViewGroup.inflate(getContext(),MResource.getIdByName(getActivity(),"layout","valnonor_server_item"),null);
            TextView btn = (TextView) v.findViewById(MResource.getIdByName(getActivity(),"id","item_server_btn"));
            TextView time_hour = (TextView) v.findViewById(MResource.getIdByName(getActivity(),"id","item_time_hour"));
            TextView server_number = (TextView) v.findViewById(MResource.getIdByName(getActivity(),"id","item_server_number"));
            TextView server_xian = (TextView) v.findViewById(MResource.getIdByName(getActivity(),"id","item_server_xian"));
            LinearLayout li1 = (LinearLayout) v.findViewById(MResource.getIdByName(getActivity(),"id","item_server_li1"));
            // The end marker hides the server-name line and the li1 block and sets no text, so
            // only the rest of the row layout shows.
            if (servers.get(position).isOver) {
                server_xian.setVisibility(View.GONE);
                li1.setVisibility(View.GONE);
            } else {
                String color = null;
                // Status "1" gives the grey 已开服 label; any other status gives the purple 未开服
                // label.
                if (servers.get(position).getStatus().equals("1")) {
                    btn.setText("已开服");
                    color = "#BFBFBF";
                } else {
                    btn.setText("未开服");
                    color = "#6137E7";
                }
                btn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                // Day and hour are joined with one space, and the text is only set when hour is
                // non-null.
                if (servers.get(position).getHour() != null) {
                    time_hour.setText(servers.get(position).getDay() + " " + servers.get(position).getHour());
                }
                if (servers.get(position).getServername() != null) {
                    // The server name gets 区 appended, so "12" becomes "12区".
                    server_number.setText(servers.get(position).getServername() + "区");
                }
            }
            return v;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Resolves every view by resource name through MResource and registers the refresh and scroll
     * listeners before the list and adapter exist; those listeners only touch them on later user
     * events.
     */
    public void initViews() {
        tipText = (TextView) rootView.findViewById(MResource.getIdByName(getActivity(),"id","text_dong"));
        tipText2 = (TextView) rootView.findViewById(MResource.getIdByName(getActivity(),"id","text_dong2"));
        serverList = (ListView) rootView.findViewById(MResource.getIdByName(getActivity(),"id","sever_list"));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(getActivity(),"id","swipeRefreshLayout"));
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the paging state before reloading page 1, and clearing the list
                // also drops any end marker.
                // Counting refreshes drops the results of loads still pending.
                servers.clear();
                isLastPage = false;
                page = 1;
                refreshCount++;
                adapter.notifyDataSetChanged();
                loadServers();
                // The spinner is stopped at once rather than when the new load finishes.
                refreshLayout.setRefreshing(false);
            }
        });
        this.servers = new ArrayList<>();
        this.adapter = new ServerAdapter();
        //滑到底部加载更多
        serverList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set in onScroll when the last item is visible in a non-empty list, and consumed and
            // reset at the next idle state.
            boolean hasScrolledToEnd = false;
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible 10 plus 5 visible equals a total of 15, so the bottom
                // is showing.
                if(firstVisibleItem + visibleItemCount == totalItemCount){
                    if(totalItemCount>0){
                        hasScrolledToEnd = true;//滑动到底
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Acting only when scrolling stops means a fling that reaches the bottom triggers
                // one request, not one per onScroll call.
                if(hasScrolledToEnd && scrollState == SCROLL_STATE_IDLE){//SCROLL_STATE_IDLE为滑动状态的停止
                    if(isLastPage){
                        Toast.makeText(getActivity(),"沒有更多数据",Toast.LENGTH_SHORT).show();
                    }else{
                        page++;
                        loadServers();
                    }
                    hasScrolledToEnd = false;
                }
            }
        });
    }

    public void loadServers(){
        // Captures the current generation so the callback can tell whether a refresh happened
        // while this request was running.
        final int refresh = refreshCount;
        new AsyncTask<Void, Void, ServerResult>(){
           @Override
            protected ServerResult doInBackground(Void... voids) {
               try {
                   // The page goes out as a decimal string, so page 2 becomes "2"; any exception
                   // is logged and turns into a null result.
                   return ServerApi.getInstance(getActivity()).getServerList(page+"",category);
               }catch (Exception ex) {
                   ex.printStackTrace();
               }
               return null;
           }
            @Override
            protected void onPostExecute(ServerResult serverResult) {
                super.onPostExecute(serverResult);
                // A load asked for before the latest refresh is dropped.
                if (refresh != refreshCount) {
                    return;
                }
                // A failed request leaves the list and the visibility unchanged and steps the page
                // back, so the next scroll asks for the same page again.
                if (serverResult == null) {
                    page--;
                    return;
                }
                // A null or empty list adds no rows, yet the adapter is still notified and the
                // last-page check still runs.
                if (serverResult.getLists() != null) {
                    if (serverResult.getLists().size() != 0) {
                        servers.addAll(serverResult.getLists());
                    }
                }
                adapter.notifyDataSetChanged();
                // For example, now_page 3 with total_page 3 marks the last page and appends the
                // marker row after the real rows.
                if (serverResult.getNow_page() >= serverResult.getTotal_page()) {
                    isLastPage = true;
                    ServerResult.ListsBean bean = new ServerResult.ListsBean();
                    bean.isOver = true;
                    servers.add(bean);
                    adapter.notifyDataSetChanged();
                }
                // Auto 1 hides the list and shows both tip texts; any other value shows the list
                // and hides the tips.
                if (serverResult.getAuto() == 1) {
                    serverList.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    tipText2.setVisibility(View.VISIBLE);
                } else {
                    tipText.setVisibility(View.GONE);
                    tipText2.setVisibility(View.GONE);
                    serverList.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }
}
