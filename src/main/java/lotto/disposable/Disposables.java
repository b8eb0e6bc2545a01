/*
 * Factory methods for simple Disposable instances.
 */
package lotto.disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;

public final class Disposables {
    public static Disposable fromRunnable(Runnable runnable) {
        // A null runnable fails this check before anything is wrapped.
        ObjectHelper.requireNonNull(runnable, "run is null");
        return new RunnableDisposable(runnable);
    }

    /**
     * Every call returns a new instance, not yet disposed.
     */
    public static Disposable empty() {
        return fromRunnable(Functions.EMPTY_RUNNABLE);
    }

    public static Disposable disposed() {
        // Returns the same shared instance on every call, unlike empty(), which allocates a fresh
        // one.
        return EmptyDisposable.INSTANCE;
    }
}
