/*
 * Provides a pull-to-refresh header for SmartRefreshLayout, built in code as a centered horizontal
 * row. The row holds a progress spinner, an arrow drawn from SVG path data, a fixed spacer and a
 * status label. The refresh layout drives the header through the RefreshHeader callbacks.
 * onStateChanged swaps the label and chooses whether the arrow or the spinner is shown,
 * onStartAnimator starts the spinner and onFinish stops it. The drag, release, color and
 * initialization callbacks do nothing.
 */
package com.allevo.roundtable.android.fragment.customHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.ColorInt;

import com.allevo.roundtable.android.fragment.customHeader.pathView.PathsView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smart.drawable.ProgressDrawable;

public class RTCustomHeader extends LinearLayout implements RefreshHeader {

    private TextView mHeaderText;
    private PathsView mArrowView;
    private ProgressDrawable mProgressDrawable;
    private ImageView mProgressView;

    public RTCustomHeader(Context context) {
        super(context);
        initView(context);
    }

    public RTCustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RTCustomHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this method, so the header is built the same way whether it is
     * created in code or inflated from XML.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mProgressDrawable = new ProgressDrawable();
        mArrowView = new PathsView(context);
        mProgressView = new ImageView(context);
        // The ImageView only displays the drawable. The spinning is driven by calling start and
        // stop on mProgressDrawable.
        mProgressView.setImageDrawable(mProgressDrawable);
        // The arrow's shape is parsed from SVG path syntax and drawn inside the 20dp box added
        // below.
        mArrowView.parserPaths("M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z");
        // The icons and the blank spacer are each 20dp square, and the label wraps its text. Both
        // icons start visible until the first state change hides one of them.
        addView(mProgressView, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        addView(mArrowView, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        addView(new View(context), SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Keeps the header at least 60dp tall, whatever its children's sizes.
        setMinimumHeight(SmartUtil.dp2px(60));
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        // Translate moves the header down together with the content instead of leaving it fixed
        // behind it.
        return com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {
        mProgressDrawable.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mProgressDrawable.stop();
        // The returned value is the delay in milliseconds that the layout waits before closing the
        // header. Success and failure get the same delay.
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is not handled, so onHorizontalDrag is left empty.
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, com.scwang.smart.refresh.layout.constant.RefreshState oldState, com.scwang.smart.refresh.layout.constant.RefreshState newState) {
        // None and PullDownToRefresh share one branch, which shows the arrow, hides the spinner
        // and turns the arrow back to 0 degrees. Refreshing swaps which of the two is visible.
        // ReleaseToRefresh only turns the arrow to 180 degrees and keeps the current visibility.
        // Any other state leaves the header unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉开始刷新");
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mArrowView.animate().rotation(0);
                break;
            case Refreshing:
                mHeaderText.setText("正在刷新");
                mProgressView.setVisibility(VISIBLE);
                mArrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("释放立即刷新");
                mArrowView.animate().rotation(180);
                break;
        }
    }
}
