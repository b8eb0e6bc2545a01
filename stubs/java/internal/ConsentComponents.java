// Stand-in for the Google UMP SDK's internal component holder (com.google.android.ump, not served here): one per app.
package internal;

import android.content.Context;

import consent.form.ConsentManager;

public final class ConsentComponents {
    private static ConsentComponents instance;

    private final ConsentManager consentManager = new LocalConsentManager();
    private final FormLoader formLoader = new FormLoader();

    private ConsentComponents() {}

    public static synchronized ConsentComponents get(Context context) {
        if (instance == null) {
            instance = new ConsentComponents();
        }
        return instance;
    }

    public ConsentManager getConsentManager() {
        return consentManager;
    }

    public FormLoader getFormLoader() {
        return formLoader;
    }
}
