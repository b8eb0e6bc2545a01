/*
 * Robolectric tests that open the About and Help fragments in the main activity, check their
 * texts, and check that the feedback button sends a mail through a chooser.
 */
package app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

    /**
     * Clicks the feedback button and takes the activity it started. That must be a chooser
     * wrapping an ACTION_SEND intent addressed to exactly one expected recipient. The inner intent
     * is returned so each test can check the subject and body.
     */
    private static Intent feedbackMail(MainFragmentActivity activity) {
        activity.findViewById(R.id.sendFeedbackButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@results.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        return mail;
    }

    /**
     * About shows the app name with a version string. Its feedback mail carries a fixed subject
     * and a body line giving the app version.
     */
    @Test
    public void aboutShowsTheAppNameAndMailsFeedback() {
        MainFragmentActivity activity = SettingsScreenTest.open(
                Robolectric.buildActivity(MainFragmentActivity.class), new AboutFragment());

        assertEquals("Oz Lotto Results ver 1.9.1",
                ((TextView) activity.findViewById(R.id.aboutAppName)).getText().toString());
        Intent mail = feedbackMail(activity);
        assertEquals("Feedback for Oz Lotto Results", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.8.8"));
    }

    /**
     * Help's manual-check and one-to-one texts must both be present, and its feedback mail uses a
     * subject of its own.
     */
    @Test
    public void helpShowsItsTextsAndMailsFeedback() {
        MainFragmentActivity activity = SettingsScreenTest.open(
                Robolectric.buildActivity(MainFragmentActivity.class), new HelpFragment());

        assertTrue(((TextView) activity.findViewById(R.id.helpCheckManually)).getText().toString()
                .startsWith("Check manually:"));
        assertTrue(((TextView) activity.findViewById(R.id.helpHelpOneToOne)).getText().length() > 0);
        assertEquals("Feedback for Oz Lottery Results", feedbackMail(activity).getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
