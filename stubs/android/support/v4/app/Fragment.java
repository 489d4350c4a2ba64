// Stand-in for the support library's Fragment (not served here): the framework's fragment, whose
// methods carry the support Fragment's names. Glide 3's overloads name this class too.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
