package com.dortefen.huangye.libcommon.cache.disk;

import android.content.Context;
import android.util.Log;

import com.dortefen.huangye.libcommon.utils.MD5Util;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Text cache on disk, in the app's cache dir. Each entry keeps its content and the time it was
 * written; keys may be any text (they are stored under their MD5).
 */
public class DiskLruCacheManager {

    private static final String TAG = DiskLruCacheManager.class.getSimpleName();
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private static final int INDEX_CONTENT = 0;
    private static final int INDEX_TIME = 1;

    private static DiskLruCacheManager sInstance;

    private DiskLruCache mDiskLruCache;

    private DiskLruCacheManager(Context context) throws IOException {
        mDiskLruCache = DiskLruCache.open(new File(context.getCacheDir(), "net_cache"), 1, 2, MAX_SIZE);
    }

    /**
     * Null if the cache dir cannot be opened.
     */
    public static synchronized DiskLruCacheManager getInstance(Context context) {
        if (sInstance == null) {
            try {
                sInstance = new DiskLruCacheManager(context.getApplicationContext());
            } catch (IOException e) {
                Log.e(TAG, "open cache failed", e);
            }
        }
        return sInstance;
    }

    public void put(String key, String content) {
        try {
            // null while another write of the same key is open; that write wins.
            DiskLruCache.Editor editor = mDiskLruCache.edit(MD5Util.md5Encode(key));
            if (editor == null) return;
            editor.set(INDEX_CONTENT, content);
            editor.set(INDEX_TIME, String.valueOf(System.currentTimeMillis()));
            editor.commit();
        } catch (IOException e) {
            Log.e(TAG, "put failed", e);
        }
    }

    /**
     * The content stored under key, or null when there is none or it was written more than
     * maxAgeMillis ago.
     */
    public String get(String key, long maxAgeMillis) {
        try {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(MD5Util.md5Encode(key));
            if (snapshot == null) return null;
            try {
                long time = Long.parseLong(snapshot.getString(INDEX_TIME));
                return System.currentTimeMillis() - time > maxAgeMillis ? null : snapshot.getString(INDEX_CONTENT);
            } finally {
                snapshot.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "get failed", e);
            return null;
        }
    }
}
