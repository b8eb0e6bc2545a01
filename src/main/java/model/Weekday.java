package model;

/**
 * Days of the week on which a game's notifications may be shown.
 */
public enum Weekday {
    /**
     * Order matters: LotterySetting.isOnToday indexes values() from MONDAY = 0.
     */
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
