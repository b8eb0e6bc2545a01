package app.menu;

import android.content.Context;

import app.lotto.update.LatestUpdateFetcher;
import app.lotto.update.UpdateInfo;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import logging.Logger;

/**
 * The start-up load: reads the server's update manifest, which also saves each game's next draw
 * and jackpot for the home screen. Blocking; run it off the main thread.
 */
public final class DataLoader {

    private DataLoader() {
    }

    /**
     * Returns false when the manifest could not be read (no connection or an unreadable answer).
     */
    public static boolean load() {
        // The application context, so no screen is held during the blocking fetch.
        Context context = LotteryApplication.getAppContext();
        try {
            UpdateInfo info = new LatestUpdateFetcher().fetchLatestUpdate(context);
            // Every manifest names the Saturday Lotto draw; without it nothing was read.
            return info != null && info.getObvaTecNumbersUpdated() > 0;
        } catch (RuntimeException e) {
            // A runtime failure is logged and reported as false, so start-up does not crash.
            Logger.error("Could not load the update manifest: " + e);
            return false;
        }
    }
}
