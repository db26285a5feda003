/*
 * The notification channels the SDK posts on: a payload's channel id when the app has created that
 * channel, else the SDK's default channel, which is created on first use. Sounds are raw resources of
 * the app, named by the payload's sound file.
 */
package zh;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import java.lang.ref.WeakReference;

import app.resources.R;

public final class NotificationChannelHelper {
    private static final String DEFAULT_CHANNEL = "smt_default_channel";

    private final Context context;

    private NotificationChannelHelper(Context context) {
        this.context = context;
    }

    public static NotificationChannelHelper getInstance(WeakReference<Context> context) {
        return new NotificationChannelHelper(context.get().getApplicationContext());
    }

    public String resolveChannelId(String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return DEFAULT_CHANNEL;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (!channelId.isEmpty() && manager.getNotificationChannel(channelId) != null) {
            return channelId;
        }
        if (manager.getNotificationChannel(DEFAULT_CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        return DEFAULT_CHANNEL;
    }

    public Uri getSoundUri(String soundFile) {
        int id = soundFile.isEmpty() ? 0 : context.getResources().getIdentifier(
                soundFile.replaceFirst("\\.[^.]*$", ""), "raw", context.getPackageName());
        return id == 0 ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                : Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + id);
    }
}
