package database;

/**
 * Receives the rows of a query: onRow once per row, then onComplete once after the last row.
 */
public interface CursorCallback<T> {

    /**
     * When the row is a Cursor, Database moves and closes it, so do not keep it.
     */
    void onRow(T row);

    void onComplete();
}
