/*
 * Checks the Disposables factories and CompositeDisposable. An empty disposable starts live and
 * turns disposed, and one built from a runnable runs its action only on the first dispose. A
 * composite disposes what it holds and refuses anything added afterwards, disposing it at once. It
 * keeps disposing past failing items and then throws their errors together.
 */
package lotto.disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class DisposablesTest {

    @Test
    public void emptyIsLiveAndDisposedIsDisposed() {
        Disposable empty = Disposables.empty();
        assertFalse(empty.isDisposed());
        empty.dispose();
        assertTrue(empty.isDisposed());
        assertTrue(Disposables.disposed().isDisposed());
    }

    @Test
    public void fromRunnableRunsOnceOnDispose() {
        AtomicInteger runs = new AtomicInteger();
        Disposable d = Disposables.fromRunnable(runs::incrementAndGet);
        d.dispose();
        // The second dispose must not run the action again, so the count stays at 1.
        d.dispose();
        assertEquals(1, runs.get());
    }

    @Test
    public void compositeDisposesAllAndThenEveryLateAddition() {
        CompositeDisposable composite = new CompositeDisposable();
        Disposable a = Disposables.empty();
        Disposable b = Disposables.empty();
        assertTrue(composite.add(a));
        assertTrue(composite.add(b));
        // delete takes b out without disposing it, which is why b is still live after the
        // composite is disposed.
        assertTrue(composite.delete(b));
        composite.dispose();
        assertTrue(a.isDisposed());
        assertFalse(b.isDisposed());

        Disposable late = Disposables.empty();
        // Adding to a composite that is already disposed returns false and disposes the newcomer
        // immediately.
        assertFalse(composite.add(late));
        assertTrue(late.isDisposed());
    }

    @Test
    public void compositeDisposesEveryItemAndGathersTheirErrors() {
        CompositeDisposable composite = new CompositeDisposable();
        Disposable ok = Disposables.empty();
        composite.add(Disposables.fromRunnable(() -> { throw new IllegalStateException("one"); }));
        composite.add(ok);
        composite.add(Disposables.fromRunnable(() -> { throw new IllegalStateException("two"); }));
        // The item ok sits between the two failing ones. It ends up disposed, which shows the
        // first failure did not stop the loop. Both failures arrive wrapped in one
        // CompositeException of size 2.
        try {
            composite.dispose();
            throw new AssertionError("expected CompositeException");
        } catch (CompositeException e) {
            assertEquals(2, e.size());
        }
        assertTrue(ok.isDisposed());
    }
}
