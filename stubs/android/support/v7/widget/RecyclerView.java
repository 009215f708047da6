// Stand-in for the support-v7 RecyclerView: shows every adapter item as a scrollable list or grid (no recycling, no animation).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    private LayoutManager layout;
    private Adapter adapter;
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener activeListener;
    private final int touchSlop;
    private float lastX, lastY;
    private boolean dragging;
    private int cell, contentMain;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        requestLayout();
    }

    /**
     * Ignores the animator, and setHasFixedSize below ignores its hint; the real RecyclerView
     * animates item changes with its ItemAnimator.
     */
    public void setItemAnimator(ItemAnimator animator) {}

    public void setHasFixedSize(boolean hasFixedSize) {}

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.view = null;
        this.adapter = adapter;
        if (adapter != null) adapter.view = this;
        // Builds a holder for every item at once through rebuild(); the real RecyclerView creates
        // holders only for visible items and recycles them while scrolling.
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** The item under (x, y), given in this view's own coordinates; scrolling is accounted for. */
    public View findChildViewUnder(float x, float y) {
        // Scroll offsets are added because this stub scrolls the view itself; the real
        // RecyclerView keeps its own scroll at 0 and moves the children instead.
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            float tx = c.getTranslationX(), ty = c.getTranslationY();
            if (x >= c.getLeft() + tx && x <= c.getRight() + tx && y >= c.getTop() + ty && y <= c.getBottom() + ty)
                return c;
        }
        return null;
    }

    public int getChildAdapterPosition(View itemView) {
        return itemView != null && itemView.getParent() == this ? indexOfChild(itemView) : -1;
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0, n = adapter.getItemCount(); i < n; i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    private boolean horizontal() {
        return layout != null && layout.orientation == LinearLayoutManager.HORIZONTAL;
    }

    private int spans() {
        return layout == null ? 1 : Math.max(1, layout.spanCount);
    }

    private static int mainSpec(int dim, int size, int mode) {
        if (dim >= 0) return MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY);
        if (dim == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED)
            return MeasureSpec.makeMeasureSpec(Math.max(0, size), mode);
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /**
     * Measures the children here, using only the layout manager's orientation and spanCount; the
     * real RecyclerView hands measuring and layout to its LayoutManager.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean hor = horizontal();
        int span = spans();
        int mainS = hor ? widthSpec : heightSpec, crossS = hor ? heightSpec : widthSpec;
        int mainPad = hor ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossPad = hor ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossS);
        int crossCell = Math.max(0, MeasureSpec.getSize(crossS) - crossPad) / span;
        int maxCross = 0, lineMain = 0;
        contentMain = 0;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int mainMargin = hor ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int crossMargin = hor ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int cs = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(crossCell,
                    crossMode == MeasureSpec.UNSPECIFIED ? crossMode : MeasureSpec.EXACTLY), crossMargin, hor ? lp.height : lp.width);
            int ms = mainSpec(hor ? lp.width : lp.height, MeasureSpec.getSize(mainS) - mainPad - mainMargin, MeasureSpec.getMode(mainS));
            if (hor) c.measure(ms, cs); else c.measure(cs, ms);
            maxCross = Math.max(maxCross, (hor ? c.getMeasuredHeight() : c.getMeasuredWidth()) + crossMargin);
            lineMain = Math.max(lineMain, (hor ? c.getMeasuredWidth() : c.getMeasuredHeight()) + mainMargin);
            if (i % span == span - 1 || i == n - 1) {
                contentMain += lineMain;
                lineMain = 0;
            }
        }
        cell = crossMode == MeasureSpec.UNSPECIFIED ? maxCross : crossCell;
        int main = resolveSize(contentMain + mainPad, mainS);
        int cross = resolveSize((span == 1 ? maxCross : cell * span) + crossPad, crossS);
        setMeasuredDimension(hor ? main : cross, hor ? cross : main);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean hor = horizontal();
        int span = spans();
        int main = hor ? getPaddingLeft() : getPaddingTop(), crossStart = hor ? getPaddingTop() : getPaddingLeft();
        int lineMain = 0;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
            int cross = crossStart + (i % span) * cell;
            int x = hor ? main + lp.leftMargin : cross + lp.leftMargin;
            int y = hor ? cross + lp.topMargin : main + lp.topMargin;
            c.layout(x, y, x + w, y + h);
            lineMain = Math.max(lineMain, hor ? w + lp.leftMargin + lp.rightMargin : h + lp.topMargin + lp.bottomMargin);
            if (i % span == span - 1) {
                main += lineMain;
                lineMain = 0;
            }
        }
        scrollTo(getScrollX(), getScrollY());
    }

    /**
     * Clamps and scrolls to the content here; the real RecyclerView's scrollTo only logs a warning
     * and does not scroll.
     */
    @Override
    public void scrollTo(int x, int y) {
        boolean hor = horizontal();
        int pad = hor ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int max = Math.max(0, contentMain + pad - (hor ? getWidth() : getHeight()));
        super.scrollTo(hor ? Math.max(0, Math.min(x, max)) : 0, hor ? 0 : Math.max(0, Math.min(y, max)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) activeListener = null;
        if (activeListener != null) {
            activeListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) activeListener = null;
            return true;
        }
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                if (action != MotionEvent.ACTION_UP) activeListener = listener;
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                dragging = false;
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : touchListeners) listener.onRequestDisallowInterceptTouchEvent(disallow);
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return true;
    }

    /** Scrolls along the list's direction once a move passes the touch slop; true while dragging. */
    private boolean drag(MotionEvent e) {
        boolean hor = horizontal();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float d = hor ? lastX - e.getX() : lastY - e.getY();
                if (!dragging && Math.abs(d) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollBy(hor ? (int) d : 0, hor ? 0 : (int) d);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Creates and binds every item again. */
        public final void notifyDataSetChanged() {
            // Rebuilds every item at once, within this call; the real RecyclerView marks the data
            // as changed and rebinds on its next layout.
            if (view != null) view.rebuild();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL;
        int spanCount = 1;
    }

    public abstract static class ItemAnimator {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallow);
    }
}
