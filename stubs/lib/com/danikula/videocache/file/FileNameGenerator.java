// Stand-in for AndroidVideoCache (com.danikula:videocache): not served by any registry; names cache files.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
