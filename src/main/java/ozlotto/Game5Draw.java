/*
 * Maps one Oz Lotto draw between three forms: the SQLite table layout from buildSchema, the
 * ContentValues written on insert, and a cursor row read back. The column names in buildSchema,
 * toContentValues and readFromCursor must stay identical, since each method looks columns up by
 * string. compareTo orders draws by draw date, latest first, and OzLottoFetcher relies on that
 * when it sorts and groups rows.
 */
package ozlotto;

import android.content.ContentValues;
import android.database.Cursor;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

/**
 * One stored Oz Lotto draw: seven main balls (ball1 to ball7) and the supplementaries (ball8, bonus1,
 * bonus2), the draw date in epoch milliseconds, the jackpot, the draw id and the division 1 winners.
 */
public class Game5Draw implements Comparable<Game5Draw> {
    /**
     * OzLottoParser fills ball1 to ball7 in ascending order, so ball1 holds the smallest main ball
     * of a parsed draw.
     */
    private int ball1;
    private int ball2;
    private int ball3;
    private int ball4;
    private int ball5;
    private int ball6;
    private int ball7;
    private int ball8;
    private int bonus1;
    private int bonus2;
    /**
     * Epoch milliseconds, stored in column "d". OzLottoFetcher groups draws by this value.
     */
    private long drawDate;
    private int prize;
    private int drawId;
    private int wins;

    /**
     * Builds a fresh TableBuilder on each call. OzLottoFetcher calls it only to get the table
     * name.
     */
    public static TableBuilder buildSchema() {
        TableBuilder builder = new TableBuilder("table_oz_lotto");
        // SQLite assigns _id. No field holds it, so this class neither writes nor reads it.
        builder.addConstrainedColumn("_id", ColumnType.INTEGER,
                ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);
        builder.addColumn("ball1", ColumnType.INTEGER);
        builder.addColumn("ball2", ColumnType.INTEGER);
        builder.addColumn("ball3", ColumnType.INTEGER);
        builder.addColumn("ball4", ColumnType.INTEGER);
        builder.addColumn("ball5", ColumnType.INTEGER);
        builder.addColumn("ball6", ColumnType.INTEGER);
        builder.addColumn("ball7", ColumnType.INTEGER);
        builder.addColumn("ball8", ColumnType.INTEGER);
        builder.addColumn("bonus1", ColumnType.INTEGER);
        builder.addColumn("bonus2", ColumnType.INTEGER);
        builder.addColumn("d", ColumnType.INTEGER);
        builder.addColumn("prize", ColumnType.INTEGER);
        builder.addColumn("drawID", ColumnType.INTEGER);
        builder.addColumn("wins", ColumnType.INTEGER);
        return builder;
    }

    /**
     * Leaves out _id, so an insert with these values gets a new row id from SQLite.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ball1", ball1);
        values.put("ball2", ball2);
        values.put("ball3", ball3);
        values.put("ball4", ball4);
        values.put("ball5", ball5);
        values.put("ball6", ball6);
        values.put("ball7", ball7);
        values.put("ball8", ball8);
        values.put("bonus1", bonus1);
        values.put("bonus2", bonus2);
        values.put("d", drawDate);
        values.put("prize", prize);
        values.put("drawID", drawId);
        values.put("wins", wins);
        return values;
    }

    /**
     * The cursor must sit on a row that contains every column named here. The fields are
     * overwritten from that row, not merged.
     */
    public void readFromCursor(Cursor cursor) {
        ball1 = cursor.getInt(cursor.getColumnIndex("ball1"));
        ball2 = cursor.getInt(cursor.getColumnIndex("ball2"));
        ball3 = cursor.getInt(cursor.getColumnIndex("ball3"));
        ball4 = cursor.getInt(cursor.getColumnIndex("ball4"));
        ball5 = cursor.getInt(cursor.getColumnIndex("ball5"));
        ball6 = cursor.getInt(cursor.getColumnIndex("ball6"));
        ball7 = cursor.getInt(cursor.getColumnIndex("ball7"));
        ball8 = cursor.getInt(cursor.getColumnIndex("ball8"));
        bonus1 = cursor.getInt(cursor.getColumnIndex("bonus1"));
        bonus2 = cursor.getInt(cursor.getColumnIndex("bonus2"));
        // Read with getLong because epoch milliseconds exceed the int range.
        drawDate = cursor.getLong(cursor.getColumnIndex("d"));
        prize = cursor.getInt(cursor.getColumnIndex("prize"));
        drawId = cursor.getInt(cursor.getColumnIndex("drawID"));
        wins = cursor.getInt(cursor.getColumnIndex("wins"));
    }

    // Orders the newest draws first.
    @Override
    public int compareTo(Game5Draw another) {
        // The arguments are swapped to sort in descending order. With this date 2000 and another's
        // 1000, Long.compare(1000, 2000) is negative, so this draw comes first. Long.compare also
        // avoids the overflow that subtracting two longs and casting to int could cause.
        return Long.compare(another.drawDate, drawDate);
    }

    public int getBall1() {
        return ball1;
    }

    public void setBall1(int ball1) {
        this.ball1 = ball1;
    }

    public int getBall2() {
        return ball2;
    }

    public void setBall2(int ball2) {
        this.ball2 = ball2;
    }

    public int getBall3() {
        return ball3;
    }

    public void setBall3(int ball3) {
        this.ball3 = ball3;
    }

    public int getBall4() {
        return ball4;
    }

    public void setBall4(int ball4) {
        this.ball4 = ball4;
    }

    public int getBall5() {
        return ball5;
    }

    public void setBall5(int ball5) {
        this.ball5 = ball5;
    }

    public int getBall6() {
        return ball6;
    }

    public void setBall6(int ball6) {
        this.ball6 = ball6;
    }

    public int getBall7() {
        return ball7;
    }

    public void setBall7(int ball7) {
        this.ball7 = ball7;
    }

    public int getBall8() {
        return ball8;
    }

    public void setBall8(int ball8) {
        this.ball8 = ball8;
    }

    public int getBonus1() {
        return bonus1;
    }

    public void setBonus1(int bonus1) {
        this.bonus1 = bonus1;
    }

    public int getBonus2() {
        return bonus2;
    }

    public void setBonus2(int bonus2) {
        this.bonus2 = bonus2;
    }

    public long getDrawDate() {
        return drawDate;
    }

    public void setDrawDate(long drawDate) {
        this.drawDate = drawDate;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    /**
     * drawId and wins have setters but no getters here. Their values leave the object only through
     * toContentValues.
     */
    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }
}
