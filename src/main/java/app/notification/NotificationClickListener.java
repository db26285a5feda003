/*
 * Callback that receives the Intent carried by a clicked notification.
 */
package app.notification;

import android.content.Intent;

public interface NotificationClickListener {

    void onNotificationClick(Intent intent);
}
