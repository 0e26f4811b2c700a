package com.quamelix.simplerssreader.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quamelix.simplerssreader.R;

/**
 * A {@link ProgressActivity} that can hide the system bars and the toolbar, so that its page fills
 * the screen. Its layout holds the action strip R.id.fullscreen_actions_layout, shown over the page
 * in full screen.
 */
public abstract class FullScreenActivity extends ProgressActivity {
    /**
     * Non-sticky immersive mode: taps on the page reach the page; a swipe from an edge brings the
     * bars back and clears these flags.
     */
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE;
    private boolean fullScreen;

    static void onSystemUiVisibilityChanged(FullScreenActivity activity, int visibility) {
        // The bars came back in full screen (a swipe from an edge): the toolbar comes with them,
        // until the next tap on the page hides them all again (togglePopup).
        if (activity.fullScreen && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.getSupportActionBar().show();
        }
    }

    static void hideSystemBars(FullScreenActivity activity) {
        // Full screen may have been left before this ran.
        if (activity.fullScreen) {
            activity.getWindow().getDecorView().setSystemUiVisibility(FULLSCREEN_FLAGS);
        }
    }

    /**
     * Hides the toolbar at once and the system bars once the pending layout is done.
     */
    private void hideSystemUI() {
        getSupportActionBar().hide();
        getWindow().getDecorView().post(new FullScreenActivityHideUiRunnable(this));
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new FullScreenActivitySystemUiListener(this));
    }

    /**
     * Called after every toggleFullScreen, with the new state.
     */
    protected void onFullScreenStateChanged(boolean isFullscreen) {
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content, with its action strip, is set by now (the subclass's onCreate).
        new FullScreenPopup(this, findViewById(R.id.fullscreen_actions_layout));
    }

    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(0);
        getSupportActionBar().show();
    }

    public void toggleFullScreen() {
        fullScreen = !fullScreen;
        if (fullScreen) {
            hideSystemUI();
        } else {
            showSystemUI();
        }
        onFullScreenStateChanged(fullScreen);
    }

    /**
     * A tap on the page in full screen: the subclass shows or hides its action strip, and any bars
     * that a swipe brought back are hidden again.
     */
    public void togglePopup() {
        if (fullScreen) {
            hideSystemUI();
        }
    }

    /**
     * The action strip over a full screen page (favourite, share, open in browser, full text). Its
     * buttons act through their own listeners; a tap on the strip between them closes the popup.
     */
    public static class FullScreenPopup {
        private final FullScreenActivity activity;

        FullScreenPopup(FullScreenActivity activity, View actionsView) {
            this.activity = activity;
            actionsView.setOnClickListener(new FullScreenPopupClickListener(this));
        }

        static void onActionsClick(FullScreenPopup popup, View v) {
            popup.activity.togglePopup();
        }
    }
}
