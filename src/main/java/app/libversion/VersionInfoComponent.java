/*
 * Joins library name/version pairs into one space-separated string for a VersionInfoSource.
 * component() registers a factory that receives every LibraryVersion contributed to the component
 * set, and the constructor formats them once. getInfo then appends whatever the shared
 * LibraryVersionStore holds at the time of the call.
 */
package app.libversion;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class VersionInfoComponent implements VersionInfoSource {
  private final String versionList;
  private final LibraryVersionStore store;

  VersionInfoComponent(Set<LibraryVersion> versions, LibraryVersionStore store) {
    versionList = buildVersionList(versions);
    this.store = store;
  }

  public static Component<VersionInfoSource> component() {
    return Component.builder(VersionInfoSource.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(VersionInfoComponent::create)
        .build();
  }

  private static VersionInfoSource create(ComponentContainer container) {
    return new VersionInfoComponent(
        container.setOf(LibraryVersion.class), LibraryVersionStore.instance());
  }

  /**
   * Writes name/version pairs separated by single spaces, in the set's iteration order; for
   * example {a 1, b 2} gives "a/1 b/2", and an empty set gives an empty string.
   */
  private static String buildVersionList(Set<LibraryVersion> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iterator = versions.iterator();
    while (iterator.hasNext()) {
      LibraryVersion version = iterator.next();
      builder.append(version.getLibraryName());
      builder.append('/');
      builder.append(version.getVersion());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getInfo() {
    // The store is read on every call, so versions added to it after construction still appear.
    if (store.getVersions().isEmpty()) {
      return versionList;
    }
    return versionList + ' ' + buildVersionList(store.getVersions());
  }
}
