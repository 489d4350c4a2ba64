// Stand-in for the support library's SimpleArrayMap (not served here): a HashMap.
package android.support.v4.util;

import java.util.HashMap;

public class SimpleArrayMap<K, V> extends HashMap<K, V> {
}
