/*
 * Holds one lotto draw and maps it to and from a database row. buildSchema, toContentValues and
 * readFromCursor all use the same column names, so a column renamed in one must be renamed in all
 * three. The draw date is kept as a long that toString treats as epoch milliseconds, and compareTo
 * orders draws by that value with the newest first.
 */
package app.obvatec;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import schema.ColumnConstraint;
import schema.ColumnType;
import schema.TableBuilder;

public class LottoDraw implements Comparable<LottoDraw> {
	private int ball1;
	private int ball2;
	private int ball3;
	private int ball4;
	private int ball5;
	private int ball6;
	private int bonus1;
	private int bonus2;
	private long drawDate;
	private double prize;
	private int drawId;
	private int wins;
	/**
	 * Only toString uses it here; formatting in Sydney time keeps the shown day the same whatever
	 * the device's time zone.
	 */
	private final static SimpleDateFormat dateFormat=new
			SimpleDateFormat("dd MM yyyy");
	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
	}

	/**
	 * The _id column is an autoincrementing primary key that toContentValues never sets, so the
	 * database assigns it on insert. The draw date goes into column d as an INTEGER.
	 */
	public static TableBuilder buildSchema() {
		TableBuilder builder=new TableBuilder("table_lotto_sat");
		builder.addConstrainedColumn("_id", ColumnType.INTEGER,
				ColumnConstraint.PRIMARY_KEY, ColumnConstraint.AUTOINCREMENT);
		builder.addColumn("ball1", ColumnType.INTEGER);
		builder.addColumn("ball2", ColumnType.INTEGER);
		builder.addColumn("ball3", ColumnType.INTEGER);
		builder.addColumn("ball4", ColumnType.INTEGER);
		builder.addColumn("ball5", ColumnType.INTEGER);
		builder.addColumn("ball6", ColumnType.INTEGER);
		builder.addColumn("bonus1", ColumnType.INTEGER);
		builder.addColumn("bonus2", ColumnType.INTEGER);
		builder.addColumn("d", ColumnType.INTEGER);
		builder.addColumn("prize", ColumnType.REAL);
        builder.addColumn("drawID", ColumnType.INTEGER);
        builder.addColumn("wins", ColumnType.INTEGER);
		// The builder is returned after build() so callers can read the table name from it.
		builder.build();
		return builder;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append(ball1).append(" ");
		stringBuilder.append(ball2).append(" ");
		stringBuilder.append(ball3).append(" ");
		stringBuilder.append(ball4).append(" ");
		stringBuilder.append(ball5).append(" ");
		stringBuilder.append(ball6).append(" ");
		stringBuilder.append(bonus1).append(" ");
		stringBuilder.append(bonus2).append(" ");
		stringBuilder.append("Date: ").append(dateFormat.format
                (new Date(drawDate))).append(" ");
		stringBuilder.append(prize).append(" ");
		stringBuilder.append(drawId).append(" ");
		stringBuilder.append(wins);
		return stringBuilder.toString();
	}
	
	/**
	 * Keys must match the columns from buildSchema; the put overloads store the int fields as
	 * integers, drawDate as a long and prize as a double.
	 */
	public ContentValues toContentValues() {
		ContentValues contentValues=new ContentValues();
		contentValues.put("ball1", ball1);
		contentValues.put("ball2", ball2);
		contentValues.put("ball3", ball3);
		contentValues.put("ball4", ball4);
		contentValues.put("ball5", ball5);
		contentValues.put("ball6", ball6);
		contentValues.put("bonus1", bonus1);
		contentValues.put("bonus2", bonus2);
		contentValues.put("d", drawDate);
		contentValues.put("prize", prize);
		contentValues.put("drawID", drawId);
        contentValues.put("wins", wins);
		return contentValues;
	}

	/**
	 * Expects the cursor to be positioned on a row already; column indexes are looked up by name,
	 * so the query's column order does not matter.
	 */
	public void readFromCursor(Cursor cursor) {
		int i1= cursor.getColumnIndex("ball1");
		int i2= cursor.getColumnIndex("ball2");
		int i3= cursor.getColumnIndex("ball3");
		int i4= cursor.getColumnIndex("ball4");
		int i5= cursor.getColumnIndex("ball5");
		int i6= cursor.getColumnIndex("ball6");
		int i7= cursor.getColumnIndex("bonus1");
		int i8= cursor.getColumnIndex("bonus2");
		int i9= cursor.getColumnIndex("d");
		int i10= cursor.getColumnIndex("prize");
        int i11=cursor.getColumnIndex("drawID");
        int i12=cursor.getColumnIndex("wins");
		ball1= cursor.getInt(i1);
		ball2= cursor.getInt(i2);
		ball3= cursor.getInt(i3);
		ball4= cursor.getInt(i4);
		ball5= cursor.getInt(i5);
		ball6= cursor.getInt(i6);
		bonus1= cursor.getInt(i7);
		bonus2= cursor.getInt(i8);
		drawDate= cursor.getLong(i9);
		prize= cursor.getInt(i10);
        drawId= cursor.getInt(i11);
        wins=cursor.getInt(i12);
	}

	/**
	 * Setters store values as given with no range checks; DrawResultParser passes the balls
	 * already sorted.
	 */
	public void setBall1(int ball1) {
		this.ball1=ball1;
	}

	public void setBall2(int ball2) {
		this.ball2=ball2;
	}

	public void setBall3(int ball3) {
		this.ball3=ball3;
	}

	public void setBall4(int ball4) {
		this.ball4=ball4;
	}

	public void setBall5(int ball5) {
		this.ball5=ball5;
	}

	public void setBall6(int ball6) {
		this.ball6=ball6;
	}

	public void setBonus1(int bonus1) {
		this.bonus1=bonus1;
	}

	public void setBonus2(int bonus2) {
		this.bonus2=bonus2;
	}

	public void setDrawDate(long drawDate) {
		this.drawDate=drawDate;
	}

    public void setDrawId(int drawId) {
        this.drawId=drawId;
    }

	public void setPrize(double prize) {
		this.prize=prize;
	}

    public void setWins(int wins) {
        this.wins=wins;
    }

    // Orders the newest draws first.
    @Override
    public int compareTo(LottoDraw another) {
        // For example, a draw dated 200 compared with one dated 100 returns -1, so sorting puts
        // the 200 draw first, and equal dates return 0. The explicit comparisons yield only -1, 0
        // or 1 without subtracting the long values.
        int result;
        if (drawDate<another.drawDate) {
            result=1;
        } else if (drawDate>another.drawDate) {
            result=-1;
        } else {
            result=0;
        }
        return result;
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

	/**
	 * Returns the stored epoch-millisecond value, which ObvaTecRepository uses as its grouping
	 * key.
	 */
	public long getDrawDate() {
		return drawDate;
	}

	public double getPrize() {
		return prize;
	}

    public int getWins() {
        return wins;
    }

}
