package consent.form;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import internal.DebugOverrides;
import internal.DeviceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable snapshot taken from a Builder; both values are fixed once it is built.
 */
public class DebugSettings {

    private final boolean debugEnabled;
    private final int geography;

    /**
     * This class should only be created using {@link DebugSettings.Builder}.
     * */
    DebugSettings(boolean debugEnabled, Builder builder, DebugSettingsAccess access) {
        this.debugEnabled = debugEnabled;
        // Geography comes from the builder, which starts it at 0 unless changed.
        this.geography = Builder.readGeography(builder);
    }

    public int getGeography() {
        return geography;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Builds {@link DebugSettings}.
     */
    public static class Builder {

        private final Context context;
        private final List testDeviceIds = new ArrayList();
        /**
         * Default geography value, kept unless the builder changes it.
         */
        private int geography = 0;
        private boolean forceDebug;

        /**
         * Creates a Builder for {@link DebugSettings}.
         *
         * @param context the current {@link Context}.
         */
        public Builder(@RecentlyNonNull Context context) {
            // Keeps the application context rather than the caller's, so the builder does not hold
            // on to an Activity.
            this.context = context.getApplicationContext();
        }

        /**
         * Debugging is enabled when forced globally, when this device is a listed test device,
         * or when forced on this builder.
         *
         * @return The built {@link DebugSettings}.
         */
        @RecentlyNonNull
        public DebugSettings build() {
            // Any one of the three conditions turns debugging on. With no test device ids listed,
            // only the global override or forceDebug can enable it.
            return new DebugSettings(DebugOverrides.isEnabled(true) || testDeviceIds.contains(DeviceIds.getId(context)) || forceDebug, this, null);
        }

        static int readGeography(Builder builder) {
            return builder.geography;
        }
    }
}
