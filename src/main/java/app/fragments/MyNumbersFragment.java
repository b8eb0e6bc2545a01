/*
 * Shows the saved number lines for the game picked from a per-state game list, grouped by draw
 * date, and lets the user add, delete or check them. The lifecycle drives it: onCreateView builds
 * a themed context and restores the chosen game, onActivityCreated sets up the toolbar and the
 * game dialog, and onResume redraws. updateGameScreen is the shared path: it reads the chosen game
 * from AppActivity, reports the screen for analytics, starts loadLines and resets the two bottom
 * buttons. loadLines queries LotteryRepository in a background task and passes the rows to
 * showLines, which labels and groups them and puts them into a static NumberGridAdapter. When rows
 * are ticked, the adapter calls onNumbersSelected, which turns both buttons into delete buttons.
 */
package app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.menu.GameMode;
import app.prefs.AppPrefs;
import app.results.pages.NumberGridAdapter;
import app.results.pages.SelectionListener;
import database.CursorCallback;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.AddLineActivity;
import ie.welsavik.ozlotto.activities.AddLineActivityType2;
import ie.welsavik.ozlotto.activities.AppActivity;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import ie.welsavik.ozlotto.activities.UpgradeActivity;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;
import lottery.LotteryDraw;
import lottery.LotteryRepository;
import app.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for the game name view and as the SelectionListener the adapter calls
 * when rows are ticked. The results and deleteselected buttons are shared views. Each setup method
 * replaces their listener, so the method that ran last decides what they do.
 */
public class MyNumbersFragment extends BaseFragment implements View.OnClickListener, SelectionListener {

    /**
     * One dialog instance is reused for every load. It is shown before the query starts and
     * dismissed when the query ends.
     */
    private final LoadingDialog loadingDialog = new LoadingDialog();
    private String[] gameNames;
    private String[] gameTrackingNames;
    private AlertDialog gameDialog;
    /**
     * Static, so every instance of the fragment shares the chosen index. onCreateView and
     * updateGameScreen re-read it from AppActivity.getChosenGame(). It must stay within 0–7
     * because it indexes gameNames and gameTrackingNames.
     */
    private static int gameIndex;
    /**
     * Static, and created by showLines the first time the list view has no adapter. startAddLine
     * and the delete handlers read it, so they depend on at least one load having finished.
     */
    private static NumberGridAdapter linesAdapter;
    Context themedContext;
    SelectionListener listener;
    private static boolean suppressDialog;
    String stateName;
    /**
     * The toolbar header button checks this flag, and while it is true, tapping the header does
     * not open the game dialog.
     */
    boolean dialogBlocked=false;


    public MyNumbersFragment()
    {
        // Read only here, so the state name stays fixed for the life of this instance; a later
        // change in preferences is seen only by a newly created fragment.
        this.stateName=AppPrefs.getStateName(LotteryApplication.getAppContext());
    }

    @Override
    public void onResume() {
        // Each onResume call re-reads the chosen game and reloads its lines from the repository.
        super.onResume();
        updateGameScreen();
    }

    @Override
    public void onNumbersSelected(List<List<LotteryDraw>> lines) {

        final int numSelected = lines.size();

        // With one or more selected groups, both buttons turn into red delete actions. For
        // example, two ticked groups make results delete those two groups and make deleteselected
        // delete every row.
        if (numSelected > 0) {
            setupDeleteSelectedButton(lines);
            setupDeleteAllButton(lines);
        } else if (numSelected == 0) {
            setupResultsButton();
            setupAddLineButton();
        }

    }

