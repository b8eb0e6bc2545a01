package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissTouchListenerTest {

    @Test
    public void swipePastHalfTheWidthDismissesTheView() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View card = new View(RuntimeEnvironment.getApplication());
        // 400 px wide, so half the width is 200 px. The drag below ends at x 300, 290 px from the
        // start at 10.
        parent.addView(card, new FrameLayout.LayoutParams(400, 100));
        card.layout(0, 0, 400, 100);
        List<Object> dismissed = new ArrayList<>();
        SwipeDismissTouchListener listener = new SwipeDismissTouchListener(card, "line-7",
                new SwipeDismissTouchListener.DismissCallbacks() {
                    @Override public boolean canDismiss(Object token) { return true; }
                    @Override public void onDismiss(View view, Object token) { dismissed.add(token); }
                });

        long t = SystemClock.uptimeMillis();
        listener.onTouch(card, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        // 140 px across against 2 px down is a sideways swipe, so the listener takes the move
        // event.
        assertTrue(listener.onTouch(card, MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 150, 52, 0)));
        listener.onTouch(card, MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 300, 52, 0));
        listener.onTouch(card, MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 300, 52, 0));
        // Two seconds let the dismiss animation finish and the callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, dismissed.size());
        assertSame("line-7", dismissed.get(0));
        // The dismissed view is moved back to translation 0.
        assertEquals(0f, card.getTranslationX(), 0f);
    }
}
