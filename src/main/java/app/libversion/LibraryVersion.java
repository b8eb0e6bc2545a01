package app.libversion;

/** The name and version of one library. */
public abstract class LibraryVersion {
  /**
   * Package-private, so only this package can subclass it, as of() does.
   */
  LibraryVersion() {}

  static LibraryVersion of(String libraryName, String version) {
    return new LibraryVersionValue(libraryName, version);
  }

  public abstract String getLibraryName();

  public abstract String getVersion();
}
