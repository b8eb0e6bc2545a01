/*
 * Lets the user fill in one of two number boards and save the line. onCreate picks the board from
 * the game extra and the chosen state, then builds it and sets up the header, ads and buttons.
 * Last, it loads the stored draws so that the per-game sets of saved dates are filled before any
 * save. Tapping save checks that the board is complete and turns each selection into a draw tagged
 * with game code 6 or 7, with a label and a timestamp. The batch is stored only while that game's
 * set is under the saved-line limit; a toast then reports the outcome and the screen closes.
 */
package ie.welsavik.ozlotto.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.prefs.AppPrefs;

import lottery.LotteryDraw;
import lottery.LotteryDrawMapper;
import lottery.LotteryRepository;

import app.lotto2.NumberBoardView;
import app.lotto2.StrikeGrid;
import app.lotto2.Super66View;
import app.lotto2.Ticket;

import app.menu.ActivityViews;
import app.menu.GameMode;

import database.CursorCallback;

import logging.Logger;

public class AddLineActivityType2 extends AppActivity implements View.OnClickListener {
    private AdView adView;
    private NumberBoardView currentGame;
    private StrikeGrid strikeGame;
    private Super66View super66Game;
    private ActivityViews header;
    /**
     * Quick pick uses this game code; onCreate overwrites it from the intent, which also defaults
     * to 6.
     */
    private int gameType = 6;
    /**
     * Only storeLines sets this to true, and only when the limit allows the save; saveLines reads
     * it to choose which toast to show.
     */
    boolean lineSaved = false;
    private LotteryRepository lineStore = new LotteryRepository();
    /**
     * Distinct dates of stored draws for each game, filled by loadSavedLines. Their sizes are
     * compared with the saved-line limit, so draws that share one date count once.
     */
    final Set<Long> strikeNumbers=new HashSet< Long>();
    final Set<Long> super66Numbers=new HashSet<Long>();


    /**
     * storeLines fills this with one draw per selection, and the whole list goes to the repository
     * in one call.
     */
    final List<LotteryDraw> linesToSave = new ArrayList<LotteryDraw>();
    final List<LotteryDraw> recentLines = new ArrayList<LotteryDraw>();
    final List<LotteryDraw> loadedDraws = new ArrayList<LotteryDraw>();
    /**
     * Read once, when the activity object is created; onCreate compares it with the NSW name to
     * choose the board.
     */
    String lotteryName = AppPrefs.getStateName(LotteryApplication.getAppContext());

