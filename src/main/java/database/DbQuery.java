package database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One unit of database work, run by DatabaseHelper.execute on an open database.
 */
public interface DbQuery {

    /**
     * Does all its work on the given database within this call.
     */
    void run(SQLiteDatabase db);
}
