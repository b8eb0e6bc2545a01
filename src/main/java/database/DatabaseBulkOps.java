/*
 * Wraps a list of rows in a DbQuery that inserts them into one table within a single transaction
 * when it is run.
 */
package database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Inserts many rows in one transaction: all of them or, on a failure, none.
 */
public final class DatabaseBulkOps {

    private DatabaseBulkOps() {
    }

    public static DbQuery bulkInsert(final String table, final List<ContentValues> rows) {
        return new DbQuery() {
            @Override
            public void run(SQLiteDatabase db) {
                db.beginTransaction();
                try {
                    for (ContentValues row : rows) {
                        // insertOrThrow throws on a failed row, so setTransactionSuccessful is
                        // skipped and endTransaction rolls back every row already inserted.
                        db.insertOrThrow(table, null, row);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        };
    }
}
