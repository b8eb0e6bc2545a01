/*
 * Robolectric tests that drive the app through the Phone driver, from the first launch through the
 * state chooser and intro to the home screen, and then through the main buttons and the left menu.
 * Tests that need draw data start the local ResultsServer before launching, and tearDown always
 * stops it. AppPrefs, written through the application context, decides which route a launch takes.
 * With no state saved, the chooser appears; once a state and a use count are stored, the app goes
 * straight to home. Assertions use the top activity, the fragment in main_fragment_container and
 * the visible screen text.
 */
package ie.welsavik.ozlotto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.fragments.AboutFragment;
import app.fragments.HelpFragment;
import app.fragments.HomeFragment;
import app.fragments.MyNumbersFragment;
import app.fragments.NumberGeneratorFragment;
import app.fragments.ResultsFragment;
import app.fragments.SettingsFragment;
import app.fragments.StatisticsFragment;
import app.prefs.AppPrefs;
import driver.Phone;
import stubs.server.ResultsServer;

/** The path from the launcher icon to the home screen, the main screen's buttons and its menu. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

    /**
     * The same application context the activities use, so preferences written here are the ones
     * the app reads on launch.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Called after every test, including tests that never started the server.
        ResultsServer.stop();
    }

    /**
     * Casts the top activity to FragmentActivity, so it fails with an exception if the top
     * activity is null or is not a fragment host.
     */
    private static Fragment shown(Phone phone) {
        return ((FragmentActivity) phone.top()).getSupportFragmentManager()
                .findFragmentById(ie.welsavik.ozlotto.R.id.main_fragment_container);
    }

    /** A returning user: the state is chosen and the intro was seen. */
    private Phone returningUser() {
        // A saved state and a use count of 1 are what make the next launch skip the chooser;
        // secondStartGoesStraightToHome sees the count rise to 2.
        AppPrefs.setStateName(context, "NSW");
        AppPrefs.setTimesUsed(context, 1);
        return new Phone();
    }

    @Test
    public void newUserGoesThroughStateUpdateAndIntroToTheNextJackpots() throws Exception {
        // Started before launch so the data update that follows choosing a state has a server to
        // reach.
        ResultsServer.start();
        Phone phone = new Phone().launch();
        assertTrue(phone.screen().contains("Choose your state"));

        phone.tap("VIC").tap("OK");
        // Tapping OK is what saves the choice, replacing whatever state was stored before.
        assertEquals("VIC", AppPrefs.getStateName(context));
        assertTrue(phone.top() instanceof IntroActivity);

        phone.tap("Continue");
        assertTrue(phone.top() instanceof MainFragmentActivity);
        assertTrue(shown(phone) instanceof HomeFragment);
        String home = phone.screen();
        // The first card is the server's next Saturday Lotto draw, named for Victoria.
        assertTrue(home, home.contains("TATTS") && home.contains("$5 Million"));
        assertTrue(home, home.contains("Saturday, 29th June"));
        // The heading's size is the dimension itself, whatever the screen's density.
        assertEquals(context.getResources().getDimension(ie.welsavik.ozlotto.R.dimen.home_title_size_48), ((TextView) phone.find("TATTS")).getTextSize(), 0.01f);
        // A first run ends with the count at 1, while a returning user who starts at 1 ends at 2.
        assertEquals(1, AppPrefs.getTimesUsed(context));
        assertFalse(AppPrefs.isProVersion(context));
    }

    @Test
    public void aNewUserWhoTakesAMinuteToChooseStillGetsTheUpdate() throws Exception {
        ResultsServer.start();
        Phone phone = new Phone().launch();
        // The chooser sits idle for a minute before the user acts, which checks that this waiting
        // does not use up the update's timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        phone.tap("VIC");
        phone.find("OK").performClick();
        // Fifteen seconds on while the update runs: the 70 second timeout counts from its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        phone.settle();
        assertTrue(phone.top() instanceof IntroActivity);
        // Zero is the default when the key is missing, so any positive value shows that the update
        // finished and recorded its time.
        assertTrue(context.getSharedPreferences("pref", 0).getLong("lastUpdatedTime", 0) > 0);
        // String.valueOf turns a missing toast into the text null, so the comparison still works
        // when no toast was shown.
        assertFalse("Could not connect!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aStartScreenLeftWhileLoadingOpensNothing() throws Exception {
        ResultsServer.start();
        Phone phone = returningUser();
        // setup runs create, start and resume. The activity is then taken down before the looper
        // settles, so any work it queued finds the screen gone.
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        loading.pause().stop().destroy();
        phone.settle();
        // Null means neither the loading screen nor anything it would have opened is still on top.
        assertNull(phone.top());
    }

    @Test
    public void secondStartGoesStraightToHome() throws Exception {
        ResultsServer.start();
        Phone phone = returningUser().launch();
        assertTrue(phone.top() instanceof MainFragmentActivity);
        assertTrue(shown(phone) instanceof HomeFragment);
        assertFalse(phone.screen().contains("Choose your state"));
        assertEquals(2, AppPrefs.getTimesUsed(context));
    }

    @Test
    public void mainButtonsOpenTheirScreens() {
        Phone phone = returningUser();
        AppPrefs.setTimesUsed(context, 3); // past the Results screen's one-time intro
        startMain(phone);
        phone.tap("main_page_results_btn");
        assertTrue(shown(phone) instanceof ResultsFragment);
        phone.back();
        assertTrue(shown(phone) instanceof HomeFragment);
        phone.tap("main_page_my_numbers_btn");
        assertTrue(shown(phone) instanceof MyNumbersFragment);
        phone.back().tap("main_page_generator_btn");
        assertTrue(shown(phone) instanceof NumberGeneratorFragment);
        phone.back().tap("main_page_statistics_btn");
        assertTrue(shown(phone) instanceof StatisticsFragment);
    }

    /**
     * Opens the main activity directly and skips the loading screen, so tests using it need no
     * ResultsServer. Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from an
     * application context rather than from an activity.
     */
    private static void startMain(Phone phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.settle();
    }

    @Test
    public void menuItemsDoTheirJobs() throws Exception {
        Phone phone = returningUser();
        startMain(phone);
        // Each menu item is reached by opening left_spinner first, and back returns to the main
        // screen before the next item is tried.
        phone.tap("left_spinner").tap("Settings");
        assertTrue(shown(phone) instanceof SettingsFragment);
        phone.back().tap("left_spinner").tap("Help");
        assertTrue(shown(phone) instanceof HelpFragment);
        phone.back().tap("left_spinner").tap("About");
        assertTrue(shown(phone) instanceof AboutFragment);
        phone.back().tap("left_spinner").tap("Share");
        // Sharing is checked through the chooser intent's action appearing in the screen text
        // rather than through a fragment.
        assertTrue(phone.screen().contains("android.intent.action.CHOOSER"));
        phone.tap("left_spinner").tap("Upgrade");
        assertTrue(phone.top() instanceof UpgradeActivity);
        phone.back();
        assertTrue(phone.top() instanceof MainFragmentActivity);

        // Update reloads the data and comes back to the same screen.
        ResultsServer.start();
        phone.tap("left_spinner").tap("Update");
        assertTrue(phone.top() instanceof MainFragmentActivity);
        assertTrue(context.getSharedPreferences("pref", 0).getLong("lastUpdatedTime", 0) > 0);
    }

    @Test
    public void proUsersAreNotOfferedTheUpgrade() {
        Phone phone = returningUser();
        // Set before the main activity starts so the menu is built for a pro user.
        AppPrefs.setProVersion(context, true);
        startMain(phone);
        phone.tap("left_spinner");
        String menu = phone.screen();
        assertTrue(menu, menu.contains("Settings") && !menu.contains("Upgrade"));
        // The Upgrade view must be missing entirely, not just hidden behind other text.
        assertNull(phone.find("menuUpgradeToPro"));
    }
}
