/*
 * A Disposable whose held value is its state: non-null means active, null means disposed.
 */
package lotto.disposable;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.functions.ObjectHelper;

abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    ReferenceDisposable(T value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    @Override
    public final void dispose() {
        // getAndSet hands the old value to one caller only, so consume runs at most once under
        // concurrent dispose calls; the get check skips that write once disposed.
        if (get() != null) {
            T old = getAndSet(null);
            if (old != null) {
                consume(old);
            }
        }
    }

    protected abstract void consume(T value);

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
