/*
 * A ScrollView that decides during each gesture whether to take over touch events. It sums
 * absolute horizontal and vertical movement since the press, lets children keep mostly sideways
 * drags, and claims mostly vertical drags for its own scrolling.
 */
package com.allevo.roundtable.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

//实现原理是监听移动距离，比较累计的左右和上下距离
//当左右距离较大的时候不截住事件，则子view会收到消息事件，从而进行响应
//当上下距离较大且超过5的时候截住事件，由ScrollView自己滚动

public class BaseScrollView extends ScrollView {
    /**
     * Running totals of absolute movement since ACTION_DOWN, plus the last seen coordinates used
     * to measure each step.
     */
    private float xDistance, yDistance, xLast, yLast;

    public BaseScrollView(Context context) {
        super(context);
    }

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //将累计距离初始化为0，记录按下时的x,y坐标
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // Example: moves of (4,1) then (3,2) give xDistance 7 and yDistance 3, so children
                // keep the events. A tie is not sideways and falls to the vertical check.
                if (xDistance > yDistance)
                    return false;
                else if (yDistance > 5) {
                    return true;
                }
                break;
        }
        // Other actions, and vertical totals of 5 or less, defer to ScrollView's own decision.
        return super.onInterceptTouchEvent(ev);
    }

}
