package lotto.disposable;

import helpers.Exceptions;
import helpers.OpenHashSet;
import java.util.ArrayList;
import java.util.List;
import exceptions.CompositeException;
import exceptions.ErrorHandler;
import internal.DisposableContainer;
import functions.ObjectHelper;

/**
 * Holds a set of DbRow items and disposes them together. Once disposed, anything added later is
 * disposed at once.
 */
public final class CompositeDisposable implements DbRow, DisposableContainer {
    OpenHashSet<DbRow> disposables;
    volatile boolean disposed;

    /**
     * Unlike delete, this also disposes the item it removes.
     */
    @Override
    public boolean remove(DbRow disposable) {
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(DbRow disposable) {
        ObjectHelper.requireNonNull(disposable, "d is null");
        // The volatile read skips the lock once disposed. The second check under the lock catches
        // a dispose that ran in between.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<DbRow> bag = disposables;
                    if (bag == null) {
                        bag = new OpenHashSet<DbRow>();
                        disposables = bag;
                    }
                    bag.add(disposable);
                    return true;
                }
            }
        }
        // Reached only after disposal: the item is disposed here and false returned, so it is
        // never left held.
        disposable.dispose();
        return false;
    }

    /**
     * Returns false when disposed, when no set exists yet, or when the item is absent. The item is
     * not disposed.
     */
    @Override
    public boolean delete(DbRow disposable) {
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<DbRow> set = disposables;
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every item is disposed even if earlier ones throw. A single error is rethrown as is, while
     * several are wrapped in one CompositeException.
     */
    void disposeResources(OpenHashSet<DbRow> bag) {
        if (bag == null) {
            return;
        }
        List<Throwable> errors = null;
        Object[] array = bag.toArray();
        for (Object o : array) {
            if (o instanceof DbRow) {
                try {
                    ((DbRow) o).dispose();
                } catch (Throwable ex) {
                    ErrorHandler.report(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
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
        OpenHashSet<DbRow> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag is set and the set detached under the lock, then items are disposed outside
            // it. Their dispose code never runs while this monitor is held, and no item is
            // disposed twice by this container.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeResources(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
