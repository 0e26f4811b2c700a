/*
 * Lets the user add a feed by entering a URL, picking a folder and setting three options, then
 * passes the feed to DataStorageManager and closes the host activity. onCreate injects the
 * analytics sender and storage manager, then builds a folder adapter whose constructor starts an
 * asynchronous query on the folders URI. The result is swapped into the adapter when it arrives,
 * so the spinner starts empty. The add button checks the input, adds an https scheme when none is
 * given, validates with OkHttp's HttpUrl, and only then logs the event and stores the feed.
 * onDestroy closes the folder cursor.
 */
package com.quamelix.simplerssreader.fragment;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.provider.util.DataStorageManager;
import com.quamelix.simplerssreader.util.analytics.AnalyticsEventsSender;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import okhttp3.HttpUrl;

public class AddFeedFragment extends Fragment {

  private static final String SCHEME_HTTP = "http://";
  private static final String SCHEME_HTTPS = "https://";

  private AnalyticsEventsSender eventsSender;
  private DataStorageManager dataStorageManager;

  private SpinnerAdapter groupsAdapter;
  private EditText urlEditText;
  private Spinner groupSpinner;
  private CheckBox offlineCheckBox;
  private CheckBox fullTextsCheckBox;
  private CheckBox wiFiOnlyCheckBox;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App.getAppComponent().inject(this);
    // The adapter is created here rather than in onCreateView, so the folder query starts once per
    // fragment rather than once per view.
    groupsAdapter = new GroupsCursorAdapter(getActivity());
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_add_feed, container, false);

    groupSpinner = root.findViewById(R.id.group_spinner);
    groupSpinner.setAdapter(groupsAdapter);
    urlEditText = root.findViewById(R.id.feed_url_text_edit);
    offlineCheckBox = root.findViewById(R.id.offline_checkbox);
    fullTextsCheckBox = root.findViewById(R.id.full_text_checkbox);
    wiFiOnlyCheckBox = root.findViewById(R.id.wifi_only_checkbox);
    Button addFeedButton = root.findViewById(R.id.add_feed_button);

    //add the new Feed
    addFeedButton.setOnClickListener(v -> {
      // Empty input, or a tap before a folder is shown in the spinner, is ignored silently, with
      // no toast.
      if (!TextUtils.isEmpty(urlEditText.getText()) && groupSpinner.getSelectedView() != null) {
        // bindView stores each folder row's _id as the view tag, so the selected row's tag gives
        // the folder id.
        final long groupId = (Long) groupSpinner.getSelectedView().getTag();
        String url = urlEditText.getText().toString();
        if(!url.toLowerCase().startsWith(SCHEME_HTTP) && !url.toLowerCase().startsWith(SCHEME_HTTPS)){
            url = SCHEME_HTTPS + url;
        }
        // HttpUrl.parse returns null for text that is not a well-formed http or https URL, which
        // leads to the invalid-URL toast.
        HttpUrl rssUrl = HttpUrl.parse(url);
        if(rssUrl != null) {
          // The analytics event and the stored feed both use the string with the added scheme, not
          // the raw input.
          eventsSender.sendNewFeedAdded(url);
          dataStorageManager.addNewFeed(
                  url, groupId, offlineCheckBox.isChecked(),
                  fullTextsCheckBox.isChecked(),
                  wiFiOnlyCheckBox.isChecked());
          // Closing the host activity right after the call is the only feedback on success.
          getActivity().finish();
        }  else
          Toast.makeText(getContext(), R.string.url_invalid, Toast.LENGTH_SHORT).show();
      }
    });

    return root;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes the folder cursor the adapter holds.
    ((CursorAdapter) groupsAdapter).changeCursor(null);
  }

  @Inject
  void setDataStorageManager(DataStorageManager dataStorageManager) {
    this.dataStorageManager = dataStorageManager;
  }

  @Inject
  void setEventsSender(AnalyticsEventsSender eventsSender) {
    this.eventsSender = eventsSender;
  }

  /**
   * Fills the folder spinner from a cursor of _id and title rows. It starts with no cursor and
   * gets one when the background query completes.
   */
  private static class GroupsCursorAdapter extends CursorAdapter {

    private static final int TOKEN = 1;
    @Deprecated
    private static final String[] FOLDERS_PROJECTION = new String[]{"_id", "title"};

    private GroupsCursorAdapter(Context context) {
      // Starts with no cursor and with auto-requery on; the query below supplies the cursor later.
      super(context, null, true);
      GroupsHandler groupsHandler = new GroupsHandler(context.getContentResolver(), this);
      groupsHandler.startQuery(TOKEN, null, RssUriHelper.URI_FOLDERS, FOLDERS_PROJECTION, null,
          null, null);
    }

    /**
     * Writes the title into text1 and the folder id into the row's tag.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
      try {
        TextView titleText = view.findViewById(android.R.id.text1);
        titleText.setText(cursor.getString(cursor.getColumnIndex("title")));
        view.setTag(cursor.getLong(cursor.getColumnIndex("_id")));
      } catch (NullPointerException e){
        Log.e("quamelix", "Error: ", e);
      }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
      return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
    }

    private static class GroupsHandler extends AsyncQueryHandler {

      /**
       * Held weakly, so a pending query does not keep the adapter, and the Context it holds, alive
       * after the fragment is gone.
       */
      private final WeakReference<CursorAdapter> adapterReference;

      private GroupsHandler(ContentResolver cr, CursorAdapter adapter) {
        super(cr);
        adapterReference = new WeakReference<>(adapter);
      }

      @Override
      protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        CursorAdapter adapter = adapterReference.get();
        // If the adapter is gone, the query result is closed unused.
        if (adapter != null) {
          adapter.swapCursor(cursor);
        } else if (cursor != null) {
          cursor.close();
        }
      }
    }
  }
}
