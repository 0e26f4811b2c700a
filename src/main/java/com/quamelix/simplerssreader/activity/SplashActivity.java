/*
 * Acts as a launcher that shows no screen of its own. It injects its checker, runs the upgrade-pro
 * purchase check, starts FeedListActivity and finishes straight away, so back from the feed list
 * does not return here.
 */
package com.quamelix.simplerssreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quamelix.simplerssreader.App;
import com.quamelix.simplerssreader.util.analytics.UpgradeProEventChecker;

import javax.inject.Inject;

/**
 * Launcher: runs the upgrade-pro check, then opens the feed list and closes itself.
 */
public class SplashActivity extends Activity {

    private UpgradeProEventChecker upgradeProEventChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the checker is used, because upgradeProEventChecker stays
        // null until the setter runs.
        App.getAppComponent().inject(this);
        upgradeProEventChecker.checkProPurchased();
        startActivity(new Intent(this, FeedListActivity.class));
        finish();
    }

    @Inject
    void setUpgradeProEventChecker(UpgradeProEventChecker upgradeProEventChecker) {
        this.upgradeProEventChecker = upgradeProEventChecker;
    }
}
