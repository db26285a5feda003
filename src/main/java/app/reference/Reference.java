/*
 * A value kept by ReferenceBinder; the binder reads no member of it.
 */
package app.reference;

public interface Reference {
}
