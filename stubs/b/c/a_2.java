// Stand-in for AndroidX ArrayMap (androidx.collection.ArrayMap), under its obfuscated name b.c.a_2:
// the SimpleArrayMap b.c.h that is also a java.util.Map.
package b.c;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class a_2<K, V> extends h<K, V> implements Map<K, V> {

    public a_2() {
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        map.putAll(m);
        d = map.size();
    }

    @Override
    public Set<K> keySet() {
        return new SizeTrackingSet<>(map.keySet());
    }

    /**
     * Removals through this collection change the backing map but leave d unchanged, unlike the
     * library's ArrayMap, whose size always follows its entries.
     */
    @Override
    public Collection<V> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new SizeTrackingSet<>(map.entrySet());
    }

    /** A view whose removals keep d in step with the map. */
    final class SizeTrackingSet<T> extends java.util.AbstractSet<T> {
        final Set<T> inner;

        SizeTrackingSet(Set<T> inner) {
            this.inner = inner;
        }

        @Override
        public java.util.Iterator<T> iterator() {
            final java.util.Iterator<T> it = inner.iterator();
            return new java.util.Iterator<T>() {
                @Override
                public boolean hasNext() {
                    return it.hasNext();
                }

                @Override
                public T next() {
                    return it.next();
                }

                @Override
                public void remove() {
                    it.remove();
                    d = map.size();
                }
            };
        }

        @Override
        public int size() {
            return inner.size();
        }

        @Override
        public boolean remove(Object o) {
            boolean removed = inner.remove(o);
            d = map.size();
            return removed;
        }
    }
}
