/*
 * Builds a two-page results adapter for each of nine games: a summary card from the draw list and
 * prize winner counts, and a prize view from the prize list. Every method follows the same steps.
 * It reads winner counts from the prize list when present and logs one count, then builds both
 * ViewProviders and passes them to ResultsPagerAdapter with the summary and prizes titles. When
 * prizes is null, the counts stay 0, the flag stays false and the prize view still receives null.
 */
package app.results.pages;

import android.app.Activity;

import lottery2.LottoPrize;
import app.drawhistory.ViewProvider;
import ozlotto.Game5Draw;
import lotto.windfall.Game9Draw;
import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import ui.jackpot.GenericJackpotCard;
import ui.jackpot.RenveRaCard;
import ui.jackpot.OzLottoCard;
import ui.jackpot.OzLottoPlusCard;
import ui.jackpot.OzLottoSevenCard;
import ui.jackpot.OzLotteryCard;
import ui.jackpot.PowerballCard;
import ui.jackpot.DorlaZoCard;
import ui.jackpot.Super66Card;
import logging.Logger;
import app.obvatec.LottoDraw;
import app.renvera.RenveRaDraw;
import powerball.PowerballDraw;
import prizes.Game1PrizeView;
import prizes.Game2PrizeView;
import prizes.Game3PrizeView;
import prizes.Game4PrizeView;
import prizes.Game5PrizeView;
import prizes.Game6PrizeView;
import prizes.Game7PrizeView;
import prizes.Game8PrizeView;
import prizes.Game9PrizeView;
import app.results.Draw;
import app.dorlazo.DorlaZoDraw;
import super66.Super66Draw;

import java.util.List;

public class ResultsPageFactory {
    /**
     * A non-null prizes list needs at least four entries, because index 3 is read; fewer throws
     * IndexOutOfBoundsException.
     */
    public static ResultsPagerAdapter createPageForGame1(final Activity activity, List<Draw> drawList, List<LottoPrize> prizes) {
        int totalGame1DivOnePrizeWinners = 0;
        int totalGame1DivFourPrizeWinners = 0;
        boolean hasEvenDivWinners = false;


        if (null != prizes) {
            //get the div 4 and div 1 winners
            totalGame1DivFourPrizeWinners = prizes.get(3).getNumWinners();
            totalGame1DivOnePrizeWinners = prizes.get(0).getNumWinners();
            // The flag reflects only the fourth entry: 12 winners there gives true and 0 gives
            // false, whatever index 0 holds.
            hasEvenDivWinners = totalGame1DivFourPrizeWinners > 0;
        }

        // Logged even when prizes is null, in which case it shows 0.
        Logger.log("number of winners at div 4:"+totalGame1DivFourPrizeWinners);


        // The card gets the draws, the flag and the index 0 winner count; the prize view gets the
        // raw prize list, null included.
        ViewProvider summaryViewProvider = new OzLottoCard(activity, drawList, hasEvenDivWinners, totalGame1DivOnePrizeWinners);

        ViewProvider prizeViewProvider = new Game1PrizeView(activity, prizes);

        // and build the titles array with titles
        String[] pageTitles = {
                LotteryApplication.getAppContext().getString(R.string.summary),
                LotteryApplication.getAppContext().getString(R.string.prizes)
        };
        // Two titles match ResultsPagerAdapter's count of 2, so its getPageTitle returns them
        // rather than empty strings.
        return new ResultsPagerAdapter(activity, summaryViewProvider, prizeViewProvider, pageTitles);
    }

