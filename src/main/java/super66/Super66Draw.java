/*
 * Holds one Super66 draw: six ball numbers, a draw date as a long, a prize, a draw id and a win
 * count. buildSchema, toContentValues and readFromCursor use the same column names, so a row
 * written from toContentValues reads back through readFromCursor into the same fields. compareTo
 * orders by draw date alone, and the repository relies on that when it sorts loaded draws.
 * toString prints the date with one shared formatter fixed to the Australia/Sydney time zone.
 */
package super66;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

public class Super66Draw implements Comparable<Super66Draw> {
    private int ball1;
    private int ball2;
    private int ball3;
    private int ball4;
    private int ball5;
    private int ball6;
    private long drawDate;
    private int prize;
    private int drawId;
    private int wins;

    /**
     * Shared by all instances; the static block below fixes its zone, so the printed day does not
     * follow the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    /**
     * Describes the table as an autoincrement integer primary key under BaseColumns._ID plus one
     * integer column per field. Renaming a column here needs the same change in toContentValues
     * and readFromCursor, or the values will no longer reach the right column. The repository
     * calls this only to get the table name, so each call builds a fresh builder.
     */
    public static TableBuilder buildSchema() {
        final TableBuilder builder = new TableBuilder("table_super66");
        builder.addConstrainedColumn(BaseColumns._ID, ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);
        builder.addColumn("ball1", ColumnType.INTEGER);
        builder.addColumn("ball2", ColumnType.INTEGER);
        builder.addColumn("ball3", ColumnType.INTEGER);
        builder.addColumn("ball4", ColumnType.INTEGER);
        builder.addColumn("ball5", ColumnType.INTEGER);
        builder.addColumn("ball6", ColumnType.INTEGER);
        builder.addColumn("d", ColumnType.INTEGER);
        builder.addColumn("prize", ColumnType.INTEGER);
        builder.addColumn("drawID", ColumnType.INTEGER);
        builder.addColumn("wins", ColumnType.INTEGER);
        builder.build();
        return builder;
    }

    /**
     * Leaves out _ID, so the key comes from the AUTOINCREMENT column declared in buildSchema;
     * drawDate goes in as a long and every other field as an int.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("ball1", ball1);
        values.put("ball2", ball2);
        values.put("ball3", ball3);
        values.put("ball4", ball4);
        values.put("ball5", ball5);
        values.put("ball6", ball6);
        values.put("d", drawDate);
        values.put("prize", prize);
        values.put("drawID", drawId);
        values.put("wins", wins);
        return values;
    }

    @Override
    public String toString() {
        // Example: balls 1 to 6 print as "1 2 3 4 5 6  Date: " followed by the day in dd MM yyyy
        // form and then prize, draw id and wins. Note the two spaces before Date.
        return ball1 + " " + ball2 + " " + ball3 + " " + ball4 + " " + ball5 + " " + ball6 + "  Date: " + dateFormat.format(new Date(drawDate)) + " " + prize + " " + drawId + " " + wins;
    }

    /**
     * Reads only the row the cursor currently points at, so the caller must position it first.
     * Column indices are looked up by name, so the column order of the query does not matter.
     */
    public void readFromCursor(Cursor cursor) {
        final int ball1Idx = cursor.getColumnIndex("ball1");
        final int ball2Idx = cursor.getColumnIndex("ball2");
        final int ball3Idx = cursor.getColumnIndex("ball3");
        final int ball4Idx = cursor.getColumnIndex("ball4");
        final int ball5Idx = cursor.getColumnIndex("ball5");
        final int ball6Idx = cursor.getColumnIndex("ball6");
        final int drawDateIdx = cursor.getColumnIndex("d");
        final int prizeIdx = cursor.getColumnIndex("prize");
        final int drawIdIdx = cursor.getColumnIndex("drawID");
        final int winsIdx = cursor.getColumnIndex("wins");
        ball1 = cursor.getInt(ball1Idx);
        ball2 = cursor.getInt(ball2Idx);
        ball3 = cursor.getInt(ball3Idx);
        ball4 = cursor.getInt(ball4Idx);
        ball5 = cursor.getInt(ball5Idx);
        ball6 = cursor.getInt(ball6Idx);
        drawDate = cursor.getLong(drawDateIdx);
        prize = cursor.getInt(prizeIdx);
        drawId = cursor.getInt(drawIdIdx);
        wins = cursor.getInt(winsIdx);
    }

    public void setBall1(int ball1) {
        this.ball1 = ball1;
    }

    public void setBall2(int ball2) {
        this.ball2 = ball2;
    }

    public void setBall3(int ball3) {
        this.ball3 = ball3;
    }

    public void setBall4(int ball4) {
        this.ball4 = ball4;
    }

    public void setBall5(int ball5) {
        this.ball5 = ball5;
    }

    public void setBall6(int ball6) {
        this.ball6 = ball6;
    }

    public void setDrawDate(long drawDate) {
        this.drawDate = drawDate;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    // newest draws first
    @Override
    public int compareTo(Super66Draw draw) {
        // Example: if this date is 200 and the other is 100, the result is -1, so the later draw
        // sorts first. Equal dates give 0.
        if (drawDate < draw.drawDate)
            return 1;
        if (drawDate > draw.drawDate)
            return -1;
        return 0;
    }

    public int getBall1() {
        return ball1;
    }

    public int getBall2() {
        return ball2;
    }

    public int getBall3() {
        return ball3;
    }

    public int getBall4() {
        return ball4;
    }

    public int getBall5() {
        return ball5;
    }

    public int getBall6() {
        return ball6;
    }

    public long getDrawDate() {
        return drawDate;
    }

    public int getPrize() {
        return prize;
    }

    public int getWins() {
        return wins;
    }
}
