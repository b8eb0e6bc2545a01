/*
 * Shows and edits the lottery settings screen, saving each checkbox toggle, amount slider and
 * state choice to AppPrefs. onActivityCreated binds the three amount labels, loads the saved
 * checkbox states, registers this fragment as the click and checked-change listener, loads the
 * click sound and sets up the menu bar. After that, onClick opens a newly built dialog and
 * onCheckedChanged saves the toggled flag. Jackpot amounts are stored in whole dollars but handled
 * in millions while a dialog is open. The amount dialogs' OK handlers and onDestroy call
 * MyFirebaseInstanceIdService.updateSubscriptions, and onResume shows or hides a banner depending
 * on whether notifications are enabled for the app.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.NotificationManagerCompat;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.MainFragmentActivity;
import ie.welsavik.ozlotto.fcm.MyFirebaseInstanceIdService;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;
import model.LotterySetting;
import app.lotto.update.LottoGame;
import app.prefs.AppInfo;
import app.prefs.AppPrefs;

/**
 * Every helper looks its widgets up through getView(), so it may only run after onCreateView has
 * returned the inflated layout and before the view is destroyed. The fragment is the single click
 * and checked-change listener for the screen and dispatches on view id.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Label for the amount picked in the jackpot dialog; bindJackpotText binds it and the jackpot
     * dialog's OK handler rewrites it.
     */
    private TextView jackpotText;
    private TextView ozLottoAmountText;
    private TextView powerballAmountText;
    /**
     * The dialog fields are replaced on every open, because each show method rebuilds its dialog
     * from the current prefs before showing it.
     */
    private AlertDialog jackpotDialog;
    private AlertDialog stateDialog;
    private AlertDialog ozLottoAmountDialog;
    /**
     * Amount in millions currently picked in the jackpot dialog. It is seeded from prefs when the
     * dialog is built and written back, multiplied by 1,000,000, on OK.
     */
    private int jackpotAmount;
    /**
     * Plays the same role as jackpotAmount for the Oz Lotto dialog, in millions, moving in steps
     * of 2.
     */
    private int ozLottoAmountValue;
    private AlertDialog powerballAmountDialog;
    /**
     * Plays the same role for the Powerball dialog, in millions.
     */
    private int powerballAmountValue;
    /**
     * Click sound played on each checkbox change. It stays null until initMediaPlayer runs, and
     * MediaPlayer.create itself returns null when the sound cannot be loaded.
     */
    private MediaPlayer mediaPlayer;
    /**
     * registerForActivityResult must be called before the fragment is created, and a field
     * initialiser runs early enough to meet that.
     */
    private ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    new ActivityResultCallback<Boolean>() {
                        @Override
                        public void onActivityResult(Boolean isGranted) {
                            // the result is not acted upon
                            isGranted.booleanValue();
                        }
                    });

    @Override
    public void onDestroy() {
        // Checkbox toggles only write prefs, so this call refreshes subscriptions after them when
        // the screen goes away. Amount changes also refresh on OK.
        MyFirebaseInstanceIdService.updateSubscriptions();
        // Releases the native player, skipping the release when create failed or never ran.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * These setters only change the box state. Whether onCheckedChanged fires depends on whether
     * setupListeners has already attached the listener to that box.
     */
    private void setAlertsChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.alerts_check_box);
        checkBox.setChecked(isChecked);
    }

    private void setRenveRaChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.lotto_strike_check_box);
        checkBox.setChecked(isChecked);
    }

    private void setLottoWedChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.lotto_wednes_check_box);
        checkBox.setChecked(isChecked);
    }

    private void setOzLottoChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.oz_lotto_check_box);
        checkBox.setChecked(isChecked);
    }

    private void setReminderChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.reminder_check_box);
        checkBox.setChecked(isChecked);
    }

    private void setPowerballChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.powerball_check_box);
        checkBox.setChecked(isChecked);
    }

    private void setSoundChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.sound_switch);
        checkBox.setChecked(isChecked);
    }

    private void setDorlaZoChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.set_for_life_check_box);
        checkBox.setChecked(isChecked);
    }

    private void setSuper66Checked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.super_66_check_box);
        checkBox.setChecked(isChecked);
    }

    private void setWeekdayWindfallChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.weekday_Windfall_check_box);
        checkBox.setChecked(isChecked);
    }

    /**
     * Re-reads the chosen state and shows either the NSW layout or the other-states layout. Each
     * game label gets its text from AppInfo.getGameName with a fixed numeric id.
     */
    private void refreshLabels() {
        TextView state = getView().findViewById(R.id.state_settings_value);
        state.setText(AppPrefs.getStateName(getActivity()));

        TextView obvaTec = getView().findViewById(R.id.lotto_sat_label);
        TextView ozLotto = getView().findViewById(R.id.oz_lotto_label);
        TextView powerball = getView().findViewById(R.id.powerball_label);
        TextView lottoWed = getView().findViewById(R.id.lotto_wed_label);
        TextView lottoMon = getView().findViewById(R.id.lotto_mon_label);

        obvaTec.setText(AppInfo.getGameName(1));
        ozLotto.setText(AppInfo.getGameName(3));
        powerball.setText(AppInfo.getGameName(4));
        lottoWed.setText(AppInfo.getGameName(7));
        lottoMon.setText(AppInfo.getGameName(6));

        String stateName = AppPrefs.getStateName(LotteryApplication.getAppContext());
        RelativeLayout nswLayout = getView().findViewById(R.id.nsw_layout);
        RelativeLayout otherStatesLayout = getView().findViewById(R.id.other_states_layout);
        // The check is exact string equality with the current NSW resource string, so any other
        // stored name selects the other-states layout. That includes an NSW name saved under a
        // different language setting.
        if (stateName.equals(getString(R.string.nsw_state_name))) {
            nswLayout.setVisibility(View.VISIBLE);
            otherStatesLayout.setVisibility(View.GONE);
        }
        else {
            nswLayout.setVisibility(View.GONE);
            otherStatesLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // The areNotificationsEnabled check runs only on API 24 and up. On older devices the
        // banner keeps whatever visibility the layout gave it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean isNotificationEnabled = NotificationManagerCompat.from(LotteryApplication.getAppContext()).areNotificationsEnabled();
            if (!isNotificationEnabled) {
                Logger.log("notifications not enabled");
                showNotificationBanner();
            } else {
                Logger.log("notifications are enabled");
                hideNotificationBanner();
            }
        }
        Logger.log("running settings on resume");
        super.onResume();
    }

    private void hideNotificationBanner() {
        RelativeLayout layout = getView().findViewById(R.id.settings_notification_layout);
        layout.setVisibility(View.GONE);
    }

    /**
     * menuDialog is a static field of MainFragmentActivity. reset is called before the title, back
     * button and hidden menu items are set, so those settings are applied after the reset.
     */
    private void configureMainActivity() {
        MainFragmentActivity.menuDialog.reset();
        MainFragmentActivity.menuDialog.setTitle(getString(R.string.settings_tab_title));
        MainFragmentActivity.menuDialog.showBackButton();
        MainFragmentActivity.menuDialog.hideMenuItems();
    }

    /**
     * Builds a dialog whose SeekBar progress 0 to 15 maps to 5 to 20 million in steps of 1, so
     * progress = millions − 5. For a stored 12,000,000 the label reads 12 Million and the thumb
     * sits at 7. Dragging to 10 gives 15 Million, and OK saves 15,000,000.
     */
    private void buildJackpotDialog() {
        Logger.log("opening dialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(new
                ContextThemeWrapper(getActivity(), R.style.LLDialog));
        builder.setTitle(R.string.choose_jackpot_size);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(15, 15, 15, 15);

        final TextView amountView = new TextView(getActivity());
        // Integer division drops anything below a million, so a stored 12,500,000 is shown as 12
        // Million.
        amountView.setText(Html.fromHtml("&#36;") + String.valueOf(AppPrefs.getObvaTecAmount(getActivity()) / 1000000) + " Million");
        amountView.setPadding(10, 10, 10, 10);
        amountView.setGravity(Gravity.CENTER_HORIZONTAL);
        amountView.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.darkshadow));
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        SeekBar seekBar = new SeekBar(new ContextThemeWrapper(getActivity(), R.style.LLDialog));
        seekBar.setMax(15);
        // A stored amount outside 5 to 20 million gives a progress outside 0 to 15, which the
        // SeekBar clamps to its range.
        seekBar.setProgress((AppPrefs.getObvaTecAmount(getActivity()) / 1000000) - 5);
        // setProgress runs before the listener is attached, so onProgressChanged does not seed
        // jackpotAmount; this line does. Pressing OK without touching the bar therefore saves the
        // stored figure, rounded down to whole millions.
        jackpotAmount = AppPrefs.getObvaTecAmount(getActivity()) / 1000000;

        linearLayout.addView(seekBar);
        linearLayout.addView(amountView);

        builder.setView(linearLayout);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Inverse of the mapping used to place the thumb; it fires for user drags.
                jackpotAmount = (i * 1) + 5;
                amountView.setText(Html.fromHtml("&#36;") +
                        String.valueOf(jackpotAmount) + " Million");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                jackpotText.setText(Html.fromHtml("&#36;") +
                        String.valueOf(jackpotAmount) + " Million");
                // The largest possible value, 20 × 1,000,000, fits in an int.
                AppPrefs.setObvaTecAmount(getActivity(), jackpotAmount * 1000000);
                MyFirebaseInstanceIdService.updateSubscriptions();
                dialog.dismiss();
            }
        });

        // The dialog is created here but not shown; showJackpotDialog shows it.
        jackpotDialog = builder.create();
    }

    private void bindJackpotText() {
        jackpotText = getView().findViewById(R.id.lotto_sat_jackpot_size);
        jackpotText.setText(Html.fromHtml("&#36;") +
                String.valueOf(AppPrefs.getObvaTecAmount(getActivity()) / 1000000) + " Million");
    }

    /**
     * Builds the Oz Lotto dialog, whose progress 0 to 24 maps to 2 to 50 million in steps of 2, so
     * progress = (millions − 2) / 2. A stored 30,000,000 gives 30 and progress 14. Progress 20
     * gives 42 Million, and OK saves 42,000,000.
     */
    private void buildOzLottoAmountDialog() {
        Logger.log("opening dialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(new
                ContextThemeWrapper(getActivity(), R.style.LLDialog));
        builder.setTitle(R.string.choose_jackpot_size);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(15, 15, 15, 15);

        final TextView amountView = new TextView(getActivity());
        amountView.setText(Html.fromHtml("&#36;") +
                String.valueOf(AppPrefs.getOzLottoAmount(getActivity()) / 1000000) + " Million");
        amountView.setPadding(10, 10, 10, 10);
        amountView.setGravity(Gravity.CENTER_HORIZONTAL);
        amountView.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.darkshadow));
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        SeekBar seekBar = new SeekBar(new ContextThemeWrapper(getActivity(), R.style.LLDialog));
        seekBar.setMax(24);
        // An odd stored amount rounds down here: 7 million gives progress 2, the position for 6
        // million, while ozLottoAmountValue keeps 7 until the thumb moves.
        seekBar.setProgress(((AppPrefs.getOzLottoAmount(getActivity()) / 1000000) - 2) / 2);
        ozLottoAmountValue = AppPrefs.getOzLottoAmount(getActivity()) / 1000000;

        linearLayout.addView(seekBar);
        linearLayout.addView(amountView);

        builder.setView(linearLayout);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                ozLottoAmountValue = (i * 2) + 2;
                amountView.setText(Html.fromHtml("&#36;") +
                        String.valueOf(ozLottoAmountValue) + " Million");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                ozLottoAmountText.setText(Html.fromHtml("&#36;") +
                        String.valueOf(ozLottoAmountValue) + " Million");
                // The largest possible value, 50 × 1,000,000, fits in an int.
                AppPrefs.setOzLottoAmount(getActivity(), ozLottoAmountValue * 1000000);
                MyFirebaseInstanceIdService.updateSubscriptions();
                dialog.dismiss();
            }
        });

        ozLottoAmountDialog = builder.create();
    }

    private void bindOzLottoAmountText() {
        ozLottoAmountText = getView().findViewById(R.id.oz_lotto_amount);
        ozLottoAmountText.setText(Html.fromHtml("&#36;") +
                String.valueOf(AppPrefs.getOzLottoAmount(getActivity()) / 1000000) + " Million");
    }

    /**
     * Builds the Powerball dialog, where progress 0 to 22 maps to 3 to 47 million in steps of 2.
     * The last position, 23, means 50 million rather than 49. A stored 50,000,000 gives (50 − 3) /
     * 2 = 23, so the thumb lands on that last position.
     */
    private void buildPowerballAmountDialog() {
        Logger.log("opening dialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(new
                ContextThemeWrapper(getActivity(), R.style.LLDialog));
        builder.setTitle(R.string.choose_jackpot_size);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(15, 15, 15, 15);

        final TextView amountView = new TextView(getActivity());
        amountView.setText(Html.fromHtml("&#36;") +
                String.valueOf(AppPrefs.getPowerballAmount(getActivity()) / 1000000) + " Million");
        amountView.setPadding(10, 10, 10, 10);
        amountView.setGravity(Gravity.CENTER_HORIZONTAL);
        amountView.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.darkshadow));
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        SeekBar seekBar = new SeekBar(new ContextThemeWrapper(getActivity(), R.style.LLDialog));
        seekBar.setMax(23);
        seekBar.setProgress((((AppPrefs.getPowerballAmount(getActivity()) / 1000000) - 3) / 2));
        powerballAmountValue = AppPrefs.getPowerballAmount(getActivity()) / 1000000;

        linearLayout.addView(seekBar);
        linearLayout.addView(amountView);

        builder.setView(linearLayout);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                powerballAmountValue = (i * 2) + 3;
                // Replaces the step rule at the end of the bar, where 23 × 2 + 3 would give 49.
                if (i == 23) {
                    powerballAmountValue = 50;
                }
                amountView.setText(Html.fromHtml("&#36;") +
                        String.valueOf(powerballAmountValue) + " Million");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                powerballAmountText.setText(Html.fromHtml("&#36;") +
                        String.valueOf(powerballAmountValue) + " Million");
                // The largest possible value, 50 × 1,000,000, fits in an int.
                AppPrefs.setPowerballAmount(getActivity(), powerballAmountValue * 1000000);
                MyFirebaseInstanceIdService.updateSubscriptions();
                dialog.dismiss();
            }
        });

        powerballAmountDialog = builder.create();
    }

    private void bindPowerballAmountText() {
        powerballAmountText = getView().findViewById(R.id.powerball_amount);
        powerballAmountText.setText(Html.fromHtml("&#36;") +
                String.valueOf(AppPrefs.getPowerballAmount(getActivity()) / 1000000) + " Million");
    }

    /**
     * Lists seven state names from string resources. The dialog saves the picked name itself, not
     * its index, and then refreshes the labels and the NSW or other-states layout straight away.
     */
    private void buildStateDialog() {
        final String[] stateNames = {getString(R.string.nsw_state_name),
                getString(R.string.nt_state_name),
                getString(R.string.qld_state_name),
                getString(R.string.sa_state_name),
                getString(R.string.victoria_state_name),
                getString(R.string.wa_state_name),
                getString(R.string.tasmania_state_name)};

        AlertDialog.Builder builder = new AlertDialog.Builder(new
                ContextThemeWrapper(getActivity(), R.style.LLDialog));
        builder.setTitle(R.string.select_state_dialog_title);
        builder.setItems(stateNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // i is the row index passed by setItems, so it indexes stateNames in the order
                // they are listed above.
                AppPrefs.setStateName(getActivity(), stateNames[i]);
                TextView state = getView().findViewById(R.id.state_settings_value);
                state.setText(AppPrefs.getStateName(getActivity()));
                refreshLabels();
            }
        });
        stateDialog = builder.create();
    }

    /**
     * Loads each game's enabled flag into its checkbox before any listener is attached, so those
     * loads do not call onCheckedChanged, play a sound or write prefs back. It then connects the
     * boxes, the tappable rows and the notification button to this fragment.
     */
    private void setupListeners() {
        AppCompatButton notifications = getView().findViewById(R.id.open_notification_settings);
        notifications.setOnClickListener(this);
        // Each value comes from AppPrefs.getLotterySetting for that LottoGame, read through
        // isEnabled on the returned LotterySetting.
        setObvaTecChecked(AppPrefs.getLotterySetting(getActivity(), LottoGame.LOTTO_SAT).isEnabled());
        setLottoWedChecked(AppPrefs.getLotterySetting(getActivity(), LottoGame.LOTTO_WED).isEnabled());
        setWeekdayWindfallChecked(AppPrefs.getLotterySetting(getActivity(), LottoGame.WEEKDAY_WINDFALL).isEnabled());
        setPowerballChecked(AppPrefs.getLotterySetting(getActivity(), LottoGame.POWERBALL).isEnabled());
        setOzLottoChecked(AppPrefs.getLotterySetting(getActivity(), LottoGame.OZ_LOTTO).isEnabled());
        setLottoMonChecked(AppPrefs.getLotterySetting(getActivity(), LottoGame.LOTTO_MON).isEnabled());
        setDorlaZoChecked(AppPrefs.getLotterySetting(getActivity(), LottoGame.SET_FOR_LIFE).isEnabled());
        setRenveRaChecked(AppPrefs.getLotterySetting(getActivity(), LottoGame.LOTTO_STRIKE).isEnabled());
        setSuper66Checked(AppPrefs.getLotterySetting(getActivity(), LottoGame.SUPER66).isEnabled());

        CheckBox checkBox = getView().findViewById(R.id.lotto_sat_check_box);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = getView().findViewById(R.id.lotto_mon_check_box);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = getView().findViewById(R.id.powerball_check_box);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = getView().findViewById(R.id.oz_lotto_check_box);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = getView().findViewById(R.id.lotto_wednes_check_box);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = getView().findViewById(R.id.weekday_Windfall_check_box);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = getView().findViewById(R.id.set_for_life_check_box);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = getView().findViewById(R.id.lotto_strike_check_box);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = getView().findViewById(R.id.super_66_check_box);
        checkBox.setOnCheckedChangeListener(this);


        // The row layouts, not the amount labels, receive the taps that open the amount and state
        // dialogs.
        RelativeLayout relativeLayout = getView().findViewById(R.id.lotto_sat_1);
        relativeLayout.setOnClickListener(this);
        relativeLayout = getView().findViewById(R.id.powerball_layout);
        relativeLayout.setOnClickListener(this);
        relativeLayout = getView().findViewById(R.id.oz_lotto_layout);
        relativeLayout.setOnClickListener(this);
        relativeLayout = getView().findViewById(R.id.state_settings_layout);
        relativeLayout.setOnClickListener(this);

        CheckBox alertsCheckbox = getView().findViewById(R.id.alerts_check_box);
        alertsCheckbox.setOnCheckedChangeListener(this);
        CheckBox reminderCheckbox = getView().findViewById(R.id.reminder_check_box);
        reminderCheckbox.setOnCheckedChangeListener(this);
        CheckBox soundCheckbox = getView().findViewById(R.id.sound_switch);
        soundCheckbox.setOnCheckedChangeListener(this);

        // The alerts, reminder and sound boxes mirror AppPrefs.isObvaTecOn, isOzLottoOn and
        // isPowerballOn in that order. onCheckedChanged writes them back through the matching
        // setters.
        setAlertsChecked(AppPrefs.isObvaTecOn(getActivity()));
        setReminderChecked(AppPrefs.isOzLottoOn(getActivity()));
        setSoundChecked(AppPrefs.isPowerballOn(getActivity()));

        // Applies the state-dependent layout switch once at startup; later switches come from the
        // state dialog.
        refreshLabels();
    }

    /**
     * Dispatches on view id. Ids not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lotto_sat_1) {
            Logger.log("Opening Lotto Sat Jackpot Dialog");
            showJackpotDialog();
        } else if (v.getId() == R.id.powerball_layout) {
            showPowerballAmountDialog();
        } else if (v.getId() == R.id.oz_lotto_layout) {
            showOzLottoAmountDialog();
        } else if (v.getId() == R.id.state_settings_layout) {
            Logger.log("Opening state dialog");
            showStateDialog();
        } else if (v.getId() == R.id.open_notification_settings) {
            Logger.log("opening settings");
            openNotificationSettings();
        }

    }

    /**
     * Rebuilding on every open makes the slider start from the currently saved amount, not from
     * the value left by an earlier dialog.
     */
    private void showJackpotDialog() {
        buildJackpotDialog();
        jackpotDialog.show();
    }

    private void openNotificationSettings() {
        // The intent names the package to show through EXTRA_APP_PACKAGE, given here as a literal.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, "ie.welsavik.ozlotto");
        // startActivity is called on the fragment, so the fragment must be attached when this
        // runs.
        startActivity(intent);
        Logger.log("opening settings");
    }

    private void showOzLottoAmountDialog() {
        buildOzLottoAmountDialog();
        ozLottoAmountDialog.show();
    }

    private void showPowerballAmountDialog() {
        buildPowerballAmountDialog();
        powerballAmountDialog.show();
    }

    private void showStateDialog() {
        buildStateDialog();
        stateDialog.show();
    }

    /**
     * Plays the click first, then maps the box id to a game or a flag. Game boxes are saved
     * through saveLotterySetting, and the alerts, reminder and sound boxes through their own
     * AppPrefs setters. Any id not listed only plays the click.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        playClickSound();
        int id = compoundButton.getId();
        if (id == R.id.lotto_sat_check_box) {
            saveLotterySetting(LottoGame.LOTTO_SAT, isChecked);
        } else if (id == R.id.lotto_mon_check_box) {
            saveLotterySetting(LottoGame.LOTTO_MON, isChecked);
        } else if (id == R.id.powerball_check_box) {
            saveLotterySetting(LottoGame.POWERBALL, isChecked);
        } else if (id == R.id.oz_lotto_check_box) {
            saveLotterySetting(LottoGame.OZ_LOTTO, isChecked);
        } else if (id == R.id.lotto_wednes_check_box) {
            saveLotterySetting(LottoGame.LOTTO_WED, isChecked);
        } else if (id == R.id.weekday_Windfall_check_box) {
            saveLotterySetting(LottoGame.WEEKDAY_WINDFALL, isChecked);
        } else if (id == R.id.set_for_life_check_box) {
            saveLotterySetting(LottoGame.SET_FOR_LIFE, isChecked);
        } else if (id == R.id.lotto_strike_check_box) {
            saveLotterySetting(LottoGame.LOTTO_STRIKE, isChecked);
        } else if (id == R.id.super_66_check_box) {
            saveLotterySetting(LottoGame.SUPER66, isChecked);
        } else if (id == R.id.alerts_check_box) {
            AppPrefs.setObvaTecOn(getActivity(), isChecked);
        } else if (id == R.id.reminder_check_box) {
            AppPrefs.setOzLottoOn(getActivity(), isChecked);
        } else if (id == R.id.sound_switch) {
            AppPrefs.setPowerballOn(getActivity(), isChecked);
        }
    }

    /**
     * Plays only when AppPrefs.isSoundOn is true and a player exists. Calling start on a player
     * that has finished playing restarts the sound from the beginning.
     */
    private void playClickSound() {
        if (AppPrefs.isSoundOn(getActivity()))
            if (mediaPlayer != null)
                mediaPlayer.start();
    }

    /**
     * Reads the whole stored setting, changes only its enabled flag and saves it back, so the
     * setting's other fields are passed back exactly as they were read.
     */
    private void saveLotterySetting(LottoGame lotto, boolean isOn) {
        LotterySetting setting = AppPrefs.getLotterySetting(getActivity(), lotto);
        setting.setEnabled(isOn);
        AppPrefs.saveLotterySetting(getActivity(), setting);
    }

    /**
     * The amount labels must be bound before any dialog can open, because the OK handlers write to
     * jackpotText, ozLottoAmountText and powerballAmountText.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindJackpotText();
        bindOzLottoAmountText();
        bindPowerballAmountText();
        setupListeners();
        initMediaPlayer();
        configureMainActivity();
    }

    /**
     * This runs after setupListeners in onActivityCreated. The setChecked calls for the alerts, reminder and
     * sound boxes come after their listener is attached, so they fire onCheckedChanged. At that
     * point mediaPlayer is still null, so no click sound plays. Moving this call earlier would
     * make the screen click while it loads.
     */
    private void initMediaPlayer() {
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.click_sound);
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    /**
     * Counterpart of hideNotificationBanner; onResume calls it when notifications are disabled.
     */
    private void showNotificationBanner() {
        RelativeLayout layout = getView().findViewById(R.id.settings_notification_layout);
        layout.setVisibility(View.VISIBLE);
    }

    private void setLottoMonChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.lotto_mon_check_box);
        checkBox.setChecked(isChecked);
    }

    /**
     * Drives lotto_sat_check_box, whose row label refreshLabels sets from AppInfo.getGameName(1).
     */
    private void setObvaTecChecked(boolean isChecked) {
        CheckBox checkBox = getView().findViewById(R.id.lotto_sat_check_box);
        checkBox.setChecked(isChecked);
    }
}
