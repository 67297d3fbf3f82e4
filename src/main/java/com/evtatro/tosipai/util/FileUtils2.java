package com.evtatro.tosipai.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * File helpers for local paths.
 */
public class FileUtils2 {

    /**
     * True when the path is not empty and a file or folder exists there; null and "" give false.
     */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True for a usable source path: a web address, or a local file that exists.
     */
    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("http://") || path.startsWith("https://") || new File(path).exists();
    }

    /**
     * Deletes the file, or the folder with everything in it. True when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return TextUtils.isEmpty(path) || deleteFile(new File(path));
    }

    /**
     * Streams a downloaded body to disk. A bare file name is written into the download folder
     * of StorageManager (getAuthDir), where getAuthVideoPath looks for it; a full path is used
     * as it is. Returns false, leaving no partial file, when writing fails.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String path) {
        File target = new File(path);
        if (!target.isAbsolute()) {
            target = new File(StorageManager.getInstance().getAuthDir(), path);
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            closeQuietly(out);
            out = null;
            target.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            body.close();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
