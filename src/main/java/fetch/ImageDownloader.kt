/*
 * Downloads a notification's media before it is shown, on the calling thread (payloads arrive on the
 * push transport's worker thread): the media URL of a picture, GIF or audio notification, or each
 * carousel slide's image. The local paths are written into the notification, then the callback is told
 * whether everything was downloaded.
 */
package fetch

import android.content.Context
import com.pritanor.android.notification.NotificationType
import model.NotificationData

class ImageDownloader {

    interface ImageDownloadCallback {
        fun onDownloadSuccess(notification: NotificationData)
        fun onDownloadFailure(notification: NotificationData)
    }

    fun download(context: Context, notification: NotificationData, callback: ImageDownloadCallback) {
        val type = notification.notifType
        var complete = true
        if (type == NotificationType.CAROUSEL_PORTRAIT.value || type == NotificationType.CAROUSEL_LANDSCAPE.value) {
            for (item in notification.carouselItems ?: arrayListOf()) {
                val path = FileDownloader(context, item.imgUrl, "carousel", false).download()
                item.mediaLocalPath = path ?: ""
                complete = complete && path != null
            }
        } else {
            val path = FileDownloader(context, notification.mediaUrl, type ?: "image", false).download()
            notification.mediaLocalPath = path ?: ""
            complete = path != null
        }
        if (complete) callback.onDownloadSuccess(notification) else callback.onDownloadFailure(notification)
    }
}
