// Stand-in for play-services-tasks' com.google.android.gms.tasks.Tasks (not served by Maven Central).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Tasks {

    private Tasks() {
    }

    /** A task already completed successfully with the given result. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Done<>(result, true);
    }

    private static final class Done<TResult> extends Task<TResult> {
        private final TResult result;
        private final boolean successful;
        private final Handler main = new Handler(Looper.getMainLooper());

        Done(TResult result, boolean successful) {
            this.result = result;
            this.successful = successful;
        }

        @Override
        public boolean isSuccessful() {
            return successful;
        }

        @Override
        public TResult getResult() {
            return result;
        }

        @Override
        public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
            if (successful) {
                main.post(() -> listener.onSuccess(result));
            }
            return this;
        }

        @Override
        public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
            main.post(() -> listener.onComplete(this));
            return this;
        }
    }
}
