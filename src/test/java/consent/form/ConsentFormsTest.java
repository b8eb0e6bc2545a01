package consent.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentFormsTest {

    @Test
    public void formIsShownAndItsDismissalReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ConsentError> dismissed = new ArrayList<>();

        // Before the consent information is updated no form is available: none is shown.
        ConsentForms.showConsentForm(activity, dismissed::add);
        assertEquals(1, dismissed.size());
        assertEquals(null, dismissed.get(0));
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
        dismissed.clear();

        // The form becomes available only after the consent information is updated; both callbacks
        // are empty here.
        ConsentForms.getConsentManager(activity).requestConsentInfoUpdate(activity,
                new ConsentRequestParameters.Builder().build(), () -> { }, error -> { });
        ConsentForms.showConsentForm(activity, dismissed::add);
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // The listener is not called while the form is still showing.
        assertTrue(dismissed.isEmpty());

        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal reaches the listener through the main looper, so the looper is idled
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissed.size());
        assertEquals(null, dismissed.get(0));

        // A DebugSettings built without options is not enabled.
        assertFalse(new DebugSettings.Builder(activity).build().isDebugEnabled());
    }
}
