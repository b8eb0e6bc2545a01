// Stand-in for the Google UMP SDK's internal debug override (not served here): emulators count as test devices.
package internal;

import android.os.Build;

public final class DebugOverrides {
    private DebugOverrides() {}

    public static boolean isEnabled(boolean emulatorsAreTestDevices) {
        return emulatorsAreTestDevices
                && (Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Android SDK built for"));
    }
}
