package database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's two databases: draws, prizes and statistics (INSTANCE_LOTTERY) and the user's saved
 * lines (INSTANCE_SAVED_NUMS). execute runs the work on the calling thread and returns when it is
 * done, so a callback's results are complete once execute returns.
 */
public enum DatabaseHelper {
    /**
     * Each constant has its own helper and needs setOpenHelper before any execute.
     */
    INSTANCE_LOTTERY, INSTANCE_SAVED_NUMS;

    private SQLiteOpenHelper openHelper;

    public synchronized void setOpenHelper(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    /**
     * synchronized per constant: calls on one database run one at a time, while the two databases
     * do not block each other.
     */
    public synchronized void execute(String sql) {
        SQLiteDatabase db = open();
        try {
            db.execSQL(sql);
        } finally {
            // Closed after every call, so work must not hold on to db once execute returns.
            db.close();
        }
    }

    public synchronized void execute(DbQuery query) {
        SQLiteDatabase db = open();
        try {
            query.run(db);
        } finally {
            db.close();
        }
    }

    private SQLiteDatabase open() {
        if (openHelper == null) {
            throw new IllegalStateException(name() + " has no open helper; call setOpenHelper first");
        }
        // Writable even for reads, so one path serves queries, inserts and deletes.
        return openHelper.getWritableDatabase();
    }
}
