package app.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while a screen loads its data.
 */
public class LoadingDialog {

    private ProgressDialog dialog;

    public void show(Context context, String message) {
        // Closes any earlier dialog first, so a second show leaves no orphan on screen.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            // Cleared, so calling dismiss again does nothing.
            dialog = null;
        }
    }
}
