/*
 * compress starts a named thread that runs compressToFile and posts the outcome to the main
 * looper. The listener then gets either the new file's path, or the input path with the
 * exception's message. compressToFile reads only the bounds first, picks a power-of-two sample
 * size and decodes. It then re-encodes as JPEG from quality 90 downward in steps of 10, holding
 * the bytes in memory until they are written out.
 */
package com.dortefen.huangye.ultimate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before upload: decodes it with an inSampleSize that brings its longer side near
 * MAX_SIDE, then lowers the JPEG quality until the file is under MAX_BYTES (or quality reaches
 * MIN_QUALITY), and writes it to a new file in the cache's "compress" folder. The work runs on a
 * background thread; the listener is called on the main thread.
 */
public class CompressImageUtil {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 200 * 1024;
    private static final int MIN_QUALITY = 10;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String msg);
    }

    public CompressImageUtil(Context context) {
        // Keeping the application context means a running thread does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    public void compress(final String path, final CompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String out = compressToFile(path);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompressSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Failure gets the input path, not an output path. The message can be
                            // null for exceptions that carry none.
                            listener.onCompressFailed(path, e.getMessage());
                        }
                    });
                }
            }
        }, "compress-image").start();
    }

    private String compressToFile(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned; only outWidth and outHeight are
        // filled. A file that is not an image leaves them non-positive.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sampleSize = 1;
        // Doubles while halving once more still leaves the longer side at least MAX_SIDE. For 4000
        // px: 4000/2=2000 ≥ 1280, so the size becomes 2; 4000/4=1000 < 1280, so it stops and
        // decodes about 2000 px. For 2000 px the size stays 1, since 2000/2=1000.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality goes 90, 80, … down to 10. At 10 the bytes are kept even if they are still above
        // MAX_BYTES.
        while (bytes.size() > MAX_BYTES && quality > MIN_QUALITY) {
            quality -= 10;
            // reset drops the previous attempt, so only the latest encoding is written.
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // Once the JPEG is in bytes the bitmap is not needed, and recycle frees its pixels early.
        bitmap.recycle();

        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The same source name always maps to the same output file, which is overwritten.
        File out = new File(dir, "compressed_" + new File(path).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out.getAbsolutePath();
    }
}