    /**
     * Same steps as game 1, using app.obvatec.LottoDraw draws, OzLottoPlusCard and Game2PrizeView;
     * a non-null prizes list again needs four entries.
     */
    public static ResultsPagerAdapter createPageForGame2(final Activity activity, List<LottoDraw> drawList, List<LottoPrize> prizes) {
        int totalGame2DivOnePrizeWinners = 0;
        int totalGame2DivFourPrizeWinners = 0;
        boolean hasEvenDivWinners = false;


        if (null != prizes) {
            //get the div 4 and div 1 winners
            totalGame2DivFourPrizeWinners = prizes.get(3).getNumWinners();
            totalGame2DivOnePrizeWinners = prizes.get(0).getNumWinners();
            hasEvenDivWinners = totalGame2DivFourPrizeWinners > 0;
        }

        Logger.log("number of winners at div 4:"+totalGame2DivFourPrizeWinners);
        // Index 0 supplies the count passed to the card, and index 3 only decides the flag.
        ViewProvider summaryViewProvider = new OzLottoPlusCard(activity, drawList, hasEvenDivWinners, totalGame2DivOnePrizeWinners);

        ViewProvider prizeViewProvider = new Game2PrizeView(activity, prizes);

        // and build the titles array with titles
        String[] pageTitles = {
                LotteryApplication.getAppContext().getString(R.string.summary),
                LotteryApplication.getAppContext().getString(R.string.prizes)
        };
        return new ResultsPagerAdapter(activity, summaryViewProvider, prizeViewProvider, pageTitles);
    }

    /**
     * Same steps for RenveRaDraw draws, paired with RenveRaCard and Game3PrizeView.
     */
    public static ResultsPagerAdapter createPageForGame3(final Activity activity, List<RenveRaDraw> drawList, List<LottoPrize> prizes) {
        int totalGame3DivOnePrizeWinners = 0;
        int totalGame3DivFourPrizeWinners = 0;
        boolean hasEvenDivWinners = false;


        if (null != prizes) {
            //get the div 4 and div 1 winners
            totalGame3DivFourPrizeWinners = prizes.get(3).getNumWinners();
            totalGame3DivOnePrizeWinners = prizes.get(0).getNumWinners();
            hasEvenDivWinners = totalGame3DivFourPrizeWinners > 0;
        }

        Logger.log("number of winners at div 4:"+totalGame3DivFourPrizeWinners);
        // The card receives false and 0 whenever prizes is null, even if drawList has data.
        ViewProvider summaryViewProvider = new RenveRaCard(activity, drawList, hasEvenDivWinners, totalGame3DivOnePrizeWinners);

        ViewProvider prizeViewProvider = new Game3PrizeView(activity, prizes);

        // and build the titles array with titles
        String[] pageTitles = {
                LotteryApplication.getAppContext().getString(R.string.summary),
                LotteryApplication.getAppContext().getString(R.string.prizes)
        };
        return new ResultsPagerAdapter(activity, summaryViewProvider, prizeViewProvider, pageTitles);
    }

    /**
     * Takes lotto.results.LottoDraw, a different type from the LottoDraw imported for game 2, so
     * it is written fully qualified.
     */
    public static ResultsPagerAdapter createPageForGame4(final Activity activity, List<lotto.results.LottoDraw> drawList, List<LottoPrize> prizes) {
        int totalGame4DivOnePrizeWinners = 0;
        int totalGame4DivFourPrizeWinners = 0;
        boolean hasEvenDivWinners = false;


        if (null != prizes) {
            //get the div 4 and div 1 winners
            totalGame4DivFourPrizeWinners = prizes.get(3).getNumWinners();
            totalGame4DivOnePrizeWinners = prizes.get(0).getNumWinners();
            hasEvenDivWinners = totalGame4DivFourPrizeWinners > 0;
        }

        Logger.log("number of winners at div 4:"+totalGame4DivFourPrizeWinners);
        // Paired with OzLottoSevenCard and Game4PrizeView; the counts come from indexes 3 and 0 as
        // in the methods above.
        ViewProvider summaryViewProvider = new OzLottoSevenCard(activity, drawList, hasEvenDivWinners, totalGame4DivOnePrizeWinners);

        ViewProvider prizeViewProvider = new Game4PrizeView(activity, prizes);

        // and build the titles array with titles
        String[] pageTitles = {
                LotteryApplication.getAppContext().getString(R.string.summary),
                LotteryApplication.getAppContext().getString(R.string.prizes)
        };
        return new ResultsPagerAdapter(activity, summaryViewProvider, prizeViewProvider, pageTitles);
    }

