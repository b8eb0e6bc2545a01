/*
 * Shows one list row per group of played lottery numbers and marks how that row fares against one
 * draw result. getView writes the group's first draw into eight number slots. It then picks a
 * branch by gameType, casts element 0 of drawResults to that game's draw class, highlights
 * matching slots, counts main and bonus matches and maps the counts to a prize tier index. A
 * winning row gets a star that flashes through FlashTimer and then BlinkTimer. The star's click
 * handler shows a dialog with the tier's amount from prizes, or a fixed message. rootView,
 * matchCount and the static renveRa carry state between these steps for one row.
 */
package app.results.pages;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import ozlotto.Game5Draw;
import lotto.windfall.Game9Draw;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;
import lottery.Counters;
import lottery.LotteryDraw;
import app.obvatec.LottoDraw;
import app.renvera.RenveRaDraw;
import powerball.PowerballDraw;
import app.prefs.AppInfo;
import lottery2.LottoPrize;
import app.results.Draw;
import app.dorlazo.DorlaZoDraw;
import super66.Super66Draw;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Several fields carry state from one step of getView to the next (rootView, matchCount) or across
 * all instances (the static winCount and renveRa). The binding of one row therefore has to finish
 * before the next row begins.
 */
public class LottoResultsAdapter extends BaseAdapter {

    /**
     * Built from the activity in the constructor and used to inflate each new row view.
     */
    private final LayoutInflater inflater;
    /**
     * Each inner list is one row, and getView reads only its first draw. It must be non-null,
     * since initWinFlags and getCount call size() on it.
     */
    private List<List<LotteryDraw>> groups;
    /**
     * Holds one FALSE per group and is rebuilt by initWinFlags whenever groups is replaced.
     */
    private final List<Boolean> winFlags = new ArrayList<>();
    /**
     * Pads ball numbers to two digits, so 7 becomes "07". The match loops parse these texts back,
     * so "07" compares as 7.
     */
    private static final DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * Writes numbers without padding, so 7 becomes "7". Only the six Super66 balls use it.
     */
    private static final DecimalFormat oneDigitFormat = new DecimalFormat("0");
    /**
     * Groups thousands and drops the fraction, so 1234567.0 becomes "1,234,567".
     */
    private static final DecimalFormat wholeNumberFormat = new DecimalFormat("#,###,###");
    /**
     * Groups thousands and always shows two decimals, so 1500.0 becomes "1,500.00".
     */
    private static final DecimalFormat currencyFormat = new DecimalFormat("#,###,##0.00");
    /**
     * Only element 0 is read, and its class must match gameType or the cast in getView fails. The
     * classes are LottoDraw for 0, Game9Draw for 1, Game5Draw for 2, PowerballDraw for 3,
     * DorlaZoDraw for 4, RenveRaDraw or Super66Draw for 5, Draw for 6 and lotto.results.LottoDraw
     * for 7.
     */
    private List<?> drawResults;
    /**
     * Read only by the star click handler, which casts element i to LottoPrize for tier index i. A
     * null or empty list makes the handler say that amounts are not yet available.
     */
    private List<?> prizes;
    /**
     * Count of main-ball matches for the row being bound. Each branch that counts matches sets it
     * back to 0 at its end, so the next row starts from zero. The Super66 branch also uses it as
     * the length of the current run of positional matches.
     */
    private int matchCount = 0;
    /**
     * Selects the branch in getView and the draw class used for drawResults. The values handled
     * are 0 to 7.
     */
    private int gameType = 0;
    /**
     * Static and reset to 0 at the start of each getView call. After a call it is 1 if that row
     * won and 0 otherwise.
     */
    private static int winCount = 0;
    /**
     * Set when a Lotto Strike row is bound and cleared when a Super66 row is bound. Each star's
     * click handler keeps the value it had when its row was bound, to decide which draw class to
     * cast to.
     */
    private static boolean renveRa = false;
    /**
     * Set only by the gameType 0 and 3 branches, from the draw result. It is then passed to
     * AppInfo to choose the rule set or the Powerball layout.
     */
    public Long drawDate;
    /**
     * Incremented once per getView call and not read anywhere in this class.
     */
    int viewCount = 0;
    /**
     * Set by any star click and never cleared in this class. After the first click, no pending
     * BlinkTimer of any row starts another animation.
     */
    boolean prizeClicked = false;
    /**
     * The row view currently being bound. startFlashAnimation and bindPrizeClick look up the star
     * in it, so they act on whichever row getView last stored here.
     */
    private View rootView;
    /**
     * Context for the inflater, the flash animation and the prize dialogs.
     */
    private final Activity activity;

    /**
     * groups must be non-null. drawResults must hold, at index 0, a draw of the class that
     * gameType expects. The lists are kept by reference.
     */
    public LottoResultsAdapter(List<List<LotteryDraw>> groups, List<?> drawResults, List<?> prizes, SelectionListener listener, int gameType, Activity activity) {
        setGroups(groups);
        this.drawResults = drawResults;
        this.prizes = prizes;
        this.activity = activity;
        this.gameType = gameType;
        inflater = LayoutInflater.from(activity);
        initWinFlags();
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        // Binds one row in a fixed order: reset the counters, get or make the view, fill and reset
        // the slots, then run one game branch that highlights matches and binds the star.
        Logger.debug("position:"+position);
        // Recycled views keep the backgrounds, star image and star click listeners from earlier
        // rows. The ball backgrounds and the star are cleared below, and each branch binds the
        // star's click listener.
        rootView = view;
        // Reset on every call, so winCount and Counters.count describe only the row being bound.
        winCount = 0;
        Counters.count = 0;
        Logger.debug("start of getView - wincount is: "+winCount);

        viewCount++;
        final ViewHolder viewHolder;

        // A new row finds its eight number views once and keeps them in a ViewHolder in the view's
        // tag. A recycled row reads them back from the tag instead of searching again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.number_row, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) rootView.findViewById(R.id.rowTitleTextView);
            TextView number1 = (TextView) rootView.findViewById(R.id.numberTextView1);
            TextView number2 = (TextView) rootView.findViewById(R.id.numberTextView2);
            TextView number3 = (TextView) rootView.findViewById(R.id.numberTextView3);
            TextView number4 = (TextView) rootView.findViewById(R.id.numberTextView4);
            TextView number5 = (TextView) rootView.findViewById(R.id.numberTextView5);
            TextView number6 = (TextView) rootView.findViewById(R.id.numberTextView6);
            TextView number7 = (TextView) rootView.findViewById(R.id.numberTextView7);
            TextView number8 = (TextView) rootView.findViewById(R.id.numberTextView8);

            // Order matters: indexes 0 to 5 are the main balls, and 6 and 7 are the extra slots
            // that each branch fills or hides.
            viewHolder.numberViews.add(number1);
            viewHolder.numberViews.add(number2);
            viewHolder.numberViews.add(number3);
            viewHolder.numberViews.add(number4);
            viewHolder.numberViews.add(number5);
            viewHolder.numberViews.add(number6);
            viewHolder.numberViews.add(number7);
            viewHolder.numberViews.add(number8);
            rootView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rootView.getTag();
        }

