/*
 * Keeps Disposable items in a lazily created OpenHashSet guarded by this object's monitor and
 * disposes them together. The volatile disposed flag gives add, delete and dispose a lock-free
 * early exit, which each rechecks inside the lock. remove is delete plus disposing the item that
 * delete took out.
 */
package lotto.disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.OpenHashSet;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Holds a set of Disposable items and disposes them together. Once disposed, anything added later is
 * disposed at once.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Null until the first add and reset to null by dispose; read and written only while holding
     * this object's lock.
     */
    OpenHashSet<Disposable> disposables;
    volatile boolean disposed;

    @Override
    public boolean remove(Disposable disposable) {
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> bag = disposables;
                    if (bag == null) {
                        bag = new OpenHashSet<Disposable>();
                        disposables = bag;
                    }
                    bag.add(disposable);
                    return true;
                }
            }
        }
        // Reached when the container is already disposed, including when another thread disposed
        // it between the two checks, so the item is disposed rather than left running.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean delete(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = disposables;
            // False when nothing was ever added or the item is absent; unlike remove, the item is
            // not disposed here.
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }
        return true;
    }

    void disposeResources(OpenHashSet<Disposable> bag) {
        if (bag == null) {
            return;
        }
        List<Throwable> errors = null;
        Object[] array = bag.keys();
        for (Object o : array) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    // Fatal errors are rethrown at once; other failures are collected so the
                    // remaining items still get disposed.
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            // One failure is rethrown through Exceptions.propagate, which wraps checked
            // exceptions; two or more are bundled into a CompositeException.
            if (errors.size() == 1) {
                throw Exceptions.propagate(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Runs after the lock is released, so other threads calling add or delete are not blocked
        // while the items dispose.
        disposeResources(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
