/*
 * A ListView that looks up the row under the finger on each press and takes the SlideView held by
 * that row's FavoRTMeetingBean. It forwards that press and every later touch event to this view
 * before normal list handling runs.
 */
package com.allevo.roundtable.android.utils.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import com.allevo.roundtable.android.modelbean.FavoRTMeetingBean;

public class ListViewCompat extends ListView {

    private static final String TAG = "ListViewCompat";

    /**
     * The slide view of the last pressed row. A press outside any row leaves it unchanged, so
     * events still go to the previously pressed row's view.
     */
    private SlideView mFocusedItemView;

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时记录被按下item的slideView，后续事件转发给它
            int postion = pointToPosition((int) event.getX(), (int) event.getY());
            Log.e(TAG, "postion=" + postion);
            if (postion != INVALID_POSITION) {
                // Every adapter item is cast to FavoRTMeetingBean, so an item of any other type
                // throws ClassCastException here.
                FavoRTMeetingBean data = (FavoRTMeetingBean) getItemAtPosition(postion);
                mFocusedItemView = data.slideView;
                Log.e(TAG, "FocusedItemView=" + this.mFocusedItemView);
            }
        }
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

}
