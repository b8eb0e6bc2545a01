/*
 * Builds its own repository and passes its draws and prize groups to DrawDateSource, which steps
 * through them by date.
 */
package app.datesources;

import app.obvatec.LottoDraw;
import app.obvatec.ObvaTecRepository;

public class ObvaTecDateSource extends DrawDateSource<LottoDraw> {

    public ObvaTecDateSource() {
        this(new ObvaTecRepository());
    }

    private ObvaTecDateSource(ObvaTecRepository repository) {
        super(repository.getData(), repository.getPrizeGroups());
    }
}
