/*
 * Receives Firebase Cloud Messaging data messages and turns those that pass a chain of filters
 * into local notifications for lottery results, jackpot alerts or general news. onMessageReceived
 * drops a message with no messageId, one whose id equals the last id kept in AppPrefs, one whose
 * group differs from this device's topic group, and one whose colour is 1. It then routes on the
 * type and game fields to a show method per game. Each show method posts on its own channel with a
 * fixed notification ID, so a newer message for the same game replaces the older notification.
 * Every show method creates its channel on Android 8.0 and later before posting, and attaches the
 * PendingIntent from buildLoadingIntent so a tap opens LoadingActivity. The user's state, read
 * from AppPrefs, decides whether some games appear and how Weekday Windfall is named and
 * channelled.
 */
package ie.welsavik.ozlotto.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.LoadingActivity;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import java.util.Locale;

import app.prefs.AppPrefs;

import app.lotto.update.LottoGame;

import logging.Logger;

/**
 * The platform creates this service and calls onMessageReceived for delivered messages. The
 * duplicate check keeps the last message id in AppPrefs rather than in a field, so it holds across
 * service instances and restarts.
 */
public class FCMListenerService extends FirebaseMessagingService {

    String emptyText;

    public FCMListenerService() {
        emptyText = "";
    }

    /**
     * Posts a results notification on the GAME_RESULTS_SAT channel with a red channel light.
     * onMessageReceived calls it for lotto_sat with ID 100, so each new Saturday result replaces
     * the previous one.
     */
    private void showLottoResultsNotification(String message, String title, int notificationID, int colour) {

        Logger.log("showing lotto results notification!");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The same string serves as the channel ID and, on Android 8.0 and later, as the channel
        // name the user sees in system settings.
        String CHANNEL_ID = getString(R.string.GAME_RESULTS_SAT_NOTIFICATION_CHANNEL_ID); // The id of the channel.
        // setPriority and setVibrate shape the alert on devices before Android 8.0; from 8.0 the
        // importance of the channel created below governs instead. setAutoCancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)


                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);

            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel is created on every call so that it exists before notify, because on
            // Android 8.0 and later a notification posted to a channel that does not exist is not
            // shown. For a channel that already exists, the system keeps the importance and light
            // it was first created with.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Set before build so the built notification carries the tap action.
        notificationBuilder.setContentIntent(buildLoadingIntent());

