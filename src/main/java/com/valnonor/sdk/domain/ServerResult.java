/*
 * Holds one page of the server list as Gson parses it: the current and total page numbers, an auto
 * flag and the rows. Gson fills these private fields by name, so they must keep the JSON keys'
 * spelling exactly. A key missing from the reply leaves 0 or null, so getLists can return null.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * One page of the server list, named like the server's JSON keys.
 */
public class ServerResult {
    private int now_page;
    private int total_page;
    private int auto;
    private List<ListsBean> lists;

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getAuto() {
        return auto;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String status;
        private String day;
        private String hour;
        private String servername;
        /** Set on the end-of-list marker row, which is no server. */
        public boolean isOver;

        public String getStatus() {
            return status;
        }

        public String getDay() {
            return day;
        }

        public String getHour() {
            return hour;
        }

        public String getServername() {
            return servername;
        }
    }
}
