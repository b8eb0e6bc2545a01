package consent.form;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

/**
 * Immutable request options, copied from a Builder when it is built.
 */
public class ConsentRequestParameters {

    private final DebugSettings debugSettings;
    private final String consentUrl;
    private final boolean tagForUnderAge;

    /**
     * This class should only be created using {@link ConsentRequestParameters.Builder}.
     * */
    ConsentRequestParameters(Builder builder, RequestParametersAccess access) {
        // Fields are read through the Builder's static accessors, so the Builder's fields can stay
        // private.
        this.tagForUnderAge = Builder.readTagForUnderAge(builder);
        this.consentUrl = Builder.readConsentUrl(builder);
        // Stays null unless the builder carries DebugSettings.
        this.debugSettings = Builder.readDebugSettings(builder);
    }

    /**
     * @return Any debug settings specified in the {@link Builder}.
     */
    @RecentlyNullable
    public DebugSettings getDebugSettings() {
        return debugSettings;
    }

    /**
     * @return Whether the user is to be treated as under the age of consent.
     */
    public boolean isTagForUnderAge() {
        return this.tagForUnderAge;
    }

    /**
     * @return Any consent url string specified in the {@link Builder}.
     */
    @RecentlyNullable
    public final String getConsentUrl() {
        // Null when the builder never received a url.
        return this.consentUrl;
    }

    /**
     * Unset fields keep Java defaults: consentUrl and debugSettings are null, and tagForUnderAge
     * is false.
     */
    public final static class Builder {
        private String consentUrl;
        private boolean tagForUnderAge;
        private DebugSettings debugSettings;

        /**
         * Specify whether the user should be treated as under the age of consent.
         *
         * @param tagForUnderAge whether the user should be treated as under the age of consent.
         * @return the {@link ConsentRequestParameters.Builder}.
         */
        @RecentlyNonNull
        public ConsentRequestParameters.Builder setTagForUnderAge(boolean tagForUnderAge) {
            this.tagForUnderAge = tagForUnderAge;
            return this;
        }

        /**
         * @return the built {@link ConsentRequestParameters}.
         */
        @RecentlyNonNull
        public ConsentRequestParameters build() {
            // The built object takes the values at this moment. Later changes to the builder do
            // not affect it.
            return new ConsentRequestParameters(this, null);
        }

        /**
         * @return DebugSettings specified in {@link ConsentRequestParameters.Builder}.
         */
        static DebugSettings readDebugSettings(Builder builder) {
            return builder.debugSettings;
        }

        /**
         * @return consentUrl Url string specified in {@link ConsentRequestParameters.Builder}.
         */
        static String readConsentUrl(Builder builder) {
            return builder.consentUrl;
        }

        /**
         * @return a boolean indicating if the user should be treated as under the age of consent.
         */
        static boolean readTagForUnderAge(Builder builder) {
            return builder.tagForUnderAge;
        }

    }

}
