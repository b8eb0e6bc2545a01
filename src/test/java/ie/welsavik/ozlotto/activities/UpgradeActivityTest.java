/*
 * Tests the Go PRO flow in UpgradeActivity against a test BillingClient, where queued test
 * purchases decide the outcome. With nothing queued, tapping the button ends as a cancelled
 * purchase: the app stays free and the button stays visible. With the pro product queued, the app
 * is marked pro and the button is hidden. forgetPurchases clears the queue after each test so one
 * test's purchase cannot leak into the next.
 */
package ie.welsavik.ozlotto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPrefs;
import ie.welsavik.ozlotto.R;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @After
    public void forgetPurchases() {
        BillingClient.clearTestPurchases();
    }

    /**
     * The looper is idled once after setup so startup work can finish before the click, and once
     * more so the purchase result is handled before the caller asserts.
     */
    private static UpgradeActivity tapGoPro() {
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.go_pro_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theStoreSheetClosedUnpaidLeavesTheAppFree() {
        UpgradeActivity activity = tapGoPro();

        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isProVersion(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.go_pro_button).getVisibility());
    }

    @Test
    public void aPaidPurchaseMakesTheAppPro() {
        // Queued before the tap so the purchase flow that the click starts finds it.
        BillingClient.addTestPurchase("oz_pro_purchase_4.99");

        UpgradeActivity activity = tapGoPro();

        assertEquals("Welcome to PRO!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPrefs.isProVersion(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.go_pro_button).getVisibility());
    }
}