        // Only the first draw of the group is shown; any others in the list are not read here.
        LotteryDraw draw = getItem(position).get(0);
        // Balls 1 to 6 are written here for every game. The Lotto Strike branch later hides slots
        // 4 and 5, and the Super66 branch rewrites all six unpadded.
        viewHolder.numberViews.get(0).setText(twoDigitFormat.format(draw.getBall1()));
        viewHolder.numberViews.get(1).setText(twoDigitFormat.format(draw.getBall2()));
        viewHolder.numberViews.get(2).setText(twoDigitFormat.format(draw.getBall3()));
        viewHolder.numberViews.get(3).setText(twoDigitFormat.format(draw.getBall4()));
        viewHolder.numberViews.get(4).setText(twoDigitFormat.format(draw.getBall5()));
        viewHolder.numberViews.get(5).setText(twoDigitFormat.format(draw.getBall6()));
        viewHolder.title.setText(draw.getTitle());
        // All eight slots go back to black text and no background. Highlights from a recycled row
        // therefore do not carry over before the branch below marks the new matches.
        for(int i=0;i<viewHolder.numberViews.size();i++)
        {
            viewHolder.numberViews.get(i).setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.black));
            viewHolder.numberViews.get(i).setBackgroundResource(0);
        }
        ((ImageView) rootView.findViewById(R.id.starImageView)).setImageDrawable(null);

        // Sized for the largest layout used, which is Game5 and DorlaZo with eight balls and
        // two bonus balls. Slots that a branch does not fill stay 0.
        int[] drawBalls = new int[10];
        Logger.info("current game is "+gameType);
        // Slot 5 is made visible before any branch runs; only the Lotto Strike branch hides it
        // again.
        viewHolder.numberViews.get(5).setVisibility(View.VISIBLE);

        // gameType 0 checks six row numbers against the six main and two bonus balls of a
        // LottoDraw. The draw date chooses between two rule sets.
        if(gameType == 0){
            drawDate = ((LottoDraw) drawResults.get(0)).getDrawDate();
            Logger.info("the draw date is: "+drawDate);
            viewHolder.numberViews.get(4).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(5).setVisibility(View.VISIBLE);

            viewHolder.numberViews.get(6).setVisibility(View.GONE);
            viewHolder.numberViews.get(7).setVisibility(View.GONE);
            rootView.findViewById(R.id.plusTextView).setVisibility(View.GONE);
            rootView.findViewById(R.id.secondPlusTextView).setVisibility(View.GONE);
            // Slots 0 to 5 of drawBalls hold the main balls and slots 6 and 7 the bonus balls;
            // slots 8 and 9 stay 0 here.
            drawBalls[0] = ((LottoDraw) drawResults.get(0)).getBall1();
            drawBalls[1] = ((LottoDraw) drawResults.get(0)).getBall2();
            drawBalls[2] = ((LottoDraw) drawResults.get(0)).getBall3();
            drawBalls[3] = ((LottoDraw) drawResults.get(0)).getBall4();
            drawBalls[4] = ((LottoDraw) drawResults.get(0)).getBall5();
            drawBalls[5] = ((LottoDraw) drawResults.get(0)).getBall6();
            drawBalls[6] = ((LottoDraw) drawResults.get(0)).getBonus1();
            drawBalls[7] = ((LottoDraw) drawResults.get(0)).getBonus2();
            int bonusCount = 0;
            // Each of the six row numbers is compared with all eight draw balls without stopping
            // at the first hit, so a value that appears twice in drawBalls counts twice. A hit on
            // slot 6 or 7 gets the bonus background and adds to bonusCount; any other hit gets the
            // main background and adds to matchCount.
            for (int viewHolderIndex = 0; viewHolderIndex < 6; viewHolderIndex++) {

                // Reads the number back from the text set above, so "07" parses to 7.
                int temp = Integer.parseInt(viewHolder.numberViews.get(viewHolderIndex).getText().toString());
                for (int drawBallIndex = 0; drawBallIndex < 8; drawBallIndex++) {
                    if (temp == drawBalls[drawBallIndex]) {
                        if (drawBallIndex == 6 || drawBallIndex == 7) {
                            viewHolder.numberViews.get(viewHolderIndex).setBackgroundResource(R.drawable.number_circle_bonus);
                            bonusCount++;
                        } else {
                            viewHolder.numberViews.get(viewHolderIndex).setBackgroundResource(R.drawable.number_circle);
                            matchCount++;
                        }
                    }
                }
            }
            // When AppInfo.isCutoverDraw is false, two bonus matches can win with as little as one
            // main match. Otherwise at least three main matches are needed.
            if (!AppInfo.isCutoverDraw(drawDate))
            {
                // Worked examples: 3 main and 1 bonus win index 4, and 1 main with 2 bonus win
                // index 5. 3 main with no bonus fail all three tests and bind 99. 3 main with 2
                // bonus pass two tests and still get index 4, because the inner checks run from
                // fewest matches up.
                if((matchCount >= 1 && bonusCount==2)|| (matchCount >= 3 && bonusCount >=1) || matchCount >= 4) {
                    startFlashAnimation();
                    winCount++;
                    Logger.debug("Increasing wincount in lotto - wincount is: "+winCount);
                    // The inner checks pick the prize index, with 0 as the top tier. For 1 or 2
                    // main matches, only rows with two bonus matches reach this point.
                    if(matchCount ==1 || matchCount ==2)
                    {
                        if(bonusCount==2)
                        {
                            bindPrizeClick(5, true);
                        }
                    }
                    else if(matchCount ==3 && bonusCount >=1)
                    {
                        bindPrizeClick(4, true);
                    }
                    else if(matchCount ==4)
                    {
                        bindPrizeClick(3, true);
                    }
                    else if(matchCount ==5 && bonusCount ==0)
                    {
                        bindPrizeClick(2, true);
                    }
                    else if(matchCount == 5 && bonusCount >=1)
                    {
                        bindPrizeClick(1, true);
                    }
                    else if(matchCount==6)
                    {
                        bindPrizeClick(0, true);

                    }
                }
                else {
                    // Even a losing row gets a listener. Its star then shows No Prize, not a prize
                    // bound for an earlier row that used this view.
                    bindPrizeClick(99, false);
                }
            }
            else
            {
                // Under these rules 3 main matches always win: index 5 with no bonus and index 4
                // with one or more. So 3 main and no bonus wins here but not under the other rule
                // set.
                if(matchCount >= 3)
                {
                    startFlashAnimation();
                    winCount++;
                    Logger.debug("Increasing wincount in lotto - wincount is: "+winCount);
                    if(matchCount ==3)
                    {
                        if(bonusCount == 0)
                        {
                            bindPrizeClick(5, true);
                        }
                        else
                        {
                            bindPrizeClick(4, true);
                        }
                    }
                    else if(matchCount ==4)
                    {
                        bindPrizeClick(3, true);
                    }
                    else if(matchCount ==5 && bonusCount ==0)
                    {
                        bindPrizeClick(2, true);
                    }
                    else if(matchCount == 5 && bonusCount >=1)
                    {
                        bindPrizeClick(1, true);
                    }
                    else if(matchCount==6)
                    {
                        bindPrizeClick(0, true);

                    }
                }
                else
                {
                    bindPrizeClick(99, false);
                }
            }
            // Cleared before the next row. matchCount is a field, so without this the next row
            // would start with this row's matches.
            matchCount = 0;
        }
        else if(gameType == 7){
            viewHolder.numberViews.get(4).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(5).setVisibility(View.VISIBLE);

            viewHolder.numberViews.get(6).setVisibility(View.GONE);
            viewHolder.numberViews.get(7).setVisibility(View.GONE);
            rootView.findViewById(R.id.plusTextView).setVisibility(View.GONE);
            rootView.findViewById(R.id.secondPlusTextView).setVisibility(View.GONE);
            drawBalls[0] = ((lotto.results.LottoDraw) drawResults.get(0)).getBall1();
            drawBalls[1] = ((lotto.results.LottoDraw) drawResults.get(0)).getBall2();
            drawBalls[2] = ((lotto.results.LottoDraw) drawResults.get(0)).getBall3();
            drawBalls[3] = ((lotto.results.LottoDraw) drawResults.get(0)).getBall4();
            drawBalls[4] = ((lotto.results.LottoDraw) drawResults.get(0)).getBall5();
            drawBalls[5] = ((lotto.results.LottoDraw) drawResults.get(0)).getBall6();
            drawBalls[6] = ((lotto.results.LottoDraw) drawResults.get(0)).getBonus1();
            drawBalls[7] = ((lotto.results.LottoDraw) drawResults.get(0)).getBonus2();
            int bonusCount = 0;
            for (int viewHolderIndex = 0; viewHolderIndex < 6; viewHolderIndex++) {

                int temp = Integer.parseInt(viewHolder.numberViews.get(viewHolderIndex).getText().toString());
                for (int drawBallIndex = 0; drawBallIndex < 8; drawBallIndex++) {
                    if (temp == drawBalls[drawBallIndex]) {
                        if (drawBallIndex == 6 || drawBallIndex == 7) {
                            viewHolder.numberViews.get(viewHolderIndex).setBackgroundResource(R.drawable.number_circle_bonus);
                            bonusCount++;
                        } else {
                            viewHolder.numberViews.get(viewHolderIndex).setBackgroundResource(R.drawable.number_circle);
                            matchCount++;
                        }
                    }
                }
            }
            if((matchCount >= 1 && bonusCount==2)|| (matchCount >= 3 && bonusCount >=1) || matchCount >= 4) {
                startFlashAnimation();
                winCount++;
                Logger.debug("Increasing wincount in lotto - wincount is: "+winCount);
                if(matchCount ==1 || matchCount ==2)
                {
                    if(bonusCount==2)
                    {
                        bindPrizeClick(5, true);
                    }
                }
                else if(matchCount ==3 && bonusCount >=1)
                {
                    bindPrizeClick(4, true);
                }
                else if(matchCount ==4)
                {
                    bindPrizeClick(3, true);
                }
                else if(matchCount ==5 && bonusCount ==0)
                {
                    bindPrizeClick(2, true);
                }
                else if(matchCount == 5 && bonusCount >=1)
                {
                    bindPrizeClick(1, true);
                }
                else if(matchCount==6)
                {
                    bindPrizeClick(0, true);

                }
            }
            else {
                bindPrizeClick(99, false);
            }
            matchCount = 0;
        }
        else if(gameType == 3){
            // gameType 3: the draw date, through AppInfo.isNewPowerballDraw, decides which of two
            // Powerball layouts the row must use.
            drawDate = ((PowerballDraw) drawResults.get(0)).getDrawDate();
            Logger.info("the draw date is: "+drawDate);
            // The Powerball layout is chosen from both the row's game string and the draw date. A
            // row whose string does not agree with the date enters neither branch, so no match
            // counting happens and its star shows no prize.
            if(draw.getGameStr().equals("Powerball") && !AppInfo.isNewPowerballDraw(drawDate))
                  {
                      viewHolder.numberViews.get(4).setVisibility(View.VISIBLE);
                      viewHolder.numberViews.get(5).setVisibility(View.VISIBLE);
                      // Slot 6 shows the row's own powerball, taken from its bonus1, after the
                      // plus sign. It is matched only against the draw's powerball.
                      viewHolder.numberViews.get(6).setText(twoDigitFormat.format(draw.getBonus1()));
                      viewHolder.numberViews.get(6).setVisibility(View.VISIBLE);
                      viewHolder.numberViews.get(7).setVisibility(View.GONE);
                      rootView.findViewById(R.id.plusTextView).setVisibility(View.VISIBLE);
                      drawBalls[0] = ((PowerballDraw) drawResults.get(0)).getBall1();
                      drawBalls[1] = ((PowerballDraw) drawResults.get(0)).getBall2();
                      drawBalls[2] = ((PowerballDraw) drawResults.get(0)).getBall3();
                      drawBalls[3] = ((PowerballDraw) drawResults.get(0)).getBall4();
                      drawBalls[4] = ((PowerballDraw) drawResults.get(0)).getBall5();
                      drawBalls[5] = ((PowerballDraw) drawResults.get(0)).getBall6();
                      // drawBalls[6] holds the draw's bonus2, which is the value compared with
                      // slot 6 below.
                      drawBalls[6] = ((PowerballDraw) drawResults.get(0)).getBonus2();
                      boolean bonusMatch = false;
                      // Only the six main slots are compared, against the six main draw balls, so
                      // the powerball can never count as a main match.
                      for (int mainNumbers = 0; mainNumbers < 6; mainNumbers++) {
                          int temp = Integer.parseInt(viewHolder.numberViews.get(mainNumbers).getText().toString());
                          for (int drawBallIndex = 0; drawBallIndex < 6; drawBallIndex++) {
                              if (temp == drawBalls[drawBallIndex]) {
                                  viewHolder.numberViews.get(mainNumbers).setBackgroundResource(R.drawable.number_circle);
                                  Logger.debug("increasing matchCount");
                                  matchCount++;
                              }
                          }
                      }
                      // One comparison decides the powerball. A hit gets the same background as a
                      // main match but sets bonusMatch instead of adding to matchCount.
                      if (Integer.parseInt(viewHolder.numberViews.get(6).getText().toString()) == (drawBalls[6])) {
                          bonusMatch = true;
                          viewHolder.numberViews.get(6).setBackgroundResource(R.drawable.number_circle);
                          Logger.debug("increasing bonusCount");
                      }
                      Logger.info("matches: " + matchCount + ", bonus:" + (bonusMatch ? 1 : 0));

                      // Worked examples: 3 main with the powerball win index 5, and 4 main without
                      // it win index 6. 1 main with the powerball, or 3 main without it, bind 99.
                      if ((bonusMatch == true && (matchCount == 2 || matchCount == 3)) || matchCount >= 4) {
                          startFlashAnimation();
                          winCount++;

                          if (matchCount == 2 && bonusMatch == true) {
                              bindPrizeClick(7, true);
                          } else if (matchCount == 4 && bonusMatch == false) {
                              bindPrizeClick(6, true);
                          } else if (matchCount == 3 && bonusMatch == true) {
                              bindPrizeClick(5, true);
                          } else if (matchCount == 4 && bonusMatch == true) {
                              bindPrizeClick(4, true);
                          } else if (matchCount == 5 && bonusMatch == false) {
                              bindPrizeClick(3, true);
                          } else if (matchCount == 5 && bonusMatch == true) {
                              bindPrizeClick(2, true);
                          } else if (matchCount == 6 && bonusMatch == false) {
                              bindPrizeClick(1, true);
                          } else if (matchCount == 6 && bonusMatch == true) {
                              bindPrizeClick(0, true);
                          }
                      } else {
                          bindPrizeClick(99, false);
                      }
                      matchCount = 0;
            }
            else if(draw.getGameStr().equals("PowerballV2") && AppInfo.isNewPowerballDraw(drawDate))
                  {
                      viewHolder.numberViews.get(4).setVisibility(View.VISIBLE);
                      viewHolder.numberViews.get(5).setVisibility(View.VISIBLE);
                      // In the newer layout, slot 6 shows the row's ball7 as a seventh main
                      // number. Slot 7 shows the row's bonus1 as the powerball after the second
                      // plus sign.
                      viewHolder.numberViews.get(6).setText(twoDigitFormat.format(draw.getBall7()));
                      viewHolder.numberViews.get(7).setText(twoDigitFormat.format(draw.getBonus1()));
                      viewHolder.numberViews.get(6).setVisibility(View.VISIBLE);
                      rootView.findViewById(R.id.plusTextView).setVisibility(View.GONE);
                      rootView.findViewById(R.id.secondPlusTextView).setVisibility(View.VISIBLE);
                      drawBalls[0] = ((PowerballDraw) drawResults.get(0)).getBall1();
                      drawBalls[1] = ((PowerballDraw) drawResults.get(0)).getBall2();
                      drawBalls[2] = ((PowerballDraw) drawResults.get(0)).getBall3();
                      drawBalls[3] = ((PowerballDraw) drawResults.get(0)).getBall4();
                      drawBalls[4] = ((PowerballDraw) drawResults.get(0)).getBall5();
                      drawBalls[5] = ((PowerballDraw) drawResults.get(0)).getBall6();
                      // Here drawBalls[6] is the draw's bonus1, used as its seventh main ball, and
                      // drawBalls[7] is its bonus2, the powerball.
                      drawBalls[6] = ((PowerballDraw) drawResults.get(0)).getBonus1();
                      drawBalls[7] = ((PowerballDraw) drawResults.get(0)).getBonus2();
                      boolean megaMatch = false;
                      // Seven main slots are compared against seven main draw balls; slot 7 is
                      // left for the powerball check below.
                      for (int mainNumbers = 0; mainNumbers < 7; mainNumbers++) {
                          int temp = Integer.parseInt(viewHolder.numberViews.get(mainNumbers).getText().toString());
                          for (int drawBallIndex = 0; drawBallIndex < 7; drawBallIndex++) {
                              if (temp == drawBalls[drawBallIndex]) {
                                  viewHolder.numberViews.get(mainNumbers).setBackgroundResource(R.drawable.number_circle);
                                  Logger.debug("increasing matchCount");
                                  matchCount++;
                              }
                          }
                      }
                      if (Integer.parseInt(viewHolder.numberViews.get(7).getText().toString()) == (drawBalls[7])) {
                          megaMatch = true;
                          viewHolder.numberViews.get(7).setBackgroundResource(R.drawable.number_circle);
                          Logger.debug("increasing bonusCount");
                      }
                      Logger.info("matches: " + matchCount + ", bonus:" + (megaMatch ? 1 : 0));

                      // Worked examples: 4 main with the powerball win index 5, and 5 main without
                      // it win index 6. 4 main without it bind 99. Index 8 is the lowest tier, so
                      // prizes needs at least nine entries for a row that wins with 2 main and the
                      // powerball.
                      if ((megaMatch == true && (matchCount == 2 || matchCount == 3 || matchCount == 4)) || matchCount >= 5) {
                          startFlashAnimation();
                          winCount++;

                          if (matchCount == 2 && megaMatch == true) {
                              bindPrizeClick(8, true);
                          } else if (matchCount == 3 && megaMatch == true) {
                              bindPrizeClick(7, true);
                          } else if (matchCount == 5 && megaMatch == false) {
                              bindPrizeClick(6, true);
                          } else if (matchCount == 4 && megaMatch == true) {
                              bindPrizeClick(5, true);
                          } else if (matchCount == 5 && megaMatch == true) {
                              bindPrizeClick(4, true);
                          } else if (matchCount == 6 && megaMatch == false) {
                              bindPrizeClick(3, true);
                          } else if (matchCount == 6 && megaMatch == true) {
                              bindPrizeClick(2, true);
                          } else if (matchCount == 7 && megaMatch == false) {
                              bindPrizeClick(1, true);
                          } else if (matchCount == 7 && megaMatch == true) {
                              bindPrizeClick(0, true);
                          }
                      } else {
                          bindPrizeClick(99, false);
                      }
                      matchCount = 0;
                 }
            else {
                bindPrizeClick(99, false);
            }
        }
        else if(gameType == 6){
            viewHolder.numberViews.get(4).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(5).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(6).setVisibility(View.GONE);
            viewHolder.numberViews.get(7).setVisibility(View.GONE);
            rootView.findViewById(R.id.plusTextView).setVisibility(View.GONE);
            rootView.findViewById(R.id.secondPlusTextView).setVisibility(View.GONE);
            drawBalls[0] = ((Draw) drawResults.get(0)).getBall1();
            drawBalls[1] = ((Draw) drawResults.get(0)).getBall2();
            drawBalls[2] = ((Draw) drawResults.get(0)).getBall3();
            drawBalls[3] = ((Draw) drawResults.get(0)).getBall4();
            drawBalls[4] = ((Draw) drawResults.get(0)).getBall5();
            drawBalls[5] = ((Draw) drawResults.get(0)).getBall6();
            drawBalls[6] = ((Draw) drawResults.get(0)).getBonus1();
            drawBalls[7] = ((Draw) drawResults.get(0)).getBonus2();
            int bonusCount = 0;
            for (int viewHolderIndex = 0; viewHolderIndex < 6; viewHolderIndex++) {

                int temp = Integer.parseInt(viewHolder.numberViews.get(viewHolderIndex).getText().toString());
                for (int drawBallIndex = 0; drawBallIndex < 8; drawBallIndex++) {
                    if (temp == drawBalls[drawBallIndex]) {
                        if (drawBallIndex == 6 || drawBallIndex == 7) {
                            viewHolder.numberViews.get(viewHolderIndex).setBackgroundResource(R.drawable.number_circle_bonus);
                            bonusCount++;
                        } else {
                            viewHolder.numberViews.get(viewHolderIndex).setBackgroundResource(R.drawable.number_circle);
                            matchCount++;
                        }
                    }
                }
            }
            if((matchCount >= 1 && bonusCount==2)|| (matchCount >= 3 && bonusCount >=1) || matchCount >= 4) {
                startFlashAnimation();
                winCount++;
                Logger.debug("Increasing wincount in lotto - wincount is: "+winCount);
                if(matchCount ==1 || matchCount ==2)
                {
                    if(bonusCount==2)
                    {
                        bindPrizeClick(5, true);
                    }
                }
                else if(matchCount ==3 && bonusCount >=1)
                {
                    bindPrizeClick(4, true);
                }
                else if(matchCount ==4)
                {
                    bindPrizeClick(3, true);
                }
                else if(matchCount ==5 && bonusCount ==0)
                {
                    bindPrizeClick(2, true);
                }
                else if(matchCount == 5 && bonusCount >=1)
                {
                    bindPrizeClick(1, true);
                }
                else if(matchCount==6)
                {
                    bindPrizeClick(0, true);

                }
            }
            else {
                bindPrizeClick(99, false);
            }
            matchCount = 0;
        }
        else if(gameType == 2){
            viewHolder.numberViews.get(4).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(5).setVisibility(View.VISIBLE);
            // Slot 6 shows the row's ball7, which makes seven compared numbers.
            viewHolder.numberViews.get(6).setText(twoDigitFormat.format(draw.getBall7()));
            viewHolder.numberViews.get(6).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(7).setVisibility(View.GONE);
            rootView.findViewById(R.id.plusTextView).setVisibility(View.GONE);
            rootView.findViewById(R.id.secondPlusTextView).setVisibility(View.GONE);
            drawBalls[0] = ((Game5Draw) drawResults.get(0)).getBall1();
            drawBalls[1] = ((Game5Draw) drawResults.get(0)).getBall2();
            drawBalls[2] = ((Game5Draw) drawResults.get(0)).getBall3();
            drawBalls[3] = ((Game5Draw) drawResults.get(0)).getBall4();
            drawBalls[4] = ((Game5Draw) drawResults.get(0)).getBall5();
            drawBalls[5] = ((Game5Draw) drawResults.get(0)).getBall6();
            // drawBalls[7] holds the draw's ball8, and slots 8 and 9 hold its bonus balls. The
            // loop below counts a hit on any of these three as a bonus match.
            drawBalls[6] = ((Game5Draw) drawResults.get(0)).getBall7();
            drawBalls[7] = ((Game5Draw) drawResults.get(0)).getBall8();
            drawBalls[8] = ((Game5Draw) drawResults.get(0)).getBonus1();
            drawBalls[9] = ((Game5Draw) drawResults.get(0)).getBonus2();
            int bonusCount =0;
            for (int i = 0; i < 7; i++) {
                int temp = Integer.parseInt(viewHolder.numberViews.get(i).getText().toString());
                for (int x = 0; x < 10; x++) {
                    if (temp == drawBalls[x]) {
                        // Indexes 7, 8 and 9 form the bonus set here, not 6 and 7 as in the
                        // six-ball games.
                        if (x == 7 || x == 8 || x == 9) {
                            viewHolder.numberViews.get(i).setBackgroundResource(R.drawable.number_circle_bonus);
                            bonusCount++;
                        } else {
                            viewHolder.numberViews.get(i).setBackgroundResource(R.drawable.number_circle);
                            matchCount++;
                        }
                    }
                }
            }

            // Worked examples: 3 main with 1 bonus win index 6, 6 main with no bonus win index 2,
            // and 7 main win index 0. 3 main with no bonus bind 99.
            if((matchCount == 3 && bonusCount>=1)|| matchCount >= 4 )
            {
                startFlashAnimation();
                winCount++;
                Logger.debug("Increasing wincount in lotto - wincount is: "+winCount);
                if(matchCount ==3 && bonusCount >=1)
                {
                    bindPrizeClick(6, true);
                }
                else if(matchCount ==4)
                {
                    bindPrizeClick(5, true);
                }
                else if(matchCount ==5 && bonusCount==0)
                {
                    bindPrizeClick(4, true);
                }
                else if(matchCount == 5 && bonusCount >=1)
                {
                    bindPrizeClick(3, true);
                }
                else if(matchCount==6 && bonusCount == 0)
                {
                    bindPrizeClick(2, true);

                }
                else if(matchCount==6 && bonusCount >= 1)
                {
                    bindPrizeClick(1, true);

                }
                else if(matchCount==7)
                {
                    bindPrizeClick(0, true);

                }
            }
            else {
                bindPrizeClick(99, false);
            }
            matchCount = 0;
        }
        else if(gameType == 4){
            viewHolder.numberViews.get(4).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(5).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(6).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(7).setVisibility(View.GONE);
            // Slot 6 shows the row's ball7. Slot 7 stays hidden unless the check below finds a
            // ball8.
            viewHolder.numberViews.get(6).setText(twoDigitFormat.format(draw.getBall7()));
            // Some DorlaZo rows have an eighth played number. A ball8 of 0 means there is none,
            // and then only seven slots are compared.
            int length=7;
            if(draw.getBall8()!=0)
            {
                length=8;
                viewHolder.numberViews.get(7).setVisibility(View.VISIBLE);
                viewHolder.numberViews.get(7).setText(twoDigitFormat.format(draw.getBall8()));
            }
            rootView.findViewById(R.id.plusTextView).setVisibility(View.GONE);
            rootView.findViewById(R.id.secondPlusTextView).setVisibility(View.GONE);
            // Slots 0 to 7 hold the draw's eight main balls, and slots 8 and 9 its bonus balls.
            drawBalls[0] = ((DorlaZoDraw) drawResults.get(0)).getBall1();
            drawBalls[1] = ((DorlaZoDraw) drawResults.get(0)).getBall2();
            drawBalls[2] = ((DorlaZoDraw) drawResults.get(0)).getBall3();
            drawBalls[3] = ((DorlaZoDraw) drawResults.get(0)).getBall4();
            drawBalls[4] = ((DorlaZoDraw) drawResults.get(0)).getBall5();
            drawBalls[5] = ((DorlaZoDraw) drawResults.get(0)).getBall6();
            drawBalls[6] = ((DorlaZoDraw) drawResults.get(0)).getBall7();
            drawBalls[7] = ((DorlaZoDraw) drawResults.get(0)).getBall8();
            drawBalls[8] = ((DorlaZoDraw) drawResults.get(0)).getBonus1();
            drawBalls[9] = ((DorlaZoDraw) drawResults.get(0)).getBonus2();
            int bonusCount =0;
            // Only the row's first length slots are compared, so an unplayed eighth slot never
            // counts.
            for (int i = 0; i < length; i++) {
                int temp = Integer.parseInt(viewHolder.numberViews.get(i).getText().toString());
                for (int x = 0; x < 10; x++) {
                    if (temp == drawBalls[x]) {
                        if (x == 8 || x == 9) {
                            // Bonus hits here use the small circle background, unlike the other
                            // games.
                            viewHolder.numberViews.get(i).setBackgroundResource(R.drawable.number_circle_small);
                            bonusCount++;
                        } else {
                            viewHolder.numberViews.get(i).setBackgroundResource(R.drawable.number_circle);
                            matchCount++;
                        }
                    }
                }
            }
            // This is the same test that set length above: an eight-number row needs one more main
            // match per tier than a seven-number row.
            if(draw.getBall8()!=0)
            {
                // Worked examples for eight numbers: 4 main with 1 bonus win index 7, and 6 main
                // with no bonus win index 4. All 8 main bind 98, which shows a fixed message
                // instead of a listed amount.
                if((matchCount==4 && bonusCount >=1) || matchCount >= 5)
                {
                    startFlashAnimation();
                    winCount++;
                    Logger.debug("Increasing wincount in lotto - wincount is: "+winCount);
                    if(matchCount ==4 && bonusCount >=1)
                    {
                        bindPrizeClick(7, true);
                    }
                    else if(matchCount ==5 && bonusCount==0)
                    {
                        bindPrizeClick(6, true);
                    }
                    else if(matchCount == 5 && bonusCount >=1)
                    {
                        bindPrizeClick(5, true);
                    }
                    else if(matchCount==6 && bonusCount == 0)
                    {
                        bindPrizeClick(4, true);

                    }
                    else if(matchCount==6 && bonusCount >= 1)
                    {
                        bindPrizeClick(3, true);

                    }
                    else if(matchCount==7 && bonusCount == 0)
                    {
                        bindPrizeClick(2, true);

                    }
                    else if(matchCount==7 && bonusCount >= 1)
                    {
                        bindPrizeClick(1, true);

                    }
                    else if(matchCount==8)
                    {
                        bindPrizeClick(98, true);

                    }
                }
                else {
                    bindPrizeClick(99, false);
                }
            }
            else
            {
                // Worked examples for seven numbers: 3 main with 1 bonus win index 7, and 5 main
                // with 1 bonus win index 3. 6 main with a bonus bind 97, and all 7 main bind 98;
                // both show fixed messages.
                if((matchCount==3 && bonusCount >=1) || matchCount >= 4)
                {
                    startFlashAnimation();
                    winCount++;
                    Logger.debug("Increasing wincount in lotto - wincount is: "+winCount);
                    if(matchCount ==3 && bonusCount >=1)
                    {
                        bindPrizeClick(7, true);
                    }
                    else if(matchCount ==4 && bonusCount ==0)
                    {
                        bindPrizeClick(6, true);
                    }
                    else if(matchCount == 4 && bonusCount >=1)
                    {
                        bindPrizeClick(5, true);
                    }
                    else if(matchCount==5 && bonusCount == 0)
                    {
                        bindPrizeClick(4, true);

                    }
                    else if(matchCount==5 && bonusCount >= 1)
                    {
                        bindPrizeClick(3, true);

                    }
                    else if(matchCount==6 && bonusCount == 0)
                    {
                        bindPrizeClick(2, true);

                    }
                    else if(matchCount==6 && bonusCount >= 1)
                    {
                        // Index 97 is a marker for a fixed message. It is passed with showCents set
                        // to false, but the dialog never reads the flag for the marker indices.
                        bindPrizeClick(97, false);

                    }
                    else if(matchCount==7)
                    {
                        bindPrizeClick(98, true);

                    }
                }
                else {
                    bindPrizeClick(99, false);
                }
            }
            matchCount = 0;
        }
        else if(gameType == 5){
            if(draw.getGameStr().equals("Lotto Strike")) {
                renveRa = true;
                // Only the first four slots are shown for Lotto Strike.
                viewHolder.numberViews.get(4).setVisibility(View.GONE);
                viewHolder.numberViews.get(5).setVisibility(View.GONE);
                viewHolder.numberViews.get(6).setVisibility(View.GONE);
                viewHolder.numberViews.get(7).setVisibility(View.GONE);
                rootView.findViewById(R.id.plusTextView).setVisibility(View.GONE);
                rootView.findViewById(R.id.secondPlusTextView).setVisibility(View.GONE);
                drawBalls[0] = ((RenveRaDraw) drawResults.get(0)).getBall1();
                drawBalls[1] = ((RenveRaDraw) drawResults.get(0)).getBall2();
                drawBalls[2] = ((RenveRaDraw) drawResults.get(0)).getBall3();
                drawBalls[3] = ((RenveRaDraw) drawResults.get(0)).getBall4();
                // The check is positional: a row number counts only when it equals the draw ball
                // at the same index. For example, row 3, 8, 1, 9 against draw 3, 1, 8, 9 matches
                // positions 0 and 3, giving 2.
                for (int i = 0; i < 4; i++) {
                    int temp = Integer.parseInt(viewHolder.numberViews.get(i).getText().toString());
                    if (temp == drawBalls[i]) {
                        viewHolder.numberViews.get(i).setBackgroundResource(R.drawable.number_circle);
                        matchCount++;
                    }
                }
                // Any positional match wins. One match binds marker 96, a fixed message; 2, 3 and
                // 4 matches bind prize indexes 2, 1 and 0.
                if (matchCount >= 1) {
                    startFlashAnimation();
                    winCount++;
                    Logger.debug("Increasing wincount in lotto - wincount is: "+winCount);

                    if(matchCount == 1)
                    {
                        bindPrizeClick(96,true);
                    }
                    else if(matchCount == 2)
                    {
                        bindPrizeClick(2,true);
                    }
                    else if(matchCount==3)
                    {
                        bindPrizeClick(1, true);
                    }
                    else if(matchCount==4)
                    {
                        bindPrizeClick(0, true);
                    }
                }
                else {
                    bindPrizeClick(99, false);
                }
                matchCount = 0;
            }
            else
            {
                // Super66 branch. Clearing renveRa makes this row's star handler cast drawResults
                // to Super66Draw.
                renveRa = false;
                viewHolder.title.setText(draw.getTitle()+" ");
                // The six balls are rewritten unpadded, replacing the two-digit text set earlier.
                // Parsing them later still gives the same numbers.
                viewHolder.numberViews.get(0).setText(""+oneDigitFormat.format(draw.getBall1()));
                viewHolder.numberViews.get(1).setText(""+oneDigitFormat.format(draw.getBall2()));
                viewHolder.numberViews.get(2).setText(""+oneDigitFormat.format(draw.getBall3()));
                viewHolder.numberViews.get(3).setText(""+oneDigitFormat.format(draw.getBall4()));
                viewHolder.numberViews.get(4).setText(""+oneDigitFormat.format(draw.getBall5()));
                viewHolder.numberViews.get(5).setText(""+oneDigitFormat.format(draw.getBall6()));
                viewHolder.numberViews.get(4).setVisibility(View.VISIBLE);
                viewHolder.numberViews.get(5).setVisibility(View.VISIBLE);
                viewHolder.numberViews.get(6).setVisibility(View.GONE);
                viewHolder.numberViews.get(7).setVisibility(View.GONE);
                viewHolder.numberViews.get(6).setText(twoDigitFormat.format(draw.getBall7()));
                viewHolder.numberViews.get(7).setText(twoDigitFormat.format(draw.getBall8()));
                rootView.findViewById(R.id.plusTextView).setVisibility(View.GONE);
                rootView.findViewById(R.id.secondPlusTextView).setVisibility(View.GONE);
                // Only six draw balls are loaded, and they are compared by position.
                drawBalls[0] = ((Super66Draw) drawResults.get(0)).getBall1();
                drawBalls[1] = ((Super66Draw) drawResults.get(0)).getBall2();
                drawBalls[2] = ((Super66Draw) drawResults.get(0)).getBall3();
                drawBalls[3] = ((Super66Draw) drawResults.get(0)).getBall4();
                drawBalls[4] = ((Super66Draw) drawResults.get(0)).getBall5();
                drawBalls[5] = ((Super66Draw) drawResults.get(0)).getBall6();
                // longestRun is the longest run of positional matches, leadingMatches the matches among the first two balls
                int[] leadingWeights = {1,1,0,0,0,0};
                int longestRun =0;
                int leadingMatches=0;
                boolean won=false;
                // matchCount holds the current run of consecutive positional matches and drops to
                // 0 on a miss. After the loop it is the length of the run that reaches the last
                // position. Example: matches at positions 0, 1 and 3 give longestRun 2,
                // leadingMatches 2 and a final matchCount 0, so the row wins index 4.
                for (int i = 0; i < 6; i++) {
                    int temp = Integer.parseInt(viewHolder.numberViews.get(i).getText().toString());
                    if (temp == drawBalls[i]) {
                        viewHolder.numberViews.get(i).setBackgroundResource(R.drawable.number_circle);
                        matchCount++;
                        if(matchCount>longestRun)
                        {
                            longestRun = matchCount;
                        }
                        // leadingWeights is 1 only at positions 0 and 1, so leadingMatches ends at
                        // 2 exactly when both of the first two balls matched.
                        leadingMatches += leadingWeights[i];
                    } else {
                        matchCount = 0;
                    }
                }
                // A run of 2 to 5 wins if both first balls matched or if the run still going at
                // the end is longer than 1. For example, matching only positions 4 and 5 gives
                // longestRun 2 and matchCount 2, so it wins prize index 4.
                if((longestRun==2 && (leadingMatches>=2 || matchCount>1)) || (longestRun==3 && (leadingMatches>=2 || matchCount>1)) ||
                        (longestRun==4 && (leadingMatches>=2 || matchCount>1)) || (longestRun==5 && (leadingMatches>=2 || matchCount>1)) ||longestRun==6)
                {
                    won = true;
                }
                if ( won) {
                startFlashAnimation();
                winCount++;
                Logger.debug("Increasing wincount in lotto - wincount is: "+winCount);


                    // The conditions are the same as the won test, now mapping run length to an
                    // index: a run of 2 binds 4, down to a full run of 6 binding 0. Example:
                    // matches at positions 0, 1 and 2 only give longestRun 3 with leadingMatches
                    // 2, so index 3.
                    if (longestRun == 2 && (leadingMatches >= 2 || matchCount >1)) {
                        bindPrizeClick(4, true);
                    } else if (longestRun == 3 && (leadingMatches >= 2 || matchCount >1)) {
                        bindPrizeClick(3, true);
                    } else if (longestRun == 4 && (leadingMatches >= 2 || matchCount >1)) {
                        bindPrizeClick(2, true);
                    } else if (longestRun == 5 && (leadingMatches >= 2 || matchCount >1)) {
                        bindPrizeClick(1, true);
                    } else if (longestRun == 6) {
                        bindPrizeClick(0, true);
                        Logger.info("Matched 6!");
                    }
                }
                else {
                    // Reached, for example, when only positions 2 and 3 match. longestRun is 2,
                    // but neither first ball matched and the run ended before the last position.
                    bindPrizeClick(99,false);

                }
                // Cleared here because the loop leaves the final run length in the shared field.
                matchCount = 0;
            }
        }
        else if(gameType == 1){
            viewHolder.numberViews.get(4).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(5).setVisibility(View.VISIBLE);
            viewHolder.numberViews.get(6).setVisibility(View.GONE);
            viewHolder.numberViews.get(7).setVisibility(View.GONE);
            rootView.findViewById(R.id.plusTextView).setVisibility(View.GONE);
            rootView.findViewById(R.id.secondPlusTextView).setVisibility(View.GONE);
            drawBalls[0] = ((Game9Draw) drawResults.get(0)).getBall1();
            drawBalls[1] = ((Game9Draw) drawResults.get(0)).getBall2();
            drawBalls[2] = ((Game9Draw) drawResults.get(0)).getBall3();
            drawBalls[3] = ((Game9Draw) drawResults.get(0)).getBall4();
            drawBalls[4] = ((Game9Draw) drawResults.get(0)).getBall5();
            drawBalls[5] = ((Game9Draw) drawResults.get(0)).getBall6();
            drawBalls[6] = ((Game9Draw) drawResults.get(0)).getBonus1();
            drawBalls[7] = ((Game9Draw) drawResults.get(0)).getBonus2();
            int bonusCount = 0;
            for (int viewHolderIndex = 0; viewHolderIndex < 6; viewHolderIndex++) {

                int temp = Integer.parseInt(viewHolder.numberViews.get(viewHolderIndex).getText().toString());
                for (int drawBallIndex = 0; drawBallIndex < 8; drawBallIndex++) {
                    if (temp == drawBalls[drawBallIndex]) {
                        if (drawBallIndex == 6 || drawBallIndex == 7) {
                            viewHolder.numberViews.get(viewHolderIndex).setBackgroundResource(R.drawable.number_circle_bonus);
                            bonusCount++;
                        } else {
                            viewHolder.numberViews.get(viewHolderIndex).setBackgroundResource(R.drawable.number_circle);
                            matchCount++;
                        }
                    }
                }
            }
            if((matchCount >= 1 && bonusCount==2)|| (matchCount >= 3 && bonusCount >=1) || matchCount >= 4) {
                startFlashAnimation();
                winCount++;
                Logger.debug("Increasing wincount in lotto - wincount is: "+winCount);
                if(matchCount ==1 || matchCount ==2)
                {
                    if(bonusCount==2)
                    {
                        bindPrizeClick(5, true);
                    }
                }
                else if(matchCount ==3 && bonusCount >=1)
                {
                    bindPrizeClick(4, true);
                }
                else if(matchCount ==4)
                {
                    bindPrizeClick(3, true);
                }
                else if(matchCount ==5 && bonusCount ==0)
                {
                    bindPrizeClick(2, true);
                }
                else if(matchCount == 5 && bonusCount >=1)
                {
                    bindPrizeClick(1, true);
                }
                else if(matchCount==6)
                {
                    bindPrizeClick(0, true);

                }
            }
            else {
                bindPrizeClick(99, false);
            }
            matchCount = 0;
        }
        LayoutInflater popupInflater = (LayoutInflater) LotteryApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);                   //instance of LayoutInflater
        View popupView = popupInflater.inflate(R.layout.ticker_popup, null);                                //inflate the ticker_popup.xml
        TextView myTextView = (TextView) popupView.findViewById(R.id.mytextview);
        myTextView.setText("test");

        // Set after the branch has run, so Counters.count ends as 1 for a winning row and 0
        // otherwise.
        Counters.count = winCount;
        Logger.info("winCount:"+winCount);

        // The returned view carries the ViewHolder tag, and the branch above has bound its star's
        // click listener.
        return rootView;
    }

    /**
     * Waits out its own duration, then hands over to a BlinkTimer that repeats the flash animation
     * on the star. Both timers keep the ImageView that was passed in when the row was bound.
     */
    class FlashTimer extends CountDownTimer {

        final ImageView view;
        final Animation animation;
        final LottoResultsAdapter adapter;

        /**
         * duration and interval are in milliseconds, as CountDownTimer takes them;
         * startFlashAnimation passes 1500 and 1000.
         */
        FlashTimer(LottoResultsAdapter adapter, long duration, long interval,ImageView view, Animation animation) {
            super(duration, interval);
            this.adapter = adapter;
            this.view = view;
            this.animation = animation;
        }

        /**
         * Empty: this timer only delays the first flash until it finishes.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Starts a BlinkTimer of 12000 ms with 4000 ms ticks, so the flash plays on each tick
            // for about twelve seconds.
            new BlinkTimer(this,12000,4000).start();
        }

        /**
         * Plays the animation on each tick unless a star has been clicked.
         */
        class BlinkTimer extends CountDownTimer{

            final FlashTimer flashTimer;

            BlinkTimer(FlashTimer flashTimer, long duration, long interval){
                super(duration, interval);
                this.flashTimer = flashTimer;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                    // Reads the adapter-wide prizeClicked, so a click on any row's star stops the
                    // blinking of every row still counting down.
                    if(!flashTimer.adapter.prizeClicked) {
                        flashTimer.view.startAnimation(flashTimer.animation);
                    }
                }

            /**
             * Nothing happens at the end; the star image stays as startFlashAnimation set it.
             */
            @Override
            public void onFinish() {
            }
        }
    }

    /**
     * Sets the star image and starts a timer for the row in rootView. getView clears the star of
     * a recycled row before this runs.
     */
    private void startFlashAnimation(){
        // The star is looked up in rootView, so this must run after getView has stored the current
        // row there.
        ImageView flashTargetImageView = (ImageView)rootView.findViewById(R.id.starImageView);
        // Sets the star image that getView cleared for every row, so only winning rows show a
        // star.
        flashTargetImageView.setImageResource(R.drawable.ic_star);
        // A new Animation is loaded for each winning row and handed to that row's own timer.
        Animation flashAnimation = AnimationUtils.loadAnimation(activity,R.anim.flash);
        // 1500 ms in total with a 1000 ms tick interval. Only onFinish matters, since onTick does
        // nothing.
        FlashTimer flashTimer = new FlashTimer(this,1500,1000,flashTargetImageView, flashAnimation);
        flashTimer.start();
    }

    /**
     * Shows a dialog with the message as its title. When won is true it shows the trophy image,
     * otherwise the prize image.
     */
    private void showPrizeDialog(String message, Boolean won){
        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        // Both the back button and a touch outside the dialog close it.
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.setTitleText(message);
        if (won)
            pDialog.setCustomImage(R.drawable.trophy);
        else
            pDialog.setCustomImage(R.drawable.prize);
        pDialog.show();
    }

    /**
     * Rebuilds winFlags with one FALSE per group. groups must already be set, and an empty groups
     * list gives an empty winFlags.
     */
    private void initWinFlags() {
        winFlags.clear();
        for (int i = 0; i < groups.size(); i++) {
            winFlags.add(Boolean.FALSE);
        }
    }

    /**
     * Replaces the groups and resets winFlags; it does not call notifyDataSetChanged itself.
     */
    public void setGroups(List<List<LotteryDraw>> groups) {
        this.groups = groups;
        initWinFlags();
    }

    /**
     * One row per group.
     */
    @Override
    public int getCount() {
        return getGroups().size();
    }

    /**
     * The position doubles as the id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the whole group, although getView shows only its first draw.
     */
    @Override
    public List<LotteryDraw> getItem(int i) {
        return getGroups().get(i);
    }

    public List<List<LotteryDraw>> getGroups() {
        return groups;
    }

    /**
     * Replaces the click listener on the star of the row in rootView. prize is either a tier index
     * into prizes or one of the marker values 96 to 99, which show fixed messages. showCents
     * selects the two-decimal format for a listed amount.
     */
    private void bindPrizeClick(int prize, boolean showCents) {
        // Copied now because renveRa is static and is overwritten by whichever Lotto Strike or
        // Super66 row is bound next. The handler needs the value its own row had.
        final boolean isRenveRa = renveRa;
        ImageView flashTargetImageView = (ImageView)rootView.findViewById(R.id.starImageView);
        // setOnClickListener replaces any earlier listener on the same star, including one left by
        // a recycled row.
        flashTargetImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set on every click, No Prize included, which stops the blinking of all stars.
                prizeClicked = true;
                // The checks run in order: marker values first, then a null or empty prizes list,
                // then index 0 with a listed amount of 0, then the listed amount for the index.
                // Example: index 2 with a listed 1500.0 and showCents true shows "Amount won:
                // $1,500.00!", while a listed 0.0 shows "No Winners". An index past the end of
                // prizes makes get fail, so the list must cover every index a branch binds.
                if (prize == 99)
                    showPrizeDialog("No Prize", false);
                else if (prize == 98)
                    showPrizeDialog("Set For Life!", true);
                else if (prize == 97)
                    showPrizeDialog("$5000/month for a year!", true);
                else if (prize == 96)
                    showPrizeDialog("1 Free Entry", true);
                else if (prizes == null || prizes.size() == 0)
                    showPrizeDialog("Prize amounts not yet available!", true);
                else if (prize == 0 && ((LottoPrize) prizes.get(0)).getPrizeAmount() == 0.0d){
                    // If the top prize amount in the list is 0, the dialog shows the draw's own
                    // prize field instead. A value of 0 there is shown as "Jackpot!".
                    if (gameType == 0){
                        // For gameType 0, 3, 6 and 2, the draw's prize is shown with no decimals;
                        // gameType 7 and 1 show two decimals. gameType 4 has no case here, and
                        // none of its branches binds index 0.
                        showPrizeDialog("Amount won: $" +
                                wholeNumberFormat.format(((LottoDraw) drawResults.get(0)).getPrize()) + "!", true);
                    } else if (gameType == 7){
                        showPrizeDialog("Amount won: $" +
                                currencyFormat.format(((lotto.results.LottoDraw) drawResults.get(0)).getPrize()) + "!", true);
                    } else if (gameType == 3){
                        showPrizeDialog("Amount won: $" +
                                wholeNumberFormat.format(((PowerballDraw) drawResults.get(0)).getPrize()) + "!", true);
                    } else if (gameType == 6){
                        showPrizeDialog("Amount won: $" +
                                wholeNumberFormat.format(((Draw) drawResults.get(0)).getPrize()) + "!", true);
                    } else if (gameType == 1){
                        showPrizeDialog("Amount won: $" +
                                currencyFormat.format(((Game9Draw) drawResults.get(0)).getPrize()) + "!", true);
                    } else if (gameType == 2){
                        showPrizeDialog("Amount won: $" +
                                wholeNumberFormat.format(((Game5Draw) drawResults.get(0)).getPrize()) + "!", true);
                    } else if (gameType == 5){
                        // Uses the value captured when the row was bound, not the current static
                        // renveRa.
                        if(isRenveRa){
                            // Only gameType 5 turns a zero prize field into a Jackpot message; the
                            // other games above print the zero as an amount.
                            if(((RenveRaDraw) drawResults.get(0)).getPrize()!=0){
                                showPrizeDialog("Amount won: $"+
                                        wholeNumberFormat.format(((RenveRaDraw) drawResults.get(0)).getPrize())+"!",true);
                            }
                            else{
                                showPrizeDialog("Amount won: Jackpot!",true);
                            }
                        }
                        else {
                            if (((Super66Draw) drawResults.get(0)).getPrize() != 0) {
                                showPrizeDialog("Amount won: $" +
                                        wholeNumberFormat.format(((Super66Draw) drawResults.get(0)).getPrize()) + "!", true);
                            } else {
                                showPrizeDialog("Amount won: Jackpot!", true);
                            }
                        }
                    }
                }
                else if (showCents && (((LottoPrize) prizes.get(prize)).getPrizeAmount() != 0.0d))
                    showPrizeDialog("Amount won: $" +
                            currencyFormat.format(((LottoPrize) prizes.get(prize)).getPrizeAmount()) + "!", true);
                else if (((LottoPrize) prizes.get(prize)).getPrizeAmount() != 0.0d)
                    showPrizeDialog("Amount won: $" +
                            wholeNumberFormat.format(((LottoPrize) prizes.get(prize)).getPrizeAmount()) + "!", true);
                else
                    showPrizeDialog("No Winners", false);
            }
        });
    }

    /**
     * Holds the title and the eight number views of one row. It is stored in the row's tag so that
     * recycled views skip the lookups.
     */
    private static final class ViewHolder {
        TextView title;
        List<TextView> numberViews = new ArrayList<>();
    }
}
