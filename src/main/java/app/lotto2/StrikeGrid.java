/*
 * Drives a four-number pick over 45 boxes in rows of eight, where each tapped box is shown in the
 * next of four ball views instead of staying checked. currentBall tracks which ball, 1 to 4,
 * receives the next number. onCheckedChanged fills that ball, marks it filled, marks the following
 * ball active and advances. resetViews returns the balls and boxes to the start, and quickPick
 * hands a drawn set to the inherited checkResults. initViews hides balls 5 and 6, since only four
 * numbers are picked.
 */
package app.lotto2;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import ie.welsavik.ozlotto.views.FontTextView;
import logging.Logger;

/**
 * Lotto Strike number grid
 */
public class StrikeGrid extends NumberBoardView {

    /**
     * Initialize a new number grid.
     *
     * @param activity the Activity context
     */
    public StrikeGrid(Activity activity) {
        super(activity);
        pickCount = 4;
        picked = new int[4];
        Logger.info("instantiating Lotto Strike Number View");
    }

    /**
     * Return the hint text to display in the bottom of the screen
     *
     * @return the number of numbers still to select, as text
     */
    @Override
    public String getHint() {
        // Example: 4 missing gives "Select 4 numbers", 1 gives "Select 1 more number" and 2 gives
        // "Select 2 more numbers".
        Logger.debug("missing nums: " + getMissingCount());
        return getMissingCount() == 4 ? "Select 4 numbers" :
                getMissingCount() == 1 ? "Select 1 more number" : "Select " + getMissingCount() + " more numbers";
    }

    @Override
    public void initViews() {
        TextView lotto_ball_1 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_1);
        // The first ball starts active because it takes the first pick.
        lotto_ball_1.setBackgroundResource(R.drawable.bg_pb_ball_cell_active);

        getActivity().findViewById(R.id.lotto_ball_5).setVisibility(View.GONE);

        getActivity().findViewById(R.id.lotto_ball_6).setVisibility(View.GONE);

    }

    @Override
    public void quickPick(int count) {
        // The count argument is ignored; currentBall is reset so the drawn four start at ball 1.
        currentBall = 1;
        results = LotteryPicker.draw4From45(1);
        checkResults();
    }

    /**
     * Eight boxes per row.
     */
    @Override
    protected int getRowSize() { return 8; }

    @Override
    protected int getNumberCount() {
        return 45;
    }

    @Override
    protected int getCellBackground() {
        return R.drawable.bg_lotto_4x10_cell;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (! listening) return;

        Logger.info("Current ball: " + currentBall);


        // Scans every box. A checked one is disabled so it cannot be picked twice, and its number
        // i + 1 goes into the ball named by currentBall. Example: with currentBall 1, a tap on the
        // box at index 11 writes "12" into ball 1, makes ball 2 active and moves currentBall to 2.
        for (int i=0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                boxes.get(i).setEnabled(false);
                if (currentBall == 1) {
                    TextView lotto_ball_1 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_1);
                    TextView lotto_ball_2 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_2);

                    lotto_ball_2.setBackgroundResource(R.drawable.bg_pb_ball_cell_active);

                    lotto_ball_1.setBackgroundResource(R.drawable.bg_pb_ball_cell_filled);
                    lotto_ball_1.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.white));
                    lotto_ball_1.setText((i+1)+"");
                    currentBall++;

                } else if (currentBall == 2) {
                    TextView lotto_ball_2 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_2);
                    TextView lotto_ball_3 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_3);

                    lotto_ball_3.setBackgroundResource(R.drawable.bg_pb_ball_cell_active);

                    lotto_ball_2.setBackgroundResource(R.drawable.bg_pb_ball_cell_filled);
                    lotto_ball_2.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.white));
                    lotto_ball_2.setText((i+1)+"");
                    currentBall++;

                } else if (currentBall == 3) {
                    TextView lotto_ball_3 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_3);
                    TextView lotto_ball_4 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_4);

                    lotto_ball_4.setBackgroundResource(R.drawable.bg_pb_ball_cell_active);

                    lotto_ball_3.setBackgroundResource(R.drawable.bg_pb_ball_cell_filled);
                    lotto_ball_3.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.white));
                    lotto_ball_3.setText((i+1)+"");
                    currentBall++;

                } else if (currentBall == 4) {
                    // The fourth pick has no next ball to activate. currentBall becomes 5, so any
                    // later checked box is still disabled but fills no ball.
                    TextView lotto_ball_4 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_4);

                    lotto_ball_4.setBackgroundResource(R.drawable.bg_pb_ball_cell_filled);
                    lotto_ball_4.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.white));
                    lotto_ball_4.setText((i+1)+"");
                    currentBall++;

                    enableSelection();
                    Logger.debug("all numbers entered");
                    disableAll();

                }
            }
            // Every box is unchecked again after the scan, so the checked state only signals a tap
            // and the disabled state marks a used number.
            boxes.get(i).setChecked(false);
        }
    }


    /**
     * Uncheck and enable all number boxes and reset the ball views.
     */
    @Override
    public void resetViews() {

        // Re-enabling every box undoes the disabling done as picks were made.
        for (int i=0; i < boxes.size(); i++) {
            boxes.get(i).setChecked(false);
            boxes.get(i).setEnabled(true);
        }

        TextView lotto_ball_1 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_1);
        TextView lotto_ball_2 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_2);
        TextView lotto_ball_3 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_3);
        TextView lotto_ball_4 = (FontTextView) getActivity().findViewById(R.id.lotto_ball_4);

        // Only the first ball is active again; the other three return to the plain cell.
        lotto_ball_1.setBackgroundResource(R.drawable.bg_pb_ball_cell_active);
        lotto_ball_2.setBackgroundResource(R.drawable.bg_pb_ball_cell);
        lotto_ball_3.setBackgroundResource(R.drawable.bg_pb_ball_cell);
        lotto_ball_4.setBackgroundResource(R.drawable.bg_pb_ball_cell);

        // "?" with faded text marks each ball as still empty.
        lotto_ball_1.setText("?");
        lotto_ball_2.setText("?");
        lotto_ball_3.setText("?");
        lotto_ball_4.setText("?");

        lotto_ball_1.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.textFaded));
        lotto_ball_2.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.textFaded));
        lotto_ball_3.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.textFaded));
        lotto_ball_4.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.textFaded));

        // Restarting at 1 makes the next tap fill the first ball again.
        currentBall = 1;
    }


    @Override
    public String getTitle () {

        return getActivity().getResources().getString(R.string.single_strike_title);
    }

}
