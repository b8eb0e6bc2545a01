/*
 * Builds the popup menu content from an inflated layout and turns taps on its entries into
 * navigation. A caller first hides all entries with hideItems, then calls the show methods it
 * wants; each one makes an entry visible and registers this object as its click listener. onClick
 * runs the matching action, such as swapping in a fragment, sending a share intent, or starting
 * the upgrade or loading activity. It then calls the Dismissible so the host can close the popup.
 */
package app.menu;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.LoadingActivity;
import ie.welsavik.ozlotto.activities.UpgradeActivity;

import app.fragments.AboutFragment;
import app.fragments.HelpFragment;
import app.fragments.SettingsFragment;
import app.prefs.AppPrefs;
import logging.Logger;

public class DrawerMenu implements View.OnClickListener {

  /**
   * Static, so the 60-second reload block survives a new DrawerMenu being built on each showMenu
   * call; it is a separate field from MenuController's flag of the same name.
   */
  static boolean loadingBlocked = false;

  private final View view;
  private final FragmentActivity activity;
  private final Dismissible listener;

  public DrawerMenu(FragmentActivity activity, Dismissible listener) {
    super();

    this.activity = activity;
    this.listener = listener;

    // Inflated with no parent because the view is later handed to a popup; it is inflated only
    // here, so every later show or hide call acts on this one view tree.
    view = activity.getLayoutInflater().inflate(R.layout.layout_menu, null, false);
  }

  /**
   * Handles switching fragments
   */
  private void showFragment(Fragment destination, String tag) {

    final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    // The four animations are enter, exit, pop-enter and pop-exit, so returning through the back
    // stack reuses the same slide-left pair.
    transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_left_enter,
        R.anim.fragment_slide_left_exit);

    transaction.replace(R.id.main_fragment_container, destination, tag);
    // Adding to the back stack lets Back restore the previous fragment in the container.
    transaction.addToBackStack(null);
    transaction.commit();
  }

  /**
   * Opens the help screen
   */
  private void openHelp() {
    Logger.log("opening help");
    showFragment(new HelpFragment(), "Help");
  }

  /**
   * Opens the about screen
   */
  private void openAbout() {
    showFragment(new AboutFragment(), "About");
  }

  /**
   * Opens the settings screen
   */
  private void openSettings() {

    showFragment(new SettingsFragment(), "Settings");
  }

  /**
   * Opens share box
   */
  private void shareApp() {

    final Intent sendIntent = new Intent(Intent.ACTION_SEND);
    final String messageTxt = "http://market.android.com/details?id=ie.welsavik.ozlotto";

    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_TEXT, messageTxt);
    activity.startActivity(android.content.Intent.createChooser(sendIntent, "Share via"));
  }

  /**
   * Opens the upgrade screen
   */
  private void openUpgrade() {

    final Intent backToUpgrade = new Intent(activity, UpgradeActivity.class);
    activity.startActivity(backToUpgrade);
  }

  /**
   * Opens the loading screen
   */
  private void openLoading() {

    // Example: a tap at 0 seconds starts loading and sets the flag, and a tap at 30 seconds only
    // shows the toast. After the callback clears the flag at 60 seconds, the next tap loads again.
    if (!loadingBlocked) {

      loadingBlocked = true;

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
   * Call before the show methods, since a later call hides entries that were already shown.
   */
  public void hideItems() {
    view.findViewById(R.id.aboutButton).setVisibility(View.GONE);
    view.findViewById(R.id.aboutButtonTitle).setVisibility(View.GONE);
    view.findViewById(R.id.reportButton).setVisibility(View.GONE);
    view.findViewById(R.id.upgradeButton).setVisibility(View.GONE);
    view.findViewById(R.id.upgradeButtonTitle).setVisibility(View.GONE);
    view.findViewById(R.id.shareButton).setVisibility(View.GONE);
    view.findViewById(R.id.shareButtonTitle).setVisibility(View.GONE);
    view.findViewById(R.id.settingsButton).setVisibility(View.GONE);
    view.findViewById(R.id.settingsButtonTitle).setVisibility(View.GONE);
    view.findViewById(R.id.appGalleryButton).setVisibility(View.GONE);
  }

  public void showAboutItem() {

    final View aboutButton = view.findViewById(R.id.aboutButton);
    aboutButton.setOnClickListener(this);

    aboutButton.setVisibility(View.VISIBLE);
    view.findViewById(R.id.aboutButtonTitle).setVisibility(View.VISIBLE);
  }

  public void showAppGalleryItem() {
    // Pro users never see this entry, and the early return also leaves it without a click
    // listener.
    if (AppPrefs.isProVersion(activity)) return;
    final View appGalleryButton = view.findViewById(R.id.appGalleryButton);
    appGalleryButton.setOnClickListener(this);
    appGalleryButton.setVisibility(View.VISIBLE);
  }

  public void showHelpItem() {

    final View helpButton = view.findViewById(R.id.helpButton);
    helpButton.setOnClickListener(this);

    // Show the help button and its title
    helpButton.setVisibility(View.VISIBLE);
    view.findViewById(R.id.helpButtonTitle).setVisibility(View.VISIBLE);
  }

  public void showSettingsItem() {

    final View settingsButton = view.findViewById(R.id.settingsButton);
    settingsButton.setOnClickListener(this);

    settingsButton.setVisibility(View.VISIBLE);
    view.findViewById(R.id.settingsButtonTitle).setVisibility(View.VISIBLE);
  }

  public void showShareItem() {

    final View shareButton = view.findViewById(R.id.shareButton);
    shareButton.setOnClickListener(this);

    shareButton.setVisibility(View.VISIBLE);
    view.findViewById(R.id.shareButtonTitle).setVisibility(View.VISIBLE);
  }

  /**
   * The update entry uses the report button, and its click starts a throttled reload through
   * openLoading.
   */
  public void showUpdateItem() {

    final View reportButton = view.findViewById(R.id.reportButton);
    reportButton.setOnClickListener(this);
    reportButton.setVisibility(View.VISIBLE);
  }

  public void showUpgradeItem() {

    // The same pro check as the gallery entry keeps the upgrade entry and its title hidden.
    if (AppPrefs.isProVersion(activity)) return;

    final View upgradeButton = view.findViewById(R.id.upgradeButton);
    upgradeButton.setOnClickListener(this);
    upgradeButton.setVisibility(View.VISIBLE);
    view.findViewById(R.id.upgradeButtonTitle).setVisibility(View.VISIBLE);
  }

  @Override public void onClick(View v) {

    switch (v.getId()) {
      case R.id.aboutButton:
        openAbout();
        break;
      case R.id.upgradeButton:
        openUpgrade();
        break;
      case R.id.helpButton:
        openHelp();
        break;
      case R.id.shareButton:
        shareApp();
        break;
      case R.id.settingsButton:
        openSettings();
        break;
      case R.id.reportButton:
        openLoading();
        break;
      case R.id.appGalleryButton:
        doNothing();
        break;
    }

    // Runs for every click, including ids not listed above, so any tap on a wired entry closes the
    // host popup.
    listener.dismiss();
  }

  public View getView() {
    return view;
  }

  private void doNothing() {
  }

  public enum MenuItem {
    Share, About, Help, Upgrade, Settings, Update, AppGallery, SelectAll
  }

  /**
   * Implemented by the popup's owner so the menu can ask it to close after a selection.
   */
  public interface Dismissible {
    void dismiss();
  }
}
