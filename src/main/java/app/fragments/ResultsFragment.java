/*
 * Shows lottery results for one of eight game slots at a time, lets the user page through that
 * game's draws, and checks the user's saved lines against the draw on screen. loadResults builds
 * every draw source off the main thread, then builds the date dialogs and the game chooser and
 * calls updateView. updateView picks the source, pager pages, title and bonus visibility for
 * gameIndex and then runs loadSavedLines. loadSavedLines reads the game's lines from
 * LotteryRepository, drops Powerball and slot-4 lines whose format differs from the source's first
 * draw, and passes the rest to showSavedLines, which labels them, groups them by date and builds a
 * new LottoResultsAdapter. The static gameIndex, the savedLines cache and the loading flag tie
 * these steps together: picking a game or resuming clears the cache, and loading blocks the
 * chooser and the browse buttons while a load runs.
 */
package app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TitlePageIndicator;

import database.CursorCallback;
import app.datesources.DrawDateSource;
import app.datesources.LottoMonDateSource;
import app.datesources.ObvaTecDateSource;
import app.datesources.RenveRaDateSource;
import app.datesources.LottoWedDateSource;
import app.datesources.OzLottoDateSource;
import app.datesources.PowerballDateSource;
import app.datesources.DorlaZoDateSource;
import app.datesources.Super66DateSource;
import app.datesources.WeekdayWindfallDateSource;
import app.drawhistory.DrawDateDialog;
import app.listeners.OnDrawDateSelectedListener;
import app.menu.GameMode;
import app.menu.MenuController;
import powerball.PowerballDraw;
import app.prefs.AppInfo;
import app.prefs.AppPrefs;
import app.results.pages.LottoResultsAdapter;
import app.results.pages.ResultsPageFactory;
import app.results.pages.ResultsPagerAdapter;
import app.results.pages.SelectionListener;
import app.dorlazo.DorlaZoDraw;
import app.ui.LoadingDialog;
import logging.Logger;
import format.OrdinalSuffix;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.AddLineActivity;
import ie.welsavik.ozlotto.activities.AddLineActivityType2;
import ie.welsavik.ozlotto.activities.AppActivity;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import ie.welsavik.ozlotto.activities.UpgradeActivity;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import lottery.LotteryDraw;
import lottery.LotteryRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment is the click listener for the results buttons through onClick. It is also the date
 * listener handed to each DrawDateDialog through drawDateListener, and the listener passed to each
 * LottoResultsAdapter.
 */
