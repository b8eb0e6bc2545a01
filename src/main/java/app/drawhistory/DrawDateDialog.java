/*
 * Shows a dialog in which only given draw dates can be picked, one month at a time. The
 * constructor has loadDates group the source's dates by their Sydney-time month label, in the
 * order each month first appears, then opens the first month. Previous and Next move currentIndex
 * through monthKeys and rebuild a six-column grid of day buttons. Tapping a day passes its millis
 * to the listener.
 */
package app.drawhistory;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.listeners.OnDrawDateSelectedListener;
import app.prefs.AppPrefs;
import app.datesources.DrawDateSource;

/**
 * A custom date picker to select only draw dates and no other.
 */
public class DrawDateDialog implements View.OnClickListener {
    /**
     * Starts before the first month so the constructor's first showNextMonth lands on index 0.
     */
    private int currentIndex = -1;

    /**
     * Up to the available-draw count of dates from loadDates, read only by isSelected.
     */
    private final List<Long> selectedDates = new ArrayList<>();
    /**
     * Month label to that month's dates, sorted ascending by loadDates; the linked map keeps
     * first-seen month order, mirrored by monthKeys for index access.
     */
    private final Map<String, List<Long>> datesByMonth = new LinkedHashMap<>();
    private final List<String> monthKeys = new ArrayList<>();

    private final Context context;
    private final OnDrawDateSelectedListener listener;
    private final View view;
    private final AlertDialog dialog;

    /**
     * Shared by every dialog; both are set to Sydney time below so month grouping and day labels
     * agree on the calendar day.
     */
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy"),
        dayFormat = new SimpleDateFormat("dd");

    static {
        dayFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
        monthFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    public DrawDateDialog(Context context, DrawDateSource<?> source, OnDrawDateSelectedListener listener) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_date, null);
        this.context = context;
        this.listener = listener;

        loadDates(source);
        // Needs loadDates first, since it reads monthKeys; with no dates no month is shown and
        // Next stays off.
        if (!monthKeys.isEmpty()) showNextMonth();
        else setNextEnabled(false);

        Button btnPrevious = view.findViewById(R.id.dp_prev);
        Button btnNext = view.findViewById(R.id.dp_next);

