package callbacks;

import rows.DbRow;

/**
 * onRow is called once per row, then onFinished; onError reports a failure.
 */
public interface RowLoadCallback {
    void onFinished();

    void onRow(DbRow row);

    void onError(Throwable cause);
}
