/*
 * Drives the header bar of an AppActivity by hiding and revealing header views, setting captions
 * and fonts, and owning the popup menu. showMenu builds a DrawerMenu for the chosen items and
 * wraps it in a PopupWindow. showMenuButton wires the left spinner so a tap drops that popup down,
 * so showMenu must run first or the tap shows nothing. The refresh button starts the loading
 * activity under a 60-second static block. The back button pops the fragment back stack and
 * switches the shared header to a loading state.
 */
package app.menu;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.LoadingActivity;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import ie.welsavik.ozlotto.activities.AppActivity;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;
import app.menu.DrawerMenu.Dismissible;
import app.menu.DrawerMenu.MenuItem;

public class MenuController implements View.OnClickListener, Dismissible {

  // set once a reload of the results has been requested
  public static boolean loadingRequested = false;

  /**
   * Static and independent of DrawerMenu's flag, so a reload started from the drawer does not
   * block the header refresh button, and the reverse.
   */
  static boolean loadingBlocked = false;

  private final AppActivity activity;
  /**
   * Null until showMenu runs; each showMenu call replaces it, and dismiss and showMenuDropDown
   * check for null.
   */
  private PopupWindow popupWindow;

  public MenuController(AppActivity activity) {
    super();

    this.activity = activity;
  }

