package app.libversion;

import kotlin.KotlinVersion;

/**
 * Abstracts whether a version is available.
 */
public final class VersionReader {
  /**
   * Returns a version if available, or {@code null} if none is.
   */
  public static String readVersion() {
    try {
      // Reading the field fails with NoClassDefFoundError when its class is absent, and that
      // failure is turned into a null result.
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError ignore) {
      // The class holding the version is not present at runtime.
      return null;
    }
  }
}
