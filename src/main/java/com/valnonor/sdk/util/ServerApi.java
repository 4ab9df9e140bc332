/*
 * Fetches one page of the server list over HTTP and parses the JSON reply into a ServerResult with
 * Gson. Each call opens its own connection and blocks the calling thread until the whole reply is
 * read.
 */
package com.valnonor.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.valnonor.sdk.domain.ServerResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server-list address (string resource server_list_url) for one page of a category.
 */
public class ServerApi {
    private final String mUrl;

    private ServerApi(Context context) {
        // If the string resource is absent, the id is 0 and getString throws
        // Resources.NotFoundException.
        mUrl = context.getString(MResource.getIdByName(context, "string", "server_list_url"));
    }

    public static ServerApi getInstance(Context context) {
        return new ServerApi(context);
    }

    /** Throws when the request fails. */
    public ServerResult getServerList(String page, String category) throws IOException {
        // page and category go into the query without encoding; for example, page "2" and category
        // "1" give url?page=2&category=1.
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl + "?page=" + page + "&category=" + category).openConnection();
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(reader, ServerResult.class);
        } finally {
            // Runs after the reader is closed, and also when the stream or Gson throws.
            connection.disconnect();
        }
    }
}
