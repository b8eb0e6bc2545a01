/*
 * Brings the local lottery database up to date with a server, one game at a time, on a background
 * thread. sync first asks for the server's latest UpdateInfo and, when its database version is
 * higher than the stored one, clears the data and records the new version. It then seeds each
 * game's saved draw and prize timestamps from the first dates its local table reports. For every
 * game whose saved timestamp is below the server's, it fetches draws or prizes, bulk-inserts them,
 * and advances the saved timestamp only if something came back. Frequency statistics follow, and
 * the first-launch flag is cleared last; all state between steps lives in AppPrefs, which each
 * check rereads.
 */
package app.sync;

import static database.DatabaseHelper.INSTANCE_LOTTERY;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;

import ie.welsavik.ozlotto.settings.LotteryApplication;

import app.datesources.LottoMonDateSource;
import app.datesources.ObvaTecDateSource;
import app.datesources.RenveRaDateSource;
import app.datesources.LottoWedDateSource;
import app.datesources.OzLottoDateSource;
import app.datesources.PowerballDateSource;
import app.datesources.DorlaZoDateSource;
import app.datesources.Super66DateSource;
import app.datesources.WeekdayWindfallDateSource;
import app.lotto.DrawFrequency;
import app.lotto.FrequencyRepository;
import logging.Logger;
import app.results.Draw;
import app.results.LottoRepository;
import app.obvatec.LottoDraw;
import app.obvatec.ObvaTecRepository;
import app.renvera.RenveRaDraw;
import app.renvera.RenveRaFetcher;
import lotto.results.WedLottoRepository;
import ozlotto.Game5Draw;
import ozlotto.OzLottoFetcher;
import powerball.PowerballDraw;
import powerball.PowerballFetcher;
import app.prefs.AppInfo;
import app.prefs.AppPrefs;
import lottery2.LottoPrize;
import database.DatabaseBulkOps;
import database.DatabaseQuery;
import database.DbQuery;
import app.dorlazo.DorlaZoDraw;
import app.dorlazo.DorlaZoRepository;
import super66.Super66Draw;
import super66.Super66Repository;
import app.lotto.update.LatestUpdateFetcher;
import app.lotto.update.UpdateInfo;
import lotto.windfall.Game9Draw;
import lotto.windfall.WeekdayWindfallFetcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Runs sync off the main thread through AsyncTask. The Integer values given to publishProgress are
 * delivered to onProgressUpdate on the UI thread, and the task produces no result value.
 */
