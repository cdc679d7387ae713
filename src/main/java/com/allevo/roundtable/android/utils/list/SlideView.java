/*
 * A list row that can slide open. The constructor inflates a merge layout of a content frame and a
 * holder into this horizontal layout. The list feeds touch events to onRequireTouchEvent, which
 * drags the row by changing its own scrollX within 0 to the holder width. On release it settles
 * with the Scroller, which computeScroll drives frame by frame. The listener is told when a drag
 * starts and whether the row ended open or closed.
 */
package com.allevo.roundtable.android.utils.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.allevo.roundtable.R;

/**
 * List row that slides left to reveal a delete holder (R.id.holder) behind its right edge. The
 * list forwards its touch events through onRequireTouchEvent; the row scrolls its own content.
 */
public class SlideView extends LinearLayout {

    /**
     * Statuses passed to OnSlideListener.onSlide. START_SCROLL is sent on every down event, OFF or
     * ON when the finger lifts.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    /** A move counts as a slide only when it is this many times wider than it is tall. */
    private static final int TAN = 2;

    private FrameLayout mViewContent;
    private View mHolder;
    private Scroller mScroller;
    private OnSlideListener mOnSlideListener;

    /**
     * Position of the previous event, used for per-event deltas.
     */
    private int mLastX = 0;
    private int mLastY = 0;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    public SlideView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        mScroller = new Scroller(context);
        // The merge layout adds its children straight to this row, so view_content and holder sit
        // side by side.
        View.inflate(context, R.layout.slide_view_merge, this);
        mViewContent = (FrameLayout) findViewById(R.id.view_content);
        mHolder = findViewById(R.id.holder);
    }

    public void setContentView(View view) {
        mViewContent.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /** Slides the row back closed. */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        int holderWidth = mHolder.getWidth();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settling animation, so the drag continues from where the
                // row is now.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // A move must be at least TAN times wider than tall; dx 5 with dy 3 is ignored
                // because 5 < 6.
                if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
                    break;
                }
                if (deltaX != 0) {
                    // A leftward finger move (negative deltaX) raises scrollX, which pulls the
                    // content left and shows the holder.
                    int newScrollX = scrollX - deltaX;
                    if (newScrollX < 0) {
                        newScrollX = 0;
                    } else if (newScrollX > holderWidth) {
                        newScrollX = holderWidth;
                    }
                    scrollTo(newScrollX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past three quarters of the holder it opens fully, otherwise it closes.
                int target = scrollX > holderWidth * 0.75 ? holderWidth : 0;
                smoothScrollTo(target);
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, target == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
                }
                break;
            default:
                break;
        }
        // Updated for every action, including down, so the first move is measured from the
        // touch-down point.
        mLastX = x;
        mLastY = y;
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // The duration is 3ms per pixel, so settling 200px takes 600ms.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs while the Scroller animates, moving the row one step per frame and asking for
        // another frame until the scroll finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
