/*
 * Shows a carousel notification with tall slides; otherwise as the landscape carousel.
 */
package app.notification.carousel

import android.content.Context
import app.resources.R
import java.lang.ref.WeakReference

class CarouselPortraitGenerator(context: WeakReference<Context>) : CarouselLandscapeGenerator(context) {
    override val layoutId: Int = R.layout.push_carousel_portrait
}