public class ResultsFragment extends BaseFragment implements View.OnClickListener,
        OnDrawDateSelectedListener, SelectionListener {


    /**
     * Selected game slot, 0 to 7. updateView, loadSavedLines, addLine and the browse methods use
     * it to pick a source, a repository id and an add-line mode. It is static, so it outlives this
     * instance, and onCreateView rereads it from AppActivity.getChosenGame on every view creation.
     */
    private static int gameIndex;
    /**
     * Indicator page stored just before browsing to another draw. setPagerAdapter sends the pager
     * back to page 0 when this is 2 and otherwise keeps the indicator's current page.
     */
    private static int pagerPosition;
    /**
     * Static, so the flag survives even if a new instance of this fragment is the one that
     * resumes. onResume clears it together with MenuController.loadingRequested right after
     * starting the reload.
     */
    private static boolean addLinePending;
    /**
     * Tells whether the first draw of the current source uses the newer format. For slot 3 it
     * comes from AppInfo.isNewPowerballDraw; for slot 4 it is true when ball 8 is 0. Only
     * showSavedLines sets it, and only for those two slots, so for other games it keeps its last
     * value.
     */
    public static boolean isNewDraw;
    /**
     * Chooser labels by slot, built in loadResults from resources with state-specific overrides.
     * The array position of a name equals the gameIndex that the chooser stores when it is picked.
     */
    private String[] gameNames;
    /**
     * One draw source per game. Each loadResults run replaces all nine with new objects built off
     * the main thread.
     */
    private OzLottoDateSource ozLottoSource;
    private PowerballDateSource powerballSource;
    private LottoMonDateSource lottoMonSource;
    private LottoWedDateSource lottoWedSource;
    private ObvaTecDateSource obvaTecSource;
    private DorlaZoDateSource dorlaZoSource;
    private RenveRaDateSource renveRaSource;
    private Super66DateSource super66Source;
    private WeekdayWindfallDateSource weekdayWindfallSource;
    /**
     * Source of the game on screen. updateView and the browse*Game methods set it, the chooser
     * resets it before switching games, and showSavedLines reads its draws and prizes for the
     * adapter.
     */
    private DrawDateSource<?> currentSource;
    /**
     * False from loadResults' onPreExecute until the end of its onPostExecute. A chooser pick made
     * in that window only changes gameIndex and does not call updateView.
     */
    private boolean dataReady = false;

    /**
     * Rebuilt by buildGameChooser after each load. onClick and the header button show it only
     * while loading is false.
     */
    private AlertDialog gameChooserDialog;

    /**
     * Cache of the current game's visible saved lines. loadSavedLines queries the database only
     * while it is empty. The chooser and onResume clear it to force a fresh read, while browsing
     * between draws reuses it.
     */
    private List<LotteryDraw> savedLines = new ArrayList<>();

    private TitlePageIndicator titleIndicator;

    /**
     * Set by the two visibility helpers when a newer-format line is hidden on an older draw.
     * showSavedLines displays it only for slot 3 and then clears it.
     */
    private String newDrawHiddenMessage;

    /**
     * Set when an older-format line is hidden on a newer draw. Like the field above, it is shown
     * only for slot 3 and cleared after each showSavedLines pass.
     */
    private String oldDrawHiddenMessage;

    /**
     * Alert-themed wrapper made in onCreateView. buildGameChooser and showUpgradeDialog build
     * their dialogs on it, so it must exist before loadResults' onPostExecute runs.
     */
    Context themedContext;

    /**
     * True while results or saved lines are loading. While it is set, the chooser, the two browse
     * buttons and the reload button ignore clicks. The end of loadResults' onPostExecute clears
     * it, and so does the end of showSavedLines.
     */
    boolean loading = false;

    /**
     * addLine compares the adapter's group count with the saved-lines limit. showSavedLines builds
     * those groups from lines that share a date, so the limit counts groups rather than single
     * lines.
     */
    private LottoResultsAdapter savedLinesAdapter;

    /**
     * One date picker per source, built in loadResults' onPostExecute only while the fragment is
     * attached. The weekday windfall picker is built only when that source has draws.
     */
    private DrawDateDialog powerballDialog;
    private DrawDateDialog ozLottoDialog;
    private DrawDateDialog super66Dialog;
    private DrawDateDialog dorlaZoDialog;
    private DrawDateDialog obvaTecDialog;
    private DrawDateDialog lottoMonDialog;
    private DrawDateDialog weekdayWindfallDialog;
    private DrawDateDialog renveRaDialog;
    private DrawDateDialog lottoWedDialog;

    /**
     * Date picker of the game on screen, set by updateView. The browse methods pass it to the
     * source's PRO checks, onDrawDateSelected queries and dismisses it, and refreshSource shows
     * it. It stays null for slot 1 when weekday windfall has never had draws.
     */
    private DrawDateDialog currentAdapterSource;

    /**
     * Always this fragment, set in onCreateView and given to every DrawDateDialog so that date
     * picks arrive in onDrawDateSelected.
     */
    OnDrawDateSelectedListener drawDateListener;
    /**
     * Shown in loadResults' onPreExecute, then dismissed and set to null in its onPostExecute.
     */
    private LoadingDialog progressDialog;

    /**
     * Runs on click event of the "add line" button
     * Start the add line activity
     */
    private void addLine() {

        // Limit read from prefs. For example, with a limit of 5 and saved lines on two dates, the
        // adapter holds 2 groups and adding is still allowed.
        int savedLines = AppPrefs.getSavedLines(LotteryApplication.getAppContext());

        if (savedLinesAdapter.getGroups().size() < savedLines) {

            // AddLineActivity is the default target. Only slot 5 swaps it for AddLineActivityType2
            // below.
            Intent addLineIntent = new Intent(
                    getActivity().getApplicationContext(), AddLineActivity.class);

            // This must be set before the activity starts. onResume reads it when this fragment resumes
            // and reloads so the new line appears.
            ResultsFragment.addLinePending = true;

            // Tells the add-line activity that it was launched from this screen.
            addLineIntent.putExtra("fromResults", true);

            // Sends the game under the GameMode.GAME key. Slots 0 to 4 and 7 send their own index,
            // while slots 5 and 6 both send 6, slot 5 through AddLineActivityType2.
            switch (gameIndex) {
                case 0:
                    addLineIntent.putExtra(GameMode.GAME.name(), 0);
                    break;
                case 1:
                    addLineIntent.putExtra(GameMode.GAME.name(), 1);
                    break;
                case 2:
                    addLineIntent.putExtra(GameMode.GAME.name(), 2);
                    break;
                case 3:
                    addLineIntent.putExtra(GameMode.GAME.name(), 3);
                    break;
                case 4:
                    addLineIntent.putExtra(GameMode.GAME.name(), 4);
                    break;

                case 5:
                    // A new intent is created here, so it lacks the fromResults extra put above
                    // and carries only the game extra.
                    addLineIntent = new Intent(
                            getActivity().getApplicationContext(),
                            AddLineActivityType2.class
                    );
                    addLineIntent.putExtra(GameMode.GAME.name(), 6);
                    break;

                case 6:
                    addLineIntent.putExtra(GameMode.GAME.name(), 6);
                    break;

                case 7:
                    addLineIntent.putExtra(GameMode.GAME.name(), 7);
                    break;
            }

            startActivity(addLineIntent);
        } else {
            // At the limit, non-PRO users get the upgrade offer with the limit in the text, and
            // PRO users get only a notice.
            if (!AppPrefs.isProVersion(getActivity())) {
                showUpgradeDialog("Please Upgrade to PRO to save more than " + savedLines + " lines per game");
            } else {
                showMaxLinesDialog("You have added the maximum number of lines");
            }
        }
    }

    /**
     * Sets the "older" button enabled or disabled
     */
    private void setOlderEnabled(boolean enabled) {
        // Does nothing when the fragment is not attached. The button toggled here is result_older,
        // whose click moves to a newer draw through browseNewerGame.
        if (isAdded()) {
            Button olderButton = getView().findViewById(R.id.result_older);
            olderButton.setEnabled(enabled);
        }
    }

    /**
     * Sets the "newer" button enabled or disabled
     */
    private void setNewerEnabled(boolean enabled) {
        // Same guard. The button toggled here is result_newer, whose click moves to an older draw
        // through browseOlderGame.
        if (isAdded()) {
            Button newerButton = getView().findViewById(R.id.result_newer);
            newerButton.setEnabled(enabled);
        }
    }

    /**
     * Helper function to change the title in the action bar
     *
     * @param title - the new title
     */
    private void setToolbarTitle(String title) {
        // menuController is a static field on the activity and may be null, in which case the
        // title is not changed.
        if (MainFragmentActivity.menuController != null)
            MainFragmentActivity.menuController.setTitle(title);
    }

    /**
     * Loads the latest results
     * That is, creates all the data
     */
    private void loadResults() {

        // onPreExecute runs on the main thread and blocks input behind the loading dialog.
        // doInBackground builds every source and the chooser names. onPostExecute runs on the main
        // thread, builds the dialogs and the chooser, draws the current game and lifts the block.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // New objects replace the previous sources on every run, so any position browsed
                // on the old objects is dropped.
                obvaTecSource = new ObvaTecDateSource();
                lottoWedSource = new LottoWedDateSource();
                powerballSource = new PowerballDateSource();
                ozLottoSource = new OzLottoDateSource();
                lottoMonSource = new LottoMonDateSource();
                dorlaZoSource = new DorlaZoDateSource();
                renveRaSource = new RenveRaDateSource();
                super66Source = new Super66DateSource();
                weekdayWindfallSource = new WeekdayWindfallDateSource();

                // The state name stored in prefs selects the label overrides below.
                String appState = AppPrefs.getStateName(LotteryApplication.getAppContext());

                // Names are built only while attached; if the fragment has detached, gameNames
                // keeps its previous value.
                if (isAdded()) {
                    gameNames = new String[]{(LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_1),
                            (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_2),
                            (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_3),
                            (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_4),
                            (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_5),
                            (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_6),
                            (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_7),
                            (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_8)};

                    // State sapp_6 relabels slot 5. This matches updateView and loadSavedLines,
                    // which use the renveRa source for slot 5 in that state.
                    if (appState.equals((LotteryApplication.getAppContext()).getResources().getString(R.string.sapp_6))) {
                        gameNames[5] = (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_9);
                    }

                    // State sapp_12 relabels slot 1.
                    if (appState.equals((LotteryApplication.getAppContext()).getResources().getString(R.string.sapp_12))) {
                        gameNames[1] = (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_10);
                    }

                    //  state-specific game name changes
                    if (appState.equals((LotteryApplication.getAppContext()).getResources().getString(R.string.sapp_1))) {
                        // sapp_1 overrides slots 0, 6 and 7. The branches below handle sapp_11,
                        // sapp_13 and sapp_7 (slot 0 only) and sapp_8 (slots 0, 6 and 7).
                        gameNames[0] = (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_16);
                        gameNames[6] = (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_22);
                        gameNames[7] = (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_34);
                    } else if (appState.equals((LotteryApplication.getAppContext()).getResources().getString(R.string.sapp_11)) ||
                            appState.equals((LotteryApplication.getAppContext()).getResources().getString(R.string.sapp_13)) ||
                            appState.equals((LotteryApplication.getAppContext()).getResources().getString(R.string.sapp_7))) {

                        gameNames[0] = (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_17);
                    } else if (appState.equals((LotteryApplication.getAppContext()).getResources().getString(R.string.sapp_8))) {

                        gameNames[0] = (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_18);
                        gameNames[6] = (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_24);
                        gameNames[7] = (LotteryApplication.getAppContext()).getResources().getString(R.string.game_name_36);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                if (isAdded()) {
                    // The dialogs need the activity, so they are built here on the main thread and
                    // only while attached.
                    obvaTecDialog = new DrawDateDialog(getActivity(), obvaTecSource, drawDateListener);
                    lottoWedDialog = new DrawDateDialog(getActivity(), lottoWedSource, drawDateListener);
                    powerballDialog = new DrawDateDialog(getActivity(), powerballSource, drawDateListener);
                    ozLottoDialog = new DrawDateDialog(getActivity(), ozLottoSource, drawDateListener);
                    lottoMonDialog = new DrawDateDialog(getActivity(), lottoMonSource, drawDateListener);
                    dorlaZoDialog = new DrawDateDialog(getActivity(), dorlaZoSource, drawDateListener);
                    renveRaDialog = new DrawDateDialog(getActivity(), renveRaSource, drawDateListener);
                    super66Dialog = new DrawDateDialog(getActivity(), super66Source, drawDateListener);
                    // Weekday windfall may have no draws yet. In that case its dialog keeps its
                    // old value, which is null after a first load, and refreshSource then shows
                    // nothing.
                    if (weekdayWindfallSource.getAllDraws().size() > 0) {
                        weekdayWindfallDialog = new DrawDateDialog(getActivity(), weekdayWindfallSource, drawDateListener);
                    }
                }

                // The chooser lists gameNames, which doInBackground fills, so it can only be built
                // here.
                buildGameChooser();

                // Draws the game held in gameIndex and starts loading its saved lines.
                updateView();

                // dismiss can throw IllegalArgumentException when the dialog's window is already
                // gone; that case is logged, any other exception is ignored, and the finally
                // always drops the reference.
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        LotteryApplication.setInBackground(false);
                    }
                } catch (IllegalArgumentException e) {
                    Logger.debug("dialog already closed");
                } catch (Exception e) {
                } finally {
                    progressDialog = null;
                }

                // Greys out result_older, the button that moves newer, after every load.
                setOlderEnabled(false);

                // From here on, chooser picks redraw through updateView.
                dataReady = true;
                loading = false;
            }

            @Override
            protected void onPreExecute() {
                // Runs before doInBackground. The loading flag keeps the chooser and browse clicks
                // out until onPostExecute.
                dataReady = false;
                loading = true;
                progressDialog = new LoadingDialog();
                // setInBackground(true) here is paired with setInBackground(false) after a
                // successful dismiss in onPostExecute.
                progressDialog.show(getActivity(), LotteryApplication.getAppContext().getResources().getString(R.string.lottery_loading_dialog_content));
                LotteryApplication.setInBackground(true);
            }
        }.execute();
    }

    /**
     * Sets the main container for the results view to the contents of the given adapter
     *
     * @param adapter - the adapter holding the result pages
     */
    private void setPagerAdapter(PagerAdapter adapter) {
        if (isAdded()) {
            ViewPager pager = getView().findViewById(R.id.result_pager);
            // Undoes showNoResults, which a game without draws calls right after this.
            getView().findViewById(R.id.results_pager).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.lottery_indicator).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.results_no_set_dates_btn).setVisibility(View.GONE);
            // A null adapter only restores the visibility changes above and leaves the old pages
            // in place.
            if (adapter != null) {
                pager.setAdapter(adapter);
                titleIndicator = getView().findViewById(R.id.result_indicator);
                titleIndicator.setViewPager(pager);
                // pagerPosition comes from the browse methods. A stored page of 2 sends the
                // indicator to page 0; any other value reattaches it at its current page.
                if (pagerPosition == 2) {
                    titleIndicator.setCurrentItem(0);
                } else {
                    titleIndicator.setCurrentItem(titleIndicator.getCurrentItem());
                }
            }
        }
    }

    /**
     * Setup the toolbar for this screen
     */
    private void setupToolbar() {
        // Resets the shared menu controller to this screen's caption and game selector.
        // onActivityCreated calls loadResults right after this, so the loading guard is already
        // set by the time a header click can arrive.
        MainFragmentActivity.menuController.hideAll();
        MainFragmentActivity.menuController.setLeftCaption((LotteryApplication.getAppContext()).getResources().getString(R.string.main_page_results_btn));
        MainFragmentActivity.menuController.showGameSelector();
        MainFragmentActivity.menuController.enableGameSelector();
        MainFragmentActivity.menuController.styleHeaderButton(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                if (!loading)
                    gameChooserDialog.show();
            }
        });
    }

    /**
     * Run after the saved lines have been loaded. Complete the saved lines adapter,
     * or update if it already exists
     * <p>
     * If there are no saved lines or they are hidden due to updated rules, show a message
     *
     * @param lotteryDrawList - the list of saved lines
     */
    private void showSavedLines(final List<LotteryDraw> lotteryDrawList) {

        // The Powerball format check uses the first draw of the source, at index 0.
        if (gameIndex == 3) {
            List<PowerballDraw> draws = powerballSource.getDraws();
            PowerballDraw lastDraw = draws.get(0);
            isNewDraw = AppInfo.isNewPowerballDraw(lastDraw.getDrawDate());
        }

        // For slot 4 the first draw counts as newer when its ball 8 is 0.
        if (gameIndex == 4) {
            List<DorlaZoDraw> draws = dorlaZoSource.getDraws();
            DorlaZoDraw lastDraw = draws.get(0);

            int draw_ball_8 = lastDraw.getBall8();

            if (draw_ball_8 == 0) {
                isNewDraw = true;
            } else {
                isNewDraw = false;
            }
        }

        // This text view shows either the empty-list text or a hidden-lines warning below.
        TextView noSavedLinesText = getActivity().findViewById(R.id.results_no_saved);
        ListView savedNumsList = null;

        boolean warningMessageDisplayed = false;

        // The list is looked up through getView but fetched through the activity. If it is
        // missing, savedNumsList stays null and no adapter is set.
        if (getView().findViewById(R.id.results_saved_list) != null) {
            savedNumsList = getActivity().findViewById(R.id.results_saved_list);
            savedNumsList.setEnabled(false);
            // An old-format Set for Life draw below hides the list; every other draw shows it.
            savedNumsList.setVisibility(ListView.VISIBLE);
        } else {
            Logger.debug("savedNumsList is null");
        }
        // The add-line and saved-numbers buttons get their listeners here, so they respond only
        // after the first saved-lines pass. setTransformationMethod(null) shows their text exactly
        // as written, with no all-caps transform.
        Button addLine = getActivity().findViewById(R.id.main_menu_add_line);
        if (addLine != null) {
            addLine.setOnClickListener(this);
            addLine.setTransformationMethod(null);
        }
        Button savedNumbers = getActivity().findViewById(R.id.main_menu_saved_btn);
        if (savedNumbers != null) {
            savedNumbers.setOnClickListener(this);
            savedNumbers.setTransformationMethod(null);
        }

        // Uses LotteryDraw's natural order. The date grouping below joins only neighbouring lines,
        // so it relies on this sort placing equal dates next to each other.
        Collections.sort(lotteryDrawList);

        // Labels run A. to Z. and then A1. to Z1., which is 52 in total; later lines go on with
        // A2., B2. and so on.
        String[] lineIdentifiers = new String[]{"A.", "B.", "C.", "D.", "E.", "F.", "G.", "H.", "I.", "J.",
                "K.", "L.", "M.", "N.", "O.", "P.", "Q.", "R.", "S.", "T.", "U.", "V.", "W.", "X.", "Y.", "Z.",
                "A1.", "B1.", "C1.", "D1.", "E1.", "F1.", "G1.", "H1.", "I1.", "J1.", "K1.", "L1.", "M1.",
                "N1.", "O1.", "P1.", "Q1.", "R1.", "S1.", "T1.", "U1.", "V1.", "W1.", "X1.", "Y1.", "Z1."};

        List<LotteryDraw> list = new ArrayList<>();
        List<List<LotteryDraw>> groups = new ArrayList<>();

        long lastDate = 0;

        for (int n = 0; n < lotteryDrawList.size(); n++) {
            LotteryDraw drawObj = lotteryDrawList.get(n);
            // Past the 52 table entries, the label reuses letter n % 26 with suffix n / 26. For
            // example, n = 60 gives I2. and n = 78 gives A3.
            drawObj.setTitle(n < lineIdentifiers.length ? lineIdentifiers[n]
                    : lineIdentifiers[n % 26].replace(".", (n / 26) + "."));

            if (n == lotteryDrawList.size() - 1) {
                //last draw in list
                if (lastDate != 0 && lastDate != drawObj.getDate()) {
                    groups.add(list);
                    list = new ArrayList<>();
                }
                list.add(drawObj);
                groups.add(list);
                list = new ArrayList<>();
            } else if (lastDate != 0 && lastDate != drawObj.getDate()) {
                groups.add(list);
                list = new ArrayList<>();
            }

            list.add(drawObj);
            lastDate = drawObj.getDate();
        }

        Logger.debug("oldlineshidden: " + oldDrawHiddenMessage);
        Logger.debug("newlineshidden: " + newDrawHiddenMessage);
        Logger.debug("isNewDraw: " + isNewDraw);

        // Powerball warnings: a newer draw shows the old-line message and an older draw shows the
        // new-line message. Each appears only if the matching helper set it while the lines
        // loaded.
        if (isNewDraw && (oldDrawHiddenMessage != null) && gameIndex == 3) {
            Logger.debug("there is a line with 6 numbers");
            noSavedLinesText.setText(oldDrawHiddenMessage);
            noSavedLinesText.setVisibility(TextView.VISIBLE);
            warningMessageDisplayed = true;
        }

        if (!isNewDraw && (newDrawHiddenMessage != null) && gameIndex == 3) {
            Logger.debug("there is a line with 7 numbers");
            noSavedLinesText.setText(newDrawHiddenMessage);
            noSavedLinesText.setVisibility(TextView.VISIBLE);
            warningMessageDisplayed = true;

        }

        // For slot 4, an older draw hides the whole list behind a fixed text instead of the helper
        // messages. The branch further down makes that text visible.
        if (!isNewDraw && gameIndex == 4) {
            Logger.debug("old draw, don't show saved lines");
            noSavedLinesText.setText("\nThis is an old draw with 8 numbers.\nSaved lines can not be checked.\n");
            savedNumsList.setVisibility(ListView.INVISIBLE);
            warningMessageDisplayed = true;
        }

        // Clearing here means each message lasts a single pass. When loadSavedLines reuses cached
        // lines the helpers do not run, so that pass shows no hidden-lines warning.
        oldDrawHiddenMessage = null;
        newDrawHiddenMessage = null;

        //  update draw list if possible
        if (currentSource != null) {

            draws = currentSource.getDraws();
            drawDates = currentSource.getPrizes();
        }

        // A new adapter is made for every draw shown, so the lines are checked against that
        // draw, its prizes and its game.
        if (savedNumsList != null) {
            // Passes the grouped lines, the current draws and prizes, this fragment as listener,
            // the slot and the activity.
            savedLinesAdapter = new LottoResultsAdapter(groups, draws, drawDates, this, gameIndex, getActivity());
            savedNumsList.setAdapter(savedLinesAdapter);
        }

        //  check if we should show or hide the result list or a message
        if (savedLinesAdapter != null) {
            if (!savedLinesAdapter.getGroups().isEmpty() && noSavedLinesText != null && !warningMessageDisplayed) {
                noSavedLinesText.setVisibility(View.GONE);
            } else if (noSavedLinesText != null && !warningMessageDisplayed) {
                noSavedLinesText.setText("You have no saved lines...");
                noSavedLinesText.setVisibility(View.VISIBLE);
            } else if (warningMessageDisplayed && noSavedLinesText != null) {
                noSavedLinesText.setVisibility(View.VISIBLE);
            } else if (savedLinesAdapter.getGroups().isEmpty() && noSavedLinesText != null) {
                noSavedLinesText.setVisibility(View.VISIBLE);
                noSavedLinesText.setText("You have no saved lines...");
            }
        }

        // Flashes the scrollbar only when there are lines to scroll.
        if (savedNumsList != null & lotteryDrawList.size() > 0) {
            OrdinalSuffix.flashScrollbar(savedNumsList);
        }

        // Ends the loading state that loadSavedLines' onPreExecute set.
        loading = false;
    }

    /**
     * Creates the game chooser dialog which is shown when you click the toolbar spinner
     */
    private void buildGameChooser() {

        // Click listeners are attached again after each load. When the fragment is detached these
        // are skipped, but the dialog is still built.
        if (isAdded()) {

            TextView latestResultsTitle = getActivity().findViewById(R.id.results_latest_results);
            latestResultsTitle.setOnClickListener(this);

            Button newerButton = getActivity().findViewById(R.id.result_newer);
            newerButton.setOnClickListener(this);

            Button olderButton = getActivity().findViewById(R.id.result_older);
            olderButton.setOnClickListener(this);

            Button reloadButton = getActivity().findViewById(R.id.result_reload);
            reloadButton.setOnClickListener(this);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                themedContext);
        builder.setTitle("Latest Results");

        // A pick stores the game, resets the source of the game being left, empties the line cache
        // so the new game's lines are read, and sets both browse buttons before redrawing.
        builder.setItems(gameNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gameIndex = which;

                AppActivity.setChosenGame(gameIndex);

                // currentSource still holds the previous game's source at this point, so the reset
                // applies to the game being left.
                currentSource.reset();

                savedLines.clear();

                setOlderEnabled(false);
                // This greys result_older, which moves newer, and enables result_newer, which
                // moves older, as onClick routes them.
                setNewerEnabled(true);

                // Before the first load finishes, a pick only changes gameIndex; loadResults'
                // onPostExecute draws it afterwards.
                if (dataReady) {
                    updateView();
                } else {
                    Logger.debug("not running updateview first time");
                }
            }

        });

        gameChooserDialog = builder.create();
    }

    /**
     * Runs on click event of the "saved numbers" button
     * Show the saved numbers screen
     */
    private void openSavedNumbers() {
        FragmentManager fragManager = getActivity().getSupportFragmentManager();
        // With more than one back-stack entry it pops the top entry instead of pushing a new
        // MyNumbersFragment.
        if (fragManager.getBackStackEntryCount() > 1) {
            fragManager.popBackStack();
        } else {
            replaceFragment(AppActivity.getCurrent(), new MyNumbersFragment(), "Saved Numbers");
        }

    }

    /**
     * Updates the screen with the next (older) available draw in the current source
     */
    private void browseOlderDraw() {

        // The source decides from the current date dialog whether an older draw may be shown. A
        // false result shows the upgrade offer and does not move.
        if (!currentSource.canBrowseOlder(currentAdapterSource)) {
            showUpgradeDialog("Please Upgrade to PRO to browse all past results");
        } else {

            currentSource.moveOlder();

            // At the oldest draw, result_newer, which browses older, is disabled. result_older is
            // enabled because the view has just moved away from a newer draw.
            if (currentSource.isOldestReached()) {
                setNewerEnabled(false);
            }

            setOlderEnabled(true);

            // Stored before updateView rebuilds the pager, which then uses it to choose the page.
            pagerPosition = titleIndicator.getCurrentItem();

            updateView();
        }
    }

    /**
     * Selects the source of the current game and moves to its older draw
     */
    private void browseOlderGame() {

        // Uses the same slot-to-source mapping as updateView, including the state test for slot 5,
        // so that browsing works on the source of the game on screen.
        String appState = AppPrefs.getStateName(LotteryApplication.getAppContext());

        if (gameIndex == 0) {
            currentSource = obvaTecSource;
        } else if (gameIndex == 7) {
            currentSource = lottoWedSource;
        } else if (gameIndex == 3) {
            currentSource = powerballSource;
        } else if (gameIndex == 2) {
            currentSource = ozLottoSource;
        } else if (gameIndex == 6) {
            currentSource = lottoMonSource;
        } else if (gameIndex == 4) {
            currentSource = dorlaZoSource;
        } else if (gameIndex == 5) {
            if (appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_6))) {
                currentSource = renveRaSource;
            } else {
                currentSource = super66Source;
            }
        } else if (gameIndex == 1) {
            currentSource = weekdayWindfallSource;
        }

        browseOlderDraw();
    }

    /**
     * Updates the screen with the next (newer) available draw in the current source
     */
    private void browseNewerDraw() {

        // Mirror of browseOlderDraw: the source checks the current date dialog, and a false result
        // shows the upgrade offer without moving.
        if (!currentSource.canBrowseNewer(currentAdapterSource)) {
            showUpgradeDialog("Please Upgrade to PRO to browse all past results");

            String appState = AppPrefs.getStateName(LotteryApplication.getAppContext());

            if (gameIndex == 5) {
                appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_6));
            }
        } else {
            currentSource.moveNewer();

            // At the newest draw, result_older, which browses newer, is disabled. result_newer is
            // enabled again.
            if (currentSource.isNewestReached()) {
                setOlderEnabled(false);
            }

            setNewerEnabled(true);

            // Stored before updateView rebuilds the pager.
            pagerPosition = titleIndicator.getCurrentItem();

            updateView();
        }
    }

    /**
     * Selects the source of the current game and moves to its newer draw
     */
    private void browseNewerGame() {

        String appState = AppPrefs.getStateName(LotteryApplication.getAppContext());

        // Same mapping as browseOlderGame and updateView.
        if (gameIndex == 0) {
            currentSource = obvaTecSource;
        } else if (gameIndex == 7) {
            currentSource = lottoWedSource;
        } else if (gameIndex == 3) {
            currentSource = powerballSource;
        } else if (gameIndex == 2) {
            currentSource = ozLottoSource;
        } else if (gameIndex == 6) {
            currentSource = lottoMonSource;
        } else if (gameIndex == 4) {
            currentSource = dorlaZoSource;
        } else if (gameIndex == 5) {
            if (appState.equals(getString(R.string.sapp_6))) {
                currentSource = renveRaSource;
            } else {
                currentSource = super66Source;
            }
        } else if (gameIndex == 1) {
            currentSource = weekdayWindfallSource;
        }

        browseNewerDraw();
    }

    /**
     * Shows the current draw of the selected game together with its saved lines
     */
    private void updateView() {

        Logger.debug("running updateview");

        // The state name picks state-specific titles, and for slot 5 it picks the game itself.
        String appState = AppPrefs.getStateName(LotteryApplication.getAppContext());

        Logger.debug("current game: " + gameIndex);

        String title;

        // Each case sets currentAdapterSource and currentSource together, builds the pager from
        // that source's draws and prizes, picks a title, reports the analytics screen, and then
        // loads the saved lines. The default case leaves both sources unchanged and uses an empty
        // title.
        switch (gameIndex) {
            case 0: {
                currentAdapterSource = obvaTecDialog;
                currentSource = obvaTecSource;
                ResultsPagerAdapter adapter = ResultsPageFactory.createPageForGame2(getActivity(), obvaTecSource.getDraws(), obvaTecSource.getPrizes());
                if (appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_1))) {
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_title_1_sapp_1);
                } else if (appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_11)) ||
                        appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_13)) ||
                        appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_7))) {
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_name_17);
                } else if (appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_8))) {
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_title_1_sapp_8);
                } else {
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_title_1);
                }
                AppActivity.setChosenGame(gameIndex);
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,
                            LotteryApplication.getAppContext().getResources().getString(R.string.screen_lotto_sat), null);
                }
                setBonusVisible(true);
                setPagerAdapter(adapter);
                loadSavedLines();
                break;
            }
            case 1: {
                currentAdapterSource = weekdayWindfallDialog;
                currentSource = weekdayWindfallSource;
                String defaultTitle = LotteryApplication.getAppContext().getResources().getString(R.string.game_title_2);
                title = appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_12))
                        ? LotteryApplication.getAppContext().getResources().getString(R.string.game_title_2_sapp_12) : defaultTitle;
                AppActivity.setChosenGame(gameIndex);
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,
                            LotteryApplication.getAppContext().getResources().getString(R.string.screen_weekday_windfall), null);
                }
                // When weekday windfall has no draws, the pages are still built, but the
                // no-results button replaces the pager, the bonus is hidden and no saved lines are
                // loaded.
                if (weekdayWindfallSource.getAllDraws().size() > 0) {
                    setPagerAdapter(ResultsPageFactory.createPageForGame9(getActivity(), weekdayWindfallSource.getDraws(), weekdayWindfallSource.getPrizes()));
                    setBonusVisible(true);
                    loadSavedLines();
                    break;
                }
                //  no draws for this game yet
                setPagerAdapter(ResultsPageFactory.createPageForGame9(getActivity(), weekdayWindfallSource.getDraws(), weekdayWindfallSource.getPrizes()));
                setBonusVisible(false);
                showNoResults();
                break;
            }
            case 2: {
                currentAdapterSource = ozLottoDialog;
                currentSource = ozLottoSource;
                ResultsPagerAdapter adapter = ResultsPageFactory.createPageForGame5(getActivity(), ozLottoSource.getDraws(), ozLottoSource.getPrizes());
                title = LotteryApplication.getAppContext().getResources().getString(R.string.game_name_3);
                AppActivity.setChosenGame(gameIndex);
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,
                            LotteryApplication.getAppContext().getResources().getString(R.string.screen_oz_lotto), null);
                }
                setBonusVisible(true);
                setPagerAdapter(adapter);
                loadSavedLines();
                break;
            }
            case 3: {
                currentAdapterSource = powerballDialog;
                currentSource = powerballSource;
                ResultsPagerAdapter adapter = ResultsPageFactory.createPageForGame6(getActivity(), powerballSource.getDraws(), powerballSource.getPrizes());
                title = LotteryApplication.getAppContext().getResources().getString(R.string.game_name_4);
                AppActivity.setChosenGame(gameIndex);
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,
                            LotteryApplication.getAppContext().getResources().getString(R.string.screen_powerball), null);
                }
                setBonusVisible(true);
                setPagerAdapter(adapter);
                loadSavedLines();
                break;
            }
            case 4: {
                currentAdapterSource = dorlaZoDialog;
                currentSource = dorlaZoSource;
                ResultsPagerAdapter adapter = ResultsPageFactory.createPageForGame7(getActivity(), dorlaZoSource.getDraws(), dorlaZoSource.getPrizes());
                title = LotteryApplication.getAppContext().getResources().getString(R.string.game_name_5);
                AppActivity.setChosenGame(gameIndex);
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,
                            LotteryApplication.getAppContext().getResources().getString(R.string.screen_set_for_life), null);
                }
                setBonusVisible(true);
                setPagerAdapter(adapter);
                loadSavedLines();
                break;
            }
            case 5: {
                // Slot 5 holds two games: state sapp_6 uses the renveRa source and every other
                // state uses super66.
                if (appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_6))) {
                    currentAdapterSource = renveRaDialog;
                    currentSource = renveRaSource;
                    ResultsPagerAdapter adapter = ResultsPageFactory.createPageForGame3(getActivity(), renveRaSource.getDraws(), renveRaSource.getPrizes());
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_name_9);
                    AppActivity.setChosenGame(gameIndex);
                    if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                        MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,
                                LotteryApplication.getAppContext().getResources().getString(R.string.screen_lotto_strike), null);
                    }
                    setBonusVisible(true);
                    setPagerAdapter(adapter);
                    loadSavedLines();
                    break;
                }
                currentAdapterSource = super66Dialog;
                currentSource = super66Source;
                ResultsPagerAdapter adapter = ResultsPageFactory.createPageForGame8(getActivity(), super66Source.getDraws(), super66Source.getPrizes());
                title = LotteryApplication.getAppContext().getResources().getString(R.string.game_name_6);
                AppActivity.setChosenGame(gameIndex);
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,
                            LotteryApplication.getAppContext().getResources().getString(R.string.screen_super66), null);
                }
                setBonusVisible(true);
                setPagerAdapter(adapter);
                loadSavedLines();
                break;
            }
            case 6: {
                currentAdapterSource = lottoMonDialog;
                currentSource = lottoMonSource;
                ResultsPagerAdapter adapter = ResultsPageFactory.createPageForGame1(getActivity(), lottoMonSource.getDraws(), lottoMonSource.getPrizes());
                if (appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_1))) {
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_title_7_sapp_1);
                } else if (appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_8))) {
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_title_7_sapp_8);
                } else {
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_title_7);
                }
                AppActivity.setChosenGame(gameIndex);
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,
                            LotteryApplication.getAppContext().getResources().getString(R.string.screen_lotto_mon), null);
                }
                setBonusVisible(true);
                setPagerAdapter(adapter);
                loadSavedLines();
                break;
            }
            case 7: {
                currentAdapterSource = lottoWedDialog;
                currentSource = lottoWedSource;
                ResultsPagerAdapter adapter = ResultsPageFactory.createPageForGame4(getActivity(), lottoWedSource.getDraws(), lottoWedSource.getPrizes());
                if (appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_1))) {
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_title_8_sapp_1);
                } else if (appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_8))) {
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_title_8_sapp_8);
                } else {
                    title = LotteryApplication.getAppContext().getResources().getString(R.string.game_title_8);
                }
                AppActivity.setChosenGame(gameIndex);
                if (MainFragmentActivity.analytics != null && AppActivity.current != null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,
                            LotteryApplication.getAppContext().getResources().getString(R.string.screen_lotto_wed), null);
                }
                setBonusVisible(true);
                setPagerAdapter(adapter);
                loadSavedLines();
                break;
            }
            default:
                title = "";
                break;
        }

        // A source with a single draw has nothing older, so result_newer, which browses older, is
        // disabled.
        if (currentSource.getAllDraws().size() == 1) {
            setNewerEnabled(false);
        }

        setToolbarTitle(title);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("fragment onPause(Results)");
    }

    private boolean isPowerballLineVisible(Long draw_date, String line_game_string) {

        // Called for every Powerball row in loadSavedLines. A line is kept when its format matches
        // the first draw's: a newer draw with a pb_game7 line, or an older draw with any line that
        // is not pb_game7. A mismatch returns false and records the warning that showSavedLines
        // may show. A line string matching neither pb_game7 nor game_name_4 is always kept.
        Logger.debug("checking with date " + draw_date + " and string " + line_game_string);

        if (AppInfo.isNewPowerballDraw(draw_date) && line_game_string.equals(getResources().getString(R.string.pb_game7))) {
            //  new draw / new line
            Logger.debug("including pb line - new draw + new line");
            return true;
        } else if (AppInfo.isNewPowerballDraw(draw_date) && line_game_string.equals(getResources().getString(R.string.game_name_4))) {
            //  new draw / old line
            Logger.debug("NOT including pb line - new draw + old line");
            oldDrawHiddenMessage = "Saved lines with 6 main numbers are hidden " +
                    "- this is a newer Powerball draw with 7 main numbers";
            return false;
        } else if (!AppInfo.isNewPowerballDraw(draw_date) && line_game_string.equals(getResources().getString(R.string.pb_game7))) {
            //  old draw / new line
            Logger.debug("NOT including pb line - old draw + new line");
            newDrawHiddenMessage = "Saved lines with 7 main numbers are hidden " +
                    "- this is an older Powerball draw with 6 main numbers";
            return false;
        } else {
            //  old draw / old line
            Logger.debug("including pb line - old draw + old line");
            return true;
        }
    }

    private boolean isDorlaZoLineVisible(int draw_ball_8, int line_ball_8) {

        Logger.debug("checking with draw ball 8 value " + draw_ball_8 + " and saved ball 8 value " + line_ball_8);

        if (draw_ball_8 == 0 && line_ball_8 == 0) {
            //  new draw / new line
            Logger.debug("including set for life line - new draw + new line");
            return true;
        } else if (draw_ball_8 == 0 && line_ball_8 != 0) {
            //  new draw / old line
            Logger.debug("NOT including set for life line - new draw + old line");
            oldDrawHiddenMessage = "\n" +
                    "Saved lines with 8 numbers are hidden\n" +
                    "as this is a newer Set for Life draw with 7 main numbers\n";
            return false;
        } else if (draw_ball_8 != 0 && line_ball_8 == 0) {
            //  old draw / new line
            Logger.debug("NOT including set for life line - old draw + new line");
            newDrawHiddenMessage = "\n" +
                    "Saved lines with 7 numbers are hidden\n" +
                    "as this is an older Set For Life draw with 8 main numbers\n";
            return false;
        } else {
            //  old draw / old line
            Logger.debug("including set for life line - old draw + old line");
            return true;
        }
    }

    private void setBonusVisible(boolean visible) {

        if (isAdded()) {

            // updateView hides the bonus only for slot 1 with no draws; every other path shows it.
            View bonus_number = getView().findViewById(R.id.bonus_number);

            if (!visible) {
                bonus_number.setVisibility(View.GONE);
            } else {
                bonus_number.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Show the maximum lines dialog
     *
     * @param message - message to be shown
     */
    private void showMaxLinesDialog(String message) {

        final Dialog alert;
        androidx.appcompat.app.AlertDialog.Builder builder = null;

        // Built on the appcompat builder with the Dialog_Custom theme, whereas showUpgradeDialog
        // uses the platform builder on themedContext.
        builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialog_Custom));

        builder
                .setTitle("Maxmimum Lines Entered")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert = builder.create();

        alert.show();
    }

    /**
     * Draw list and prize list of the current source. showSavedLines refreshes them, and they are
     * passed untyped to LottoResultsAdapter.
     */
    private List<?> draws;
    private List<?> drawDates;

    /**
     * Selection callbacks from the adapter are ignored on this screen.
     */
    @Override
    public void onNumbersSelected(List<List<LotteryDraw>> numbersToCheckAgainst) {
    }

    /**
     * Called when a draw date is picked in a draw date dialog
     */
    @Override
    public void onDrawDateSelected(long drawDate) {

        // The dialog's isSelected result decides whether the picked date may be shown. A false
        // result shows the upgrade offer and leaves the dialog open.
        if (!currentAdapterSource.isSelected(drawDate)) {
            showUpgradeDialog("Please Upgrade to PRO to browse all past results");
        } else {

            currentAdapterSource.dismiss();

            // Moves the source to the picked date, then updateView redraws the pages and the saved
            // lines for it.
            currentSource.selectDate(drawDate);

            updateView();

            // These run after updateView, so they override its single-draw rule. The newest draw
            // disables result_older and the oldest draw disables result_newer.
            if (currentSource.isNewestReached()) {
                setOlderEnabled(false);
            } else {
                setOlderEnabled(true);
            }

            if (currentSource.isOldestReached()) {
                setNewerEnabled(false);
            } else {
                setNewerEnabled(true);
            }
        }
    }

    /**
     * Loads saved lines from the database
     */
    private void loadSavedLines() {

        Logger.debug("starting showSavedLinesTask");

        // The database is queried only when the cache is empty, so a game with no saved lines
        // queries again on every redraw.
        if (savedLines.size() == 0) {

            new AsyncTask<Void, List<LotteryDraw>, List<LotteryDraw>>() {
                @Override
                protected List<LotteryDraw> doInBackground(Void... params) {

                    final List<LotteryDraw> lines = new ArrayList<LotteryDraw>();
                    CursorCallback<Cursor> callback = new CursorCallback<Cursor>() {

                        @Override
                        public void onRow(Cursor c) {
                            LotteryDraw drawObj = new LotteryDraw();
                            drawObj.populateFromCursor(c);

                            // Slots 3 and 4 are filtered against the source's first draw through
                            // the visibility helpers, which may also set the warning fields. All
                            // other slots keep every row.
                            if (gameIndex == 3 && isPowerballLineVisible(powerballSource.getDraws().get(0).getDrawDate(), drawObj.getGameStr())) {
                                lines.add(drawObj);
                            } else if (gameIndex == 4 && isDorlaZoLineVisible(dorlaZoSource.getDraws().get(0).getBall8(), drawObj.getBall8())) {
                                lines.add(drawObj);
                            } else if (gameIndex != 3 && gameIndex != 4) {
                                lines.add(drawObj);
                            }
                        }

                        @Override
                        public void onComplete() {

                            Logger.info("SIZE " + lines.size());
                        }
                    };
                    LotteryRepository repo = new LotteryRepository();

                    String appState = AppPrefs.getStateName(LotteryApplication.getAppContext());

                    // Repository game ids differ from slot numbers: slot 0 uses 0, 1 uses 9, 2
                    // uses 3, 3 uses 4, 4 uses 5, 5 uses 6 under sapp_6 and 7 otherwise, 6 uses 1,
                    // and 7 uses 2.
                    switch (gameIndex) {
                        case 0:
                            repo.getDrawsForGame(callback, 0);
                            break;
                        case 1:
                            repo.getDrawsForGame(callback, 9);
                            break;
                        case 2:
                            repo.getDrawsForGame(callback, 3);
                            break;
                        case 3:
                            repo.getDrawsForGame(callback, 4);
                            break;
                        case 4:
                            repo.getDrawsForGame(callback, 5);
                            break;
                        case 5:
                            if (appState.equals(LotteryApplication.getAppContext().getResources().getString(R.string.sapp_6))) {
                                repo.getDrawsForGame(callback, 6);
                            } else {
                                repo.getDrawsForGame(callback, 7);
                            }
                            break;
                        case 6:
                            repo.getDrawsForGame(callback, 1);
                            break;
                        case 7:
                            repo.getDrawsForGame(callback, 2);
                            break;
                    }

                    // The cache is filled on the background thread before onPostExecute displays
                    // the same list.
                    savedLines = lines;

                    return lines;
                }

                @Override
                protected void onPostExecute(List<LotteryDraw> lines) {

                    // If the fragment detached meanwhile, the lines stay cached but nothing is
                    // shown.
                    if (isAdded()) {
                        showSavedLines(lines);
                    }
                }

                @Override
                protected void onPreExecute() {
                    // Blocks the chooser and browse clicks until showSavedLines ends.
                    loading = true;
                }
            }.execute();
        } else {

            if (isAdded()) {
                showSavedLines(savedLines);
            }
        }
    }

    /**
     * Shows the intro dialog once, when the app's use count is 2
     */
    private void showIntroDialog() {

        // Shown only when the use count is exactly 2. Raising it to 3 afterwards keeps this check
        // from passing on later calls.
        if (AppPrefs.getTimesUsed(getActivity()) == 2) {

            final Dialog introDialog = new Dialog(getActivity());

            introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            introDialog.setContentView(R.layout.intro_screen);

            Window window = introDialog.getWindow();

            Button okButton = introDialog.findViewById(R.id.intro_ok_button);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    introDialog.dismiss();
                }
            });

            // MATCH_PARENT both ways, so the intro fills the screen over a transparent
            // background.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            introDialog.show();

            // Reads the count again rather than reusing the checked value, and stores it plus one.
            AppPrefs.setTimesUsed(getActivity(), AppPrefs.getTimesUsed(getActivity()) + 1);
        }
    }

    /**
     * Show the upgrade dialog
     *
     * @param message - message to be put at the top
     */
    private void showUpgradeDialog(String message) {

        // The Upgrade button opens UpgradeActivity, and Not Now only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                themedContext);
        builder.setTitle("Upgrade to PRO");
        builder.setMessage(message);

        builder.setNeutralButton("Not Now", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        });

        builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent purchaseIntent = new Intent(getActivity(), UpgradeActivity.class);
                getActivity().startActivity(purchaseIntent);

            }

        });

        builder.create().show();

    }

    /**
     * Shows the option to set your latest results
     * This is called when there are currently no saved draws for a game
     */
    private void showNoResults() {
        // Hides the pager and indicator and shows the set-dates button, the reverse of what
        // setPagerAdapter does.
        if (isAdded()) {
            getView().findViewById(R.id.results_pager).setVisibility(View.GONE);
            getView().findViewById(R.id.lottery_indicator).setVisibility(View.GONE);
            getView().findViewById(R.id.results_no_set_dates_btn).setVisibility(View.VISIBLE);
        }
    }

    double scrollOffset = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("fragment onActivityCreated(Results)");
        // The toolbar is set up first so its header button is wired before the load starts. The
        // intro dialog may then appear over the loading dialog.
        setupToolbar();
        loadResults();
        showIntroDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The themed context is needed by buildGameChooser, which runs later from loadResults'
        // onPostExecute.
        themedContext = new ContextThemeWrapper(getActivity(), R.style.Alert_Custom);

        drawDateListener = this;

        // A saved CURRENT_GAME wins over AppActivity's value and is written back to it before
        // gameIndex is read.
        if (savedInstanceState != null) {
            AppActivity.setChosenGame(savedInstanceState.getInt("CURRENT_GAME"));
        }

        gameIndex = AppActivity.getChosenGame();

        Logger.debug("fragment onCreateView(Results)");

        return inflater.inflate(R.layout.results_screen_layout, container, false);
    }

    @Override
    public void onResume() {

        super.onResume();

        Logger.debug("fragment onResume(Results)");

        // Clearing the cache makes the next updateView reread lines, so lines changed on another
        // screen show up.
        savedLines.clear();

        // A full reload runs only for a pending add-line or a menu request, and both flags are
        // cleared once it has started.
        if (addLinePending || MenuController.loadingRequested) {
            loadResults();
            addLinePending = false;
            MenuController.loadingRequested = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        Logger.debug("fragment activity onSaveInstanceState(Results)");

        super.onSaveInstanceState(outState);

        // Stored under CURRENT_GAME, the key onCreateView reads back.
        outState.putInt("CURRENT_GAME", AppActivity.getChosenGame());
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("fragment onStop(Results)");
    }

    private void refreshSource() {
        // A game with no draws has no dialog (see onPostExecute), so there is nothing to show.
        if (currentAdapterSource != null) currentAdapterSource.show();
    }

    public void replaceFragment(Activity activity, Fragment newFragment, String backStackName) {

        // Put the fragment in the content frame, pushing this transaction
        // on to the back stack.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        // Fade transition plus slide animations for both enter/exit and pop; the fragment tag and
        // the back-stack name are the same string.
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        ft.replace(R.id.main_fragment_container, newFragment, backStackName);
        ft.addToBackStack(backStackName);
        ft.commit();
    }

    @Override
    public void onClick(android.view.View v) {

        int id = v.getId();

        // If the chooser has not been built yet, the click falls through to the checks below, none
        // of which match, so nothing happens.
        if (id == R.id.results_latest_results) {
            if (gameChooserDialog != null) {
                if (!loading)
                    gameChooserDialog.show();
                return;
            }
        }

        // The ids and directions cross: result_newer browses to older draws and result_older to
        // newer ones, matching how setNewerEnabled and setOlderEnabled are used. Neither responds
        // while loading.
        if (id == R.id.result_newer) {
            if (!loading)
                browseOlderGame();
        } else if (id == R.id.result_older) {
            if (!loading)
                browseNewerGame();
        } else if (id == R.id.result_reload) {
            // Reload opens the current game's date dialog rather than fetching data again.
            if (!loading)
                refreshSource();
        } else if (id == R.id.main_menu_add_line) {
            // Add line and saved numbers are not gated by the loading flag.
            addLine();
        } else if (id == R.id.main_menu_saved_btn) {
            openSavedNumbers();
        }

    }

}
