package model;

import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;
import java.util.TimeZone;

import app.lotto.update.LottoGame;

/**
 * One game's results-notification setting: on or off, and the days it applies to.
 */
public class LotterySetting {

    private final LottoGame type;
    private boolean enabled;
    private final Map<Weekday, Boolean> days = new EnumMap<>(Weekday.class);

    public LotterySetting(LottoGame type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
        // Every day starts on, so a new setting applies daily while enabled.
        for (Weekday day : Weekday.values()) {
            days.put(day, Boolean.TRUE);
        }
    }

    public LottoGame getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The live map: changing it changes this setting.
     */
    public Map<Weekday, Boolean> getDays() {
        return days;
    }

    /** On, and on for today's weekday in Sydney. */
    public boolean isOnToday() {
        // Calendar SUNDAY (1) gives (1 + 5) % 7 = 6, Weekday.SUNDAY; MONDAY (2) gives 0.
        int day = Calendar.getInstance(TimeZone.getTimeZone("Australia/Sydney")).get(Calendar.DAY_OF_WEEK);
        // Calendar counts from SUNDAY = 1; Weekday from MONDAY.
        return enabled && days.get(Weekday.values()[(day + 5) % 7]);
    }
}
