// Stand-in for the Google UMP SDK's internal form loader (not served here): the form is a local dialog.
package internal;

import android.app.Activity;
import android.app.AlertDialog;

import consent.form.ConsentForm;
import consent.form.ConsentForms;

public final class FormLoader {

    public void load(ConsentForms.ConsentFormLoadListener onLoaded, ConsentForms.ConsentErrorListener onError) {
        onLoaded.onConsentFormLoaded(new ConsentForm() {
            @Override
            public void show(Activity activity, DismissListener dismissListener) {
                new AlertDialog.Builder(activity)
                        .setMessage("This app uses your data to show ads.")
                        .setPositiveButton("Consent", (dialog, which) -> dismissListener.onDismissed(null))
                        .setCancelable(false)
                        .show();
            }
        });
    }
}
