package provider;

import java.util.Collections;
import java.util.Map;

import dagger.internal.DaggerCollections;

/**
 * Builder for map contributions.
 *
 */
public final class MapBuilder<K, V> {
  private final Map<K, V> map;

  private MapBuilder(int size) {
    this.map = DaggerCollections.newLinkedHashMapWithExpectedSize(size);
  }

  /** Returns an unmodifiable view of the entries passed to put, or an empty map if there are none. */
  public Map<K, V> build() {
    // An empty build returns the shared empty map; otherwise a view that still reflects later puts
    // on this builder.
    return map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
  }

  public static <K, V> MapBuilder<K, V> builder(int size) {
    return new MapBuilder<>(size);
  }

  public MapBuilder<K, V> put(K key, V value) {
    this.map.put(key, value);
    return this;
  }
}
