/*
 * Checks that the stop action of the image-loading progress notification cancels the running image
 * fetch and keeps a queued one from starting. Two LongFetch tasks go into one
 * FetchImagesScheduler, and the first one blocks until it is cancelled. NotificationUtil builds
 * the notification, and the saved intent of its first action is used to create
 * FetchContentService. The test's scheduler is injected before the start command is delivered.
 */
package com.quamelix.simplerssreader.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.preference.PreferenceManager;

import com.quamelix.simplerssreader.model.FetchImagesAction;
import com.quamelix.simplerssreader.model.FetchImagesScheduler;
import com.quamelix.simplerssreader.util.NotificationUtil;
import com.quamelix.simplerssreader.util.PrefsUtility;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FetchContentServiceTest {

    /** An image fetch that runs until it is cancelled. */
    private static class LongFetch extends FetchImagesAction {
        /**
         * started opens when run begins; cancelled opens when cancel is called, which also
         * releases the waiting run.
         */
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch cancelled = new CountDownLatch(1);

        LongFetch(Application app) {
            super(app.getContentResolver());
        }

        @Override
        public void run() {
            started.countDown();
            try {
                // The wait is bounded, so a task that is never cancelled still ends after ten
                // seconds instead of holding its thread.
                cancelled.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void cancel() {
            cancelled.countDown();
        }
    }

    @Test
    public void stopActionOfNotificationStopsImageLoading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FetchImagesScheduler scheduler = new FetchImagesScheduler();
        LongFetch fetch = new LongFetch(app);
        LongFetch queued = new LongFetch(app);
        scheduler.startNewTask(fetch);
        scheduler.startNewTask(queued);
        // The second task is expected to wait behind the first, which the last assertion relies
        // on.
        assertTrue(fetch.started.await(5, TimeUnit.SECONDS));

        new NotificationUtil(app, new PrefsUtility(app, PreferenceManager.getDefaultSharedPreferences(app)))
                .showLoadImagesProgressNotification(10, 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        PendingIntent stop = notification.actions[0].actionIntent;
        // The stop action must start a service, not an activity or a broadcast.
        assertTrue(shadowOf(stop).isServiceIntent());

        ServiceController<FetchContentService> controller =
                Robolectric.buildService(FetchContentService.class, shadowOf(stop).getSavedIntent()).create();
        // Injected before startCommand, so the stop acts on this test's scheduler and its two
        // tasks.
        controller.get().setScheduler(scheduler);
        controller.startCommand(0, 1);

        // A zero timeout means cancel must already have been called by the time startCommand
        // returned.
        assertTrue(fetch.cancelled.await(0, TimeUnit.SECONDS));
        // The queued task must not start within a second after the running one was cancelled.
        assertFalse(queued.started.await(1, TimeUnit.SECONDS));
    }
}
