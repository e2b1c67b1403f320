/*
 * Maps a string key to a string-to-string map for callers to read.
 */
package app.lookup;

import java.util.Map;

public interface MapProvider {
    Map<String, String> provide(String str);
}
