/*
 * Wraps one private SharedPreferences file with typed getters and setters, one key or key family
 * per setting. Each single-value setter opens its own editor and calls apply(), so every call is a
 * separate commit; saveLotterySetting and saveWidgetState batch several keys into one edit. Reads
 * fall back to a default when a key was never written: true for first launch and per-game result
 * switches, 0 for stored draw dates, DEFAULT_JACKPOT_ALERT for alert amounts. Widget and
 * update-state keys are built from the LottoGame constant, so the saver and loader for a game must
 * use the same constant.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import app.lotto.update.DrawInfo;
import app.lotto.update.LottoGame;
import app.lotto.update.UpdateInfo;
import model.LotterySetting;
import model.Weekday;

/**
 * The app's settings and saved state, kept in the SharedPreferences file "pref".
 */
public final class AppPrefs {

    /**
     * The name passed to getSharedPreferences; every key in this class lives in this one file,
     * opened with MODE_PRIVATE.
     */
    public static final String PREFS_NAME = "pref";

    /** Saved lines per game and draws that can be picked, for free and pro users. */
    static final int FREE_SAVED_LINES = 3;
    static final int PRO_SAVED_LINES = 100;
    static final int FREE_DRAWS_AVAILABLE = 10;
    static final int PRO_DRAWS_AVAILABLE = 1000;
    /**
     * Alert threshold returned for each game until the person stores their own amount; 20,000,000
     * fits in an int, whose maximum is 2,147,483,647.
     */
    static final int DEFAULT_JACKPOT_ALERT = 20000000;
    /**
     * assignRandomTopicGroup draws from 1 to TOPIC_GROUPS inclusive, so a stored group is never
     * "0" and the "0" default of getTopicGroup only appears before a group is assigned.
     */
    static final int TOPIC_GROUPS = 10;

    private AppPrefs() {
    }

    /**
     * Re-fetches the file through the given Context on each call; no SharedPreferences reference
     * is held in a static field.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value even before it reaches storage.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // Pro version and its limits

    public static boolean isProVersion(Context context) {
        // False, the free limits, until setProVersion(true) has been stored.
        return prefs(context).getBoolean("pro_version", false);
    }

    public static void setProVersion(Context context, boolean pro) {
        putBoolean(context, "pro_version", pro);
    }

    /**
     * Example: a stored pro flag gives 100 saved lines per game, otherwise 3; only the stored flag
     * counts here, not AppInfo's in-memory pro field.
     */
    public static int getSavedLines(Context context) {
        return isProVersion(context) ? PRO_SAVED_LINES : FREE_SAVED_LINES;
    }

    /**
     * Same rule as getSavedLines: 1000 draws to pick from for pro, 10 for free.
     */
    public static int getDrawsAvailable(Context context) {
        return isProVersion(context) ? PRO_DRAWS_AVAILABLE : FREE_DRAWS_AVAILABLE;
    }

    // Start-up and versions

    public static int getTimesUsed(Context context) {
        return prefs(context).getInt("times_used", 0);
    }

    public static void setTimesUsed(Context context, int timesUsed) {
        putInt(context, "times_used", timesUsed);
    }

