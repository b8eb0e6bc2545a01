/*
 * Generates random lottery lines for one game variant at a time, shows them as up to five rows of
 * numbered balls, and saves them as draws in the lottery repository. When the activity is created,
 * the fragment sets up the shared toolbar, binds the ball views into per-row arrays, wires the
 * generate and save buttons, and then calls refreshNumbers. refreshNumbers uses selectedVariant
 * and the stored state name to pick a generator, ball styling and visible positions. Each
 * generator appends Ticket objects to generatedLines and returns a flat list of ball labels, which
 * showLines slices into rows. Saving checks a per-game limit against stored draws counted by
 * distinct date, then stores each line, optionally with a copy for the paired Monday or Wednesday
 * game.
 */
package app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.AppActivity;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import ie.welsavik.ozlotto.activities.UpgradeActivity;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import ie.welsavik.ozlotto.views.FontTextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import app.lotto2.NumberGrid;
import app.lotto2.Ticket;
import app.prefs.AppPrefs;
import database.CursorCallback;
import logging.Logger;
import lottery.LotteryDraw;
import lottery.LotteryDrawMapper;
import lottery.LotteryRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Serves as the click listener for the game picker view only; the generate and save buttons, the
 * toolbar buttons and the dialogs each get their own anonymous listeners.
 */
