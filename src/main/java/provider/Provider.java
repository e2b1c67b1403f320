/*
 * Supplies a Backend; SharedProvider delegates this call to another provider.
 */
package provider;

import core.Backend;

public interface Provider {
    Backend getBackend();
}
