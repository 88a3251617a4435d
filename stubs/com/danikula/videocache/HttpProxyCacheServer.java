// Stand-in for danikula videocache's HttpProxyCacheServer (not served): no proxy; the first request for a
// URL downloads it into the cache directory, reporting progress to listeners on the main thread.
// The URL given for playback is the cached file once complete, the original URL until then.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private final File dir;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService downloads = Executors.newSingleThreadExecutor();
    private final Set<String> started = new HashSet<>();
    private final Map<String, Set<CacheListener>> listeners = new ConcurrentHashMap<>();

    public HttpProxyCacheServer(Context context) {
        dir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        if (isCached(url)) return Uri.fromFile(file(url)).toString();
        synchronized (started) {
            if (started.add(url)) downloads.execute(() -> download(url));
        }
        return url;
    }

    public boolean isCached(String url) {
        return file(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.computeIfAbsent(url, u -> new CopyOnWriteArraySet<>()).add(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (Set<CacheListener> set : listeners.values()) set.remove(listener);
    }

    /**
     * Cached files are never evicted in this stub, while the library by default trims its cache to
     * 512 MB, oldest files first.
     */
    private void download(String url) {
        File part = new File(dir, file(url).getName() + ".download");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0 && (int) (done * 100 / length) != percent) {
                        percent = (int) (done * 100 / length);
                        if (percent < 100) report(url, part, percent);
                    }
                }
            }
            if (!part.renameTo(file(url))) throw new IOException("cannot keep " + part);
            report(url, file(url), 100);
        } catch (Exception e) {
            part.delete();
        } finally {
            synchronized (started) {
                started.remove(url);
            }
        }
    }

    private void report(String url, File cached, int percent) {
        main.post(() -> {
            Set<CacheListener> set = listeners.get(url);
            if (set != null) for (CacheListener l : set) l.onCacheAvailable(cached, url, percent);
        });
    }

    /**
     * The name is the URL's MD5 as 32 hex digits with no extension, while the library's default
     * name generator appends the URL's file extension.
     */
    private File file(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
