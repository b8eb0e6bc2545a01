/*
 * Keeps a list of numbered check boxes, laid out in rows of eight inside the activity's numGrid
 * layout, and turns the checked ones into a Ticket. Once pickCount boxes are checked, the
 * unchecked boxes are disabled, which caps the selection. buildGrid must run before getTickets,
 * loadDraw or the counting methods, because those read the boxes list it fills. clearBoxes empties
 * both the list and the layouts before a rebuild. Every box reports to onCheckedChanged, which the
 * shared listening flag can mute, and subclasses supply the box count, background, title and hint
 * text.
 */
package app.lotto2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ie.welsavik.ozlotto.R;
import logging.Logger;
import parsing.IntParser;

/**
 * The basic multigrid control.
 */
public abstract class NumberGrid implements CompoundButton.OnCheckedChangeListener {

    /**
     * The host screen; all view lookups and inflation go through it.
     */
    protected final Activity activity;
    /**
     * How many boxes must be checked for a complete pick; subclasses may set it in their
     * constructors, e.g. 7.
     */
    protected int pickCount = 6;
    /**
     * Boxes in number order: index 0 holds the box labelled 1, so index j has the text j + 1.
     */
    protected final List<CompoundButton> boxes;
    protected int[] picked = new int[6];
    // temporarily disables change listeners
    protected boolean listening = true;

    /**
     * Numbers from the most recent loadDraw, as strings matched against box text; null until then.
     */
    List<String> draw=null;

    /**
     * Fifty-two labels: A. to Z., then A1. to Z1., each ending in a period.
     */
    public static final String[] LABELS = new String[]
        {"A.", "B.", "C.", "D.", "E.", "F.", "G.", "H.", "I.", "J.",
         "K.", "L.", "M.", "N.", "O.", "P.", "Q.", "R.", "S.", "T.",
         "U.", "V.", "W.", "X.", "Y.", "Z.", "A1.", "B1.", "C1.", "D1.",
         "E1.", "F1.", "G1.", "H1.", "I1.", "J1.", "K1.", "L1.", "M1.", "N1.",
         "O1.", "P1.", "Q1.", "R1.", "S1.", "T1.", "U1.", "V1.", "W1.", "X1.",
         "Y1.", "Z1."
        };


    /**
     * Construct a number grid.
     *
     * @param activity the Activity context
     */
    public NumberGrid(Activity activity) {
        this.activity = activity;
        boxes = new ArrayList<>();
    }

    /**
     * Unchecks every box, then checks each box whose trimmed text equals a drawn string, so drawn
     * values must be written like the box text, e.g. "7" and not "07". Listening stays on, so each
     * change passes through onCheckedChanged. The unchecking pass re-enables all boxes when the
     * count drops to pickCount - 1, and the checking pass disables the rest once pickCount boxes
     * are on. Requires draw to be non-null.
     */
    private void markDrawNumbers () {
        for (int i=0; i < draw.size(); i++) {Logger.debug("lotto " + i + ": " + draw.get(i));}
        for (int i = 0; i < boxes.size(); i++) {boxes.get(i).setChecked(false);}
        for (int i=0; i < boxes.size(); i++) {
            for (int j=0; j<draw.size(); j++) {
                if (boxes.get(i).getText().toString().trim().equals(draw.get(j))) {
                    boxes.get(i).setChecked(true);
                }
            }
        }
    }
    /**
     * Clear all boxes and the grid layouts.
     */
    public void clearBoxes () {
        // Emptying the list matters because buildGrid appends to it; rebuilding without this would
        // leave stale boxes ahead of the new ones.
        boxes.clear();
        LinearLayout grid = getActivity().findViewById(R.id.numGrid);
        grid.removeAllViews();
        LinearLayout labelLayout = getActivity().findViewById(R.id.grid_labels);
        labelLayout.removeAllViews();
        labelLayout.setBackgroundDrawable(null);
    }

