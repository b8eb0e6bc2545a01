/*
 * Lazily creates one shared store and hands out read-only snapshots of its version set, each
 * copied while holding the set's own lock.
 */
package app.libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The process-wide store of library versions registered at run time. */
public class LibraryVersionStore {
  /**
   * Volatile so a thread that reads a non-null instance also sees it fully constructed, which the
   * double-checked locking in instance() relies on.
   */
  private static volatile LibraryVersionStore instance;

  private final Set<LibraryVersion> versions = new HashSet<>();

  LibraryVersionStore() {}

  public Set<LibraryVersion> getVersions() {
    synchronized (versions) {
      return Collections.unmodifiableSet(new HashSet<>(versions));
    }
  }

  public static LibraryVersionStore instance() {
    LibraryVersionStore localRef = instance;
    if (localRef == null) {
      synchronized (LibraryVersionStore.class) {
        localRef = instance;
        if (localRef == null) {
          instance = localRef = new LibraryVersionStore();
        }
      }
    }
    return localRef;
  }
}
