/*
 * Lazily created single provider that forwards getBackend to the Provider held in its backend
 * field, and returns null while none is set.
 */
package provider;

import core.Backend;

public class SharedProvider implements Provider {

    public static SharedProvider instance;

    public Provider backend;

    public static SharedProvider getInstance() {
        if (instance == null) {
            synchronized (SharedProvider.class) {
                if (instance == null) {
                    instance = new SharedProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public Backend getBackend() {
        // Read once into a local, so the check and the call use the same object.
        Provider provider = backend;
        if (provider == null) {
            return null;
        }
        return provider.getBackend();
    }
}
