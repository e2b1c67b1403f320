/*
 * Abstract loader-manager host that offers a dump and a restart hook; getInstance builds a
 * LoaderManagerImpl bound to an owner that is both a LifecycleOwner and a ViewModelStoreOwner.
 */
package app.lifecycle.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LoaderManagerHost {
    public static <T extends LifecycleOwner & ViewModelStoreOwner> LoaderManagerHost getInstance(T t) {
        return new LoaderManagerImpl(t, t.getViewModelStore());
    }

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract void restart();
}
