/*
 * Runs RxJava work on an Android Handler's thread. Direct schedules post a runnable straight to
 * the handler. Each worker tags its messages with itself, so disposing the worker removes all of
 * its pending work in one call. Every task is wrapped in a ScheduledRunnable, which can be
 * cancelled on its own and sends task exceptions to RxJavaPlugins.onError.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

final class HandlerScheduler extends Scheduler {
  private final Handler handler;

  HandlerScheduler(Handler handler) {
    this.handler = handler;
  }

  @Override public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
    if (run == null) throw new NullPointerException("run == null");
    if (unit == null) throw new NullPointerException("unit == null");

    // Lets any installed RxJava schedule hook wrap the task before it is posted.
    run = RxJavaPlugins.onSchedule(run);

    ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
    // Delays under one millisecond truncate to 0, so a 500-microsecond delay posts with no delay.
    handler.postDelayed(scheduled, unit.toMillis(delay));

    return scheduled;
  }

  @Override public Worker createWorker() {
    return new HandlerWorker(handler);
  }

  private static final class HandlerWorker extends Worker {
    private final Handler handler;
    /**
     * Volatile so that a dispose on another thread is seen by schedule.
     */
    private volatile boolean disposed;

    HandlerWorker(Handler handler) {
      this.handler = handler;
    }

    @Override public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
      if (run == null) throw new NullPointerException("run == null");
      if (unit == null) throw new NullPointerException("unit == null");

      if (disposed) {
        // Once the worker is disposed, nothing is posted and an already-disposed handle is
        // returned.
        return Disposables.disposed();
      }

      run = RxJavaPlugins.onSchedule(run);

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.
      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removing in case we were racing a call to dispose().
      if (disposed) {
        handler.removeCallbacks(scheduled);
        return Disposables.disposed();
      }

      return scheduled;
    }

    @Override public void dispose() {
      disposed = true;
      // Removes every queued callback and message whose obj is this worker, which covers every
      // runnable this worker posted that has not yet run.
      handler.removeCallbacksAndMessages(this);
    }

    @Override public boolean isDisposed() {
      return disposed;
    }
  }

  private static final class ScheduledRunnable implements Runnable, Disposable {
    private final Handler handler;
    private final Runnable delegate;
    private volatile boolean disposed; // Tracked solely for isDisposed().

    ScheduledRunnable(Handler handler, Runnable delegate) {
      this.handler = handler;
      this.delegate = delegate;
    }

    @Override public void dispose() {
      disposed = true;
      // Removes the task only if it is still queued; a task that is already running finishes.
      handler.removeCallbacks(this);
    }

    @Override public boolean isDisposed() {
      return disposed;
    }

    @Override public void run() {
      try {
        delegate.run();
      } catch (Throwable t) {
        // The exception goes to the global RxJava error handler instead of escaping onto the
        // Handler's Looper thread.
        RxJavaPlugins.onError(t);
      }
    }
  }
}
