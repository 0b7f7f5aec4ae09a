package com.dortefen.huangye.ultimate.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for the camera: the photo is written into a JPEG temp file in the "camera" folder of the
 * external cache (the internal cache when there is no external storage), which
 * res/xml/file_paths.xml shares through the manifest's FileProvider.
 */
public class FileUtils {
    public static final String CAMERA_DIR = "camera";

    public static File createTmpFile(Context context) throws IOException {
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cache, CAMERA_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", dir);
    }

    /**
     * The content:// address of the file, which another app (the camera) may write through.
     */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