        Button btnCancel = view.findViewById(R.id.dp_cancel);

        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The dialog is built here but appears only when show is called.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AllRoundBordersDialog));

        builder.setView(view);
        dialog = builder.create();

        // Must follow showNextMonth, which enables Previous; the first month has nothing before
        // it.
        setPreviousEnabled(false);
    }

    private void setPreviousEnabled(boolean enabled) {
        view.findViewById(R.id.dp_prev).setEnabled(enabled);
    }

    private void setNextEnabled(boolean enabled) {
        view.findViewById(R.id.dp_next).setEnabled(enabled);
    }

    /**
     * Equal weight plus a one-pixel right and bottom margin makes the gaps between buttons act as
     * grid lines; null text with enabled false gives a blank filler cell.
     */
    private Button createDayButton(String text, boolean enabled) {
        Button button = (Button) LayoutInflater.from(context).inflate(R.layout.layout_date_item, null);
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT, 1.0f);

        params.setMargins(0, 0, 1, 1);

        button.setLayoutParams(params);
        button.setText(text);
        button.setEnabled(enabled);

        return button;
    }

    private void loadDates(DrawDateSource<?> source) {
        // Group dates by month, and sort each month list to make sure they are in ascending order.
        List<Long> dates = source.getDrawDates();

        for (int i = 0; i < dates.size(); i++) {
            long dateLong = dates.get(i);
            String month = monthFormat.format(new Date(dateLong));

            // A new month starts its list with this date and joins monthKeys, so both hold the
            // same months in the same order.
            if (datesByMonth.containsKey(month)) datesByMonth.get(month).add(dateLong);
            else {
                List<Long> monthDates = new ArrayList<>();

                monthDates.add(dateLong);
                datesByMonth.put(month, monthDates);
                monthKeys.add(month);
            }
        }

        for (Map.Entry<String, List<Long>> entry : datesByMonth.entrySet())
            Collections.sort(entry.getValue());

        int drawsAvailable = AppPrefs.getDrawsAvailable(LotteryApplication.getAppContext());

        /*
         * Collect up to the number of available draws from preferences,
         * taking the latest dates of each month first.
         */
        int count = 0;

        for (Map.Entry<String, List<Long>> entry : datesByMonth.entrySet()) {
            List<Long> month = entry.getValue();

            // Walks each month from its latest date back, counting dates across months; with a
            // limit of 3 and months {a, b} then {c, d}, it takes b, a, then d and stops.
            for (int i = month.size() - 1; i >= 0 && count < drawsAvailable; ++count, --i)
                selectedDates.add(month.get(i));
        }
    }

    private void showPreviousMonth() {
        --currentIndex;

        updateTitle();
        showMonthDays();

        // Going back always leaves a later month, so Next is re-enabled; Previous turns off only
        // on the first month.
        if (getCurrentIndex() == 0) {
            setPreviousEnabled(false);
            setNextEnabled(true);
        } else setNextEnabled(true);
    }

    private void showNextMonth() {
        ++currentIndex;

        updateTitle();
        showMonthDays();

        // With a single month, the constructor's call disables Next at once.
        if (getCurrentIndex() == monthKeys.size() - 1) {
            setNextEnabled(false);
            setPreviousEnabled(true);
        } else setPreviousEnabled(true);
    }

    private void showMonthDays() {
        String month = monthKeys.get(getCurrentIndex());
        List<Long> days = datesByMonth.get(month);

        TableLayout table = view.findViewById(R.id.dp_tlayout);
        table.removeAllViews();

        TableRow currentRow = new TableRow(context);

        for (int i = 0; i < days.size(); ++i) {
            final long dateMillis = days.get(i);
            Button day = createDayButton(dayFormat.format(new Date(dateMillis)), true);

            day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the listener is told; the dialog stays open.
                    listener.onDrawDateSelected(dateMillis);
                }
            });

            currentRow.addView(day);

            // Ends a row after indices 5, 11, 17, 23, 29 and 30, and after the last date so a
            // partial final row is still added; 8 dates give rows of 6 and 2.
            if (i == rowBreakIndex(1) || i == rowBreakIndex(2) ||
                    i == rowBreakIndex(3) || i == rowBreakIndex(4) ||
                    i == rowBreakIndex(5) || i == 30 || i == days.size() - 1) {
                table.addView(currentRow);
                currentRow = new TableRow(context);
            }
        }

        // A row always exists here: every month list holds at least one date, and its last date
        // closes a row.
        TableRow last = (TableRow) table.getChildAt(table.getChildCount() - 1);
        // Pads the last row with disabled blanks up to six cells; the 8-date example gets 4, a
        // full row none.
        int columnsLeft = 6 - last.getChildCount();

        for (int i = 0; i < columnsLeft; ++i)
            last.addView(createDayButton(null, false));

        for (int i = 0; i < table.getChildCount(); ++i) {
            // Remove the margins of the last button in each row.
            TableRow row = (TableRow) table.getChildAt(i);
            // Fresh params keep weight 1 but drop the margin, so no gap trails the row.
            Button lastButton = (Button) row.getChildAt(row.getChildCount() - 1);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT, 1.0f);

            params.setMargins(0, 0, 0, 0);
            lastButton.setLayoutParams(params);
        }
    }

    private void updateTitle() {
        String month = monthKeys.get(getCurrentIndex());
        TextView title = view.findViewById(R.id.dp_title);

        title.setText(month);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.dp_prev) {
            showPreviousMonth();
        } else if (id == R.id.dp_next) {
            showNextMonth();
        } else if (id == R.id.dp_cancel) {
            dismiss();
        }
    }

    private int rowBreakIndex(int row) {
        // Last cell index of a one-based row: row 1 gives 5, row 5 gives 29.
        return 6 * row - 1;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isSelected(long date) {
        return selectedDates.contains(date);
    }

    public void show() {
        dialog.show();
    }
}
