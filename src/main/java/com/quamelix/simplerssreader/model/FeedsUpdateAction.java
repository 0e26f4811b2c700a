/*
 * Updates one feed, the feeds of one folder, or every feed, then reports the outcome and schedules
 * follow-up work. execute checks the network first, then builds a FeedUpdateParams snapshot for
 * each matching feed row, closing the cursor before any download. update then routes each
 * snapshot: resolved feeds go through updateFeed, and unresolved ones are tried directly as feeds
 * by firstUpdate or, failing that, searched for on the site by resolveURL. newEntriesCounter sums
 * the news rows inserted during the run and is read when the notification is built. After the
 * result is published, offline article extraction or image fetching may start, and each return
 * path of execute ends in scheduleRepeatingTasks.
 */
package com.quamelix.simplerssreader.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.model.domain.Entry;
import com.quamelix.simplerssreader.model.domain.EntryToContentValuesAdapter;
import com.quamelix.simplerssreader.model.domain.Feed;
import com.quamelix.simplerssreader.model.domain.FeedParser;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;
import com.quamelix.simplerssreader.service.RepeatingAlarmReceiver;
import com.quamelix.simplerssreader.service.ScheduleManager;
import com.quamelix.simplerssreader.service.ScheduledAlarmReceiver;
import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.ClearOldTask;
import com.quamelix.simplerssreader.util.NetworkUtil;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;
import com.quamelix.simplerssreader.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;

/**
 * Responsible for updating feeds
 */
public class FeedsUpdateAction implements LongRunningAction {
    /**
     * Broadcast action sent by publishResults, carrying UPDATE_RESULT_OK or
     * UPDATE_RESULT_NO_NETWORK in the RESULT extra.
     */
    public static final String ACTION_UPDATE_RESPONSE = "com.quamelix.simplerssreader.service.UPDATE_RESPONSE";
    public static final String RESULT = "result";
    public static final int UPDATE_RESULT_OK = 0;
    public static final int UPDATE_RESULT_NO_NETWORK = 1;

    private static final String ERROR_NO_FEEDS = "No RSS feeds found";
    private static final String ERROR_NULL_DOCUMENT = "No XML document";
    /**
     * Class name of the component that started the run; scheduleRepeatingTasks compares it with
     * the two alarm receiver class names.
     */
    private final String startedBy;
    private final boolean updateAll;
    /**
     * Id of a single feed, or of a folder when isGroup is set. It is ignored when updateAll is
     * true; with updateAll false, a value of zero or less makes execute stop early.
     */
    private final long feedId;
    private final boolean isGroup;
    /**
     * Total of news rows inserted by firstUpdate and updateFeed, used for the notification text.
     */
    private int newEntriesCounter;

    private Context context;
    private PrefsUtility prefsUtility;
    private AppUtil appUtil;
    private RssFeedsResolver feedsResolver;
    private XmlLoader xmlLoader;
    private FaviconDownloader faviconDownloader;
    private FetchImagesScheduler fetchImagesScheduler;
    private NetworkUtil networkUtil;
    private NotificationUtil notificationUtil;
    private ScheduleManager scheduleManager;

    /**
     * Dependencies are injected as the last step of construction, so the action can be executed as
     * soon as it is created.
     */
    public FeedsUpdateAction(String startedBy, long feedId, boolean updateAll, boolean isGroup) {
        this.startedBy = startedBy;
        this.feedId = feedId;
        this.updateAll = updateAll;
        this.isGroup = isGroup;
        App.getAppComponent().inject(this);
    }

    /**
     * Without any connection the run is refused, and the no-network result is broadcast only when
     * an activity is in the foreground. With a connection, the run goes ahead if the app is in the
     * foreground, if the Wi-Fi-only preference is off, or if the device is on Wi-Fi. So a
     * background run on mobile data with the preference on is refused without any broadcast.
     */
    private boolean canUpdateStart() {
        if (!networkUtil.hasConnection()) {
            if (appUtil.isActivityOnForeground()) publishResults(UPDATE_RESULT_NO_NETWORK);
            return false;
        }
        return appUtil.isActivityOnForeground() || !prefsUtility.isUpdateWiFiOnly() || networkUtil.isConnectedToWiFi();
    }

