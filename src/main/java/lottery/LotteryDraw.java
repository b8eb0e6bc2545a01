/*
 * Represents one saved line of lottery numbers and moves it between a database row and a Java
 * object. tableDefinition describes the table_mynumbers columns, populateFromCursor reads one row,
 * and toContentValues produces the values used to write one. All three use the same column names,
 * so a column renamed in one place must be renamed in all three. Draws sort by their date value.
 */
package lottery;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import schema.ColumnType;
import schema.TableBuilder;

public class LotteryDraw implements Comparable<LotteryDraw> {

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
    private long date;
    private int game;
    private String gameStr;
    private String title;

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE dd MMM yyyy - HH:mm");

    static {
        // Without this the formatter would use the device's default time zone, so the same stored
        // date could print differently on different devices.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    };

    /**
     * Builds a fresh definition on each call, and the repository calls it only to get the table
     * name. Column order here is not tied to the read order in populateFromCursor, which looks
     * columns up by name.
     */
    public static TableBuilder tableDefinition() {
        TableBuilder table = new TableBuilder("table_mynumbers");
        table.addColumn("date", ColumnType.INTEGER);
        table.addColumn("ball1", ColumnType.INTEGER);
        table.addColumn("ball2", ColumnType.INTEGER);
        table.addColumn("ball3", ColumnType.INTEGER);
        table.addColumn("ball4", ColumnType.INTEGER);
        table.addColumn("ball5", ColumnType.INTEGER);
        table.addColumn("ball6", ColumnType.INTEGER);
        table.addColumn("ball7", ColumnType.INTEGER);
        table.addColumn("ball8", ColumnType.INTEGER);
        table.addColumn("game", ColumnType.INTEGER);
        table.addColumn("gameStr", ColumnType.TEXT);
        table.addColumn("title", ColumnType.TEXT);
        table.addColumn("bonus1", ColumnType.INTEGER);
        table.addColumn("bonus2", ColumnType.INTEGER);
        table.build();
        return table;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must have moved the cursor
     * onto a row first. Indexes are found by name, so the query may return its columns in any
     * order.
     */
    public void populateFromCursor(Cursor cursor) {
        int ball1Idx = cursor.getColumnIndex("ball1");
        int ball2Idx = cursor.getColumnIndex("ball2");
        int ball3Idx = cursor.getColumnIndex("ball3");
        int ball4Idx = cursor.getColumnIndex("ball4");
        int ball5Idx = cursor.getColumnIndex("ball5");
        int ball6Idx = cursor.getColumnIndex("ball6");
        int ball7Idx = cursor.getColumnIndex("ball7");
        int ball8Idx = cursor.getColumnIndex("ball8");
        int dateIdx = cursor.getColumnIndex("date");
        int gameIdx = cursor.getColumnIndex("game");
        int bonus1Idx = cursor.getColumnIndex("bonus1");
        int bonus2Idx = cursor.getColumnIndex("bonus2");
        int gameStrIdx = cursor.getColumnIndex("gameStr");
        int titleIdx = cursor.getColumnIndex("title");
        // getLong keeps the full long value of the date column, which getInt would truncate.
        date = cursor.getLong(dateIdx);
        ball1 = cursor.getInt(ball1Idx);
        ball2 = cursor.getInt(ball2Idx);
        ball3 = cursor.getInt(ball3Idx);
        ball4 = cursor.getInt(ball4Idx);
        ball5 = cursor.getInt(ball5Idx);
        ball6 = cursor.getInt(ball6Idx);
        ball7 = cursor.getInt(ball7Idx);
        ball8 = cursor.getInt(ball8Idx);
        game = cursor.getInt(gameIdx);
        bonus1 = cursor.getInt(bonus1Idx);
        bonus2 = cursor.getInt(bonus2Idx);
        gameStr = cursor.getString(gameStrIdx);
        title = cursor.getString(titleIdx);
    }

    /**
     * Orders draws by date only, oldest first: a draw dated 100 compared with one dated 200
     * returns -1. Two draws with the same date compare as 0 even if their numbers differ. Explicit
     * comparisons are used instead of subtraction, since a long difference cast to int could
     * overflow and flip the sign.
     */
    @Override
    public int compareTo(LotteryDraw another) {
        if (this.date < another.getDate()) {
            return -1;
        } else if (this.date > another.getDate()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Keys match the column names in tableDefinition so the values can be inserted as they are;
     * fields never set go in as 0 for numbers and null for gameStr and title.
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
        values.put("date", date);
        values.put("game", game);
        values.put("bonus1", bonus1);
        values.put("bonus2", bonus2);
        values.put("gameStr", gameStr);
        values.put("title", title);
        return values;
    }

    public String getTitle() {
        return title;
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

    public void setBall7(int ball7) {
        this.ball7 = ball7;
    }

    public void setBall8(int ball8) {
        this.ball8 = ball8;
    }

    public void setBonus1(int bonus1) {
        this.bonus1 = bonus1;
    }

    public void setBonus2(int bonus2) {
        this.bonus2 = bonus2;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public void setGameStr(String gameStr) {
        this.gameStr = gameStr;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getBall7() {
        return ball7;
    }

    public int getBall8() {
        return ball8;
    }

    public int getBonus1() {
        return bonus1;
    }

    public long getDate() {
        return date;
    }

    public int getGame() {
        return game;
    }

    public String getGameStr() {
        return gameStr;
    }
}
