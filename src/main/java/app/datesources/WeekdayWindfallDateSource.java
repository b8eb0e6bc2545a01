/*
 * Builds its own fetcher and passes its draw map and prize map to DrawDateSource, which then steps
 * through them one draw date at a time.
 */
package app.datesources;

import lotto.windfall.Game9Draw;
import lotto.windfall.WeekdayWindfallFetcher;

public class WeekdayWindfallDateSource extends DrawDateSource<Game9Draw> {

    public WeekdayWindfallDateSource() {
        this(new WeekdayWindfallFetcher());
    }

    private WeekdayWindfallDateSource(WeekdayWindfallFetcher repository) {
        super(repository.getData(), repository.getPrizesByDate());
    }
}
