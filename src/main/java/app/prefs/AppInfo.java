package app.prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Facts about the app and its games that do not change with the person's settings.
 */
public final class AppInfo {

    /** 2 January 2023, midnight in Sydney: the first Weekday Windfall draw. */
    public static long defaultDate = 1672578000000L;

    /** The oldest Weekday Windfall draw the app reads back. */
    public static long startDate = defaultDate;

    /** Saturday Lotto draws from this date (midnight in Sydney) on use the current prize table. */
    static final long CUTOVER_DATE = defaultDate;

    /** 19 April 2018, midnight in Sydney: the first Powerball draw with seven main numbers. */
    static final long POWERBALL_V2_DATE = 1524060000000L;

    /** Home screen backgrounds, filled and shuffled by the home screen. */
    public static List<Integer> backgroundImageIds = new ArrayList<>();

    private static boolean pro;

    /** Game names by game number: 1 Saturday Lotto ... 7 Wednesday Lotto. */
    private static final String[] GAME_NAMES = {"Saturday Lotto", "Weekday Windfall", "Oz Lotto", "Powerball",
            "Set for Life", "Monday Lotto", "Wednesday Lotto"};

    private AppInfo() {
    }

    /** The versionName of the manifest, sent with every request. */
    public static String getVersion() {
        return "1.8.8";
    }

    public static String getGameName(int gameNumber) {
        // Numbers start at 1: 3 gives "Oz Lotto". 0 or anything above 7 throws
        // ArrayIndexOutOfBoundsException.
        return GAME_NAMES[gameNumber - 1];
    }

    public static boolean isCutoverDraw(Long drawDate) {
        // drawDate must not be null, since unboxing null throws. A draw exactly at the cutover
        // counts as cutover.
        return drawDate >= CUTOVER_DATE;
    }

    public static boolean isNewPowerballDraw(long drawDate) {
        // Inclusive: a draw exactly at the date counts as new.
        return drawDate >= POWERBALL_V2_DATE;
    }

    public static void markPro() {
        pro = true;
    }

    public static void markFree() {
        pro = false;
    }
}
