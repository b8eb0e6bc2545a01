// Stand-in for the Google UMP SDK's internal "show the loaded form" listener (not served here).
package internal;

import android.app.Activity;

import consent.form.ConsentForm;
import consent.form.ConsentForms;

public final class LoadedFormPresenter implements ConsentForms.ConsentFormLoadListener {
    private final Activity activity;
    private final ConsentForm.DismissListener dismissListener;

    public LoadedFormPresenter(Activity activity, ConsentForm.DismissListener dismissListener) {
        this.activity = activity;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onConsentFormLoaded(ConsentForm consentForm) {
        consentForm.show(activity, dismissListener);
    }
}
