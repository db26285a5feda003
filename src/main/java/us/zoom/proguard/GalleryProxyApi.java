/*
 * What the meeting's scene does with the proxy of its video gallery.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public interface GalleryProxyApi {
    void registerObservers(FragmentActivity activity, LifecycleOwner lifecycleOwner);

    void refreshSubscription();
}
