// Stand-in for the support-v4 LruCache, which ProgressPieView 1.0.4 still refers to: the androidx
// LruCache under the old name (get and put are inherited).
package android.support.v4.util;

public class LruCache<K, V> extends androidx.collection.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
