/*
 * A self-reposting Runnable on the view's handler moves the text, and it reads duration on every
 * tick, so a new speed applies from the next pixel. pauseMarquee removes the callback and
 * stopMarquee also returns to the top. The paused flag lets a reattach to a window restart
 * scrolling unless a pause was asked for.
 */
package com.elrenia.halarda.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose text scrolls upward by itself, one pixel every {@code duration} milliseconds,
 * and starts again from the top once its end has shown.
 */
public class VerticalMarqueeTextView extends AppCompatTextView {
    private int duration = 50;
    private boolean paused;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // end is how far the laid-out text overflows the padded viewing area. Example: 500 px
            // of text in 200 px of room gives 300, so the scroll climbs to 300 and then snaps back
            // to 0. When the text fits, end is zero or less, so the text stays at the top.
            int end = getLayout() == null ? 0
                    : getLayout().getHeight() - (getHeight() - getTotalPaddingTop() - getTotalPaddingBottom());
            scrollTo(0, getScrollY() < end ? getScrollY() + 1 : 0);
            postDelayed(this, duration);
        }
    };

    public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!paused) {
            resumeMarquee();
        }
    }

    /** Milliseconds a pixel: the smaller, the faster. */
    public void setDuration(int duration) {
        // Clamped to at least 1 ms, so the runnable never reposts itself with zero delay.
        this.duration = Math.max(duration, 1);
    }

    public void pauseMarquee() {
        paused = true;
        removeCallbacks(scroller);
    }

    public void resumeMarquee() {
        paused = false;
        // Removing any pending callback first keeps only one callback queued, so repeated resumes
        // don't make the text scroll faster.
        removeCallbacks(scroller);
        postDelayed(scroller, duration);
    }

    public boolean isPaused() {
        return paused;
    }

    public void stopMarquee() {
        pauseMarquee();
        scrollTo(0, 0);
    }
}