    /**
     * Free users see the container, and a banner is requested; the banner stays hidden until
     * onAdLoaded. A failed load is only logged and reported to analytics. Pro users have the whole
     * container hidden.
     */
    private void setupAds() {
        LinearLayout adContainer =  findViewById(R.id.adContainer);
        adView =  findViewById(R.id.adView);
        if (!AppPrefs.isProVersion(LotteryApplication.getAppContext())) {

            if (adContainer.getVisibility() == View.GONE) {
                adContainer.setVisibility(View.VISIBLE);
            }
            adView.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError error) {
                    Log.i("Ads","onAdFailedToLoad");
                    MainFragmentActivity.analytics.logEvent("banner_admob_load_failed",null);
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void setupCloseButton() {
        Button closeBtn = findViewById(R.id.saved_no_number_selected);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Keeps only the back button, the title and two buttons: the nav button fills the board by
     * quick pick for gameType, and the action button clears it. currentGame must be set before
     * this runs, because the title and both buttons read it.
     */
    private void setupHeader() {
        header = new ActivityViews(this);
        header.hideAll();
        header.showBackButton();
        header.hideSpinner();
        header.hideProgress();
        header.setTitle(currentGame.getTitle());
        header.showNavButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentGame.quickPick(gameType);
            }
        });
        header.showActionButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentGame.resetViews();
            }
        });

    }

    /**
     * Reads every stored draw into loadedDraws through the callback, then sorts their dates into
     * the two sets by game code, 6 or 7; draws of any other game are ignored. The sets only hold
     * rows that the callback has added by the time the loop runs.
     */
    private void loadSavedLines() {

        CursorCallback<Cursor> collector = new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor cursor) {
                LotteryDraw loaded = new LotteryDraw();
                loaded.populateFromCursor(cursor);
                loadedDraws.add(loaded);
            }

            @Override
            public void onComplete() {
                Logger.info("SIZE " + loadedDraws.size());
            }
        };
        lineStore.getAllDraws(collector);
        for (LotteryDraw ld : loadedDraws) {
            if (ld.getGame() == 6) {
                strikeNumbers.add(ld.getDate());
            } else if (ld.getGame() == 7) {
                super66Numbers.add(ld.getDate());
            }
        }


    }

    /**
     * An incomplete board is not saved; the board's own hint is shown centred on screen instead.
     */
    private void setupSaveButton() {
        Button saveBtn = findViewById(R.id.saved_save_numbers);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentGame.isComplete()) {
                    saveLines();
                } else {
                    Toast toast = Toast.makeText(AddLineActivityType2.this, currentGame.getHint(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    /**
     * Clearing before building means the board always starts empty, with no earlier selections.
     */
    private void initBoard() {
        currentGame.clearBoard();
        currentGame.buildBoard();
    }

    /**
     * The selections are reversed before they are stored, so labels are given from the last
     * selection collected: for selections A, B and C, storeLines receives C, B, A and gives C the
     * first label. The screen closes after either toast, whether the line was saved or not.
     */
    private void saveLines() {
        Logger.trace("saving lines");
        List<Ticket> currentLines = new ArrayList<>();
        currentLines.addAll(currentGame.collectSelections());
        Collections.reverse(currentLines);
        storeLines(currentLines);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(lineSaved)
                {
                    Toast.makeText(AddLineActivityType2.this, "Line Saved", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else
                {
                    Toast.makeText(AddLineActivityType2.this, "Line Not Saved! Saved Numbers Full!", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });

    }

    /**
     * Every line in one call gets the same timestamp, now, and only draw is added to the batch.
     * The limit is checked after the batch is built. With a limit of 10 and 9 strike dates stored,
     * the batch is saved and lineSaved becomes true; with 10 dates stored, nothing is written.
     */
    private void storeLines(List<Ticket> lines) {
        long now = new Date().getTime();
        for (int drawIndex = 0; drawIndex < lines.size(); drawIndex++) {
            Ticket currentDraw = lines.get(drawIndex);
            LotteryDraw draw = LotteryDrawMapper.fromRecord(currentDraw);
            LotteryDraw draw2 = LotteryDrawMapper.fromRecord(currentDraw);
            // The board is matched by identity against the two instances made in onCreate; codes 6
            // and 7 match the codes that loadSavedLines sorts by.
            if (currentGame == strikeGame) {

                draw.setGameStr(getString(R.string.lotto_strike));
                draw.setGame(6);
            } else if (currentGame == super66Game) {

                draw.setGameStr(getString(R.string.super_66));
                draw.setGame(7);
            }
            // The label index follows the position in the reversed list, so the first entry in
            // labels goes to the last selection the board collected.
            String label = NumberBoardView.labels[drawIndex];
            draw.setTitle(label);
            draw.setDate(now);
            draw2.setTitle(label);
            draw2.setDate(now);
            linesToSave.add(draw);
        }
        int maxRegStr = AppPrefs.getSavedLines(LotteryApplication.getAppContext());
        if (currentGame == strikeGame) {
            if(strikeNumbers.size()<maxRegStr) {
                MainFragmentActivity.analytics.logEvent("saved_line_lotto_strike", null);
                lineStore.saveDraws(linesToSave);
                lineSaved=true;
            }
        } else if (currentGame == super66Game) {
            if(super66Numbers.size() < maxRegStr) {
                MainFragmentActivity.analytics.logEvent("saved_line_super66", null);
                lineStore.saveDraws(linesToSave);
                lineSaved=true;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_num_panel);
        // Both boards are created up front so that currentGame can later be compared by reference
        // in storeLines and in the slot-row choice.
        strikeGame = new StrikeGrid(this);
        super66Game = new Super66View(this);
        Intent intent = getIntent();
        // For game 6, the NSW state gets the strike grid and every other state gets the Super 66
        // board; the screen name sent to analytics follows the same choice.
        gameType = intent.getIntExtra(GameMode.GAME.name(), 6);
        if (gameType == 6) {
            if (lotteryName.equals(getString(R.string.lottery_nsw))) {
                currentGame = strikeGame;
                if(MainFragmentActivity.analytics!=null) {
                    MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.strike_add_line), null);
                }
            } else {
                currentGame = super66Game;
                if(MainFragmentActivity.analytics!=null) {
                    MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.super_66_add_line), null);
                }
            }
        }
        // The layout holds both games' slot rows; only the chosen board's row shows.
        findViewById(currentGame == strikeGame ? R.id.super66_slots : R.id.strike_slots).setVisibility(View.GONE);
        // The board must be chosen before these calls, because the header title and buttons read
        // currentGame. Saved lines are loaded last, before any save can be tapped.
        initBoard();
        setupHeader();
        setupAds();
        setupSaveButton();
        setupCloseButton();
        loadSavedLines();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
