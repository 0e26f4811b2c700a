/*
 * Wraps each subclass's content in the activity_progress layout so every screen gets a shared
 * progress bar. Each setContentView variant calls initialize, which sets the wrapper layout
 * through super, stores the progress bar and returns the activity_frame container that the
 * caller's content is added to. It also picks the theme from preferences and reports whether
 * UpdateService is running.
 */
package com.quamelix.simplerssreader.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.service.UpdateService;

/**
 * Helper class that wraps the activity content into a layout
 * with a progressbar
 */
public abstract class ProgressActivity extends TrackedActivity {
    private ProgressBar progressBar;

    /**
     * Calls super.setContentView to avoid re-entering this class's overrides; until some
     * setContentView runs, progressBar stays null and setProgressBarVisible would fail.
     */
    private ViewGroup initialize() {
        super.setContentView(R.layout.activity_progress);
        progressBar = findViewById(R.id.activity_bar);
        return findViewById(R.id.activity_frame);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    protected void initTheme() {
        setTheme(prefsUtility.isDarkThemeEnabled() ? R.style.AppDarkTheme : R.style.AppBaseTheme);
    }

    public boolean isRefreshing() {
        return appUtil.isServiceRunning(UpdateService.class);
    }

    @Override
    public void setContentView(int id) {
        // Inflating with attachToRoot true adds the layout directly into the returned frame.
        getLayoutInflater().inflate(id, initialize(), true);
    }

    @Override
    public void setContentView(View view) {
        initialize().addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initialize().addView(view, params);
    }

    /**
     * Show or hide progressbar
     *
     * @param visible true if visible
     */
    public void setProgressBarVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
