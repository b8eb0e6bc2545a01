/*
 * Adapts the base grid to 35 numbered boxes with seven picks, plus a separate Powerball box whose
 * value, from 1 to 20, is chosen in a dialog. The Powerball box is not in the boxes list, so
 * counting, disabling and ticket building for the main numbers never touch it. Its pick lives only
 * in starValue, where 0 means none yet. isComplete and the hint text check both parts, and
 * getTickets stores starValue as the ticket's extra. buildGrid must run before loadDraw, which
 * uses starBox.
 */
package app.lotto2;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.core.content.ContextCompat;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import parsing.IntParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Powerball extended grid class.
 *
 */
public class PowerballGrid extends NumberGrid {

    CheckBox starBox;
    /**
     * The chosen Powerball number; 0 means nothing has been chosen yet, which isComplete and
     * getMissingMessage test for.
     */
    private int starValue = 0;
    /**
     * Formats picker labels as plain integers without leading zeros, e.g. 7 becomes "7".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("##");

    public PowerballGrid(Activity activity) {
        super(activity);
        // Replaces the base default of six picks.
        pickCount = 7;
        picked = new int[7];
    }

    /**
     * Create a small square button to add to the number picker.
     *
     * @param text the text to display
     * @return the new Button
     */
    private Button createNumberButton(String text) {
        Button btn = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.number_picker_btn, null);
        // Weight 1 spreads the buttons evenly across a table row; the one-pixel right and bottom
        // margins leave thin gaps between them.
        TableRow.LayoutParams layout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
        layout.setMargins(0, 0, 1, 1);
        btn.setLayoutParams(layout);
        btn.setText(text);
        return btn;
    }

    /**
     * Set the user's extra star number.
     *
     * @param starNum the number
     * @param star the star
     */
    private void setStar(int starNum, StarPick star) {
        // Only STAR1 is stored; any other value leaves starValue as it was.
        if(StarPick.STAR1.equals(star)) {
            starValue = starNum;
        }
    }

    /**
     * Create a number picker dialog for the star number.
     *
     * @param box the checkbox that triggered the action
     * @param star the star1 pick
     */
    private void showStarPicker(CompoundButton box, StarPick star) {
        // The dialog cannot be cancelled by the back key or an outside tap, so it closes only
        // through a number button or the cancel button.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.powerball_picker, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(
            new ContextThemeWrapper(getActivity(), R.style.AppTheme_Dialog));
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        TableLayout root = (TableLayout) view.findViewById(R.id.superPickRoot);
        root.removeAllViews();
        TableRow row = new TableRow(getActivity());
        // Buttons are made for 1 to 21 and folded into table rows of five at each multiple of
        // five. The button matching the current starValue is disabled so the same pick cannot be
        // chosen again. Button 21 is disabled and its text cleared.
        for (int i = 1; i <= 21; i ++) {
            final String btnText = FORMAT.format(i);
            final Button btn = createNumberButton(btnText);
            final int number = i;
            // add click listener
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A choice writes the number onto the box, stores it in starValue and sets the
                    // digit colour before the dialog closes.
                    box.setText(btnText);
                    setStar(number, star); // number, star1 pick
                    starBox.setTextColor(ContextCompat.getColor(LotteryApplication.getAppContext(), R.color.ticketDigit));
                    dialog.dismiss();
                }
            });

            if (i == starValue) {
                btn.setEnabled(false);
                row.addView(btn);
            } else if (i != starValue) {
                row.addView(btn);
                if (i == 21) {
                    btn.setEnabled(false);
                    btn.setText(null);  // the last cell stays blank
                }
            }
            if (i % 5 == 0 && i != 25) {
                root.addView(row);
                row = new TableRow(getActivity());
            }
        }

        ((Button) view.findViewById(R.id.cancelBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the box still shows "?", the check is undone with listening off, so the
                // star listener does not open the picker again for that change. A box that already
                // holds a number is left as it is.
                if(box.getText().equals("?")) {
                    listening = false;
                    box.setChecked(false);
                    listening = true;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void buildGrid() {
        // Lays out the 35 boxes like the base class, with wider margins. The Powerball parts are
        // then appended to root's last child, taken as the final row, which with 35 boxes holds 33
        // to 35. Root must hold nothing after the numbered rows, which clearBoxes ensures before a
        // rebuild.
        LinearLayout root = getActivity().findViewById(R.id.numGrid);
        LinearLayout row = new LinearLayout(getActivity());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        LayoutInflater lf = getActivity().getLayoutInflater();
        for (int j = 1; j <= getNumberCount(); j ++) {
            // add a number grid box
            LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cbParams.setMargins(4, 4, 4, 4);
            final CheckBox lbl = (CheckBox) lf.inflate(R.layout.number_grid_label, null);
            lbl.setLayoutParams(cbParams);
            lbl.setText(Integer.toString(j));
            // adjust background per game
            lbl.setBackgroundResource(getBoxBackground());
            lbl.setOnCheckedChangeListener(this);
            row.addView(lbl);

            boxes.add(lbl);

            // fold to the next line after every 8 boxes and after the last one
            if (j % 8 == 0 || j == getNumberCount()) {
                root.addView(row);
                row = new LinearLayout(getActivity());
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        // add the star number to the last row
        LinearLayout starRow = (LinearLayout) root.getChildAt(root.getChildCount() - 1 );
        LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cbParams.setMargins(6, 6, 6, 6);
        // A disabled "+" box with no background that only separates the numbers from the Powerball
        // box.
        CheckBox letterBox = (CheckBox) lf.inflate(R.layout.number_grid_label, null);
        letterBox.setLayoutParams(cbParams);
        letterBox.setText("+");
        letterBox.setBackgroundDrawable(null);
        letterBox.setEnabled(false);
        starRow.addView(letterBox);

        // Kept outside boxes, so disableUnchecked never locks it and countChecked never counts it.
        starBox = (CheckBox) lf.inflate(R.layout.number_grid_label, null);
        starBox.setLayoutParams(cbParams);
        starBox.setText(R.string.ball_choice_full);
        starBox.setBackgroundResource(R.drawable.bg_lotto_star_cbox);
        // add number picker popover
        starBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (! listening) return;

                // A checked box opens the picker. An uncheck is turned back into a check, so the
                // box stays marked while the picker opens to change the value.
                if (buttonView.isChecked()) {
                    showStarPicker(buttonView, StarPick.STAR1);
                } else {
                    buttonView.setChecked(true);
                    starBox.setTextColor(ContextCompat.getColor(LotteryApplication.getAppContext(), R.color.ticketDigit));
                    showStarPicker(buttonView, StarPick.STAR1);
                }
            }
        });
        starRow.addView(starBox);

    }


    @Override
    public String getMissingMessage() {
        // Traced: 0 remaining with no Powerball gives "Select the Powerball"; 3 remaining with
        // none gives "Select 3 more numbers & the Powerball". With 1 remaining it is "Select 1
        // more number", adding "& the Powerball" only when starValue is 0. Other cases, e.g. 2
        // remaining with a Powerball of 5, give "Select 2 more numbers".
        return getRemaining() == 0 && starValue == 0 ? "Select the Powerball" :
            getRemaining() > 1 && starValue == 0 ? "Select " + getRemaining() + " more numbers & the Powerball" :
                    getRemaining() == 1 && starValue == 0 ? "Select 1 more number & the Powerball" :
                            getRemaining() == 1 && starValue != 0 ? "Select 1 more number" : "Select " + getRemaining() + " more numbers";
    }

    @Override
    protected int getBoxBackground() {
        return R.drawable.bg_pb_cbox;
    }


    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.power_ball_title);
    }

    @Override
    protected int getNumberCount() { return 35; }

    /***
     *
     * @return true if all numbers and the Powerball are selected
     */
    @Override
    public boolean isComplete() {
        // Both parts are required: seven checked boxes are not enough while starValue is 0.
        return countChecked() == pickCount && starValue != 0;
    }

    /**
     * Returns the tickets on the UI including numbers and the bonus.
     *
     * @return the list
     */
    @Override
    public List<Ticket> getTickets() {
        // Unlike the base class, no 99 padding is added. The ticket holds only the checked numbers
        // plus starValue as its extra, which is 0 when no Powerball was picked.
        List<Ticket> tickets = new ArrayList<>();

        for (int i = 0; i < 1; i ++) {
            Ticket t = new Ticket();
            t.setExtra(starValue);
            for (int j = 0; j < getNumberCount(); j++) {
                // add checked values
                if (boxes.get(j).isChecked()) {
                    t.addNumber(IntParser.parseInt(boxes.get(j).getText().toString().trim(),-1), false);
                }
            }

            tickets.add(t);
        }
        return tickets;
    }

    @Override
    public void loadDraw(int type) {
        // The type argument is ignored, and this local draw hides the inherited field, which stays
        // unchanged. The main boxes are set with listening on, so the usual cap applies. The
        // Powerball box is set with listening off so its listener does not open the picker.
        // starpick must hold at least one integer string, or get(0) or parseInt throws.
        List<String> draw = LotteryPicker.drawSorted7From35(1);
        List<String> starpick = LotteryPicker.drawSorted1From20(1);

        /* Clear all settings first */
        for (int i=0; i < boxes.size(); i++) {boxes.get(i).setChecked(false);}

        /* Set values for current tickets */
        for (int i=0; i < boxes.size(); i++) {
            for (int j=0; j<draw.size(); j++) {
                if (boxes.get(i).getText().toString().trim().equals(draw.get(j))) {
                    boxes.get(i).setChecked(true);
                }
            }
        }
        listening = false;
        starBox.setChecked(true);
        starBox.setTextColor(ContextCompat.getColor(LotteryApplication.getAppContext(), R.color.ticketDigit));
        starBox.setText(starpick.get(0));
        starValue = Integer.parseInt(starpick.get(0));
        listening = true;
    }

    /**
     * This is used to pick which ball we're selecting.
     */
    public enum StarPick {
        /**
         * The only constant; setStar stores a value only for it.
         */
        STAR1
    }

}
