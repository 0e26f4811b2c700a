/*
 * Robolectric checks of app start-up. The first test shows that the content provider, which is
 * created before the Application's onCreate, already has its injected collaborators and answers
 * both queries and the clear call. The second shows that an uncaught exception on another thread
 * relaunches the splash screen in a cleared task.
 */
package com.quamelix.simplerssreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

import com.quamelix.simplerssreader.activity.FeedListActivity;
import com.quamelix.simplerssreader.activity.SplashActivity;
import com.quamelix.simplerssreader.provider.RssContentProvider;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void providerCreatedBeforeAppOnCreateIsInjectedAndAnswers() {
        assertNotNull(App.getAppComponent());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Cursor folders = resolver.query(RssUriHelper.URI_FOLDERS, RssContract.PROJECTION_ID, null, null, null);
        assertEquals(1, folders.getCount()); // the root group made with the database
        folders.close();

        // Clearing goes through the CacheManager the provider got in its onCreate.
        resolver.call(RssUriHelper.URI_FEEDS, RssContentProvider.CLEAR_METHOD, null, null);
        // The news query after the clear call must return no rows, which also shows the clear path
        // ran through the provider without throwing.
        Cursor news = resolver.query(RssUriHelper.URI_NEWS, RssContract.PROJECTION_ID, null, null, null);
        assertEquals(0, news.getCount());
        news.close();
    }

    @Test
    public void crashWhileAnActivityIsShownRelaunchesTheApp() throws InterruptedException {
        // Starts the feed list so that an activity is on screen when the crash happens. The empty
        // loop after this drains every activity start queued during setup, so the next recorded
        // start can only come from the crash handling.
        Robolectric.buildActivity(FeedListActivity.class).setup();
        App app = (App) RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        thread.start();
        // join returns only after the thread's uncaught exception has been dispatched on that
        // thread, so the relaunch intent is already recorded when it is read.
        thread.join();

        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the relaunch replaces the crashed task's stack
        // instead of stacking on it.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
