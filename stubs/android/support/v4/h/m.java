// Stand-in for the support library's SimpleArrayMap (not served here) under the callers' obfuscated name: a HashMap.
package android.support.v4.h;

import java.util.HashMap;

public class m<K, V> extends HashMap<K, V> {
}
