/*
 * A FrameLayout around a ViewPager that shows one page per item in mDataList, with pages built on
 * demand by the ViewFactory. start() sets mRunning and schedules mNextPage on a main-thread
 * Handler. The runnable advances the page and posts itself again every INTERVAL_MS. Detaching
 * removes the pending post and attaching posts it again while mRunning is true, so auto-paging
 * pauses off screen and resumes when the view returns.
 */
package com.allevo.roundtable.android.view.bannerView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged banner: one page per data item, each page built by the ViewFactory. After start() it
 * moves to the next page every few seconds while the view is attached, wrapping to the first.
 */
public class BannerView<T> extends FrameLayout {

    private static final long INTERVAL_MS = 3000;

    private final ViewPager mViewPager;
    /**
     * Bound to the main looper, so page changes run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mDataList = new ArrayList<T>();
    private ViewFactory<T> mViewFactory;
    /**
     * Never cleared, so the loop comes back on every reattach after start().
     */
    private boolean mRunning = false;

    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mDataList.size();
            if (count > 1) {
                // With 3 pages and page 2 showing, next is 0; the jump back to the first page is
                // not animated.
                int next = (mViewPager.getCurrentItem() + 1) % count;
                mViewPager.setCurrentItem(next, next != 0);
            }
            // Posts itself again even with 0 or 1 page, so the loop continues if data is added
            // later.
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewFactory(ViewFactory<T> factory) {
        mViewFactory = factory;
    }

    public void setDataList(List<T> list) {
        // The caller's list is copied, so later changes to it do not reach the adapter.
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        // A new adapter each time makes the pager drop its old pages and rebuild from the new
        // data.
        mViewPager.setAdapter(new BannerAdapter());
    }

    public void start() {
        mRunning = true;
        // Clearing first keeps repeated start() calls from running two loops in parallel.
        mHandler.removeCallbacks(mNextPage);
        // If the view is not attached yet, onAttachedToWindow posts the first step instead.
        if (isAttachedToWindow()) {
            mHandler.postDelayed(mNextPage, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            mHandler.removeCallbacks(mNextPage);
            mHandler.postDelayed(mNextPage, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending post ends the loop while off screen and stops the handler from
        // keeping the view referenced.
        mHandler.removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // mViewFactory must be set before a non-empty list is shown, because pages are built
            // here.
            View page = mViewFactory.create(mDataList.get(position), position, container);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
