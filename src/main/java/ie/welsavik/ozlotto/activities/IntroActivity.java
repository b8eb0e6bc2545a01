/*
 * Shows the intro layout. When continue is pressed, it refreshes the messaging subscriptions, asks
 * for notification permission where the platform requires it, and then replaces itself with the
 * main screen. The main screen opens whether the permission is granted, refused or never asked
 * for.
 */
package ie.welsavik.ozlotto.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;

import logging.Logger;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.fcm.MyFirebaseInstanceIdService;
import ie.welsavik.ozlotto.settings.LotteryApplication;

public class IntroActivity extends AppActivity {

    /**
     * Registered when the field is initialised, so it exists before the activity starts, as the
     * result API requires; both answers lead to the main screen.
     */
    private ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    new ActivityResultCallback<Boolean>() {
                        @Override
                        public void onActivityResult(Boolean result) {
                            if (result) {
                                openMainScreen();
                            } else {
                                openMainScreen();
                            }
                        }
                    });

    /**
     * Whether notifications are enabled is checked from API 24 up, but the runtime request is made
     * only from API 33, where POST_NOTIFICATIONS exists. Below API 33, or when notifications are
     * already on, the main screen opens at once.
     */
    private void checkNotifications() {
        MyFirebaseInstanceIdService.updateSubscriptions();
        boolean needPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.debug("can check for notifications");

            boolean notificationsEnabled = NotificationManagerCompat.from(LotteryApplication.getAppContext()).areNotificationsEnabled();
            if (!notificationsEnabled) {
                Logger.debug("notifications not on");

                needPermission = true;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && needPermission) {
            Logger.debug("requesting permission");
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            openMainScreen();
        }
    }

    /**
     * This screen is finished before the main one starts, so going back from the main screen does
     * not return here.
     */
    private void openMainScreen() {
        MyFirebaseInstanceIdService.updateSubscriptions();
        finish();
        Intent newScreenIntent = new Intent(this, MainFragmentActivity.class);
        startActivity(newScreenIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_intro);
        LayoutInflater inflater = LayoutInflater.from(LotteryApplication.getAppContext());

    }

    /**
     * Takes a View so that it can serve as a click handler.
     */
    public void continuePressed(View v) {
        checkNotifications();
    }

    /**
     * Back is swallowed, so the user leaves this screen only through continue.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
