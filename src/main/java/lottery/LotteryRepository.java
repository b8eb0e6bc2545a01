/*
 * Runs reads, deletes and bulk inserts against table_mynumbers through
 * DatabaseHelper.INSTANCE_SAVED_NUMS, taking the table name from LotteryDraw.tableDefinition on
 * each call. Reads pass the caller's CursorCallback into the query, so the caller handles the
 * cursor.
 */
package lottery;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import database.CursorCallback;
import database.Database;
import database.DatabaseBulkOps;
import database.DatabaseQuery;
import database.DbQuery;
import schema.TableBuilder;
import database.DatabaseHelper;

public class LotteryRepository {

    public List<LotteryDraw> getAllDraws(CursorCallback<Cursor> callback) {
        List<LotteryDraw> liveItems = new ArrayList<>();
        TableBuilder table = LotteryDraw.tableDefinition();
        DbQuery query = Database.query(table.getTableName(), callback);
        DatabaseHelper.INSTANCE_SAVED_NUMS.execute(query);
        return liveItems;
    }

    public List<LotteryDraw> getDrawsForGame(CursorCallback<Cursor> callback, int game) {
        List<LotteryDraw> liveItems = new ArrayList<>();
        TableBuilder table = LotteryDraw.tableDefinition();
        // The selection is built as text, for example game=3, so only rows whose game column
        // equals that number are queried.
        DbQuery query = Database.query(table.getTableName(), callback, "game=" + game);
        DatabaseHelper.INSTANCE_SAVED_NUMS.execute(query);
        return liveItems;
    }

    public void deleteLine(long timestamp) {
        TableBuilder table = LotteryDraw.tableDefinition();
        // Matches on the date column, so every saved line sharing this timestamp is removed, not
        // just one.
        DbQuery query = DatabaseQuery.delete(table.getTableName(), "date=" + timestamp);
        DatabaseHelper.INSTANCE_SAVED_NUMS.execute(query);
    }

    /**
     * Each draw becomes ContentValues first so that all rows go to the database in one bulk
     * insert.
     */
    public void saveDraws(List<LotteryDraw> draws) {
        List<ContentValues> values = new ArrayList<>();
        for (LotteryDraw draw : draws) {
            values.add(draw.toContentValues());
        }
        TableBuilder table = LotteryDraw.tableDefinition();
        DbQuery query = DatabaseBulkOps.bulkInsert(table.getTableName(), values);
        DatabaseHelper.INSTANCE_SAVED_NUMS.execute(query);
    }
}