        // Posting with an ID already on screen replaces that notification instead of adding a
        // second one.
        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }

    /**
     * Same steps as the Saturday method, on the GAME_RESULTS_STRIKE channel with a red light.
     * onMessageReceived calls it for lotto_strike with ID 106, and only when the saved state is
     * NSW.
     */
    private void showRenveRaResultsNotification(String message, String title, int notificationID, int colour) {
        Logger.log("showing lotto strike results notification!");

        String CHANNEL_ID = getString(R.string.GAME_RESULTS_STRIKE_NOTIFICATION_CHANNEL_ID); // The id of the channel.


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);


            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder.setContentIntent(buildLoadingIntent());
        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }

    /**
     * Same steps as the Saturday method, on the GAME_RESULTS_WED channel with a red light. It is
     * used for lotto_wed with ID 102.
     */
    private void showLottoWedResultsNotification(String message, String title, int notificationID, int colour) {
        Logger.log("showing lotto wed results notification!");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String CHANNEL_ID = getString(R.string.GAME_RESULTS_WED_NOTIFICATION_CHANNEL_ID); // The id of the channel.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);


            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder.setContentIntent(buildLoadingIntent());
        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }

    /**
     * Same steps as the Saturday method, on the GAME_RESULTS_OZLOTTO channel. The channel light is
     * yellow, while the notification accent comes from the colour argument. It is used for
     * oz_lotto results with ID 104.
     */
    private void showOzLottoResultsNotification(String message, String title, int notificationID, int colour) {
        Logger.log("showing oz lotto results notification!");

        String CHANNEL_ID = getString(R.string.GAME_RESULTS_OZLOTTO_NOTIFICATION_CHANNEL_ID); // The id of the channel.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)

                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);

            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setLightColor(Color.YELLOW);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder.setContentIntent(buildLoadingIntent());

        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }

    /**
     * Same steps as the Saturday method, on the GAME_RESULTS_POWERBALL channel with a blue light.
     * It is used for powerball results with ID 103.
     */
    private void showPowerballResultsNotification(String message, String title, int notificationID, int colour) {
        Logger.log("showing powerball results notification!");

        String CHANNEL_ID = getString(R.string.GAME_RESULTS_POWERBALL_NOTIFICATION_CHANNEL_ID); // The id of the channel.

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);

            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setLightColor(Color.BLUE);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder.setContentIntent(buildLoadingIntent());
        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }

    /**
     * Same steps as the Saturday method, on the GAME_RESULTS_THUNDER channel with a blue light.
     * onMessageReceived routes set_for_life results here with ID 105.
     */
    private void showThunderResultsNotification(String message, String title, int notificationID, int colour) {
        Logger.log("showing thunder results notification!");

        String CHANNEL_ID = getString(R.string.GAME_RESULTS_THUNDER_NOTIFICATION_CHANNEL_ID); // The id of the channel.

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);


            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setLightColor(Color.BLUE);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder.setContentIntent(buildLoadingIntent());
        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }

    /**
     * Same steps as the Saturday method, on the GAME_RESULTS_SUPER channel with a red light. It is
     * used for super66 with ID 107, and only when the saved state is not NSW.
     */
    private void showSuper66ResultsNotification(String message, String title, int notificationID, int colour) {
        Logger.log("showing super66 results notification!");

        String CHANNEL_ID = getString(R.string.GAME_RESULTS_SUPER_NOTIFICATION_CHANNEL_ID); // The id of the channel.

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);


            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder.setContentIntent(buildLoadingIntent());
        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }

    /**
     * Posts Weekday Windfall results with ID 108. For the WA state it switches to the MILLIONAIRE
     * channel instead.
     */
    private void showWeekdayWindfallResultsNotification(String message, String title, int notificationID, int colour) {
        Logger.log("showing weekday windfall results notification!");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String CHANNEL_ID = getString(R.string.GAME_RESULTS_WEEKDAY_NOTIFICATION_CHANNEL_ID); // The id of the channel.
        // For WA both the channel and the title change. The fixed title here overwrites whatever
        // title the caller passed, including the Millionaire name onMessageReceived already
        // substitutes for WA.
        if (AppPrefs.getStateName(LotteryApplication.getAppContext()).equals(getString(R.string.wa_state_name))) {
            CHANNEL_ID = getString(R.string.GAME_RESULTS_MILLIONAIRE_NOTIFICATION_CHANNEL_ID); // The id of the channel.
            title = "Latest Millionaire results available";
        }
        // The builder must be created after the WA check, since its channel ID is fixed at
        // construction.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                    .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);


            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder.setContentIntent(buildLoadingIntent());
        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }

    /**
     * All notifications open LoadingActivity through the same PendingIntent identity: the same
     * class, request code 0 and no extras, so every tap can reuse it.
     */
    private PendingIntent buildLoadingIntent() {
        // NEW_TASK is required to start an activity from a service context. Together with
        // CLEAR_TASK, it also clears any existing task of the app, so LoadingActivity starts as
        // the new root.
        Intent notificationIntent = new Intent(this, LoadingActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
        return PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the fallback notification for any type other than results or jackpot.
     * onMessageReceived passes ID 300, so general messages replace one another. This is the only
     * path that uses the colour sent in the payload. It differs from the game methods: it uses a
     * drawable icon and private lock-screen visibility, and its channel has default importance
     * with no light colour set.
     */
    private void showGeneralNotification(String message, String title, int notificationID, int colour) {
        Logger.log("showing general notification!");

        String CHANNEL_ID = getString(R.string.GENERAL_NOTIFICATION_CHANNEL_ID); // The id of the channel.

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)
                .setSmallIcon(R.drawable.ic_app_notification)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);

            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // IMPORTANCE_DEFAULT makes this channel less intrusive than the high-importance game
            // channels.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder.setContentIntent(buildLoadingIntent());
        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }


    /**
     * Posts a jackpot alert whose channel and channel light are chosen from the notification ID.
     * The accent colour and the small icon come from the arguments.
     */
    private void showJackpotNotification(String message, String title, int notificationID, int colour, int icon) {
        Logger.log("showing jackpot notification!");

        String CHANNEL_ID = getString(R.string.JACKPOT_NOTIFICATION_CHANNEL_ID); // The id of the channel.
        // Example: ID 201 selects the Powerball jackpot channel with a blue light, and ID 202
        // selects the Oz Lotto channel with a yellow light. ID 200, or any other ID, keeps the
        // default jackpot channel and red light.
        int colourWeWant =  Color.RED;
        if (notificationID == 201) {
            CHANNEL_ID = getString(R.string.JACKPOT_NOTIFICATION_POWERBALL_CHANNEL_ID); // The id of the channel.
            colourWeWant = Color.BLUE;
        } else if (notificationID == 202) {
            CHANNEL_ID = getString(R.string.JACKPOT_NOTIFICATION_OZLOTTO_CHANNEL_ID); // The id of the channel.
            colourWeWant = Color.YELLOW;
        }


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)
                .setSmallIcon(icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);

            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            // Only the channel light uses the ID-based colour. The notification's own accent is
            // the colour argument set on the builder.
            notificationChannel.setLightColor(colourWeWant);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder.setContentIntent(buildLoadingIntent());
        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }

    /**
     * Same steps as the Saturday method, on the GAME_RESULTS_MON channel with a red light. It is
     * used for lotto_mon with ID 101.
     */
    private void showLottoMonResultsNotification(String message, String title, int notificationID, int colour) {
        Logger.log("showing lotto mon results notification!");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String CHANNEL_ID = getString(R.string.GAME_RESULTS_MON_NOTIFICATION_CHANNEL_ID); // The id of the channel.
        NotificationCompat.Builder notificationBuilder = 
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(message)
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(colour)
                    .setVibrate(new long[]{500, 500})
                    .setAutoCancel(true);


            // Because the ID remains unchanged, the existing notification is
            // updated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder.setContentIntent(buildLoadingIntent());
        notificationManager.notify(
                /* Notification ID */notificationID,
                notificationBuilder.build());
    }


    /**
     * The checks run in a fixed order: non-empty data, message id present, not a repeat of the
     * last id, matching group, and colour not 1. Only then does routing on type and game begin.
     * Returning early at any check posts nothing.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        int whiteColour;
        int colourThatWeWant;
        int darkBlueColour;
        int darkGreenColour;
        int purpleColour;
        int blueColour;
        int redColour;
        int orangeColour;
        int yellowColour;
        int greenColour;


        // These local colours are the accents for results and jackpot notifications. The payload's
        // colour field only reaches the general notification.
        redColour = Color.argb(0, 244, 21, 21);
        yellowColour = Color.argb(0, 255, 222, 0);
        orangeColour = Color.argb(0, 228, 156, 1);
        blueColour = Color.argb(0, 36, 28, 176);
        purpleColour = Color.argb(0, 209, 0, 136);
        darkGreenColour = Color.argb(0, 109, 199, 21);
        darkBlueColour = Color.argb(0, 46, 190, 218);
        whiteColour = Color.argb(0, 0, 212, 225);
        greenColour = Color.argb(0, 163, 56, 200);
        colourThatWeWant = Color.argb(0, 181, 14, 27);

        // The saved state is read once here and is reused below for the Weekday Windfall name and
        // for the NSW checks on Lotto Strike and Super 66.
        String state = AppPrefs.getStateName(LotteryApplication.getAppContext());
        String powerballTicketCharge = getString(R.string.POWERBALL_TICKET_PRICE);
        String ozLottoTicketCharge = getString(R.string.OZ_LOTTO_TICKET_PRICE);
        String lottoTicketCharge = getString(R.string.LOTTO_TICKET_PRICE);
        if (state.equals(getString(R.string.qld_state_name))) {
            lottoTicketCharge = getString(R.string.NSW_LOTTO_TICKET_PRICE);
        } else if (state.equals(getString(R.string.victoria_state_name)) || state.equals(getString(R.string.nt_state_name)) || state.equals(getString(R.string.STATE_ACT))) {
            lottoTicketCharge = getString(R.string.SA_WA_NT_ACT_LOTTO_TICKET_PRICE);
        } else if (state.equals(getString(R.string.sa_state_name))) {
            lottoTicketCharge = getString(R.string.SA_LOTTO_TICKET_PRICE);
        }

        Logger.log("red: " + redColour);
        Logger.log("yellow: " + yellowColour);
        Logger.log("orange: " + orangeColour);
        Logger.log("blue: " + blueColour);
        Logger.log("green: " + darkGreenColour);
        Logger.log("purple: " + greenColour);


        Logger.log("Received FCM message");

        // Only a message that carries a data payload is handled. A message without data posts
        // nothing from here.
        if (remoteMessage.getData().size() > 0) {
            // A missing id is mapped to the sentinel notset, which the next check rejects. A
            // payload id that literally equals notset is rejected the same way.
            String messageID = remoteMessage.getData().get("messageId");
            if (messageID == null) {
                messageID = "notset";
            }
            String lastMessageIdFromLastNotification = AppPrefs.getLastMessageId(LotteryApplication.getAppContext());

            if (messageID.equals("notset")) {
                Logger.log("No message ID, Not showing");
                return;
            }

            // Only the single most recent id is remembered. Example: ids A, A, B, A arrive; the
            // first A shows, the second is dropped, B shows, and the last A shows again because
            // the stored id is then B.
            if (messageID.equals(lastMessageIdFromLastNotification)) {
                Logger.log("Received message has ID: " + messageID +
                        ". Not showing as is same as last message id: " + lastMessageIdFromLastNotification);
                return;
            } else {
                Logger.log("Received message has ID: " + messageID +
                        ". SHOWING as is different from last message id: " + lastMessageIdFromLastNotification);
                // The id is stored before the group, colour, type and setting checks. A message
                // rejected by any of those still becomes the last id, so a repeat of it is dropped
                // too.
                AppPrefs.setLastMessageId(LotteryApplication.getAppContext(), messageID);
            }
            String languageToUse = Locale.getDefault().getLanguage();

            Log.d("FCMListenerService", "Message data payload: " + remoteMessage.getData());
            // This icon is passed to the jackpot notifications; the results methods set their own
            // icon.
            int icon = R.mipmap.ic_notification_icon;

            String message = remoteMessage.getData().get("message");
            String title = remoteMessage.getData().get("title");
            String game = remoteMessage.getData().get("game");
            String type = remoteMessage.getData().get("type");
            String jackpot = remoteMessage.getData().get("jackpot");
            String colour = remoteMessage.getData().get("colour");
            String messageGroup = remoteMessage.getData().get("group");
            // A message without a group field cannot match and is dropped. Messages for other
            // groups on the same topic are dropped in the same way.
            String currentGroup = AppPrefs.getTopicGroup(LotteryApplication.getAppContext());
            if (!currentGroup.equals(messageGroup)) {
                Logger.log("Received message is for group: " + messageGroup + ", but we want only group: " + currentGroup + ". Not showing");
                return;
            }
            Logger.log("Received message for group: " + messageGroup + " matches this device's group: " + currentGroup + ". Showing!");

            // Defaults: when the payload has no jackpot field, the threshold check below compares
            // against 20000000. When it has no colour field, the general notification gets
            // blueColour.
            int jackpotAsNumber = 20000000;
            int colourAsNumber = blueColour;

            // Integer.parseInt throws NumberFormatException for text that is not a plain int, such
            // as a decimal or a value above 2147483647. That exception leaves this method before
            // anything is posted.
            if (jackpot != null) {
                jackpotAsNumber = Integer.parseInt(jackpot);
            }
            if (colour != null) {
                colourAsNumber = Integer.parseInt(colour);
            }
            // A payload colour of exactly 1 marks the message for discard. This is checked after
            // parsing, so a missing colour field never triggers it.
            if (colourAsNumber == 1) {
                Logger.log("Received message sent to old gcm token... ignore");
                return;
            }
            // The default text applies to every notification type, including jackpot and general.
            if (message == null) {
                message = "Touch to view the latest results!";
            }

            // Routing: results messages go by game to a results method, and jackpot messages go by
            // game to showJackpotNotification. Any other type goes to the general notification.
            // Within results or jackpot, an unrecognised game posts nothing.
            if (type.equals("results")) {
                Logger.log("Results notification received:" + game);

                // Each results branch follows the same pattern: fall back to a built-in title when
                // the payload has none, then post only if that game's setting is on for today.
                if (game.equals("lotto_sat")) {
                    String gameFriendlyName = title;
                    if (gameFriendlyName == null) {
                        gameFriendlyName = "Sat Lotto";
                    }
                    Logger.log("Lotto Results notification received");
                    boolean shouldShowNotification = AppPrefs.getLotterySetting(this, LottoGame.LOTTO_SAT).isOnToday();
                    if (shouldShowNotification) {
                        // Each results game has a fixed notification ID, from 100 to 108. A later
                        // message for the same game replaces the earlier notification instead of
                        // stacking.
                        showLottoResultsNotification(message, gameFriendlyName, 100, redColour);
                    } else {
                        Log.i("FCMListenerService", "Sat Lotto Notifications not on for current day");
                    }
                } else if (game.equals("lotto_mon")) {
                    String gameFriendlyName = title;
                    if (gameFriendlyName == null) {
                        gameFriendlyName = "Mon Lotto";
                    }
                    Logger.log("Mon Lotto notification received");
                    boolean shouldShowNotification = AppPrefs.getLotterySetting(this, LottoGame.LOTTO_MON).isOnToday();
                    if (shouldShowNotification) {
                        showLottoMonResultsNotification(message, gameFriendlyName, 101, purpleColour);
                    } else {
                        Log.i("FCMListenerService", "Mon Lotto Notifications not on for current day");
                    }
                } else if (game.equals("lotto_wed")) {
                    String gameFriendlyName = title;
                    if (gameFriendlyName == null) {
                        gameFriendlyName = "Wed Lotto";
                    }
                    Logger.log("Wed Lotto notification received");
                    boolean shouldShowNotification = AppPrefs.getLotterySetting(this, LottoGame.LOTTO_WED).isOnToday();
                    if (shouldShowNotification) {
                        showLottoWedResultsNotification(message, gameFriendlyName, 102, purpleColour);
                    } else {
                        Log.i("FCMListenerService", "Wed Lotto Notifications not on for current day");
                    }
                } else if (game.equals("weekday_windfall")) {
                    String gameFriendlyName = title;
                    if (gameFriendlyName == null) {
                        gameFriendlyName = "Weekday Windfall";
                    }
                    // For WA the game name becomes the Millionaire string, and the WA check in
                    // showWeekdayWindfallResultsNotification replaces it again with its fixed
                    // title.
                    if (state.equals(LotteryApplication.getAppContext().getResources().getString(R.string.wa_state_name))) {
                        gameFriendlyName = LotteryApplication.getAppContext().getResources().getString(R.string.GAME_NAME_MILLIONAIRE);
                    }
                    Logger.log("Weekday Windfall notification received");
                    boolean shouldShowNotification = AppPrefs.getLotterySetting(this, LottoGame.WEEKDAY_WINDFALL).isOnToday();
                    if (shouldShowNotification) {
                        showWeekdayWindfallResultsNotification(message, gameFriendlyName, 108, greenColour);
                    } else {
                        Log.i("FCMListenerService", "WeekdayWindfall Notifications not on for current day");
                    }
                } else if (game.equals("powerball")) {
                    String gameFriendlyName = title;
                    if (gameFriendlyName == null) {
                        gameFriendlyName = "Powerball";
                    }
                    Logger.log("Powerball notification received");
                    boolean shouldShowNotification = AppPrefs.getLotterySetting(this, LottoGame.POWERBALL).isOnToday();
                    if (shouldShowNotification) {
                        showPowerballResultsNotification(message, gameFriendlyName, 103, blueColour);
                    } else {
                        Log.i("FCMListenerService", "Powerball Notifications not on for current day");
                    }
                } else if (game.equals("oz_lotto")) {
                    String gameFriendlyName = title;
                    if (gameFriendlyName == null) {
                        gameFriendlyName = "Oz Lotto";
                    }
                    Logger.log("Oz Lotto notification received");
                    boolean shouldShowNotification = AppPrefs.getLotterySetting(this, LottoGame.OZ_LOTTO).isOnToday();
                    if (shouldShowNotification) {
                        showOzLottoResultsNotification(message, gameFriendlyName, 104, orangeColour);
                    } else {
                        Log.i("FCMListenerService", "Oz Lotto Notifications not on for current day");
                    }
                } else if (game.equals("set_for_life")) {
                    // Set For Life results go through the THUNDER channel method.
                    String gameFriendlyName = title;
                    if (gameFriendlyName == null) {
                        gameFriendlyName = "Set For Life";
                    }
                    Logger.log("Set For Life notification received");
                    boolean shouldShowNotification = AppPrefs.getLotterySetting(this, LottoGame.SET_FOR_LIFE).isOnToday();
                    if (shouldShowNotification) {
                        showThunderResultsNotification(message, gameFriendlyName, 105, darkBlueColour);
                    } else {
                        Log.i("FCMListenerService", "Set For Life Notifications not on for current day");
                    }
                } else if (game.equals("lotto_strike")) {
                    String gameFriendlyName = title;
                    if (gameFriendlyName == null) {
                        gameFriendlyName = "Lotto Strike";
                    }
                    // Lotto Strike is shown only for NSW and Super 66 only for states other than
                    // NSW, so at most one of the two appears on a device.
                    if (state.equals(LotteryApplication.getAppContext().getResources().getString(R.string.nsw_state_name))) {
                        boolean shouldShowNotification = AppPrefs.getLotterySetting(this, LottoGame.LOTTO_STRIKE).isOnToday();
                        if (shouldShowNotification) {
                            showRenveRaResultsNotification(message, gameFriendlyName, 106, greenColour);
                        } else {
                            Log.i("FCMListenerService", "Lotto Strike Notifications not on for current day");
                        }
                    } else {
                        Logger.log("Not showing Lotto Strike notification because state is not NSW");
                    }
                } else if (game.equals("super66")) {
                    String gameFriendlyName = title;
                    if (gameFriendlyName == null) {
                        gameFriendlyName = "Super 66";
                    }
                    if (!state.equals(LotteryApplication.getAppContext().getResources().getString(R.string.nsw_state_name))) {
                        boolean shouldShowNotification = AppPrefs.getLotterySetting(this, LottoGame.SUPER66).isOnToday();
                        if (shouldShowNotification) {
                            showSuper66ResultsNotification(message, gameFriendlyName, 107, colourThatWeWant);
                        } else {
                            Log.i("FCMListenerService", "Super 66 Notifications not on for current day");
                        }
                    } else {
                        Logger.log("Not showing Super 66 notification because state is NSW");
                    }
                }
            } else if (type.equals("jackpot")) {

                // Jackpot branches pass the payload title as is, with no fallback name. Each uses
                // a fixed ID (200, 201 or 202), which both replaces that game's earlier alert and
                // selects its channel inside showJackpotNotification.
                if (game.equals("lotto_sat")) {
                    Logger.log("Lotto Sat Jackpot notification received");
                    String gameFriendlyName = getString(R.string.JACKPOT_NOTIFICATION_CHANNEL_NAME);

                    // The stored amount is a minimum: the alert shows when the toggle is on and
                    // the jackpot is at least this amount. Example: setting 10000000 and jackpot
                    // 15000000 shows, setting 30000000 with no jackpot field (default 20000000)
                    // does not, and equal values show.
                    int jackpotSetting = AppPrefs.getObvaTecAmount(this);
                    Log.i("FCMListenerService", "Lotto Sat Jackpot setting: " + jackpotSetting + ", jackpot received: " + jackpotAsNumber);
                    if (AppPrefs.isObvaTecOn(this) && jackpotSetting <= jackpotAsNumber) {
                        // The ID 200 also selects the default red jackpot channel.
                        showJackpotNotification(message, title, 200, redColour, icon);
                    } else {
                        // The two log messages tell the cases apart. A jackpot below the setting
                        // is reported as such whatever the toggle is; otherwise the toggle must be
                        // off.
                        if (jackpotSetting > jackpotAsNumber) {
                            Log.i("FCMListenerService", "Lotto Sat Jackpot Notifications not on " +
                                    "showing as jackpot (" + jackpotAsNumber + ") is below setting: " + jackpotSetting);
                        } else {
                            Log.i("FCMListenerService", "Lotto Jackpot Notifications not on");
                        }
                    }
                } else if (game.equals("powerball")) {

                    Logger.log("Powerball Jackpot notification received");
                    String gameFriendlyName = getString(R.string.JACKPOT_NOTIFICATION_CHANNEL_NAME);

                    int jackpotSetting = AppPrefs.getPowerballAmount(this);
                    Log.i("FCMListenerService", "PB Jackpot setting: " + jackpotSetting + ", jackpot received: " + jackpotAsNumber);
                    // Same threshold rule as Saturday Lotto, using the Powerball amount and
                    // toggle, with ID 201 for the blue Powerball jackpot channel.
                    if (AppPrefs.isPowerballOn(this) && jackpotSetting <= jackpotAsNumber) {
                        showJackpotNotification(message, title, 201, blueColour, icon);
                    } else {
                        if (jackpotSetting > jackpotAsNumber) {
                            Log.i("FCMListenerService", "Powerball Jackpot Notifications not on " +
                                    "showing as jackpot (" + jackpotAsNumber + ") is below setting: " + jackpotSetting);
                        } else {
                            Log.i("FCMListenerService", "Powerball Jackpot Notifications not on");
                        }
                    }
                } else if (game.equals("oz_lotto")) {

                    Logger.log("OZ Lotto Jackpot notification received");
                    String gameFriendlyName = getString(R.string.JACKPOT_NOTIFICATION_CHANNEL_NAME);

                    int jackpotSetting = AppPrefs.getOzLottoAmount(this);
                    Log.i("FCMListenerService", "Oz Lotto Jackpot setting: " + jackpotSetting + ", jackpot received: " + jackpotAsNumber);
                    // Same threshold rule, using the Oz Lotto amount and toggle, with ID 202 for
                    // the yellow Oz Lotto jackpot channel.
                    if (AppPrefs.isOzLottoOn(this) && jackpotSetting <= jackpotAsNumber) {
                        showJackpotNotification(message, title, 202, orangeColour, icon);
                    } else {
                        if (jackpotSetting > jackpotAsNumber) {
                            Log.i("FCMListenerService", "Oz Lotto Jackpot Notifications not on " +
                                    "showing as jackpot (" + jackpotAsNumber + ") is below setting: " + jackpotSetting);
                        } else {
                            Log.i("FCMListenerService", "Oz Lotto Jackpot Notifications not on");
                        }
                    }
                }


            } else {
                // Any type other than results or jackpot ends here, with the payload colour (or
                // the blue default) as the accent. This branch has no settings check.
                showGeneralNotification(message, title, 300, colourAsNumber);
            }
        }
    }
}
