/*
 * Callback that receives cursor rows one by one, then completion or an error.
 */
package callbacks;

import android.database.Cursor;

public interface RowLoadCallback {
    void onFinished();

    void onRow(Cursor row);

    void onError(Throwable cause);
}
