package app.libversion;

/** Gives the versions of the libraries in use as one text. */
public interface VersionInfoSource {
  String getInfo();
}
