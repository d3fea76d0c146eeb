// Replacement for the SwipeRevealLayout library (com.chauthai.swipereveallayout), which no registry
// here serves. Written from the app's calls: a row layout of two children, the first the actions
// behind (placed by its layout_gravity, at the right end unless it asks for the left), the second
// the front view, which a horizontal swipe slides aside to show the actions.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    /**
     * In the library this listener is public and has onOpened, onClosed and onSlide callbacks.
     * This stub has a package-private interface with a single onOpenChanged.
     */
    interface SwipeListener {
        void onOpenChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;
    private boolean opened;
    private SwipeListener swipeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    private View frontView() {
        return getChildAt(getChildCount() - 1);
    }

    /** The front view's offset when open: negative when the actions sit at the right end. */
    private float openOffset() {
        // The side holding the actions comes from the behind view's layout_gravity here. The
        // library reads it from its dragEdge attribute, which this stub does not read.
        View behind = getChildAt(0);
        int gravity = Gravity.getAbsoluteGravity(((LayoutParams) behind.getLayoutParams()).gravity,
                getLayoutDirection());
        boolean left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        return left ? behind.getWidth() : -behind.getWidth();
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private void moveTo(boolean open, boolean animation) {
        if (getChildCount() < 2) {
            return;
        }
        float target = open ? openOffset() : 0f;
        View front = frontView();
        front.animate().cancel();
        if (animation) {
            front.animate().translationX(target).start();
        } else {
            front.setTranslationX(target);
        }
        if (opened != open) {
            opened = open;
            if (swipeListener != null) {
                swipeListener.onOpenChanged(this, open);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (opened && getChildCount() >= 2) {
            frontView().setTranslationX(openOffset());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTranslation = frontView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        float limit = openOffset();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTranslation = frontView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = downTranslation + event.getX() - downX;
                frontView().setTranslationX(Math.max(Math.min(translation, Math.max(limit, 0f)), Math.min(limit, 0f)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean open = limit != 0f && frontView().getTranslationX() / limit > 0.5f;
                moveTo(open, true);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
