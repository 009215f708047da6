// Stand-in for the support-v7 DefaultItemAnimator: the stand-in RecyclerView does not animate.
package android.support.v7.widget;

/**
 * Empty; the real one animates item changes.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
