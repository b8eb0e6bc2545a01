/*
 * Builds its own fetcher and passes its draw map and prize map to DrawDateSource, which steps
 * through them by date.
 */
package app.datesources;

import powerball.PowerballDraw;
import powerball.PowerballFetcher;

public class PowerballDateSource extends DrawDateSource<PowerballDraw> {

    public PowerballDateSource() {
        this(new PowerballFetcher());
    }

    private PowerballDateSource(PowerballFetcher repository) {
        super(repository.getData(), repository.getPrizesByDate());
    }
}
