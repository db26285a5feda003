/*
 * Shows a carousel notification with tall slides; otherwise as the landscape carousel.
 */
package app.notification.carousel

import android.content.Context
import resources.LayoutIds
import java.lang.ref.WeakReference

class CarouselPortraitGenerator(context: WeakReference<Context>) : CarouselLandscapeGenerator(context) {
    override val layoutId: Int = LayoutIds.carouselPortrait
}
