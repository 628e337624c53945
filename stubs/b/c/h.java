// Stand-in for AndroidX SimpleArrayMap (androidx.collection.SimpleArrayMap), under its obfuscated
// name b.c.h. Backed by the real androidx.collection.ArrayMap; the public field d mirrors its size
// (mSize) and h/j are keyAt/valueAt.
package b.c;

import androidx.collection.ArrayMap;

public class h<K, V> {
    final ArrayMap<K, V> map = new ArrayMap<>();
    /** mSize: the number of entries. */
    public int d;

    public h() {
    }

    public V get(Object key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        V old = map.put(key, value);
        d = map.size();
        return old;
    }

    public V remove(Object key) {
        V old = map.remove(key);
        d = map.size();
        return old;
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public void clear() {
        map.clear();
        d = 0;
    }

    /** keyAt. */
    public K h(int index) {
        return map.keyAt(index);
    }

    /** valueAt. */
    public V j(int index) {
        return map.valueAt(index);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof h && map.equals(((h<?, ?>) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
