/*
 * Holds one stored draw: four ball numbers, the draw instant in epoch milliseconds, a prize, a
 * draw id and a win count, and maps it to and from rows of the local draw table. buildSchema
 * declares the columns, toContentValues writes them and readFromCursor reads them back, so a
 * column name changed in one of the three must be changed in all of them. compareTo orders draws
 * newest first, and the fetcher relies on that order when it sorts and groups stored rows by date.
 */
package app.renvera;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

public class RenveRaDraw implements Comparable<RenveRaDraw>
{
    /**
     * Shared by every instance and pinned to the Sydney zone, so toString shows the calendar day
     * there whatever the device's own zone is.
     */
    private final static
    SimpleDateFormat drawDateFormat;

    static
    {
        drawDateFormat = new SimpleDateFormat("dd MM yyyy");
        drawDateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    private int ball1;
    private int ball2;
    private int ball3;
    private int ball4;
    /**
     * Epoch milliseconds, stored as a long in column "d" and wrapped in a Date only for display.
     */
    private long drawDate;
    private int prize;
    private int drawId;
    private int wins;

    /**
     * The table name given here is what the fetcher reads back through getTableName. The "_id" key
     * is left to the database to assign, so this class never writes or reads it.
     */
    public static TableBuilder buildSchema()
    {
        TableBuilder builder = new TableBuilder("table_lotto_strike");
        builder.addConstrainedColumn("_id", ColumnType.INTEGER,
                ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);
        builder.addColumn("ball1", ColumnType.INTEGER);
        builder.addColumn("ball2", ColumnType.INTEGER);
        builder.addColumn("ball3", ColumnType.INTEGER);
        builder.addColumn("ball4", ColumnType.INTEGER);
        builder.addColumn("d", ColumnType.INTEGER);
        builder.addColumn("prize", ColumnType.INTEGER);
        builder.addColumn("drawID", ColumnType.INTEGER);
        builder.addColumn("wins", ColumnType.INTEGER);
        builder.build();
        return builder;
    }

    public ContentValues toContentValues()
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ball1", ball1);
        contentValues.put("ball2", ball2);
        contentValues.put("ball3", ball3);
        contentValues.put("ball4", ball4);
        contentValues.put("d", drawDate);
        contentValues.put("prize", prize);
        contentValues.put("drawID", drawId);
        contentValues.put("wins", wins);
        return contentValues;
    }

    @Override
    public String toString()
    {
        return ball1 + " " + ball2 + " "
                + ball3 + " " + ball4 + "  " + "Date: "
                + drawDateFormat.format(new Date(drawDate)) + " "
                + prize + " " + drawId + " " + wins;
    }

    /**
     * Expects the cursor to be positioned on a row that holds all eight data columns;
     * getColumnIndex returns -1 for a name the cursor lacks.
     */
    public void readFromCursor(Cursor cursor)
    {
        int ball1Col = cursor.getColumnIndex("ball1");
        int ball2Col = cursor.getColumnIndex("ball2");
        int ball3Col = cursor.getColumnIndex("ball3");
        int ball4Col = cursor.getColumnIndex("ball4");
        int drawDateCol = cursor.getColumnIndex("d");
        int prizeCol = cursor.getColumnIndex("prize");
        int drawIdCol = cursor.getColumnIndex("drawID");
        int winsCol = cursor.getColumnIndex("wins");

        this.ball1 = cursor.getInt(ball1Col);
        this.ball2 = cursor.getInt(ball2Col);
        this.ball3 = cursor.getInt(ball3Col);
        this.ball4 = cursor.getInt(ball4Col);
        this.drawDate = cursor.getLong(drawDateCol);
        this.prize = cursor.getInt(prizeCol);
        this.drawId = cursor.getInt(drawIdCol);
        this.wins = cursor.getInt(winsCol);
    }

    public void setDrawDate(long drawDate)
    {
        this.drawDate = drawDate;
    }

    public void setDrawId(int drawId)
    {
        this.drawId = drawId;
    }

    public void setPrize(int prize)
    {
        this.prize = prize;
    }

    public void setWins(int wins)
    {
        this.wins = wins;
    }

    // Newest draws first
    @Override
    public int compareTo(RenveRaDraw another)
    {
        // Larger dates sort earlier. With dates 100 and 200, comparing 100 to 200 returns 1, so
        // the 200 draw comes first. Draws with the same date compare equal whatever their balls.
        if(drawDate < another.drawDate)
            return 1;
        else if(drawDate > another.drawDate)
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

    public long getDrawDate() {
        return drawDate;
    }

    public int getPrize() {
        return prize;
    }

    public int getWins() {
        return wins;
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
}
