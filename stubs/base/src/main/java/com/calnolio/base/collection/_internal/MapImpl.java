// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.iterate.ObjectIterator;
import com.calnolio.base.collection.map.ILinkedMap;
import com.calnolio.base.collection.map.ILinkedMapBuilder;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.map.WLinkedMap;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Supplier;

/**
 * The insertion-ordered map behind {@link IMap}, {@link ILinkedMap} (frozen), {@code WMap},
 * {@link WLinkedMap} and the two builders. Maps are equal by their entries, across kinds.
 */
public final class MapImpl<K, V> implements ILinkedMap<K, V>, WLinkedMap<K, V>, IMapBuilder<K, V>,
    ILinkedMapBuilder<K, V> {

  /** An entry of a map. */
  public record EntryImpl<K, V>(K key, V value) implements RMap.Entry<K, V> {

    @Override
    public String toString() {
      return key + "=" + value;
    }
  }

  private final LinkedHashMap<K, V> map = new LinkedHashMap<>();
  private final boolean frozen;
  /** Whether this is an {@link ILinkedMap} rather than an {@link IMap} when frozen. */
  private final boolean linked;

  public MapImpl(boolean frozen, boolean linked) {
    this.frozen = frozen;
    this.linked = linked;
  }

  public static <K, V> MapImpl<K, V> ofAll(ObjectIterable<? extends RMap.Entry<? extends K, ? extends V>> entries,
                                           boolean frozen, boolean linked) {
    MapImpl<K, V> result = new MapImpl<>(frozen, linked);
    for (RMap.Entry<? extends K, ? extends V> entry : entries) {
      result.put(entry.key(), entry.value());
    }
    return result;
  }

  private void put(K key, V value) {
    if (map.containsKey(key)) {
      throw new IllegalArgumentException("key already in the map: " + key);
    }
    map.put(key, value);
  }

  private MapImpl<K, V> checkWritable() {
    if (frozen) {
      throw new UnsupportedOperationException("immutable map");
    }
    return this;
  }

  @Override
  public V getOrNull(K key) {
    return map.get(key);
  }

  @Override
  public V get(K key) {
    if (!map.containsKey(key)) {
      throw new NoSuchElementException("key not in the map: " + key);
    }
    return map.get(key);
  }

  @Override
  public boolean containsKey(K key) {
    return map.containsKey(key);
  }

  @Override
  public V getOrDefault(K key, V defaultValue) {
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }

  @Override
  public V getOrDefault(K key, Supplier<? extends V> defaultValue) {
    return map.containsKey(key) ? map.get(key) : defaultValue.get();
  }

  @Override
  public ObjectIterable<K> keys() {
    return Views.of(() -> frozen ? map.keySet().iterator() : new ArrayList<>(map.keySet()).iterator());
  }

  @Override
  public ObjectIterable<V> values() {
    return Views.of(() -> frozen ? map.values().iterator() : new ArrayList<>(map.values()).iterator());
  }

  /** A writable map is iterated on a snapshot, so it may change while iterated. */
  @Override
  public ObjectIterator<RMap.Entry<K, V>> iterator() {
    ArrayList<RMap.Entry<K, V>> entries = new ArrayList<>(map.size());
    map.forEach((k, v) -> entries.add(new EntryImpl<>(k, v)));
    return Views.iterator(entries.iterator());
  }

  @Override
  public boolean isSized() {
    return true;
  }

  @Override
  public int size() {
    return map.size();
  }

  @Override
  public boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public MapImpl<K, V> inject(K key, V value) {
    checkWritable().put(key, value);
    return this;
  }

  @Override
  public MapImpl<K, V> force(K key, V value) {
    checkWritable().map.put(key, value);
    return this;
  }

  @Override
  public MapImpl<K, V> absent(K key) {
    checkWritable().map.remove(key);
    return this;
  }

  @Override
  public MapImpl<K, V> injectAll(RMap<? extends K, ? extends V> entries) {
    checkWritable();
    for (RMap.Entry<? extends K, ? extends V> entry : entries) {
      put(entry.key(), entry.value());
    }
    return this;
  }

  @Override
  public MapImpl<K, V> extract(K key) {
    get(key);
    checkWritable().map.remove(key);
    return this;
  }

  @Override
  public V absentReturningValue(K key) {
    return checkWritable().map.remove(key);
  }

  @Override
  public V presentReturningValue(K key, Supplier<? extends V> value) {
    checkWritable();
    if (map.containsKey(key)) {
      return map.get(key);
    }
    V v = value.get();
    put(key, v);
    return v;
  }

  @Override
  public MapImpl<K, V> present(K key, Supplier<? extends V> value) {
    presentReturningValue(key, value);
    return this;
  }

  @Override
  public MapImpl<K, V> build() {
    MapImpl<K, V> result = new MapImpl<>(true, linked);
    result.map.putAll(map);
    return result;
  }

  @Override
  public boolean equals(Object o) {
    return o == this || o instanceof MapImpl<?, ?> other && map.equals(other.map);
  }

  @Override
  public int hashCode() {
    return map.hashCode();
  }

  @Override
  public String toString() {
    return map.toString();
  }

  @Override
  public BeamId beamId() {
    return (linked ? ILinkedMap.BEAM_INFO : IMap.BEAM_INFO).beamId();
  }

  public static <K, V> MapImpl<K, V> readIMap(BeamableObjectReader reader, GenericReader[] readers) throws IOException {
    return read(new MapImpl<>(true, false), reader, readers);
  }

  public static <K, V> MapImpl<K, V> readILinkedMap(BeamableObjectReader reader, GenericReader[] readers)
      throws IOException {
    return read(new MapImpl<>(true, true), reader, readers);
  }

  private static <K, V> MapImpl<K, V> read(MapImpl<K, V> result, BeamableObjectReader reader, GenericReader[] readers)
      throws IOException {
    reader.register(result);
    ValueReader values = reader.position("entries");
    for (int n = values.readInt(); n > 0; n--) {
      K key = (K) readers[0].read(values);
      result.put(key, (V) readers[1].read(values));
    }
    return result;
  }

  public static void write(MapImpl<?, ?> map, ValueWriter writer, GenericWriter[] writers) throws IOException {
    writer.writeInt(map.map.size());
    for (Map.Entry<?, ?> entry : map.map.entrySet()) {
      writers[0].write(writer, entry.getKey());
      writers[1].write(writer, entry.getValue());
    }
  }
}
