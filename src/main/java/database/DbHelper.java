package database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Raw SQL reads on lotto_db (INSTANCE_LOTTERY), for the statistics screens. The rows are copied
 * into the returned cursor, so it stays readable after the database is closed.
 */
public class DbHelper {

    public DbHelper(Context context) {
        // lotto_db is opened through INSTANCE_LOTTERY, which LotteryApplication sets up.
    }

    public Cursor query(final String sql) {
        // A one-element array, because the anonymous DbQuery cannot assign a local variable of
        // this method.
        final MatrixCursor[] result = new MatrixCursor[1];
        DatabaseHelper.INSTANCE_LOTTERY.execute(new DbQuery() {
            @Override
            public void run(SQLiteDatabase db) {
                Cursor cursor = db.rawQuery(sql, null);
                try {
                    // The row count is only the initial capacity; rows are added below.
                    result[0] = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
                    while (cursor.moveToNext()) {
                        Object[] row = new Object[cursor.getColumnCount()];
                        for (int i = 0; i < row.length; i++) {
                            // Each value is copied with its own SQLite type, so integers stay Long
                            // and nulls stay null rather than becoming text.
                            switch (cursor.getType(i)) {
                                case Cursor.FIELD_TYPE_INTEGER: row[i] = cursor.getLong(i); break;
                                case Cursor.FIELD_TYPE_FLOAT: row[i] = cursor.getDouble(i); break;
                                case Cursor.FIELD_TYPE_BLOB: row[i] = cursor.getBlob(i); break;
                                case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                                default: row[i] = cursor.getString(i);
                            }
                        }
                        result[0].addRow(row);
                    }
                } finally {
                    // Closed even when copying throws; callers only ever see the copy.
                    cursor.close();
                }
            }
        });
        // Null unless execute has run the query by the time it returns.
        return result[0];
    }
}
