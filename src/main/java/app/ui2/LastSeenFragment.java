/*
 * Shows the lottery's numbers in a list sorted by the "last_seen" column in ascending order, with
 * a bold heading and a "Last updated" line. All the work happens in onCreateView: the layout is
 * inflated and a DbHelper is made from the application context. A FrequencyRepository supplies the
 * numbers, the last draw id and the last-seen text. A FrequencyAdapter then binds the numbers to
 * the ListView.
 */
package app.ui2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.lotto.FrequencyAdapter;
import app.lotto.FrequencyRepository;
import app.lotto.LottoConstants;

import ie.welsavik.ozlotto.R;
import ie.welsavik.ozlotto.settings.LotteryApplication;

import database.DbHelper;

public class LastSeenFragment extends Fragment {

    ListView listView;
    TextView lastUpdatedView;

    /**
     * Replaced with a new instance each time the view is created.
     */
    DbHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // With a null root the inflated view is not attached and its root layout attributes are
        // not resolved against container; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_list, null);
        listView = (ListView) view.findViewById(R.id.listView);
        lastUpdatedView = (TextView) view.findViewById(R.id.last_update_view);
        dbHelper = new DbHelper(LotteryApplication.getAppContext());
        TextView heading = (TextView) view.findViewById(R.id.heading3);
        heading.setTypeface(null, Typeface.BOLD);

        String lotto = LottoConstants.LOTTO_NAME;
        String sortBy = "last_seen";
        // The same lotto name and sort key are handed to the adapter below, together with the
        // repository's numbers and last draw id.
        FrequencyRepository frequencyRepository = new FrequencyRepository(dbHelper, lotto, sortBy, "asc" );

        FrequencyAdapter adapter = new FrequencyAdapter(LotteryApplication.getAppContext(), frequencyRepository.getNumbers(), frequencyRepository.getLastDrawId(), lotto, sortBy);
        listView.setAdapter(adapter);
        // The label is the repository's last-seen text with a fixed prefix.
        lastUpdatedView.setText("Last updated: " + frequencyRepository.getLastSeenText());
        return view;
    }
}
