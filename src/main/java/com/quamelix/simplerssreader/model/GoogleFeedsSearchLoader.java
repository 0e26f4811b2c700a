/*
 * Runs a feed search on a background thread and turns the JSON reply into a list of maps, each
 * holding a title and a url. loadInBackground asks NetworkLoader for the raw text and reads the
 * entries array under responseData. It keeps each entry that has a non-empty url, with its title
 * passed through HtmlUtility.fromHtml and flattened with toString. onStartLoading forces a fresh
 * load on every start.
 */
package com.quamelix.simplerssreader.model;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.util.HtmlUtility;
import com.quamelix.simplerssreader.util.NetworkLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         Loader that searches feeds with the Google search request and parses the JSON result
 */
public class GoogleFeedsSearchLoader extends AsyncTaskLoader<ArrayList<Map<String, String>>> {

    /**
     * These keys are used both to read the JSON fields and as the keys of each result map, so
     * callers look up the same names.
     */
    private final static String KEY_TITLE = "title";
    private final static String KEY_URL = "url";

    private final String query;

    private HtmlUtility htmlUtility;
    private NetworkLoader networkLoader;

    public GoogleFeedsSearchLoader(Context context, String query) {
        super(context);
        App.getAppComponent().inject(this);
        this.query = query;
    }

    @Override
    public ArrayList<Map<String, String>> loadInBackground() {
        ArrayList<Map<String, String>> feeds = new ArrayList<>();
        String content = networkLoader.executeSearchFeedsRequest(NetworkLoader.SearchEngine.GOOGLE, query);
        // A null reply yields an empty list, not null.
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);
                JSONObject entry = json.getJSONObject("responseData");
                JSONArray feedsJson = entry.getJSONArray("entries");
                for (int i = 0; i < feedsJson.length(); i++) {
                    JSONObject feedJson = (JSONObject) feedsJson.get(i);
                    String feedUrl = feedJson.getString(KEY_URL);
                    if (!TextUtils.isEmpty(feedUrl)) {
                        Map<String, String> feed = new HashMap<>();
                        String feedTitle = feedJson.getString(KEY_TITLE);
                        feed.put(KEY_URL, feedUrl);
                        feed.put(KEY_TITLE, htmlUtility.fromHtml(feedTitle).toString());
                        feeds.add(feed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return feeds;
    }

    @Override
    protected void onStartLoading() {
        // No result is cached, so every start runs the search request again.
        super.onStartLoading();
        forceLoad();
    }

    @Inject
    void setHtmlUtility(HtmlUtility htmlUtility) {
        this.htmlUtility = htmlUtility;
    }

    @Inject
    void setNetworkLoader(NetworkLoader networkLoader) {
        this.networkLoader = networkLoader;
    }
}
