package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.obvatec.LottoDraw;
import app.obvatec.ObvaTecRepository;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import lottery2.LottoPrize;
import schema.LottoSchema;
import schema.SavedNumsSchema;
import schema.TableBuilder;

/** The bundled lotto_db and saved_nums_db, opened through LotteryApplication at start. */
@RunWith(RobolectricTestRunner.class)
public class LotteryDatabasesTest {

    @Test
    public void bundledDrawsAndPrizesReadBackThroughTheRepository() {
        ObvaTecRepository repo = new ObvaTecRepository();
        // Key order matters here: dates come newest first, strictly decreasing.
        List<Long> dates = new ArrayList<>(repo.getData().keySet());
        assertEquals(3, dates.size());
        assertTrue(dates.get(0) > dates.get(1) && dates.get(1) > dates.get(2));
        LottoDraw newest = repo.getData().get(dates.get(0)).get(0);
        assertEquals((long) dates.get(0), newest.getDrawDate());

        Map<Long, List<LottoPrize>> prizes = repo.getPrizeGroups();
        assertEquals(dates, new ArrayList<>(prizes.keySet()));
        // The first prize of the newest draw is its "Division 1".
        assertEquals("Division 1", prizes.get(dates.get(0)).get(0).getMatches());
    }

    @Test
    public void deletingRowsSinceADateAndDeletingTheFileBringBackTheBundle() {
        Context context = RuntimeEnvironment.getApplication();
        ObvaTecRepository repo = new ObvaTecRepository();
        // The first key is the newest draw date.
        long newest = repo.getData().keySet().iterator().next();

        // The given date itself is deleted too: 3 draws become 2, and their prize groups go with
        // them.
        LotteryApplication.deleteLottoRowsSince(context, newest);
        assertEquals(2, repo.getData().size());
        assertEquals(2, repo.getPrizeGroups().size());

        // Deleting the file and opening again brings back the bundled 3 draws.
        LotteryApplication.deleteLottoDatabase(context);
        LotteryApplication.initLottoDatabase(context);
        assertEquals(3, repo.getData().size());
    }

    @Test
    public void bundledFilesHoldTheTablesTheSchemaClassesDefine() {
        for (TableBuilder table : new LottoSchema().getTables()) {
            // Sets are compared, so column order does not matter; the table name labels a failure.
            assertEquals(table.getTableName(), columns(table), columns(DatabaseHelper.INSTANCE_LOTTERY, table.getTableName()));
        }
        for (TableBuilder table : new SavedNumsSchema().getTables()) {
            assertEquals(table.getTableName(), columns(table), columns(DatabaseHelper.INSTANCE_SAVED_NUMS, table.getTableName()));
        }
    }

    /** "name type pk" of each column, as SQLite reports them for the schema class's CREATE TABLE. */
    private static TreeSet<String> columns(TableBuilder table) {
        // A null path gives an in-memory database, discarded by close().
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL(table.build());
            return columns(db, table.getTableName());
        } finally {
            db.close();
        }
    }

    private static TreeSet<String> columns(DatabaseHelper helper, final String table) {
        // Java cannot create a generic array, so a raw one-slot array carries the result out of
        // the lambda.
        final TreeSet<String>[] result = new TreeSet[1];
        helper.execute(db -> result[0] = columns(db, table));
        return result[0];
    }

    private static TreeSet<String> columns(SQLiteDatabase db, String table) {
        TreeSet<String> columns = new TreeSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                // table_info columns 1, 2 and 5 are name, type and pk; NOT NULL and defaults are
                // not compared.
                columns.add(c.getString(1) + " " + c.getString(2) + " " + c.getInt(5));
            }
        }
        return columns;
    }
}
