/*
 * Lets a single view be swiped horizontally to dismiss it. A press records the start point and
 * starts a velocity tracker, but only when canDismiss allows it. Moves beyond the touch slop
 * become a swipe that translates and fades the view. On release the view either slides out by its
 * width, shrinks in height and triggers onDismiss, or animates back. The tracker doubles as the
 * gesture-active flag: later actions do nothing while it is null, and up and cancel clear it along
 * with the other gesture fields.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeDismissTouchListener implements View.OnTouchListener {

    private long animationDuration;
    private View view;
    private DismissCallbacks callbacks;

    private int slop;
    /**
     * Starts at 1 and is re-read from the view while below 2, so a width of 0 or 1 before layout
     * is picked up on a later touch.
     */
    private int viewWidth = 1;

    /**
     * Drag distance kept from the last swiping move. onTouch offsets each event by it, and up or
     * cancel resets it to 0.
     */
    private float deltaX;
    private float downX;
    private float downY;

    private boolean swiping;
    private VelocityTracker velocityTracker;
    private Object dismissToken;

    public interface DismissCallbacks {
        boolean canDismiss(Object token);
        void onDismiss(View view, Object token);
    }

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // A fling counts only at 16 times the system minimum speed, measured in pixels per second.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        dismissToken = token;
        this.callbacks = callbacks;
    }

    /**
     * Overridable hooks. animateTo and swipe moves go through them, but collapseAndRemove sets
     * alpha and translation on the view directly.
     */
    protected void setViewAlpha(float alpha) {
        view.setAlpha(alpha);
    }

    protected float currentTranslationX() {
        return view.getTranslationX();
    }

    protected void setViewTranslationX(float x) {
        view.setTranslationX(x);
    }

    /**
     * Animates from the current translation and alpha to the targets over animationDuration,
     * stepping both by the same animated fraction. For a start x of 100, a target of 0 and a
     * fraction of 0.25, this gives x = 75.
     */
    private void animateTo(float translationX, float alpha,
            AnimatorListenerAdapter listener) {
        final float startX = currentTranslationX();
        final float deltaX = translationX - startX;
        final float startAlpha = view.getAlpha();
        final float deltaAlpha = alpha - startAlpha;
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float x = startX + fraction * deltaX;
                float a = startAlpha + fraction * deltaAlpha;
                setViewTranslationX(x);
                setViewAlpha(a);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    // Shrinks the view's height to 1px, then reports the dismissal and restores the view.
    private void collapseAndRemove() {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int origHeight = view.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(origHeight, 1).setDuration(animationDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onDismiss runs before alpha, translation and height are restored, so the view
                // returns to full size and position only after the callback returns.
                callbacks.onDismiss(view, dismissToken);
                view.setAlpha(1);
                view.setTranslationX(0);
                lp.height = origHeight;
                view.setLayoutParams(lp);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    /**
     * Slides the view one full width toward the side it was swiped while fading it to 0, then
     * collapses it.
     */
    protected void dismiss(final boolean swipingRight) {
        animateTo(swipingRight ? viewWidth : -viewWidth, 0,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        collapseAndRemove();
                    }
                });
    }

    protected void reset() {
        animateTo(0, 1, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shifts the event by the stored drag to make up for the view having been translated by
        // it.
        event.offsetLocation(deltaX, 0);

        if (viewWidth < 2) {
            viewWidth = view.getWidth();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();
                downY = event.getRawY();
                if (callbacks.canDismiss(dismissToken)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // Returns false so the view still receives the press.
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // While swiping, a drag past half the width dismisses toward the drag. For a
                // 300-pixel view, viewWidth / 2 is 150, so a 151-pixel drag in either direction is
                // enough.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                }
                else
                    if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                            && absVelocityY < absVelocityX && swiping) {
                        // A fling only dismisses when it goes the same way as the drag.
                        dismiss = (velocityX < 0) == (deltaX < 0);
                        dismissRight = velocityTracker.getXVelocity() > 0;
                    }

                // A swipe that does not dismiss springs back; a touch that never became a swipe
                // leaves the view alone.
                if (dismiss) {
                    dismiss(dismissRight);
                }
                else
                    if (swiping) {
                        reset();
                    }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                
                velocityTracker = null;
                this.deltaX = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }

                // Springs the view back even if no swipe had begun.
                reset();
                velocityTracker.recycle();
                velocityTracker = null;
                deltaX = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A swipe starts once horizontal travel exceeds the slop and vertical travel is
                // under half of it. With a slop of 8 and dx of 20, a dy of 9 starts a swipe but a
                // dy of 10 does not.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // The slop is subtracted from later translations so the view starts moving
                    // from 0 instead of jumping by the slop.
                    slop = (deltaX > 0 ? touchSlop : -touchSlop);
                    // Keeps ancestors from intercepting the rest of the gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // Cancel the view's own touch handling once a horizontal swipe starts.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                            | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    this.deltaX = deltaX;
                    setViewTranslationX(deltaX - slop);
                    // Alpha falls from 1 to 0 over half the width. For a 400-pixel view, a
                    // 100-pixel drag gives 0.5, and 200 pixels or more gives 0.
                    setViewAlpha(Math.max(0, Math.min(1, 1 - 2 * Math.abs(deltaX) / viewWidth)));
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
