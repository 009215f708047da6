// Stand-in for the support-v7 GridLayoutManager: a vertical grid of spanCount columns in the stand-in RecyclerView.
package android.support.v7.widget;

import android.content.Context;

/**
 * A span below 1 acts as 1 here; the real class throws.
 */
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
