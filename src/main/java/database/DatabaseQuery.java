package database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Builds DELETE queries.
 */
public final class DatabaseQuery {

    private DatabaseQuery() {
    }

    /**
     * where is a WHERE clause without the keyword; its ? marks take whereArgs in order.
     */
    public static DbQuery delete(final String table, final String where, final String... whereArgs) {
        return new DbQuery() {
            @Override
            public void run(SQLiteDatabase db) {
                // A null where deletes every row. No arguments are passed as null.
                db.delete(table, where, whereArgs.length == 0 ? null : whereArgs);
            }
        };
    }
}