public class DatabaseUpdateTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Context for every AppPrefs read and write. doInBackground passes this same object into sync,
     * which passes it on to the database reset.
     */
    private final Context context;
    /**
     * One date source per game, built anew on each sync and only after any reset has run. Each
     * yields lists of draw and prize timestamps, and sync stores the first element of each list as
     * that game's starting point.
     */
    private ObvaTecDateSource satDates;
    private LottoMonDateSource lottoMonDates;
    private LottoWedDateSource wedDates;
    private OzLottoDateSource ozLottoDates;
    private PowerballDateSource powerballDates;
    private DorlaZoDateSource dorlaZoDates;
    private RenveRaDateSource renveRaDates;
    private Super66DateSource super66Dates;
    private WeekdayWindfallDateSource weekdayWindfallDates;

    /**
     * Only keeps the context; nothing is fetched or written until execute leads to doInBackground.
     */
    public DatabaseUpdateTask(Context context) {
        this.context = context;
    }

    /**
     * Fetches ObvaTec prize rows and bulk-inserts them into table_prize_lotto_sat. On first launch
     * it fetches all of them; otherwise it fetches those for the prize timestamp held in current.
     * Returns true only when at least one row came back. sync uses that to decide whether to
     * advance the saved prize timestamp, so an empty fetch leaves the stamp where it was and the
     * next sync asks again.
     */
    private boolean updateObvaTecPrizes(UpdateInfo current) {
        ObvaTecRepository repo = new ObvaTecRepository();

        // The saved stamp is epoch milliseconds, and wrapping it in a Calendar gives the Date the
        // fetcher expects; for example, 86400000 becomes the Date one day after the epoch.
        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getObvaTecPrizesUpdated());
        List<LottoPrize> results;

        // The first-launch flag is only cleared at the very end of sync. If an earlier step
        // throws, the next run fetches the full history again.
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchPrizes();
        } else {
            results = repo.fetchPrizesOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (LottoPrize po : results) {
            resultList.add(po.toContentValues());
        }
        // The insert is executed even for an empty list; the return value, not the insert, tells
        // the caller whether data arrived.
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert("table_prize_lotto_sat", resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Same fetch, convert and insert flow for RenveRa draw numbers, with the cutoff taken from
     * current's RenveRa numbers stamp. The table name comes from the draw schema rather than a
     * string literal.
     */
    private boolean updateRenveRaResults(UpdateInfo current) {
        RenveRaFetcher fetch = new RenveRaFetcher();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getRenveRaNumbersUpdated());
        Logger.info("updating RenveRa ");
        List<RenveRaDraw> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = fetch.fetchDrawNumbers();
        } else {
            results = fetch.fetchDrawNumbersOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (RenveRaDraw po : results) {
            resultList.add(po.toContentValues());
        }
        // Each fetched draw has already been turned into ContentValues, so the insert needs only
        // the table name and the list.
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert(RenveRaDraw.buildSchema().getTableName(), resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * RenveRa prizes go to table_prize_lotto_strike. They are cut off by their own prize stamp,
     * kept apart from the numbers stamp so draws and prizes can be fetched independently.
     */
    private boolean updateRenveRaPrizes(UpdateInfo current) {
        RenveRaFetcher fetch = new RenveRaFetcher();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getRenveRaPrizesUpdated());
        List<LottoPrize> results;

        if (AppPrefs.isFirstLaunch(context)) {
            results = fetch.fetchPrizes();
        } else {
            results = fetch.fetchPrizesOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (LottoPrize po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert("table_prize_lotto_strike", resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Wednesday draws use lotto.results.LottoDraw, written out in full because the imported
     * LottoDraw name refers to the ObvaTec draw type.
     */
    private boolean updateLottoWedResults(UpdateInfo current) {
        WedLottoRepository repo = new WedLottoRepository();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getLottoWedNumbersUpdated());
        List<lotto.results.LottoDraw> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchDrawNumbers();
        } else {
            results = repo.fetchDrawNumbersOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (lotto.results.LottoDraw po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert(lotto.results.LottoDraw.buildSchema().getTableName(), resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Wednesday prizes are fetched from the same repository as its draws but go into
     * table_prize_lotto_wed, filtered by the Wednesday prize stamp.
     */
    private boolean updateLottoWedPrizes(UpdateInfo current) {
        WedLottoRepository repo = new WedLottoRepository();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getLottoWedPrizesUpdated());
        List<LottoPrize> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchPrizes();
        } else {
            results = repo.fetchPrizesOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (LottoPrize po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert("table_prize_lotto_wed", resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Oz Lotto draws arrive as Game5Draw objects; their table name comes from Game5Draw's schema,
     * and the cutoff is current's Oz Lotto numbers stamp.
     */
    private boolean updateOzLottoResults(UpdateInfo current) {
        OzLottoFetcher fetch = new OzLottoFetcher();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getOzLottoNumbersUpdated());
        List<Game5Draw> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = fetch.fetchDrawNumbers();
        } else {
            results = fetch.fetchDrawNumbersOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (Game5Draw po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert(Game5Draw.buildSchema().getTableName(), resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Oz Lotto prizes go into table_prize_oz_lotto. The true or false result feeds the combined
     * condition in sync, where the fetch still runs before the stamp comparison.
     */
    private boolean updateOzLottoPrizes(UpdateInfo current) {
        OzLottoFetcher fetch = new OzLottoFetcher();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getOzLottoPrizesUpdated());
        List<LottoPrize> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = fetch.fetchPrizes();
        } else {
            results = fetch.fetchPrizesOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (LottoPrize po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert("table_prize_oz_lotto", resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Powerball draws, cut off by the Powerball numbers stamp, go into the table named by
     * PowerballDraw's schema. A log line marks the start.
     */
    private boolean updatePowerballResults(UpdateInfo current) {
        PowerballFetcher fetch = new PowerballFetcher();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getPowerballNumbersUpdated());
        Logger.info("updating Powerball ");
        List<PowerballDraw> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = fetch.fetchDrawNumbers();
        } else {
            results = fetch.fetchDrawNumbersOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (PowerballDraw po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert(PowerballDraw.buildSchema().getTableName(), resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Powerball prizes go into table_prize_powerball. They use the Powerball prize stamp, which
     * sync may have seeded from the local prize table just before.
     */
    private boolean updatePowerballPrizes(UpdateInfo current) {
        PowerballFetcher fetch = new PowerballFetcher();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getPowerballPrizesUpdated());
        List<LottoPrize> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = fetch.fetchPrizes();
        } else {
            results = fetch.fetchPrizesOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (LottoPrize po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert("table_prize_powerball", resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * DorlaZo draws are read through DorlaZoRepository and stored in the table from DorlaZoDraw's
     * schema, with the DorlaZo numbers stamp as cutoff.
     */
    private boolean updateDorlaZoResults(UpdateInfo current) {
        DorlaZoRepository repo = new DorlaZoRepository();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getDorlaZoNumbersUpdated());
        Logger.info("updating DorlaZo ");
        List<DorlaZoDraw> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchDrawNumbers();
        } else {
            results = repo.fetchDrawNumbersOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (DorlaZoDraw po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert(DorlaZoDraw.buildSchema().getTableName(), resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * DorlaZo prizes are written to table_prize_set_for_life, filtered by the DorlaZo prize stamp.
     */
    private boolean updateDorlaZoPrizes(UpdateInfo current) {
        DorlaZoRepository repo = new DorlaZoRepository();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getDorlaZoPrizesUpdated());
        List<LottoPrize> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchPrizes();
        } else {
            results = repo.fetchPrizesOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (LottoPrize po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert("table_prize_set_for_life", resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Super66 draws come from Super66Repository and go to the table named by Super66Draw's schema.
     * The cutoff is the Super66 numbers stamp.
     */
    private boolean updateSuper66Results(UpdateInfo current) {
        Super66Repository repo = new Super66Repository();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getSuper66NumbersUpdated());
        Logger.info("updating Super66 ");
        List<Super66Draw> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchDrawNumbers();
        } else {
            results = repo.fetchDrawNumbersOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (Super66Draw po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert(Super66Draw.buildSchema().getTableName(), resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Super66 prizes are inserted into table_prize_super66. Like every updater here, it returns
     * true only when the fetched list was not empty.
     */
    private boolean updateSuper66Prizes(UpdateInfo current) {
        Super66Repository repo = new Super66Repository();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getSuper66PrizesUpdated());
        List<LottoPrize> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchPrizes();
        } else {
            results = repo.fetchPrizesOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (LottoPrize po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert("table_prize_super66", resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Weekday Windfall draws arrive as Game9Draw objects. When the local table was empty, sync has
     * set the cutoff in current to AppInfo.defaultDate.
     */
    private boolean updateWeekdayWindfallResults(UpdateInfo current) {
        WeekdayWindfallFetcher fetch = new WeekdayWindfallFetcher();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getWeekdayWindfallNumbersUpdated());
        Logger.info("updating Weekday Windfall ");
        List<Game9Draw> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = fetch.fetchDrawNumbers();
        } else {
            results = fetch.fetchDrawNumbersOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (Game9Draw po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert(Game9Draw.buildSchema().getTableName(), resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Weekday Windfall prizes go into table_prize_weekday_windfall. When no local prize dates
     * existed, the cutoff is AppInfo.defaultDate, set earlier in sync.
     */
    private boolean updateWeekdayWindfallPrizes(UpdateInfo current) {
        WeekdayWindfallFetcher fetch = new WeekdayWindfallFetcher();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getWeekdayWindfallPrizesUpdated());
        List<LottoPrize> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = fetch.fetchPrizes();
        } else {
            results = fetch.fetchPrizesOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (LottoPrize po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert("table_prize_weekday_windfall", resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Compares the saved frequency stamp with the server's using equals rather than an ordering,
     * so any difference, earlier or later, counts as a change. The saved value must be non-null,
     * since equals is called on it.
     */
    private boolean isFrequencyChanged(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        if (local.getLastUpdated().equals(latest.getLastUpdated())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each of these checks reloads the saved UpdateInfo instead of taking the caller's copy, so it
     * sees stamps written earlier in the same sync. A game counts as outdated only when its saved
     * stamp is strictly lower: saved 1500 against server 2000 gives true, while 1500 against 1500
     * gives false and no fetch.
     */
    private boolean isLottoMonNumbersOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getLottoMonNumbersUpdated() < latest.getLottoMonNumbersUpdated();
    }

    /**
     * Prize stamps are compared separately from numbers stamps, so a game's prizes can be outdated
     * while its draws are current.
     */
    private boolean isLottoMonPrizesOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getLottoMonPrizesUpdated() < latest.getLottoMonPrizesUpdated();
    }

    /**
     * By the time sync calls this, the saved value has been seeded from the first ObvaTec draw
     * date in the local table.
     */
    private boolean isObvaTecNumbersOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getObvaTecNumbersUpdated() < latest.getObvaTecNumbersUpdated();
    }

    private boolean isObvaTecPrizesOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getObvaTecPrizesUpdated() < latest.getObvaTecPrizesUpdated();
    }

    private boolean isRenveRaNumbersOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getRenveRaNumbersUpdated() < latest.getRenveRaNumbersUpdated();
    }

    private boolean isRenveRaPrizesOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getRenveRaPrizesUpdated() < latest.getRenveRaPrizesUpdated();
    }

    private boolean isLottoWedNumbersOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getLottoWedNumbersUpdated() < latest.getLottoWedNumbersUpdated();
    }

    private boolean isLottoWedPrizesOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getLottoWedPrizesUpdated() < latest.getLottoWedPrizesUpdated();
    }

    private boolean isOzLottoNumbersOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getOzLottoNumbersUpdated() < latest.getOzLottoNumbersUpdated();
    }

    private boolean isOzLottoPrizesOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getOzLottoPrizesUpdated() < latest.getOzLottoPrizesUpdated();
    }

    private boolean isPowerballNumbersOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getPowerballNumbersUpdated() < latest.getPowerballNumbersUpdated();
    }

    private boolean isPowerballPrizesOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getPowerballPrizesUpdated() < latest.getPowerballPrizesUpdated();
    }

    private boolean isDorlaZoNumbersOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getDorlaZoNumbersUpdated() < latest.getDorlaZoNumbersUpdated();
    }

    private boolean isDorlaZoPrizesOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getDorlaZoPrizesUpdated() < latest.getDorlaZoPrizesUpdated();
    }

    private boolean isSuper66NumbersOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getSuper66NumbersUpdated() < latest.getSuper66NumbersUpdated();
    }

    private boolean isSuper66PrizesOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getSuper66PrizesUpdated() < latest.getSuper66PrizesUpdated();
    }

    /**
     * Both values are logged before the comparison, giving a trace of why the Weekday Windfall
     * fetch did or did not run.
     */
    private boolean isWeekdayWindfallNumbersOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);
        Logger.info("current ww data: " + local.getWeekdayWindfallNumbersUpdated());
        Logger.info("current ww updatedata: " + latest.getWeekdayWindfallNumbersUpdated());
        return local.getWeekdayWindfallNumbersUpdated() < latest.getWeekdayWindfallNumbersUpdated();
    }

    private boolean isWeekdayWindfallPrizesOutdated(UpdateInfo latest) {
        UpdateInfo local = AppPrefs.loadUpdateState(context);

        return local.getWeekdayWindfallPrizesUpdated() < latest.getWeekdayWindfallPrizesUpdated();
    }

    /**
     * Called only when the server's database version is above the stored one. It deletes the
     * lottery database, then rows since the server's dbDate, and saves the new version last. If a
     * deletion throws, the stored version stays old and the next sync attempts the reset again.
     * The context parameter, not the field, is used here.
     */
    private void resetDatabase(Context context, UpdateInfo updates, UpdateInfo local) {
        Logger.info("Updating database to: " + updates.getDbVersion() + " using date");

        Logger.info("resetting: latest-" + updates.getDbVersion() + ", local-"
                + local.getDbVersion());

        Logger.info("Updating database to: " + updates.getDbVersion() + " using date");

        LotteryApplication.deleteLottoDatabase(context);
        LotteryApplication.deleteLottoRowsSince(context, updates.getDbDate());

        // Once this version is saved, the server and device versions match, and no reset happens
        // again until the server raises its version.
        AppPrefs.saveDatabaseVersion(context, updates.getDbVersion());
    }

    /**
     * Replaces frequency rows in place. For each fetched statistic, it first deletes any stored
     * row with the same number and ballset, then inserts the whole batch in one bulk operation. On
     * first launch it fetches all statistics; otherwise it fetches those for the saved frequency
     * stamp. Returns true when at least one statistic came back.
     */
    private boolean updateFrequencyResults(UpdateInfo current) {
        FrequencyRepository repo = new FrequencyRepository();

        List<DrawFrequency> results = null;
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchStatistics();
        } else {
            // The argument is the frequency stamp saved by the previous successful frequency
            // update, the same value isFrequencyChanged compares with the server.
            results = repo.fetchStatisticsForDate(AppPrefs.getUpdateFrequency(context));
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (DrawFrequency po : results) {
            ContentValues contentValues = po.toContentValues();
            resultList.add(contentValues);
            // delete existing results
            final DbQuery query = DatabaseQuery.delete(DrawFrequency.buildSchema().getTableName(),
                    "number =" + DatabaseUtils.sqlEscapeString(String.valueOf(po.getNumber()))
                            + " and ballset =" + DatabaseUtils.sqlEscapeString(String.valueOf(po.getBallset())));

            // Deletes run one by one inside the loop, before the bulk insert, so the insert does
            // not add a second row for a pair already stored. sqlEscapeString wraps each value in
            // quotes, so number 7 and ballset 1 give the condition number ='7' and ballset ='1'.
            INSTANCE_LOTTERY.execute(query);
        }
        // A single insert for the full list, issued only after all the matching rows have been
        // deleted.
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert(DrawFrequency.buildSchema().getTableName(), resultList);
        Logger.warning("resultList:" + resultList.toString());
        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Monday draws use the Draw type from app.results and its schema's table, with the cutoff
     * taken from the Monday numbers stamp.
     */
    private boolean updateLottoMonResults(UpdateInfo current) {
        LottoRepository repo = new LottoRepository();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getLottoMonNumbersUpdated());
        List<Draw> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchDrawNumbers();
        } else {
            results = repo.fetchDrawNumbersOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (Draw po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert(Draw.buildSchema().getTableName(), resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Monday prizes go into table_prize_lotto_mon, filtered by the Monday prize stamp.
     */
    private boolean updateLottoMonPrizes(UpdateInfo current) {
        LottoRepository repo = new LottoRepository();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getLottoMonPrizesUpdated());
        List<LottoPrize> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchPrizes();
        } else {
            results = repo.fetchPrizesOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (LottoPrize po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert("table_prize_lotto_mon", resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * ObvaTec draws use the imported LottoDraw type and its schema's table name, cut off by the
     * ObvaTec numbers stamp.
     */
    private boolean updateObvaTecResults(UpdateInfo current) {
        ObvaTecRepository repo = new ObvaTecRepository();

        Calendar release = Calendar.getInstance();
        release.setTimeInMillis(current.getObvaTecNumbersUpdated());
        List<LottoDraw> results;
        if (AppPrefs.isFirstLaunch(context)) {
            results = repo.fetchDrawNumbers();
        } else {
            results = repo.fetchDrawNumbersOn(release.getTime());
        }
        List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (LottoDraw po : results) {
            resultList.add(po.toContentValues());
        }
        final DbQuery bulkInsert = DatabaseBulkOps.bulkInsert(LottoDraw.buildSchema().getTableName(), resultList);

        INSTANCE_LOTTERY.execute(bulkInsert);

        return !resultList.isEmpty();
    }

    /**
     * Runs the whole update in a fixed order: version check and reset, seeding saved stamps from
     * local tables, each game's numbers then prizes, frequency statistics, and finally clearing
     * the first-launch flag. All fetch and database calls run in line on the calling thread, which
     * is why doInBackground is the caller.
     */
    public void sync(Context context) {
        LatestUpdateFetcher fetcher = new LatestUpdateFetcher();
        // latest is the server's view of the data; local is the state saved on the device from
        // earlier runs.
        UpdateInfo latest = fetcher.fetchLatestUpdate(context);
        UpdateInfo local = AppPrefs.loadUpdateState(context);
        // Only a strictly higher server version triggers the reset: server 5 against device 4
        // resets, while 5 against 5 leaves the data alone.
        if (latest.getDbVersion() > local.getDbVersion()) {
            resetDatabase(context, latest, local);
        }

        // The date sources are created after the possible reset, so the dates they return reflect
        // the database as the reset left it.
        satDates = new ObvaTecDateSource();
        wedDates = new LottoWedDateSource();
        powerballDates = new PowerballDateSource();
        ozLottoDates = new OzLottoDateSource();
        lottoMonDates = new LottoMonDateSource();
        dorlaZoDates = new DorlaZoDateSource();
        renveRaDates = new RenveRaDateSource();
        super66Dates = new Super66DateSource();
        weekdayWindfallDates = new WeekdayWindfallDateSource();
        // Each list is read once and reused for both the unconditional saves and the conditional
        // checks that follow.
        List<Long> satDrawDates = satDates.getDrawDates();
        List<Long> satPrizeDates = satDates.getPrizeDates();
        List<Long> wedDrawDates = wedDates.getDrawDates();
        List<Long> wedPrizeDates = wedDates.getPrizeDates();
        List<Long> powerballDrawDates = powerballDates.getDrawDates();
        List<Long> powerballPrizeDates = powerballDates.getPrizeDates();
        List<Long> ozDrawDates = ozLottoDates.getDrawDates();
        List<Long> ozPrizeDates = ozLottoDates.getPrizeDates();
        List<Long> monDrawDates = lottoMonDates.getDrawDates();
        List<Long> monPrizeDates = lottoMonDates.getPrizeDates();
        List<Long> dorlaZoDrawDates = dorlaZoDates.getDrawDates();
        List<Long> dorlaZoPrizeDates = dorlaZoDates.getPrizeDates();
        List<Long> strikeDrawDates = renveRaDates.getDrawDates();
        List<Long> strikePrizeDates = renveRaDates.getPrizeDates();
        List<Long> super66DrawDates = super66Dates.getDrawDates();
        List<Long> super66PrizeDates = super66Dates.getPrizeDates();
        List<Long> windfallDrawDates = weekdayWindfallDates.getDrawDates();
        List<Long> windfallPrizeDates = weekdayWindfallDates.getPrizeDates();

        Logger.warning("Frequency saved date: " + local.getLastUpdated());
        Logger.warning("Frequency downloaded date: " + latest.getLastUpdated());
        Logger.info("Last lotto sat date straight after deletion " + satDrawDates);
        // Each saved timestamp is set to the newest date found locally, so the fetches below ask
        // only for what is newer; a game with an empty table keeps its saved value. Weekday
        // Windfall's empty case is handled further down with AppInfo.defaultDate.
        if (!satDrawDates.isEmpty()) AppPrefs.saveObvaTecUpdate(context, satDrawDates.get(0));
        if (!satPrizeDates.isEmpty()) AppPrefs.saveObvaTecPrize(context, satPrizeDates.get(0));
        if (!wedDrawDates.isEmpty()) AppPrefs.saveLottoWedUpdate(context, wedDrawDates.get(0));
        if (!wedPrizeDates.isEmpty()) AppPrefs.saveLottoWedPrize(context, wedPrizeDates.get(0));
        if (!monDrawDates.isEmpty()) AppPrefs.saveLottoMonUpdate(context, monDrawDates.get(0));
        if (!monPrizeDates.isEmpty()) AppPrefs.saveLottoMonPrize(context, monPrizeDates.get(0));
        if (!powerballDrawDates.isEmpty()) AppPrefs.savePowerballUpdate(context, powerballDrawDates.get(0));
        if (!powerballPrizeDates.isEmpty()) AppPrefs.savePowerballPrize(context, powerballPrizeDates.get(0));
        if (!ozDrawDates.isEmpty()) AppPrefs.saveOzLottoUpdate(context, ozDrawDates.get(0));
        if (!ozPrizeDates.isEmpty()) AppPrefs.saveOzLottoPrize(context, ozPrizeDates.get(0));
        if (!dorlaZoDrawDates.isEmpty()) AppPrefs.saveDorlaZoUpdate(context, dorlaZoDrawDates.get(0));
        if (!dorlaZoPrizeDates.isEmpty()) AppPrefs.saveDorlaZoPrize(context, dorlaZoPrizeDates.get(0));
        if (!strikeDrawDates.isEmpty()) AppPrefs.saveRenveRaUpdate(context, strikeDrawDates.get(0));
        if (!strikePrizeDates.isEmpty()) AppPrefs.saveRenveRaPrize(context, strikePrizeDates.get(0));
        if (!super66DrawDates.isEmpty()) AppPrefs.saveSuper66Update(context, super66DrawDates.get(0));
        if (!super66PrizeDates.isEmpty()) AppPrefs.saveSuper66Prize(context, super66PrizeDates.get(0));
        if (!windfallDrawDates.isEmpty()) AppPrefs.saveWeekdayWindfallUpdate(context, windfallDrawDates.get(0));
        if (!windfallPrizeDates.isEmpty()) AppPrefs.saveWeekdayWindfallPrize(context, windfallPrizeDates.get(0));
        // Reloaded so that local holds the stamps just saved; the conditional block and every
        // fetcher below read from it.
        local = AppPrefs.loadUpdateState(context);

        // The conditional saves below only move a stored timestamp back, to the first date found
        // locally, when the saved one is later than that date. Because the saves above have
        // already stored those same dates, these branches only change anything for an empty
        // Weekday Windfall table. local is reloaded after each save so later comparisons and the
        // fetchers see the stored value.
        if (satDrawDates.size() > 0 && local.getObvaTecNumbersUpdated() > satDrawDates.get(0)) {
            AppPrefs.saveObvaTecUpdate(context, satDrawDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (satPrizeDates.size() > 0 && local.getObvaTecPrizesUpdated() > satPrizeDates
                .get(0)) {
            AppPrefs.saveObvaTecPrize(context, satPrizeDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (wedDrawDates.size() > 0 && local.getLottoWedNumbersUpdated() > wedDrawDates
                .get(0)) {
            AppPrefs.saveLottoWedUpdate(context, wedDrawDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (wedPrizeDates.size() > 0 && local.getLottoWedPrizesUpdated() > wedPrizeDates
                .get(0)) {
            AppPrefs.saveLottoWedPrize(context, wedPrizeDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (monDrawDates.size() > 0 && local.getLottoMonNumbersUpdated() > monDrawDates.get(0)) {
            AppPrefs.saveLottoMonUpdate(context, monDrawDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (monPrizeDates.size() > 0 && local.getLottoMonPrizesUpdated() > monPrizeDates
                .get(0)) {
            AppPrefs.saveLottoMonPrize(context, monPrizeDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (powerballDrawDates.size() > 0 && local.getPowerballNumbersUpdated() > powerballDrawDates
                .get(0)) {
            AppPrefs.savePowerballUpdate(context, powerballDrawDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        // For Powerball prizes, and likewise DorlaZo, RenveRa and Super66 prizes, the else branch
        // logs the saved stamp that was kept.
        if (powerballPrizeDates.size() > 0) {
            if (local.getPowerballPrizesUpdated() > powerballPrizeDates.get(0)) {
                AppPrefs.savePowerballPrize(context, powerballPrizeDates.get(0));
                local = AppPrefs.loadUpdateState(context);
            } else {
                Logger.info("powerball" + local.getPowerballPrizesUpdated());
            }
        }
        if (ozDrawDates.size() > 0 && local.getOzLottoNumbersUpdated() > ozDrawDates.get(0)) {
            AppPrefs.saveOzLottoUpdate(context, ozDrawDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (ozPrizeDates.size() > 0 && local.getOzLottoPrizesUpdated() > ozPrizeDates.get(0)) {
            AppPrefs.saveOzLottoPrize(context, ozPrizeDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (dorlaZoDrawDates.size() > 0 && local.getDorlaZoNumbersUpdated() > dorlaZoDrawDates
                .get(0)) {
            AppPrefs.saveDorlaZoUpdate(context, dorlaZoDrawDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (dorlaZoPrizeDates.size() > 0) {
            if (local.getDorlaZoPrizesUpdated() > dorlaZoPrizeDates.get(0)) {
                AppPrefs.saveDorlaZoPrize(context, dorlaZoPrizeDates.get(0));
                local = AppPrefs.loadUpdateState(context);
            } else {
                Logger.info("dorlazo" + local.getDorlaZoPrizesUpdated());
            }
        }
        if (strikeDrawDates.size() > 0 && local.getRenveRaNumbersUpdated() > strikeDrawDates
                .get(0)) {
            AppPrefs.saveRenveRaUpdate(context, strikeDrawDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (strikePrizeDates.size() > 0) {
            if (local.getRenveRaPrizesUpdated() > strikePrizeDates.get(0)) {
                AppPrefs.saveRenveRaPrize(context, strikePrizeDates.get(0));
                local = AppPrefs.loadUpdateState(context);
            } else {
                Logger.info("renveRa" + local.getRenveRaPrizesUpdated());
            }
        }
        if (super66DrawDates.size() > 0 && local.getSuper66NumbersUpdated() > super66DrawDates
                .get(0)) {
            AppPrefs.saveSuper66Update(context, super66DrawDates.get(0));
            local = AppPrefs.loadUpdateState(context);
        }
        if (super66PrizeDates.size() > 0) {
            if (local.getSuper66PrizesUpdated() > super66PrizeDates.get(0)) {
                AppPrefs.saveSuper66Prize(context, super66PrizeDates.get(0));
                local = AppPrefs.loadUpdateState(context);
            } else {
                Logger.info("Super66" + local.getSuper66PrizesUpdated());
            }
        }
        if (windfallDrawDates.size() > 0) {
            Logger.info("settings saved euro date to database date: " + windfallDrawDates.get(0));
            if (local.getWeekdayWindfallNumbersUpdated() > windfallDrawDates.get(0)) {
                AppPrefs.saveWeekdayWindfallUpdate(context, windfallDrawDates.get(0));
                local = AppPrefs.loadUpdateState(context);
            }
        } else {
            // With no local Weekday Windfall draws, the stamp becomes AppInfo.defaultDate. The
            // outdated check below then compares that default with the server, and a
            // non-first-launch fetch starts from it.
            AppPrefs.saveWeekdayWindfallUpdate(context, AppInfo.defaultDate);
            local = AppPrefs.loadUpdateState(context);
            Logger.info(
                    "weekdayWindfall database is empty, setting first date to " + AppInfo.defaultDate);
        }
        if (windfallPrizeDates.size() > 0) {

            if (local.getWeekdayWindfallPrizesUpdated() > windfallPrizeDates.get(0)) {
                AppPrefs.saveWeekdayWindfallPrize(context, windfallPrizeDates.get(0));
                local = AppPrefs.loadUpdateState(context);
            }
        } else {
            // The same default is applied to the prize stamp when the local prize table yields no
            // dates, so draws and prizes start from the same point.
            AppPrefs.saveWeekdayWindfallPrize(context, AppInfo.defaultDate);
            local = AppPrefs.loadUpdateState(context);
            Logger.info(
                    "weekdayWindfall database is empty, setting first date to " + AppInfo.defaultDate);
        }

        Logger.info("Server database version " + latest.getDbVersion());
        Logger.info("Device database version " + local.getDbVersion());
        // The numbers are not monotonic: 25 comes before 20.
        publishProgress(10);

        // Pattern for each game: fetch only when the saved stamp is below the server's, and after
        // a fetch that returned rows, store the server's stamp rather than a date taken from the
        // rows. For example, with saved 1000 and server 2000, three draws fetched stores 2000,
        // while zero draws keeps 1000 and retries on the next sync.
        if (isObvaTecNumbersOutdated(latest)) {
            // Passing local means the fetch cutoff is the stamp seeded above; on first launch the
            // cutoff is ignored and the full history is fetched.
            if (updateObvaTecResults(local)) {
                if (local.getObvaTecNumbersUpdated() < latest.getObvaTecNumbersUpdated()) {
                    AppPrefs.saveObvaTecUpdate(context, latest.getObvaTecNumbersUpdated());
                }
            }
        }

        // Prizes are checked after numbers but against their own stamp, so a game can fetch one
        // and skip the other.
        if (isObvaTecPrizesOutdated(latest)) {
            if (updateObvaTecPrizes(local)) {
                if (local.getObvaTecPrizesUpdated() < latest.getObvaTecPrizesUpdated()) {
                    AppPrefs.saveObvaTecPrize(context, latest.getObvaTecPrizesUpdated());
                }
            }
        }
        publishProgress(25);
        // Weekday Windfall runs second, straight after ObvaTec, so its log lines sit between the
        // 10 and 25 progress calls.
        if (isWeekdayWindfallNumbersOutdated(latest)) {
            Logger.info("updating weekday windfall ");
            if (updateWeekdayWindfallResults(local)) {
                if (local.getWeekdayWindfallNumbersUpdated() < latest.getWeekdayWindfallNumbersUpdated()) {
                    AppPrefs.saveWeekdayWindfallUpdate(context, latest.getWeekdayWindfallNumbersUpdated());
                }
            }
        } else {
            Logger.info("not updating weekday windfall ");
        }

        if (isWeekdayWindfallPrizesOutdated(latest)) {
            if (updateWeekdayWindfallPrizes(local)) {
                if (local.getWeekdayWindfallPrizesUpdated() < latest.getWeekdayWindfallPrizesUpdated()) {
                    AppPrefs.saveWeekdayWindfallPrize(context, latest.getWeekdayWindfallPrizesUpdated());
                }
            }
        }
        publishProgress(20);
        // The inner comparison uses the local copy loaded before the fetches, so it matches the
        // outdated test that allowed this branch.
        if (isLottoMonNumbersOutdated(latest)) {
            if (updateLottoMonResults(local)) {
                if (local.getLottoMonNumbersUpdated() < latest.getLottoMonNumbersUpdated()) {
                    AppPrefs.saveLottoMonUpdate(context, latest.getLottoMonNumbersUpdated());
                }
            }
        }
        if (isLottoMonPrizesOutdated(latest)) {
            if (updateLottoMonPrizes(local)) {
                if (local.getLottoMonPrizesUpdated() < latest.getLottoMonPrizesUpdated()) {
                    AppPrefs.saveLottoMonPrize(context, latest.getLottoMonPrizesUpdated());
                }
            }
        }
        publishProgress(30);

        // Wednesday draws and prizes follow the same test, fetch and stamp sequence as the games
        // above.
        if (isLottoWedNumbersOutdated(latest)) {
            if (updateLottoWedResults(local)) {
                if (local.getLottoWedNumbersUpdated() < latest.getLottoWedNumbersUpdated()) {
                    AppPrefs.saveLottoWedUpdate(context, latest.getLottoWedNumbersUpdated());
                }
            }
        }
        if (isLottoWedPrizesOutdated(latest)) {
            if (updateLottoWedPrizes(local)) {
                if (local.getLottoWedPrizesUpdated() < latest.getLottoWedPrizesUpdated()) {
                    AppPrefs.saveLottoWedPrize(context, latest.getLottoWedPrizesUpdated());
                }
            }
        }
        publishProgress(40);

        // The else branch logs when the saved Oz Lotto numbers stamp already matches or passes the
        // server's.
        if (isOzLottoNumbersOutdated(latest)) {
            Logger.info("checking need update Oz Lotto ");
            if (updateOzLottoResults(local)) {
                if (local.getOzLottoNumbersUpdated() < latest.getOzLottoNumbersUpdated()) {
                    AppPrefs.saveOzLottoUpdate(context, latest.getOzLottoNumbersUpdated());
                }
            }
        } else {
            Logger.warning("not updating Oz Lotto ");
        }
        if (isOzLottoPrizesOutdated(latest)) {
            // updateOzLottoPrizes runs first in the condition, so the fetch and insert happen
            // before the stamp comparison. The else branch logs when the fetch returned nothing or
            // the saved stamp was not older. Reordering the two operands would skip the fetch
            // whenever the comparison failed.
            if (updateOzLottoPrizes(local) && local.getOzLottoPrizesUpdated() < latest.getOzLottoPrizesUpdated()) {
                AppPrefs.saveOzLottoPrize(context, latest.getOzLottoPrizesUpdated());
            } else {
                Logger.warning("not updating Oz Lotto Prizes ");
            }
        }
        publishProgress(52);
        // Powerball numbers, then prizes, each advance their stamp only after a non-empty fetch.
        if (isPowerballNumbersOutdated(latest)) {
            Logger.info("checking need update Powerball ");
            if (updatePowerballResults(local)) {
                if (local.getPowerballNumbersUpdated() < latest.getPowerballNumbersUpdated()) {
                    AppPrefs.savePowerballUpdate(context, latest.getPowerballNumbersUpdated());
                }
            }
        } else {
            Logger.warning("not updating Powerball ");
        }

        if (isPowerballPrizesOutdated(latest)) {
            if (updatePowerballPrizes(local)) {
                if (local.getPowerballPrizesUpdated() < latest.getPowerballPrizesUpdated()) {
                    AppPrefs.savePowerballPrize(context, latest.getPowerballPrizesUpdated());
                }
            }

        }
        publishProgress(67);
        // DorlaZo follows the same two-step check, with its own numbers and prize stamps.
        if (isDorlaZoNumbersOutdated(latest)) {
            Logger.info("checking need update Set For Life ");
            if (updateDorlaZoResults(local)) {
                if (local.getDorlaZoNumbersUpdated() < latest.getDorlaZoNumbersUpdated()) {
                    AppPrefs.saveDorlaZoUpdate(context, latest.getDorlaZoNumbersUpdated());
                }
            }
        } else {
            Logger.warning("not updating Set For Life ");
        }

        if (isDorlaZoPrizesOutdated(latest)) {
            if (updateDorlaZoPrizes(local)) {
                if (local.getDorlaZoPrizesUpdated() < latest.getDorlaZoPrizesUpdated()) {
                    AppPrefs.saveDorlaZoPrize(context, latest.getDorlaZoPrizesUpdated());
                }
            }
        }

        publishProgress(80);
        // RenveRa numbers and prizes are updated last among the games before progress reaches 90.
        if (isRenveRaNumbersOutdated(latest)) {
            Logger.info("checking need update Lotto Strike ");
            if (updateRenveRaResults(local)) {
                if (local.getRenveRaNumbersUpdated() < latest.getRenveRaNumbersUpdated()) {
                    AppPrefs.saveRenveRaUpdate(context, latest.getRenveRaNumbersUpdated());
                }
            }
        } else {
            Logger.warning("not updating Lotto Strike ");
        }

        if (isRenveRaPrizesOutdated(latest)) {
            if (updateRenveRaPrizes(local)) {
                if (local.getRenveRaPrizesUpdated() < latest.getRenveRaPrizesUpdated()) {
                    AppPrefs.saveRenveRaPrize(context, latest.getRenveRaPrizesUpdated());
                }
            }
        }

        // Super66 has no progress call of its own and shares the span between the 80 and 90 calls.
        if (isSuper66NumbersOutdated(latest)) {
            Logger.info("checking need update Super 66 ");
            if (updateSuper66Results(local)) {
                if (local.getSuper66NumbersUpdated() < latest.getSuper66NumbersUpdated()) {
                    AppPrefs.saveSuper66Update(context, latest.getSuper66NumbersUpdated());
                }
            }
        } else {
            Logger.warning("not updating Super 66 ");
        }

        if (isSuper66PrizesOutdated(latest)) {
            if (updateSuper66Prizes(local)) {
                if (local.getSuper66PrizesUpdated() < latest.getSuper66PrizesUpdated()) {
                    AppPrefs.saveSuper66Prize(context, latest.getSuper66PrizesUpdated());
                }
            }
        }
        publishProgress(90);
        // Frequency uses the server's string stamp rather than a numeric one. The stamp is saved
        // only when statistics were fetched and the two values differ.
        if (isFrequencyChanged(latest)) {
            Logger.info("checking need update Frequency in InitTask ");
            if (updateFrequencyResults(local)) {
                if (!local.getLastUpdated().equals(latest.getLastUpdated())) {
                    AppPrefs.saveUpdateFrequency(context, latest.getLastUpdated());
                }
            }
        }
        publishProgress(100);
        // Cleared only after every step above has returned, so an exception thrown earlier leaves
        // the next sync in first-launch mode with full fetches.
        AppPrefs.setFirstLaunch(context, false);

    }

    /**
     * Runs on the AsyncTask worker thread; the constructor's context is handed to sync, and null
     * satisfies the Void result type.
     */
    @Override
    protected Void doInBackground(Void... params) {
        sync(context);

        return null;
    }
}
