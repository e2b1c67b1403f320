/*
 * Supplies an always-empty, newly allocated map for any lookup key.
 */
package app.lookup;

import java.util.HashMap;
import java.util.Map;

public class EmptyMapProvider implements MapProvider {
    @Override
    public Map<String, String> provide(String lookupKey) {
        return new HashMap<>();
    }
}
