package lotto.disposable;

/**
 * A resource that can be released; isDisposed reports whether that has happened.
 */
public interface DbRow {
    void dispose();

     boolean isDisposed();
}
