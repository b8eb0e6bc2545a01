package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Builds read queries: every row of a table, or the rows a selection picks, handed to a callback.
 */
public final class Database {

    private Database() {
    }

    public static DbQuery query(String table, CursorCallback<Cursor> callback) {
        // A null selection returns every row of the table.
        return query(table, callback, null);
    }

    /**
     * selection is a WHERE clause without the keyword; its ? marks take selectionArgs in order.
     */
    public static DbQuery query(final String table, final CursorCallback<Cursor> callback,
                                final String selection, final String... selectionArgs) {
        return new DbQuery() {
            @Override
            public void run(SQLiteDatabase db) {
                // With no arguments null is passed, so only a selection without ? marks needs
                // none.
                Cursor cursor = db.query(table, null, selection,
                        selectionArgs.length == 0 ? null : selectionArgs, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        // The same cursor is passed each time, moved to the next row.
                        callback.onRow(cursor);
                    }
                } finally {
                    cursor.close();
                }
                // Runs after the cursor is closed, and only if no onRow call threw.
                callback.onComplete();
            }
        };
    }
}
