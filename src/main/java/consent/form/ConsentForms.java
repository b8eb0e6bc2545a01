package consent.form;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import internal.ConsentComponents;
import internal.FormLoader;
import internal.LoadPreconditions;
import internal.LoadedFormPresenter;

/**
 * Static entry points. Each call looks up the components for the given context again.
 */
public final class ConsentForms {

    /**
     * Loads and shows the consent form. If {@link ConsentManager#isConsentFormAvailable()} is
     * false, the listener is called right away with null instead.
     *
     * @param activity that will own the consent form.
     * @param dismissListener to handle the dismissal, or a failed load or show.
     */
    public static void showConsentForm(@RecentlyNonNull Activity activity,
                                       @RecentlyNonNull ConsentForm.DismissListener dismissListener) {
        // With no form available, the form is neither loaded nor shown, and the listener gets
        // null.
        if(!ConsentComponents.get(activity).getConsentManager().isConsentFormAvailable()) {
            dismissListener.onDismissed(null);
            return;
        } else {
            FormLoader formLoader = ConsentComponents.get(activity).getFormLoader();
            // Preconditions are checked before any load starts, so a failed check starts no load.
            LoadPreconditions.check();
            // The same listener handles a load failure and the presenter's outcome.
            formLoader.load(new LoadedFormPresenter(activity, dismissListener), dismissListener::onDismissed);
        }
    }

    /**
     * Returns an instance of the Consent Manager.
     *
     * @param context The current {@link Context}.
     * @return the {@link ConsentManager} for this context.
     */
    @RecentlyNonNull
    public static ConsentManager getConsentManager(@RecentlyNonNull Context context) {
        // Calls for the same context get whatever instance ConsentComponents holds for it.
        return ConsentComponents.get(context).getConsentManager();
    }

    /**
     * Callback interfaces to receive events.
     */
    public interface ConsentFormLoadListener {

        /**
         * Triggers on load consent form success.
         *
         * @param consentForm that can be shown.
         */
        void onConsentFormLoaded(@RecentlyNonNull ConsentForm consentForm);
    }

    public interface ConsentErrorListener {

        /**
         * Triggers when consent fails to load/shows.
         *
         * @param formError containing reason of failure.
         */
        void onConsentError(@RecentlyNonNull ConsentError formError);
    }
}