    @Override
    public void onClick(View v) {
      int id = v.getId();

        // setupGameDialog is the only place that registers this view, and gameDialog stays null
        // until that method has run, hence the null check.
        if (id == R.id.gamenamei) {
            if (gameDialog != null) {
                gameDialog.show();
            }
        }
        else if (id == R.id.results) {
           Logger.info("Pressing check nums button");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("fragment onActivityCreated(Results)");
        // The toolbar is set up first, then the dialog. setupGameDialog ends by calling
        // updateGameScreen, which needs gameTrackingNames to be filled.
        setupToolbar();
        setupGameDialog();
    }

    /**
     * Swaps the fragment in the main container and records the swap on the back stack, so Back
     * returns here. The host comes from getActivity(), not from the activity argument.
     */
    public void replaceFragment(Activity activity, Fragment fragment, String fragmentName) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // fade transition
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The four animations cover enter, exit, pop-enter and pop-exit, so going back plays the
        // same slide pair.
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.main_fragment_container, fragment, fragmentName);
        // The name given to addToBackStack() is what setupResultsButton compares with "Results", so the Results
        // screen must always be opened with that exact string.
        ft.addToBackStack(fragmentName);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because setupGameDialog, which runs later from onActivityCreated, builds
        // the game picker with this themed context.
        themedContext = new ContextThemeWrapper(getActivity(),  R.style.DialogThemeEmpty);
        listener = this;

        // A saved "CURRENT_GAME" value overrides the game held by AppActivity. Bundle.getInt
        // returns 0 when the key is absent, which would select the first game.
        if (savedInstanceState != null) {
           int game = savedInstanceState.getInt("CURRENT_GAME");
            AppActivity.setChosenGame(game);
        }

        gameIndex = AppActivity.getChosenGame();

        Logger.debug("fragment onCreateView(MyNumbers)");

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.my_numbers, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void startAddLine() {

        // The limit applies per game. The size compared is the number of date groups in the
        // adapter, so several draws that share a date count once. For example, with a limit of 5
        // and 4 groups on screen the add screen opens, while with 5 groups one of the dialogs
        // below appears.
        int maxLines=AppPrefs.getSavedLines(LotteryApplication.getAppContext());

        if (linesAdapter.getRows().size() < maxLines) {
            Intent add = new Intent(getActivity().getApplicationContext(), AddLineActivity.class);

            // Indexes 0–4 and 6–7 pass through unchanged as the game extra. Index 5 switches to
            // AddLineActivityType2 and sends 6, the same value index 6 sends. An index outside 0–7
            // opens AddLineActivity with no game extra.
            switch (gameIndex) {
                case 0:
                    add.putExtra(GameMode.GAME.name(), 0);
                    break;
                case 1:
                    add.putExtra(GameMode.GAME.name(), 1);
                    break;
                case 2:
                    add.putExtra(GameMode.GAME.name(), 2);
                    break;
                case 3:
                    add.putExtra(GameMode.GAME.name(), 3);
                    break;
                case 4:
                    add.putExtra(GameMode.GAME.name(), 4);
                    break;
                case 5:
                    add = new Intent(getActivity().getApplicationContext(), AddLineActivityType2.class);
                    add.putExtra(GameMode.GAME.name(), 6);
                    break;
                case 6:
                    add.putExtra(GameMode.GAME.name(), 6);
                    break;
                case 7:
                    add.putExtra(GameMode.GAME.name(), 7);
                    break;
                default:
                    break;
            }

            startActivity(add);

        } else {
            // A user without pro who reaches the limit is offered the upgrade screen; a pro user
            // only gets an information dialog.
            if (!AppPrefs.isProVersion(getActivity())) {
                showUpgradeDialog("Please Upgrade to PRO to save more than " + maxLines + " lines per game");
            } else {
                showMaxLinesDialog("You have added the maximum number of lines");
            }
        }

    }

    /**
     * menuController is a static field that may be null, so tracking is skipped in that case
     * rather than failing.
     */
    private void trackScreen(String screen)
    {
        if(MainFragmentActivity.menuController !=null)
        {
            MainFragmentActivity.menuController.trackScreen(screen);
        }
    }

