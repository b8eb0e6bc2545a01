/*
 * Binds a list of draw rows to list-item views and reports ticked rows to a SelectionListener.
 * Each item shows the first draw of its row: a title, its numbers and a check box. setRows
 * replaces the data and rebuilds checkedStates so it holds one false per row, and getView reads
 * and writes that list by position. On each bind, AppActivity.getChosenGame() decides which of the
 * eight number views and the plus sign are visible; for game type 5 the stored state name also
 * counts. Every tick rebuilds the whole selection from checkedStates and passes it to the
 * listener.
 */
package app.results.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.activities.AppActivity;
import ie.welsavik.ozlotto.settings.LotteryApplication;
import lottery.LotteryDraw;
import app.prefs.AppPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NumberGridAdapter extends BaseAdapter {

	/**
	 * Pads to at least two digits: 7 becomes "07", while 23 stays "23".
	 */
	private static final DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * No padding, so 7 becomes "7". Used for ball 7 in game type 3 and for the game type 5 layout
     * outside the R.string.s6 state.
     */
    private static final DecimalFormat oneDigitFormat = new DecimalFormat("0");
	private final LayoutInflater inflater;
	/**
	 * Each element is one row. Only its first draw is displayed, but the whole inner list is what
	 * gets reported on selection.
	 */
	private List<List<LotteryDraw>> rows;
	private final SelectionListener selectionListener;
    /**
     * Overwritten from AppActivity.getChosenGame() on each getView call before it is read, so the
     * initial 0 is never used.
     */
    private int drawType = 0;
	/**
	 * Parallel to rows: index i holds whether row i is ticked. Its size must equal rows.size(),
	 * because getView and the click handler index it by row position.
	 */
	private final List<Boolean> checkedStates =  new ArrayList<>() ;

	public NumberGridAdapter(Context context, List<List<LotteryDraw>> dataElements, SelectionListener listener) {
		selectionListener = listener;

		// setRows already fills checkedStates, and that needs only rows, so it can run before
		// inflater is assigned.
		setRows(dataElements);

		inflater = LayoutInflater.from(context);

		// Repeats the reset done inside setRows; the outcome is the same list of falses.
		resetSelection();
	}

	/**
	 * Resets selection state to "nothing is selected".
	 */
	private void resetSelection() {
		// Clearing first keeps the list exactly rows.size() long: replacing 3 rows with 5 gives 5
		// entries, not 8.
		checkedStates.clear();

		// rows must not be null here; an empty list leaves checkedStates empty.
		for (int i = 0; i < rows.size(); i++) {
			checkedStates.add(false);
		}
	}

	public void setRows(List<List<LotteryDraw>> rows) {
		// Stores the caller's list itself, so it is read directly by getCount, getItem and the
		// click handler.
		this.rows = rows;

		// don't forget to reset our selection state when we change the data.
		resetSelection();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Read on every bind, so a changed state shows up as rows are redrawn; only the game type
		// 5 branch uses it.
		String stateName = AppPrefs.getStateName(LotteryApplication.getAppContext());
		ViewHolder cellViews;

		//check to see if the reused view is null or not, if is not null then reuse it
		if (convertView == null) {

            // Inflated without a parent, so the new view is not attached here; the list attaches
            // the returned view.
            convertView = inflater.inflate(R.layout.state_number, null);

			cellViews = new ViewHolder();
            // The holder keeps these lookups so a recycled view does not repeat them.
            cellViews.titleView = convertView.findViewById(R.id.game_date);

            TextView numberView1 = convertView.findViewById(R.id.number1);
            TextView numberView2 = convertView.findViewById(R.id.number2);
            TextView numberView3 = convertView.findViewById(R.id.number3);
            TextView numberView4 = convertView.findViewById(R.id.number4);
            TextView numberView5 = convertView.findViewById(R.id.number5);
            TextView numberView6 = convertView.findViewById(R.id.number6);
            TextView numberView7 = convertView.findViewById(R.id.number7);
            TextView numberView8 = convertView.findViewById(R.id.number8);

            cellViews.numberViews.add(numberView1);
            cellViews.numberViews.add(numberView2);
            cellViews.numberViews.add(numberView3);
            cellViews.numberViews.add(numberView4);
            cellViews.numberViews.add(numberView5);
            cellViews.numberViews.add(numberView6);
            cellViews.numberViews.add(numberView7);


            // Order matters: numberViews index 0 to 7 maps to number1 to number8, and every later
            // get(i) relies on it.
            cellViews.numberViews.add(numberView8);


			// Tagging the view with its holder lets the else branch recover the cached views from
			// a recycled convertView.
			convertView.setTag(cellViews);
		} else {
			cellViews = (ViewHolder) convertView.getTag();
		}

		// Looked up on every bind because the holder does not cache the check box.
		CheckBox checkBox = convertView.findViewById(R.id.select);
		// Only the row's first draw is shown; an empty inner list throws IndexOutOfBoundsException
		// here.
		LotteryDraw row = getItem(position).get(0);

		// Default text puts balls 1 to 7, two-digit, into views 0 to 6; the game branches below
		// may overwrite or hide them.
		cellViews.numberViews.get(0).setText(twoDigitFormat.format(row.getBall1()));
		cellViews.numberViews.get(1).setText(twoDigitFormat.format(row.getBall2()));
		cellViews.numberViews.get(2).setText(twoDigitFormat.format(row.getBall3()));
		cellViews.numberViews.get(3).setText(twoDigitFormat.format(row.getBall4()));
		cellViews.numberViews.get(4).setText(twoDigitFormat.format(row.getBall5()));
		cellViews.numberViews.get(5).setText(twoDigitFormat.format(row.getBall6()));
		cellViews.numberViews.get(6).setText(twoDigitFormat.format(row.getBall7()));

		// Sets the same colour on all eight views on every bind, whether the view is new or
		// recycled.
		for (int i=0; i < cellViews.numberViews.size(); i++) {
			cellViews.numberViews.get(i).setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.results_numbers));
		}

		cellViews.titleView.setText(row.getTitle());

        // Hidden by default; only the game type 3 branch shows it again.
        convertView.findViewById(R.id.plus_sign).setVisibility(View.GONE);

        // which number views are shown depends on the selected game
        drawType = AppActivity.getChosenGame();

        // Types 0, 1, 6 and 7 show six numbers in views 0 to 5. A type that matches no branch
        // leaves the visibility already on the view.
        if(drawType == 0 || drawType ==1 || drawType == 6 || drawType == 7){
            cellViews.numberViews.get(4).setVisibility(View.VISIBLE);
            cellViews.numberViews.get(5).setVisibility(View.VISIBLE);
            cellViews.numberViews.get(6).setVisibility(View.GONE);
            cellViews.numberViews.get(7).setVisibility(View.GONE);
            convertView.findViewById(R.id.plus_sign).setVisibility(View.GONE);
        } else if(drawType == 2){
            // Type 2 shows seven numbers, in views 0 to 6.
            cellViews.numberViews.get(4).setVisibility(View.VISIBLE);
            cellViews.numberViews.get(5).setVisibility(View.VISIBLE);
            cellViews.numberViews.get(6).setVisibility(View.VISIBLE);
            cellViews.numberViews.get(7).setVisibility(View.GONE);
            convertView.findViewById(R.id.plus_sign).setVisibility(View.GONE);

        } else if(drawType == 3){

            // Type 3 shows six main numbers, then the plus sign and bonus 1 in view 7; view 6
            // shows ball 7 only when it is nonzero.
            cellViews.numberViews.get(7).setText(twoDigitFormat.format(row.getBonus1()));

            cellViews.numberViews.get(4).setVisibility(View.VISIBLE);
            cellViews.numberViews.get(5).setVisibility(View.VISIBLE);
            cellViews.numberViews.get(6).setVisibility(View.GONE);
            cellViews.numberViews.get(7).setVisibility(View.VISIBLE);

			convertView.findViewById(R.id.plus_sign).setVisibility(View.VISIBLE);

            // A ball 7 of 0 hides view 6. Otherwise it is shown unpadded, for example 4 as "4",
            // replacing the two-digit text set earlier.
            if (row.getBall7() != 0)
            {
                (cellViews.numberViews.get(6)).setText(oneDigitFormat.format(row.getBall7()));
                (cellViews.numberViews.get(6)).setVisibility(View.VISIBLE);
            }
            else {
                (cellViews.numberViews.get(6)).setText("X");
                (cellViews.numberViews.get(6)).setVisibility(View.GONE);
            }
		} else if(drawType == 4){

			// Type 4 shows seven numbers plus ball 8 in view 7, and hides view 7 when ball 8 is 0.
			cellViews.numberViews.get(7).setText(twoDigitFormat.format(row.getBall8()));

			cellViews.numberViews.get(4).setVisibility(View.VISIBLE);
			cellViews.numberViews.get(5).setVisibility(View.VISIBLE);
			cellViews.numberViews.get(6).setVisibility(View.VISIBLE);
            if(row.getBall8() == 0){
                cellViews.numberViews.get(7).setVisibility(View.GONE);
            } else {
                cellViews.numberViews.get(7).setVisibility(View.VISIBLE);
            }

			convertView.findViewById(R.id.plus_sign).setVisibility(View.GONE);

		} else if(drawType == 5){

            // For the state matching R.string.s6, only views 0 to 3 remain visible, with the
            // two-digit text set earlier.
            if(stateName.equals(LotteryApplication.getAppContext().getResources().getString(R.string.s6))){
                cellViews.numberViews.get(4).setVisibility(View.GONE);
                cellViews.numberViews.get(5).setVisibility(View.GONE);
                cellViews.numberViews.get(6).setVisibility(View.GONE);
                cellViews.numberViews.get(7).setVisibility(View.GONE);
                convertView.findViewById(R.id.plus_sign).setVisibility(View.GONE);
            } else{
                // Other states show six numbers unpadded, with a space after each of the first
                // five: 7 becomes "7 ".
                cellViews.numberViews.get(0).setText(oneDigitFormat.format(row.getBall1()) + " ");
                cellViews.numberViews.get(1).setText(oneDigitFormat.format(row.getBall2()) + " ");
                cellViews.numberViews.get(2).setText(oneDigitFormat.format(row.getBall3()) +" ");
                cellViews.numberViews.get(3).setText(oneDigitFormat.format(row.getBall4()) +" ");
                cellViews.numberViews.get(4).setText(oneDigitFormat.format(row.getBall5()) +" ");
                cellViews.numberViews.get(5).setText(oneDigitFormat.format(row.getBall6()));
                cellViews.numberViews.get(4).setVisibility(View.VISIBLE);
                cellViews.numberViews.get(5).setVisibility(View.VISIBLE);
                cellViews.numberViews.get(6).setVisibility(View.GONE);
                cellViews.numberViews.get(7).setVisibility(View.GONE);
                convertView.findViewById(R.id.plus_sign).setVisibility(View.GONE);
            }
		}

		// Restores this row's tick, since a recycled check box may still show the state of another
		// row.
		checkBox.setChecked(checkedStates.get(position));

		// A new listener is attached on every bind, replacing the one from the row this view
		// showed before, and it captures the current position.
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Reads the box's state after the click has already toggled it.
				checkedStates.set(position, ((CheckBox)view).isChecked());

				// The whole selection is rebuilt in row order on each click: with rows 0 and 2
				// ticked, the listener gets [rows[0], rows[2]].
				List<List<LotteryDraw>> selectedList = new ArrayList<>();

				for (int i = 0; i < checkedStates.size(); i++) {
					if (checkedStates.get(i)) {
						selectedList.add(rows.get(i));
					}
				}

				selectionListener.onNumbersSelected(selectedList);
			}
		});


		return convertView;
	}

	@Override
    public List<LotteryDraw> getItem(int i)
    {
        // Returns the whole row; getView displays only its first element.
        return getRows().get(i);
    }


    public List<List<LotteryDraw>> getRows() {
        return rows;
    }

    @Override
    public long getItemId(int i)
    {
        // The id is the position itself, so a given id points to whatever row currently sits
        // there.
        return i;
    }

	@Override
	public int getCount() {
		return getRows().size();
	}

	/**
	 * Caches the title view and the eight number views for one item view; numberViews index i
	 * holds number(i+1).
	 */
	private static final class ViewHolder {
		TextView titleView;
		List<TextView> numberViews = new ArrayList<TextView>();
	}
}
