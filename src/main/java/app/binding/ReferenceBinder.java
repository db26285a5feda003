/*
 * Subscribes once, at construction, to an Observable of Reference and keeps the latest completed
 * value in an AtomicReference, replacing it on every delivery.
 */
package app.binding;

import java.util.concurrent.atomic.AtomicReference;

import app.observable.Completion;
import app.observable.Observable;
import app.reference.Reference;

public class ReferenceBinder {

    private final AtomicReference<Reference> reference = new AtomicReference<>();

    public ReferenceBinder(
            Observable<Reference> reference) {
        reference.subscribe(result -> store(result));
    }

    private void store(Completion result) {
        // The cast accepts a null value, so a completion carrying null clears the stored
        // reference.
        this.reference.set((Reference) result.get());
    }
}
