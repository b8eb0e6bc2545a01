/*
 * Builds its own fetcher and passes its draw map and prize map to DrawDateSource for date-by-date
 * browsing.
 */
package app.datesources;

import ozlotto.Game5Draw;
import ozlotto.OzLottoFetcher;

public class OzLottoDateSource extends DrawDateSource<Game5Draw> {

    public OzLottoDateSource() {
        this(new OzLottoFetcher());
    }

    private OzLottoDateSource(OzLottoFetcher repository) {
        super(repository.getData(), repository.getPrizesByDate());
    }
}
