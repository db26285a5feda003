/*
 * A value kept by WrapperBinder; the binder reads no member of it.
 */
package app.wrapper;

public interface Wrapper {
}
