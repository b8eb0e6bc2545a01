/*
 * Holds one draw's six balls, two bonus balls, draw date, draw number, prize and win count, and
 * maps them to and from one row of an SQLite table. buildSchema declares the columns,
 * toContentValues writes a row for insertion and readFromCursor fills a fresh instance from the
 * cursor's current row, all three keyed by the same column names. The parser fills instances
 * through the setters, and the repository sorts them with compareTo so the newest draw date comes
 * first.
 */
package lotto.results;

import android.content.ContentValues;
import android.database.Cursor;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

/**
 * One Wednesday draw as stored in table_lotto_wed; the columns in buildSchema,
 * toContentValues and readFromCursor must keep the same names.
 */
public class LottoDraw implements Comparable<LottoDraw> {
	private int ball1;
	private int ball2;
	private int ball3;
	private int ball4;
	private int ball5;
	private int ball6;
	private int bonus1;
	private int bonus2;
	/**
	 * Stored in column "d"; it is the only value compareTo looks at, so it decides list order and
	 * is the grouping key in the repository.
	 */
	private long drawDate; /* the draw date */
	private int drawId; /* the draw number */
	private int prize;
	private int wins;

	public static TableBuilder buildSchema() {
		TableBuilder builder = new TableBuilder("table_lotto_wed");

		// The _id key has no field here, so toContentValues never sets it and SQLite assigns it on
		// insert; readFromCursor does not read it back.
		builder.addConstrainedColumn("_id", ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);

		builder.addColumn("ball1", ColumnType.INTEGER);
		builder.addColumn("ball2", ColumnType.INTEGER);
		builder.addColumn("ball3", ColumnType.INTEGER);
		builder.addColumn("ball4", ColumnType.INTEGER);
		builder.addColumn("ball5", ColumnType.INTEGER);
		builder.addColumn("ball6", ColumnType.INTEGER);
		builder.addColumn("bonus1", ColumnType.INTEGER);
		builder.addColumn("bonus2", ColumnType.INTEGER);
		builder.addColumn("d", ColumnType.INTEGER);
		builder.addColumn("drawID", ColumnType.INTEGER);
		builder.addColumn("prize", ColumnType.INTEGER);
		builder.addColumn("wins", ColumnType.INTEGER);

		// build is called before returning, and the repository's getData relies on getTableName of
		// the returned builder to name the table it queries.
		builder.build();
		return builder;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("ball1", ball1);
		values.put("ball2", ball2);
		values.put("ball3", ball3);
		values.put("ball4", ball4);
		values.put("ball5", ball5);
		values.put("ball6", ball6);
		values.put("bonus1", bonus1);
		values.put("bonus2", bonus2);
		values.put("d", drawDate);
		values.put("drawID", drawId);
		values.put("prize", prize);
		values.put("wins", wins);
		return values;
	}

	/**
	 * Reads only the cursor's current row, so the caller must have moved the cursor onto a row
	 * first. Columns are found by name, so their position in the query doesn't matter.
	 */
	public void readFromCursor(Cursor cursor) {
		int ball1Column = cursor.getColumnIndex("ball1");
		int ball2Column = cursor.getColumnIndex("ball2");
		int ball3Column = cursor.getColumnIndex("ball3");
		int ball4Column = cursor.getColumnIndex("ball4");
		int ball5Column = cursor.getColumnIndex("ball5");
		int ball6Column = cursor.getColumnIndex("ball6");
		int bonus1Column = cursor.getColumnIndex("bonus1");
		int bonus2Column = cursor.getColumnIndex("bonus2");
		int drawDateColumn = cursor.getColumnIndex("d");
		int drawIdColumn = cursor.getColumnIndex("drawID");
		int prizeColumn = cursor.getColumnIndex("prize");
		int winsColumn = cursor.getColumnIndex("wins");

		ball1 = cursor.getInt(ball1Column);
		ball2 = cursor.getInt(ball2Column);
		ball3 = cursor.getInt(ball3Column);
		ball4 = cursor.getInt(ball4Column);
		ball5 = cursor.getInt(ball5Column);
		ball6 = cursor.getInt(ball6Column);
		bonus1 = cursor.getInt(bonus1Column);
		bonus2 = cursor.getInt(bonus2Column);
		drawDate = cursor.getLong(drawDateColumn);
		drawId = cursor.getInt(drawIdColumn);
		prize = cursor.getInt(prizeColumn);
		wins = cursor.getInt(winsColumn);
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

	public void setBonus1(int bonus1) {
		this.bonus1 = bonus1;
	}

	public void setBonus2(int bonus2) {
		this.bonus2 = bonus2;
	}

	public void setDrawDate(long drawDate) {
		this.drawDate = drawDate;
	}

	public void setDrawId(int drawId) {
		this.drawId = drawId;
	}

	public void setPrize(int prize) {
		this.prize = prize;
	}

	public void setWins(int wins) {
		this.wins = wins;
	}

	// newest draws sort first
	@Override
	public int compareTo(LottoDraw another) {
		// Only drawDate is compared, so two draws on the same date compare as 0 whatever their
		// drawId. For example, dates 200 and 100 give compareTo = -1 for the 200 draw, which
		// places it first.
		if (drawDate < another.drawDate)
			return 1;
		if (drawDate > another.drawDate)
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

	public int getBonus1() {
		return bonus1;
	}

	public int getBonus2() {
		return bonus2;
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