    public static boolean isFirstLaunch(Context context) {
        // True until setFirstLaunch(false) is stored, so a new install or cleared app data counts
        // as a first launch.
        return prefs(context).getBoolean("first_launch", true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        putBoolean(context, "first_launch", firstLaunch);
    }

    public static int getWhatsNewVersion(Context context) {
        return prefs(context).getInt("whats_new_version", 0);
    }

    public static int getSavedVersionCode(Context context) {
        // 0 when nothing was saved, which is lower than any positive versionCode.
        return prefs(context).getInt("saved_version_code", 0);
    }

    public static void setSavedVersionCode(Context context, int versionCode) {
        putInt(context, "saved_version_code", versionCode);
    }

    public static void setFirstDraw(Context context, int drawId) {
        putInt(context, "first_draw", drawId);
    }

    public static String getPreferenceString(Context context) {
        // Ignores the context and returns the file name constant.
        return PREFS_NAME;
    }

    // State

    public static String getStateName(Context context) {
        // Empty string, not null, when no state was saved.
        return prefs(context).getString("state_name", "");
    }

    public static void setStateName(Context context, String stateName) {
        putString(context, "state_name", stateName);
    }

    // Number generator

    public static int getGeneratorLines(Context context) {
        // 1 when nothing was saved; a stored value is returned as is, without a range check.
        return prefs(context).getInt("generator_lines", 1);
    }

    public static void saveGeneratorLines(Context context, int lines) {
        putInt(context, "generator_lines", lines);
    }

    public static boolean isFirstLine(Context context) {
        // True by default, like sound_on below.
        return prefs(context).getBoolean("first_line", true);
    }

    public static void setFirstLine(Context context, boolean firstLine) {
        putBoolean(context, "first_line", firstLine);
    }

    public static boolean isSoundOn(Context context) {
        return prefs(context).getBoolean("sound_on", true);
    }

    // Notifications: per-game results settings, jackpot alerts, topic group, messages

    public static LotterySetting getLotterySetting(Context context, LottoGame type) {
        SharedPreferences p = prefs(context);
        // The game switch lives under setting_<NAME> and each day under setting_<NAME>_<DAY>, both
        // using name(); every missing key reads as true, so a game counts as on for all days until
        // the person changes it.
        LotterySetting setting = new LotterySetting(type, p.getBoolean("setting_" + type.name(), true));
        for (Weekday day : Weekday.values()) {
            setting.getDays().put(day, p.getBoolean("setting_" + type.name() + "_" + day.name(), true));
        }
        return setting;
    }

    public static void saveLotterySetting(Context context, LotterySetting setting) {
        String key = "setting_" + setting.getType().name();
        // The switch and all day flags go into one editor, so they are applied together in a
        // single commit.
        SharedPreferences.Editor editor = prefs(context).edit().putBoolean(key, setting.isEnabled());
        for (Weekday day : Weekday.values()) {
            // The stored value is a primitive boolean, so the days map must hold an entry for
            // every Weekday value; a missing entry unboxes null and throws NullPointerException.
            editor.putBoolean(key + "_" + day.name(), setting.getDays().get(day));
        }
        editor.apply();
    }

    public static boolean isObvaTecOn(Context context) {
        // Jackpot alerts default to off; the key names are what saved settings are stored under,
        // so renaming them drops existing values.
        return prefs(context).getBoolean("jackpot_on_lotto_sat", false);
    }

    public static void setObvaTecOn(Context context, boolean on) {
        putBoolean(context, "jackpot_on_lotto_sat", on);
    }

    public static int getObvaTecAmount(Context context) {
        // DEFAULT_JACKPOT_ALERT until the person stores an amount, the same default used for each
        // game's alert.
        return prefs(context).getInt("jackpot_amount_lotto_sat", DEFAULT_JACKPOT_ALERT);
    }

    public static void setObvaTecAmount(Context context, int amount) {
        putInt(context, "jackpot_amount_lotto_sat", amount);
    }

    public static boolean isOzLottoOn(Context context) {
        return prefs(context).getBoolean("jackpot_on_oz_lotto", false);
    }

    public static void setOzLottoOn(Context context, boolean on) {
        putBoolean(context, "jackpot_on_oz_lotto", on);
    }

    public static int getOzLottoAmount(Context context) {
        return prefs(context).getInt("jackpot_amount_oz_lotto", DEFAULT_JACKPOT_ALERT);
    }

    public static void setOzLottoAmount(Context context, int amount) {
        putInt(context, "jackpot_amount_oz_lotto", amount);
    }

    public static boolean isPowerballOn(Context context) {
        return prefs(context).getBoolean("jackpot_on_powerball", false);
    }

    public static void setPowerballOn(Context context, boolean on) {
        putBoolean(context, "jackpot_on_powerball", on);
    }

    public static int getPowerballAmount(Context context) {
        return prefs(context).getInt("jackpot_amount_powerball", DEFAULT_JACKPOT_ALERT);
    }

    public static void setPowerballAmount(Context context, int amount) {
        putInt(context, "jackpot_amount_powerball", amount);
    }

    public static String getTopicGroup(Context context) {
        // Kept as a string; "0" until assignRandomTopicGroup has run.
        return prefs(context).getString("topic_group", "0");
    }

    public static void assignRandomTopicGroup(Context context) {
        // nextInt(TOPIC_GROUPS) gives 0 to 9, plus 1 gives "1" to "10"; each call draws again, so
        // calling it twice can change the stored group.
        putString(context, "topic_group", String.valueOf(1 + new Random().nextInt(TOPIC_GROUPS)));
    }

    public static void setUpdateNotification(Context context, boolean pending) {
        putBoolean(context, "update_notification", pending);
    }

    public static String getLastMessageId(Context context) {
        // null, not an empty string, when no message id was saved, so callers need a null check.
        return prefs(context).getString("last_message_id", null);
    }

    public static void setLastMessageId(Context context, String messageId) {
        putString(context, "last_message_id", messageId);
    }

    // Next draws shown on the home screen, as read from the update manifest

    public static void saveWidgetState(Context context, DrawInfo info) {
        // All four values share the prefix widget_<NAME>, for example widget_POWERBALL_date and
        // widget_POWERBALL_amount, and are applied in one edit; loadWidget reads the same keys
        // back.
        String key = "widget_" + info.getGame().name();
        prefs(context).edit()
                .putLong(key + "_date", info.getDrawDate())
                .putString(key + "_amount", info.getNextAmount())
                .putString(key + "_sales", info.getSales())
                .putBoolean(key + "_guaranteed", info.isGuaranteed())
                .apply();
    }

    private static DrawInfo loadWidget(Context context, LottoGame game) {
        SharedPreferences p = prefs(context);
        String key = "widget_" + game.name();
        DrawInfo info = new DrawInfo();
        info.setGame(game);
        // Unsaved values give date 0, empty amount and sales and not guaranteed, so a game never
        // saved still yields a filled DrawInfo, never null.
        info.setDrawDate(p.getLong(key + "_date", 0));
        info.setNextAmount(p.getString(key + "_amount", ""));
        info.setSales(p.getString(key + "_sales", ""));
        info.setGuaranteed(p.getBoolean(key + "_guaranteed", false));
        return info;
    }

    public static DrawInfo loadObvaTecWidget(Context context) {
        // Each loader below only fixes which LottoGame loadWidget reads; its data exists only if
        // saveWidgetState was called with that same constant.
        return loadWidget(context, LottoGame.LOTTO_SAT);
    }

    public static DrawInfo loadOzLottoWidget(Context context) {
        return loadWidget(context, LottoGame.OZ_LOTTO);
    }

    public static DrawInfo loadPowerballWidget(Context context) {
        return loadWidget(context, LottoGame.POWERBALL);
    }

    public static DrawInfo loadDorlaZoWidget(Context context) {
        return loadWidget(context, LottoGame.SET_FOR_LIFE);
    }

    public static DrawInfo loadWeekdayWindfallWidget(Context context) {
        return loadWidget(context, LottoGame.WEEKDAY_WINDFALL);
    }

    public static DrawInfo loadRenveRaWidget(Context context) {
        return loadWidget(context, LottoGame.LOTTO_STRIKE);
    }

    public static DrawInfo loadSuper66Widget(Context context) {
        return loadWidget(context, LottoGame.SUPER66);
    }

    // Update state: the newest local draw and prize date of each game, statistics date, database

    public static UpdateInfo loadUpdateState(Context context) {
        SharedPreferences p = prefs(context);
        UpdateInfo info = new UpdateInfo();
        // Keys are built by concatenating the LottoGame constant, which uses its toString(),
        // unlike the widget keys that use name(); each save method below builds its key the same
        // way, so reads match writes. Every missing date reads as 0.
        info.setObvaTecNumbersUpdated(p.getLong("numbers_" + LottoGame.LOTTO_SAT, 0));
        info.setObvaTecPrizesUpdated(p.getLong("prizes_" + LottoGame.LOTTO_SAT, 0));
        info.setLottoMonNumbersUpdated(p.getLong("numbers_" + LottoGame.LOTTO_MON, 0));
        info.setLottoMonPrizesUpdated(p.getLong("prizes_" + LottoGame.LOTTO_MON, 0));
        info.setLottoWedNumbersUpdated(p.getLong("numbers_" + LottoGame.LOTTO_WED, 0));
        info.setLottoWedPrizesUpdated(p.getLong("prizes_" + LottoGame.LOTTO_WED, 0));
        info.setOzLottoNumbersUpdated(p.getLong("numbers_" + LottoGame.OZ_LOTTO, 0));
        info.setOzLottoPrizesUpdated(p.getLong("prizes_" + LottoGame.OZ_LOTTO, 0));
        info.setPowerballNumbersUpdated(p.getLong("numbers_" + LottoGame.POWERBALL, 0));
        info.setPowerballPrizesUpdated(p.getLong("prizes_" + LottoGame.POWERBALL, 0));
        info.setDorlaZoNumbersUpdated(p.getLong("numbers_" + LottoGame.SET_FOR_LIFE, 0));
        info.setDorlaZoPrizesUpdated(p.getLong("prizes_" + LottoGame.SET_FOR_LIFE, 0));
        info.setRenveRaNumbersUpdated(p.getLong("numbers_" + LottoGame.LOTTO_STRIKE, 0));
        info.setRenveRaPrizesUpdated(p.getLong("prizes_" + LottoGame.LOTTO_STRIKE, 0));
        info.setSuper66NumbersUpdated(p.getLong("numbers_" + LottoGame.SUPER66, 0));
        info.setSuper66PrizesUpdated(p.getLong("prizes_" + LottoGame.SUPER66, 0));
        info.setWeekdayWindfallNumbersUpdated(p.getLong("numbers_" + LottoGame.WEEKDAY_WINDFALL, 0));
        info.setWeekdayWindfallPrizesUpdated(p.getLong("prizes_" + LottoGame.WEEKDAY_WINDFALL, 0));
        // setLastUpdated receives the frequency_updated string, not a date; it is empty when never
        // saved.
        info.setLastUpdated(getUpdateFrequency(context));
        // 0 when no database version was saved.
        info.setDbVersion(p.getInt("database_version", 0));
        return info;
    }

    public static void saveObvaTecUpdate(Context context, long date) {
        // Writes the same numbers_ key that loadUpdateState reads back for this game; each save
        // overwrites the previous date.
        putLong(context, "numbers_" + LottoGame.LOTTO_SAT, date);
    }

    public static void saveObvaTecPrize(Context context, long date) {
        putLong(context, "prizes_" + LottoGame.LOTTO_SAT, date);
    }

    public static void saveLottoMonUpdate(Context context, long date) {
        putLong(context, "numbers_" + LottoGame.LOTTO_MON, date);
    }

    public static void saveLottoMonPrize(Context context, long date) {
        putLong(context, "prizes_" + LottoGame.LOTTO_MON, date);
    }

    public static void saveLottoWedUpdate(Context context, long date) {
        putLong(context, "numbers_" + LottoGame.LOTTO_WED, date);
    }

    public static void saveLottoWedPrize(Context context, long date) {
        putLong(context, "prizes_" + LottoGame.LOTTO_WED, date);
    }

    public static void saveOzLottoUpdate(Context context, long date) {
        putLong(context, "numbers_" + LottoGame.OZ_LOTTO, date);
    }

    public static void saveOzLottoPrize(Context context, long date) {
        putLong(context, "prizes_" + LottoGame.OZ_LOTTO, date);
    }

    public static void savePowerballUpdate(Context context, long date) {
        putLong(context, "numbers_" + LottoGame.POWERBALL, date);
    }

    public static void savePowerballPrize(Context context, long date) {
        putLong(context, "prizes_" + LottoGame.POWERBALL, date);
    }

    public static void saveDorlaZoUpdate(Context context, long date) {
        putLong(context, "numbers_" + LottoGame.SET_FOR_LIFE, date);
    }

    public static void saveDorlaZoPrize(Context context, long date) {
        putLong(context, "prizes_" + LottoGame.SET_FOR_LIFE, date);
    }

    public static void saveRenveRaUpdate(Context context, long date) {
        putLong(context, "numbers_" + LottoGame.LOTTO_STRIKE, date);
    }

    public static void saveRenveRaPrize(Context context, long date) {
        putLong(context, "prizes_" + LottoGame.LOTTO_STRIKE, date);
    }

    public static void saveSuper66Update(Context context, long date) {
        putLong(context, "numbers_" + LottoGame.SUPER66, date);
    }

    public static void saveSuper66Prize(Context context, long date) {
        putLong(context, "prizes_" + LottoGame.SUPER66, date);
    }

    public static void saveWeekdayWindfallUpdate(Context context, long date) {
        putLong(context, "numbers_" + LottoGame.WEEKDAY_WINDFALL, date);
    }

    public static void saveWeekdayWindfallPrize(Context context, long date) {
        putLong(context, "prizes_" + LottoGame.WEEKDAY_WINDFALL, date);
    }

    public static String getUpdateFrequency(Context context) {
        return prefs(context).getString("frequency_updated", "");
    }

    public static void saveUpdateFrequency(Context context, String lastUpdated) {
        putString(context, "frequency_updated", lastUpdated);
    }

    public static void saveDatabaseVersion(Context context, int version) {
        putInt(context, "database_version", version);
    }
}
