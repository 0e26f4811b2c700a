package com.quamelix.simplerssreader.util.analytics;

import com.quamelix.simplerssreader.util.AppUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import javax.inject.Inject;

/**
 * Reports a pro purchase once: after the user clicked "upgrade to pro" and the pro package is now
 * installed.
 */
public class UpgradeProEventChecker {
    private final AppUtil appUtil;
    private final PrefsUtility prefsUtility;
    private final AnalyticsEventsSender eventsSender;

    @Inject
    public UpgradeProEventChecker(AppUtil appUtil, PrefsUtility prefsUtility, AnalyticsEventsSender eventsSender) {
        this.appUtil = appUtil;
        this.prefsUtility = prefsUtility;
        this.eventsSender = eventsSender;
    }

    public void checkProPurchased() {
        if (prefsUtility.hasUpgradeProClicked() && appUtil.isProEnabled()) {
            eventsSender.sendProPurchased(true);
            prefsUtility.setUpgradeProClicked(false);
        }
    }
}
