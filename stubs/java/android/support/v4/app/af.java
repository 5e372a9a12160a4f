package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the shrunk support library's short name of NotificationCompat.Builder: each short
 * method hands on to the real support-v4 builder.
 */
public class af {
    private final NotificationCompat.Builder builder;

    public af(Context context) {
        builder = new NotificationCompat.Builder(context);
    }

    public af c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public af a(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    public af a(Bitmap largeIcon) {
        builder.setLargeIcon(largeIcon);
        return this;
    }

    public af a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public af b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public af a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification a() {
        return builder.getNotification();
    }
}
