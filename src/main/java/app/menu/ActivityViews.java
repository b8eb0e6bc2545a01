/*
 * Shows and hides the header views of the given Activity, finding each one by id on every call
 * rather than caching it. hideAll clears the header first, then the show methods and setTitle
 * bring back the pieces a screen needs. The back button is wired to this object, whose onClick
 * forwards to the activity's back handling. The nav and action buttons take the caller's listener
 * instead.
 */
package app.menu;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import ie.welsavik.ozlotto.R;

public class ActivityViews implements View.OnClickListener {

  /**
   * Supplies the header views found by id and the asset manager used for the title font.
   */
  private final Activity activity;

  public ActivityViews(Activity activity) {
    super();

    this.activity = activity;
  }

  /**
   * Hides only these eight views; the right spinner and the progress bar have their own hide
   * methods.
   */
  public void hideAll() {
    activity.findViewById(R.id.toggleText).setVisibility(View.GONE);
    activity.findViewById(R.id.left_spinner).setVisibility(View.GONE);
    activity.findViewById(R.id.refreshButton).setVisibility(View.GONE);
    activity.findViewById(R.id.backButton).setVisibility(View.GONE);
    activity.findViewById(R.id.spinnerText).setVisibility(View.GONE);
    activity.findViewById(R.id.NavButton).setVisibility(View.GONE);
    activity.findViewById(R.id.actionButton).setVisibility(View.GONE);
    activity.findViewById(R.id.settingsButton).setVisibility(View.GONE);
  }

  public void showBackButton() {
    final View backButton = activity.findViewById(R.id.backButton);
    backButton.setOnClickListener(this);
    backButton.setVisibility(View.VISIBLE);
  }

  public void showNavButton(View.OnClickListener listener) {
    final View navButton = activity.findViewById(R.id.NavButton);
    navButton.setOnClickListener(listener);
    navButton.setVisibility(View.VISIBLE);
  }

  public void showActionButton(View.OnClickListener listener) {
    final View actionButton = activity.findViewById(R.id.actionButton);
    actionButton.setOnClickListener(listener);
    actionButton.setVisibility(View.VISIBLE);
  }

  public void setTitle(String title) {

    final TextView caption = (TextView) activity.findViewById(R.id.spinnerText);
    caption.setText(title);
    caption.setVisibility(View.VISIBLE);
    // A new typeface is created from the asset each time a title is set.
    caption.setTypeface(
        Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf"));
  }

  public void hideSpinner() {
    activity.findViewById(R.id.right_spinner).setVisibility(View.GONE);
  }

  public void hideProgress() {
    activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
  }

  @Override public void onClick(View v) {
    // Any other id is ignored.
    if (v.getId() == R.id.backButton) {
      activity.onBackPressed();
    }
  }
}
