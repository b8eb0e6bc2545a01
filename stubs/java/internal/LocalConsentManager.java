// Stand-in for the Google UMP SDK's consent information service (not served here): there is no consent server,
// so every update succeeds and then reports a form as available.
package internal;

import android.app.Activity;

import consent.form.ConsentManager;
import consent.form.ConsentRequestParameters;

final class LocalConsentManager implements ConsentManager {
    private volatile boolean formAvailable;

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            ConsentInfoUpdateSuccessListener consentUpdateSuccessListener,
            ConsentInfoUpdateFailureListener consentInfoUpdateFailureListener) {
        formAvailable = true;
        consentUpdateSuccessListener.onConsentInfoUpdateSuccess();
    }

    @Override
    public boolean isConsentFormAvailable() {
        return formAvailable;
    }
}
