/*
 * Drives a six-digit entry board of ten boxes labelled 0 to 9, laid out in two rows of five.
 * Tapping a box or replaying a quick pick writes digits into six ball views in order. The
 * highlight moves to the next ball after each digit, and all boxes are disabled after the sixth.
 * resetViews restores the placeholders and the first-ball focus, and must run before another entry
 * can be made.
 */
package app.lotto2;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import ie.welsavik.ozlotto.views.FontTextView;

import logging.Logger;

public class Super66View extends NumberBoardView {
    /**
     * pickCount 6 matches the six ball slots, so isComplete becomes true exactly when the sixth
     * digit is written.
     */
    public Super66View(Activity parent) {
        super(parent);
        pickCount = 6;
        picked = new int[6];
        Logger.info("instantiating Super 66 Number View");
    }

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.title_super66);
    }

    @Override
    protected int getCellBackground() {
        return R.drawable.bonuscell5;
    }

    /**
     * With getNumberCount() returning 10, buildBoard produces two rows of five.
     */
    @Override
    protected int getRowSize() {

        return 5;
    }

    /**
     * Returning 10 makes the base class label the boxes 0 to 9, and makes collectSelections read
     * ball1 to ball6 instead of the four lotto balls.
     */
    @Override
    protected int getNumberCount() {
        return 10;
    }

    /**
     * For example, after two digits currentBall is 3, so 6 - 2 = 4 and the hint reads "Select 4
     * more numbers".
     */
    @Override
    public String getHint() {

        Logger.debug("missing nums: " + getMissingCount());
        if (getMissingCount() == 6) {
            return "Select 6 numbers";
        }
        if (getMissingCount() == 1) {
            return "Select 1 more number";

        }
        return "Select " + getMissingCount() + " more numbers";

    }

    /**
     * Runs at the start of buildBoard. It marks ball1 as the slot to fill and makes ball5 and
     * ball6 visible so that all six slots show.
     */
    @Override
    public void initViews() {
        FontTextView firstToggle = (FontTextView) getActivity().findViewById(R.id.ball1);
        firstToggle.setBackgroundResource(R.drawable.focused_cell6);
        getActivity().findViewById(R.id.ball5).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.ball6).setVisibility(View.VISIBLE);
    }

    /**
     * picks is ignored; one draw of six digits is always made. currentBall is reset so the replay
     * starts at ball1. checkResults then checks the matching box for each digit, and each check
     * passes through onCheckedChanged to fill the next ball.
     */
    @Override
    public void quickPick(int picks) {
        currentBall = 1;
        results = LotteryPicker.drawDigits6(1);      //draw 6 digits (range 0-9)
        checkResults();
    }


    /**
     * Scans every box rather than only buttonView, and uses the box index as the digit, since box
     * i is labelled i. For example, checking the fourth box writes "3" into the current ball. That
     * ball turns focused_cell5 with white text, and the focused_cell6 highlight moves on to the
     * following ball.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!listening) {
            return;
        } else {
            Logger.info("Current ball: " + currentBall);
            for (int  i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    if (currentBall == 1) {
                        FontTextView ball1 = (FontTextView) getActivity().findViewById(R.id.ball1);
                        FontTextView ball2 = (FontTextView) getActivity().findViewById(R.id.ball2);
                        ball2.setBackgroundResource(R.drawable.focused_cell6);
                        ball1.setBackgroundResource(R.drawable.focused_cell5);
                        ball1.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.White));
                        ball1.setText(""+i);
                        currentBall++;
                    } else if (currentBall == 2) {
                        FontTextView ball2 = (FontTextView) getActivity().findViewById(R.id.ball2);
                        FontTextView ball3 = (FontTextView) getActivity().findViewById(R.id.ball3);
                        ball3.setBackgroundResource(R.drawable.focused_cell6);
                        ball2.setBackgroundResource(R.drawable.focused_cell5);
                        ball2.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.White));
                        ball2.setText(""+i);
                        currentBall ++;
                    } else if (currentBall == 3) {
                        FontTextView ball3 = (FontTextView) getActivity().findViewById(R.id.ball3);
                        FontTextView ball4 = (FontTextView) getActivity().findViewById(R.id.ball4);
                        ball4.setBackgroundResource(R.drawable.focused_cell6);
                        ball3.setBackgroundResource(R.drawable.focused_cell5);
                        ball3.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.White));
                        ball3.setText(""+i);
                        currentBall ++;
                    } else if (currentBall == 4) {
                        FontTextView ball4 = (FontTextView) getActivity().findViewById(R.id.ball4);
                        FontTextView ball5 = (FontTextView) getActivity().findViewById(R.id.ball5);
                        ball5.setBackgroundResource(R.drawable.focused_cell6);
                        ball4.setBackgroundResource(R.drawable.focused_cell5);
                        ball4.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.White));
                        ball4.setText(""+i);
                        currentBall ++;
                    } else if (currentBall == 5) {
                        FontTextView ball5 = (FontTextView) getActivity().findViewById(R.id.ball5);
                        FontTextView ball6 = (FontTextView) getActivity().findViewById(R.id.ball6);
                        ball6.setBackgroundResource(R.drawable.focused_cell6);
                        ball5.setBackgroundResource(R.drawable.focused_cell5);
                        ball5.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.White));
                        ball5.setText(""+i);
                        currentBall ++;
                    } else if (currentBall == 6) {
                        FontTextView ball6 = (FontTextView) getActivity().findViewById(R.id.ball6);
                        ball6.setBackgroundResource(R.drawable.focused_cell5);
                        ball6.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.White));
                        ball6.setText(""+i);
                        currentBall ++;
                        enableSelection();
                        Logger.debug("all numbers entered");
                        disableAll();
                    }

                }
                // Each box is unchecked after it is handled, so boxes never stay checked. This
                // lets the same box register again for a repeated digit, for example a quick pick
                // of 3 then 3.
                boxes.get(i).setChecked(false);
            }

    }
    }

   /**
    * Undoes an entry: it re-enables the boxes that were disabled after the sixth digit and puts
    * the grey "?" placeholder back in all six balls. ball1 is marked as the focused slot again,
    * and currentBall returns to 1 so the next digit lands in ball1.
    */
   @Override
    public void resetViews() {
        for (int ii = 0; ii < boxes.size(); ii++) {
            boxes.get(ii).setChecked(false);
            boxes.get(ii).setEnabled(true);
        }
        FontTextView ball1 = (FontTextView) getActivity().findViewById(R.id.ball1);
        FontTextView ball2 = (FontTextView) getActivity().findViewById(R.id.ball2);
        FontTextView ball3 = (FontTextView) getActivity().findViewById(R.id.ball3);
        FontTextView ball4 = (FontTextView) getActivity().findViewById(R.id.ball4);
        FontTextView ball5 = (FontTextView) getActivity().findViewById(R.id.ball5);
        FontTextView ball6 = (FontTextView) getActivity().findViewById(R.id.ball6);

        ball1.setBackgroundResource(R.drawable.focused_cell6);

        ball2.setBackgroundResource(R.drawable.empty_cell5);
        ball3.setBackgroundResource(R.drawable.empty_cell5);
        ball4.setBackgroundResource(R.drawable.empty_cell5);
        ball5.setBackgroundResource(R.drawable.empty_cell5);
        ball6.setBackgroundResource(R.drawable.empty_cell5);

        ball1.setText("?");
        ball2.setText("?");
        ball3.setText("?");
        ball4.setText("?");
        ball5.setText("?");
        ball6.setText("?");

        ball1.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.Grey));
        ball2.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.Grey));
        ball3.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.Grey));
        ball4.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.Grey));
        ball5.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.Grey));
        ball6.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.Grey));

        currentBall = 1;
    }
}
