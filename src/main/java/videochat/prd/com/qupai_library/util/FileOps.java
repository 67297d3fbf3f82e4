package videochat.prd.com.qupai_library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File moves and deletes for the recorder's cache; failures are reported as IOException.
 */
public class FileOps {

    /**
     * Deletes the file; a path that does not exist counts as deleted.
     */
    public static void deleteFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + path);
        }
    }

    /**
     * Moves src to dst, creating dst's folder and replacing an existing dst. A rename is tried
     * first; across file systems the bytes are copied and src is deleted.
     */
    public static void moveFile(String src, String dst) throws IOException {
        File from = new File(src);
        File to = new File(dst);
        if (!from.isFile()) {
            throw new IOException("no such file " + src);
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (to.exists() && !to.delete()) {
            throw new IOException("cannot replace " + dst);
        }
        if (from.renameTo(to)) {
            return;
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        deleteFile(src);
    }
}
