/*
 * Shows lottery statistics for one game at a time in a swiped pager, with a dialog for choosing
 * among five games whose labels depend on the user's saved state. The lifecycle drives it:
 * onCreateView restores the game index into the shared AppActivity chosen game, onActivityCreated
 * starts a background task and sets up the shared toolbar, and the task's completion builds the
 * games dialog and applies the selection. Applying a selection writes static state other code
 * shares (LottoConstants.LOTTO_NAME and the analytics screen), rebuilds the pager and sets the
 * toolbar title. Each later pick in the dialog repeats that same apply step.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import app.lotto.LottoConstants;
import app.prefs.AppPrefs;
import app.results.pages.ResultsFragmentAdapter;
import app.ui.LoadingDialog;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.AppActivity;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;

public class StatisticsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the shown game index, written in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String CURRENT_GAME = "CURRENT_GAME";

    /* Controllers */
    public AlertDialog dialog; /** The dialog holding the games list   */

    /* Objects */
    Context themeContext;
    PageIndicator pageIndicator;
    /**
     * Replaced with a new adapter on every setupPager call, which runs once per applied selection.
     */
    ResultsFragmentAdapter pagerAdapter;
    ViewPager viewPager;

    /* In objects */
    public String[] statisticsOptions; /** The list of games */
    int savedGame = 0;
    /**
     * Index 0 to 4 into statisticsOptions and the refreshSelection cases; a value outside that
     * range gives an empty title and leaves LOTTO_NAME as it was.
     */
    private int selectedGame = 0;

    /**
     * Shown in onPreExecute and dismissed in onPostExecute of the statistics task, so one instance
     * covers each load.
     */
    public final LoadingDialog loader = new LoadingDialog();



    /**
     * The toolbar title is skipped, not failed, when the activity's shared menu dialog has not
     * been set.
     */
    private void updateTitle(final String name) {
        if (MainFragmentActivity.menuDialog != null) {
            MainFragmentActivity.menuDialog.setTitle(name);
        }
    }


    /*****************************************************************************************
     * Build the games list for the user's state in the background
     ****************************************************************************************/
    private void loadStatistics() {
        // execute() runs onPreExecute at once on the calling thread, so the loader is already up
        // when onActivityCreated goes on to setupToolbar; doInBackground and onPostExecute follow
        // later.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                loader.show(getActivity(), getString(R.string.analysing));
                // Paired with setInBackground(false) in onPostExecute, which runs whether or not
                // the fragment is still attached.
                LotteryApplication.setInBackground(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                String stateName;
                // Read before the isAdded check, so the preference is fetched even when the list
                // is not rebuilt.
                stateName = AppPrefs.getStateName(LotteryApplication.getAppContext());

                // getString needs the fragment to be attached. If it is detached,
                // statisticsOptions is left as it was, and onPostExecute builds nothing.
                if (StatisticsFragment.this.isAdded()) {
                    // Five entries, matching the five cases in refreshSelection and the which
                    // values 0 to 4 the dialog can return.
                    statisticsOptions = new String[5];
                    statisticsOptions[0] = getString(R.string.saturday_lotto);
                    statisticsOptions[1] = getString(R.string.weekday_windfall);
                    statisticsOptions[2] = getString(R.string.oz_lotto);
                    statisticsOptions[3] = getString(R.string.powerball);
                    statisticsOptions[4] = getString(R.string.set_for_life);

                    // Each state replaces at most one slot: for wa, index 0 becomes gold_lotto;
                    // for nt, index 1 becomes territory15 while index 0 keeps saturday_lotto; any
                    // other state keeps all defaults.
                    if (stateName.equals(getString(R.string.act))){
                        statisticsOptions[0] = getString(R.string.monday_lotto);
                    } else if (stateName.equals(getString(R.string.nsw)) ||
                            stateName.equals(getString(R.string.vic)) ||
                            stateName.equals(getString(R.string.qld))) {
                        statisticsOptions[0] = getString(R.string.ozoutback);
                    } else if (stateName.equals(getString(R.string.wa))) {
                        statisticsOptions[0] = getString(R.string.gold_lotto);
                    } else if (stateName.equals(getString(R.string.nt))) {
                        statisticsOptions[1] = getString(R.string.territory15);
                    }
                }

                // The selection is reset from the shared index, so an earlier pick made in the
                // dialog is replaced. A game with no figures here (index 5 and up) opens the first.
                selectedGame = AppActivity.getChosenGame() < 5 ? AppActivity.getChosenGame() : 0;
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The dialog is built from statisticsOptions, so it must come after the list is
                // filled. A fragment the user has left builds nothing.
                if (isAdded()) {
                    buildDialog();
                    refreshSelection();
                }
                // Runs even for a detached fragment, so the loader and background flag are always
                // reset.
                loader.dismiss();
                LotteryApplication.setInBackground(false);
            }
        }.execute();
    }


    /*****************************************************************************************
     * ViewPager
     ****************************************************************************************/
    private void setupPager() {
        if (isAdded()) {
            viewPager = getView().findViewById(R.id.pager);
            // A new adapter bound to the activity's fragment manager is made on every call, before
            // checking that the pager view exists.
            pagerAdapter = new ResultsFragmentAdapter(getActivity().getSupportFragmentManager());

            if (viewPager != null){
                viewPager.setAdapter(pagerAdapter);
                // Tilts and fades pages by their offset: position 0 gives rotation 0 and alpha 1,
                // position 0.5 gives rotation -10 degrees and alpha 0.5, and position -1 gives
                // rotation 20 degrees and alpha 0.
                viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        page.setRotationY(position * -20);
                        page.setAlpha(1 - Math.abs(position));
                    }
                });


                // The indicator is bound only when the pager was found, so it always follows the
                // current adapter.
                pageIndicator = (TitlePageIndicator) getView().findViewById(R.id.indicator);
                pageIndicator.setViewPager(viewPager);
            }
        }
    }




    /*****************************************************************************************
     * Toolbar listeners
     ****************************************************************************************/
    private void setupToolbar() {
        // Unlike updateTitle, these calls do not check menuDialog for null, so the activity must
        // have set it before onActivityCreated runs.
        MainFragmentActivity.menuDialog.hideAll();
        MainFragmentActivity.menuDialog.setLeftCaption(getString(R.string.statistics));
        MainFragmentActivity.menuDialog.showBackButton();
        // The header button opens the games dialog. That dialog only exists after the background
        // task has finished, so a tap before then does nothing.
        MainFragmentActivity.menuDialog.styleHeaderButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.show();
            }
        });
        MainFragmentActivity.menuDialog.useWideBackground();
    }




    /*****************************************************************************************
     * build the games dialog
     ****************************************************************************************/
    private void buildDialog() {
        if (isAdded()) {
            // The dropdown text lives in the activity's view tree; its taps go to this fragment's
            // onClick, which opens the same dialog as the header button.
            final TextView dropdown = getActivity().findViewById(R.id.dropdownText);
            dropdown.setOnClickListener(this);
        }

        // The dialog is themed through a wrapper around the activity, so getActivity() must not be
        // null here.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.CustomDialogTheme));
        builder.setTitle("Statistics");
        // which is the row's position in statisticsOptions, so it maps straight onto the
        // refreshSelection cases.
        builder.setItems(statisticsOptions, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedGame = which;
                refreshSelection();
            }

        });

        // Only onPostExecute calls buildDialog, so a new dialog replaces the old one on each
        // statistics load.
        dialog = builder.create();
    }


    /*****************************************************************************************
     * Apply the selected game: analytics, game name, pager and title
     ****************************************************************************************/
    private void refreshSelection() {
        // selection starts empty, so an index with no case leaves the toolbar title blank.
        String stateName, selection = "";
        stateName = AppPrefs.getStateName(LotteryApplication.getAppContext());

        // Every case follows one pattern: log a per-game analytics screen when both static
        // references are set, set the shared game name, then pick the title shown for the user's
        // state.
        switch (selectedGame) {
            case 0: // lotto
                // Analytics
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current, getString(R.string.lotto_saturday_screen), null);
                }
                // LottoConstants.LOTTO_NAME is static and is set before setupPager builds the new
                // adapter at the end of this method.
                LottoConstants.LOTTO_NAME = "lotto_sat";

                selection = getString(R.string.saturday_lotto);
                if (stateName.equals(getString(R.string.act))){
                    selection = getString(R.string.monday_lotto_title);
                } else if (stateName.equals(getString(R.string.nsw)) ||
                        stateName.equals(getString(R.string.vic)) ||
                        stateName.equals(getString(R.string.qld))) {
                    selection = getString(R.string.ozoutback);
                } else if (stateName.equals(getString(R.string.wa))) {
                    selection = getString(R.string.gold_lotto_title);
                } else {
                    selection = getString(R.string.saturday_lotto);
                }

                break;

            case 1: // Weekday windfall
                // Analytics
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current, getString(R.string.lotto_weekday_screen), null);
                }
                LottoConstants.LOTTO_NAME = "weekday_windfall";

                selection = getString(R.string.weekday_windfall_title);
                // Only nt changes this game's title; every other state keeps the Weekday Windfall
                // title.
                if (stateName.equals(getString(R.string.nt))) {
                    selection = getString(R.string.territory15_title);
                }

                break;

            case 2: // Oz lotto
                // Analytics
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current, getString(R.string.lotto_oz_screen), null);
                }
                LottoConstants.LOTTO_NAME = "oz_lotto";
                selection = getString(R.string.oz_lotto);
                break;

            case 3: // powerball
                // Analytics
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current, getString(R.string.lotto_powerball_screen), null);
                }
                LottoConstants.LOTTO_NAME = "powerball";
                selection = getString(R.string.powerball);
                break;

            case 4: // set for life
                // Analytics
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current, getString(R.string.lotto_set_for_life_screen), null);
                }
                LottoConstants.LOTTO_NAME = "set_for_life";
                selection = getString(R.string.set_for_life);
                break;
        }

        // The pager gets a new adapter after every selection, both the first one from the task and
        // each pick in the dialog.
        setupPager();
        updateTitle(selection);
    }



    /*****************************************************************************************
     * Override onSaveInstanceState
     ****************************************************************************************/
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Logs the save before handing off to the superclass, which stores the view state.
        Logger.log("fragment activity onSaveInstanceState(Statistics)");
        super.onSaveInstanceState(savedInstanceState);
        // The game shown, which onCreateView restores into the shared index.
        savedInstanceState.putInt(CURRENT_GAME, selectedGame);
    }




    /*****************************************************************************************
     * Override onClick
     ****************************************************************************************/
    @Override
    public void onClick(final View v) {

        // Only the dropdown text is handled; a click from any other view is ignored, as is one
        // before the dialog exists.
        if (v.getId() == R.id.dropdownText) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }



    /*****************************************************************************************
     * onActivityCreated
     ****************************************************************************************/
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        // loadStatistics comes first so its loader shows while setupToolbar rebuilds the header.
        super.onActivityCreated(savedInstanceState);
        loadStatistics();
        setupToolbar();
    }



    /*****************************************************************************************
     * onCreateView
     ****************************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // themeContext is made here on each view creation; the dialog builds its own wrapper
        // instead.
        themeContext = new ContextThemeWrapper(getActivity(), R.style.CustomDialogTheme);

        if (savedInstanceState != null){
            // On recreation the saved index overwrites the shared chosen game, so other screens
            // reading it see the restored game too.
            AppActivity.setChosenGame(savedInstanceState.getInt(CURRENT_GAME));
        }
        // May hold any value here; the background task later resets it, limiting it to 0 to 4
        // before it is applied.
        selectedGame = AppActivity.getChosenGame();


        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.statistics_fragment, container, false);
    }


    /*****************************************************************************************
     * onDestroyView
     ****************************************************************************************/
    @Override
    public void onDestroyView() {
        // Only the superclass teardown runs; the dialog, pager, indicator and adapter fields keep
        // their references.
        super.onDestroyView();
    }
}