    /**
     * Create all number boxes.
     */
    public void buildGrid () {
        // Boxes are inflated without a parent, so each gets explicit layout params. A row is
        // flushed after every eighth box and after the last one; with 45 numbers that gives five
        // full rows and a sixth holding 41 to 45.
        LinearLayout root = getActivity().findViewById(R.id.numGrid);

        LinearLayout row = new LinearLayout(getActivity());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        LayoutInflater lf = getActivity().getLayoutInflater();
        for (int j = 1; j <= getNumberCount(); j++) {
            LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            cbParams.setMargins(3, 3, 3, 3);
            CheckBox lbl = (CheckBox) lf.inflate(R.layout.number_grid_label, null);
            lbl.setLayoutParams(cbParams);
            lbl.setText(Integer.toString(j));
            // adjust background per game
            lbl.setBackgroundResource(getBoxBackground());
            lbl.setOnCheckedChangeListener(this);
            row.addView(lbl);

            boxes.add(lbl);

            if (j % 8 == 0 || j == getNumberCount()) {
                root.addView(row);
                row = new LinearLayout(getActivity());
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Locks the grid once it is full; checked boxes stay enabled so they can still be unchecked.
     */
    public void disableUnchecked () {
        for (int i=0; i < boxes.size(); i++) {
            if (!boxes.get(i).isChecked()) {
                boxes.get(i).setEnabled(false);
            }
        }
    }
    public void enableAll () {
        for (int i=0; i < boxes.size(); i++) {
            boxes.get(i).setEnabled(true);
        }
    }
    protected Activity getActivity() {
        return activity;
    }


    /**
     * Returns the tickets on the UI including the checked numbers.
     *
     * @return the list
     */
    public List<Ticket> getTickets() {
        // The loop runs once, so the list always holds one ticket. It indexes boxes up to
        // getNumberCount, so buildGrid must have run first. Box text that fails to parse becomes
        // -1. Short picks are padded with 99 up to five entries: two checked boxes give those two
        // numbers followed by three 99s. Every flag is false.
        List<Ticket> tickets = new ArrayList<>();

        for (int i = 0; i < 1; i ++) {
            Ticket t = new Ticket();
            for (int j = 0; j < getNumberCount(); j++) {
                // add checked values
                if (boxes.get(j).isChecked()) {
                    t.addNumber(IntParser.parseInt(boxes.get(j).getText().toString().trim(),-1), false);
                }
            }

            // pad the ticket to at least 5 numbers
            while (t.getNumbers().size() < 5) {
                t.addNumber(99, Boolean.FALSE);
            }
            tickets.add(t);
        }
        return tickets;
    }

    /***
     * Get the number of numbers remaining to select
     * @return the number of numbers still to select
     */
    public int getRemaining() {
        // Example: pickCount 6 with 4 boxes checked gives 2.
        return pickCount - countChecked();
    }

    /**
     * Return the number of currently checked grid cells.
     *
     * @return the number
     */
    protected int countChecked() {
        int n = 0;
        for (int i = 0; i < boxes.size(); i ++) if (boxes.get(i).isChecked()) n ++;
        return n;
    }

    /**
     * Checks the boxes of a drawn pick for the given draw type.
     */
    public void loadDraw (int type ) {
        // Types 0, 1, 6 and 7 all draw six from 45; types 2, 3 and 4 draw seven from 47, 35 and
        // 44; type 5 draws four from 45. Any other type does nothing, leaving draw and the boxes
        // unchanged.
        if (type == 0) {
            draw = LotteryPicker.drawSorted6From45(1);
            markDrawNumbers();
        } else if (type == 6) {
            draw = LotteryPicker.drawSorted6From45(1);
            markDrawNumbers();
        } else if (type == 7) {
            draw = LotteryPicker.drawSorted6From45(1);
            markDrawNumbers();
        } else if (type == 2) {
            draw = LotteryPicker.drawSorted7From47(1);
            markDrawNumbers();
        } else if (type == 3) {
            draw = LotteryPicker.drawSorted7From35(1);
            markDrawNumbers();
        } else if (type == 4) {
            draw = LotteryPicker.drawSorted7From44(1);
            markDrawNumbers();
        } else if (type == 5) {
            draw = LotteryPicker.draw4From45(1);
            markDrawNumbers();
        } else if (type == 1) {
            draw = LotteryPicker.drawSorted6From45(1);
            markDrawNumbers();
        }
    }


    /**
     * Unchecks all number boxes.
     */
    public void uncheckAll () {
        // Each uncheck passes through onCheckedChanged, which re-enables all boxes once the count
        // falls to pickCount - 1.
        for (int i = 0; i < boxes.size(); i ++) boxes.get(i).setChecked(false);
    }

    /** {@inheritDoc} */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignore calls while listening is disabled
        if (! listening) return;

        // With pickCount 6, checking the sixth box disables the other boxes. Unchecking one of the
        // six drops the count to 5 and enables them all again. Counts in between change no enabled
        // state.
        int n = countChecked();
        if (n == pickCount) {
            enableListening();
            Logger.debug("all numbers entered");
            disableUnchecked();
        } else if (n == pickCount - 1) {
            enableAll();
        }
    }

    public abstract String getMissingMessage();


    protected abstract int getBoxBackground();


    public abstract String getTitle();

    protected abstract int getNumberCount();

    /**
     * True only when exactly pickCount boxes are checked.
     */
    public boolean isComplete() {
        return countChecked() == pickCount;
    }

    protected void enableListening () {
        listening = true;
    }
}
