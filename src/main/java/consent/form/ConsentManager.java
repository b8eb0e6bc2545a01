package consent.form;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

/**
 * Entry point for requesting and querying consent state.
 */
public interface ConsentManager {

    /**
     * Requests an update of the consent information.
     *
     * @param activity the {@link Activity} of the host app.
     * @param parameters representing the consent information request parameters.
     * @param consentUpdateSuccessListener listener without arguments.
     * @param consentInfoUpdateFailureListener listener receiving a {@link ConsentError}.
     */
    void requestConsentInfoUpdate(
            @RecentlyNonNull Activity activity,
            @RecentlyNonNull ConsentRequestParameters parameters,
            @RecentlyNonNull ConsentInfoUpdateSuccessListener consentUpdateSuccessListener,
            @RecentlyNonNull ConsentInfoUpdateFailureListener consentInfoUpdateFailureListener);

    boolean isConsentFormAvailable();

    interface ConsentInfoUpdateFailureListener {

        /**
         * Called with the error when the consent information could not be updated.
         */
        void onConsentInfoUpdateFailure(@RecentlyNonNull ConsentError error);
    }

    interface ConsentInfoUpdateSuccessListener {

        /**
         * Called with no arguments. It is passed as the success listener of
         * requestConsentInfoUpdate.
         */
        void onConsentInfoUpdateSuccess();
    }

    /**
     * User consent status.
     */
    enum ConsentStatus {
        @RecentlyNonNull UNKNOWN,
        @RecentlyNonNull NOT_REQUIRED,
        @RecentlyNonNull REQUIRED
    }
}
