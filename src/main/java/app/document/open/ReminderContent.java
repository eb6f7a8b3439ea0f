/*
 * Copies the values captured at construction onto a notification builder handed in by the caller,
 * with the app's small notification icon.
 */
package app.document.open;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.lanlevio.document.reader.my.pdf.R;

/** Fills a reminder notification: time, texts, the tap target; it closes when tapped. */
public final class ReminderContent implements Utils.Consumer<NotificationCompat.Builder> {
    private final long when;
    private final Context context;
    private final String title;
    private final String content;
    private final PendingIntent contentIntent;

    public ReminderContent(long when, Context context, String title, String content, PendingIntent contentIntent) {
        this.when = when;
        this.context = context;
        this.title = title;
        this.content = content;
        this.contentIntent = contentIntent;
    }

    @Override
    public void accept(NotificationCompat.Builder builder) {
        // setWhen shows the given reminder time rather than the time the notification is posted.
        builder.setSmallIcon(R.drawable.ic_notify_small)
                .setWhen(when)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
    }
}
