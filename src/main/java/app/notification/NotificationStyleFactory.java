/*
 * Picks the object that builds a notification's look by comparing the type string against a fixed
 * series of constants in order; the first match wins.
 */
package app.notification;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.audio.notify.AudioNotificationManager;
import app.notification.carousel.CarouselLandscapeGenerator;
import app.notification.carousel.CarouselPortraitGenerator;
import app.notification.gif.GifGenerator;

public final class NotificationStyleFactory {

    public final Object createStyle(String type, Context context) {
        // Generators receive a WeakReference to the context so they do not hold it, the audio
        // branch returns a shared instance, and a type matching none of the constants yields a new
        // SimpleNotificationHandler; callers must cast the returned Object.
        return Objects.equals(type, com.pritanor.android.notification.NotificationType.CAROUSEL_LANDSCAPE.getValue()) ?
                new CarouselLandscapeGenerator(new WeakReference<>(context)) :
                (Objects.equals(type, com.pritanor.android.notification.NotificationType.CAROUSEL_PORTRAIT.getValue()) ?
                new CarouselPortraitGenerator(new WeakReference<>(context)) :
                (Objects.equals(type, com.pritanor.android.notification.NotificationType.GIF.getValue()) ?
                        GifGenerator.Companion.create(new WeakReference<>(context)) :
                        (Objects.equals(type, com.pritanor.android.notification.NotificationType.AUDIO.getValue()) ?
                                AudioNotificationManager.Companion.getInstance() :
                                (Objects.equals(type, com.pritanor.android.notification.NotificationType.BIG_IMAGE.getValue()) ?
                                        new BigImageHandler() :
                                        new SimpleNotificationHandler()))));
    }
}
