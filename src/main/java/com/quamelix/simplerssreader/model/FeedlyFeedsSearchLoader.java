/*
 * Runs a feed search in the background through NetworkLoader's Feedly engine and turns the JSON
 * reply into a list of maps. Each map holds a feed address under "url" and its title under
 * "title". The NetworkLoader is set by injection from the app component during construction,
 * before the loader can start.
 */
package com.quamelix.simplerssreader.model;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.util.NetworkLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedlyFeedsSearchLoader extends AsyncTaskLoader<ArrayList<Map<String, String>>> {
  private static final String KEY_TITLE = "title";

  private static final String KEY_URL = "url";

  private NetworkLoader networkLoader;

  private final String query;

  public FeedlyFeedsSearchLoader(Context context, String query) {
    super(context);
    App.getAppComponent().inject(this);
    this.query = query;
  }

  /**
   * A null reply gives an empty list. A JSONException, including a missing "feedId" or "title" in
   * one item, stops parsing and returns the items collected before it.
   */
  @Override
  public ArrayList<Map<String, String>> loadInBackground() {
    ArrayList<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
    String result =
        networkLoader.executeSearchFeedsRequest(NetworkLoader.SearchEngine.FEEDLY, query);

    if (result != null) {
      try {
        JSONObject json = new JSONObject(result);
        JSONArray items = json.getJSONArray("results");

        for (int i = 0; i < items.length(); i++) {
          JSONObject item = items.getJSONObject(i);

          String id = item.getString("feedId");
          String label = item.getString("title");

          // Strips a leading "feed/" from each id, so "feed/abc" becomes "abc"; empty ids and ids
          // without the prefix are kept as they are.
          if (!TextUtils.isEmpty(id) && id.startsWith("feed/")) {
            id = id.substring("feed/".length());
          }

          Map<String, String> map = new HashMap<String, String>();
          map.put(KEY_URL, id);
          map.put(KEY_TITLE, label);

          resultList.add(map);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return resultList;
  }

  /**
   * Starts a new search every time the loader is started.
   */
  @Override
  protected void onStartLoading() {
    super.onStartLoading();
    forceLoad();
  }

  @Inject
  void setNetworkLoader(NetworkLoader networkLoader) {
    this.networkLoader = networkLoader;
  }
}
