/*
 * One completed delivery of an Observable, carrying its value (which may be null).
 */
package app.observable;

public interface Completion<T> {

    T get();
}
