/*
 * Screen where the user picks numbers for one game and saves them as lines. onCreate builds every
 * grid, chooses one from the intent's game index, wires the header, banner ad, save and close
 * buttons, and loads stored lines into per-game sets of their dates. Saving sorts each ticket's
 * numbers, maps the tickets to LotteryDraw rows tagged with a game code, and writes them only
 * while that game's stored count is under the saved-lines limit from AppPrefs. The Monday and
 * Wednesday grids can offer to save the same line for the other game as well.
 */
package ie.welsavik.ozlotto.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import database.CursorCallback;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.lotto2.NumberBoardView;
import app.lotto2.NumberGrid;
import app.lotto2.Numbers38View;
import app.lotto2.Numbers44View;
import app.lotto2.Numbers45View;
import app.lotto2.PowerballGrid;
import app.lotto2.SevenFromFortySevenGrid;
import app.lotto2.SixFromFortyFiveAltGrid;
import app.lotto2.SixFromFortyFiveBonusGrid;
import app.lotto2.SixFromFortyFiveGrid;
import app.lotto2.Ticket;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.Logger;

import lottery.LotteryDraw;
import lottery.LotteryDrawMapper;
import lottery.LotteryRepository;

import app.menu.ActivityViews;
import app.menu.GameMode;

import app.prefs.AppInfo;
import app.prefs.AppPrefs;

public class AddLineActivity extends AppActivity implements OnClickListener {

	/**
	 * One grid per game, all built in onCreate. selectedGame points at one of them, and the save
	 * code picks the game code by comparing references against these fields.
	 */
	private SixFromFortyFiveAltGrid obvaTecGame;

	private SixFromFortyFiveBonusGrid lottoWedGame;

	private NumberGrid selectedGame;
	private PowerballGrid powerballGame;
	private SevenFromFortySevenGrid ozLottoGame;
	private Numbers44View dorlaZoGame;
	private SixFromFortyFiveGrid lottoMonGame;
	private Numbers38View thePoolsGame;
	private Numbers45View weekdayWindfallGame;
	private ActivityViews header;
	private AdView adView;
	private com.google.android.gms.ads.AdView bannerAdView;
	/**
	 * Game index from the launching intent. It follows onCreate's switch numbering, not the stored
	 * game codes, and the header nav button passes it to selectedGame.loadDraw.
	 */
	private int gameIndex =0;
	/**
	 * Set by the save-for-other-game dialog. When true, each ticket also produces a copy for the
	 * partner game.
	 */
	private boolean alsoSaveOther = false;
	/**
	 * Becomes true only once the partner game's copy has been written; it selects the plural
	 * toast.
	 */
	private boolean secondarySaved = false;

