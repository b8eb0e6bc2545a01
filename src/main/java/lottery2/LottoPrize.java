/*
 * Holds one prize record and maps it to and from an Android database row. createTable,
 * toContentValues and readFromCursor must use the same column names, with the date kept under "d";
 * compareTo puts later dates first.
 */
package lottery2;

import android.content.ContentValues;
import android.database.Cursor;

import schema.TableBuilder;
import schema.ColumnType;
import schema.ColumnConstraint;

public class LottoPrize implements Comparable<LottoPrize> {

    private int numWinners;
    private double prizeAmount;
    private long date;
    private String matches;

    public static TableBuilder createTable(String table) {

        TableBuilder tb = new TableBuilder(table);
        // toContentValues leaves this column out and readFromCursor does not read it, so a record
        // never carries its row id.
        tb.addConstrainedColumn("_id", ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);

        tb.addColumn("numWinners", ColumnType.INTEGER);
        tb.addColumn("prizeAmount", ColumnType.REAL);
        tb.addColumn("d", ColumnType.INTEGER);
        tb.addColumn("matches", ColumnType.TEXT);
        tb.build();
        return tb;
    }

    public ContentValues toContentValues() {

        ContentValues cv = new ContentValues();

        // All four fields are written each time, so a null matches value is stored as null.
        cv.put("numWinners", this.numWinners);
        cv.put("prizeAmount", this.prizeAmount);
        cv.put("d", this.date);
        cv.put("matches", this.matches);

        return cv;
    }

    /**
     * Fills the fields from the cursor's current row, so the cursor must already be positioned on
     * a row that holds all four columns.
     */
    public void readFromCursor(Cursor c) {

        int colIndexNumWinners = c.getColumnIndex("numWinners");
        int colIndexPrizeAmount = c.getColumnIndex("prizeAmount");
        int colIndexDate = c.getColumnIndex("d");
        int colIndexMatches = c.getColumnIndex("matches");

        this.numWinners = c.getInt(colIndexNumWinners);
        this.prizeAmount = c.getDouble(colIndexPrizeAmount);
        this.date = c.getLong(colIndexDate);
        this.matches = c.getString(colIndexMatches);

    }

    /**
     * Compares with explicit tests rather than subtraction, so a large long difference cannot
     * overflow into the int result. Example: dates 200 and 100 give -1, so 200 sorts first.
     */
    @Override
    public int compareTo(LottoPrize another) {
        if (date < another.date) {
            return 1;
        }

        if (date > another.date) {
            return -1;
        }

        return 0;
    }

    /**
     * PrizeParser sets this to epoch milliseconds, or to 0 when no date could be parsed.
     */
    public long getDate() {
        return date;
    }

    public String getMatches() {
        return matches;
    }

    public int getNumWinners() {
        return numWinners;
    }

    public double getPrizeAmount() {
        return prizeAmount;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public void setNumWinners(int numWinners) {
        this.numWinners = numWinners;
    }

    public void setPrizeAmount(double prizeAmount) {
        this.prizeAmount = prizeAmount;
    }
}
