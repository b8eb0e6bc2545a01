package app.lotto;

import android.content.ContentValues;

import schema.ColumnType;
import schema.TableBuilder;

public class DrawFrequency implements Comparable<DrawFrequency> {
    private int number;
    private String ballset;
    private int frequency;
    private long lastSeen;
    private int lastDrawId;

    /**
     * Build the table for storing frequencies and last seen
     *
     * @return TableBuilder
     */
    public static TableBuilder buildSchema() {
        // One row per number and ballset; the same number appears in several ballsets.
        final TableBuilder table = new TableBuilder("table_frequency");
        final ColumnType integer = ColumnType.INTEGER;
        table.addColumn("number", integer);
        table.addColumn("ballset", ColumnType.TEXT);
        table.addColumn("frequency", integer);
        table.addColumn("last_seen", integer);
        table.addColumn("last_drawID", integer);
        table.build();
        return table;
    }

    /**
     * Gets content values ready for insert as frequency and last seen for
     * each number in the draw
     *
     * @return Values for insertion into table_frequency
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("ballset", ballset);
        values.put("frequency", frequency);
        values.put("last_seen", lastSeen);
        values.put("last_drawID", lastDrawId);
        return values;
    }

    /**
     * Gets the ball number
     *
     * @return A ball number
     */
    public int getNumber() {
        return this.number;
    }

    /**
     * Compares a given last seen of a number to the last seen of this
     * number, so that more recently seen numbers sort first
     *
     * @param anotherNumber the number to compare with
     * @return -1 if this number is more recent that anotherNumber, 1 if
     * anotherNumber is more recent, and 0 if they are equal
     */
    @Override
    public int compareTo(DrawFrequency anotherNumber) {
        // Reversed order: a larger lastSeen sorts first, so a sort gives the newest numbers at the
        // front.
        if (this.lastSeen < anotherNumber.lastSeen) {
            return 1;
        }
        if (this.lastSeen > anotherNumber.lastSeen) {
            return -1;
        }
        return 0;
    }

    public String getBallset() {
        return ballset;
    }

    public void setBallset(String ballset) {
        this.ballset = ballset;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setLastDrawId(int lastDrawId) {
        this.lastDrawId = lastDrawId;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
