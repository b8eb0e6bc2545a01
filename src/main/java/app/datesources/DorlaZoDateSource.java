/*
 * Builds its own repository and passes its draw map and prize map to DrawDateSource, which steps
 * through them by date.
 */
package app.datesources;

import app.dorlazo.DorlaZoDraw;
import app.dorlazo.DorlaZoRepository;

public class DorlaZoDateSource extends DrawDateSource<DorlaZoDraw> {

    public DorlaZoDateSource() {
        this(new DorlaZoRepository());
    }

    private DorlaZoDateSource(DorlaZoRepository repository) {
        super(repository.getData(), repository.getPrizesByDate());
    }
}
