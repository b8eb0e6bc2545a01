package mainthread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** An {@link Executor} that runs tasks on the main thread. */
public enum MainThreadExecutor implements Executor {
  INSTANCE;

  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Posts the given command to the main thread's handler.
   *
   * @param command the runnable task
   */
  @Override
  public void execute(Runnable command) {
    // Always posts, even when called on the main thread, so the command runs on a later loop pass,
    // never inline.
    mainHandler.post(command);
  }
}
