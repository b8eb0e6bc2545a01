/*
 * Builds its own fetcher and passes its draws and by-draw prize map to DrawDateSource for
 * date-by-date browsing.
 */
package app.datesources;

import app.renvera.RenveRaDraw;
import app.renvera.RenveRaFetcher;

public class RenveRaDateSource extends DrawDateSource<RenveRaDraw> {

    public RenveRaDateSource() {
        this(new RenveRaFetcher());
    }

    private RenveRaDateSource(RenveRaFetcher repository) {
        super(repository.getData(), repository.getPrizesByDraw());
    }
}
