/*
 * Declares one method for anything that supplies a View.
 */
package app.drawhistory;

import android.view.View;

public interface ViewProvider {
    View getView();
}
