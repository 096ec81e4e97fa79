/*
 * Turns single taps on RecyclerView rows into item-click callbacks that carry the row view and its
 * adapter position, without consuming the touch stream. Each constructor sets exactly one of the
 * two listener fields, and onInterceptTouchEvent calls whichever one is non-null.
 */
package com.selvenia.shareit.extra;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public GestureDetector gestureDetector;
    public OnItemClickListener itemClickListener;
    public OnRecyclerViewItemClickListener recyclerItemClickListener;

    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
        this.itemClickListener = listener;
        // The detector reports an event as handled only for the up event of a single tap, because
        // onSingleTapUp returns true; that is how onInterceptTouchEvent tells taps apart from
        // scrolls.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d("click1236666", "onSingleTapUp: click5");
                return true;
            }
        });

    }

    public RecyclerItemClickListener(Context context, final OnRecyclerViewItemClickListener listener) {
        this.recyclerItemClickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View parent, View view, int position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed an event only when a child is under the finger and a listener is
        // set, because && short-circuits before onTouchEvent is called.
        if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
            itemClickListener.onItemClick(childView, rv.getChildPosition(childView));
            return false;

        } else if (childView != null && recyclerItemClickListener != null && gestureDetector.onTouchEvent(e)) {
            recyclerItemClickListener.onItemClick(rv, childView, rv.getChildPosition(childView));
            return false;

        }
        // Every branch returns false, so the RecyclerView never intercepts: scrolling and the
        // child's own click handling continue, and onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
