/*
 * Feeds a list view from a fixed list of BallFrequency rows, one row per ball number. The list
 * calls getCount and getItem over the items list, then getView fills a recycled or newly inflated
 * row: it bolds the sorted column, alternates row backgrounds, picks the ball background from
 * lotteryType, and writes the number, its frequency and how many draws ago it last appeared,
 * counted back from highestDrawId. All state comes from the constructor and is only read
 * afterwards.
 */
package app.lotto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import java.util.ArrayList;

import logging.Logger;

public class FrequencyAdapter extends BaseAdapter {
    Context context;
    ArrayList<BallFrequency> items;
    /**
     * Newest draw id across the shown rows; getView counts "draws ago" back from it.
     */
    int highestDrawId;
    String lotteryType;
    /**
     * Column the list is sorted by; only "frequency" and "last_seen" change how a row looks.
     */
    String sortField;

    public FrequencyAdapter(Context context, ArrayList<BallFrequency> items, int highestDrawId, String lotteryType, String sortField) {
        this.context = context;
        this.items = items;
        this.highestDrawId = highestDrawId;
        this.lotteryType = lotteryType;
        this.sortField = sortField;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they mean nothing beyond the current list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BallFrequency currentNumber = items.get(position);
        // A null convertView means there is no row to recycle, so a new one is inflated; otherwise
        // the old row's views are reused and overwritten below.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.frequency_list_item, null);
        }
        // bold the column the list is sorted by
        if (sortField.equals("frequency")) {
            final TextView textView = (TextView) convertView.findViewById(R.id.frequency);
            textView.setTypeface(null, Typeface.BOLD);
        }
        if (sortField.equals("last_seen")) {
            final TextView textView = (TextView) convertView.findViewById(R.id.last_seen);
            textView.setTypeface(null, Typeface.BOLD);
        }
        // Odd positions get the alternate card background, so rows 0, 2, 4 use one style and rows
        // 1, 3, 5 the other.
        if (position % 2 == 1) {
            convertView.setBackgroundResource(R.drawable.background_card_frequency_selected);
        } else {
            convertView.setBackgroundResource(R.drawable.background_card_frequency);
        }
        final TextView ballNumber = (TextView) convertView.findViewById(R.id.number);

        // change the number background depending on current lottery type
        if (lotteryType.equals("lotto_sat")) {
            ballNumber.setBackgroundResource(R.drawable.ball_freq_lotto_sat);
        } else if (lotteryType.equals("oz_lotto")) {
            ballNumber.setBackgroundResource(R.drawable.ball_freq_oz_lotto);
        } else if (lotteryType.equals("powerball")) {
            ballNumber.setBackgroundResource(R.drawable.powerball_bg);
        } else if (lotteryType.equals("lotto_monwed")) {
            ballNumber.setBackgroundResource(R.drawable.ball_freq_lotto_monwed);
        } else if (lotteryType.equals("set_for_life")) {
            ballNumber.setBackgroundResource(R.drawable.ball_freq_set_for_life);
        } else if (lotteryType.equals("the_pools")) {
            ballNumber.setBackgroundResource(R.drawable.ball_freq_the_pools);
        } else if (lotteryType.equals("weekday_windfall")) {
            ballNumber.setBackgroundResource(R.drawable.ball_freq_weekday_windfall);
        }

        // the first 35 powerball rows are main numbers, the rest are bonus numbers
        if (lotteryType.equals("powerball")) {
            // The repository's powerball query orders by ballset, putting "powerball" rows ahead
            // of "powerball_bonus" rows. This block runs after the type switch so that the bonus
            // background replaces the powerball_bg set above.
            if (position < 35) {
                ballNumber.setTextColor(Color.parseColor("#ffffff"));
            } else {
                ballNumber.setBackgroundResource(R.drawable.powerball_bonus_bg);
                ballNumber.setTextColor(LotteryApplication.getAppContext().getResources().getColor(R.color.white));
            }
        }
        ballNumber.setText(Integer.toString(currentNumber.getNumber()));
        final TextView ballFrequency = (TextView) convertView.findViewById(R.id.frequency);
        ballFrequency.setText(Integer.toString(currentNumber.getFrequency()));
        final TextView ballLastSeen = (TextView) convertView.findViewById(R.id.last_seen);

        if (lotteryType.equals("weekday_windfall")) {
            Logger.debug("weekday last draw id: " + currentNumber.getLastDrawId());
            Logger.debug("weekday highest draw id: " + highestDrawId);
        }

        // The gap is highestDrawId minus this ball's lastDrawId, and this test passes only when
        // the gap is positive; for example, highest 110 and last 100 give a gap of 10. A
        // lastDrawId of 0 shows "N/A" in both branches.
        if ((highestDrawId - currentNumber.getLastDrawId()) + 1 > 1) {
            if (currentNumber.getLastDrawId() != 0) {
                if (lotteryType.equals("lotto_sat")) {
                    // lotto_sat halves the gap before adding one: a gap of 10 shows "6 draws ago",
                    // and a gap of 3 shows "2 draws ago" because integer division drops the half.
                    ballLastSeen.setText(Integer.toString(((highestDrawId - currentNumber.getLastDrawId()) / 2) + 1) + " draws ago");
                } else {
                    // Other types show the gap plus one, so a gap of 10 shows "11 draws ago".
                    ballLastSeen.setText(Integer.toString((highestDrawId - currentNumber.getLastDrawId()) + 1) + " draws ago");
                }
            } else {
                Logger.debug("setting last seen to n/a");
                ballLastSeen.setText("N/A");
            }
        } else {
            if (currentNumber.getLastDrawId() == 0) {
                ballLastSeen.setText("N/A");
            } else {
                // A gap of zero means the ball was in the newest draw, which shows as "1 draw
                // ago".
                ballLastSeen.setText(Integer.toString((highestDrawId - currentNumber.getLastDrawId()) + 1) + " draw ago");
            }
        }
        return convertView;
    }
}