    private void setupGameDialog() {
        if (isAdded()) {

            // Both arrays line up with gameIndex and must keep eight entries each. Entries 2–5 of
            // the tracking array are plain names.
            gameNames = new String[]{getString(R.string.title_lotto), getString(R.string.title_weekday_windfall), getString(R.string.title_ozlotto), getString(R.string.title_powerball),getString(R.string.title_dorlazo),getString(R.string.title_super66),getString(R.string.title_monlotto),getString(R.string.title_wedlotto),};
            gameTrackingNames = new String[]{getString(R.string.trackchoosegame), getString(R.string.trackpowerball), getString(R.string.cashforlife), getString(R.string.monday),getString(R.string.wednesday), getString(R.string.saturday), getString(R.string.tracksuperenalottogame), getString(R.string.trackmegaenalotto), };

            // The state checks below overwrite single slots of the two default arrays. The NSW and
            // learn checks are separate tests that change their own slots. The usa, eng/can/ren
            // and wal branches exclude one another.
            if (this.stateName.equals(getString(R.string.nsw))) {
                gameNames[0] = getString(R.string.nsw_lotto_label);
                gameTrackingNames[1] = getString(R.string.ozLottoShort);
            }

            if (this.stateName.equals(getString(R.string.learn))) {
                gameNames[5] = getString(R.string.title_lotto_strike);
                gameTrackingNames[5] = getString(R.string.set_for_life);
            }
            // For example, the usa state replaces slots 0, 6 and 7 of both arrays, and slots 1–5
            // keep the default titles.
            if (this.stateName.equals(getString(R.string.usa))) {
                gameNames[0] = getString(R.string.mega_millions);
                gameNames[6] = getString(R.string.powerplay);
                gameNames[7] = getString(R.string.lotto);

                gameTrackingNames[0] = getString(R.string.track_mega_millions);
                gameTrackingNames[6] = getString(R.string.track_lottoamerica);
                gameTrackingNames[7] = getString(R.string.track_lotto);
            } else if (this.stateName.equals(getString(R.string.eng))||this.stateName.equals(getString(R.string.can))||this.stateName.equals(getString(R.string.ren)))
            {
                gameNames[0] = getString(R.string.irish_lotto);
                gameTrackingNames[0] = getString(R.string.irish_lotto);

            } else if (this.stateName.equals(getString(R.string.wal))) {

                gameNames[0] = getString(R.string.euro_millions_plus);
                gameNames[6] = getString(R.string.three_element);
                gameNames[7] = getString(R.string.daily_49);

                gameTrackingNames[0] = getString(R.string.trackeuro_millions_plus);
                gameTrackingNames[6] = getString(R.string.track3_element);
                gameTrackingNames[7] = getString(R.string.track49_daily);
            }


            // Looked up through the activity, so the view must already be attached when this runs.
            // Tapping it goes to onClick, which shows gameDialog.
            TextView tvGameName = getActivity().findViewById(R.id.gamenamei);
            tvGameName.setOnClickListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            builder.setTitle("Saved Numbers");

            // which is the tapped position in gameNames, so the list order must match the index
            // meaning used by updateGameScreen, loadLines and startAddLine.
            builder.setItems(gameNames, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    gameIndex = which;
                    // The index is stored in AppActivity before updateGameScreen runs, because
                    // updateGameScreen reads gameIndex back from AppActivity.getChosenGame().
                    // Swapping these two calls would redraw the previously chosen game.
                    AppActivity.setChosenGame(gameIndex);
                    updateGameScreen();
                }
            });
            // The dialog is built once per call and kept; the toolbar header and the game name
            // view both show this same instance.
            gameDialog = builder.create();
            suppressDialog = false;
            // Called here so the first screen is drawn once both arrays exist; updateGameScreen
            // indexes gameTrackingNames and would fail before they were filled.
            updateGameScreen();
        }
    }

    /**
     * Restores the default role of the deleteselected button: it turns green and opens the
     * add-line flow through startAddLine. setupDeleteAllButton turns this same view red.
     */
    private void setupAddLineButton() {
        Button btnAddLine = getActivity().findViewById(R.id.deleteselected);
        btnAddLine.setBackgroundResource(R.drawable.button_rounded_rectangle_green);
        btnAddLine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startAddLine();
            }
        });
    }

    /**
     * Restores the default role of the results button: it turns blue and opens ResultsFragment or
     * returns to it. setupDeleteSelectedButton reuses this same view.
     */
    private void setupResultsButton() {
        Button btnChecksNums = getActivity().findViewById(R.id.results);
        btnChecksNums.setBackgroundResource(R.drawable.button_rounded_rectangle_blue);
        btnChecksNums.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 1) // we have a fragment in stack
                {
                    // Index 1 is read only after getBackStackEntryCount() exceeds 1. When either of the first two
                    // entries is named Results, popBackStack() is called instead of adding a second
                    // ResultsFragment under the same name.
                    if ("Results".equals(fragmentManager.getBackStackEntryAt(0).getName()) || "Results".equals(fragmentManager.getBackStackEntryAt(1).getName())) {

                        fragmentManager.popBackStack();
                    } else //results fragment is not present in the stack
                    {
                        replaceFragment(AppActivity.getCurrent(), new ResultsFragment(), "Results");
                    }

                } else {
                    // With at most one back stack entry there is nothing to return to, so a new
                    // ResultsFragment is pushed under the name Results.
                    replaceFragment(AppActivity.getCurrent(), new ResultsFragment(), "Results");

                }
            }
        });
    }

    /**
     * Resets the shared toolbar, then sets the title, the game selector and the header action.
     * menuController is used directly here, so it must already exist when onActivityCreated runs.
     */
    private void setupToolbar() {
        MainFragmentActivity.menuController.reset();
        MainFragmentActivity.menuController.setTitle(getString(R.string.my_numbers));
        MainFragmentActivity.menuController.showGameSelector();
        MainFragmentActivity.menuController.styleHeaderButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // gameDialog is assigned in setupGameDialog, which onActivityCreated calls right
                // after this method, so a tap arrives after the dialog exists.
                if(!dialogBlocked) {
                    gameDialog.show();
                }
            }
        });
    }

    /**
     * Sorts in place by LotteryDraw's natural order, so the caller's list is reordered. It then
     * gives each line a letter title and splits the lines into runs of equal date for the adapter.
     */
    private void showLines(List<LotteryDraw> lines) {
        Collections.sort(lines);
        List<List<LotteryDraw>> groupedLines = new ArrayList<>();
        // 52 labels: A. to Z. and then A1. to Z1.; positions past these build their label from the
        // first 26.
        String letters[] = {
            "A." ,
            "B.",
                "C." ,
            "D."  ,
            "E." ,
            "F." ,
            "G." ,
            "H." ,
            "I." ,
            "J." ,
            "K." ,
            "L." ,
            "M." ,
            "N." ,
            "O." ,
            "P." ,
            "Q." ,
            "R." ,
            "S." ,
            "T." ,
            "U." ,
            "V." ,
            "W." ,
            "X." ,
            "Y." ,
            "Z." ,
            "A1." ,
            "B1." ,
            "C1." ,
            "D1." ,
            "E1." ,
            "F1." ,
            "G1." ,
            "H1." ,
            "I1." ,
            "J1." ,
            "K1." ,
            "L1." ,
            "M1." ,
            "N1." ,
            "O1." ,
            "P1." ,
            "Q1." ,
            "R1." ,
            "S1." ,
            "T1." ,
            "U1." ,
            "V1." ,
            "W1." ,
            "X1." ,
            "Y1." ,
            "Z1."};
        List<LotteryDraw> lotGroup = new ArrayList<>();
        // 0 marks that there is no previous line, so the first line never closes a group. A line
        // whose real date is 0 would be handled the same way.
        long lastDate=0;
        // consecutive lines sharing the same date end up in one group
        for (int i =0; i < lines.size(); i++) {
            LotteryDraw lotInstance = lines.get(i);
            // Titles follow position in the sorted list, so a line's letter can shift after lines
            // are added or deleted. The labels run from A. to Z. and then from A1. to Z1., and
            // later lines go on with A2., B2. and so on, as in the Results list.
            lotInstance.setTitle(i < letters.length ? letters[i]
                    : letters[i % 26].replace(".", (i / 26) + "."));

            // For the last line, a date change first closes the pending group, then the line is
            // added and its group is flushed, so the final run reaches groupedLines. For example,
            // dates 5, 5, 7 give the groups [5, 5] and [7], and a single line gives one group.
            if(i==lines.size()-1)
            {
                if(lastDate!=0&&lastDate!=lotInstance.getDate()){groupedLines.add(lotGroup);lotGroup = new ArrayList<>();}
                lotGroup.add(lotInstance);
                groupedLines.add(lotGroup);
                lotGroup = new ArrayList<>();
            }
            else
            {
                // For any other line, a date change closes the current group before this line
                // starts the next one.
                if(lastDate!=0&&lastDate!=lotInstance.getDate()){groupedLines.add(lotGroup);lotGroup = new ArrayList<>();}
            }

            lotGroup.add(lotInstance);
            lastDate = lotInstance.getDate();

        }

        ListView rvNumbers = getActivity().findViewById(R.id.ListView01);
        // The first load creates the adapter with this fragment as its selection listener. Later
        // loads replace its rows in place and notify the list, so the same adapter stays attached.
        if (rvNumbers.getAdapter() == null) {
            linesAdapter = new NumberGridAdapter(getActivity(), groupedLines, this);
            rvNumbers.setAdapter(linesAdapter);
        } else {
            linesAdapter.getRows().clear();
            linesAdapter.setRows(groupedLines);
            linesAdapter.notifyDataSetChanged();
        }

        LinearLayout addLineBox = getActivity().findViewById(R.id.addLine);

        // The add-line box is visible only when no groups were loaded.
        if (linesAdapter.getRows().isEmpty()) {
            addLineBox.setVisibility(View.VISIBLE);
        } else {
            addLineBox.setVisibility(View.GONE);
        }

    }

    private void setupDeleteAllButton(final List<List<LotteryDraw>> lines) {

        Button btnDeleteAll = getActivity().findViewById(R.id.deleteselected);
        btnDeleteAll.setBackgroundResource(R.drawable.button_rounded_rectangle_red);
        btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder builder = new
                        androidx.appcompat.app.AlertDialog.Builder(
                        new ContextThemeWrapper(getActivity(), R.style.DialogTheme)
                );

                androidx.appcompat.app.AlertDialog dialog = builder
                        .setTitle("Delete ALL Lines")
                        .setMessage("Are you sure?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Each draw is removed by its date through deleteLine, for every
                                // group in the adapter, not only the ticked ones.
                                LotteryRepository db = new LotteryRepository();
                                for (int a = 0; a < linesAdapter.getRows().size(); a++) {
                                    List<LotteryDraw> lotteryDraws = linesAdapter.getItem(a);
                                    for (int x = 0; x < lotteryDraws.size(); x++) {
                                        db.deleteLine(lotteryDraws.get(x).getDate());
                                    }
                                 }

                                 // When loadLines finishes, showLines sets this box's visibility
                                 // again from the reloaded rows, so the value set here lasts only
                                 // until then.
                                 LinearLayout addLineBox = getActivity().findViewById(R.id.addLine);
                                 if (linesAdapter.getRows().size() <= 1) {
                                     addLineBox.setVisibility(View.VISIBLE);
                                 } else {
                                     addLineBox.setVisibility(View.GONE);
                                 }
                                 // The reload runs in the background. The buttons go back to
                                 // Results and Add Line at once because the selection that enabled
                                 // the delete actions refers to removed rows.
                                 loadLines();
                                 dialog.dismiss();
                                 setupResultsButton();
                                 setupAddLineButton();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
    }

    /**
     * Turns the results button red. Confirming deletes only the groups passed in from
     * onNumbersSelected, captured when the selection was made.
     */
    private void setupDeleteSelectedButton(final List<List<LotteryDraw>> lines) {
        Button btnDeleteSelected = getActivity().findViewById(R.id.results);
        btnDeleteSelected.setBackgroundResource(R.drawable.button_rounded_rectangle_red2);
        btnDeleteSelected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder builder = new
                        androidx.appcompat.app.AlertDialog.Builder(
                        new ContextThemeWrapper(getActivity(), R.style.DialogTheme)
                );

                androidx.appcompat.app.AlertDialog dialog = builder
                        .setTitle("Delete Selected")
                        .setMessage("Are you sure?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                LotteryRepository db = new LotteryRepository();
                                // Uses the captured selection. A later change of selection calls
                                // onNumbersSelected again, which installs a new listener holding
                                // the new list.
                                for (int a = 0; a < lines.size(); a++) {
                                    List<LotteryDraw> lotteryDraws = lines.get(a);
                                    for (int x = 0; x < lotteryDraws.size(); x++) {
                                        db.deleteLine(lotteryDraws.get(x).getDate());
                                    }
                                }

                                LinearLayout addLineBox = getActivity().findViewById(R.id.addLine);
                                if (linesAdapter.getRows().size() <= 1) {
                                    addLineBox.setVisibility(View.VISIBLE);
                                } else {
                                    addLineBox.setVisibility(View.GONE);
                                }
                                loadLines();
                                dialog.dismiss();
                                setupResultsButton();
                                setupAddLineButton();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                dialog.dismiss();
                            }
                        }).create();

                dialog.show();

            }
        });
    }

    private void updateGameScreen() {

        // AppActivity holds the chosen game, and gameIndex is refreshed from it on every redraw.
        gameIndex = AppActivity.getChosenGame();
        switch (gameIndex) {
            case 0: {
                 // A screen name is reported only when both static references exist; otherwise
                 // analytics is skipped with no error.
                 if (MainFragmentActivity.analytics != null&&AppActivity.current !=null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,getString(R.string.trackpowerballscreen), null);
                 }
            }
            break;
            case 1: {
                if (MainFragmentActivity.analytics != null&&AppActivity.current !=null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,getString(R.string.trackOzLotto), null);
                }
            }
            break;
            case 2: {
                if (MainFragmentActivity.analytics != null&&AppActivity.current !=null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,getString(R.string.trackmonday), null);
                }
                break;
            }
            case 3: {
                if (MainFragmentActivity.analytics != null&&AppActivity.current !=null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,getString(R.string.trackwednesday), null);
                }
                        break;
            }
            case 4: {
                if (MainFragmentActivity.analytics != null&&AppActivity.current !=null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,getString(R.string.tracksaturday), null);
                }
                break;
            }
            case 5: {
                // In the learn state, index 5 reports its own screen name and leaves the switch
                // early; every other state gets the second name.
                if(this.stateName.equals(getString(R.string.learn))){
                     if (MainFragmentActivity.analytics != null&&AppActivity.current !=null) {
                        MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,getString(R.string.tracksuperenalotto), null);
                     }
                    break;
               }
                if (MainFragmentActivity.analytics != null&&AppActivity.current !=null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,getString(R.string.trackmegaenalottoscreen), null);
                }

                break;
         }
            case 6: {
                if (MainFragmentActivity.analytics != null&&AppActivity.current !=null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,getString(R.string.trackLottoAmerica), null);
                }
                break;
            }
            case 7: {
                if (MainFragmentActivity.analytics != null&&AppActivity.current !=null) {
                    MainFragmentActivity.analytics.setCurrentScreen(AppActivity.current,getString(R.string.trackLotto), null);
                }
                break;
            }
            default:
                break;
        }

        // Throws if gameIndex is outside 0–7, or if setupGameDialog has not yet filled the array.
        trackScreen(gameTrackingNames[gameIndex]);
        // loadLines is asynchronous, so the buttons below are reset before the new rows arrive.
        loadLines();
        setupResultsButton();
        setupAddLineButton();
    }

    private void loadLines() {
        // doInBackground runs the query off the main thread, while onPreExecute and onPostExecute
        // run on the main thread, so the dialog and the views are touched only there.
        new AsyncTask<Void, List<LotteryDraw>, List<LotteryDraw>>() {
            @Override
            protected List<LotteryDraw> doInBackground(Void... voids) {

                final List<LotteryDraw> lines = new ArrayList<>();


                // Builds one LotteryDraw per cursor row, in the order the rows arrive; onComplete
                // only logs the count.
                CursorCallback<Cursor> callback = new CursorCallback<Cursor>() {
                    @Override
                    public void onRow(Cursor cursor) {

                        LotteryDraw lotteryInstance = new LotteryDraw();
                        lotteryInstance.populateFromCursor(cursor);

                         lines.add(lotteryInstance);


                    }
                    @Override
                    public void onComplete() {
                        Logger.verbose("SIZE "+lines.size());
                    }
                };
                LotteryRepository repo = new LotteryRepository();


                // Maps the on-screen index to a repository game id: 0→0, 1→9, 2→3, 3→4, 4→5, 6→1,
                // 7→2, and 5→6 in the learn state or 7 otherwise. An index with no case runs no
                // query, and an empty list is shown. gameIndex is read when the task runs, not
                // when it was started.
                switch (gameIndex)
                {
                    case 0:
                    {
                        repo.getDrawsForGame(callback,0);
                    }
                    break;
                    case 1:
                    {
                        repo.getDrawsForGame(callback,9);
                    }
                    break;

                    case 2:
                    {
                        repo.getDrawsForGame(callback,3);
                        break;
                    }
                    case 3:
                    {
                        repo.getDrawsForGame(callback,4);
                        break;
                    }
                    case 4:
                    {
                        repo.getDrawsForGame(callback,5);
                        break;
                    }
                    case 5:
                    {

                        if(stateName.equals(getString(R.string.learn)))
                        {
                            repo.getDrawsForGame(callback,6);
                        }
                        else {
                            repo.getDrawsForGame(callback,7);
                        }

                        break;
                    }
                    case 6:
                    {  repo.getDrawsForGame(callback,1);
                        break;
                    }
                    case 7:
                    {
                        repo.getDrawsForGame(callback,2);
                        break;
                    }

                }
                // The list is returned as soon as getDrawsForGame returns, so rows reach the screen
                // only if the repository calls onRow before then. Rows delivered later would go
                // into a list already handed to onPostExecute.
                return lines;
            }


            @Override
            protected void onPreExecute() {
                // Shown on the main thread before the background query begins, so the user sees
                // progress for the whole load.
                loadingDialog.show(getActivity(), "Loading..");
            }

            @Override
            protected void onPostExecute(List<LotteryDraw> lines) {
                // Views are touched only when isAdded() holds, since the task can finish after the
                // screen has changed. The loading dialog is dismissed in both cases.
                if (isAdded()) {
                    showLines(lines);
                }

               loadingDialog.dismiss();
            }
        }.execute();
    }

    /**
     * The single OK button only closes the dialog; nothing else changes.
     */
    private void showMaxLinesDialog(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new
                androidx.appcompat.app.AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.DialogTheme)
        );

        androidx.appcompat.app.AlertDialog dialog = builder
                .setTitle("Maxmimum Lines Entered")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                }).create();
        dialog.show();
    }

    /**
     * "Not Now" only dismisses the dialog. "Upgrade" dismisses it and then starts UpgradeActivity.
     */
    private void showUpgradeDialog(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new
                androidx.appcompat.app.AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.DialogTheme)
        );

        androidx.appcompat.app.AlertDialog dialog = builder
                .setTitle("Upgrade to PRO")
                .setMessage(message)
                .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.dismiss();

                    }
                })
                .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent upgrade = new Intent(getActivity().getApplicationContext(), UpgradeActivity.class);
                        startActivity(upgrade);

                    }
                }).create();
        dialog.show();
    }


}
