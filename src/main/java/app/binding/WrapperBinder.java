/*
 * Subscribes once, at construction, to an Observable of Wrapper and keeps the latest completed
 * value in an AtomicReference, overwriting it on each delivery.
 */
package app.binding;

import java.util.concurrent.atomic.AtomicReference;

import app.observable.Completion;
import app.observable.Observable;
import app.wrapper.Wrapper;

public class WrapperBinder {

    private final AtomicReference<Wrapper> reference = new AtomicReference<>();

    public WrapperBinder(
            Observable<Wrapper> wrapper) {
        wrapper.subscribe(result -> store(result));
    }

    private void store(Completion result) {
        this.reference.set((Wrapper) result.get());
    }
}
