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
            ConsentFormDismissListener consentUpdateSuccessListener,
            ConsentInfoUpdateListener consentInfoUpdateFailureListener) {
        formAvailable = true;
        consentUpdateSuccessListener.onConsentFormDismissed();
    }

    @Override
    public boolean isConsentFormAvailable() {
        return formAvailable;
    }
}
