/*
 * Opens the database named and versioned by a DatabaseSchema, and on creation runs the SQL each
 * TableBuilder of the schema builds.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import schema.TableBuilder;

/**
 * An SQLiteOpenHelper for one DatabaseSchema: a new file gets every table of the schema.
 */
public class BaseDatabaseHelper extends SQLiteOpenHelper {

    private final DatabaseSchema schema;

    public BaseDatabaseHelper(Context context, DatabaseSchema schema) {
        super(context, schema.getDatabaseName(), null, schema.getVersion());
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableBuilder table : schema.getTables()) {
            db.execSQL(table.build());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change re-runs every table's create statement on the open database; nothing
        // is dropped or altered first.
        onCreate(db);
    }
}
