/*
 * Stores request results as files named from their cache keys, with the converter turning each
 * result into bytes and back. A file's age comes from its modification time, so save restarts the
 * clock and load compares against the caller's maximum age. Any failure to read or write just
 * means a cache miss. isNetworkAvailable asks ConnectivityManager about the active network.
 */
package com.rentarex.service.core.component.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit.converter.Converter;
import retrofit.mime.TypedFile;

/**
 * Keeps request results in files, one per cache key, written and read through the converter,
 * and tells whether the network is up.
 */
public class NetworkModule {

    /** Prefix of cache files. */
    private static final String CACHE_PREFIX = "service_cache_";

    private final Application app;
    private final Converter converter;
    private final File cacheDir;

    /**
     * A null cacheDir means the app's cache folder.
     */
    public NetworkModule(Application app, Converter converter, File cacheDir) {
        this.app = app;
        this.converter = converter;
        // Callers may pass a folder of their own, for example in tests.
        this.cacheDir = cacheDir != null ? cacheDir : app.getCacheDir();
    }

    /**
     * Stores result under key, replacing what was there. Failures are ignored: the cache is best
     * effort.
     */
    public synchronized void save(String key, Object result) {
        // Creates the folder if it is missing; otherwise opening the file would fail and the
        // result would be silently lost.
        cacheDir.mkdirs();
        // FileOutputStream truncates an existing file, which also resets the modification time
        // that load measures age from.
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(cacheFile(key)))) {
            converter.toBody(result).writeTo(out);
        } catch (IOException | RuntimeException e) {
        }
    }

    /**
     * The result stored under key, or null when there is none, it is older than maxAgeMillis
     * (by the file's modification time) or it cannot be read as type.
     */
    public <T> T load(String key, Class<T> type, long maxAgeMillis) {
        File file = cacheFile(key);
        if (!file.isFile()) {
            return null;
        }
        // Example: a file saved 30 s ago with a maximum of 60000 ms gives an age of 30000, which
        // is fresh; a maximum of 0 always misses.
        long age = System.currentTimeMillis() - file.lastModified();
        // The comparison uses ">=", so an age exactly equal to the maximum already counts as
        // expired.
        if (age >= maxAgeMillis) {
            return null;
        }
        try {
            // The file is read as JSON; a file that cannot be parsed counts as a miss and is
            // overwritten by the next successful fetch.
            return type.cast(converter.fromBody(new TypedFile("application/json", file), type));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Reading the active network needs the ACCESS_NETWORK_STATE permission.
        return info != null && info.isConnected();
    }

    /**
     * The key is URL-encoded, so any key gives one plain file name in cacheDir.
     */
    private File cacheFile(String key) {
        try {
            // Example: the key "a/b" becomes the file service_cache_a%2Fb, so a key can never
            // reach outside cacheDir.
            return new File(cacheDir, CACHE_PREFIX + URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this cannot happen in practice.
            throw new IllegalStateException(e);
        }
    }
}
