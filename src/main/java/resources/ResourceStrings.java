/*
 * String ids that VideoPlaybackView reads (its protected-content error toasts), as aliases of the
 * generated R.
 */
package resources;

import app.resources.R;

public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static final int resIdErrorApiLevel = R.string.error_drm_api_level;
    public static final int resIdErrorSource = R.string.error_drm_unsupported_scheme;
    public static final int resIdErrorPlayback = R.string.error_drm_unknown;
}