    /**
     * Same steps for Game5Draw draws, with OzLotteryCard and Game5PrizeView; a non-null prizes
     * list needs at least four entries.
     */
    public static ResultsPagerAdapter createPageForGame5(final Activity activity, List<Game5Draw> drawList, List<LottoPrize> prizes) {
        int totalGame5DivOnePrizeWinners = 0;
        int totalGame5DivFourPrizeWinners = 0;
        boolean hasEvenDivWinners = false;


        if (null != prizes) {
            //get the div 4 and div 1 winners
            totalGame5DivFourPrizeWinners = prizes.get(3).getNumWinners();
            totalGame5DivOnePrizeWinners = prizes.get(0).getNumWinners();
            hasEvenDivWinners = totalGame5DivFourPrizeWinners > 0;
        }

        Logger.log("number of winners at div 4:"+totalGame5DivFourPrizeWinners);
        ViewProvider summaryViewProvider = new OzLotteryCard(activity, drawList, hasEvenDivWinners, totalGame5DivOnePrizeWinners);

        ViewProvider prizeViewProvider = new Game5PrizeView(activity, prizes);

        // and build the titles array with titles
        String[] pageTitles = {
                LotteryApplication.getAppContext().getString(R.string.summary),
                LotteryApplication.getAppContext().getString(R.string.prizes)
        };
        return new ResultsPagerAdapter(activity, summaryViewProvider, prizeViewProvider, pageTitles);
    }

    /**
     * Same steps for PowerballDraw draws; the index 0 count here goes into totalGame6PrizeWinners
     * before reaching PowerballCard.
     */
    public static ResultsPagerAdapter createPageForGame6(final Activity activity, List<PowerballDraw> drawList, List<LottoPrize> prizes) {
        int totalGame6PrizeWinners = 0;
        int totalGame6DivFourPrizeWinners = 0;
        boolean hasEvenDivWinners = false;


        if (null != prizes) {
            //get the div 4 and div 1 winners
            totalGame6DivFourPrizeWinners = prizes.get(3).getNumWinners();
            totalGame6PrizeWinners = prizes.get(0).getNumWinners();
            hasEvenDivWinners = totalGame6DivFourPrizeWinners > 0;
        }

        Logger.log("number of winners at div 4:"+totalGame6DivFourPrizeWinners);
        // As elsewhere, the fourth entry only sets the flag: 3 winners there gives true.
        ViewProvider summaryViewProvider = new PowerballCard(activity, drawList, hasEvenDivWinners, totalGame6PrizeWinners);

        ViewProvider prizeViewProvider = new Game6PrizeView(activity, prizes);

        // and build the titles array with titles
        String[] pageTitles = {
                LotteryApplication.getAppContext().getString(R.string.summary),
                LotteryApplication.getAppContext().getString(R.string.prizes)
        };
        return new ResultsPagerAdapter(activity, summaryViewProvider, prizeViewProvider, pageTitles);
    }

