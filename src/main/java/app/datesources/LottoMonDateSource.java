/*
 * Builds its own repository and passes its draws and its by-month prize map to DrawDateSource for
 * date-by-date browsing.
 */
package app.datesources;

import app.results.Draw;
import app.results.LottoRepository;

public class LottoMonDateSource extends DrawDateSource<Draw> {

    public LottoMonDateSource() {
        this(new LottoRepository());
    }

    private LottoMonDateSource(LottoRepository repository) {
        super(repository.getData(), repository.getPrizesByMonth());
    }
}