	/**
	 * Non-pro users see the banner frame, but the ad view stays hidden until onAdLoaded fires. A
	 * load failure is only logged and reported to analytics. Pro users get the whole frame hidden.
	 */
	private void setUpBannerAd() {
		LinearLayout adFrame = findViewById(R.id.bannerFrame);
		
		bannerAdView = findViewById(R.id.adView);
		
		Context ctx = LotteryApplication.getAppContext();
		if (!AppPrefs.isProVersion(ctx)) {
			
			if (adFrame.getVisibility() == View.GONE) adFrame.setVisibility(View.VISIBLE);
			bannerAdView.setVisibility(View.GONE);
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAdView.loadAd(adRequest);
			bannerAdView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					bannerAdView.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					Log.i("Ads", "onAdFailedToLoad");
					MainFragmentActivity.analytics.logEvent("banner_admob_load_failed", null);
				}
			});
		} else {
			adFrame.setVisibility(View.GONE);
		}
	}

	private void setUpCloseButton() {
		Button btn = findViewById(R.id.close);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Requires selectedGame to be set already, because the title comes from it.
	 */
	private void setUpHeader() {
		
		header = new ActivityViews(this);
		header.hideAll();
		header.showBackButton();
		header.hideSpinner();
		header.hideProgress();
		header.setTitle(selectedGame.getTitle());
		header.showNavButton(new OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedGame.loadDraw(gameIndex);
			}
		});
		
		header.showActionButton(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The action button clears every ticked number on the current grid.
				selectedGame.uncheckAll();
			}
		});
	}

	private LotteryRepository lineRepository = new LotteryRepository();
	/**
	 * Per-game sets of the dates of stored lines. Their sizes are compared with the saved-lines
	 * limit. Because they are sets, stored lines that share a date count once, and a batch saved
	 * together shares one date.
	 */
	final Set<Long> obvaTecNumbers = new HashSet<>();
	final Set<Long> lottoMonNumbers = new HashSet<>();
	final Set<Long> lottoWedNumbers = new HashSet<>();
	final Set<Long> ozLottoNumbers = new HashSet<>();
	final Set<Long> powerballNumbers = new HashSet<>();
	final Set<Long> dorlaZoNumbers = new HashSet<>();
	final Set<Long> thePoolsNumbers = new HashSet<>();
	final Set<Long> weekdayWindfallNumbers = new HashSet<>();

	final List<LotteryDraw> newLines = new ArrayList<>();
	final List<LotteryDraw> secondaryLines = new ArrayList<>();
	
	final List<LotteryDraw> existingLines = new ArrayList<>();

	String preferenceString = AppPrefs.getPreferenceString(LotteryApplication.getAppContext());

	/**
	 * Collects every stored row through the cursor callback, then files each row's date into its
	 * game's set by game code. A row whose populateFromCursor throws is still added, with whatever
	 * fields were set before the failure. Rows with codes 6 and 7, or codes not listed, go into no
	 * set.
	 */
	private void loadSavedLines() {

		final CursorCallback<Cursor> result = new CursorCallback<Cursor>() {
			@Override
			public void onRow(final Cursor cursor) {
				LotteryDraw line = new LotteryDraw();
				try {
					line.populateFromCursor(cursor);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				existingLines.add(line);
			}

			@Override
			public void onComplete() {
				Logger.error("SIZE " + existingLines.size());
			}
		};
		lineRepository.getAllDraws(result);
		for (LotteryDraw it : existingLines) {

			if (it.getGame() == 4) {
				powerballNumbers.add(it.getDate());
			} else if (it.getGame() == 2 ) {
				lottoWedNumbers.add(it.getDate());
			} else if (it.getGame() == 3) {
				ozLottoNumbers.add(it.getDate());
			} else if (it.getGame() == 0) {
				obvaTecNumbers.add(it.getDate());
			} else if (it.getGame() == 1) {
				lottoMonNumbers.add(it.getDate());
			} else if (it.getGame() == 5) {
				// A code-5 row counts toward the limit only when its ball8 is 0.
				if (it.getBall8() == 0) {
					dorlaZoNumbers.add(it.getDate());
				}
			} else if (it.getGame() == 8) {
				thePoolsNumbers.add(it.getDate());
			} else if (it.getGame() == 9) {
				weekdayWindfallNumbers.add(it.getDate());
			} 

		}
	}

	/**
	 * A complete Wednesday grid, while stored Monday lines are under the limit, first asks whether
	 * to save the line for Monday too; a Monday grid does the same for Wednesday. The dialog then
	 * calls saveLines. Otherwise the line is saved directly. An incomplete grid only shows the
	 * grid's missing-numbers message.
	 */
	private void setUpSaveButton() {
		Button btn = findViewById(R.id.save);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int numLines = AppPrefs.getSavedLines(LotteryApplication.getAppContext());
				if (selectedGame.isComplete()) {
					// Example: with a limit of 5 and 3 stored Monday dates, a complete Wednesday
					// line opens the dialog. With 5 stored Monday dates it saves straight away.
					// Names 6 and 7 match onCreate's indexes for the Monday and Wednesday grids.
					if (selectedGame == lottoWedGame && lottoMonNumbers.size() < numLines) {
						askSaveForOtherGame(AppInfo.getGameName(6));
					} else if (selectedGame == lottoMonGame && lottoWedNumbers.size() < numLines) {
						askSaveForOtherGame(AppInfo.getGameName(7));
					} else {
						saveLines();
					}
				} else {
					Toast msg = Toast.makeText(AddLineActivity.this, selectedGame.getMissingMessage(), Toast.LENGTH_SHORT);
					msg.setGravity(Gravity.CENTER, 0, 0);
					msg.show();
				}
			}
		});
	}

	/**
	 * Clears the grid and then builds it; onCreate calls this after choosing selectedGame.
	 */
	private void initGame() {
		selectedGame.clearBoxes();
		selectedGame.buildGrid();
	}

	/**
	 * Set by saveLinesToDb only when the limit check passed and rows were written. saveLines reads
	 * it to choose the toast.
	 */
	boolean saved = false;
	/**
	 * Sorts the numbers inside each ticket in ascending order, reverses the ticket order, and
	 * writes the rows. It then shows a toast on the UI thread and finishes the activity whether or
	 * not the save happened.
	 */
	private void saveLines() {
		Logger.info("saving lines");
		
		final List<Ticket> lines = new ArrayList<>();
		
		lines.addAll(selectedGame.getTickets());
		
		for (Ticket line : lines) {
			Collections.sort(line.getNumbers());
		}
		
		// The reversal happens before saveLinesToDb assigns labels, so the last ticket from the
		// grid gets NumberBoardView.labels[0].
		Collections.reverse(lines);
		
		saveLinesToDb(lines);
				
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only a Monday or Wednesday save whose partner copy was also written shows "Lines
				// Saved". Every other successful save shows "Line Saved", even when it holds
				// several tickets.
				if (saved) {
					if (selectedGame == lottoMonGame || selectedGame == lottoWedGame) {
						if (alsoSaveOther) {
							if (secondarySaved) {
								Toast.makeText(AddLineActivity.this, "Lines Saved", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(AddLineActivity.this, "Line Saved", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(AddLineActivity.this, "Line Saved", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(AddLineActivity.this, "Line Saved", Toast.LENGTH_SHORT).show();
					}
					finish();
				} else {
					Toast.makeText(AddLineActivity.this, "Line Not Saved! Saved Numbers Full!", Toast.LENGTH_SHORT).show();
					finish();
				}

			}
		});
		
	}
	
	/**
	 * Maps each ticket twice, into a primary row and a possible partner copy, and gives both the
	 * ticket's board label. The rows collect in the newLines and secondaryLines fields, so a
	 * second run on the same activity would add to the rows already there.
	 */
	private void saveLinesToDb(List<Ticket> lines) {

		// One timestamp covers the whole batch, so every primary row shares it, and the partner
		// copies share it plus one second.
		long now = (new Date()).getTime();

		for (int i=0;i < lines.size();i++) {
			Ticket line = lines.get(i);
			LotteryDraw lotteryDraw = LotteryDrawMapper.fromRecord(line);
			LotteryDraw secondaryDraw = LotteryDrawMapper.fromRecord(line);
			// These game codes match the ones loadSavedLines sorts by: 0 obvaTec, 1 lottoMon, 2
			// lottoWed, 3 ozLotto, 4 powerball, 5 dorlaZo, 8 thePools, 9 weekdayWindfall. A grid
			// that matches none of them keeps whatever game the mapper set.
			if (selectedGame == obvaTecGame) {
				lotteryDraw.setGameStr(getString(R.string.obvaTecTitle));
				lotteryDraw.setGame(0);

			} else if (selectedGame == powerballGame) {
				lotteryDraw.setGameStr(getString(R.string.powerballGridTitle));
				lotteryDraw.setGame(4);
			} else if (selectedGame == ozLottoGame) {
				lotteryDraw.setGameStr(getString(R.string.ozLottoTitle));
				lotteryDraw.setGame(3);
			} else if (selectedGame == dorlaZoGame) {
				lotteryDraw.setGameStr(getString(R.string.dorlaZoTitle));
				lotteryDraw.setGame(5);
			} else if (selectedGame == thePoolsGame) {
				lotteryDraw.setGameStr(getString(R.string.thePoolsTitle));
				lotteryDraw.setGame(8);
			} else if (selectedGame == lottoWedGame) {
				lotteryDraw.setGameStr(getString(R.string.lottoWedTitle));
				lotteryDraw.setGame(2);
				if (alsoSaveOther) {
					secondaryDraw.setGameStr(getString(R.string.lottoMonTitle));
					secondaryDraw.setGame(1);
				}
			} else if (selectedGame == lottoMonGame) {
				lotteryDraw.setGameStr(getString(R.string.lottoMonTitle));
				lotteryDraw.setGame(1);
				if (alsoSaveOther) {
					secondaryDraw.setGameStr(getString(R.string.lottoWedTitle));
					secondaryDraw.setGame(2);
				}
			} else if (selectedGame == weekdayWindfallGame) {
				lotteryDraw.setGameStr(getString(R.string.weeklyWindfallTitle));
				lotteryDraw.setGame(9);
			}
			// Assumes labels has at least as many entries as the grid returns tickets.
			String title = NumberBoardView.labels[i];
			lotteryDraw.setTitle(title);
			lotteryDraw.setDate(now);
			secondaryDraw.setTitle(title);
			secondaryDraw.setDate(now+1000);	// Make sure secondary save is for 1 sec after primary save
			newLines.add(lotteryDraw);
			if (alsoSaveOther) secondaryLines.add(secondaryDraw);
		}
		
		// The limit is compared with the set sizes read when the screen opened, not with the count
		// after this batch. With a limit of 5 and 4 stored dates, a batch of any size is written
		// in full.
		int numLines = AppPrefs.getSavedLines(LotteryApplication.getAppContext());
		if (selectedGame == powerballGame && powerballNumbers.size() < numLines) {
			lineRepository.saveDraws(newLines);
			MainFragmentActivity.analytics.logEvent("saved_line_powerball", null);
			saved = true;
		} else if (selectedGame == lottoWedGame && lottoWedNumbers.size() < numLines) {
			lineRepository.saveDraws(newLines);
			MainFragmentActivity.analytics.logEvent("saved_line_lotto_wed", null);
			saved = true;
			// The partner copy needs its own game to be under the limit as well. If only the
			// primary passes, saved is true and secondarySaved stays false.
			if (alsoSaveOther && lottoMonNumbers.size() < numLines) {
				lineRepository.saveDraws(secondaryLines);
				MainFragmentActivity.analytics.logEvent("saved_line_lotto_mon", null);
				secondarySaved = true;
			}
		} else if (selectedGame == obvaTecGame && obvaTecNumbers.size() < numLines) {
			MainFragmentActivity.analytics.logEvent("saved_line_lotto_sat", null);
			lineRepository.saveDraws(newLines);
			saved = true;
		} else if (selectedGame == ozLottoGame && ozLottoNumbers.size() < numLines) {
			MainFragmentActivity.analytics.logEvent("saved_line_oz_lotto", null);
			lineRepository.saveDraws(newLines);
			saved = true;
		} else if (selectedGame == dorlaZoGame && dorlaZoNumbers.size() < numLines) {
			MainFragmentActivity.analytics.logEvent("saved_line_set_for_life", null);
			lineRepository.saveDraws(newLines);
			saved = true;
		} else if (selectedGame == thePoolsGame && thePoolsNumbers.size() < numLines) {
			MainFragmentActivity.analytics.logEvent("saved_line_the_pools", null);
			lineRepository.saveDraws(newLines);
			saved = true;
		} else if (selectedGame == lottoMonGame && lottoMonNumbers.size() < numLines) {
			MainFragmentActivity.analytics.logEvent("saved_line_lotto_mon", null);
			lineRepository.saveDraws(newLines);
			saved = true;
			if (alsoSaveOther && lottoWedNumbers.size() < numLines) {
				MainFragmentActivity.analytics.logEvent("saved_line_lotto_wed", null);
				lineRepository.saveDraws(secondaryLines);
				secondarySaved = true;
			}
		} else if (selectedGame == weekdayWindfallGame && weekdayWindfallNumbers.size() < numLines) {
			MainFragmentActivity.analytics.logEvent("saved_line_weekday_windfall", null);
			lineRepository.saveDraws(newLines);
			saved = true;
		}
	}

	/**
	 * Either button dismisses the dialog, records the choice in alsoSaveOther and then runs
	 * saveLines. Cancelling the dialog without pressing a button saves nothing.
	 */
	private void askSaveForOtherGame(String otherGame) {
		// The dialog is built on this activity wrapped in a theme.
		ContextThemeWrapper ctw = new ContextThemeWrapper( AddLineActivity.this, R.style.MyTitleTextAppearance );
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw)
			.setMessage("Save this line for " + otherGame + " too?")
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					alsoSaveOther = false;
					saveLines();
				}
			})
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					alsoSaveOther = true;
					saveLines();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addw);
		
		obvaTecGame = new SixFromFortyFiveAltGrid(this);
		lottoWedGame = new SixFromFortyFiveBonusGrid(this);		
		powerballGame = new PowerballGrid(this);
		ozLottoGame = new SevenFromFortySevenGrid(this);
		lottoMonGame = new SixFromFortyFiveGrid(this);
		dorlaZoGame = new Numbers44View(this);
		thePoolsGame = new Numbers38View(this);
		weekdayWindfallGame = new Numbers45View(this);
		
		Intent intent = getIntent();
		gameIndex = intent.getIntExtra(GameMode.GAME.name(), 0);
		// Intent indexes map as follows: 0 obvaTec, 1 weekday windfall, 2 ozLotto, 3 powerball, 4
		// dorlaZo, 6 Monday, 7 Wednesday. This numbering differs from the stored game codes.
		switch (gameIndex) {
			case 0:
				selectedGame = obvaTecGame;
				if (MainFragmentActivity.analytics != null) {
					MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.obvaTecScreen), null);
				}
				break;

			case 1:
				selectedGame = weekdayWindfallGame;
				if (MainFragmentActivity.analytics != null) {
					MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.weekdayWindfallScreen), null);
				}
				break;

			case 2:
				selectedGame = ozLottoGame;
				if (MainFragmentActivity.analytics != null) {
					MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.ozLottoScreen), null);
				}
				break;
				
			case 3:
				selectedGame = powerballGame;
				if (MainFragmentActivity.analytics != null) {
					MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.powerballScreen), null);
				}
				break;
				
			case 4:
				selectedGame = dorlaZoGame;
				if (MainFragmentActivity.analytics != null) {
					MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.dorlaZoScreen), null);
				}
				break;
				
			case 6:
				selectedGame = lottoMonGame;
				if (MainFragmentActivity.analytics != null) {
					MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.lottoMonScreen), null);
				}
				break;
				
			case 7:
				selectedGame = lottoWedGame;
				if (MainFragmentActivity.analytics != null) {
					MainFragmentActivity.analytics.setCurrentScreen(this, getString(R.string.lottoWedScreen), null);
				}
				break;
		}

		// initGame and setUpHeader both read selectedGame, so they must run after the switch.
		initGame();
		setUpHeader();
		setUpBannerAd();
		setUpSaveButton();
		setUpCloseButton();
		// Saved lines load last. The limit checks in the save button and in saveLinesToDb rely on
		// the sets filled here.
		loadSavedLines();
	}

	@Override
	protected void onDestroy() {
		Logger.debug("fragment activity onDestroy(Main)");
		// Calls LotteryApplication.deactivate, then releases both ad views before the superclass
		// teardown.
		LotteryApplication.deactivate();
		if (adView != null) adView.destroy();
		if (bannerAdView != null) bannerAdView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// No view ids are handled here; each button gets its own listener.
		switch (view.getId()) {
		}
	}
}
