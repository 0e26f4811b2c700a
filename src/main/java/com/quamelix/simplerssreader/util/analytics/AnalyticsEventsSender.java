/*
 * Turns app actions into Google Analytics events. Each public method pairs a fixed category with a
 * fixed action and passes an optional label. The private send builds the hit and hands it to the
 * injected Tracker. Events fall into the Feed, Search and App categories.
 */
package com.quamelix.simplerssreader.util.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import javax.inject.Inject;

/**
 * Sends the app's Google Analytics events through the injected Tracker.
 */
public class AnalyticsEventsSender {
    /**
     * These strings are sent as they are, so changing one sends later events under a different
     * name in reports.
     */
    private static final String CATEGORY_FEED = "Feed";
    private static final String CATEGORY_SEARCH = "Search";
    private static final String CATEGORY_APP = "App";

    private static final String ACTION_IMPORT = "Import";
    private static final String ACTION_ADD = "New";
    private static final String ACTION_CLICK = "Click";
    private static final String ACTION_UPGRADE_PRO = "Upgrade to PRO";
    private static final String ACTION_PURCHASED_PRO = "Purchased PRO";

    /**
     * Every event goes through this tracker, which carries the analytics property's configuration.
     */
    private final Tracker tracker;

    @Inject
    public AnalyticsEventsSender(Tracker tracker) {
        this.tracker = tracker;
    }

    private void send(@NonNull String category, @NonNull String action, @Nullable String label) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);
        // A null label is left unset, so label-less events carry no label at all rather than the
        // text "null".
        if (label != null) {
            builder.setLabel(label);
        }
        tracker.send(builder.build());
    }

    /**
     * Uses the same category as sendNewFeedAdded; only the action tells an OPML import apart from
     * a manual add.
     */
    public void sendFeedAddedFromOPML(String feedUrl) {
        send(CATEGORY_FEED, ACTION_IMPORT, feedUrl);
    }

    public void sendNewFeedAdded(String feedUrl) {
        send(CATEGORY_FEED, ACTION_ADD, feedUrl);
    }

    /**
     * The raw query text becomes the label.
     */
    public void sendSearchFeeds(String query) {
        send(CATEGORY_SEARCH, ACTION_CLICK, query);
    }

    public void sendUpgradeProClicked() {
        send(CATEGORY_APP, ACTION_UPGRADE_PRO, null);
    }

    /**
     * String.valueOf gives the label "true" or "false".
     */
    public void sendProPurchased(boolean purchased) {
        send(CATEGORY_APP, ACTION_PURCHASED_PRO, String.valueOf(purchased));
    }
}
