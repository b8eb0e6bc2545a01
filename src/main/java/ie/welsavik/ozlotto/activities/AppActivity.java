/*
 * Base screen that the app's activities extend. After creation and on each resume it hides the pro
 * warning layout for pro users. It keeps the most recently post-created instance and the chosen
 * game in static fields shared by all screens. It also tells LotteryApplication when a screen
 * becomes active or pauses.
 */
package ie.welsavik.ozlotto.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import app.prefs.AppPrefs;

public abstract class AppActivity extends FragmentActivity {

    /**
     * A request to load an ad.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    public static AppActivity current;

    /**
     * Static, so one chosen game is shared by every screen and outlives any single activity
     * instance.
     */
    public static int chosenGame;

    /**
     * Hides the pro warning layout if we are the pro version.
     */
    private void hideAdsIfPro()
    {
        View pro_warning_layout = findViewById(R.id.pro_warning_layout);
        // Layouts without this view return null, so any subclass layout can use the base class.
        if (pro_warning_layout != null)
        {
            if (AppPrefs.isProVersion(this)) {
                pro_warning_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        LotteryApplication.clearActive();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        hideAdsIfPro();
        // Set only here and never cleared, even on pause or destroy, so getCurrent returns the
        // last activity to finish creation.
        current = this;
    }

    @Override
    protected void onResume() {

        // Runs again on every resume, so a pro status set on another screen hides the warning when
        // the user comes back.
        hideAdsIfPro();
        super.onResume();

        LotteryApplication.activate();
    }

    public static AppActivity getCurrent() {
        return current;
    }


    public static int getChosenGame() {
        return chosenGame;
    }

    public static void setChosenGame(int game) {
        chosenGame = game;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
