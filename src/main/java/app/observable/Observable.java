/*
 * A source of values that hands each completed value to its subscribers as a Completion.
 */
package app.observable;

import java.util.function.Consumer;

public interface Observable<T> {

    void subscribe(Consumer<Completion<T>> observer);
}
