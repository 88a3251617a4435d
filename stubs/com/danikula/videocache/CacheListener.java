// Stand-in for danikula videocache's CacheListener (not served): told how much of a URL is cached.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
