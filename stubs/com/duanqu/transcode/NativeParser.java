// Stand-in for the duanqu/Aliyun SDK's NativeParser (not served by the registry; no native demuxer here): reads the
// container format from the file's first bytes. getValue(16) is the format name ("mp3", "mp4", "avi" or "").
package com.duanqu.transcode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeParser {
    private static final int KEY_FORMAT_NAME = 16;

    private String format = "";

    public void init(String path) {
        byte[] head = new byte[12];
        int n = 0;
        try {
            InputStream in = new FileInputStream(path);
            try {
                int r;
                while (n < head.length && (r = in.read(head, n, head.length - n)) > 0) {
                    n += r;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            format = "";
            return;
        }
        if (n >= 3 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            format = "mp3";
        } else if (n >= 2 && (head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0) {
            format = "mp3";
        } else if (n >= 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') {
            format = "mp4";
        } else if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'A' && head[9] == 'V' && head[10] == 'I') {
            format = "avi";
        } else {
            format = "";
        }
    }

    public String getValue(int key) {
        return key == KEY_FORMAT_NAME ? format : "";
    }

    public void release() {
    }

    public void dispose() {
        format = "";
    }
}
