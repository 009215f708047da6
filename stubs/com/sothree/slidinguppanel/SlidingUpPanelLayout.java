// Stand-in for AndroidSlidingUpPanel's SlidingUpPanelLayout: child 0 is the content, child 1 the panel, which shows its top part when collapsed and covers the layout when expanded (no dragging).
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SlidingUpPanelLayout extends ViewGroup {
    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final ArrayList<PanelSlideListener> listeners = new ArrayList<>();
    private PanelState state = PanelState.COLLAPSED;
    private int panelHeight;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The collapsed panel height is always 68dp here; the library also defaults to 68dp, but
        // it reads its umanoPanelHeight XML attribute, which this stub ignores.
        panelHeight = Math.round(68 * context.getResources().getDisplayMetrics().density);
    }

    public PanelState getPanelState() {
        return state;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    /** Moves the panel at once; listeners see a halfway slide, then the end offset, then the state change. */
    public void setPanelState(PanelState newState) {
        // A null or DRAGGING state is silently ignored here, whereas the library's setPanelState
        // throws IllegalArgumentException for either.
        if (newState == null || newState == PanelState.DRAGGING || newState == state) return;
        PanelState previous = state;
        float from = offsetOf(previous), to = offsetOf(newState);
        state = newState;
        requestLayout();
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        for (PanelSlideListener l : new ArrayList<>(listeners)) {
            l.onPanelSlide(panel, (from + to) / 2);
            l.onPanelSlide(panel, to);
            l.onPanelStateChanged(panel, previous, newState);
        }
    }

    /** 0 collapsed, 1 expanded (anchored counts as expanded), below 0 hidden. */
    private float offsetOf(PanelState s) {
        if (s == PanelState.COLLAPSED) return 0f;
        if (s != PanelState.HIDDEN) return 1f;
        int range = getChildCount() > 1 ? getChildAt(1).getMeasuredHeight() - panelHeight : 0;
        return range > 0 ? -(float) panelHeight / range : -1f;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(w, h);
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            int contentH = Math.max(0, state == PanelState.HIDDEN ? h : h - panelHeight);
            getChildAt(0).measure(exactW, MeasureSpec.makeMeasureSpec(contentH, MeasureSpec.EXACTLY));
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            panel.measure(exactW, getChildMeasureSpec(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY), 0, panel.getLayoutParams().height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(0, 0, w, content.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            int ph = panel.getMeasuredHeight();
            int shown = state == PanelState.COLLAPSED ? panelHeight : state == PanelState.HIDDEN ? 0 : ph;
            panel.layout(0, h - shown, w, h - shown + ph);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
