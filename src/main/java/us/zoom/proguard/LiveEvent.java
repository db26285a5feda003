/*
 * A one-shot value carried in LiveData: an observer takes the content once, so a screen that is
 * recreated does not act on the same event again.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

public class LiveEvent<T> {
    private final T content;
    private boolean handled;

    public LiveEvent(T content) {
        this.content = content;
    }

    /** The content the first time, null after that. */
    @Nullable
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
