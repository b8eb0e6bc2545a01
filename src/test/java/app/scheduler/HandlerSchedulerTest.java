package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerSchedulerTest {

    @Test
    public void runsDelayedWorkOnTheHandlerAndDisposedWorkerDropsIt() {
        HandlerScheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
        AtomicInteger runs = new AtomicInteger();

        // Two tasks are delayed 100 ms. dispose() drops the worker's task, so only the direct one
        // may ever run.
        scheduler.scheduleDirect(runs::incrementAndGet, 100, TimeUnit.MILLISECONDS);
        Scheduler.Worker worker = scheduler.createWorker();
        worker.schedule(runs::incrementAndGet, 100, TimeUnit.MILLISECONDS);
        worker.dispose();
        // Scheduling on a disposed worker hands back a handle that is already disposed.
        Disposable late = worker.schedule(runs::incrementAndGet);

        // At 50 ms the delay is not yet reached; the further 60 ms (110 in all) passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(1, runs.get());
        assertTrue(late.isDisposed());
    }
}
