package app.libversion;

import android.content.Context;

import c6.r_2;

/**
 * Component factories for library versions.
 */
public class LibraryVersionComponents {

  /**
   * Creates a new component for providing a {@link LibraryVersion} for
   * the specified {@code libraryName}, using the provided {@link Context} to
   * extract the version name for that library.
   *
   * @param libraryName library name used to key the version.
   * @param namer strategy to name the version, given a {@link Context}
   */
  public static c6.c_2<?> forContext(
      String libraryName, VersionNamer<Context> namer) {
    // The version name comes from the Context only when the container builds this component, not
    // when the factory is called.
    return c6.c_2.m(LibraryVersion.class)
        .b(r_2.k(Context.class))
        .f(container -> createVersion(libraryName, namer, container))
        .d();
  }

  /**
   * Creates a new component for providing a {@link LibraryVersion} for
   * the specified {@code libraryName} and {@code version}.
   */
  public static c6.c_2<?> forVersion(String libraryName, String version) {
    // The value is fixed right away; no Context or other dependency is needed.
    return c6.c_2.l(LibraryVersion.of(libraryName, version), LibraryVersion.class);
  }

  private static LibraryVersion createVersion(
      String libraryName, VersionNamer namer, c6.e_2 container) {
    // The namer is a raw type here, so the Context is handed over without a generic check.
    return LibraryVersion.of(libraryName, namer.nameFor(container.a(Context.class)));
  }

  /** Strategy for deriving a version name from a {@code T}. */
  public interface VersionNamer<T> {
    String nameFor(T arg);
  }
}
