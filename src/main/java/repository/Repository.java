package repository;

import java.util.List;
import java.util.Map;

/**
 * A game's stored draws, grouped by draw date (epoch ms), newest first.
 */
public interface Repository<T> {

    /**
     * Each key is a draw date in epoch milliseconds.
     */
    Map<Long, List<T>> getData();
}