public class NumberGeneratorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tickets from the latest generation, in row order. refreshNumbers clears this list and the
     * generate methods append one Ticket per line, so after a refresh its size equals the chosen
     * line count. Its size drives the save limit check and the singular or plural wording of the
     * dialogs.
     */
    List<Ticket> generatedLines;
    /**
     * Ball labels for all rows laid end to end, numBalls per row; showLines reads ball j of row r
     * at index j + numBalls * r. For example, two Powerball lines give 16 entries and the second
     * row starts at index 8.
     */
    List<String> generatedNumbers;
    /**
     * Labels for the game dialog; an item's index becomes selectedVariant, so this order must
     * match the cases in refreshNumbers.
     */
    private String[] gameNames;
    /**
     * Screen variant: 0 lotto, 1 weekday windfall, 2 Oz Lotto, 3 Powerball, 4 Set For Life, 5
     * Lotto Strike or Super 66 depending on the state, 6 Monday lotto, 7 Wednesday lotto. These
     * are not the game codes written to storage; storeLines maps one to the other.
     */
    private int selectedVariant = 0;
    /**
     * Titles built in initViews from the stored state; the first two fill gameNames, and
     * wedLottoTitle is quoted in the prompt shown when saving Monday lotto lines.
     */
    String firstGameTitle;
    String secondGameTitle;
    String wedLottoTitle;
    /**
     * One field per row and ball position, found in initViews and then gathered into the
     * lineNBalls arrays, which the rest of the code uses instead of these fields.
     */
    FontTextView line1Ball1;
    FontTextView line2Ball1;
    FontTextView line3Ball1;
    FontTextView line4Ball1;
    FontTextView line5Ball1;

    FontTextView line1Ball2;
    FontTextView line2Ball2;
    FontTextView line3Ball2;
    FontTextView line4Ball2;
    FontTextView line5Ball2;

    FontTextView line1Ball3;
    FontTextView line2Ball3;
    FontTextView line3Ball3;
    FontTextView line4Ball3;
    FontTextView line5Ball3;

    FontTextView line1Ball4;
    FontTextView line2Ball4;
    FontTextView line3Ball4;
    FontTextView line4Ball4;
    FontTextView line5Ball4;

    FontTextView line1Ball5;
    FontTextView line2Ball5;
    FontTextView line3Ball5;
    FontTextView line4Ball5;
    FontTextView line5Ball5;

    FontTextView line1Ball6;
    FontTextView line2Ball6;
    FontTextView line3Ball6;
    FontTextView line4Ball6;
    FontTextView line5Ball6;

    FontTextView line1Ball7;
    FontTextView line2Ball7;
    FontTextView line3Ball7;
    FontTextView line4Ball7;
    FontTextView line5Ball7;

    FontTextView line1Ball8;
    FontTextView line2Ball8;
    FontTextView line3Ball8;
    FontTextView line4Ball8;
    FontTextView line5Ball8;

    FontTextView line1Ball9;
    FontTextView line2Ball9;
    FontTextView line3Ball9;
    FontTextView line4Ball9;
    FontTextView line5Ball9;

    /**
     * The tenth position of every row is typed as a plain TextView; every case in refreshNumbers
     * hides it.
     */
    TextView line1Ball10;
    TextView line2Ball10;
    TextView line3Ball10;
    TextView line4Ball10;
    TextView line5Ball10;

    /**
     * Ten ball views per row, index 0 for the first ball. Index 7 is the extra-ball position:
     * Powerball gives it a gold text colour and setBonusBallColor sets it back to dark grey.
     */
    TextView[] line1Balls;
    TextView[] line2Balls;
    TextView[] line3Balls;
    TextView[] line4Balls;
    TextView[] line5Balls;
    /**
     * Set by the Monday/Wednesday save prompt. While true, canSaveLines checks both games' limits
     * and storeLines writes a second draw per line for the other game. It is reset to false after
     * storing, on a refused save and on cancel.
     */
    boolean savePairedLine = false;
    /**
     * True from a generate tap until the bounce animation on the first row ends; while it is set,
     * generate and save taps do nothing.
     */
    boolean animating = false;
    /**
     * True while the current lines have not been stored yet. refreshNumbers sets it and storeLines
     * clears it, so saving the same lines a second time goes through a confirmation dialog first.
     */
    boolean freshLines = true;
    /**
     * Both list dialogs are built once in initViews and then shown from the toolbar buttons or the
     * picker view.
     */
    private AlertDialog gameDialog;
    private AlertDialog linesDialog;
    /**
     * State name read from preferences. It is compared with the state string resources to choose
     * titles and, for variant 5, to choose between Lotto Strike and Super 66.
     */
    private String selectedGame;

    /**
     * Row containers, animated as whole rows and shown or hidden by showLines; showLines never
     * hides row one.
     */
    LinearLayout line1Layout;
    LinearLayout line2Layout;
    LinearLayout line3Layout;
    LinearLayout line4Layout;
    LinearLayout line5Layout;

    /**
     * Shown to PRO users when saving would pass the limit. View Lines swaps this fragment for the
     * saved numbers list through replaceContent, and OK only closes the dialog.
     */
    private void showLimitReachedDialog(String message) {
        Builder builder = new Builder(new ContextThemeWrapper(getActivity(), R.style.MyDialogTheme));
        builder.setTitle("Limit Reached!").setMessage(message)
                .setNegativeButton("View Lines", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        replaceContent(AppActivity.getCurrent(),
                                new MyNumbersFragment(), "Saved Numbers");
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks whether Monday or Wednesday lotto lines should also be saved for the other game. Both
     * buttons go on to saveLines and differ only in savePairedLine. The flag must be set before
     * saveLines runs, because canSaveLines and storeLines both read it.
     */
    private void showSaveConfirmDialog(String message) {
        Builder builder = new Builder(new ContextThemeWrapper(getActivity(), R.style.MyDialogTheme));
        builder.setMessage(message);

        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        savePairedLine = true;
                        saveLines();
                    }
                });
        builder.setNeutralButton("No",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        savePairedLine = false;
                        dialog.dismiss();
                        saveLines();
                    }
                });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Confirms a save. The title is singular only when exactly one line was generated, even if
     * paired copies doubled the draws stored. OK opens the saved numbers screen and Not Now stays
     * on this one.
     */
    private void showSavedDialog(String message) {
        Builder builder = new Builder(new ContextThemeWrapper(getActivity(), R.style.MyDialogTheme));
        if (generatedLines.size() == 1) {
            builder.setTitle("Line Saved!").setMessage(message);
        } else {
            builder.setTitle("Lines Saved!").setMessage(message);
        }
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        replaceContent(AppActivity.getCurrent(),
                                new MyNumbersFragment(), "Saved Numbers");
                    }
                }).setNegativeButton("Not Now",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shown to non-PRO users when the limit is reached; Upgrade starts UpgradeActivity using the
     * application context.
     */
    private void showUpgradeDialog(String message) {
        Builder builder = new Builder(new ContextThemeWrapper(getActivity(), R.style.MyDialogTheme));
        builder.setTitle("Limit Reached!").setMessage(message)
                .setNegativeButton("Not Now",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        startActivity(new Intent(getActivity().getApplicationContext(), UpgradeActivity.class));
                    }
                });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Regenerates all lines for selectedVariant. It always clears the old tickets and marks the
     * new ones unsaved; only while attached does it set the titles, report the screen to
     * analytics, generate numbers, style the balls, show or hide positions and fill the rows.
     * Because the clear happens first and outside the isAdded check, generatedLines is left empty
     * when the fragment is detached.
     */
    private void refreshNumbers() {
        generatedLines.clear();
        freshLines = true;
        if (isAdded()) {
            TextView gameTitle = getView().findViewById(R.id.gameTitle);
            // Line count stored by the lines dialog as 1 to 5; showLines fills nothing for any
            // other value.
            int numLines = AppPrefs.getGeneratorLines(LotteryApplication.getAppContext());
            String toolbarTitle = "";
            // Each case generates numLines * numBalls labels and passes the same numBalls to
            // showLines; the two must agree, or showLines reads past the end of generatedNumbers.
            switch (selectedVariant) {
                case 0: // lotto
                    // Analytics is reported only when both the tracker and the current activity
                    // are set; every case repeats this guard.
                    if ((MainFragmentActivity.analytics != null) && (AppActivity.current != null)) {
                        MainFragmentActivity.analytics.setCurrentScreen
                                (AppActivity.current, getString(R.string.screen_lotto), null /* class override */);
                    }
                    toolbarTitle = getString(R.string.title_lotto);
                    gameTitle.setText("Lotto Numbers");
                    // A state-specific name replaces the generic title; states that match no
                    // branch keep the generic lotto title set just above.
                    if (selectedGame.equals(getString(R.string.nsw))) {
                        toolbarTitle = getString(R.string.nsw_lotto);
                        gameTitle.setText(getString(R.string.nsw_lotto) + " Numbers");
                    } else if (selectedGame.equals(getString(R.string.vic)) || selectedGame.equals(getString(R.string.tas)) || selectedGame.equals(getString(R.string.acl))) {
                        toolbarTitle = getString(R.string.vic_tas_lotto);
                        gameTitle.setText(getString(R.string.vic_tas_lotto) + " Numbers");
                    } else if (selectedGame.equals(getString(R.string.qld))) {
                        toolbarTitle = getString(R.string.qld_lotto);
                        gameTitle.setText(getString(R.string.qld_lotto) + " Numbers");
                    }
                    Logger.log("updating view - changing to lotto");
                    // Six distinct numbers from 1 to 45 per line and no extra, so six balls per
                    // row.
                    generatedNumbers = generateLotto(numLines, 6, 0, 45, 45);
                    for (int b = 0; b < 6; b++) {
                        line1Balls[b].setBackgroundResource(R.drawable.ball_lotto);
                        line2Balls[b].setBackgroundResource(R.drawable.ball_lotto);
                        line3Balls[b].setBackgroundResource(R.drawable.ball_lotto);
                        line4Balls[b].setBackgroundResource(R.drawable.ball_lotto);
                        line5Balls[b].setBackgroundResource(R.drawable.ball_lotto);
                    }
                    // No helper here ever hides positions one to four, so each case sets only
                    // positions five to ten. Each case sets all six of them, so no layout is
                    // carried over from the previous variant.
                    hideTenthBall();
                    showFifthBall();
                    showSixthBall();
                    hideSeventhBall();
                    hideEighthBall();
                    hideNinthBall();
                    showLines(numLines, 6);
                    break;
                case 1: // weekday windfall
                    if ((MainFragmentActivity.analytics != null) && (AppActivity.current != null)) {
                        MainFragmentActivity.analytics.setCurrentScreen
                                (AppActivity.current, getString(R.string.screen_weekday_windfall), null /* class override */);
                    }
                    toolbarTitle = getString(R.string.title_weekday_windfall);
                    gameTitle.setText("Weekday Windfall Numbers");
                    if (selectedGame.equals(getString(R.string.wa))) {
                        toolbarTitle = getString(R.string.wa_weekday_windfall);
                        gameTitle.setText(getString(R.string.wa_weekday_windfall_label) + " Numbers");
                    }

                    // generate lotto numbers
                    Logger.log("updating view - changing to lotto");
                    // Same draw shape as lotto, six of 1 to 45; only the ball background differs.
                    generatedNumbers = generateLotto(numLines, 6, 0, 45, 45);
                    for (int b = 0; b < 6; b++) {
                        line1Balls[b].setBackgroundResource(R.drawable.ball_weekdays);
                        line2Balls[b].setBackgroundResource(R.drawable.ball_weekdays);
                        line3Balls[b].setBackgroundResource(R.drawable.ball_weekdays);
                        line4Balls[b].setBackgroundResource(R.drawable.ball_weekdays);
                        line5Balls[b].setBackgroundResource(R.drawable.ball_weekdays);
                    }
                    hideTenthBall();
                    showFifthBall();
                    showSixthBall();
                    hideSeventhBall();
                    hideEighthBall();
                    hideNinthBall();
                    showLines(numLines, 6);
                    break;
                case 2: // oz lotto
                    Logger.log("updating view - changing to oz lotto");
                    if ((MainFragmentActivity.analytics != null) && (AppActivity.current != null)) {
                        MainFragmentActivity.analytics.setCurrentScreen
                                (AppActivity.current, getString(R.string.screen_ozlotto), null /* class override */);
                    }
                    toolbarTitle = getString(R.string.title_ozlotto);
                    gameTitle.setText("Oz Lotto Numbers");
                    // Seven distinct numbers from 1 to 47 and no extra, so seven balls per row.
                    generatedNumbers = generateLotto(numLines, 7, 0, 47, 0);
                    for (int b = 0; b < 7; b++) {
                        line1Balls[b].setBackgroundResource(R.drawable.ball_ozlotto);
                        line2Balls[b].setBackgroundResource(R.drawable.ball_ozlotto);
                        line3Balls[b].setBackgroundResource(R.drawable.ball_ozlotto);
                        line4Balls[b].setBackgroundResource(R.drawable.ball_ozlotto);
                        line5Balls[b].setBackgroundResource(R.drawable.ball_ozlotto);
                    }
                    hideTenthBall();
                    showFifthBall();
                    showSixthBall();
                    showSeventhBall();
                    hideEighthBall();
                    hideNinthBall();
                    showLines(numLines, 7);
                    break;
                case 3: // powerball
                    Logger.log("updating view - changing to powerball");
                    if ((MainFragmentActivity.analytics != null) && (AppActivity.current != null)) {
                        MainFragmentActivity.analytics.setCurrentScreen
                                (AppActivity.current, getString(R.string.screen_powerball), null /* class override */);
                    }
                    toolbarTitle = getString(R.string.title_powerball);
                    gameTitle.setText("Powerball Numbers");
                    // Seven distinct numbers from 1 to 35 plus one extra from 1 to 20. The extra
                    // is appended after the main numbers, so it lands at ball index 7, and
                    // showLines is told there are eight balls.
                    generatedNumbers = generateLotto(numLines, 7, 1, 35, 20);
                    for (int b = 0; b < 7; b++) {
                        line1Balls[b].setBackgroundResource(R.drawable.ball_powerball);
                        line2Balls[b].setBackgroundResource(R.drawable.ball_powerball);
                        line3Balls[b].setBackgroundResource(R.drawable.ball_powerball);
                        line4Balls[b].setBackgroundResource(R.drawable.ball_powerball);
                        line5Balls[b].setBackgroundResource(R.drawable.ball_powerball);
                    }
                    // The extra ball gets its own background and gold text. Of the other cases,
                    // only 4 and 5 call setBonusBallColor to turn this text back to dark grey.
                    line1Balls[7].setBackgroundResource(R.drawable.ball_powerball_bonus);
                    line2Balls[7].setBackgroundResource(R.drawable.ball_powerball_bonus);
                    line3Balls[7].setBackgroundResource(R.drawable.ball_powerball_bonus);
                    line4Balls[7].setBackgroundResource(R.drawable.ball_powerball_bonus);
                    line5Balls[7].setBackgroundResource(R.drawable.ball_powerball_bonus);

                    line1Balls[7].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.gold));
                    line2Balls[7].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.gold));
                    line3Balls[7].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.gold));
                    line4Balls[7].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.gold));
                    line5Balls[7].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.gold));
                    hideTenthBall();
                    showFifthBall();
                    showSixthBall();
                    showSeventhBall();
                    showEighthBall();
                    hideNinthBall();
                    showLines(numLines, 8);
                    break;
                case 4: // set for life
                    Logger.log("updating view - changing to dorlazo");
                    if ((MainFragmentActivity.analytics != null) && (AppActivity.current != null)) {
                        MainFragmentActivity.analytics.setCurrentScreen
                                (AppActivity.current, getString(R.string.screen_dorlazo), null /* class override */);
                    }
                    toolbarTitle = getString(R.string.title_dorlazo);
                    gameTitle.setText("Set For Life Numbers");
                    // Seven distinct numbers from 1 to 44 and no extra.
                    generatedNumbers = generateLotto(numLines, 7, 0, 44, 0);
                    for (int b = 0; b < 7; b++) {
                        line1Balls[b].setBackgroundResource(R.drawable.ball_dorlazo);
                        line2Balls[b].setBackgroundResource(R.drawable.ball_dorlazo);
                        line3Balls[b].setBackgroundResource(R.drawable.ball_dorlazo);
                        line4Balls[b].setBackgroundResource(R.drawable.ball_dorlazo);
                        line5Balls[b].setBackgroundResource(R.drawable.ball_dorlazo);
                    }
                    hideTenthBall();
                    showFifthBall();
                    showSixthBall();
                    showSeventhBall();
                    hideEighthBall();
                    hideNinthBall();
                    setBonusBallColor();
                    showLines(numLines, 7);
                    break;
                case 5: // lotto strike or super 66
                    // Variant 5 shows Lotto Strike when the stored state equals the Lotto Strike
                    // state string, and Super 66 otherwise; storeLines and canSaveLines use the
                    // same test.
                    if (selectedGame.equals(getString(R.string.lotto_strike_state))) {
                        Logger.log("updating view - changing to lotto strike");
                        if ((MainFragmentActivity.analytics != null) && (AppActivity.current != null)) {
                            MainFragmentActivity.analytics.setCurrentScreen
                                    (AppActivity.current, getString(R.string.screen_lotto_strike), null /* class override */);
                        }
                        toolbarTitle = getString(R.string.title_lotto_strike);
                        gameTitle.setText("Lotto Strike Numbers");
                        // Four distinct numbers from 1 to 45, kept in the order drawn; positions
                        // five to ten are all hidden.
                        generatedNumbers = generateRenveRa(numLines);
                        for (int b = 0; b < 4; b++) {
                            line1Balls[b].setBackgroundResource(R.drawable.ball_renvera);
                            line2Balls[b].setBackgroundResource(R.drawable.ball_renvera);
                            line3Balls[b].setBackgroundResource(R.drawable.ball_renvera);
                            line4Balls[b].setBackgroundResource(R.drawable.ball_renvera);
                            line5Balls[b].setBackgroundResource(R.drawable.ball_renvera);
                        }
                        hideTenthBall();
                        hideFifthBall();
                        hideSixthBall();
                        hideSeventhBall();
                        hideEighthBall();
                        hideNinthBall();
                        setBonusBallColor();
                        showLines(numLines, 4);
                    } else {

                        Logger.log("updating view - changing to super 66");
                        if ((MainFragmentActivity.analytics != null) && (AppActivity.current != null)) {
                            MainFragmentActivity.analytics.setCurrentScreen
                                    (AppActivity.current, getString(R.string.screen_super66), null /* class override */);
                        }
                        toolbarTitle = getString(R.string.title_super66);
                        gameTitle.setText("Super 66 Numbers");
                        // Six digits from 0 to 9 each, with repeats allowed, shown on the lotto
                        // ball background.
                        generatedNumbers = generateSuper66(numLines);
                        for (int b = 0; b < 6; b++) {
                            line1Balls[b].setBackgroundResource(R.drawable.ball_lotto);
                            line2Balls[b].setBackgroundResource(R.drawable.ball_lotto);
                            line3Balls[b].setBackgroundResource(R.drawable.ball_lotto);
                            line4Balls[b].setBackgroundResource(R.drawable.ball_lotto);
                            line5Balls[b].setBackgroundResource(R.drawable.ball_lotto);
                        }
                        hideTenthBall();
                        showFifthBall();
                        showSixthBall();
                        hideSeventhBall();
                        hideEighthBall();
                        hideNinthBall();
                        setBonusBallColor();
                        showLines(numLines, 6);
                    }
                    break;
                case 6: // monday lotto
                    if ((MainFragmentActivity.analytics != null) && (AppActivity.current != null)) {
                        MainFragmentActivity.analytics.setCurrentScreen
                                (AppActivity.current, getString(R.string.screen_monlotto), null /* class override */);
                    }
                    toolbarTitle = getString(R.string.title_monlotto);
                    // Monday and Wednesday lotto use the lotto draw shape and share the same ball
                    // background; only titles and analytics screens differ.
                    gameTitle.setText("Mon Lotto Numbers");
                    if (selectedGame.equals(getString(R.string.nsw))) {
                        toolbarTitle = getString(R.string.nsw_monlotto);
                        gameTitle.setText(getString(R.string.nsw_monlotto) + " Numbers");
                    } else if (selectedGame.equals(getString(R.string.qld))) {
                        toolbarTitle = getString(R.string.qld_monlotto);
                        gameTitle.setText(getString(R.string.qld_monlotto) + " Numbers");
                    }
                    Logger.log("updating view - changing to lotto");
                    generatedNumbers = generateLotto(numLines, 6, 0, 45, 45);
                    for (int b = 0; b < 6; b++) {
                        line1Balls[b].setBackgroundResource(R.drawable.ball_mon_lotto);
                        line2Balls[b].setBackgroundResource(R.drawable.ball_mon_lotto);
                        line3Balls[b].setBackgroundResource(R.drawable.ball_mon_lotto);
                        line4Balls[b].setBackgroundResource(R.drawable.ball_mon_lotto);
                        line5Balls[b].setBackgroundResource(R.drawable.ball_mon_lotto);
                    }
                    hideTenthBall();
                    showFifthBall();
                    showSixthBall();
                    hideSeventhBall();
                    hideEighthBall();
                    hideNinthBall();
                    showLines(numLines, 6);
                    break;
                case 7: // wednesday lotto
                    if ((MainFragmentActivity.analytics != null) && (AppActivity.current != null)) {
                        MainFragmentActivity.analytics.setCurrentScreen
                                (AppActivity.current, getString(R.string.screen_wedlotto), null /* class override */);
                    }
                    toolbarTitle = getString(R.string.title_wedlotto);
                    gameTitle.setText("Wed Lotto Numbers");
                    if (selectedGame.equals(getString(R.string.nsw))) {
                        toolbarTitle = getString(R.string.nsw_wedlotto);
                        gameTitle.setText(getString(R.string.nsw_wedlotto) + " Numbers");
                    } else if (selectedGame.equals(getString(R.string.qld))) {
                        toolbarTitle = getString(R.string.qld_wedlotto);
                        gameTitle.setText(getString(R.string.qld_wedlotto) + " Numbers");
                    }
                    Logger.log("updating view - changing to lotto");
                    generatedNumbers = generateLotto(numLines, 6, 0, 45, 45);
                    for (int b = 0; b < 6; b++) {
                        line1Balls[b].setBackgroundResource(R.drawable.ball_mon_lotto);
                        line2Balls[b].setBackgroundResource(R.drawable.ball_mon_lotto);
                        line3Balls[b].setBackgroundResource(R.drawable.ball_mon_lotto);
                        line4Balls[b].setBackgroundResource(R.drawable.ball_mon_lotto);
                        line5Balls[b].setBackgroundResource(R.drawable.ball_mon_lotto);
                    }
                    hideTenthBall();
                    showFifthBall();
                    showSixthBall();
                    hideSeventhBall();
                    hideEighthBall();
                    hideNinthBall();
                    showLines(numLines, 6);
                    break;
            }
            // Set once after the switch; it stays empty if selectedVariant matches no case.
            setToolbarTitle(toolbarTitle);
        }
    }

    /**
     * Decides whether the current lines fit under the per-game save limit. It loads all stored
     * draws, collects the distinct dates of each game into its own set, and compares that set's
     * size plus the number of generated lines with the allowed count. With a limit of 10, 8 lotto
     * lines stored and 3 generated, 10 >= 11 fails. A failed check drops through to the final
     * false, because each block tests a different variant.
     */
    private boolean canSaveLines() {
        LotteryRepository repo = new LotteryRepository();
        final List<LotteryDraw> saved = new ArrayList<>();
        // Each row becomes a LotteryDraw in saved; the counts below use whatever rows the callback
        // has added by the time getAllDraws returns.
        repo.getAllDraws(new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor row) {
                LotteryDraw draw = new LotteryDraw();
                draw.populateFromCursor(row);
                saved.add(draw);
            }

            @Override
            public void onComplete() {
                Logger.info("SIZE " + saved.size());
            }
        });

        // build hash sets
        Set<Long> lottoLine = new HashSet<>();
        Set<Long> mon_lottoLine = new HashSet<>();
        Set<Long> wed_lottoLine = new HashSet<>();
        Set<Long> ozlottoLine = new HashSet<>();
        Set<Long> powerballLine = new HashSet<>();
        Set<Long> super66Line = new HashSet<>();
        Set<Long> renveraLine = new HashSet<>();
        Set<Long> sflLine = new HashSet<>();
        Set<Long> nswWindfallLine = new HashSet<>();

        // Lines are counted by distinct date, not by row; storeLines gives each draw in a batch
        // its own date. Stored game codes are 0 lotto, 1 Monday, 2 Wednesday, 3 Oz Lotto, 4
        // Powerball, 5 Set For Life, 6 Lotto Strike, 7 Super 66 and 9 weekday windfall.
        for (LotteryDraw draw : saved) {
            // separate hashes for differing lines
            if (draw.getGame() == 0) { // lotto
                lottoLine.add(draw.getDate());
            }
            if (draw.getGame() == 1) { // monday lotto
                mon_lottoLine.add(draw.getDate());
            }
            if (draw.getGame() == 9) { // weekday windfall
                nswWindfallLine.add(draw.getDate());
            }
            if (draw.getGame() == 2) { // wednesday lotto
                wed_lottoLine.add(draw.getDate());
            } else if (draw.getGame() == 3) { // oz lotto
                ozlottoLine.add(draw.getDate());
                Logger.log("oz lotto line: " + ozlottoLine);
            } else if (draw.getGame() == 4) { // powerball
                powerballLine.add(draw.getDate());
                Logger.log("powerball line: " + powerballLine);
            } else if (draw.getGame() == 6) { // lotto strike
                renveraLine.add(draw.getDate());
                Logger.log("lotto strike line: " + renveraLine);
            } else if (draw.getGame() == 7) { // super 66
                super66Line.add(draw.getDate());
                Logger.log("super66 line: " + super66Line);
            } else if (draw.getGame() == 5) { // set for life
                sflLine.add(draw.getDate());
                Logger.log("sfl line: " + sflLine);
            }
        }

        // Per-game limit from preferences; the refusal dialogs quote the same value.
        int allowedLines = AppPrefs.getSavedLines(LotteryApplication.getAppContext());
        Logger.log("Num lines saved " + ozlottoLine.size());
        Logger.log("Num lines allowed to save " + allowedLines);
        Logger.log("Num lines trying to save " + generatedLines.size());


        // lotto
        if (selectedVariant == 0) {
            if (allowedLines >= (lottoLine.size() + generatedLines.size())) {
                return true;
            }
        }

        // check monlotto
        if (selectedVariant == 6) {
            // A paired save must fit under both the Monday and the Wednesday counts, since
            // storeLines writes one draw of each game per line.
            if (savePairedLine) {
                // check wed lotto
                return (allowedLines >= (mon_lottoLine.size() + generatedLines.size()) && allowedLines >= (wed_lottoLine.size() + generatedLines.size()));
            } else {
                return (allowedLines >= (mon_lottoLine.size() + generatedLines.size()));
            }
        }

        // check wedlotto
        if (selectedVariant == 7) {
            if (savePairedLine) {
                // check mon lotto
                return (allowedLines >= (mon_lottoLine.size() + generatedLines.size()) && allowedLines >= (wed_lottoLine.size() + generatedLines.size()));
            } else {
                return (allowedLines >= (wed_lottoLine.size() + generatedLines.size()));
            }
        }

        // weekday windfall
        if (selectedVariant == 1) {
            if (allowedLines >= (nswWindfallLine.size() + generatedLines.size())) {
                return true;
            }
        }

        // ozlotto
        if (selectedVariant == 2) {
            if (allowedLines >= (ozlottoLine.size() + generatedLines.size())) {
                return true;
            }
        }

        // powerball
        if (selectedVariant == 3) {
            if (allowedLines >= (powerballLine.size() + generatedLines.size())) {
                return true;
            }
        }

        // sfl
        if (selectedVariant == 4) {
            if (allowedLines >= (sflLine.size() + generatedLines.size())) {
                return true;
            }
        }

        // super66 / lotto strike: no save limit is applied
        if (selectedVariant == 5) {
            if (selectedGame.equals(getString(R.string.lotto_strike_state))) {
                renveraLine.size();
                generatedLines.size();
                return true;
            } else {
                super66Line.size();
                generatedLines.size();
                return true;
            }
        }
        // Reached when the matching limit check fails, or when selectedVariant has no block.
        return false;
    }

    /**
     * The toolbar title belongs to the shared menu dialog, so nothing is set when that dialog is
     * absent.
     */
    private void setToolbarTitle(String toolbarTitle) {
        if (MainFragmentActivity.menuDialog != null) {
            MainFragmentActivity.menuDialog.setTitle(toolbarTitle);
        }
    }

    /**
     * Runs the save flow. Within the limit, unsaved lines are stored and a confirmation is shown,
     * while lines that were already stored ask before being stored again. Over the limit, the
     * paired flag is cleared and the user sees an upgrade offer, or for PRO users a limit notice.
     */
    private void saveLines() {
        if (canSaveLines()) {
            if (freshLines) {
                storeLines(generatedLines);
                String saveMessage = "Would you like to see your saved lines?";
                // The note about not entering a draw is added to the first save only; the
                // preference flag is then turned off.
                if (AppPrefs.isFirstLine(LotteryApplication.getAppContext())) {
                    saveMessage += "\n\n(Please note: Adding lines through the app does not enter you into a draw. You can only claim a prize if you own a valid winning ticket.)";
                    AppPrefs.setFirstLine(LotteryApplication.getAppContext(), false);
                }
                showSavedDialog(saveMessage);

            } else {
                if (generatedLines.size() == 1) {
                    // Wording follows the line count; with paired saving on, the draws actually
                    // stored are twice this count.
                    showAlreadySavedDialog("Are you sure you want to save this line again?");
                } else {
                    showAlreadySavedDialog("Are you sure you want to save these lines again?");
                }
            }
        } else {
            // Cleared so that a refused paired save does not carry over into the next save
            // attempt.
            savePairedLine = false;
            if (!AppPrefs.isProVersion(getActivity()))
                showUpgradeDialog("Please Upgrade to PRO to save more than " + AppPrefs.getSavedLines(LotteryApplication.getAppContext()) + " lines per game");
            else
                showLimitReachedDialog("It's not possible to save more than the maximum number of " + AppPrefs.getSavedLines(LotteryApplication.getAppContext()) + " lines");
        }
    }

    /**
     * Second half of the generate animation. All five rows bounce in over 800 ms, and new numbers
     * are written as the bounce starts, so the bounce reveals them. Only the first row's animation
     * has the listener, and its end clears animating so that taps are accepted again.
     */
    private void animateAndRefresh() {
        Animator.AnimatorListener bounceEndListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

        };
        YoYo.with(Techniques.BounceIn).duration(800L).withListener(bounceEndListener).playOn(line1Layout);
        YoYo.with(Techniques.BounceIn).duration(800L).playOn(line2Layout);
        YoYo.with(Techniques.BounceIn).duration(800L).playOn(line3Layout);
        YoYo.with(Techniques.BounceIn).duration(800L).playOn(line4Layout);
        YoYo.with(Techniques.BounceIn).duration(800L).playOn(line5Layout);
        // Called right after the bounces start rather than in a listener, so the rows come back
        // already holding the new numbers.
        refreshNumbers();
    }

    /**
     * Button setup
     */
    private void setUpListeners() {
        // Generate and save are the navigate buttons in this fragment's own view, so getView must
        // already return the inflated layout.
        Button generate = getView()
                .findViewById(R.id.navigateLeft);

        Button save = getView()
                .findViewById(R.id.navigateRight);

        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshNumbers();
            }
        });

        // When the generate button's swing ends, the rows, which finished fading out at 700 ms,
        // bounce back in with fresh numbers.
        Animator.AnimatorListener swingEndListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateAndRefresh();
            }

        };

        // A tap starts a swing on the generate button and fades every row out. Setting animating
        // first blocks repeat taps for the whole sequence, about 1.8 s: 1000 ms of swing, then 800
        // ms of bounce.
        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!animating) {
                    animating = true;
                    YoYo.with(Techniques.Swing).duration(1000L).withListener(swingEndListener).playOn(getActivity().findViewById(R.id.generateButton));
                    YoYo.with(Techniques.FadeOut).duration(700L).playOn(line1Layout);
                    YoYo.with(Techniques.FadeOut).duration(700L).playOn(line2Layout);
                    YoYo.with(Techniques.FadeOut).duration(700L).playOn(line3Layout);
                    YoYo.with(Techniques.FadeOut).duration(700L).playOn(line4Layout);
                    YoYo.with(Techniques.FadeOut).duration(700L).playOn(line5Layout);

                }
            }
        });

        // The prompt becomes plural for more than one line. Monday lotto offers to save for
        // Wednesday too and Wednesday offers Monday, while every other variant saves at once. Taps
        // during the animation are ignored.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = "Do you want to save this line for ";
                if (generatedLines.size() > 1) {
                    msg = "Do you want to save these lines for ";
                }
                if (!animating) {
                    if (selectedVariant == 6) {
                        showSaveConfirmDialog(msg + wedLottoTitle + " too?");
                    } else if (selectedVariant == 7) {
                        showSaveConfirmDialog(msg + getString(R.string.title_monlotto) + " too?");
                    } else {
                        saveLines();
                    }
                }
            }
        });


    }

    /**
     * Prepares the shared menu dialog for this screen: other buttons hidden, a back button and
     * caption shown, the header button opening the game dialog and the gallery button opening the
     * lines dialog. Those dialogs are created later in initViews, and the handlers read the fields
     * only when tapped.
     */
    private void setUpToolbar() {
        MainFragmentActivity.menuDialog.hideAll();
        MainFragmentActivity.menuDialog.hideHelpButton();

        MainFragmentActivity.menuDialog.showBackButton();
        MainFragmentActivity.menuDialog.setLeftCaption(getString(R.string.generator_toolbar));

        MainFragmentActivity.menuDialog.styleHeaderButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameDialog.show();
            }
        });

        MainFragmentActivity.menuDialog.showAppGalleryButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linesDialog.show();
            }
        });

    }

    /**
     * Reads the stored state and chosen game, builds the game labels, binds the ball and row views
     * into arrays, and creates the game and lines dialogs. It must run before setUpListeners and
     * refreshNumbers, which use the arrays, layouts, selectedGame and generatedLines set up here.
     */
    private void initViews() {

        selectedGame = AppPrefs.getStateName(LotteryApplication.getAppContext());
        // A new empty list each time the views are initialised; the generators append to it and
        // refreshNumbers clears it.
        generatedLines = new ArrayList<>();

        firstGameTitle = getString(R.string.title_lotto);
        secondGameTitle = getString(R.string.save_weekday_windfall);
        wedLottoTitle = getString(R.string.title_wedlotto);
        String sixthGameTitle = getString(R.string.title_super66);


        // Per-state title choices; a state that is not listed keeps the generic titles set above.
        if (selectedGame.equals(getString(R.string.lotto_strike_state))) {
            sixthGameTitle = getString(R.string.title_lotto_strike);
        }

        if (selectedGame.equals(getString(R.string.wa))) {
            secondGameTitle = getString(R.string.wa_weekday_windfall_label);
        }

        if (selectedGame.equals(getString(R.string.nsw))) {
            firstGameTitle = getString(R.string.nsw_lotto_label);
        } else if (selectedGame.equals(getString(R.string.vic)) || selectedGame.equals(getString(R.string.tas)) || selectedGame.equals(getString(R.string.acl))) {
            firstGameTitle = getString(R.string.vic_tas_lotto);
        } else if (selectedGame.equals(getString(R.string.qld))) {
            firstGameTitle = getString(R.string.qld_lotto_label);
        }
        // Six entries for variants 0 to 5, so this dialog cannot select Monday or Wednesday lotto;
        // in this fragment those two arrive only through the stored chosen game.
        gameNames = new String[]{firstGameTitle, secondGameTitle,
                getString(R.string.title_ozlotto), getString(R.string.title_powerball),
                getString(R.string.title_dorlazo), sixthGameTitle,
        };
        // Takes the variant kept by AppActivity, which onCreateView may have restored from saved
        // state.
        selectedVariant = AppActivity.getChosenGame();

        TextView picker = getActivity().findViewById(R.id.pickerLayout);
        picker.setOnClickListener(this);

        TextView gameTitle = getActivity().findViewById(R.id.gameTitle);
        gameTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf"));

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ListDialogTheme));
        builder.setTitle("Number Generator");
        // Choosing a game stores its index both here and in AppActivity, then regenerates at once
        // without the animation.
        builder.setItems(gameNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedVariant = which;
                AppActivity.setChosenGame(which);
                refreshNumbers();
            }
        });

        gameDialog = builder.create();
        // Ball and row views are looked up through the activity rather than this fragment's root
        // view.
        line1Ball1 = getActivity().findViewById(R.id.line1Ball1);
        line1Ball2 = getActivity().findViewById(R.id.line1Ball2);
        line1Ball3 = getActivity().findViewById(R.id.line1Ball3);
        line1Ball4 = getActivity().findViewById(R.id.line1Ball4);
        line1Ball5 = getActivity().findViewById(R.id.line1Ball5);
        line1Ball6 = getActivity().findViewById(R.id.line1Ball6);
        line1Ball7 = getActivity().findViewById(R.id.line1Ball7);

        line2Ball1 = getActivity().findViewById(R.id.line2Ball1);
        line2Ball2 = getActivity().findViewById(R.id.line2Ball2);
        line2Ball3 = getActivity().findViewById(R.id.line2Ball3);
        line2Ball4 = getActivity().findViewById(R.id.line2Ball4);
        line2Ball5 = getActivity().findViewById(R.id.line2Ball5);
        line2Ball6 = getActivity().findViewById(R.id.line2Ball6);
        line2Ball7 = getActivity().findViewById(R.id.line2Ball7);

        line3Ball1 = getActivity().findViewById(R.id.line3Ball1);
        line3Ball2 = getActivity().findViewById(R.id.line3Ball2);
        line3Ball3 = getActivity().findViewById(R.id.line3Ball3);
        line3Ball4 = getActivity().findViewById(R.id.line3Ball4);
        line3Ball5 = getActivity().findViewById(R.id.line3Ball5);
        line3Ball6 = getActivity().findViewById(R.id.line3Ball6);
        line3Ball7 = getActivity().findViewById(R.id.line3Ball7);

        line4Ball1 = getActivity().findViewById(R.id.line4Ball1);
        line4Ball2 = getActivity().findViewById(R.id.line4Ball2);
        line4Ball3 = getActivity().findViewById(R.id.line4Ball3);
        line4Ball4 = getActivity().findViewById(R.id.line4Ball4);
        line4Ball5 = getActivity().findViewById(R.id.line4Ball5);
        line4Ball6 = getActivity().findViewById(R.id.line4Ball6);
        line4Ball7 = getActivity().findViewById(R.id.line4Ball7);

        line5Ball1 = getActivity().findViewById(R.id.line5Ball1);
        line5Ball2 = getActivity().findViewById(R.id.line5Ball2);
        line5Ball3 = getActivity().findViewById(R.id.line5Ball3);
        line5Ball4 = getActivity().findViewById(R.id.line5Ball4);
        line5Ball5 = getActivity().findViewById(R.id.line5Ball5);
        line5Ball6 = getActivity().findViewById(R.id.line5Ball6);
        line5Ball7 = getActivity().findViewById(R.id.line5Ball7);

        line1Ball8 = getActivity().findViewById(R.id.line1Ball8);
        line2Ball8 = getActivity().findViewById(R.id.line2Ball8);
        line3Ball8 = getActivity().findViewById(R.id.line3Ball8);
        line4Ball8 = getActivity().findViewById(R.id.line4Ball8);
        line5Ball8 = getActivity().findViewById(R.id.line5Ball8);

        line1Ball9 = getActivity().findViewById(R.id.line1Ball9);
        line2Ball9 = getActivity().findViewById(R.id.line2Ball9);
        line3Ball9 = getActivity().findViewById(R.id.line3Ball9);
        line4Ball9 = getActivity().findViewById(R.id.line4Ball9);
        line5Ball9 = getActivity().findViewById(R.id.line5Ball9);

        line1Ball10 = getActivity().findViewById(R.id.line1Ball10);
        line2Ball10 = getActivity().findViewById(R.id.line2Ball10);
        line3Ball10 = getActivity().findViewById(R.id.line3Ball10);
        line4Ball10 = getActivity().findViewById(R.id.line4Ball10);
        line5Ball10 = getActivity().findViewById(R.id.line5Ball10);


        // Array order sets the ball index used everywhere else: Ball1 is index 0 and Ball10 is
        // index 9.
        line1Balls = new TextView[]{line1Ball1, line1Ball2, line1Ball3,
                line1Ball4, line1Ball5, line1Ball6, line1Ball7, line1Ball8, line1Ball9, line1Ball10};

        line2Balls = new TextView[]{line2Ball1, line2Ball2, line2Ball3,
                line2Ball4, line2Ball5, line2Ball6, line2Ball7, line2Ball8, line2Ball9, line2Ball10};

        line3Balls = new TextView[]{line3Ball1, line3Ball2, line3Ball3,
                line3Ball4, line3Ball5, line3Ball6, line3Ball7, line3Ball8, line3Ball9, line3Ball10};

        line4Balls = new TextView[]{line4Ball1, line4Ball2, line4Ball3,
                line4Ball4, line4Ball5, line4Ball6, line4Ball7, line4Ball8, line4Ball9, line4Ball10};

        line5Balls = new TextView[]{line5Ball1, line5Ball2, line5Ball3,
                line5Ball4, line5Ball5, line5Ball6, line5Ball7, line5Ball8, line5Ball9, line5Ball10};

        line1Layout = getActivity().findViewById(R.id.line1Layout);
        line2Layout = getActivity().findViewById(R.id.line2Layout);
        line3Layout = getActivity().findViewById(R.id.line3Layout);
        line4Layout = getActivity().findViewById(R.id.line4Layout);
        line5Layout = getActivity().findViewById(R.id.line5Layout);

        String[] lineChoices = new String[]{"1 Line", "2 Lines", "3 Lines",
                "4 Lines", "5 Lines"};

        AlertDialog.Builder linesBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ListDialogTheme));
        linesBuilder.setTitle("How Many Lines?");
        linesBuilder.setItems(lineChoices, new DialogInterface.OnClickListener() {
            // The item index runs from 0 to 4, so one is added to store the count shown; picking
            // "3 Lines" passes 2 and stores 3.
            public void onClick(DialogInterface dialog, int newLines) {
                // update preference and refresh view
                AppPrefs.saveGeneratorLines(LotteryApplication.getAppContext(), newLines + 1);
                refreshNumbers();
            }
        });

        linesDialog = linesBuilder.create();
    }

    /**
     * Turns each generated Ticket into a LotteryDraw tagged with a game code and name, a row label
     * and a batch date, then saves them all in one saveDraws call. With savePairedLine set, each
     * line also gets a second draw with the same numbers for the other of Monday or Wednesday
     * lotto. Lines are marked as no longer fresh at the start and the paired flag is cleared at
     * the end.
     */
    public void storeLines(List<Ticket> generatedLines) {

        freshLines = false;
        LotteryRepository repo = new LotteryRepository();
        // for each line, add numbers
        Logger.log("All lines size: " + generatedLines.size());


        final List<LotteryDraw> linesToSave = new ArrayList<>();

        // One timestamp per save; each line gets batchTime plus its index, so dates in a batch
        // differ, and canSaveLines counts lines by those dates.
        long batchTime = new Date().getTime();
        for (int i = 0; i < generatedLines.size(); i++) {
            Ticket line = generatedLines.get(i);
            LotteryDraw draw = LotteryDrawMapper.fromRecord(line);
            // Mapped separately from the same ticket so that the copy has the same numbers but can
            // carry its own game, title and date.
            LotteryDraw pairedDraw = LotteryDrawMapper.fromRecord(line);

            // Screen variant to stored code: 0 to 0, 1 to 9, 6 to 1, 7 to 2, 2 to 3, 3 to 4, 4 to
            // 5, and 5 to 6 for Lotto Strike or 7 for Super 66.
            if (selectedVariant == 0) {
                draw.setGameStr(getString(R.string.save_lotto));
                draw.setGame(0);
            } else if (selectedVariant == 1) {
                draw.setGameStr(getString(R.string.save_weekday_windfall));
                draw.setGame(9);
            } else if (selectedVariant == 6) {
                draw.setGameStr(getString(R.string.save_monlotto));
                draw.setGame(1);
                if (savePairedLine) {
                    pairedDraw.setGameStr(getString(R.string.save_wedlotto));
                    pairedDraw.setGame(2);
                }
            } else if (selectedVariant == 7) {
                draw.setGameStr(getString(R.string.save_wedlotto));
                draw.setGame(2);
                if (savePairedLine) {
                    pairedDraw.setGameStr(getString(R.string.save_monlotto));
                    pairedDraw.setGame(1);
                }
            } else if (selectedVariant == 2) {
                draw.setGameStr(getString(R.string.title_ozlotto));
                draw.setGame(3);
            } else if (selectedVariant == 3) {
                draw.setGameStr(getString(R.string.save_powerball));
                draw.setGame(4);
            } else if (selectedVariant == 4) {
                draw.setGameStr(getString(R.string.title_dorlazo));
                draw.setGame(5);
            } else if (selectedVariant == 5) {
                if (selectedGame.equals(getString(R.string.lotto_strike_state))) {
                    draw.setGameStr(getString(R.string.title_lotto_strike));
                    draw.setGame(6);
                } else {
                    draw.setGameStr(getString(R.string.title_super66));
                    draw.setGame(7);
                }

            }
            // The i-th line takes the i-th entry of NumberGrid.LABELS, so that array needs at
            // least as many entries as there are lines.
            String lineTitle = NumberGrid.LABELS[i];
            draw.setTitle(lineTitle);
            Logger.log("setting title to " + lineTitle);
            draw.setDate(batchTime + i);
            linesToSave.add(draw);
            if (savePairedLine) {
                pairedDraw.setTitle(lineTitle);
                // Paired dates are offset by 1000 ms to keep them apart from the main dates. With
                // three lines at batch time T, the main draws get T, T+1 and T+2 and the paired
                // draws get T+1000, T+1001 and T+1002.
                pairedDraw.setDate(batchTime + i + 1000L);
                linesToSave.add(pairedDraw);
            }
        }

        repo.saveDraws(linesToSave);
        // Cleared after every store, so the next save is unpaired unless the prompt sets the flag
        // again.
        savePairedLine = false;
    }

    /**
     * Asks before storing lines that were already stored once. saveLines has checked the limit
     * before opening this dialog. Yes stores the lines again and shows the saved dialog; Cancel
     * drops any paired request.
     */
    private void showAlreadySavedDialog(String message) {
        Builder builder = new Builder(new ContextThemeWrapper(getActivity(), R.style.MyDialogTheme));
        builder.setTitle("Already Saved!").setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                storeLines(generatedLines);
                showSavedDialog("Would you like to see your saved lines?");
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                savePairedLine = false;
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows ball index 6 in all five rows, including rows that are currently hidden, so the ball
     * is ready when showLines reveals them.
     */
    public void showSeventhBall() {
        line1Balls[6].setVisibility(View.VISIBLE);
        line2Balls[6].setVisibility(View.VISIBLE);
        line3Balls[6].setVisibility(View.VISIBLE);
        line4Balls[6].setVisibility(View.VISIBLE);
        line5Balls[6].setVisibility(View.VISIBLE);
    }

    /**
     * Index 7 is the extra-ball position; in refreshNumbers only Powerball shows it.
     */
    public void showEighthBall() {
        line1Balls[7].setVisibility(View.VISIBLE);
        line2Balls[7].setVisibility(View.VISIBLE);
        line3Balls[7].setVisibility(View.VISIBLE);
        line4Balls[7].setVisibility(View.VISIBLE);
        line5Balls[7].setVisibility(View.VISIBLE);
    }

    /**
     * Writes labels into the first numBalls balls of each of numLines rows and hides the rows
     * beyond numLines. Row r, counted from 0, reads generatedNumbers at j + numBalls * r; for
     * three Oz Lotto lines numBalls is 7, so the third row reads indices 14 to 20. Other numLines
     * values change nothing. Balls past numBalls keep old text, but refreshNumbers hides them.
     */
    public void showLines(int numLines, int numBalls) {
        Logger.log("num balls: " + numBalls);
        // The first row is always filled and never hidden here; each branch sets the visibility of
        // rows two to five explicitly.
        if (numLines == 1) {
            for (int b = 0; b < numBalls; b++) {
                Logger.log("Showing ball: " + b + ", val: " + generatedNumbers.get(b));
                line1Balls[b].setText(generatedNumbers.get(b));
            }
            line2Layout.setVisibility(View.GONE);
            line3Layout.setVisibility(View.GONE);
            line4Layout.setVisibility(View.GONE);
            line5Layout.setVisibility(View.GONE);
        } else if (numLines == 2) {
            for (int j = 0; j < numBalls; j++) {
                line1Balls[j].setText(generatedNumbers.get(j));
                line2Balls[j].setText(generatedNumbers.get(j + numBalls));
            }

            line2Layout.setVisibility(View.VISIBLE);
            line3Layout.setVisibility(View.GONE);
            line4Layout.setVisibility(View.GONE);
            line5Layout.setVisibility(View.GONE);
        } else if (numLines == 3) {
            for (int j = 0; j < numBalls; j++) {
                line1Balls[j].setText(generatedNumbers.get(j));
                line2Balls[j].setText(generatedNumbers.get(j + numBalls));
                line3Balls[j].setText(generatedNumbers.get(j
                        + (numBalls * 2)));
            }

            line2Layout.setVisibility(View.VISIBLE);
            line3Layout.setVisibility(View.VISIBLE);
            line4Layout.setVisibility(View.GONE);
            line5Layout.setVisibility(View.GONE);
        } else if (numLines == 4) {
            for (int j = 0; j < numBalls; j++) {
                line1Balls[j].setText(generatedNumbers.get(j));
                line2Balls[j].setText(generatedNumbers.get(j + numBalls));
                line3Balls[j].setText(generatedNumbers.get(j
                        + (numBalls * 2)));
                line4Balls[j].setText(generatedNumbers.get(j
                        + (numBalls * 3)));
            }

            line2Layout.setVisibility(View.VISIBLE);
            line3Layout.setVisibility(View.VISIBLE);
            line4Layout.setVisibility(View.VISIBLE);
            line5Layout.setVisibility(View.GONE);
        } else if (numLines == 5) {
            for (int j = 0; j < numBalls; j++) {
                line1Balls[j].setText(generatedNumbers.get(j));
                line2Balls[j].setText(generatedNumbers.get(j + numBalls));
                line3Balls[j].setText(generatedNumbers.get(j
                        + (numBalls * 2)));
                line4Balls[j].setText(generatedNumbers.get(j
                        + (numBalls * 3)));
                line5Balls[j].setText(generatedNumbers.get(j
                        + (numBalls * 4)));
            }

            line2Layout.setVisibility(View.VISIBLE);
            line3Layout.setVisibility(View.VISIBLE);
            line4Layout.setVisibility(View.VISIBLE);
            line5Layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces whatever is in the main container with the given fragment, using a fade transition
     * plus slide animators, and adds the change to the back stack under the tag so that Back
     * returns to this screen.
     */
    public void replaceContent(Activity context, Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left, R.animator.slide_in_right, R.animator.slide_out_left);
        transaction.replace(R.id.main_fragment_container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Stores the chosen game under CURRENT_GAME; onCreateView reads the same key to restore it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.log("fragment activity onSaveInstanceState(Generator)");
        super.onSaveInstanceState(outState);
        outState.putInt("CURRENT_GAME", AppActivity.getChosenGame());
    }

    /**
     * In refreshNumbers, called only for Lotto Strike, whose lines have four balls.
     */
    public void hideFifthBall() {
        line1Balls[4].setVisibility(View.GONE);
        line2Balls[4].setVisibility(View.GONE);
        line3Balls[4].setVisibility(View.GONE);
        line4Balls[4].setVisibility(View.GONE);
        line5Balls[4].setVisibility(View.GONE);
    }

    /**
     * Also called only for Lotto Strike; every other case shows the sixth position.
     */
    public void hideSixthBall() {
        line1Balls[5].setVisibility(View.GONE);
        line2Balls[5].setVisibility(View.GONE);
        line3Balls[5].setVisibility(View.GONE);
        line4Balls[5].setVisibility(View.GONE);
        line5Balls[5].setVisibility(View.GONE);
    }

    /**
     * Hidden for the six-ball and four-ball games, and shown for Oz Lotto, Powerball and Set For
     * Life.
     */
    public void hideSeventhBall() {
        line1Balls[6].setVisibility(View.GONE);
        line2Balls[6].setVisibility(View.GONE);
        line3Balls[6].setVisibility(View.GONE);
        line4Balls[6].setVisibility(View.GONE);
        line5Balls[6].setVisibility(View.GONE);
    }

    /**
     * Hidden for every variant except Powerball, which uses this position for its extra ball.
     */
    public void hideEighthBall() {
        line1Balls[7].setVisibility(View.GONE);
        line2Balls[7].setVisibility(View.GONE);
        line3Balls[7].setVisibility(View.GONE);
        line4Balls[7].setVisibility(View.GONE);
        line5Balls[7].setVisibility(View.GONE);
    }

    /**
     * Called in every case of refreshNumbers; no variant here uses the ninth position.
     */
    public void hideNinthBall() {
        line1Balls[8].setVisibility(View.GONE);
        line2Balls[8].setVisibility(View.GONE);
        line3Balls[8].setVisibility(View.GONE);
        line4Balls[8].setVisibility(View.GONE);
        line5Balls[8].setVisibility(View.GONE);
    }

    /**
     * Called in every case of refreshNumbers; no variant here uses the tenth position.
     */
    public void hideTenthBall() {
        line1Balls[9].setVisibility(View.GONE);
        line2Balls[9].setVisibility(View.GONE);
        line3Balls[9].setVisibility(View.GONE);
        line4Balls[9].setVisibility(View.GONE);
        line5Balls[9].setVisibility(View.GONE);
    }

    /**
     * Handles only the picker view registered in initViews; the null check covers a tap before the
     * game dialog has been built.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pickerLayout) {
            if (gameDialog != null) {
                gameDialog.show();
            }
        }
    }

    /**
     * Order matters: the toolbar is set up first, then initViews builds the arrays and state that
     * setUpListeners and refreshNumbers need. The first lines appear without animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpToolbar();
        initViews();
        setUpListeners();
        refreshNumbers();
    }

    /**
     * Sets the extra-ball text in every row to dark grey, undoing the gold colour that Powerball
     * applies to index 7.
     */
    public void setBonusBallColor() {
        line1Balls[7].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.darkgrey));
        line2Balls[7].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.darkgrey));
        line3Balls[7].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.darkgrey));
        line4Balls[7].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.darkgrey));
        line5Balls[7].setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.darkgrey));
    }

    /**
     * Builds numLines tickets, each with numNumbers distinct values from 1 to max and numExtras
     * distinct values from 1 to extraMax, taken from shuffled pools. It returns the labels flat,
     * each line's sorted main numbers followed by its sorted extras, and appends each Ticket to
     * generatedLines. It needs numNumbers <= max and numExtras <= extraMax, or the copy loops
     * index past the pools.
     */
    public List<String> generateLotto(int numLines, int numNumbers, int numExtras, int max, int extraMax) {
        Logger.log("generating " + numLines + " lines");
        Random rn = new Random();

        // Pools holding 1 to max and 1 to extraMax. An extraMax of 0 gives an empty pool, which
        // only works together with numExtras of 0.
        int[] range = new int[max];
        int[] extras_range = new int[extraMax];

        // create intermediate storage
        int[] nums = new int[numNumbers];
        int[] extras = new int[numExtras];

        List<String> finalStrings = new ArrayList<>();
        // fill this set up
        for (int i = 0; i < max; i++) {
            range[i] = (i + 1);
        }
        // fill this set up
        for (int i = 0; i < extraMax; i++) {
            extras_range[i] = (i + 1);
        }

        // The pools are reshuffled in place for every line, starting from the previous line's
        // order; values never repeat within a line but can repeat across lines.
        for (int i = 0; i < numLines; i++) {
            Ticket newTicket = new Ticket();
            for (int j = 0; j < max; j++) {
                // Swaps position j with a random position from j to the end, a Fisher-Yates step,
                // so every order of the pool is equally likely.
                int randomPosition = j + rn.nextInt(max - j);
                int temp = range[j];
                range[j] = range[randomPosition];
                range[randomPosition] = temp;
            }
            for (int j = 0; j < extraMax; j++) {
                int randomPosition = j + rn.nextInt(extraMax - j);
                int temp = extras_range[j];
                extras_range[j] = extras_range[randomPosition];
                extras_range[randomPosition] = temp;
            }
            // Get the first n shuffled values
            for (int j = 0; j < numNumbers; j++) {
                nums[j] = range[j];
            }
            // Get the first e shuffled extras
            for (int j = 0; j < numExtras; j++) {
                extras[j] = extras_range[j];
            }

            // sort our tickets
            Arrays.sort(nums);
            Arrays.sort(extras);

            // set main extra
            if (numExtras >= 1) {
                newTicket.setExtra(extras[0]);
            }

            // set second extra
            if (numExtras == 2) {
                newTicket.setMultiplier(extras[1]);
            }

            // check for no extras
            if (numExtras == 0) {
                newTicket.setExtra(0);
            }

            // Main numbers go both onto the ticket and into the labels; extras go only into the
            // labels, with the first one held on the ticket through setExtra.
            for (int k = 0; k < numNumbers; k++) {
                newTicket.addNumber(nums[k], false);
                finalStrings.add(String.valueOf(nums[k]));
            }

            // Extras follow the main numbers. A Powerball line with mains 3 9 14 21 28 30 33 and
            // extra 12 adds eight labels, and "12" is the eighth.
            for (int k = 0; k < numExtras; k++) {
                finalStrings.add(String.valueOf(extras[k]));
            }

            // add ticket
            generatedLines.add(newTicket);
        }

        return finalStrings;
    }

    /**
     * Builds numLines four-number tickets from 1 to 45 by reshuffling a 45-value pool for each
     * line. Values are distinct within a line and not sorted, so the labels and the ticket keep
     * the order drawn. Each Ticket is appended to generatedLines, and four labels are returned per
     * line.
     */
    public List<String> generateRenveRa(int numLines) {
        Random rn = new Random();

        int[] range = new int[45];
        // create intermediate storage
        int[] nums = new int[4];

        List<String> finalStrings = new ArrayList<>();
        // fill this set up
        for (int i = 0; i < 45; i++) {
            range[i] = (i + 1);
        }

        for (int i = 0; i < numLines; i++) {
            Ticket newTicket = new Ticket();
            for (int j = 0; j < 45; j++) {
                // Same Fisher-Yates step as generateLotto, swapping position j with a random later
                // or equal position.
                int randomPosition = j + rn.nextInt(45 - j);
                int temp = range[j];
                range[j] = range[randomPosition];
                range[randomPosition] = temp;
            }
            // Get the first n shuffled values, kept in drawn order
            for (int j = 0; j < 4; j++) {
                nums[j] = range[j];
            }

            // add to our list
            for (int k = 0; k < 4; k++) {
                finalStrings.add(String.valueOf(nums[k]));
                newTicket.addNumber(nums[k], false);
            }
            // add ticket
            generatedLines.add(newTicket);
        }
        return finalStrings;
    }

    /**
     * Builds numLines tickets of six independent digits from 0 to 9. Unlike the shuffle-based
     * generators, digits can repeat and are not sorted; two lines give twelve labels. Each Ticket
     * is appended to generatedLines.
     */
    public List<String> generateSuper66(int numLines) {
        Random rn = new Random();

        // create intermediate storage
        int[] nums = new int[6];

        List<String> finalStrings = new ArrayList<>();

        for (int i = 0; i < numLines; i++) {
            Ticket newTicket = new Ticket();
            for (int k = 0; k < 6; k++) {
                // nextInt(10) returns 0 to 9 inclusive, so a digit can be zero, which the
                // shuffle-based pools never produce.
                nums[k] = rn.nextInt(10);
                finalStrings.add(String.valueOf(nums[k]));
                newTicket.addNumber(nums[k], false);
            }
            // add ticket
            generatedLines.add(newTicket);
        }

        return finalStrings;
    }

    /**
     * Makes index 4 visible in every row; every case except Lotto Strike calls this, so switching
     * back from Lotto Strike restores the position.
     */
    public void showFifthBall() {
        line1Balls[4].setVisibility(View.VISIBLE);
        line2Balls[4].setVisibility(View.VISIBLE);
        line3Balls[4].setVisibility(View.VISIBLE);
        line4Balls[4].setVisibility(View.VISIBLE);
        line5Balls[4].setVisibility(View.VISIBLE);
    }

    /**
     * Makes index 5 visible in every row; it is the counterpart of hideSixthBall, which only Lotto
     * Strike uses.
     */
    public void showSixthBall() {
        line1Balls[5].setVisibility(View.VISIBLE);
        line2Balls[5].setVisibility(View.VISIBLE);
        line3Balls[5].setVisibility(View.VISIBLE);
        line4Balls[5].setVisibility(View.VISIBLE);
        line5Balls[5].setVisibility(View.VISIBLE);
    }

    /**
     * Restores the chosen game before inflating, so that initViews later reads it through
     * AppActivity.getChosenGame. getInt returns 0, the lotto variant, when the key is absent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            AppActivity.setChosenGame(savedInstanceState.getInt(
                    "CURRENT_GAME"));
        }
        return inflater.inflate(R.layout.fragment_nsw_main_bak, container,
                false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
