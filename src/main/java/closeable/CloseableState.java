package closeable;

/** State handed to a Closeable when it is made; NoOpCloseable keeps none. */
final class CloseableState {
}
