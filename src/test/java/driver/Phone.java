package driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The phone and the finger: starts the app as the launcher does, follows every activity it starts,
 * taps, types, goes back, moves sliders, scrolls, delivers push messages, reads the screen and saves
 * it as a PNG.
 */
public class Phone {

    /**
     * Bottom to top. A controller stays here after its activity finishes until followActivities
     * destroys it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Notes gathered between screens; screen() prints them and then clears them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The toast count already reported, so screen() shows only a newer toast.
     */
    private int toastsSeen;

    /** The launcher icon: the MAIN/LAUNCHER activity of the manifest, LoadingActivity. */
    public Phone launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With no MAIN/LAUNCHER entry the package manager returns null, so the class is named
        // directly.
        if (launcher == null) {
            launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, "ie.welsavik.ozlotto.activities.LoadingActivity");
        }
        start(launcher);
        settle();
        return this;
    }

    /** Closes every screen, as when the person swipes the app away; the saved data stays. */
    public Phone closeAll() {
        // Topmost first, as the screens close on a phone.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isDestroyed()) {
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
        stack.clear();
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            // Needs an explicit component. A class missing from the classpath is noted as an event
            // instead of failing.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                Activity top = top();
                // A finishing top is left alone; followActivities pauses and destroys it.
                if (top != null && !top.isFinishing()) {
                    stack.get(stack.size() - 1).pause();
                }
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            // setup() takes the activity through create, start and resume.
            c.setup();
        } catch (ClassNotFoundException e) {
            events.add("[not started: " + intent + "]");
        }
    }

    /** The activity on top, or null when every screen has closed. */
    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    private boolean backgroundBusy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return true;
        // A task a worker has taken from the queue but not yet started counts in neither: look again.
        sleep(50);
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /**
     * Runs the main thread until nothing is left to do: background work has ended, started
     * activities are shown, finished ones are gone, and no task is due in the next five seconds.
     */
    public Phone settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A wall-clock cap of 120 s, so settle returns even when the app keeps posting work.
        long deadline = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < deadline) {
            main.idle();
            boolean changed = followActivities();
            // Any change in activities starts over, so a new screen is idled before anything else.
            if (changed) continue;
            if (backgroundBusy()) {
                // Background threads run in real time, not on the paused looper clock, so only
                // real waiting helps.
                sleep(20);
                continue;
            }
            Duration next = main.getNextScheduledTaskTime().minusMillis(android.os.SystemClock.uptimeMillis());
            // The clock moves on only to a task due within 5 s. A next task time of 0 means none
            // is queued. Later tasks, such as far-off timers, stay queued so settle can end.
            if (!main.isIdle() || (!next.isNegative() && next.toMillis() <= 5000 && main.getNextScheduledTaskTime().toMillis() > 0)) {
                // One millisecond past the due time makes sure the task runs; an overdue task runs
                // now.
                main.idleFor(next.isNegative() ? Duration.ZERO : next.plusMillis(1));
                continue;
            }
            break;
        }
        return this;
    }

    private boolean followActivities() {
        boolean changed = false;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        // Each call takes one started intent off the queue. Intents for other packages or without
        // a component are only noted.
        while ((next = app.getNextStartedActivity()) != null) {
            changed = true;
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            } else {
                events.add("[intent: " + describe(next) + "]");
            }
        }
        // Top to bottom, so removing index i leaves the lower indices valid.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                stack.remove(i);
                changed = true;
                Activity top = top();
                // i equal to the new size means the removed one was topmost; only then is the one
                // below resumed.
                if (top != null && i == stack.size()) {
                    for (ActivityController<? extends Activity> t : stack) {
                        if (t.get() == top) t.resume();
                    }
                }
            }
        }
        return changed;
    }

    private static String describe(Intent intent) {
        StringBuilder b = new StringBuilder(String.valueOf(intent.getAction()));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object v = extras.get(key);
                // An intent held in extras, such as a chooser's target, is described in full.
                if (v instanceof Intent) v = describe((Intent) v);
                b.append(' ').append(key).append('=').append(v);
            }
        }
        return b.toString();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep() cleared.
            Thread.currentThread().interrupt();
        }
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the latest popup is checked, and only while it shows.
        return p != null && p.isShowing() ? p : null;
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The views a tap can reach, topmost window first. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Topmost first: find() returns the first match, so a popup wins over a dialog, and a
        // dialog over the activity.
        if (popup() != null) roots.add(popup().getContentView());
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /**
     * Taps the view whose id name is the target, or else the one showing the target text (a control
     * before a label showing the same). A greyed control ignores the tap, as on a phone.
     */
    public Phone tap(String target) {
        View v = find(target);
        if (v == null) throw new IllegalArgumentException("nothing to tap: " + target);
        click(v);
        settle();
        return this;
    }

    private void click(View v) {
        View c = control(v);
        // A list row is clicked through performItemClick so the list's item listener fires.
        if (c != null && c.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) c.getParent();
            int pos = list.getPositionForView(c);
            list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
            return;
        }
        if (c == null) c = v;
        // A disabled control takes the tap silently, with no error.
        if (c.isEnabled()) c.performClick();
    }

    /** The view a finger's tap on v reaches: the list row or nearest clickable holding it, or null. */
    private static View control(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // Climbs from v to the first list row or clickable ancestor.
            if (c.getParent() instanceof AdapterView || c.isClickable()) return c;
        }
        return null;
    }

    /** Whether a finger's tap on v reaches a control that takes it: a list row or an enabled clickable. */
    private static boolean tappable(View v) {
        View c = control(v);
        return c != null && (c.getParent() instanceof AdapterView || c.isEnabled());
    }

    public View find(String target) {
        for (View root : roots()) {
            View v = findIn(root, target, false);
            if (v != null) return v;
        }
        return null;
    }

    /** The view under root by id name or text; off screen too (past a scroll view's edge) when anywhere. */
    private static View findIn(View root, String target, boolean anywhere) {
        View v = findById(root, target);
        // Id first; then pass 0 matches the whole text, ignoring case, and pass 1 matches a part,
        // only when pass 0 found nothing.
        for (int pass = 0; v == null && pass < 2; pass++) {
            List<View> all = new ArrayList<>();
            findByText(root, target, pass == 0, anywhere, all);
            // The first match is kept unless a later one is tappable and it is not. A label "Save"
            // before a button "Save" gives the button.
            for (View f : all) if (v == null || (!tappable(v) && tappable(f))) v = f;
        }
        return v;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            // Ids not defined in resources make getResourceEntryName throw, and such views get no
            // name.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static View findById(View v, String name) {
        // A hidden view hides its whole subtree.
        if (!v.isShown()) return null;
        if (name.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findById(g.getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Adds the views under v showing the text, in screen order, to out. */
    private static void findByText(View v, String text, boolean exact, boolean anywhere, List<View> out) {
        // Unless anywhere is set, views outside the visible area are skipped.
        if (!v.isShown() || (!anywhere && !onScreen(v))) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (exact ? t.equalsIgnoreCase(text) : t.toLowerCase().contains(text.toLowerCase())) out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findByText(g.getChildAt(i), text, exact, anywhere, out);
        }
    }

    private static boolean onScreen(View v) {
        // A view with width 0 counts as on screen; it may not be laid out yet.
        return v.getWidth() == 0 || v.getGlobalVisibleRect(new Rect());
    }

    public Phone type(String target, String text) {
        View v = find(target);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field: " + target);
        ((EditText) v).setText(text);
        settle();
        return this;
    }

    public Phone back() {
        if (popup() != null) {
            popup().dismiss();
        } else if (dialog() != null) {
            // A showing dialog takes Back before the activity does.
            dialog().onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
        return this;
    }

    /** Shows a page of the first pager on screen (a swipe). */
    public Phone page(int index) {
        for (View root : roots()) {
            ViewPager pager = first(root, ViewPager.class);
            if (pager != null) {
                // false jumps straight to the page, with no smooth scroll to wait for.
                pager.setCurrentItem(index, false);
                settle();
                return this;
            }
        }
        throw new IllegalArgumentException("no pager on screen");
    }

    /** The first view of the type shown under v. */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T p = first(g.getChildAt(i), type);
                if (p != null) return p;
            }
        }
        return null;
    }

    /**
     * Drags the first slider on screen (a dialog's first) from its thumb to position value, as a
     * finger does: the slider's listener hears a change from the user.
     */
    public Phone slide(int value) {
        SeekBar bar = null;
        for (View root : roots()) {
            if ((bar = first(root, SeekBar.class)) != null) break;
        }
        if (bar == null) throw new IllegalArgumentException("no slider on screen");
        // Down at the current thumb, then move and up at the target, as one drag.
        float[] xs = {thumbX(bar, bar.getProgress()), thumbX(bar, value), thumbX(bar, value)};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // Events 50 ms apart, at the bar's vertical middle.
            MotionEvent e = MotionEvent.obtain(down, down + 50L * i, actions[i], xs[i], bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
        return this;
    }

    /** Where on the slider's track a finger puts the thumb at position value. */
    private static float thumbX(SeekBar bar, int value) {
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Width 200, padding 10 and 10, range 0-100, value 50 gives 10 + 180 * 50 / 100 = 100.
        // max(1, ...) avoids dividing by zero when max equals min.
        return bar.getPaddingLeft() + track * (value - bar.getMin()) / (float) Math.max(1, bar.getMax() - bar.getMin());
    }

    /**
     * Brings the view with the id name or text on screen, as a finger's scroll does: the scroll view
     * on screen that holds it moves to it; a list on screen is paged from its top until it shows it.
     */
    public Phone scroll(String target) {
        List<View> scrollers = new ArrayList<>();
        for (View root : roots()) scrollers(root, scrollers);
        for (View s : scrollers) {
            // A list builds only the rows it shows: page it, for the whole text first, then a part.
            for (int pass = 0; s instanceof AbsListView && pass < 2 && !shows(s, target, pass == 0); pass++) {
                AbsListView list = (AbsListView) s;
                list.setSelection(0);
                settle();
                while (!shows(list, target, pass == 0) && list.getLastVisiblePosition() < list.getCount() - 1) {
                    int last = list.getLastVisiblePosition();
                    // With only one row visible, last equals first, so step one row on to keep
                    // moving.
                    list.setSelection(last > list.getFirstVisiblePosition() ? last : last + 1);
                    settle();
                }
            }
            View v = findIn(s, target, true);
            if (v != null) {
                // true jumps with no animation.
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                settle();
                return this;
            }
        }
        View shown = find(target);
        // No scroll view holds it, but it shows already.
        if (shown != null && onScreen(shown)) return this; // it shows already: nothing to scroll
        throw new IllegalArgumentException("nothing on screen scrolls to: " + target);
    }

    private static boolean shows(View v, String target, boolean exact) {
        List<View> all = new ArrayList<>();
        findByText(v, target, exact, false, all);
        return findById(v, target) != null || !all.isEmpty();
    }

    /** The views on screen that scroll up or down, outermost first. */
    private static void scrollers(View v, List<View> out) {
        if (!v.isShown() || !onScreen(v)) return;
        // Scrolling either way counts.
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollers(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Delivers a data message to the app's messaging service, as Firebase would, and notes the
     * notifications it posts (new, or replacing one of the same id), each by its id.
     */
    public Phone push(Map<String, String> data) throws Exception {
        Bundle bundle = new Bundle();
        // Firebase brings a topic's message only to the devices subscribed to it: the device's own
        // topic group, unless the message names another.
        bundle.putString("group", AppPrefs.getTopicGroup(RuntimeEnvironment.getApplication()));
        for (Map.Entry<String, String> e : data.entrySet()) bundle.putString(e.getKey(), e.getValue());
        // Built by reflection: missing classes, the Bundle constructor or onMessageReceived throw
        // to the caller.
        Class<?> messageClass = Class.forName("com.google.firebase.messaging.RemoteMessage");
        Object message = messageClass.getConstructor(Bundle.class).newInstance(bundle);
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> service =
                (Class<? extends android.app.Service>) Class.forName("ie.welsavik.ozlotto.fcm.FCMListenerService");
        // A new service instance, already created, for each push.
        android.app.Service s = Robolectric.setupService(service);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<Integer, Notification> before = posted(nm);
        service.getMethod("onMessageReceived", messageClass).invoke(s, message);
        settle();
        int count = 0;
        for (Map.Entry<Integer, Notification> e : posted(nm).entrySet()) {
            Notification n = e.getValue();
            // Same object under the same id means unchanged; a re-post with a new Notification
            // counts as new.
            if (n == before.get(e.getKey())) continue;
            count++;
            events.add("[notification " + e.getKey() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "]");
        }
        if (count == 0) events.add("[no notification]");
        return this;
    }

    /** The notifications showing, by id. */
    private static Map<Integer, Notification> posted(NotificationManager nm) {
        Map<Integer, Notification> byId = new TreeMap<>();
        for (StatusBarNotification n : shadowOf(nm).getActiveNotifications()) byId.put(n.getId(), n.getNotification());
        return byId;
    }

    /** Saves the top window as a PNG. */
    public File shot(File file) throws IOException {
        View root = roots().isEmpty() ? null : roots().get(0);
        if (root == null) throw new IllegalStateException("no screen");
        // At least 1 px each way, since createBitmap throws on a zero size.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Robolectric never runs the check boxes' tick animation: show each box in its end state.
        root.jumpDrawablesToCurrentState();
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The text the screen shows: the activity, then any dialog and popup menu, then new toasts. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity top = top();
        b.append("== ").append(top == null ? "(no screen)" : top.getClass().getSimpleName()).append(" ==\n");
        if (top != null) dump(top.getWindow().getDecorView(), b);
        if (dialog() != null) {
            b.append("-- dialog --\n");
            dump(dialog().getWindow().getDecorView(), b);
        }
        if (popup() != null) {
            b.append("-- menu --\n");
            dump(popup().getContentView(), b);
        }
        // Only the latest toast's text is shown, even when several are new.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            b.append("[toast: ").append(ShadowToast.getTextOfLatestToast()).append("]\n");
        }
        toastsSeen = ShadowToast.shownToastCount();
        for (String e : events) b.append(e).append('\n');
        events.clear();
        return b.toString();
    }

    private static void dump(View v, StringBuilder b) {
        if (!v.isShown() || !onScreen(v)) return;
        if (v instanceof SeekBar) {
            b.append("<slider: ").append(((SeekBar) v).getProgress()).append(" of 0-").append(((SeekBar) v).getMax()).append(">\n");
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            String id = idName(v);
            // Text inside a clickable parent, as in a row or button layout, counts as a button.
            boolean button = v.isClickable() || (v.getParent() instanceof View && ((View) v.getParent()).isClickable());
            if (v instanceof EditText) {
                // An empty field shows its hint.
                b.append("<").append(id).append(": ").append(t.isEmpty() ? ((EditText) v).getHint() : t).append(">\n");
            } else if (!t.isEmpty() || v instanceof CompoundButton) {
                if (v instanceof CompoundButton) b.append(((CompoundButton) v).isChecked() ? "(x) " : "( ) ");
                b.append(button ? "[" + t + "]" : t);
                if (button && id != null) b.append(" #").append(id);
                if (button && !v.isEnabled()) b.append(" (greyed)");
                b.append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), b);
        }
    }
}
