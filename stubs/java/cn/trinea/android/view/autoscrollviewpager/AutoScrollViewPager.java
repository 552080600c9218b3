/*
 * Stand-in for cn.trinea's auto-scroll-view-pager (not served by any registry): a ViewPager that
 * turns to the next page on a timer, with the members the app calls.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL_MS = 3000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            final PagerAdapter adapter = getAdapter();
            final int count = (adapter == null) ? 0 : adapter.getCount();
            // After the last page it starts again from the first.
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the page every few seconds until stopAutoScroll.
     */
    public void startAutoScroll() {
        mHandler.removeCallbacks(mTurnPage);
        mHandler.postDelayed(mTurnPage, INTERVAL_MS);
    }

    public void stopAutoScroll() {
        mHandler.removeCallbacks(mTurnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A dialog dismissed without stopAutoScroll leaves no timer running.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
