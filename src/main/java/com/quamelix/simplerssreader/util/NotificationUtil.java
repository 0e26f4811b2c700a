/*
 * Posts and cancels the app's three notifications: a new-entries alert and two progress bars, one
 * for image loading and one for article extraction. Construction registers one channel per
 * notification on Android O and later, taking light, vibration and ringtone settings from
 * PrefsUtility. Each notification has a fixed id, so showing it again replaces the earlier one and
 * the cancel methods remove it by that id. Each progress notification carries a Cancel action that
 * sends ACTION_STOP to the service doing the work.
 */
package com.quamelix.simplerssreader.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.activity.FeedListActivity;
import com.quamelix.simplerssreader.service.ArticleExtractorService;
import com.quamelix.simplerssreader.service.FetchContentService;

import org.apache.commons.lang3.StringUtils;

public class NotificationUtil {

    private static final String EXTRACT_ARTICLES_CHANNEL_ID = "extract_articles_channel";
    private static final String LOAD_IMAGES_CHANNEL_ID = "load_images_channel";
    private static final String BASE_CHANNEL_ID = "base_channel";

    /**
     * Posting again with the same id replaces the existing notification, so each kind appears at
     * most once.
     */
    private static final int NEW_ENTRIES_NOTIFICATION_ID = 0;
    private static final int LOAD_IMAGES_NOTIFICATION_ID = 1;
    private static final int EXTRACT_ARTICLES_NOTIFICATION_ID = 2;

    private static final int LIGHTS_ON_MS = 1500;
    private static final int LIGHTS_OFF_MS = 2000;
    /**
     * Android reads this pattern as alternating wait and vibrate times in milliseconds, starting
     * with a wait: wait 500, vibrate 500, wait 500.
     */
    private static final long[] VIBRATE_PATTERN = new long[]{500, 500, 500};

    private final Context context;
    private final PrefsUtility prefsUtility;

    public NotificationUtil(@NonNull Context context,
                            @NonNull PrefsUtility prefsUtility) {
        this.context = context;
        this.prefsUtility = prefsUtility;

        // Channels are created here, before any show call, because on O and later a notification
        // posted to a channel that does not exist is not displayed.
        initChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private AudioAttributes createAudioAttributes() {
        return new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
    }

    private NotificationManager getNotificationManager() {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void initChannels() {
        // Below O there are no channels, and the builder-level settings in
        // showNewEntriesNotification take effect instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Preferences are read only here. Once a channel exists, Android ignores the app's later
        // changes to its lights, vibration and sound, so new preferences reach the channel only
        // when it is first created.
        NotificationChannel mainChannel =
                new NotificationChannel(BASE_CHANNEL_ID,
                        context.getString(R.string.label_new_news),
                        NotificationManager.IMPORTANCE_HIGH);
        mainChannel.enableLights(prefsUtility.isLedEnabled());
        mainChannel.setLightColor(prefsUtility.getLedColor());
        mainChannel.enableVibration(prefsUtility.isVibrationEnabled());
        mainChannel.setVibrationPattern(VIBRATE_PATTERN);
        String ringtone = prefsUtility.getRingtone();
        // A null or empty ringtone leaves the channel's default sound in place.
        if (!StringUtils.isEmpty(ringtone)) {
            mainChannel.setSound(Uri.parse(ringtone), createAudioAttributes());
        }
        mainChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getNotificationManager().createNotificationChannel(mainChannel);


        // Low importance lets progress updates appear without sound or heads-up display.
        NotificationChannel loadImagesChannel =
                new NotificationChannel(LOAD_IMAGES_CHANNEL_ID,
                        context.getString(R.string.downloading_images_channel),
                        NotificationManager.IMPORTANCE_LOW);
        getNotificationManager().createNotificationChannel(loadImagesChannel);

        NotificationChannel extractArticlesChannel =
                new NotificationChannel(EXTRACT_ARTICLES_CHANNEL_ID,
                        context.getString(R.string.extracting_articles_channel),
                        NotificationManager.IMPORTANCE_LOW);
        getNotificationManager().createNotificationChannel(extractArticlesChannel);
    }

    public void cancelExtractArticlesNotification() {
        getNotificationManager().cancel(EXTRACT_ARTICLES_NOTIFICATION_ID);
    }

    public void cancelLoadImagesNotification() {
        getNotificationManager().cancel(LOAD_IMAGES_NOTIFICATION_ID);
    }

    public void cancelNewEntriesNotification() {
        getNotificationManager().cancel(NEW_ENTRIES_NOTIFICATION_ID);
    }

    public void showExtractArticlesNotification(String title, String message,
                                                int maxValue, int progress) {
        // The Cancel action starts the extractor service with ACTION_STOP. With request code 0 and
        // flags 0, an equal PendingIntent is reused, and this one stays distinct from the image
        // one because it targets a different service.
        Intent stopIntent = new Intent(context, ArticleExtractorService.class);
        stopIntent.setAction(ArticleExtractorService.ACTION_STOP);
        PendingIntent stopExtractArticlePi =
                PendingIntent.getService(context, 0, stopIntent, 0);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context,
                        EXTRACT_ARTICLES_CHANNEL_ID);
        builder.setContentTitle(title)
                .setContentText(message)
                .setProgress(maxValue, progress, false)
                .setSmallIcon(android.R.drawable.ic_popup_sync)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_action_clear_24dp_grey,
                        context.getString(android.R.string.cancel),
                        stopExtractArticlePi);
        getNotificationManager().notify(EXTRACT_ARTICLES_NOTIFICATION_ID, builder.build());
    }

