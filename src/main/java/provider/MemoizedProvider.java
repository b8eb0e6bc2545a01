package provider;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides memoized values from another provider.
 *
 * @param <T> the types of objects this provider can produce.
 *
 */
public final class MemoizedProvider<T> implements Provider<T> {

  /**
   * Sentinel distinct from every produced value, so a null result is memoized too.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> provider;
  private volatile Object value = UNINITIALIZED;

  private MemoizedProvider(Provider<T> provider) {
    this.provider = provider;
  }

  /**
   * Wraps the provider so that it will only return memoized values after the
   * first call. The result of calling of over an instance that is
   * already a MemoizedProvider is said instance.
   *
   * @param provider The provider to read from to produce a single value.
   */
  public static <P extends Provider<T>, T> Provider<T> of(
      P provider) {
    Preconditions.checkNotNull(provider);
    // If a scoped provider is being re-scoped, return it.
    if (provider instanceof MemoizedProvider) {
      // Already memoizing; wrapping it again would only add another lock around the same value.
      return provider;
    }
    return new MemoizedProvider<>(provider);
  }

  private static Object checkResult(Object currentValue, Object newValue) {
    // A reentrant call may already have stored a value; it must be the same object, compared by
    // identity.
    if (currentValue != UNINITIALIZED && (currentValue != newValue)) {
      throw new IllegalStateException("Scoped provider was invoked recursively "
          + "returning different results: " + currentValue + " & " + newValue + "."
          + " This is likely due to a circular dependency.");
    }
    return newValue;
  }

  /** Implements double-check-locking to return memoized instances */
  @Override
  public T get() {
    // Do not care about any intermediate values of the field 'value'.
    Object result = value;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = value;
        if (result == UNINITIALIZED) {
          // The lock is reentrant, so this call may recurse into get on the same thread and store
          // value before returning.
          result = provider.get();
          value = checkResult(value, result);
          // prevent any further access to the provider
          provider = null;
        }
      }
    }
    return (T) result;
  }
}
