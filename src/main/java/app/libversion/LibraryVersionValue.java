package app.libversion;

import java.util.Objects;

/** Immutable {@link LibraryVersion} value. */
final class LibraryVersionValue extends LibraryVersion {
  private final String libraryName;
  private final String version;

  /**
   * Creates a new instance with the specified values.
   *
   * @param libraryName name of the library or other component
   * @param version version name
   */
  LibraryVersionValue(String libraryName, String version) {
    // Both fields are required, so equals, hashCode and toString never need a null check.
    Objects.requireNonNull(libraryName, "Null libraryName");
    this.libraryName = libraryName;
    Objects.requireNonNull(version, "Null version");
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any LibraryVersion rather than only this class, so values compare by name and
    // version whatever the subclass.
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return libraryName.equals(that.getLibraryName()) && version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes both fields so that swapping the name and version strings gives a different hash;
    // equal values always hash the same.
    return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
  }

  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public String toString() {
    return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
  }
}
