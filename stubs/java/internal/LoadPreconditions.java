// Stand-in for the Google UMP SDK's internal main-thread check (not served here).
package internal;

import android.os.Looper;

public final class LoadPreconditions {
    private LoadPreconditions() {}

    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called on the main UI thread.");
        }
    }
}
