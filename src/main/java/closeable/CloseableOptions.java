package closeable;

/** Options a caller passes when asking for a Closeable; NoOpCloseable ignores them. */
public final class CloseableOptions {
}
