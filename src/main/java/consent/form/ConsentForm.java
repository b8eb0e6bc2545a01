package consent.form;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

/**
 * A loaded consent form that can be shown once.
 */
public interface ConsentForm {

    /**
     * Neither argument may be null. A failure to show also comes back through dismissListener.
     */
    void show(@RecentlyNonNull Activity activity, @RecentlyNonNull DismissListener dismissListener);

    interface DismissListener {

        /**
         * Called when the form is dismissed; the error is null unless showing failed.
         */
        void onDismissed(@RecentlyNullable ConsentError error);
    }
}