    /**
     * Repeated calls update the single notification in place, so a caller reports progress by
     * calling again with a new count.
     */
    public void showLoadImagesProgressNotification(int maxValue, int progress) {
        Intent stopIntent = new Intent(context, FetchContentService.class);
        stopIntent.setAction(FetchContentService.ACTION_STOP);
        PendingIntent stopLoadImagesPi =
                PendingIntent.getService(context, 0, stopIntent, 0);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context,
                        LOAD_IMAGES_CHANNEL_ID);
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.loading_images))
                .setProgress(maxValue, progress, false)
                .setSmallIcon(android.R.drawable.ic_popup_sync)
                .setAutoCancel(true)
                .addAction(R.drawable.ic_action_clear_24dp_grey,
                        context.getString(android.R.string.cancel),
                        stopLoadImagesPi);
        getNotificationManager().notify(LOAD_IMAGES_NOTIFICATION_ID, builder.build());
    }

    /**
     * Example: newCount 3 and unreadCount 10 give "<new label>: 3. <unread label>: 10". With
     * newCount 0 or below, only the unread part remains.
     */
    public void showNewEntriesNotification(int newCount, int unreadCount) {
        StringBuilder builder = new StringBuilder();
        if (newCount > 0) {
            builder.append(context.getString(R.string.label_new_news))
                    .append(": ")
                    .append(newCount)
                    .append(". ");
        }
        builder.append(context.getString(R.string.label_unread_news))
                .append(": ")
                .append(unreadCount);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context,
                        BASE_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(builder);
        // Lights, vibration and sound set on the builder apply only below O. From O on, the
        // channel's settings govern.
        if (prefsUtility.isLedEnabled()) {
            notificationBuilder.setLights(prefsUtility.getLedColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS);
        }
        if (prefsUtility.isVibrationEnabled()) {
            notificationBuilder.setVibrate(VIBRATE_PATTERN);
        }
        String ringtone = prefsUtility.getRingtone();
        if (!StringUtils.isEmpty(ringtone)) {
            notificationBuilder.setSound(Uri.parse(ringtone), AudioManager.STREAM_NOTIFICATION);
            // Only-alert-once stops the sound from replaying when this id is posted again while
            // the earlier notification is still showing.
            notificationBuilder.setOnlyAlertOnce(true);
        }

        Intent intent = new Intent(context, FeedListActivity.class);
        // The parent activities declared for FeedListActivity are placed beneath it, so Back from
        // the opened list walks up that hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(FeedListActivity.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        Notification notification = notificationBuilder.build();


        // The builder's setSound records only a legacy stream type, so on API 21 and later the
        // audio attributes are set on the built notification directly.
        if (!StringUtils.isEmpty(ringtone) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.audioAttributes = createAudioAttributes(); // set for API 21 and above
        }

        getNotificationManager().notify(NEW_ENTRIES_NOTIFICATION_ID, notification);
    }

}
