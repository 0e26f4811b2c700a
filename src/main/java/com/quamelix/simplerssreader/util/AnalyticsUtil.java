/*
 * Sends Google Analytics events for feed imports, newly added feeds, feed searches and the PRO
 * upgrade flow. Every public method fetches the tracker from App and does nothing when it is null.
 * Otherwise it sends a map that buildEvent makes from a fixed category and action plus an optional
 * label.
 */
package com.quamelix.simplerssreader.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quamelix.simplerssreader.App;

import java.util.Map;

public class AnalyticsUtil {

	private static final String CATEGORY_FEED = "Feed";
	private static final String CATEGORY_SEARCH = "Search";
	private static final String CATEGORY_APP = "App";

	private static final String ACTION_IMPORT = "Import";
	private static final String ACTION_ADD = "New";
	private static final String ACTION_CLICK = "Click";
	private static final String ACTION_UPGRADE_PRO = "Upgrade to PRO";
	private static final String ACTION_PURCHASED_PRO = "Purchased PRO";

	private AnalyticsUtil() {
	}

	/**
	 * The label is set only when non-null, so sendUpgradeProClicked sends an event with just a
	 * category and an action.
	 */
	private static Map<String, String> buildEvent(@NonNull String category,
	                                              @NonNull String action, @Nullable String label) {
		final HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		builder.setCategory(category).setAction(action);
		if (label != null) {
			builder.setLabel(label);
		}
		return builder.build();
	}

	/**
	 * The feed URL becomes the label, under category Feed and action Import.
	 */
	public static void sendFeedAddedFromOPML(String feedUrl) {
		final Tracker tracker = App.getAppTracker();
		if (tracker != null) {
			tracker.send(buildEvent(CATEGORY_FEED, ACTION_IMPORT, feedUrl));
		}
	}

	public static void sendNewFeedAdded(String feedUrl) {
		final Tracker tracker = App.getAppTracker();
		if (tracker != null) {
			tracker.send(buildEvent(CATEGORY_FEED, ACTION_ADD, feedUrl));
		}
	}

	public static void sendSearchFeeds(String query) {
		final Tracker tracker = App.getAppTracker();
		if (tracker != null) {
			tracker.send(buildEvent(CATEGORY_SEARCH, ACTION_CLICK, query));
		}
	}

	public static void sendUpgradeProClicked() {
		final Tracker tracker = App.getAppTracker();
		if (tracker != null) {
			tracker.send(buildEvent(CATEGORY_APP, ACTION_UPGRADE_PRO, null));
		}
	}

	/**
	 * The label is the boolean as text, "true" or "false", under category App and action Purchased
	 * PRO.
	 */
	public static void sendProPurchased(boolean purchased) {
		final Tracker tracker = App.getAppTracker();
		if (tracker != null) {
			tracker.send(buildEvent(CATEGORY_APP, ACTION_PURCHASED_PRO, String.valueOf(purchased)));
		}
	}
}
