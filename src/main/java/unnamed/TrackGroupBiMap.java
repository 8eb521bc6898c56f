/*
 * Builder that collects TrackGroup-to-string pairs; put and putAll delegate to MappingBuilder and
 * return this, so calls can be chained.
 */
package unnamed;

import androidx.media3.common.TrackGroup;

/**
 * TrackGroup と文字列を対応付ける BiMap 用ビルダー。{@link #buildLenient()} は未サポート。
 */
public final class TrackGroupBiMap extends MappingBuilder {
    public TrackGroupBiMap(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Typed entry point for adding a pair; unlike put, it returns nothing.
     */
    public final void putGroup(TrackGroup key, String value) {
        super.put(key, value);
    }

    @Override
    public final Mapping buildLenient() {
        throw new UnsupportedOperationException("Not supported for bimaps");
    }

    @Override
    public final MappingBuilder put(Object o, Object o2) {
        // Returns this instead of the superclass result, which keeps a chain of calls on this
        // builder.
        super.put(o, o2);
        return this;
    }

    @Override
    public final MappingBuilder putAll(Iterable iterable) {
        super.putAll(iterable);
        return this;
    }
}