  private void requestLoading() {

    // Same throttle as the drawer: a second refresh within 60 seconds of the first only shows the
    // toast.
    if (!loadingBlocked) {

      loadingBlocked = true;
      // Nothing in this class clears this flag.
      loadingRequested = true;

      // flag that we want to call the results screen when done, below
      final Intent myIntent = new Intent(activity, LoadingActivity.class);
      myIntent.putExtra("fromResults", true);
      activity.startActivity(myIntent);

      // hold off for 60 seconds before allowing user to load again.
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          loadingBlocked = false;
        }
      }, 60 * 1000); // wait 60 seconds

    } else {
      Toast.makeText(activity, "Please wait 60 seconds", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Called by DrawerMenu after each item tap and by hideMenuItems; does nothing when no popup has
   * been built.
   */
  @Override public void dismiss() {
    // close down popup window
    if (popupWindow != null) popupWindow.dismiss();
  }

  public void setTitle(String title) {
    final TextView caption = (TextView) activity.findViewById(R.id.toggleText);
    caption.setText(title);
  }

  /**
   * Back to a plain header: everything hidden except the title, which shows as plain text.
   */
  public void reset() {
    // Clearing the background and listener reverses what styleHeaderButton and useWideBackground
    // set on this view.
    hideAll();
    final TextView title = (TextView) activity.findViewById(R.id.toggleText);
    title.setText("");
    title.setBackground(null);
    title.setOnClickListener(null);
    title.setClickable(false);
    title.setVisibility(View.VISIBLE);
  }

  /**
   * Hides the menu button and closes the popup, for screens that offer no menu.
   */
  public void hideMenuItems() {
    activity.findViewById(R.id.left_spinner).setVisibility(View.GONE);
    dismiss();
  }

  public void showGameSelector() {
    activity.findViewById(R.id.toggleText).setVisibility(View.VISIBLE);
  }

  public void enableGameSelector() {
    activity.findViewById(R.id.toggleText).setEnabled(true);
  }

  /**
   * Reports the screen to analytics under the given name.
   */
  public void trackScreen(String screen) {
    if (MainFragmentActivity.analytics != null) {
      MainFragmentActivity.analytics.setCurrentScreen(activity, screen, null);
    }
  }

  /**
   * Unlike ActivityViews.hideAll, this also hides the right spinner and the progress bar.
   */
  public void hideAll() {
    activity.findViewById(R.id.toggleText).setVisibility(View.GONE);
    activity.findViewById(R.id.left_spinner).setVisibility(View.GONE);
    activity.findViewById(R.id.refreshButton).setVisibility(View.GONE);
    activity.findViewById(R.id.actionButton).setVisibility(View.GONE);
    activity.findViewById(R.id.backButton).setVisibility(View.GONE);
    activity.findViewById(R.id.spinnerText).setVisibility(View.GONE);
    activity.findViewById(R.id.settingsButton).setVisibility(View.GONE);
    activity.findViewById(R.id.right_spinner).setVisibility(View.GONE);
    activity.findViewById(R.id.NavButton).setVisibility(View.GONE);
    activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
  }

  public void showBackButton() {
    final View backButton = activity.findViewById(R.id.backButton);
    backButton.setOnClickListener(this);
    backButton.setVisibility(View.VISIBLE);
  }

  /**
   * Example: showMenu(Help, Share) hides every entry, then shows only the help and share entries.
   * Values without a case, such as SelectAll, fall to the default branch and are skipped. Passing
   * this as the Dismissible makes a selection close the popup.
   */
  public void showMenu(MenuItem... items) {

    final DrawerMenu menu = new DrawerMenu(activity, this);
    menu.hideItems();

    for (MenuItem item : items) {

      switch (item) {
        case Settings:
          menu.showSettingsItem();
          break;
        case Share:
          menu.showShareItem();
          break;
        case About:
          menu.showAboutItem();
          break;
        case Help:
          menu.showHelpItem();
          break;
        case Upgrade:
          menu.showUpgradeItem();
          break;
        case Update:
          // Show the update / refresh button
          menu.showUpdateItem();
          break;
        case AppGallery:
          menu.showAppGalleryItem();
          break;
        default:
          break;
      }
    }

    // Focusable true lets the popup take focus, and the background drawable together with outside
    // touch lets a tap outside the popup close it.
    popupWindow = new PopupWindow(menu.getView(), ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setOutsideTouchable(true);
  }

  public void showMenuButton() {

    final View menuButton = activity.findViewById(R.id.left_spinner);
    menuButton.setOnClickListener(this);
    menuButton.setVisibility(View.VISIBLE);
  }

  public void showUpgradeButton() {

    // The refresh view is used here, so its click reaches requestLoading through onClick, and the
    // right spinner is hidden so the two do not show together.
    final View upgradeButton = activity.findViewById(R.id.refreshButton);
    upgradeButton.setOnClickListener(this);
    upgradeButton.setVisibility(View.VISIBLE);
    activity.findViewById(R.id.right_spinner).setVisibility(View.GONE);
  }

  public void showAppGalleryButton(View.OnClickListener listener) {

    // The settings view hosts this button with the caller's listener; if this controller were
    // passed instead, onClick would do nothing for it.
    final View appGalleryButton = activity.findViewById(R.id.settingsButton);
    appGalleryButton.setOnClickListener(listener);
    appGalleryButton.setVisibility(View.VISIBLE);
    activity.findViewById(R.id.right_spinner).setVisibility(View.GONE);
  }

  public void styleHeaderButton(View.OnClickListener listener) {

    final TextView button = (TextView) activity.findViewById(R.id.toggleText);
    button.setBackground(activity.getResources().getDrawable(R.drawable.btn_header_bg));
    button.setVisibility(View.VISIBLE);
    button.setOnClickListener(listener);
    button.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf"));
  }

  public void setCenteredCaption(String caption) {
    final TextView textView = (TextView) activity.findViewById(R.id.spinnerText);
    textView.setText(caption);
    alignCaptionCenter();
    textView.setVisibility(View.VISIBLE);
    textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf"));
    // This and setLeftCaption turn all-caps off, which undoes setSpecialCaption's style when a
    // screen switches back.
    textView.setAllCaps(false);
  }

  public void setSpecialCaption(String caption) {
    final TextView textView = (TextView) activity.findViewById(R.id.spinnerText);
    alignCaptionCenter();
    textView.setText(caption);
    textView.setVisibility(View.VISIBLE);
    textView.setAllCaps(true);
    textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Nanami.otf"));
    // The special caption always comes with the progress bar shown; hideAll hides it again.
    showProgress();
  }

  public void setLeftCaption(String caption) {
    final TextView textView = (TextView) activity.findViewById(R.id.spinnerText);
    textView.setText(caption);
    alignCaptionLeft();
    textView.setVisibility(View.VISIBLE);
    textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf"));
    textView.setAllCaps(false);
  }

  public void hideHelpButton() {
    activity.findViewById(R.id.right_spinner).setVisibility(View.GONE);
  }

  public void showMenuDropDown() {

    final View anchor = activity.findViewById(R.id.left_spinner);
    // Showing needs both a built popup and a visible anchor, so after hideMenuItems or before
    // showMenu this call only logs.
    if (popupWindow != null && anchor.getVisibility() == View.VISIBLE) {
      popupWindow.showAsDropDown(anchor);
    }

    Logger.log("opening menu");
  }

  @Override public void onClick(View view) {

    switch (view.getId()) {

      case R.id.left_spinner:

        // While isInBackground reports true, each header button shows a centered toast instead of
        // acting.
        if (LotteryApplication.isInBackground()) {
          Toast toast = Toast.makeText(activity, "Please wait, loading...", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        } else {
          showMenuDropDown();
        }
        break;

      case R.id.settingsButton:
        doNothing();
        break;

      case R.id.refreshButton:

        if (LotteryApplication.isInBackground()) {
          Toast toast = Toast.makeText(activity, "Please wait, loading...", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        } else {
          requestLoading();
        }
        break;

      case R.id.backButton:

        if (LotteryApplication.isInBackground()) {
          Toast toast = Toast.makeText(activity, "Please wait, loading...", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        } else {
          // After the fragment is popped, calls on the shared menuDialog clear the header, set a
          // centered loading caption and show loading.
          activity.getSupportFragmentManager().popBackStack();
          MainFragmentActivity.menuDialog.hideAll();
          MainFragmentActivity.menuDialog.setCenteredCaption(activity.getString(R.string.loading));
          MainFragmentActivity.menuDialog.showLoading();
        }
        break;
    }
  }

  public void alignCaptionCenter() {
    TextView spinnerText = (TextView) activity.findViewById(R.id.spinnerText);
    spinnerText.setGravity(Gravity.CENTER);
  }

  public void alignCaptionLeft() {
    TextView spinnerText = (TextView) activity.findViewById(R.id.spinnerText);
    spinnerText.setGravity(Gravity.LEFT);
  }

  public void showLoading() {
    activity.findViewById(R.id.right_spinner).setVisibility(View.VISIBLE);
  }

  public void showProgress() {
    activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
  }

  public void useWideBackground() {

    final TextView dropDown = (TextView) activity.findViewById(R.id.toggleText);
    final Resources resources = activity.getResources();
    // Replaces any background set by styleHeaderButton; reset removes it again.
    final Drawable barImage = resources.getDrawable(R.drawable.screen_bar_wide);
    dropDown.setBackground(barImage);

    Logger.log("using wide spinner");
  }

  private void doNothing() {
  }
}
