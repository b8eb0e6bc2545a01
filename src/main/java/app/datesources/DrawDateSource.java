package app.datesources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.drawhistory.DrawDateDialog;
import lottery2.LottoPrize;

/**
 * One game's stored draws and prize divisions from lotto_db, by draw date newest first, with a
 * position (index 0 = newest draw) that the results screen moves through.
 */
public abstract class DrawDateSource<T> {

    private final Map<Long, List<T>> draws;
    private final Map<Long, List<LottoPrize>> prizes;
    private final List<Long> drawDates;
    private int index;

    protected DrawDateSource(Map<Long, List<T>> draws, Map<Long, List<LottoPrize>> prizes) {
        this.draws = draws;
        this.prizes = prizes;
        // Position 0 is newest only if the map's keys iterate newest first. The list is a
        // snapshot, so keys added to the map later have no index.
        this.drawDates = new ArrayList<>(draws.keySet());
    }

    /** Draw dates (epoch ms), newest first. */
    public List<Long> getDrawDates() {
        // A copy, so callers cannot reorder the list that the index points into.
        return new ArrayList<>(drawDates);
    }

    /** Dates that have prize divisions, newest first. */
    public List<Long> getPrizeDates() {
        return new ArrayList<>(prizes.keySet());
    }

    /** The draws of the current date. */
    public List<T> getDraws() {
        if (drawDates.isEmpty()) {
            return Collections.emptyList();
        }
        return draws.get(drawDates.get(index));
    }

    /** The prize divisions of the current draw date, division 1 first; null while none are known. */
    public List<LottoPrize> getPrizes() {
        // Also null when the map has no entry for this date.
        return drawDates.isEmpty() ? null : prizes.get(drawDates.get(index));
    }

    public List<T> getAllDraws() {
        List<T> all = new ArrayList<>();
        for (List<T> list : draws.values()) {
            all.addAll(list);
        }
        return all;
    }

    public void reset() {
        index = 0;
    }

    public void moveOlder() {
        if (!isOldestReached()) {
            index++;
        }
    }

    public void moveNewer() {
        if (!isNewestReached()) {
            index--;
        }
    }

    public boolean isOldestReached() {
        // With no dates, size - 1 is -1, so this is true and moveOlder does nothing.
        return index >= drawDates.size() - 1;
    }

    public boolean isNewestReached() {
        return index == 0;
    }

    /** Whether the next older draw is one the dialog offers (the free cap on past draws). */
    public boolean canBrowseOlder(DrawDateDialog dialog) {
        // index + 1 stays in range only because the oldest check runs first.
        return !isOldestReached() && dialog.isSelected(drawDates.get(index + 1));
    }

    /** Whether the next newer draw is one the dialog offers. */
    public boolean canBrowseNewer(DrawDateDialog dialog) {
        return !isNewestReached() && dialog.isSelected(drawDates.get(index - 1));
    }

    public void selectDate(long drawDate) {
        // An unknown date leaves the position unchanged.
        int i = drawDates.indexOf(drawDate);
        if (i >= 0) {
            index = i;
        }
    }
}
