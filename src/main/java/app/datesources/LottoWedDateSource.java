/*
 * Builds its own repository and passes its draws and the prize map it loads to DrawDateSource,
 * which steps through them by date.
 */
package app.datesources;

import lotto.results.LottoDraw;
import lotto.results.WedLottoRepository;

public class LottoWedDateSource extends DrawDateSource<LottoDraw> {

    public LottoWedDateSource() {
        this(new WedLottoRepository());
    }

    private LottoWedDateSource(WedLottoRepository repository) {
        super(repository.getData(), repository.loadPrizesByDate());
    }
}
