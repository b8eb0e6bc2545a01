package lotto.disposable;

import internal.EmptyDisposable;
import functions.Functions;
import functions.ObjectHelper;

public final class Disposables {
    /**
     * A null runnable is rejected here, before any wrapper is built.
     */
    public static DbRow fromRunnable(Runnable runnable) {
        ObjectHelper.requireNonNull(runnable, "run is null");
        return new RunnableDisposable(runnable);
    }

    /**
     * Every call returns the same shared instance.
     */
    public static DbRow empty() {
        return EmptyDisposable.INSTANCE;
    }

    public static DbRow disposed() {
        return fromRunnable(Functions.EMPTY_RUNNABLE);
    }
}
