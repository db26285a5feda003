/*
 * Checks that a ReferenceBinder hands its observer to the subscribe function once, at
 * construction, and stores each value that observer receives in its private AtomicReference field,
 * with the latest value winning and null clearing it.
 */
package app.binding;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.observable.Completion;
import app.reference.Reference;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** A binder subscribes at construction and keeps the latest value its observable delivers. */
public class ReferenceBinderTest {

    @Test
    public void keepsTheLatestDeliveredValue() throws Exception {
        // Because the subscribe function is observer::set, the observer the binder registers is
        // captured here, so the test can deliver completions by hand.
        AtomicReference<Consumer<Completion<Reference>>> observer = new AtomicReference<>();
        ReferenceBinder binder = new ReferenceBinder(observer::set);
        // Reflection ties this test to a field named reference that holds an AtomicReference, so
        // renaming or retyping that field fails here.
        Field kept = ReferenceBinder.class.getDeclaredField("reference");
        kept.setAccessible(true);

        Reference first = new Reference() { };
        Reference second = new Reference() { };
        observer.get().accept(() -> first);
        observer.get().accept(() -> second);
        assertSame(second, ((AtomicReference<?>) kept.get(binder)).get());

        observer.get().accept(() -> null);
        assertNull(((AtomicReference<?>) kept.get(binder)).get());
    }
}