    /**
     * Picks the feeds whose full articles should be fetched. When updating everything, it takes
     * all offline feeds. For a single feed, it takes that feed only if both its offline flag and
     * view mode are 1. For a folder, it takes the offline feeds inside it. An empty pick schedules
     * only a FetchImagesAction; otherwise ArticlesExtractAction is executed for the picked ids
     * with FETCH_UNREAD.
     */
    private void extractArticles() {
        List<Long> articlesToExtractList = new ArrayList<>();
        // if update all feeds - start fetching articles for all offline feeds
        if (updateAll) {
            Cursor c = context.getContentResolver().query(RssUriHelper.URI_FEEDS,
                    RssContract.PROJECTION_ID,
                    RssContract.Feeds.SELECTION_OFFLINE_FEEDS,
                    null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    long id = c.getLong(c.getColumnIndex("_id"));
                    articlesToExtractList.add(id);
                }
                c.close();
            }
        } else {
            Cursor c;
            // single feed
            if (!isGroup) {
                c = context.getContentResolver().query(RssUriHelper.getFeedUri(feedId),
                        RssContract.Feeds.PROJECTION_OFFLINE_FEEDS, null, null, null);

                if (c != null && c.moveToFirst()) {
                    int isOffline = c.getInt(c.getColumnIndex("offline_flag"));
                    int viewMode = c.getInt(c.getColumnIndex("view_mode"));
                    //fetch articles only for offline feeds shown in full mode
                    if (isOffline == 1 && viewMode == 1) {
                        articlesToExtractList.add(feedId);
                    }
                }
            } else {
                c = context.getContentResolver().query(RssUriHelper.getFeedsInFolderUri(feedId),
                        RssContract.Feeds.PROJECTION_OFFLINE_FEEDS,
                        RssContract.Feeds.SELECTION_OFFLINE_FEEDS,
                        null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        long id = c.getLong(c.getColumnIndex("_id"));
                        articlesToExtractList.add(id);
                    }
                }

            }
            // Closes the cursor from either the single-feed or the folder branch, including when
            // the single-feed query found no row.
            if (c != null) c.close();
        }
        if (articlesToExtractList.isEmpty()) {
            fetchImagesScheduler.startNewTask(new FetchImagesAction(context.getContentResolver()));
        } else {
            new ArticlesExtractAction(articlesToExtractList, ArticlesExtractAction.FETCH_UNREAD).execute();
        }
    }

    /**
     * First update for feed. Only downloads XML from feed.
     *
     * @param params   feed params
     * @param document new document
     */
    private void firstUpdate(FeedUpdateParams params, Document document) {
        // The document is parsed once: title, description and build date go into the feed row, and
        // the entries become news rows.
        Feed feed = new FeedParser().parseFeed(document);

        Uri feedUri = params.getFeedUri();

        // The feed's row keeps its id; a new row is inserted only when none is left (as after
        // resolveURL has deleted the site page's row). The favicon and entries use the row's id.
        ContentResolver contentResolver = context.getContentResolver();
        //save feed in db
        ContentValues feedValues = new ContentValues();
        feedValues.put("url", params.getUrl());
        feedValues.put("title", feed.getTitle());

        if (feed.getDescription() != null)
            feedValues.put("description", feed.getDescription());

        // Marking the row resolved sends it to updateFeed on later runs instead of the resolving
        // path.
        feedValues.put("resolved_flag", 1);
        feedValues.put("offline_flag", Utility.intFromBoolean(params.isOffline()));
        feedValues.put("view_mode", Utility.intFromBoolean(params.isFullShown()));
        feedValues.put("wifi_only_flag", Utility.intFromBoolean(params.isWiFiOnly()));
        feedValues.put("parent_id", params.getGroupId());
        feedValues.put("is_folder", 0);
        if (feed.getLastBuildDate() != null)
            feedValues.put("last_build_date", feed.getLastBuildDate().getTime());

        feedValues.put("last_update_date", System.currentTimeMillis());
        feedValues.put("resolved_flag", 1);

        Uri uri = feedUri;
        if (contentResolver.update(feedUri, feedValues, null, null) == 0)
            uri = contentResolver.insert(RssUriHelper.URI_FEEDS, feedValues);

        // If the row's URI has no numeric last segment, no favicon or entries are saved.
        if (uri != null && StringUtils.isNumeric(uri.getLastPathSegment())) {
            // This id comes from either the updated row or the newly inserted one, and it owns the
            // favicon and every news row saved below.
            long insertedFeedId = Long.valueOf(uri.getLastPathSegment());
            faviconDownloader.loadAndSaveFavicon(insertedFeedId, params.getUrl());

            List<Entry> entries = feed.getEntries();

            // A feed with no entries gets no newest_entry_date, and nothing is added to the run
            // total.
            if (entries.isEmpty()) return;

            long latestEntryTime = 0; //in milliseconds

            EntryToContentValuesAdapter adapter = new EntryToContentValuesAdapter();

            List<ContentValues> newsItemsDataList = new ArrayList<ContentValues>(entries.size());

            //loop over news entries
            for (Entry entry : entries) {
                ContentValues data = prepareNewsItemData(insertedFeedId, entry, adapter);
                newsItemsDataList.add(data);
            }

            ContentValues[] arrValues = new ContentValues[newsItemsDataList.size()];
            newsItemsDataList.toArray(arrValues);

            // Only the count that bulkInsert reports is added to newEntriesCounter.
            int insertedRows = contentResolver.bulkInsert(RssUriHelper.URI_NEWS, arrValues);

            if (insertedRows > 0) {
                // newest_entry_date comes from the last entry in the parser's order, or from the
                // current time if that entry has no publication date. updateFeed later compares
                // new entries against this value.
                Date pubDate = entries.get(entries.size() - 1).getPubDate();
                if (pubDate == null) pubDate = new Date();
                latestEntryTime = pubDate.getTime();
                ContentValues values = new ContentValues();
                values.put("newest_entry_date", latestEntryTime);

                contentResolver.update(uri, values, null, null);

            }
            newEntriesCounter += insertedRows;
        }
    }

    /**
     * Returns the feed row's newest_entry_date, or -1 when the query gives no cursor or no row.
     * The cursor is closed on both paths.
     */
    private long getNewestEntryDate(Uri feedUri) {
        long date = -1;
        Cursor c = context.getContentResolver().query(feedUri,
                RssContract.Feeds.PROJECTION_NEWEST_ENTRY, null, null, null);
        if (c != null && c.moveToFirst()) {
            date = c.getLong(c.getColumnIndex("newest_entry_date"));
            c.close();
        } else if (c != null) {
            c.close();
        }
        return date;
    }

    /**
     * Starts from the adapter's values for the entry, then adds the owning feed id and zero for
     * the read, images-cached and important flags, so every new row starts unread.
     */
    @Deprecated
    private ContentValues prepareNewsItemData(long feedId, Entry entry, EntryToContentValuesAdapter adapter) {
        ContentValues data = adapter.toContentValues(entry);
        data.put("feed_id", feedId);
        data.put("read_flag", 0);
        data.put("images_cached", 0);
        data.put("important_flag", 0);

        return data;
    }

    /**
     * The broadcast goes out for every result. Only UPDATE_RESULT_OK goes on to store the last
     * update time, refresh widgets and possibly show a notification.
     */
    private void publishResults(int result) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_RESPONSE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(RESULT, result);
        context.sendBroadcast(intent);

        if (result != UPDATE_RESULT_OK)
            return;

        prefsUtility.setLastUpdateDate(System.currentTimeMillis());

        appUtil.updateWidgets();
        //publish notification if user allows it and isn't in the app
        if (prefsUtility.isNotificationsEnabled() && !appUtil.isActivityOnForeground())
            showNotification();
    }

    /**
     * Start searching feed on site
     *
     * @param params selected feed params
     */
    private void resolveURL(FeedUpdateParams params) {
        // The site address is searched for candidate feed addresses, and each candidate becomes
        // its own feed row.
        List<String> urlList = feedsResolver.searchFeeds(params.getUrl());
        Uri feedUri = params.getFeedUri();
        if (!urlList.isEmpty()) {
            // The site's row is deleted only when at least one candidate was found; the candidate
            // rows take its place.
            context.getContentResolver().delete(feedUri, null, null);
            //save feed in db
            for (String rss : urlList) {
                //load rss feed
                Document doc = xmlLoader.loadXML(rss);
                if (doc != null) {
                    // The shared params object is pointed at this candidate, so firstUpdate stores
                    // the candidate's address with the original group and flags.
                    params.setUrl(rss);
                    firstUpdate(params, doc);
                } else {
                    // A candidate that fails to load is still saved: a resolved row titled with
                    // its own address, carrying the loader's last error, or ERROR_NULL_DOCUMENT
                    // when that error is empty.
                    ContentValues values = new ContentValues();
                    values.put("title", rss);
                    values.put("url", rss);
                    values.put("resolved_flag", 1);
                    values.put("is_folder", 0);
                    values.put("parent_id", params.getGroupId());

                    String err = xmlLoader.getLastError();
                    if (TextUtils.isEmpty(xmlLoader.getLastError()))
                        err = ERROR_NULL_DOCUMENT;

                    values.put("error", err);

                    Uri uri = context.getContentResolver().insert(RssUriHelper.URI_FEEDS, values);
                    if (uri != null && TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
                        long insertedFeedId = Long.valueOf(uri.getLastPathSegment());
                        faviconDownloader.loadAndSaveFavicon(insertedFeedId, rss);
                    } else {
                        // If the insert gives no numeric id, the remaining candidates are not
                        // processed.
                        return;
                    }
                }
            }
        } else {
            //if failed to search any feed put error and don't try to resolve this feed anymore
            ContentValues values = new ContentValues();
            // The original row keeps its id and records ERROR_NO_FEEDS, with the current time as
            // its last update date. Its favicon is still fetched from the site address.
            values.put("error", ERROR_NO_FEEDS);
            values.put("last_update_date", Calendar.getInstance().getTimeInMillis());
            context.getContentResolver().update(feedUri, values, null, null);

            faviconDownloader.loadAndSaveFavicon(params.getFeedId(), params.getUrl());
        }
    }

    private void scheduleRepeatingTasks() {
        // Only runs started by one of the two alarm receivers reschedule, each only while its own
        // preference is on; any other starter schedules nothing.
        if (RepeatingAlarmReceiver.class.getName().equals(startedBy)) {
            if (prefsUtility.isAutoupdateEnabled()) scheduleManager.createRepeatingTask();
        } else if (ScheduledAlarmReceiver.class.getName().equals(startedBy)) {
            if (prefsUtility.isAlarmEnabled())
                scheduleManager.createAlarmTask();
        }
    }

    /**
     * Shows update result in notification bar
     */
    private void showNotification() {
        // Counts unread news across all feeds from column 0 of the count query. The notification
        // pairs that count with newEntriesCounter and is skipped when nothing is unread.
        Cursor c = context.getContentResolver().query(RssUriHelper.URI_NEWS,
                RssContract.PROJECTION_COUNT,
                RssContract.News.SELECTION_UNREAD, null, null);
        int countUnreaded = 0;
        if (c != null) {
            c.moveToFirst();
            countUnreaded = c.getInt(0);
            c.close();
        }

        if (countUnreaded != 0)
            notificationUtil.showNewEntriesNotification(newEntriesCounter, countUnreaded);
    }

    private void update(List<FeedUpdateParams> feedUpdateParamsList) {
        for (FeedUpdateParams params : feedUpdateParamsList) {
            // Wi-Fi-only feeds are skipped when the device is not on Wi-Fi, even though
            // canUpdateStart allowed the run.
            if (params.isWiFiOnly() && !networkUtil.isConnectedToWiFi()) {
                continue;
            }
            if (!params.isResolved()) {
                // An unresolved feed's address is first tried as a feed itself. Only when no
                // document loads is it searched as a site by resolveURL.
                Document document = xmlLoader.loadXML(params.getUrl());
                if (document != null) {
                    firstUpdate(params, document);
                    continue;
                }
                resolveURL(params);
            } else {
                updateFeed(params);
            }
        }
    }

    /**
     * Updates selected feed
     *
     * @param params selected feed
     */
    private void updateFeed(FeedUpdateParams params) {
        //load xml document
        Document doc = xmlLoader.loadXML(params.getUrl());
        // A failed download leaves the row untouched, including its last update date.
        if (doc == null) return;

        //parse doc
        List<Entry> newsEntryList = new FeedParser().parseFeed(doc).getEntries();

        Uri feedUri = params.getFeedUri();

        long newestEntryDate = getNewestEntryDate(feedUri);

        // A missing feed row gives -1 and stops the update before anything is written.
        if (newestEntryDate == -1) return;

        ContentValues values = new ContentValues();
        // The last update time is written once the feed has loaded and its row exists, even if no
        // entry turns out to be new.
        values.put("last_update_date", Calendar.getInstance().getTimeInMillis());
        context.getContentResolver().update(feedUri, values, null, null);

        if (newsEntryList.isEmpty()) return;

        List<ContentValues> newsItemsDataList = new ArrayList<ContentValues>();

        Iterator<Entry> it = newsEntryList.iterator();

        // for check if this news already exists in db
        StringBuilder selectionBuilder = new StringBuilder("feed_id");
        // Builds the selection "feed_id=? AND url=?", which is matched against each entry's link
        // to find news already stored.
        selectionBuilder.append("=? AND ").append("url").append("=?");

        EntryToContentValuesAdapter adapter = new EntryToContentValuesAdapter();

        //iterate over all new entries
        while (it.hasNext()) {
            Entry entry = it.next();

            String entryLink = entry.getLink();

            // Entries with an empty link skip both the duplicate check and the date check, and are
            // always added to the insert batch.
            if (!TextUtils.isEmpty(entryLink)) {
                // if we already have this news - skip it
                String[] selectionArgs = {String.valueOf(params.getFeedId()), entryLink};
                Cursor c = context.getContentResolver().query(RssUriHelper.URI_NEWS,
                        RssContract.PROJECTION_ID,
                        selectionBuilder.toString(),
                        selectionArgs,
                        null);

                //already in db - skip it
                if (c != null) {
                    if (c.getCount() > 0) {
                        c.close();
                        // Skipped entries are removed from newsEntryList because the newest date
                        // is later read from the last entry that remains.
                        it.remove();
                        continue;
                    } else
                        c.close();
                }

                // skip entries published not later than the stored newest entry date
                Date pubDate = entry.getPubDate();
                // A stored newest date of 0 turns the date check off, and an entry without a
                // publication date passes it. With a stored date of 1000 ms, an entry dated 1000
                // is dropped and one dated 1001 is kept.
                if (newestEntryDate != 0) {
                    if (pubDate != null) {
                        if (pubDate.getTime() <= newestEntryDate) {
                            it.remove();
                            continue;
                        }
                    }
                }

            }

            ContentValues data = prepareNewsItemData(params.getFeedId(), entry, adapter);
            newsItemsDataList.add(data);
        }

        //insert all new entries in database
        ContentValues[] arrValues = new ContentValues[newsItemsDataList.size()];
        newsItemsDataList.toArray(arrValues);

        // When every entry was skipped, the array is empty and bulkInsert is still called.
        int insertedRows = context.getContentResolver().bulkInsert(RssUriHelper.URI_NEWS, arrValues);

        if (insertedRows > 0) {
            // Reads the last entry still in newsEntryList, which may be a kept entry with an empty
            // link. A missing date becomes the current time.
            Date pubDate = newsEntryList.get(newsEntryList.size() - 1).getPubDate();
            if (pubDate == null) pubDate = new Date();
            long latestEntryTime = pubDate.getTime();
            // values is cleared before reuse so only newest_entry_date is written.
            values.clear();
            values.put("newest_entry_date", latestEntryTime);

            context.getContentResolver().update(feedUri, values, null, null);
        }

        newEntriesCounter += insertedRows;
    }

    @Override
    public void execute() {
        // Widgets are refreshed before any network check, so they update even when the run stops
        // early.
        appUtil.updateWidgets();

        // clear old news only when the activity isn't on foreground
        if (!appUtil.isActivityOnForeground()) new ClearOldTask().run();

        //check allowed network connection
        if (!canUpdateStart()) {
            scheduleRepeatingTasks();
            return;
        }
        //nothing to update
        if (!updateAll && feedId <= 0) {
            scheduleRepeatingTasks();
            return;
        }
        //prepare db cursor for wanted feed or group of feeds
        Cursor c;
        Uri uri;
        if (updateAll) {
            uri = RssUriHelper.URI_FEEDS;
        } else if (isGroup) {
            uri = RssUriHelper.getFeedsInFolderUri(feedId);
        } else {
            uri = RssUriHelper.getFeedUri(feedId);
        }
        // Reads every matching feed row into snapshots and closes the cursor before any network
        // work starts.
        c = context.getContentResolver().query(uri,
                RssContract.Feeds.PROJECTION_FEED_INFO, null, null, null);

        List<FeedUpdateParams> feedUpdateParamsList = new ArrayList<FeedUpdateParams>();
        // loop over feeds and store them in params class
        if (c != null) {
            while (c.moveToNext()) {
                FeedUpdateParams feedUpdateParams = new FeedUpdateParams(c);
                feedUpdateParamsList.add(feedUpdateParams);
            }
            c.close();
        }

        //start updating
        update(feedUpdateParamsList);
        // update finished

        publishResults(UPDATE_RESULT_OK);

        // Because && binds tighter than ||, extraction runs whenever offline mode is fully
        // enabled, or when it is set to Wi-Fi only and the device is on Wi-Fi.
        String offlineState = prefsUtility.getOfflineState();
        if (offlineState.equals(PrefsUtility.Keys.OFFLINE_ENABLE)
                || offlineState.equals(PrefsUtility.Keys.OFFLINE_WIFI_ONLY) && networkUtil.isConnectedToWiFi())
            extractArticles();

        // Rescheduling comes last, after results and extraction, on this successful path.
        scheduleRepeatingTasks();
    }

    /**
     * These setters are called by injection from the constructor; each field is null until then.
     */
    @Inject void setAppUtil(AppUtil appUtil) {
        this.appUtil = appUtil;
    }

    @Inject void setContext(Context context) {
        this.context = context;
    }

    @Inject void setFaviconDownloader(FaviconDownloader faviconDownloader) {
        this.faviconDownloader = faviconDownloader;
    }

    @Inject void setFeedsResolver(RssFeedsResolver feedsResolver) {
        this.feedsResolver = feedsResolver;
    }

    @Inject public void setFetchImagesScheduler(FetchImagesScheduler fetchImagesScheduler) {
        this.fetchImagesScheduler = fetchImagesScheduler;
    }

    @Inject void setNetworkUtil(NetworkUtil networkUtil) {
        this.networkUtil = networkUtil;
    }

    @Inject void setNotificationUtil(NotificationUtil notificationUtil) {
        this.notificationUtil = notificationUtil;
    }

    @Inject void setPrefsUtility(PrefsUtility prefsUtility) {
        this.prefsUtility = prefsUtility;
    }

    @Inject void setScheduleManager(ScheduleManager scheduleManager) {
        this.scheduleManager = scheduleManager;
    }

    @Inject void setXmlLoader(XmlLoader xmlLoader) {
        this.xmlLoader = xmlLoader;
    }
}
