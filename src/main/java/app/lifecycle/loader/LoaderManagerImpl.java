package app.lifecycle.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * LoaderManagerHost 的实现: 交给 androidx 的 LoaderManager (它同样把加载器存在宿主的 ViewModelStore 中); restart 即 markForRedelivery
 */
class LoaderManagerImpl extends LoaderManagerHost {
    final LoaderManager loaders;

    <T extends LifecycleOwner & ViewModelStoreOwner> LoaderManagerImpl(T owner, ViewModelStore store) {
        loaders = LoaderManager.getInstance(owner);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        loaders.dump(prefix, fd, writer, args);
    }

    @Override
    public void restart() {
        loaders.markForRedelivery();
    }
}
