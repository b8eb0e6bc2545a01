/*
 * Lays out a grid of checkable number boxes and reads the player's picks back from on-screen ball
 * views. A subclass supplies the box count, row width, cell background, title and hint, and fills
 * balls through the box check listener. buildBoard calls the subclass's initViews, then inflates
 * one CheckBox per number and registers this object as each box's listener. quickPick stores a
 * draw in results, and checkResults replays it by checking the matching boxes. currentBall is
 * shared state: it counts the filled balls, and collectSelections reads the balls into a single
 * Ticket.
 */
package app.lotto2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.views.FontTextView;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import parsing.IntParser;

/**
 * Board of number boxes shared by the lotteries.
 */
public abstract class NumberBoardView implements CompoundButton.OnCheckedChangeListener {
    /**
     * The number of balls a full entry needs; isComplete and getMissingCount measure against it.
     * Subclass constructors overwrite the default of 4.
     */
    protected int pickCount = 4;
    protected int[] picked  = new int[4];

    /**
     * When false, listener code is expected to ignore box changes; enableSelection sets it back to
     * true.
     */
    protected boolean listening = true;

    protected final Activity activity;
    protected final List<CompoundButton> boxes;

    /**
     * The 1-based slot that the next chosen number fills, so the count of filled balls is always
     * currentBall - 1.
     */
    protected int currentBall = 1;

    /**
     * Stays null until quickPick assigns a draw, and checkResults reads it.
     */
    List<String> results = null;

    public final static String[] labels = new String[] { "A.", "B.", "C.", "D.", "E.", "F.", "G.", "H.", "I.", "J.", "K.", "L.", "M.", "N.", "O.", "P.", "Q.", "R.", "S.", "T.", "U.", "V.", "W.", "X.",
            "Y.", "Z.", "A1.", "B1.", "C1.", "D1.", "E1.", "F1.", "G1.", "H1.", "I1.", "J1.", "K1.", "L1.", "M1.", "N1.", "O1.", "P1.", "Q1.", "R1.", "S1.", "T1.", "U1.", "V1.", "W1.", "X1.",
            "Y1.", "Z1." };


    /**
     * Shows the db_keys area as soon as a board object exists, before any boxes are built.
     */
    public NumberBoardView(Activity parent) {
        this.activity = parent;
        this.boxes = new ArrayList<CompoundButton>();
        getActivity().findViewById(R.id.db_keys).setVisibility(View.VISIBLE);
    }

