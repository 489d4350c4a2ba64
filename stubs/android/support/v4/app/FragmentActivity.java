// Stand-in: the class name that Glide 3's overloads name (the support library is not served here).
package android.support.v4.app;

public class FragmentActivity extends h {
}