    /**
     * Same steps for DorlaZoDraw draws, paired with DorlaZoCard and Game7PrizeView.
     */
    public static ResultsPagerAdapter createPageForGame7(final Activity activity, List<DorlaZoDraw> drawList, List<LottoPrize> prizes) {
        int totalGame7DivOnePrizeWinners = 0;
        int totalGame7DivFourPrizeWinners = 0;
        boolean hasEvenDivWinners = false;


        if (null != prizes) {
            //get the div 4 and div 1 winners
            totalGame7DivFourPrizeWinners = prizes.get(3).getNumWinners();
            totalGame7DivOnePrizeWinners = prizes.get(0).getNumWinners();
            hasEvenDivWinners = totalGame7DivFourPrizeWinners > 0;
        }

        Logger.log("number of winners at div 4:"+totalGame7DivFourPrizeWinners);
        ViewProvider summaryViewProvider = new DorlaZoCard(activity, drawList, hasEvenDivWinners, totalGame7DivOnePrizeWinners);

        ViewProvider prizeViewProvider = new Game7PrizeView(activity, prizes);

        // and build the titles array with titles
        String[] pageTitles = {
                LotteryApplication.getAppContext().getString(R.string.summary),
                LotteryApplication.getAppContext().getString(R.string.prizes)
        };
        return new ResultsPagerAdapter(activity, summaryViewProvider, prizeViewProvider, pageTitles);
    }

    /**
     * Same steps for Super66Draw draws, with Super66Card and Game8PrizeView; index 0 feeds
     * totalGame8PrizeWinners.
     */
    public static ResultsPagerAdapter createPageForGame8(final Activity activity, List<Super66Draw> drawList, List<LottoPrize> prizes) {
        int totalGame8PrizeWinners = 0;
        int totalGame8DivFourPrizeWinners = 0;
        boolean hasEvenDivWinners = false;


        if (null != prizes) {
            //get the div 4 and div 1 winners
            totalGame8DivFourPrizeWinners = prizes.get(3).getNumWinners();
            totalGame8PrizeWinners = prizes.get(0).getNumWinners();
            hasEvenDivWinners = totalGame8DivFourPrizeWinners > 0;
        }

        Logger.log("number of winners at div 4:"+totalGame8DivFourPrizeWinners);
        ViewProvider summaryViewProvider = new Super66Card(activity, drawList, hasEvenDivWinners, totalGame8PrizeWinners);

        ViewProvider prizeViewProvider = new Game8PrizeView(activity, prizes);

        // and build the titles array with titles
        String[] pageTitles = {
                LotteryApplication.getAppContext().getString(R.string.summary),
                LotteryApplication.getAppContext().getString(R.string.prizes)
        };
        return new ResultsPagerAdapter(activity, summaryViewProvider, prizeViewProvider, pageTitles);
    }

    /**
     * Unlike the other eight methods, this one reads only index 0, so a non-null prizes list needs
     * just one entry.
     */
    public static ResultsPagerAdapter createPageForGame9(final Activity activity, List<Game9Draw> drawList, List<LottoPrize> prizes) {
        int totalGame9DivOnePrizeWinners = 0;
        int totalGame9DivFourPrizeWinners = 0;
        boolean hasEvenDivWinners = false;


        if (null != prizes) {
            //this game checks the div 1 winners only
            totalGame9DivFourPrizeWinners = prizes.get(0).getNumWinners();
            totalGame9DivOnePrizeWinners = prizes.get(0).getNumWinners();
            // Both counters hold the index 0 value, so the flag is true exactly when that entry
            // has a winner: 1 winner gives true and 1.
            hasEvenDivWinners = totalGame9DivFourPrizeWinners > 0;
        }

        Logger.log("number of winners at div 1:"+totalGame9DivFourPrizeWinners);
        // The flag and the count passed to GenericJackpotCard come from the same prize entry.
        ViewProvider summaryViewProvider = new GenericJackpotCard(activity, drawList, hasEvenDivWinners, totalGame9DivOnePrizeWinners);

        ViewProvider prizeViewProvider = new Game9PrizeView(activity, prizes);

        // and build the titles array with titles
        String[] pageTitles = {
                LotteryApplication.getAppContext().getString(R.string.summary),
                LotteryApplication.getAppContext().getString(R.string.prizes)
        };
        return new ResultsPagerAdapter(activity, summaryViewProvider, prizeViewProvider, pageTitles);
    }
}
