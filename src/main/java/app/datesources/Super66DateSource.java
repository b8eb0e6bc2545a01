/*
 * Builds its own repository and passes its draws and by-draw prize map to DrawDateSource for
 * date-by-date browsing.
 */
package app.datesources;

import super66.Super66Draw;
import super66.Super66Repository;

public class Super66DateSource extends DrawDateSource<Super66Draw> {

    public Super66DateSource() {
        this(new Super66Repository());
    }

    private Super66DateSource(Super66Repository repository) {
        super(repository.getData(), repository.getPrizesByDraw());
    }
}
