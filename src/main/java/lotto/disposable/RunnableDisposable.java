package lotto.disposable;

/**
 * Runs its Runnable once, when first disposed.
 */
final class RunnableDisposable extends ReferenceDisposable<Runnable> {

    RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    protected void consume(Runnable value) {
        // Runs on the disposing thread; anything the Runnable throws propagates.
        value.run();
    }
}
