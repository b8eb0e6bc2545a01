package ie.welsavik.ozlotto.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.fragments.HomeFragment;
import app.fragments.MyNumbersFragment;
import app.fragments.NumberGeneratorFragment;
import app.fragments.ResultsFragment;
import app.fragments.StatisticsFragment;
import app.menu.MenuController;
import app.prefs.AppPrefs;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;

/**
 * The main screen: the header (menuDialog) and one fragment container, which shows the home
 * screen first. The buttons below it open Results, My Numbers, the number generator and
 * Statistics.
 */
public class MainFragmentActivity extends AppActivity {

    /**
     * Static, so other screens reach these; they are replaced on every onCreate.
     */
    public static FirebaseAnalytics analytics;
    public static MenuController menuDialog;
    /** The same header controller, under the name the Results and My Numbers screens use. */
    public static MenuController menuController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);
        analytics = FirebaseAnalytics.getInstance(this);
        menuDialog = new MenuController(this);
        menuController = menuDialog;

        // The Results screen shows its intro overlay once, when this count is 2.
        int timesUsed = AppPrefs.getTimesUsed(this);
        // Counting stops at 2, so the stored value never goes above 2 and the overlay condition
        // stays reachable once.
        if (timesUsed < 2) {
            AppPrefs.setTimesUsed(this, timesUsed + 1);
        }

        // Only on a fresh start: after a restore, the fragment manager already holds the screen,
        // and adding it again would stack a second home fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment_container, new HomeFragment(), "Home")
                    .commit();
        }
    }

    private void showFragment(Fragment destination, String tag) {
        // The header menu is closed first, so it is not left open over the new screen.
        menuDialog.dismiss();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Replace, not add: only one screen is in the container at a time.
        transaction.replace(R.id.main_fragment_container, destination, tag);
        // Each screen is pushed under its tag, so Back returns to the previous screen.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * The View parameter is the signature an XML onClick handler needs; it is not used.
     */
    public void openResults(View v) {
        showFragment(new ResultsFragment(), "Results");
    }

    public void openMyNumbers(View v) {
        showFragment(new MyNumbersFragment(), "Saved Numbers");
    }

    public void openGenerator(View v) {
        showFragment(new NumberGeneratorFragment(), "Generator");
    }

    public void openStatistics(View v) {
        showFragment(new StatisticsFragment(), "Statistics");
    }

    /** The "Upgrade to PRO" strip that the home screen shows to free users. */
    public void openUpgrade(View v) {
        startActivity(new Intent(this, UpgradeActivity.class));
    }

    @Override
    protected void onDestroy() {
        Logger.debug("fragment activity onDestroy(Main)");
        LotteryApplication.deactivate();
        menuDialog.dismiss();
        super.onDestroy();
    }
}
