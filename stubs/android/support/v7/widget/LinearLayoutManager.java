// Stand-in for the support library's LinearLayoutManager (not served here): one item a row.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    /**
     * Orientation and reverseLayout are ignored: always a vertical column.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
