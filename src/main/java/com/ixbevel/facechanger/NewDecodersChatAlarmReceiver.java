/*
 * Posts a notification each time a broadcast reaches this receiver. It picks one of its fixed
 * promotional lines at random and shows it under the app name, with the default notification
 * sound. Tapping the notification opens the welcome screen. Every notification it posts uses the
 * same id, so a new one replaces the last one still shown.
 */
package com.ixbevel.facechanger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class NewDecodersChatAlarmReceiver extends BroadcastReceiver {

    /**
     * Candidate notification texts. randomMessageIndex draws from the full array length, so lines
     * can be added or removed without other changes.
     */
    public final String[] messages = {
            "Prank your friends with this cool app Funny Face Changer",
            "Most astonishing Funny look changer app for you",
            "Make simple image more funnier and amuzing",
            "Make any photo into funny one, Let's start now",
            "It's not only app.... it's a game Funny Face Changer, It's so easy now",
            "Bored with the traditional Face Changer app now it's time to get the new trendy Funny Face Changer",
            "Time for Most hillarious and funniest face changer app",
            "Make any photo into funny and get an experience of funniest moment by sharing these photo, and have a great time",
            "Get here the Funniest collection of stuff to make any photo into funny one",
            "This is very funny app...You will make any person laugh"
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context);
    }

    private void showNotification(Context ctx) {
        // Uses request code 0 and flags 0; tapping the notification starts the welcome activity.
        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, NewDecodersFunWelcomeActivity.class), 0);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // One index is drawn and used for both the collapsed text and the expanded big-text style,
        // so both views show the same line.
        int randIndex = randomMessageIndex();

        Notification notification =
                new NotificationCompat.Builder(ctx)
                        .setContentTitle(ctx.getString(R.string.app_name))
                        .setContentText(messages[randIndex])
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messages[randIndex]))
                        .setSound(soundUri).setSmallIcon(R.drawable.icon).setContentIntent(pIntent)
                        .setAutoCancel(true).build();
        NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so each call replaces any earlier notification from this receiver
        // instead of adding another.
        mgr.notify(0, notification);
    }

    private int randomMessageIndex() {
        // Any of the messages, from 0 to messages.length - 1.
        return new Random().nextInt(messages.length);
    }
}
