package closeable;

import java.io.Closeable;

/**
 * An implementation of {@link Closeable} that does nothing.
 */
public final class NoOpCloseable implements Closeable {

  private static final NoOpCloseable instance =
      new NoOpCloseable(false, null);

  private NoOpCloseable(boolean enabled, CloseableState state) {}

  /**
   * Returns the shared instance of this class.
   */
  public static NoOpCloseable getInstance(
      boolean forAllocationSite, CloseableOptions options) {
    // Both arguments are ignored; every call returns the same shared instance, whose close does
    // nothing.
    return instance;
  }

  @Override
  public void close() {}
}
