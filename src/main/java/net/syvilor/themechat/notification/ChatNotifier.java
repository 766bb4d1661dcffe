/*
 * Posts a single chat notification with the given text, using the application instance as context.
 * On Android O and later it first creates the channel, because a notification needs its channel to
 * exist. Creating the same channel again on each call keeps the existing one.
 */
package net.syvilor.themechat.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import net.syvilor.themechat.RCApplication;

public class ChatNotifier {

    private static final String CHANNEL_ID = "chat";
    /**
     * A fixed id means each call replaces the previous chat notification rather than adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;

    public static void showNotification(String text) {
        // This is null if the application's onCreate has not run, and getSystemService would then
        // throw.
        Context context = RCApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentText(text)
                .build());
    }
}
