/*
 * Checks three provider helpers. MapBuilder yields a read-only map that keeps insertion order.
 * MemoizedProvider asks its source only once and does not wrap an already memoized provider again.
 * DefaultNodeProvider is one shared instance that hands out a new node on each get.
 */
package provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import app.ui.DefaultNodeProvider;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import javax.inject.Provider;
import org.junit.Test;

public class ProvidersTest {

    @Test
    public void mapBuilderKeepsInsertionOrderAndIsReadOnly() {
        // Keys are put as "b" then "a" and must come back in that order, not sorted.
        Map<String, Integer> map = MapBuilder.<String, Integer>builder(2).put("b", 2).put("a", 1).build();
        assertEquals(List.of("b", "a"), List.copyOf(map.keySet()));
        try {
            map.put("c", 3);
            throw new AssertionError("map must be read-only");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void memoizedProviderAsksItsSourceOnce() {
        AtomicInteger calls = new AtomicInteger();
        Provider<Object> source = () -> {
            calls.incrementAndGet();
            return new Object();
        };
        Provider<Object> memo = MemoizedProvider.of(source);
        assertSame(memo.get(), memo.get());
        assertEquals(1, calls.get());
        // Passing a memoized provider back to of returns the same object, so memoizing is not
        // stacked.
        assertSame(memo, MemoizedProvider.of(memo));
    }

    @Test
    public void defaultNodeProviderGivesANewNodeEachTime() {
        DefaultNodeProvider provider = DefaultNodeProvider.getInstance();
        assertSame(provider, DefaultNodeProvider.getInstance());
        assertNotSame(provider.get(), provider.get());
    }
}
