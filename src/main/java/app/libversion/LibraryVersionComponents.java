package app.libversion;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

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
  public static Component<?> forContext(
      String libraryName, VersionNamer<Context> namer) {
    // The version name comes from the Context only when the container builds this component, not
    // when the factory is called.
    return Component.intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(container -> createVersion(libraryName, namer, container))
        .build();
  }

  /**
   * Creates a new component for providing a {@link LibraryVersion} for
   * the specified {@code libraryName} and {@code version}.
   */
  public static Component<?> forVersion(String libraryName, String version) {
    // The value is fixed right away; no Context or other dependency is needed.
    return Component.intoSet(LibraryVersion.of(libraryName, version), LibraryVersion.class);
  }

  private static LibraryVersion createVersion(
      String libraryName, VersionNamer namer, ComponentContainer container) {
    // The namer is a raw type here, so the Context is handed over without a generic check.
    return LibraryVersion.of(libraryName, namer.nameFor(container.get(Context.class)));
  }

  /** Strategy for deriving a version name from a {@code T}. */
  public interface VersionNamer<T> {
    String nameFor(T arg);
  }
}
