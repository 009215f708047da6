/*
 * Reports a finished single tap on a RecyclerView row to a listener, with the row's view and
 * adapter position. Every event reaching onInterceptTouchEvent goes through the GestureDetector.
 * When the detector reports a tap, the child under the touch point is looked up and passed on. The
 * method always returns false, so the RecyclerView keeps scrolling and the rows still get their
 * own clicks.
 */
package com.RalbeVo.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a RecyclerView item with the item's view and adapter position. Touches
 * are never consumed, so scrolling and the items' own clicks keep working.
 */
public class RecyclerItemClickSupport implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector detector;

    public RecyclerItemClickSupport(Context context, OnItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes detector.onTouchEvent report the up event that
                // ends a single tap.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean tap = detector.onTouchEvent(e);
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (tap && child != null && listener != null) {
            int position = rv.getChildAdapterPosition(child);
            // A position below zero has no adapter index, so it is skipped and the listener only
            // ever gets real adapter positions.
            if (position >= 0) listener.onItemClick(child, position);
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
