// Stand-in for the support-v7 LinearLayoutManager: only tells the stand-in RecyclerView its direction.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * reverseLayout is ignored here; the real class lays items out from the end.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