    /**
     * Empties the boxes list as well as both layouts. buildBoard only appends to boxes, so
     * skipping this before a rebuild would leave stale boxes that checkResults and disableAll
     * still touch.
     */
    public void clearBoard() {
        boxes.clear();
        LinearLayout board = (LinearLayout) getActivity().findViewById(R.id.db_constraint);
        board.removeAllViews();
        LinearLayout keysLayout = (LinearLayout) getActivity().findViewById(R.id.db_keys_layout);
        keysLayout.removeAllViews();
        keysLayout.setBackgroundDrawable(null);

    }
    /**
     * Boxes go into rows of getRowSize(). A row is added to the board when its count reaches a
     * multiple of the row size or the last number is placed. For example, 10 boxes in rows of 5
     * flush at ii = 5 and ii = 10, and 38 boxes in rows of 7 leave a final row of 3.
     */
    public void buildBoard() {
        initViews();
        LinearLayout board = (LinearLayout) getActivity().findViewById(R.id.db_constraint);
        LinearLayout row = new LinearLayout(getActivity());
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int columns = getRowSize();
        CheckBox ck;
        for (int ii = 1; ii <= getNumberCount(); ii++) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Ten or fewer boxes get wider margins (12) than the larger grids (4).
            if (getNumberCount() <= 10) {
                lp.setMargins(12, 12, 12, 12);
            } else {
                lp.setMargins(4, 4, 4, 4);
            }
            ck = (CheckBox) inflater.inflate(R.layout.number_box_view, null);
            ck.setLayoutParams(lp);
            // A ten-box board is labelled 0 to 9, so each box's text equals its index in boxes.
            // Other boards are labelled 1 to N.
            if (getNumberCount() == 10) {
                ck.setText(Integer.toString(ii - 1));
            } else {
                ck.setText(Integer.toString(ii));
            }
            ck.setBackgroundResource(getCellBackground());
            ck.setOnCheckedChangeListener(this);
            row.addView(ck);
            boxes.add(ck);
            // The ii == getNumberCount() test adds a short final row that would otherwise never
            // reach the board.
            if (((ii % columns == 0) || (ii == getNumberCount()))) {
                board.addView(row);
                row = new LinearLayout(getActivity());
                row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    protected abstract int getCellBackground();

    public abstract void initViews();

    protected abstract int getRowSize();

    protected abstract int getNumberCount();

    public void disableAll() {
        for (int ii = 0; ii < boxes.size(); ii++) {
            boxes.get(ii).setEnabled(false);
        }
    }
    protected Activity getActivity() {
        return activity;
    }

    public abstract void resetViews();

    /**
     * Builds one Ticket from the ball views, not from the boxes, so only numbers already written
     * to the balls are collected. Each ball is parsed after trimming; a ball still showing the "?"
     * placeholder becomes -1.
     */
    public List<Ticket> collectSelections() {
            List<Ticket> tickets = new ArrayList<Ticket>();
            // The loop body runs once, so the returned list always holds exactly one ticket.
            for (int ii = 0; ii < 1; ii++) {
                Ticket tmpTicket = new Ticket();
                // The ten-box board fills ball1..ball6; the Strike board fills lotto_ball_1..4.
                FontTextView first = (FontTextView) getActivity().findViewById(getNumberCount() == 10 ? R.id.ball1 : R.id.lotto_ball_1);
                FontTextView second = (FontTextView) getActivity().findViewById(getNumberCount() == 10 ? R.id.ball2 : R.id.lotto_ball_2);
                FontTextView third = (FontTextView) getActivity().findViewById(getNumberCount() == 10 ? R.id.ball3 : R.id.lotto_ball_3);
                FontTextView forth = (FontTextView) getActivity().findViewById(getNumberCount() == 10 ? R.id.ball4 : R.id.lotto_ball_4);

                //Convert String to number, -1 when it is not a number

                Integer f1 = IntParser.parseInt(first.getText().toString().trim(), -1);
                Integer s2 = IntParser.parseInt(second.getText().toString().trim(), -1);
                Integer t3 = IntParser.parseInt(third.getText().toString().trim(), -1);
                Integer frt4 = IntParser.parseInt(forth.getText().toString().trim(), -1);

				tmpTicket.addNumber(f1, false);
                tmpTicket.addNumber(s2, false);
                tmpTicket.addNumber(t3, false);
                tmpTicket.addNumber(frt4, false);
                // Only the ten-box board has ball5 and ball6, which brings its ticket to six
                // numbers; other boards add four.
                if (getNumberCount() == 10) {
                    FontTextView fifth = (FontTextView) getActivity().findViewById(R.id.ball5);
                    FontTextView sixth = (FontTextView) getActivity().findViewById(R.id.ball6);

                    Integer f5 = IntParser.parseInt(fifth.getText().toString().trim(), -1);
                    Integer s6 = IntParser.parseInt(sixth.getText().toString().trim(), -1);
                    tmpTicket.addNumber(f5, false);
                    tmpTicket.addNumber(s6, false);
                }
                tickets.add(tmpTicket);
            }
            return tickets;
    }
    
    
    /**
     * With pickCount 6, this is true once currentBall reaches 7.
     */
    public boolean isComplete() {
        return getPickedCount() == pickCount;
    }

    /**
     * For example, pickCount 6 with currentBall 3 gives 6 - 2 = 4 still missing.
     */
    public int getMissingCount() {
        return pickCount - getPickedCount();
    }

    public abstract String getHint();

    public abstract String getTitle();

    protected int getPickedCount() {
        return currentBall - 1;
    }

    public abstract void quickPick(int picks);

    /**
     * results must be set first, because its size is read directly. Every box is unchecked first,
     * then each drawn string is compared with the trimmed box labels and the matching box is
     * checked. Checking a box fires the box listener, which is how a draw reaches the balls.
     */
    public void checkResults() {
        for (int i = 0; i < results.size(); i++) {
            Logger.debug("lotto " + i + ": " + results.get(i));
        }
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setChecked(false);
        }
        for (int i = 0; i < results.size(); i++) {
            for (int j = 0; j < boxes.size(); j ++) {
                if (boxes.get(j).getText().toString().trim().equals(results.get(i))) {
                    boxes.get(j).setChecked(true);
                    Logger.info("Checking number " + results.get(i));
                }
            }
        }
    }

    protected void enableSelection() {
        listening = true;
    }
}
